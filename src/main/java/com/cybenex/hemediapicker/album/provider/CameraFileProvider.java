/*
 * Subclasses FileProvider and builds the provider authority by appending ".app.file.provider" to
 * the calling app's package name.
 */
package com.cybenex.hemediapicker.album.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

public class CameraFileProvider extends FileProvider {
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".app.file.provider";
    }
}
