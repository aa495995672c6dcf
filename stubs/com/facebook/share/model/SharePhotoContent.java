/* Stand-in for the Facebook SDK's photo content. */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    private final List<SharePhoto> mPhotos;

    private SharePhotoContent(List<SharePhoto> photos) {
        mPhotos = photos;
    }

    @Override
    public String toString() {
        return "photos " + mPhotos;
    }

    public static class Builder {
        private final List<SharePhoto> mPhotos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            // Adds a null photo too; the Facebook SDK's builder skips a null.
            mPhotos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(mPhotos);
        }
    }
}
