package listeners;

/**
 * Implemented by a view that loads its image lazily: the image view it hosts calls loadImage once
 * it is attached to a window.
 */
public interface ImageLoadCallback {
    void loadImage();
}
