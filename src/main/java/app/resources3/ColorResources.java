/*
 * Maps a few hundred color-style names to fixed int identifiers, held as public static final
 * fields of a final class with no methods, so callers only ever read them. Most fields are
 * constant variables, and the Java compiler copies their values into any class that reads them.
 * Seven are declared blank and get their values in the static initializer at the end. Reads of
 * those seven happen at run time, and the first such read initializes this class. Read top to
 * bottom, with the static block's values put in their declared places, the values rise strictly
 * from 2131099648 to 2131100396 and no two are equal. Some neighbours have holes between them.
 */
package app.resources3;

/**
 * Being final, the class cannot be subclassed. It has no instance state, so every use is a static
 * read such as ColorResources.black. Because the constant fields are inlined into readers at
 * compile time, changing one of their values here only reaches other classes once those classes
 * are recompiled.
 */
public final class ColorResources {
    /**
     * This is the lowest value in the class. The next 23 names, through abc_tint_switch_track,
     * each add exactly one and reach 2131099671, so the abc_ names form one unbroken run.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_hint_foreground_material_dark = 2131099653;
    public static final int abc_hint_foreground_material_light = 2131099654;
    public static final int abc_input_method_navigation_guard = 2131099655;
    public static final int abc_primary_text_disable_only_material_dark = 2131099656;
    public static final int abc_primary_text_disable_only_material_light = 2131099657;
    public static final int abc_primary_text_material_dark = 2131099658;
    public static final int abc_primary_text_material_light = 2131099659;
    public static final int abc_search_url_text = 2131099660;
    public static final int abc_search_url_text_normal = 2131099661;
    public static final int abc_search_url_text_pressed = 2131099662;
    public static final int abc_search_url_text_selected = 2131099663;
    public static final int abc_secondary_text_material_dark = 2131099664;
    public static final int abc_secondary_text_material_light = 2131099665;
    public static final int abc_tint_btn_checkable = 2131099666;
    public static final int abc_tint_default = 2131099667;
    public static final int abc_tint_edittext = 2131099668;
    public static final int abc_tint_seek_thumb = 2131099669;
    public static final int abc_tint_spinner = 2131099670;
    public static final int abc_tint_switch_track = 2131099671;
    /**
     * Names are ordered by character code, so aboutDescriptionColor follows abc_tint_switch_track
     * because 'o' comes after 'c' in the third position. Its value, 2131099672, is one past the
     * end of the abc_ run.
     */
    public static final int aboutDescriptionColor = 2131099672;
    public static final int aboutDescriptionLinkColor = 2131099673;
    /**
     * The numbering is not dense: aboutDescriptionLinkColor holds 2131099673 and this field holds
     * 2131099675, and no field in the class holds 2131099674. Adding one to an identifier here
     * does not reliably give the next field's value.
     */
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    public static final int addContactUsernameColor = 2131099679;
    public static final int addGroupPhotoTextColor = 2131099680;
    public static final int albumColorPrimaryBlack = 2131099681;
    public static final int albumDividerColor = 2131099682;
    public static final int albumFontDark = 2131099683;
    public static final int albumFontHint = 2131099684;
    public static final int albumFontLight = 2131099685;
    public static final int albumIconDark = 2131099686;
    public static final int albumLoadingDark = 2131099687;
    public static final int albumPageLight = 2131099688;
    public static final int albumSelectorNormal = 2131099689;
    public static final int albumSemiBlack = 2131099690;
    public static final int albumSemiWhite = 2131099691;
    public static final int albumSheetBottom = 2131099692;
    public static final int albumSheetLayer = 2131099693;
    public static final int albumTransparent = 2131099694;
    /**
     * Uppercase letters sort before the underscore, so albumTransparent (2131099694) comes before
     * album_gray (2131099695) even though "album_" looks like the shorter prefix.
     */
    public static final int album_gray = 2131099695;
    /**
     * A hole of one: album_gray ends at 2131099695, this starts at 2131099697, and 2131099696
     * belongs to no field.
     */
    public static final int androidx_core_ripple_material_light = 2131099697;
    public static final int androidx_core_secondary_text_default_material_light = 2131099698;
    public static final int anniversary = 2131099699;
    public static final int app_default_bg_color = 2131099701;
    public static final int attachmentBgColor = 2131099702;
    /**
     * Declared without an initializer, so it is not a constant variable. Its value, 2131099703,
     * comes from the static block and lands between attachmentBgColor (2131099702) and
     * background_featured (2131099704). A class that reads it reads the field at run time instead
     * of inlining it, cannot use it as a switch case label, and causes this class to be
     * initialized on first access.
     */
    public static final int av_bitmap_background_color;
    /**
     * Continues at 2131099704, directly after the statically assigned 2131099703 above. Without
     * that assignment, the run from attachmentBgColor through here would show a hole.
     */
    public static final int background_featured = 2131099704;
    public static final int background_floating_material_dark = 2131099705;
    public static final int background_floating_material_light = 2131099706;
    /**
     * background_floating_material_light holds 2131099706 and this holds 2131099708, so 2131099707
     * is held by no field here.
     */
    public static final int background_material_dark = 2131099708;
    public static final int background_material_light = 2131099709;
    public static final int background_progress_color = 2131099710;
    public static final int background_video_color = 2131099711;
    public static final int bg_points_color = 2131099715;
    public static final int birthday = 2131099716;
    /**
     * The black-prefixed names hold 2131099717, 2131099719, 2131099720, 2131099722 and 2131099723.
     * The suffixes 60 and 80 are only part of the names and have no numeric link to the values.
     */
    public static final int black = 2131099717;
    public static final int black_60 = 2131099719;
    public static final int black_80 = 2131099720;
    public static final int black_swipe = 2131099722;
    public static final int black_translucent = 2131099723;
    /**
     * A jump of seven, from black_translucent's 2131099723 to 2131099730.
     */
    public static final int blue_button_places = 2131099730;
    public static final int blue_button_places_pressed = 2131099731;
    public static final int blue_default = 2131099733;
    /**
     * Blank final like av_bitmap_background_color, set in the static block to 2131099739. That
     * puts it between blue_default (2131099733) and blue_nav_bar_text_color (2131099740), in step
     * with the name order.
     */
    public static final int blue_nav_bar_bg;
    public static final int blue_nav_bar_text_color = 2131099740;
    /**
     * Set in the static block to 2131099742. That is above blue_nav_bar_text_color's 2131099740
     * and below border's 2131099745, so 2131099741, 2131099743 and 2131099744 stay unheld.
     */
    public static final int blue_status_bar_bg;
    public static final int border = 2131099745;
    public static final int border_color = 2131099746;
    public static final int bottom_navigation_default_background_color = 2131099747;
    /**
     * For every pair of names here that differ only in a trailing _dark versus _light, the _dark
     * value is one below the _light one. Here that is 2131099748 and 2131099749, and the same
     * holds down to switch_thumb_normal_material_dark and _light at 2131100324 and 2131100325.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099748;
    public static final int bright_foreground_disabled_material_light = 2131099749;
    public static final int bright_foreground_inverse_material_dark = 2131099750;
    public static final int bright_foreground_inverse_material_light = 2131099751;
    public static final int bright_foreground_material_dark = 2131099752;
    public static final int bright_foreground_material_light = 2131099753;
    public static final int brown = 2131099754;
    public static final int button_material_dark = 2131099755;
    public static final int button_material_light = 2131099756;
    /**
     * Here the dark and light words sit mid-name, but the values are still adjacent: 2131099760
     * for dark and 2131099761 for light. The two shadow names that follow continue to 2131099763.
     */
    public static final int cardview_dark_background = 2131099760;
    public static final int cardview_light_background = 2131099761;
    public static final int cardview_shadow_end_color = 2131099762;
    public static final int cardview_shadow_start_color = 2131099763;
    public static final int category_background = 2131099764;
    /**
     * The twelve chat-prefixed names take the twelve consecutive values 2131099766 through
     * 2131099777, with no hole inside the group.
     */
    public static final int chatIncomingMessageColor = 2131099766;
    public static final int chatLastSeenColor = 2131099767;
    public static final int chatMessageColor = 2131099768;
    public static final int chatMessageInputColor = 2131099769;
    public static final int chatMessageTimeColor = 2131099770;
    public static final int chatOutgoingMessageColor = 2131099771;
    public static final int chatTextColor = 2131099772;
    public static final int chatTimeColor = 2131099773;
    public static final int chatUnreadCountBgColor = 2131099774;
    public static final int chatUnreadCountColor = 2131099775;
    public static final int chatUsernameColor = 2131099776;
    public static final int chatUsernameTextColor = 2131099777;
    /**
     * A gap of four after chatUsernameTextColor's 2131099777. The next hole opens after
     * chipsUsernameTextColor, whose 2131099783 is followed by 2131099789.
     */
    public static final int checkbox_themeable_attribute_color = 2131099782;
    public static final int chipsUsernameTextColor = 2131099783;
    /**
     * The nine colorBottomNavigation names run from 2131099789 to 2131099797 without holes. They
     * precede color_anonymous_bg (2131099800) because 'B' sorts before '_'.
     */
    public static final int colorBottomNavigationAccent = 2131099789;
    public static final int colorBottomNavigationActiveColored = 2131099790;
    public static final int colorBottomNavigationDisable = 2131099791;
    public static final int colorBottomNavigationInactive = 2131099792;
    public static final int colorBottomNavigationInactiveColored = 2131099793;
    public static final int colorBottomNavigationNotification = 2131099794;
    public static final int colorBottomNavigationPrimary = 2131099795;
    public static final int colorBottomNavigationPrimaryDark = 2131099796;
    public static final int colorBottomNavigationSelectedBackground = 2131099797;
    public static final int color_anonymous_bg = 2131099800;
    public static final int color_bg_leave_channel = 2131099801;
    public static final int color_blue = 2131099802;
    public static final int color_channel_error_item_title = 2131099803;
    public static final int color_comment_bg_author = 2131099804;
    public static final int color_comment_bg_normal = 2131099805;
    public static final int color_comment_bg_self = 2131099806;
    public static final int color_comment_dot = 2131099807;
    public static final int color_leave_channel = 2131099808;
    public static final int color_survey_welcome_error_bg = 2131099809;
    public static final int color_switch_disabled = 2131099810;
    /**
     * After color_switch_disabled's 2131099810, this resumes at 2131099823, leaving twelve unheld
     * values between them.
     */
    public static final int contentCommentPostTextColor = 2131099823;
    /**
     * Blank final whose static-block value 2131099824 sits between contentCommentPostTextColor
     * (2131099823) and contentCommentTimeColor (2131099825). That is why those two neighbours
     * appear to skip a number.
     */
    public static final int contentCommentTextColor;
    public static final int contentCommentTimeColor = 2131099825;
    public static final int contentCommentTitleColor = 2131099826;
    /**
     * Also blank, set to 2131099827 in the static block, exactly between contentCommentTitleColor
     * (2131099826) and contentDetailsBodyColor (2131099828).
     */
    public static final int contentCommentUsernameColor;
    /**
     * From here through content_unread_strip, sixteen names hold sixteen consecutive values,
     * 2131099828 to 2131099843. contentRowTitleUnreadColor (2131099841) precedes
     * content_read_strip (2131099842) because 'R' sorts before '_'.
     */
    public static final int contentDetailsBodyColor = 2131099828;
    public static final int contentDetailsBooksISBNColor = 2131099829;
    public static final int contentDetailsCaptionColor = 2131099830;
    public static final int contentDetailsEventDateColor = 2131099831;
    public static final int contentDetailsEventLocationColor = 2131099832;
    public static final int contentDetailsEventPriceColor = 2131099833;
    public static final int contentDetailsTitleColor = 2131099834;
    public static final int contentFeaturedColor = 2131099835;
    public static final int contentRowBodyColor = 2131099836;
    public static final int contentRowCaptionColor = 2131099837;
    public static final int contentRowEventDateColor = 2131099838;
    public static final int contentRowEventLocationColor = 2131099839;
    public static final int contentRowTitleReadColor = 2131099840;
    public static final int contentRowTitleUnreadColor = 2131099841;
    public static final int content_read_strip = 2131099842;
    public static final int content_unread_strip = 2131099843;
    /**
     * The six dashboard names take 2131099849 through 2131099854. date_color then skips to
     * 2131099856, because 'd','a','s' sorts before 'd','a','t'.
     */
    public static final int dashboardBackgroundColor = 2131099849;
    public static final int dashboardClaimedRewardsTextColor = 2131099850;
    public static final int dashboardEarnerdCountColor = 2131099851;
    public static final int dashboardEarnerdTextColor = 2131099852;
    public static final int dashboardMemberSinceColor = 2131099853;
    public static final int dashboardUsernameTextColor = 2131099854;
    public static final int date_color = 2131099856;
    public static final int default_dot_color = 2131099863;
    public static final int default_greeting_bg = 2131099865;
    public static final int default_selected_dot_color = 2131099866;
    public static final int design_bottom_navigation_shadow_color = 2131099867;
    public static final int design_box_stroke_color = 2131099868;
    /**
     * Each of the thirteen design_dark_default_color names is exactly 13 below the
     * design_default_color name with the same suffix. For example, background is 2131099869 here
     * versus 2131099882 below, and surface is 2131099881 versus 2131099894.
     */
    public static final int design_dark_default_color_background = 2131099869;
    public static final int design_dark_default_color_error = 2131099870;
    public static final int design_dark_default_color_on_background = 2131099871;
    public static final int design_dark_default_color_on_error = 2131099872;
    public static final int design_dark_default_color_on_primary = 2131099873;
    public static final int design_dark_default_color_on_secondary = 2131099874;
    public static final int design_dark_default_color_on_surface = 2131099875;
    public static final int design_dark_default_color_primary = 2131099876;
    public static final int design_dark_default_color_primary_dark = 2131099877;
    public static final int design_dark_default_color_primary_variant = 2131099878;
    public static final int design_dark_default_color_secondary = 2131099879;
    public static final int design_dark_default_color_secondary_variant = 2131099880;
    public static final int design_dark_default_color_surface = 2131099881;
    /**
     * Second half of the thirteen-for-thirteen match with the dark set above. Both sets list
     * background, error, the four on_ names, on_surface, primary, primary_dark, primary_variant,
     * secondary, secondary_variant and surface in the same order.
     */
    public static final int design_default_color_background = 2131099882;
    public static final int design_default_color_error = 2131099883;
    public static final int design_default_color_on_background = 2131099884;
    public static final int design_default_color_on_error = 2131099885;
    public static final int design_default_color_on_primary = 2131099886;
    public static final int design_default_color_on_secondary = 2131099887;
    public static final int design_default_color_on_surface = 2131099888;
    public static final int design_default_color_primary = 2131099889;
    public static final int design_default_color_primary_dark = 2131099890;
    public static final int design_default_color_primary_variant = 2131099891;
    public static final int design_default_color_secondary = 2131099892;
    public static final int design_default_color_secondary_variant = 2131099893;
    public static final int design_default_color_surface = 2131099894;
    public static final int design_error = 2131099895;
    public static final int design_fab_shadow_end_color = 2131099896;
    public static final int design_fab_shadow_mid_color = 2131099897;
    public static final int design_fab_shadow_start_color = 2131099898;
    public static final int design_fab_stroke_end_inner_color = 2131099899;
    public static final int design_fab_stroke_end_outer_color = 2131099900;
    public static final int design_fab_stroke_top_inner_color = 2131099901;
    public static final int design_fab_stroke_top_outer_color = 2131099902;
    public static final int design_icon_tint = 2131099903;
    public static final int design_snackbar_background_color = 2131099904;
    public static final int dialogDescColor = 2131099905;
    public static final int dialog_text_color = 2131099906;
    public static final int dim_foreground_disabled_material_dark = 2131099907;
    public static final int dim_foreground_disabled_material_light = 2131099908;
    public static final int dim_foreground_material_dark = 2131099909;
    public static final int dim_foreground_material_light = 2131099910;
    public static final int divider_color = 2131099912;
    public static final int editTextUnderlineColor = 2131099919;
    public static final int error_color_material_dark = 2131099923;
    public static final int error_color_material_light = 2131099924;
    public static final int error_text_color = 2131099925;
    public static final int event_btn = 2131099926;
    public static final int event_maybe = 2131099927;
    public static final int event_no = 2131099928;
    public static final int event_yes = 2131099929;
    /**
     * A gap of ten after event_yes's 2131099929. The foreground pair then follows the
     * dark-below-light rule with 2131099940 and 2131099941.
     */
    public static final int foreground_material_dark = 2131099940;
    public static final int foreground_material_light = 2131099941;
    /**
     * The largest jump near here: from foreground_material_light's 2131099941 to 2131099977,
     * leaving 35 values unheld.
     */
    public static final int gray = 2131099977;
    public static final int gray_grid = 2131099984;
    public static final int gray_light = 2131099985;
    public static final int gray_lighter = 2131099986;
    public static final int gray_nav_bar_bg = 2131099987;
    public static final int green = 2131099988;
    public static final int green_cap = 2131099991;
    public static final int green_light = 2131099993;
    public static final int groupDetailsDialogButtonColor = 2131099996;
    public static final int groupDetailsDialogDescColor = 2131099997;
    public static final int groupDetailsOwnerBorderColor = 2131099998;
    public static final int hashTagBackgroundColor = 2131099999;
    /**
     * Continues one past hashTagBackgroundColor's 2131099999. Nothing about the value 2131100000
     * itself differs from its neighbours.
     */
    public static final int highlighted_green = 2131100000;
    public static final int highlighted_text_material_dark = 2131100001;
    public static final int highlighted_text_material_light = 2131100002;
    public static final int image_border = 2131100006;
    public static final int image_border_color = 2131100007;
    public static final int inputCodeDialogTextColor = 2131100009;
    public static final int interactionListNameColor = 2131100013;
    public static final int interactionResultCorrectAnsCountColor = 2131100014;
    public static final int interactionResultCorrectAnsTextColor = 2131100015;
    public static final int interactionResultCorrectColor = 2131100016;
    public static final int interactionResultQuestionColor = 2131100017;
    public static final int interactionResultWrongAnsColor = 2131100018;
    public static final int interactionResultWrongAnsCountColor = 2131100019;
    public static final int interactionResultWrongAnsTextColor = 2131100020;
    public static final int interactionResultWrongColor = 2131100021;
    public static final int interactionTitleColor = 2131100022;
    public static final int interactionWelcomeDescTextColor = 2131100023;
    public static final int interactionWelcomeNextTextColor = 2131100024;
    public static final int interactionWelcomeTitleBgColor = 2131100025;
    public static final int interactionWelcomeTitleTextColor = 2131100026;
    public static final int interaction_feedback_cap = 2131100027;
    public static final int interaction_mandatory_bg = 2131100028;
    public static final int interaction_take_button_color = 2131100029;
    public static final int leaderboard_Description_color = 2131100030;
    public static final int light_dark_gray = 2131100033;
    public static final int light_gray = 2131100034;
    public static final int light_grey = 2131100035;
    public static final int like_comment_summary = 2131100037;
    public static final int line_button = 2131100038;
    public static final int line_color = 2131100039;
    public static final int loading_background = 2131100040;
    public static final int locationDetailsAddressTextColor = 2131100041;
    public static final int locationDetailsDescTextColor = 2131100042;
    public static final int locationDetailsDistanceTextColor = 2131100043;
    public static final int locationDetailsEmailTextColor = 2131100044;
    public static final int locationDetailsPhoneTextColor = 2131100045;
    public static final int locationDetailsTitleBgColor = 2131100046;
    public static final int locationDetailsTitleTextColor = 2131100047;
    public static final int locationlistDistanceColor = 2131100048;
    public static final int locationlistTextColor = 2131100049;
    public static final int locationlistTitleColor = 2131100050;
    /**
     * Digits are compared as characters, not numbers, so the suffixes 800, 900 and 950 here,
     * holding 2131100054 to 2131100056, happen to be in numeric order too.
     */
    public static final int material_blue_grey_800 = 2131100054;
    public static final int material_blue_grey_900 = 2131100055;
    public static final int material_blue_grey_950 = 2131100056;
    public static final int material_cursor_color = 2131100057;
    public static final int material_deep_teal_200 = 2131100058;
    public static final int material_deep_teal_500 = 2131100059;
    /**
     * Character order puts material_grey_50 (2131100062) after material_grey_300 (2131100061),
     * because '5' sorts after '3'. Code that walks these by suffix size cannot rely on value
     * order.
     */
    public static final int material_grey_100 = 2131100060;
    public static final int material_grey_300 = 2131100061;
    public static final int material_grey_50 = 2131100062;
    public static final int material_grey_600 = 2131100063;
    public static final int material_grey_800 = 2131100064;
    public static final int material_grey_850 = 2131100065;
    public static final int material_grey_900 = 2131100066;
    public static final int material_on_background_disabled = 2131100067;
    public static final int material_on_background_emphasis_high_type = 2131100068;
    public static final int material_on_background_emphasis_medium = 2131100069;
    public static final int material_on_primary_disabled = 2131100070;
    public static final int material_on_primary_emphasis_high_type = 2131100071;
    public static final int material_on_primary_emphasis_medium = 2131100072;
    public static final int material_on_surface_disabled = 2131100073;
    public static final int material_on_surface_emphasis_high_type = 2131100074;
    public static final int material_on_surface_emphasis_medium = 2131100075;
    public static final int material_on_surface_stroke = 2131100076;
    public static final int material_slider_active_tick_marks_color = 2131100077;
    public static final int material_slider_active_track_color = 2131100078;
    public static final int material_slider_halo_color = 2131100079;
    public static final int material_slider_inactive_tick_marks_color = 2131100080;
    public static final int material_slider_inactive_track_color = 2131100081;
    public static final int material_slider_thumb_color = 2131100082;
    public static final int material_timepicker_button_background = 2131100083;
    public static final int material_timepicker_button_stroke = 2131100084;
    public static final int material_timepicker_clock_text_color = 2131100085;
    public static final int material_timepicker_clockface = 2131100086;
    public static final int material_timepicker_modebutton_tint = 2131100087;
    /**
     * A gap of 49, from material_timepicker_modebutton_tint's 2131100087 to 2131100136. This is
     * the widest single hole in the class.
     */
    public static final int mention_selected = 2131100136;
    public static final int mention_unselected = 2131100137;
    public static final int mention_username_color = 2131100138;
    public static final int menu_cap = 2131100140;
    public static final int message_selection_bg = 2131100142;
    /**
     * The milestone names come in border-then-color pairs one apart: anniversary
     * 2131100143/2131100144, birthdays 145/146, new_hires 147/148 and tasks 149/150 (the last six
     * written without the 2131100 prefix).
     */
    public static final int milestone_anniversary_border_color = 2131100143;
    public static final int milestone_anniversary_color = 2131100144;
    public static final int milestone_birthdays_border_color = 2131100145;
    public static final int milestone_birthdays_color = 2131100146;
    public static final int milestone_new_hires_border_color = 2131100147;
    public static final int milestone_new_hires_color = 2131100148;
    public static final int milestone_tasks_border_color = 2131100149;
    public static final int milestone_tasks_color = 2131100150;
    /**
     * The 51 mtrl_ names run unbroken from 2131100151 to 2131100201, one per name. For example,
     * mtrl_error, the 24th, holds 2131100151 + 23 = 2131100174.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100151;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131100152;
    public static final int mtrl_bottom_nav_item_tint = 2131100153;
    public static final int mtrl_bottom_nav_ripple_color = 2131100154;
    public static final int mtrl_btn_bg_color_selector = 2131100155;
    public static final int mtrl_btn_ripple_color = 2131100156;
    public static final int mtrl_btn_stroke_color_selector = 2131100157;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100158;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100159;
    public static final int mtrl_btn_text_color_disabled = 2131100160;
    public static final int mtrl_btn_text_color_selector = 2131100161;
    public static final int mtrl_btn_transparent_bg_color = 2131100162;
    public static final int mtrl_calendar_item_stroke_color = 2131100163;
    public static final int mtrl_calendar_selected_range = 2131100164;
    public static final int mtrl_card_view_foreground = 2131100165;
    public static final int mtrl_card_view_ripple = 2131100166;
    public static final int mtrl_chip_background_color = 2131100167;
    public static final int mtrl_chip_close_icon_tint = 2131100168;
    public static final int mtrl_chip_surface_color = 2131100169;
    public static final int mtrl_chip_text_color = 2131100170;
    public static final int mtrl_choice_chip_background_color = 2131100171;
    public static final int mtrl_choice_chip_ripple_color = 2131100172;
    public static final int mtrl_choice_chip_text_color = 2131100173;
    public static final int mtrl_error = 2131100174;
    public static final int mtrl_fab_bg_color_selector = 2131100175;
    public static final int mtrl_fab_icon_text_color_selector = 2131100176;
    public static final int mtrl_fab_ripple_color = 2131100177;
    public static final int mtrl_filled_background_color = 2131100178;
    public static final int mtrl_filled_icon_tint = 2131100179;
    public static final int mtrl_filled_stroke_color = 2131100180;
    public static final int mtrl_indicator_text_color = 2131100181;
    public static final int mtrl_navigation_item_background_color = 2131100182;
    public static final int mtrl_navigation_item_icon_tint = 2131100183;
    public static final int mtrl_navigation_item_text_color = 2131100184;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100185;
    public static final int mtrl_on_surface_ripple_color = 2131100186;
    public static final int mtrl_outlined_icon_tint = 2131100187;
    public static final int mtrl_outlined_stroke_color = 2131100188;
    public static final int mtrl_popupmenu_overlay_color = 2131100189;
    public static final int mtrl_scrim_color = 2131100190;
    public static final int mtrl_tabs_colored_ripple_color = 2131100191;
    public static final int mtrl_tabs_icon_color_selector = 2131100192;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100193;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100194;
    public static final int mtrl_tabs_ripple_color = 2131100195;
    public static final int mtrl_text_btn_text_color_selector = 2131100196;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100197;
    public static final int mtrl_textinput_disabled_color = 2131100198;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100199;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100200;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100201;
    /**
     * Resumes directly at 2131100202 after the mtrl_ run, so no hole separates the two groups.
     */
    public static final int navigation_bar_blue = 2131100202;
    public static final int navigation_color_active = 2131100203;
    public static final int navigation_color_inactive = 2131100204;
    public static final int new_bg_featured_color = 2131100205;
    public static final int new_bg_points_color = 2131100206;
    public static final int notification_action_color_filter = 2131100207;
    public static final int notification_icon_bg_color = 2131100208;
    public static final int notification_material_background_media_default_color = 2131100209;
    public static final int notification_selection_bar_color = 2131100210;
    public static final int notification_unread_color = 2131100211;
    /**
     * off_black is 2131100212 and off_white is 2131100214, so 2131100213 falls between them with
     * no field.
     */
    public static final int off_black = 2131100212;
    public static final int off_white = 2131100214;
    public static final int off_white_details = 2131100215;
    public static final int own_comment_color = 2131100221;
    public static final int placeholder_bg = 2131100224;
    public static final int point_color = 2131100225;
    public static final int pointsBgColor = 2131100226;
    public static final int pointsColor = 2131100227;
    public static final int pointsCongratsTextColor = 2131100228;
    public static final int pointsTextColor = 2131100229;
    public static final int pointsYouEarnedTextColor = 2131100230;
    public static final int postStoryAttachTextColor = 2131100231;
    public static final int postStoryBgColor = 2131100232;
    public static final int postStoryInputTextColor = 2131100233;
    public static final int postedby_date_color = 2131100234;
    /**
     * Two dark/light pairs back to back: primary_dark at 2131100237/2131100238 and primary at
     * 2131100239/2131100240. The text pairs that follow continue without a gap to 2131100244.
     */
    public static final int primary_dark_material_dark = 2131100237;
    public static final int primary_dark_material_light = 2131100238;
    public static final int primary_material_dark = 2131100239;
    public static final int primary_material_light = 2131100240;
    public static final int primary_text_default_material_dark = 2131100241;
    public static final int primary_text_default_material_light = 2131100242;
    public static final int primary_text_disabled_material_dark = 2131100243;
    public static final int primary_text_disabled_material_light = 2131100244;
    public static final int progress_bar_background = 2131100247;
    public static final int progress_color = 2131100249;
    public static final int provideGroupNamePhotoTextColor = 2131100250;
    public static final int radiobutton_themeable_attribute_color = 2131100255;
    public static final int recognition_card_backround_color = 2131100258;
    public static final int recognized_backround_color = 2131100259;
    /**
     * The unsuffixed recognized_backround_color holds 2131100259, and the suffixes 1 through 5 add
     * one each, ending at 2131100264. The name is spelled as it stands, and a search for a
     * corrected spelling will not find it.
     */
    public static final int recognized_backround_color1 = 2131100260;
    public static final int recognized_backround_color2 = 2131100261;
    public static final int recognized_backround_color3 = 2131100262;
    public static final int recognized_backround_color4 = 2131100263;
    public static final int recognized_backround_color5 = 2131100264;
    public static final int red = 2131100265;
    public static final int redeemDialogCodeTextColor = 2131100269;
    public static final int redeemDialogTapTextColor = 2131100270;
    public static final int redeemDialogTitleTextColor = 2131100271;
    public static final int redeemDialogUseCodeTextColor = 2131100272;
    public static final int referral_cap = 2131100273;
    /**
     * The three rewardTab names take 2131100276 to 2131100278. rewardTabUnseelectedTextColor must
     * be referenced with that exact spelling.
     */
    public static final int rewardTabBackgroundColor = 2131100276;
    public static final int rewardTabSelectedTextColor = 2131100277;
    public static final int rewardTabUnseelectedTextColor = 2131100278;
    public static final int rewardsClaimButtonTextColor = 2131100280;
    public static final int rewardsDescTextColor = 2131100281;
    public static final int rewardsPointsColor = 2131100282;
    public static final int rewardsPointsTextColor = 2131100283;
    public static final int rewardsTitleTextColor = 2131100284;
    public static final int ripple_material_dark = 2131100287;
    public static final int ripple_material_light = 2131100288;
    public static final int scanner_cap = 2131100289;
    public static final int secondary_text_default_material_dark = 2131100291;
    public static final int secondary_text_default_material_light = 2131100292;
    public static final int secondary_text_disabled_material_dark = 2131100293;
    public static final int secondary_text_disabled_material_light = 2131100294;
    public static final int seekbar_thumb_tint_color = 2131100295;
    public static final int selectorPrimary = 2131100297;
    public static final int semi_transparent_black = 2131100299;
    public static final int settingMenuTextColor = 2131100300;
    public static final int shadow_color = 2131100301;
    public static final int show_more_recognition = 2131100302;
    public static final int skyblue = 2131100303;
    public static final int social_channel_colour = 2131100305;
    public static final int social_feed_button_color_new = 2131100307;
    public static final int social_feed_date_color = 2131100308;
    public static final int social_feed_date_color_new = 2131100309;
    public static final int social_feed_username_color = 2131100310;
    public static final int social_feed_username_color_new = 2131100311;
    public static final int social_filter_background_color = 2131100312;
    public static final int social_recent_filter_background_color = 2131100313;
    public static final int sort_filter_text_color = 2131100314;
    public static final int splash_background_color = 2131100315;
    public static final int stroke_color = 2131100316;
    public static final int switch_thumb_disabled_material_dark = 2131100320;
    public static final int switch_thumb_disabled_material_light = 2131100321;
    public static final int switch_thumb_material_dark = 2131100322;
    public static final int switch_thumb_material_light = 2131100323;
    public static final int switch_thumb_normal_material_dark = 2131100324;
    public static final int switch_thumb_normal_material_light = 2131100325;
    /**
     * A gap of eight after switch_thumb_normal_material_light's 2131100325, to 2131100333.
     */
    public static final int termOfServiceTitleColor = 2131100333;
    /**
     * The two test_mtrl_calendar names sit one apart, at 2131100334 and 2131100335, like any other
     * pair here.
     */
    public static final int test_mtrl_calendar_day = 2131100334;
    public static final int test_mtrl_calendar_day_selected = 2131100335;
    public static final int text_color = 2131100338;
    public static final int text_color_light = 2131100342;
    public static final int text_color_username = 2131100350;
    public static final int title_color = 2131100355;
    public static final int tooltip_background_dark = 2131100356;
    public static final int tooltip_background_light = 2131100357;
    /**
     * The five transparent_black names hold 2131100363 to 2131100367. The suffix climbs by ten per
     * step while the value climbs by one, so the suffix cannot be computed from the value.
     */
    public static final int transparent_black_50 = 2131100363;
    public static final int transparent_black_60 = 2131100364;
    public static final int transparent_black_70 = 2131100365;
    public static final int transparent_black_80 = 2131100366;
    public static final int transparent_black_90 = 2131100367;
    public static final int transparent_dark_gray = 2131100369;
    public static final int transparent_light_gray = 2131100371;
    public static final int typeGroupNameTextColor = 2131100372;
    public static final int uncheck_color = 2131100373;
    public static final int unread_bg = 2131100375;
    public static final int unread_fg = 2131100376;
    /**
     * Blank final set in the static block to 2131100377, between unread_fg (2131100376) and
     * version_text_color (2131100378).
     */
    public static final int usernamecolor;
    public static final int version_text_color = 2131100378;
    public static final int view_divider_color = 2131100380;
    public static final int viewpager_bg_color = 2131100381;
    /**
     * Blank final set in the static block to 2131100382, one above viewpager_bg_color's
     * 2131100381. wish_aniversary starts at 2131100384, so 2131100383 is held by no field.
     */
    public static final int white;
    /**
     * Birthday and new-hire names come in runs of three: plain, _wave, then the _color name.
     * wish_birthday is 2131100388, wish_birthday_wave 2131100389 and wish_birthdays_color
     * 2131100390. The anniversary run keeps the aniversary spelling for its first two names.
     */
    public static final int wish_aniversary = 2131100384;
    public static final int wish_aniversary_wave = 2131100385;
    public static final int wish_anniversary_color = 2131100386;
    public static final int wish_bg = 2131100387;
    public static final int wish_birthday = 2131100388;
    public static final int wish_birthday_wave = 2131100389;
    public static final int wish_birthdays_color = 2131100390;
    public static final int wish_new_hire = 2131100391;
    public static final int wish_new_hire_wave = 2131100392;
    public static final int wish_new_hires_color = 2131100393;
    public static final int wish_stripe_bg = 2131100394;
    public static final int wish_tasks_color = 2131100395;
    /**
     * The highest value in the class. From 2131099648 to 2131100396 there are 749 possible values,
     * and the 486 fields hold 486 of them, leaving 263 values in range that no field holds.
     */
    public static final int wrong_ans = 2131100396;

    static {
        // Java requires each blank static final to be definitely assigned exactly once before this
        // block ends. Removing any of these seven lines, or adding a second assignment to one of
        // them, makes the class fail to compile. Until the block runs, the fields read as 0 only
        // inside a circular class initialization.
        av_bitmap_background_color = 2131099703;
        blue_nav_bar_bg = 2131099739;
        blue_status_bar_bg = 2131099742;
        // Stays below contentCommentUsernameColor's 2131099827 set two lines down, so the static
        // values keep the same ascending order as their declarations.
        contentCommentTextColor = 2131099824;
        contentCommentUsernameColor = 2131099827;
        // The only blank field among the u names. Its 2131100377 keeps the run unread_bg,
        // unread_fg, usernamecolor, version_text_color hole-free apart from 2131100379, which
        // comes before view_divider_color.
        usernamecolor = 2131100377;
        white = 2131100382;
    }
}
