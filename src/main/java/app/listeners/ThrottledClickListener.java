/*
 * Wraps click handling so that view clicks and adapter item clicks arriving closer together than
 * minIntervalMillis are ignored. Both callbacks share one lastClickTime, so a view click also
 * blocks an item click within the same window, and the reverse.
 */
package app.listeners;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

public class ThrottledClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    public View.OnClickListener clickListener;
    public AdapterView.OnItemClickListener itemClickListener;

    public long lastClickTime = 0;
    public int minIntervalMillis = 500;

    /**
     * Only clickListener is set here, so itemClickListener must be assigned through its public
     * field before onItemClick is delivered.
     */
    public ThrottledClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime counts from boot and is not affected by changes to the wall clock, so
        // the interval check stays consistent.
        if (now - lastClickTime < minIntervalMillis) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        clickListener.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < minIntervalMillis) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        itemClickListener.onItemClick(adapterView, view, position, id);
    }

}
