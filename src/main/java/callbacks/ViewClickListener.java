package callbacks;

/**
 * A screen that sets up its listeners and its data after its views, and reacts to a tap on one of
 * its rows with the row's position and data.
 */
public interface ViewClickListener {
    void initListeners() throws Exception;

    void initData() throws Exception;

    void onViewClick(int position, Object data);
}
