package app.actionsheet;

/**
 * Tap on an action-sheet row, by its position.
 */
public interface ActionSheetListener {
    void onMenuItemClicked(int position);
}
