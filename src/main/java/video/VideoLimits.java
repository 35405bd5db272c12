package video;

import java.io.File;

/**
 * The largest video that can be uploaded with a post.
 */
public final class VideoLimits {
    public static final int MAX_SIZE_MB = 50;

    private VideoLimits() {
    }

    /**
     * True when the local file is at most MAX_SIZE_MB; a path that is not a local file (already
     * uploaded) passes.
     */
    public static boolean isValidSize(String path) {
        if (path == null) {
            return true;
        }
        File file = new File(path);
        return !file.isFile() || file.length() <= MAX_SIZE_MB * 1024L * 1024L;
    }
}
