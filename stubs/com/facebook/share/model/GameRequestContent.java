/* Stand-in for the Facebook SDK's game request content. */
package com.facebook.share.model;

import java.util.List;

public class GameRequestContent {
    private final Builder mBuilder;

    /**
     * Keeps the builder, so later builder calls change this content; the SDK copies the fields.
     */
    private GameRequestContent(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public String toString() {
        return "title " + mBuilder.mTitle + " message " + mBuilder.mMessage + " to " + mBuilder.mSuggestions;
    }

    public static class Builder {
        private String mTitle;
        private String mMessage;
        private List<String> mSuggestions;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setSuggestions(List<String> suggestions) {
            mSuggestions = suggestions;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
