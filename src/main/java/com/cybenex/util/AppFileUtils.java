package com.cybenex.util;

import android.content.Context;
import android.os.Environment;

import app.resources4.StringIds;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AppFileUtils {

    /**
     * @param filePath is location of file stored in local folder
     * @return file size in megabytes, rounded to two decimals, or 0 if the file does not exist
     * @throws Exception in case of IO file reading failure
     */
    public static double getFileSizeInMb(String filePath) throws Exception {
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        double roundedSizeInMb = 0.0D;
        File file = new File(filePath);
        // A missing path or a directory yields 0 rather than an error.
        if (file.exists() && file.isFile()) {
            double fileSizeInBytes = file.length();
            double fileSizeInKB = fileSizeInBytes / 1024;
            double fileSizeInMB = fileSizeInKB / 1024;
            // The value is rounded through its two-decimal text form; for example, 1572864 bytes
            // gives 1.5 MB, formatted as "1.50" and parsed back to 1.5.
            roundedSizeInMb = Double.parseDouble(df.format(fileSizeInMB));
        }
        return roundedSizeInMb;
    }

    /**
     * To get file name with type of extension through the multimedia url, which is being received as parameter.
     *
     * @param multiMediaUrl is web url from where media file can be downloaded.
     * @return file name including extension.
     */
    public static String getFileNameFromUrl(String multiMediaUrl) {
        String fileName = null;
        try {
            multiMediaUrl = Utilities.getFileUrlWithoutQuery(multiMediaUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback when the helper throws: keep only the text before the first '?', so the
            // query never ends up in the file name.
            if (multiMediaUrl.contains("?")) {
                multiMediaUrl = multiMediaUrl.substring(0, multiMediaUrl.indexOf('?'));
                Utilities.e("AttachmentUrlForChat", multiMediaUrl);
            }
        }
        // With no '/' the index is -1, so the whole string is returned as the file name.
        int lastIndexOfSlash = multiMediaUrl.lastIndexOf('/');
        fileName = multiMediaUrl.substring(lastIndexOfSlash + 1);
        return fileName;
    }

    public static String prepareUpdateApkPath(String apkFolderName, boolean deleteFolder) {
        // Path: public Downloads directory + folder name
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkFolderName);
        // The folder is only created when it is absent; an existing one is removed only when
        // deleteFolder is set.
        if (!file.exists())
            file.mkdirs();
        else if (deleteFolder)
            file.delete();

        String apkPath = file.getAbsolutePath();
        // The returned path always ends in the fixed name NEW_APP_UPDATE.apk inside the folder.
        apkPath += "/" + "NEW_APP_UPDATE" + ".apk";

        return apkPath;
    }

    /**
     * @param context used to read the application name
     * @return name of the app update file's directory
     */
    public static String getUpdatedApkDirName(Context context) {
        // Nested name, so the update folder sits under a folder named after the app.
        String folderName = context.getString(StringIds.app_name) + File.separator + "UPDATED_APK";
        return folderName;
    }

    public static File getAppStorageDir(Context ctx) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + Utilities.getApplicationName(ctx));
        // Created on demand so callers can write into the directory straight away.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getAppStorageSubDir(Context ctx, String subFolderName) throws Exception {
        File directory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + Utilities
                .getApplicationName(ctx), subFolderName);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }
}
