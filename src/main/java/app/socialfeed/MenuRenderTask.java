/*
 * Shows the submenus of the menu carried by a MenuDelayTask on the UI thread, anchored to the view
 * at its position in the menu list or, when none is laid out there, to the view it was created
 * with; failures go to onStoryError.
 */
package app.socialfeed;

import android.view.View;

public class MenuRenderTask implements Runnable {
    public final MenuDelayTask delayTask;

    public MenuRenderTask(MenuDelayTask menuDelayTask) {
        this.delayTask = menuDelayTask;
    }

    @Override
    public void run() {
        try {
            View selectedView = HomeFragment.getMenuLayoutManager(delayTask.homeFragment).findViewByPosition(delayTask.position);
            HomeFragment.showMenuSubmenus(
                    delayTask.homeFragment,
                    delayTask.menu.getSubMenus(),
                    delayTask.style,
                    selectedView != null ? selectedView : delayTask.view
            );
        } catch (Exception ex) {
            HomeFragment.onStoryError(delayTask.homeFragment, ex);
        }
    }
}
