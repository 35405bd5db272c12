/*
 * Callback reporting a menu selection, either by position or by title with its AppMenu item.
 */
package menu;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

public interface MenuActionListener {

    void onMenuIndexSelected(int position);

    void onMenuItemSelected(String title, AppMenu item);
}
