package app.socialfeed;

import android.app.Activity;
import android.view.View;

import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

import java.util.TimerTask;

// ─── Helper: Delayed Nested Menu Trigger ──────────────────────────────────────

public class MenuDelayTask extends TimerTask {
    /**
     * Timer task that waits, then hands submenu rendering to the UI thread.
     */
    public final HomeFragment homeFragment;
    public final int position;
    public final AppMenu menu;
    public final AppStyle style;
    public final View view;


    public MenuDelayTask(HomeFragment homeFragment, int position, AppMenu menu, AppStyle style, View view) {
        this.homeFragment = homeFragment;
        this.position = position;
        this.menu = menu;
        this.style = style;
        this.view = view;
    }

    @Override
    public void run() {
        // Timer tasks run on a background thread, so view work is posted to the activity's UI
        // thread. If the fragment has detached by the time the timer fires, there is nothing to render.
        Activity activity = homeFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new MenuRenderTask(this));
    }
}
