package com.cybenex.hemediapicker.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entry point of the image crop screen: CropImage.from(uri) builds the request; the cropped
 * image comes back as an ActivityResult in the CROP_IMAGE_EXTRA_RESULT extra of the result.
 */
public final class CropImage {

    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static Builder from(Uri source) {
        return new Builder(source);
    }

    /** What to crop and how big the result may be. */
    public static final class Builder {
        private final Uri source;
        private int width;
        private int height;
        private int maxSize;
        private float rotation;

        private Builder(Uri source) {
            this.source = source;
        }

        /** Output width; with a height too, the crop window keeps that aspect ratio. */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** Longest side of the output; 0 or less keeps the cropped size. */
        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** Degrees the image is turned before cropping. */
        public Builder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra("CROP_IMAGE_EXTRA_WIDTH", width);
            intent.putExtra("CROP_IMAGE_EXTRA_HEIGHT", height);
            intent.putExtra("CROP_IMAGE_EXTRA_MAX_SIZE", maxSize);
            intent.putExtra("CROP_IMAGE_EXTRA_ROTATION", rotation);
            return intent;
        }
    }

    /** Result of the crop screen: the uri of the cropped image file. */
    public static class ActivityResult implements Parcelable {
        private final Uri uri;

        public ActivityResult(Uri uri) {
            this.uri = uri;
        }

        protected ActivityResult(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
        }

        public Uri getUri() {
            return uri;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
