package com.hubengage.localization;

import app.resources2.QuantityResources;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.StringIds;

// Resource ids under the names the files of this package use; the values come from the app's id tables.
public final class R {
  public static final class color {
    public static final int color_blue = ColorIds.color_blue;
    public static final int postedby_date_color = ColorIds.postedby_date_color;
  }

  public static final class drawable {
    public static final int ic_celebrate = DrawableIds.ic_celebrate;
    public static final int ic_celebrate_fill = DrawableIds.ic_celebrate_fill;
    public static final int ic_like_comment = DrawableIds.ic_like_comment;
    public static final int ic_liked = DrawableIds.ic_liked;
  }

  public static final class plurals {
    public static final int plurals_milestone_wish = QuantityResources.plurals_milestone_wish;
  }

  public static final class string {
    public static final int admin = StringIds.admin;
    public static final int admin_small = StringIds.admin_small;
    public static final int anniversary = StringIds.anniversary;
    public static final int connection_issue = StringIds.connection_issue;
    public static final int edited = StringIds.edited;
    public static final int like = StringIds.like;
    public static final int liked = StringIds.liked;
  }
}
