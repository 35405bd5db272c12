/*
 * Callback that binds one menu entry, the app style and its index into a given view.
 */
package app.callback;

import android.view.View;

import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

public interface MenuBinder {

    void bindMenu(View view, AppMenu menuItem, AppStyle appStyle, int index);

}
