package app.socialfeed;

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
        // thread. getActivity() must still return an activity by the time the timer fires.
        homeFragment.getActivity().runOnUiThread(new MenuRenderTask(this));
    }
}
