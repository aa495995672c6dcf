/* Stand-in for the Facebook SDK's link content. */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private final Uri mContentUrl;
    private final String mQuote;

    private ShareLinkContent(Builder builder) {
        mContentUrl = builder.mContentUrl;
        mQuote = builder.mQuote;
    }

    @Override
    public String toString() {
        return "link " + mContentUrl + " quote " + mQuote;
    }

    public static class Builder {
        private Uri mContentUrl;
        private String mQuote;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            mQuote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
