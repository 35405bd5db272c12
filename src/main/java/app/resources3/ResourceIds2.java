/*
 * Holds named int constants; most are set at declaration and three in the static block at the end.
 */
package app.resources3;

public final class ResourceIds2 {
  public static final int album_check_album_limit = 2131689472;

  public static final int album_check_album_limit_camera = 2131689473;

  public static final int album_check_image_limit = 2131689474;

  public static final int album_check_image_limit_camera = 2131689475;

  public static final int album_check_video_limit = 2131689476;

  public static final int album_check_video_limit_camera = 2131689477;

  public static final int attendees_count = 2131689478;

  public static final int mtrl_badge_content_description = 2131689481;

  public static final int numberOfNotificationsAvailable = 2131689482;

  /**
   * Declared blank and assigned in the static block, so it is not a compile-time constant: it
   * cannot be a switch case label and is not inlined into other classes.
   */
  public static final int plurals_attending;

  public static final int plurals_comment = 2131689484;

  public static final int plurals_comments_count = 2131689485;

  public static final int plurals_milestone_wish = 2131689486;

  public static final int plurals_new_posts = 2131689487;

  public static final int plurals_only_other = 2131689488;

  public static final int plurals_other;

  public static final int plurals_points = 2131689490;

  public static final int plurals_points_earned = 2131689491;

  public static final int plurals_reply_desc;

  public static final int plurals_wish = 2131689493;

  public static final int rsvp_count = 2131689494;

  static {
    // Each blank static final must be assigned exactly once here before class initialization ends,
    // or the class does not compile.
    plurals_attending = 2131689483;
    plurals_other = 2131689489;
    plurals_reply_desc = 2131689492;
  }
}
