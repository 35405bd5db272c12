package app.resources2;

import app.resources4.StringIds;

// Resource ids under the names the files of this package use; the values come from the app's id tables.
public final class R {
  public static final class string {
    public static final int empty_message = StringIds.empty_message;
    public static final int no_user_matched = StringIds.no_user_matched;
    public static final int social_channels = StringIds.social_channels;
    public static final int something_went_wrong = StringIds.something_went_wrong;
  }
}
