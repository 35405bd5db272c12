package compress;

import com.cybenex.hemediapicker.album.AlbumFile;

/**
 * Options of one compression run: the item the new files replace, whose caption, mentions and
 * flags the compressed files keep. Null when the files are new.
 */
public class CompressOptions {

    public final AlbumFile source;

    /** Longest side of a compressed image, in pixels. */
    public int maxImageSide = 1920;

    /** JPEG quality of a compressed image. */
    public int quality = 80;

    public CompressOptions(AlbumFile source) {
        this.source = source;
    }
}
