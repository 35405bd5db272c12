package main;

import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

// Resource ids under the names the files of this package use; the values come from the app's id tables.
public final class R {
  public static final class color {
    public static final int anniversary = ColorIds.anniversary;
    public static final int social_feed_username_color = ColorIds.social_feed_username_color;
  }

  public static final class drawable {
    public static final int divider_socialfeed_item = DrawableIds.divider_socialfeed_item;
    public static final int ic_delete_post = DrawableIds.ic_delete_post;
    public static final int ic_edit_post = DrawableIds.ic_edit_post;
    public static final int ic_flag_post = DrawableIds.ic_flag_post;
  }

  public static final class id {
    public static final int action_search = ViewIds.action_search;
    public static final int rlMain = ViewIds.rlMain;
    public static final int rvAnniversary = ViewIds.rvAnniversary;
    public static final int swipeRefreshLayout = ViewIds.swipeRefreshLayout;
  }

  public static final class layout {
    public static final int fragment_anniversary = LayoutRes.fragment_anniversary;
  }

  public static final class menu {
    public static final int menu_idea = MenuRes.menu_idea;
  }

  public static final class string {
    public static final int anniversary_title = StringIds.anniversary_title;
    public static final int anniversary_wish_success_msg = StringIds.anniversary_wish_success_msg;
    public static final int comment_already_flagged = StringIds.comment_already_flagged;
    public static final int delete = StringIds.delete;
    public static final int edit = StringIds.edit;
    public static final int editing_has_disable = StringIds.editing_has_disable;
    public static final int flag_comment = StringIds.flag_comment;
    public static final int people_who_reacted = StringIds.people_who_reacted;
    public static final int search_for = StringIds.search_for;
    public static final int success_flag_comment = StringIds.success_flag_comment;
    public static final int want_to_delete_comment = StringIds.want_to_delete_comment;
  }
}
