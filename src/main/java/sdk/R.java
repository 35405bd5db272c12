package sdk;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

// Resource ids under the names the files of this package use; the values come from the app's id tables.
public final class R {
  public static final class drawable {
    public static final int divider_socialfeed_item = DrawableIds.divider_socialfeed_item;
  }

  public static final class id {
    public static final int rvBookmark = ViewIds.rvBookmark;
    public static final int swipeLayout = ViewIds.swipeLayout;
  }

  public static final class layout {
    public static final int activity_bookmark = LayoutRes.activity_bookmark;
  }

  public static final class string {
    public static final int alert = StringIds.alert;
    public static final int calendar_event_alert_message = StringIds.calendar_event_alert_message;
    public static final int cancel = StringIds.cancel;
    public static final int empty_bookmark = StringIds.empty_bookmark;
    public static final int my_bookmark = StringIds.my_bookmark;
    public static final int post_flagged = StringIds.post_flagged;
    public static final int yes = StringIds.yes;
  }
}
