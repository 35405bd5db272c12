/*
 * Lists named int constants for quantity-string entries. Four are blank finals filled in the
 * static block; the rest are literal compile-time constants inlined into readers.
 */
package app.resources2;

/** Quantity strings resources. */
public final class QuantityResources {
	/**
	 * Blank final assigned 2131689484 below. With plurals_new_posts and plurals_other, the entries
	 * from plurals_comment to plurals_only_other fill 2131689484 to 2131689489 without gaps.
	 */
	public static final int plurals_comment;
	public static final int plurals_other = 2131689489;
	public static final int plurals_only_other;
	public static final int plurals_comments_count;
	public static final int plurals_milestone_wish;

	/**
	 * Values do not follow declaration order: this is 2131689481, above the album_* run starting
	 * at 2131689472.
	 */
	public static final int mtrl_badge_content_description = 2131689481;
	public static final int album_check_album_limit = 2131689472;
	public static final int album_check_album_limit_camera = 2131689473;
	public static final int album_check_image_limit = 2131689474;
	public static final int album_check_image_limit_camera = 2131689475;
	public static final int album_check_video_limit = 2131689476;
	public static final int album_check_video_limit_camera = 2131689477;
	public static final int attendees_count = 2131689478;
	public static final int plurals_attending = 2131689483;
	public static final int plurals_new_posts = 2131689487;
	public static final int plurals_points = 2131689490;
	public static final int plurals_points_earned = 2131689491;
	public static final int plurals_reply_desc = 2131689492;
	public static final int plurals_wish = 2131689493;
	public static final int rsvp_count = 2131689494;
	public static final int numberOfNotificationsAvailable = 2131689482;

	static {
		// Runs once at class initialization, triggered by the first read of any of these four
		// fields.
		plurals_comment = 2131689484;
		plurals_comments_count = 2131689485;
		plurals_milestone_wish = 2131689486;
		plurals_only_other = 2131689488;
	}

}
