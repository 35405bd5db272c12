package app.click;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public long lastClickTime;

    public DebouncedClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        // The timestamp starts at zero, so the very first click is always forwarded.
        if (currentClickTime - lastClickTime > 500) { // Only passes on a click more than 500ms after the previous one
            listener.onClick(view);
        }
        // Recorded on every click, forwarded or not, so each click restarts the 500ms window.
        lastClickTime = currentClickTime;
    }
}
