package com.cybenex.hemediapicker.album.mvp;

import android.Manifest;

/**
 * Runtime permissions needed to read the device's media, by Android version.
 */
public final class MediaPermissions {

    /** Android 13 (API 33) and later: the granular media permissions. */
    public static final String[] PERMISSIONS_API_33 = {
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_AUDIO"
    };

    /** Android 12 (API 31-32): reading external storage is enough. */
    public static final String[] PERMISSIONS_API_31 = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /** Before Android 12: read and write external storage. */
    public static final String[] PERMISSIONS_LEGACY = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** Android 11 (API 30) and later, where scoped storage only needs read access. */
    public static final String[] MEDIA_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /** Before Android 11. */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private MediaPermissions() {
    }
}
