package app.resources4;

// Ids of the app's menu resources.
public final class MenuRes {
  /**
   * Ids follow the Android resource layout 0xPPTTEEEE: package 0x7f, type 0x10, and the
   * entry index, numbered from 0 in sorted name order.
   */
  public static final int album_menu_crop = 0x7f100000;

  public static final int album_menu_selected_list = 0x7f100001;

  public static final int menu_chat_list = 0x7f100002;

  public static final int menu_done = 0x7f100003;

  public static final int menu_feed_item = 0x7f100004;

  public static final int menu_idea = 0x7f100005;

  public static final int menu_post_feed = 0x7f100006;

  public static final int menu_post_search = 0x7f100007;

  public static final int menu_profile_edit = 0x7f100008;

  public static final int menu_search = 0x7f100009;

  public static final int score_icon = 0x7f10000a;

  public static final int survey_details_menu = 0x7f10000b;
}
