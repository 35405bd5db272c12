package scroll;

/**
 * Told which way a list is being scrolled.
 */
public interface ScrollDirectionListener {
    void onScrollUp();

    void onScrollDown();
}
