package listener;

/**
 * Taps on the pinned list header of StickyHeaderDecoration and SwipeHeaderDecoration: the left
 * part of the header (sort) and its right part (filter).
 */
public interface ActionListener {

    void onHeaderTap();

    void onHeaderRightTap();
}
