package navigation;

import android.content.Context;

/**
 * One tab of the dashboard's bottom navigation: its type (0 content, 1 social, 2 messages,
 * 3 recognition, 4 notifications), its title, the plain and the active icon, and the order the
 * server gave it. A title resource, when set, wins over the plain title.
 */
public class BottomTab {

    public int type;
    public String title;
    public int titleRes;
    public int icon;
    public int activeIcon;
    public int order;

    public BottomTab(int type, String title, int icon, int activeIcon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.activeIcon = activeIcon;
    }

    public int getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
        this.titleRes = 0;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * The title to show: the resource text when a resource is set, else the plain title.
     */
    public String getTitle(Context context) {
        return titleRes != 0 ? context.getString(titleRes) : title;
    }

    public int getIcon() {
        return icon;
    }

    public int getActiveIcon() {
        return activeIcon;
    }
}
