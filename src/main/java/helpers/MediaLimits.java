package helpers;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Size limits of picked media before upload.
 */
public final class MediaLimits {

    /** Largest video, in MB. */
    public static final int LIMIT = 100;

    /** Largest image, in MB. */
    public static final int IMAGE_LIMIT = 20;

    private MediaLimits() {
    }

    /** True when the image file is at most IMAGE_LIMIT MB; remote and missing files pass. */
    public static boolean isImageWithinLimit(Context context, String path) {
        return isWithin(path, IMAGE_LIMIT);
    }

    /** True when the video file is at most LIMIT MB; remote and missing files pass. */
    public static boolean isVideoWithinLimit(String path) {
        return isWithin(path, LIMIT);
    }

    private static boolean isWithin(String path, int megabytes) {
        if (TextUtils.isEmpty(path) || path.contains("http")) {
            return true;
        }
        File file = new File(path);
        return !file.exists() || file.length() <= megabytes * 1024L * 1024L;
    }
}
