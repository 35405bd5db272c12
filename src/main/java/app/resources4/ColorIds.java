/*
 * Holds 760 named int constants and nothing else: there are no methods, no instance fields and no
 * logic. Every value has the same upper 16 bits, and the lower 16 bits rise by one per field, from
 * 0x7f060000 on the first field to 0x7f0602f7 on the last, so no two names share a value. Each
 * field is a compile-time constant, so any class that reads one gets the literal copied into its
 * own bytecode and must be recompiled to see a changed value. Callers only read these fields, so
 * there is no shared mutable state and no call order to keep.
 */
package app.resources4;

/**
 * Declared final, so it cannot be subclassed, and every member is static, so code uses
 * ColorIds.name without creating an instance. Each field is a static final int with a constant
 * initializer, so it can serve as a case label in a switch over an int and is folded by javac into
 * constant expressions. For example ColorIds.black + 1 becomes 0x7f060046 at compile time, which
 * equals black_54.
 */
public final class ColorIds {

    /**
     * Lowest value in the class, with 0 in its lower 16 bits. Subtracting it from any other field
     * gives that field's zero-based position. For example abc_tint_default minus this field is
     * 0x13, which is 19, so abc_tint_default is the twentieth field.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060000;

    /**
     * Partner of the field above. The _dark form holds the lower value and the _light form is
     * exactly one more. The same holds for abc_hint_foreground_material_dark and _light at
     * 0x7f060005 and 0x7f060006. The link exists only in the two literals, so changing one value
     * does not move its partner.
     */
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060001;

    public static final int abc_btn_colored_borderless_text_material = 0x7f060002;

    public static final int abc_btn_colored_text_material = 0x7f060003;

    public static final int abc_color_highlight_material = 0x7f060004;

    /**
     * One below its _light partner on the next field. Code that switches on these ids needs
     * separate case labels for the two, because 0x7f060005 and 0x7f060006 are distinct ints.
     */
    public static final int abc_hint_foreground_material_dark = 0x7f060005;

    public static final int abc_hint_foreground_material_light = 0x7f060006;

    public static final int abc_input_method_navigation_guard = 0x7f060007;

    /**
     * The _disable_only pair (0x7f060008, 0x7f060009) comes before the plain
     * abc_primary_text_material pair (0x7f06000a, 0x7f06000b). That is because the names are
     * compared character by character, and "primary_text_d" sorts below "primary_text_m".
     */
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060008;

    public static final int abc_primary_text_disable_only_material_light = 0x7f060009;

    public static final int abc_primary_text_material_dark = 0x7f06000a;

    public static final int abc_primary_text_material_light = 0x7f06000b;

    /**
     * Starts a run of four search_url fields, 0x7f06000c through 0x7f06000f. The bare name is
     * shorter than its _normal, _pressed and _selected forms, so it comes first and holds the
     * smallest of the four values.
     */
    public static final int abc_search_url_text = 0x7f06000c;

    public static final int abc_search_url_text_normal = 0x7f06000d;

    public static final int abc_search_url_text_pressed = 0x7f06000e;

    public static final int abc_search_url_text_selected = 0x7f06000f;

    public static final int abc_secondary_text_material_dark = 0x7f060010;

    public static final int abc_secondary_text_material_light = 0x7f060011;

    /**
     * First of six abc_tint_ fields, which run from 0x7f060012 up to abc_tint_switch_track at
     * 0x7f060017. Their order follows the suffixes: btn, default, edittext, seek, spinner, switch.
     */
    public static final int abc_tint_btn_checkable = 0x7f060012;

    public static final int abc_tint_default = 0x7f060013;

    public static final int abc_tint_edittext = 0x7f060014;

    public static final int abc_tint_seek_thumb = 0x7f060015;

    public static final int abc_tint_spinner = 0x7f060016;

    public static final int abc_tint_switch_track = 0x7f060017;

    /**
     * The first camel-case name, placed after abc_tint_switch_track because "abo" sorts after
     * "abc" ('o' 0x6f is above 'c' 0x63). From here on, camel-case and underscore names share one
     * ordering and one run of values.
     */
    public static final int aboutDescriptionColor = 0x7f060018;

    public static final int aboutDescriptionLinkColor = 0x7f060019;

    public static final int aboutTextColor = 0x7f06001a;

    /**
     * The accent_material pair (0x7f06001b, 0x7f06001c) follows the same dark-then-light rule as
     * the abc_ pairs, with the light value one higher.
     */
    public static final int accent_material_dark = 0x7f06001b;

    public static final int accent_material_light = 0x7f06001c;

    public static final int action_list_bg = 0x7f06001d;

    public static final int action_text = 0x7f06001e;

    public static final int addContactUsernameColor = 0x7f06001f;

    public static final int addGroupPhotoTextColor = 0x7f060020;

    public static final int albumColorPrimaryBlack = 0x7f060021;

    public static final int albumDividerColor = 0x7f060022;

    public static final int albumFontDark = 0x7f060023;

    public static final int albumFontHint = 0x7f060024;

    public static final int albumFontLight = 0x7f060025;

    public static final int albumIconDark = 0x7f060026;

    public static final int albumLoadingDark = 0x7f060027;

    public static final int albumPageLight = 0x7f060028;

    public static final int albumSelectorNormal = 0x7f060029;

    public static final int albumSemiBlack = 0x7f06002a;

    public static final int albumSemiWhite = 0x7f06002b;

    public static final int albumSheetBottom = 0x7f06002c;

    public static final int albumSheetLayer = 0x7f06002d;

    public static final int albumTransparent = 0x7f06002e;

    /**
     * albumTransparent at 0x7f06002e comes before this field at 0x7f06002f because 'T' (0x54) is
     * below '_' (0x5f). Uppercase letters therefore sort ahead of underscores, and underscores
     * sort ahead of lowercase letters, which explains where mixed-case names land in this list.
     */
    public static final int album_gray = 0x7f06002f;

    public static final int all_rank = 0x7f060030;

    public static final int androidx_core_ripple_material_light = 0x7f060031;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f060032;

    public static final int anniversary = 0x7f060033;

    public static final int appVersionTextColor = 0x7f060034;

    public static final int app_default_bg_color = 0x7f060035;

    public static final int attachmentBgColor = 0x7f060036;

    public static final int av_bitmap_background_color = 0x7f060037;

    public static final int background_featured = 0x7f060038;

    public static final int background_floating_material_dark = 0x7f060039;

    public static final int background_floating_material_light = 0x7f06003a;

    public static final int background_gray = 0x7f06003b;

    public static final int background_material_dark = 0x7f06003c;

    public static final int background_material_light = 0x7f06003d;

    public static final int background_progress_color = 0x7f06003e;

    public static final int background_video_color = 0x7f06003f;

    public static final int banner_color = 0x7f060040;

    public static final int banner_points = 0x7f060041;

    public static final int banner_title = 0x7f060042;

    public static final int bg_points_color = 0x7f060043;

    public static final int birthday = 0x7f060044;

    /**
     * At 0x7f060045, the low bits give 0x45 = 69, so this is the seventieth field. The three
     * black_ fields with numeric suffixes follow at 0x7f060046 through 0x7f060048, each one higher
     * than the last.
     */
    public static final int black = 0x7f060045;

    public static final int black_54 = 0x7f060046;

    public static final int black_60 = 0x7f060047;

    public static final int black_80 = 0x7f060048;

    public static final int black_overlay = 0x7f060049;

    public static final int black_swipe = 0x7f06004a;

    public static final int black_translucent = 0x7f06004b;

    /**
     * Opens a run of nineteen blue fields, from 0x7f06004c up to blue_status_bar_bg at 0x7f06005e.
     * 0x5e minus 0x4c is 18, and adding one for the first field gives 19.
     */
    public static final int blue = 0x7f06004c;

    public static final int blue_200 = 0x7f06004d;

    public static final int blue_400 = 0x7f06004e;

    public static final int blue_500 = 0x7f06004f;

    public static final int blue_a100 = 0x7f060050;

    public static final int blue_button = 0x7f060051;

    public static final int blue_button_places = 0x7f060052;

    public static final int blue_button_places_pressed = 0x7f060053;

    public static final int blue_button_pressed = 0x7f060054;

    public static final int blue_default = 0x7f060055;

    public static final int blue_engage = 0x7f060056;

    public static final int blue_grey_200 = 0x7f060057;

    public static final int blue_grey_500 = 0x7f060058;

    public static final int blue_heading = 0x7f060059;

    public static final int blue_icon = 0x7f06005a;

    public static final int blue_nav_bar_bg = 0x7f06005b;

    public static final int blue_nav_bar_text_color = 0x7f06005c;

    public static final int blue_socialfeed_cap = 0x7f06005d;

    public static final int blue_status_bar_bg = 0x7f06005e;

    /**
     * body1TextColor (0x7f06005f) and body2TextColor (0x7f060060) differ only in a digit, and '1'
     * sorts below '2', so the first holds the lower value. Their low 16 bits move from 0x005f to
     * 0x0060 with no gap.
     */
    public static final int body1TextColor = 0x7f06005f;

    public static final int body2TextColor = 0x7f060060;

    public static final int border = 0x7f060061;

    public static final int border_color = 0x7f060062;

    public static final int bottom_navigation_default_background_color = 0x7f060063;

    public static final int bright_foreground_disabled_material_dark = 0x7f060064;

    public static final int bright_foreground_disabled_material_light = 0x7f060065;

    public static final int bright_foreground_inverse_material_dark = 0x7f060066;

    public static final int bright_foreground_inverse_material_light = 0x7f060067;

    public static final int bright_foreground_material_dark = 0x7f060068;

    public static final int bright_foreground_material_light = 0x7f060069;

    public static final int brown = 0x7f06006a;

    public static final int button_material_dark = 0x7f06006b;

    public static final int button_material_light = 0x7f06006c;

    public static final int calendar_day = 0x7f06006d;

    public static final int calendar_day_lit = 0x7f06006e;

    public static final int captionTextColor = 0x7f06006f;

    /**
     * Four cardview_ fields run from 0x7f060070 to 0x7f060073. The two background fields come
     * first because "d" and "l" sort below "s". The shadow pair puts end before start for the same
     * reason.
     */
    public static final int cardview_dark_background = 0x7f060070;

    public static final int cardview_light_background = 0x7f060071;

    public static final int cardview_shadow_end_color = 0x7f060072;

    public static final int cardview_shadow_start_color = 0x7f060073;

    public static final int category_background = 0x7f060074;

    public static final int channel_gray = 0x7f060075;

    /**
     * Starts twelve camel-case chat fields, 0x7f060076 through chatUsernameTextColor at
     * 0x7f060081. The four chat_msg_ fields follow at 0x7f060082 to 0x7f060085, because every
     * uppercase letter after "chat" sorts below '_'.
     */
    public static final int chatIncomingMessageColor = 0x7f060076;

    public static final int chatLastSeenColor = 0x7f060077;

    public static final int chatMessageColor = 0x7f060078;

    public static final int chatMessageInputColor = 0x7f060079;

    public static final int chatMessageTimeColor = 0x7f06007a;

    public static final int chatOutgoingMessageColor = 0x7f06007b;

    public static final int chatTextColor = 0x7f06007c;

    public static final int chatTimeColor = 0x7f06007d;

    public static final int chatUnreadCountBgColor = 0x7f06007e;

    public static final int chatUnreadCountColor = 0x7f06007f;

    public static final int chatUsernameColor = 0x7f060080;

    public static final int chatUsernameTextColor = 0x7f060081;

    public static final int chat_msg_color = 0x7f060082;

    public static final int chat_msg_notification_color = 0x7f060083;

    public static final int chat_msg_receiver_name = 0x7f060084;

    public static final int chat_msg_time_color = 0x7f060085;

    public static final int checkbox_themeable_attribute_color = 0x7f060086;

    public static final int chipsUsernameTextColor = 0x7f060087;

    /**
     * Four circular_progress_default_ fields, 0x7f060088 to 0x7f06008b, ordered background,
     * progress, subtitle, title by their suffixes.
     */
    public static final int circular_progress_default_background = 0x7f060088;

    public static final int circular_progress_default_progress = 0x7f060089;

    public static final int circular_progress_default_subtitle = 0x7f06008a;

    public static final int circular_progress_default_title = 0x7f06008b;

    /**
     * colorAccent at 0x7f06008c opens the color group. The nine colorBottomNavigation fields
     * follow at 0x7f06008d through 0x7f060095, then colorPrimary and colorPrimaryDark, and only
     * after them the color_ names starting at 0x7f060098.
     */
    public static final int colorAccent = 0x7f06008c;

    public static final int colorBottomNavigationAccent = 0x7f06008d;

    public static final int colorBottomNavigationActiveColored = 0x7f06008e;

    public static final int colorBottomNavigationDisable = 0x7f06008f;

    public static final int colorBottomNavigationInactive = 0x7f060090;

    public static final int colorBottomNavigationInactiveColored = 0x7f060091;

    public static final int colorBottomNavigationNotification = 0x7f060092;

    public static final int colorBottomNavigationPrimary = 0x7f060093;

    public static final int colorBottomNavigationPrimaryDark = 0x7f060094;

    public static final int colorBottomNavigationSelectedBackground = 0x7f060095;

    /**
     * Distinct from primaryColor, which sits at 0x7f06024c, 0x1b6 (438) positions later. The two
     * are unrelated ints, so comparing one against the other with == is false.
     */
    public static final int colorPrimary = 0x7f060096;

    public static final int colorPrimaryDark = 0x7f060097;

    public static final int color_anonymous_bg = 0x7f060098;

    public static final int color_bg_leave_channel = 0x7f060099;

    public static final int color_blue = 0x7f06009a;

    public static final int color_channel_error_item_title = 0x7f06009b;

    public static final int color_comment_bg_author = 0x7f06009c;

    public static final int color_comment_bg_normal = 0x7f06009d;

    public static final int color_comment_bg_self = 0x7f06009e;

    public static final int color_comment_dot = 0x7f06009f;

    public static final int color_leave_channel = 0x7f0600a0;

    public static final int color_survey_welcome_error_bg = 0x7f0600a1;

    public static final int color_switch_disabled = 0x7f0600a2;

    /**
     * The five _dark text fields here (0x7f0600a3 to 0x7f0600a7) are followed by five _light text
     * fields (0x7f0600a8 to 0x7f0600ac). Each light entry therefore equals its dark counterpart
     * plus 5; for example _pressed is 0x7f0600a7 in the dark run and 0x7f0600ac in the light run.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f0600a3;

    public static final int common_google_signin_btn_text_dark_default = 0x7f0600a4;

    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0600a5;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f0600a6;

    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0600a7;

    public static final int common_google_signin_btn_text_light = 0x7f0600a8;

    public static final int common_google_signin_btn_text_light_default = 0x7f0600a9;

    public static final int common_google_signin_btn_text_light_disabled = 0x7f0600aa;

    public static final int common_google_signin_btn_text_light_focused = 0x7f0600ab;

    public static final int common_google_signin_btn_text_light_pressed = 0x7f0600ac;

    /**
     * The _tint field closes this group at 0x7f0600ad, after both text runs, because "ti" sorts
     * after "te".
     */
    public static final int common_google_signin_btn_tint = 0x7f0600ad;

    public static final int contact_chips_bg = 0x7f0600ae;

    /**
     * Begins nineteen content fields, 0x7f0600af through contentRowTitleUnreadColor at 0x7f0600c1,
     * grouped as Comment, Details, Featured and Row in name order. The content_ strip fields
     * follow at 0x7f0600c2 and 0x7f0600c3 because '_' sorts above the uppercase letters after
     * "content".
     */
    public static final int contentCommentPostTextColor = 0x7f0600af;

    public static final int contentCommentTextColor = 0x7f0600b0;

    public static final int contentCommentTimeColor = 0x7f0600b1;

    public static final int contentCommentTitleColor = 0x7f0600b2;

    public static final int contentCommentUsernameColor = 0x7f0600b3;

    public static final int contentDetailsBodyColor = 0x7f0600b4;

    public static final int contentDetailsBooksISBNColor = 0x7f0600b5;

    public static final int contentDetailsCaptionColor = 0x7f0600b6;

    public static final int contentDetailsEventDateColor = 0x7f0600b7;

    public static final int contentDetailsEventLocationColor = 0x7f0600b8;

    public static final int contentDetailsEventPriceColor = 0x7f0600b9;

    public static final int contentDetailsTitleColor = 0x7f0600ba;

    public static final int contentFeaturedColor = 0x7f0600bb;

    public static final int contentRowBodyColor = 0x7f0600bc;

    public static final int contentRowCaptionColor = 0x7f0600bd;

    public static final int contentRowEventDateColor = 0x7f0600be;

    public static final int contentRowEventLocationColor = 0x7f0600bf;

    public static final int contentRowTitleReadColor = 0x7f0600c0;

    public static final int contentRowTitleUnreadColor = 0x7f0600c1;

    public static final int content_read_strip = 0x7f0600c2;

    public static final int content_unread_strip = 0x7f0600c3;

    public static final int cyan_300 = 0x7f0600c4;

    public static final int cyan_600 = 0x7f0600c5;

    public static final int cyan_a700 = 0x7f0600c6;

    public static final int dark_blue = 0x7f0600c7;

    public static final int dark_gray = 0x7f0600c8;

    /**
     * Six camel-case dashboard fields run from 0x7f0600c9 to 0x7f0600ce, and dashboard_heading
     * follows at 0x7f0600cf. The spellings of these names are used exactly as they stand, since
     * callers refer to them by these identifiers.
     */
    public static final int dashboardBackgroundColor = 0x7f0600c9;

    public static final int dashboardClaimedRewardsTextColor = 0x7f0600ca;

    public static final int dashboardEarnerdCountColor = 0x7f0600cb;

    public static final int dashboardEarnerdTextColor = 0x7f0600cc;

    public static final int dashboardMemberSinceColor = 0x7f0600cd;

    public static final int dashboardUsernameTextColor = 0x7f0600ce;

    public static final int dashboard_heading = 0x7f0600cf;

    public static final int date_color = 0x7f0600d0;

    /**
     * Six deep_orange_ fields, 0x7f0600d1 to 0x7f0600d6. The suffixes sort as strings, so 800
     * (0x7f0600d5) comes before a200 (0x7f0600d6) because a digit sorts below a letter.
     */
    public static final int deep_orange_200 = 0x7f0600d1;

    public static final int deep_orange_300 = 0x7f0600d2;

    public static final int deep_orange_400 = 0x7f0600d3;

    public static final int deep_orange_500 = 0x7f0600d4;

    public static final int deep_orange_800 = 0x7f0600d5;

    public static final int deep_orange_a200 = 0x7f0600d6;

    public static final int default_dot_color = 0x7f0600d7;

    public static final int default_gray = 0x7f0600d8;

    public static final int default_greeting_bg = 0x7f0600d9;

    public static final int default_selected_dot_color = 0x7f0600da;

    public static final int design_bottom_navigation_shadow_color = 0x7f0600db;

    public static final int design_box_stroke_color = 0x7f0600dc;

    /**
     * First of thirteen design_dark_default_color_ fields, 0x7f0600dd through 0x7f0600e9. The
     * design_default_color_ run that follows has the same thirteen suffixes in the same order.
     * Each entry there is the dark one plus 13: background 0xdd plus 13 gives 0xea, and surface
     * 0xe9 plus 13 gives 0xf6.
     */
    public static final int design_dark_default_color_background = 0x7f0600dd;

    public static final int design_dark_default_color_error = 0x7f0600de;

    public static final int design_dark_default_color_on_background = 0x7f0600df;

    public static final int design_dark_default_color_on_error = 0x7f0600e0;

    public static final int design_dark_default_color_on_primary = 0x7f0600e1;

    public static final int design_dark_default_color_on_secondary = 0x7f0600e2;

    public static final int design_dark_default_color_on_surface = 0x7f0600e3;

    public static final int design_dark_default_color_primary = 0x7f0600e4;

    public static final int design_dark_default_color_primary_dark = 0x7f0600e5;

    public static final int design_dark_default_color_primary_variant = 0x7f0600e6;

    public static final int design_dark_default_color_secondary = 0x7f0600e7;

    public static final int design_dark_default_color_secondary_variant = 0x7f0600e8;

    public static final int design_dark_default_color_surface = 0x7f0600e9;

    /**
     * Opens the second run of thirteen, 0x7f0600ea to 0x7f0600f6. It comes after the dark run
     * because "d" for dark sorts below "e" in "default_color" once both share the design_ and the
     * next letter.
     */
    public static final int design_default_color_background = 0x7f0600ea;

    public static final int design_default_color_error = 0x7f0600eb;

    public static final int design_default_color_on_background = 0x7f0600ec;

    public static final int design_default_color_on_error = 0x7f0600ed;

    public static final int design_default_color_on_primary = 0x7f0600ee;

    public static final int design_default_color_on_secondary = 0x7f0600ef;

    public static final int design_default_color_on_surface = 0x7f0600f0;

    public static final int design_default_color_primary = 0x7f0600f1;

    public static final int design_default_color_primary_dark = 0x7f0600f2;

    public static final int design_default_color_primary_variant = 0x7f0600f3;

    public static final int design_default_color_secondary = 0x7f0600f4;

    public static final int design_default_color_secondary_variant = 0x7f0600f5;

    public static final int design_default_color_surface = 0x7f0600f6;

    public static final int design_error = 0x7f0600f7;

    /**
     * Seven design_fab_ fields, 0x7f0600f8 to 0x7f0600fe, with the shadow fields first and the
     * stroke fields after, since "sh" sorts below "st".
     */
    public static final int design_fab_shadow_end_color = 0x7f0600f8;

    public static final int design_fab_shadow_mid_color = 0x7f0600f9;

    public static final int design_fab_shadow_start_color = 0x7f0600fa;

    public static final int design_fab_stroke_end_inner_color = 0x7f0600fb;

    public static final int design_fab_stroke_end_outer_color = 0x7f0600fc;

    public static final int design_fab_stroke_top_inner_color = 0x7f0600fd;

    public static final int design_fab_stroke_top_outer_color = 0x7f0600fe;

    public static final int design_icon_tint = 0x7f0600ff;

    /**
     * The low 16 bits carry here from 0x00ff (design_icon_tint) to 0x0100. Full-int arithmetic
     * stays consecutive across the carry. Masking only the lowest byte with & 0xFF would give 0
     * for this field, the same as the first field, so position math must use at least the low 16
     * bits. 0x100 is 256, making this the 257th field.
     */
    public static final int design_snackbar_background_color = 0x7f060100;

    public static final int dialogDescColor = 0x7f060101;

    public static final int dialog_text_color = 0x7f060102;

    public static final int dim_foreground_disabled_material_dark = 0x7f060103;

    public static final int dim_foreground_disabled_material_light = 0x7f060104;

    public static final int dim_foreground_material_dark = 0x7f060105;

    public static final int dim_foreground_material_light = 0x7f060106;

    public static final int dismiss_bg_color = 0x7f060107;

    public static final int divider_color = 0x7f060108;

    public static final int divider_list_leaders = 0x7f060109;

    public static final int divider_social_feed_item = 0x7f06010a;

    /**
     * dontHaveAccessCodeTextColor at 0x7f06010b comes after the divider_ fields and before
     * dropdown_, since "do" sorts between "di" and "dr".
     */
    public static final int dontHaveAccessCodeTextColor = 0x7f06010b;

    public static final int dropdown_background_dim = 0x7f06010c;

    public static final int dropdown_default_divider_color = 0x7f06010d;

    public static final int dropdown_default_text_color = 0x7f06010e;

    public static final int editTextUnderlineColor = 0x7f06010f;

    public static final int enterAccessCodeTextColor = 0x7f060110;

    public static final int enterCodeDialogTextColor = 0x7f060111;

    public static final int enter_key_pressed_color = 0x7f060112;

    public static final int error_color_material_dark = 0x7f060113;

    public static final int error_color_material_light = 0x7f060114;

    public static final int error_text_color = 0x7f060115;

    public static final int event_btn = 0x7f060116;

    public static final int event_maybe = 0x7f060117;

    public static final int event_no = 0x7f060118;

    public static final int event_yes = 0x7f060119;

    /**
     * Eight exo_ fields run from 0x7f06011a to 0x7f060121. The two _opacity_ black fields at the
     * start are one apart, as are the two white fields at the end.
     */
    public static final int exo_black_opacity_60 = 0x7f06011a;

    public static final int exo_black_opacity_70 = 0x7f06011b;

    public static final int exo_bottom_bar_background = 0x7f06011c;

    public static final int exo_edit_mode_background_color = 0x7f06011d;

    public static final int exo_error_message_background_color = 0x7f06011e;

    public static final int exo_styled_error_message_background = 0x7f06011f;

    public static final int exo_white = 0x7f060120;

    public static final int exo_white_opacity_70 = 0x7f060121;

    public static final int fb_blue = 0x7f060122;

    public static final int first_rank = 0x7f060123;

    public static final int foreground_material_dark = 0x7f060124;

    public static final int foreground_material_light = 0x7f060125;

    /**
     * First of thirty-five gph_ fields, 0x7f060126 through gph_white at 0x7f060148 (0x22 is 34,
     * plus one). Most come as _dark and _light pairs with the dark value one lower, for example
     * background at 0x7f06012c and 0x7f06012d.
     */
    public static final int gph_active_image_color_dark = 0x7f060126;

    public static final int gph_active_image_color_light = 0x7f060127;

    public static final int gph_active_text_color_dark = 0x7f060128;

    public static final int gph_active_text_color_light = 0x7f060129;

    public static final int gph_back_button_dark = 0x7f06012a;

    public static final int gph_back_button_light = 0x7f06012b;

    public static final int gph_background_dark = 0x7f06012c;

    public static final int gph_background_light = 0x7f06012d;

    public static final int gph_captions_background_color_dark = 0x7f06012e;

    public static final int gph_captions_background_color_light = 0x7f06012f;

    public static final int gph_channel_color_dark = 0x7f060130;

    public static final int gph_channel_color_light = 0x7f060131;

    public static final int gph_dark_grey = 0x7f060132;

    public static final int gph_dark_red = 0x7f060133;

    public static final int gph_dialog_overlay_dark = 0x7f060134;

    public static final int gph_dialog_overlay_light = 0x7f060135;

    public static final int gph_gif_details_progress_bar_bg = 0x7f060136;

    public static final int gph_handle_bar_dark = 0x7f060137;

    public static final int gph_handle_bar_light = 0x7f060138;

    public static final int gph_image_color_dark = 0x7f060139;

    public static final int gph_image_color_light = 0x7f06013a;

    public static final int gph_more_by_you_back_dark = 0x7f06013b;

    public static final int gph_more_by_you_back_light = 0x7f06013c;

    public static final int gph_purple_btn = 0x7f06013d;

    public static final int gph_purple_btn_selected = 0x7f06013e;

    public static final int gph_search_bar_background_dark = 0x7f06013f;

    public static final int gph_search_bar_background_light = 0x7f060140;

    public static final int gph_search_query_dark = 0x7f060141;

    public static final int gph_search_query_light = 0x7f060142;

    public static final int gph_suggestion_back_dark = 0x7f060143;

    public static final int gph_suggestion_back_light = 0x7f060144;

    public static final int gph_text_color_dark = 0x7f060145;

    public static final int gph_text_color_light = 0x7f060146;

    public static final int gph_transparent = 0x7f060147;

    public static final int gph_white = 0x7f060148;

    /**
     * Eleven gray fields follow, up to gray_nav_bar_bg at 0x7f060153. The separately spelled grey
     * sits at 0x7f06015b, and light_gray and light_grey at 0x7f060182 and 0x7f060183. These are
     * all different ints, so each name must be referenced as written.
     */
    public static final int gray = 0x7f060149;

    public static final int gray2 = 0x7f06014a;

    public static final int gray3 = 0x7f06014b;

    public static final int gray_50 = 0x7f06014c;

    public static final int gray_500 = 0x7f06014d;

    public static final int gray_700 = 0x7f06014e;

    public static final int gray_common = 0x7f06014f;

    public static final int gray_grid = 0x7f060150;

    public static final int gray_light = 0x7f060151;

    public static final int gray_lighter = 0x7f060152;

    public static final int gray_nav_bar_bg = 0x7f060153;

    public static final int green = 0x7f060154;

    public static final int green_400 = 0x7f060155;

    public static final int green_500 = 0x7f060156;

    public static final int green_cap = 0x7f060157;

    public static final int green_content_cap = 0x7f060158;

    public static final int green_light = 0x7f060159;

    public static final int greeting_background = 0x7f06015a;

    public static final int grey = 0x7f06015b;

    public static final int groupDetailsDialogButtonColor = 0x7f06015c;

    public static final int groupDetailsDialogDescColor = 0x7f06015d;

    public static final int groupDetailsOwnerBorderColor = 0x7f06015e;

    public static final int hashTagBackgroundColor = 0x7f06015f;

    public static final int highlighted_green = 0x7f060160;

    public static final int highlighted_text_material_dark = 0x7f060161;

    public static final int highlighted_text_material_light = 0x7f060162;

    public static final int icon_playpause_pause = 0x7f060163;

    public static final int icon_playpause_play = 0x7f060164;

    public static final int idea_green = 0x7f060165;

    public static final int image_border = 0x7f060166;

    public static final int image_border_color = 0x7f060167;

    public static final int indigo_500 = 0x7f060168;

    public static final int inputCodeDialogTextColor = 0x7f060169;

    public static final int inputFloatingLabelTextColor = 0x7f06016a;

    public static final int inputHintTextColor = 0x7f06016b;

    public static final int inputTextColor = 0x7f06016c;

    /**
     * Fourteen camel-case interaction fields span 0x7f06016d to 0x7f06017a (0x0d is 13, plus one).
     * The three interaction_ fields then take 0x7f06017b to 0x7f06017d, after them because '_'
     * sorts above uppercase.
     */
    public static final int interactionListNameColor = 0x7f06016d;

    public static final int interactionResultCorrectAnsCountColor = 0x7f06016e;

    public static final int interactionResultCorrectAnsTextColor = 0x7f06016f;

    public static final int interactionResultCorrectColor = 0x7f060170;

    public static final int interactionResultQuestionColor = 0x7f060171;

    public static final int interactionResultWrongAnsColor = 0x7f060172;

    public static final int interactionResultWrongAnsCountColor = 0x7f060173;

    public static final int interactionResultWrongAnsTextColor = 0x7f060174;

    public static final int interactionResultWrongColor = 0x7f060175;

    public static final int interactionTitleColor = 0x7f060176;

    public static final int interactionWelcomeDescTextColor = 0x7f060177;

    public static final int interactionWelcomeNextTextColor = 0x7f060178;

    public static final int interactionWelcomeTitleBgColor = 0x7f060179;

    public static final int interactionWelcomeTitleTextColor = 0x7f06017a;

    public static final int interaction_feedback_cap = 0x7f06017b;

    public static final int interaction_mandatory_bg = 0x7f06017c;

    public static final int interaction_take_button_color = 0x7f06017d;

    /**
     * The uppercase 'D' after the underscore does not affect placement relative to the next field:
     * "le" sorts below "li", so this field holds 0x7f06017e and light_blue_500 follows at
     * 0x7f06017f.
     */
    public static final int leaderboard_Description_color = 0x7f06017e;

    public static final int light_blue_500 = 0x7f06017f;

    public static final int light_blue_a400 = 0x7f060180;

    public static final int light_dark_gray = 0x7f060181;

    public static final int light_gray = 0x7f060182;

    public static final int light_grey = 0x7f060183;

    public static final int light_off_white = 0x7f060184;

    public static final int like_comment_summary = 0x7f060185;

    public static final int line_button = 0x7f060186;

    public static final int line_color = 0x7f060187;

    public static final int loading_background = 0x7f060188;

    /**
     * Seven locationDetails fields, 0x7f060189 to 0x7f06018f, come before the three locationlist
     * fields at 0x7f060190 to 0x7f060192, because 'D' (0x44) is below 'l' (0x6c).
     */
    public static final int locationDetailsAddressTextColor = 0x7f060189;

    public static final int locationDetailsDescTextColor = 0x7f06018a;

    public static final int locationDetailsDistanceTextColor = 0x7f06018b;

    public static final int locationDetailsEmailTextColor = 0x7f06018c;

    public static final int locationDetailsPhoneTextColor = 0x7f06018d;

    public static final int locationDetailsTitleBgColor = 0x7f06018e;

    public static final int locationDetailsTitleTextColor = 0x7f06018f;

    public static final int locationlistDistanceColor = 0x7f060190;

    public static final int locationlistTextColor = 0x7f060191;

    public static final int locationlistTitleColor = 0x7f060192;

    public static final int login_button_pressed = 0x7f060193;

    public static final int logout_button = 0x7f060194;

    public static final int logout_button_pressed = 0x7f060195;

    /**
     * Starts thirty-four material_ fields, running to material_timepicker_modebutton_tint at
     * 0x7f0601b7 (0x21 is 33, plus one). The material_grey_ suffixes sort as strings, not numbers:
     * _50 at 0x7f06019e falls between _300 at 0x7f06019d and _600 at 0x7f06019f, because '5' is
     * above '3' and below '6'.
     */
    public static final int material_blue_grey_800 = 0x7f060196;

    public static final int material_blue_grey_900 = 0x7f060197;

    public static final int material_blue_grey_950 = 0x7f060198;

    public static final int material_cursor_color = 0x7f060199;

    public static final int material_deep_teal_200 = 0x7f06019a;

    public static final int material_deep_teal_500 = 0x7f06019b;

    public static final int material_grey_100 = 0x7f06019c;

    public static final int material_grey_300 = 0x7f06019d;

    public static final int material_grey_50 = 0x7f06019e;

    public static final int material_grey_600 = 0x7f06019f;

    public static final int material_grey_800 = 0x7f0601a0;

    public static final int material_grey_850 = 0x7f0601a1;

    public static final int material_grey_900 = 0x7f0601a2;

    public static final int material_on_background_disabled = 0x7f0601a3;

    public static final int material_on_background_emphasis_high_type = 0x7f0601a4;

    public static final int material_on_background_emphasis_medium = 0x7f0601a5;

    public static final int material_on_primary_disabled = 0x7f0601a6;

    public static final int material_on_primary_emphasis_high_type = 0x7f0601a7;

    public static final int material_on_primary_emphasis_medium = 0x7f0601a8;

    public static final int material_on_surface_disabled = 0x7f0601a9;

    public static final int material_on_surface_emphasis_high_type = 0x7f0601aa;

    public static final int material_on_surface_emphasis_medium = 0x7f0601ab;

    public static final int material_on_surface_stroke = 0x7f0601ac;

    /**
     * Six material_slider_ fields, 0x7f0601ad to 0x7f0601b2, ordered active, halo, inactive, thumb
     * by their suffixes.
     */
    public static final int material_slider_active_tick_marks_color = 0x7f0601ad;

    public static final int material_slider_active_track_color = 0x7f0601ae;

    public static final int material_slider_halo_color = 0x7f0601af;

    public static final int material_slider_inactive_tick_marks_color = 0x7f0601b0;

    public static final int material_slider_inactive_track_color = 0x7f0601b1;

    public static final int material_slider_thumb_color = 0x7f0601b2;

    public static final int material_timepicker_button_background = 0x7f0601b3;

    public static final int material_timepicker_button_stroke = 0x7f0601b4;

    public static final int material_timepicker_clock_text_color = 0x7f0601b5;

    public static final int material_timepicker_clockface = 0x7f0601b6;

    public static final int material_timepicker_modebutton_tint = 0x7f0601b7;

    /**
     * Seven md_ fields, 0x7f0601b8 to 0x7f0601be. They come before mdtp_ because '_' (0x5f) is
     * below 't' (0x74).
     */
    public static final int md_btn_selected = 0x7f0601b8;

    public static final int md_btn_selected_dark = 0x7f0601b9;

    public static final int md_disabled_text_dark_theme = 0x7f0601ba;

    public static final int md_disabled_text_light_theme = 0x7f0601bb;

    public static final int md_divider_dark_theme = 0x7f0601bc;

    public static final int md_divider_light_theme = 0x7f0601bd;

    public static final int md_list_item_textcolor = 0x7f0601be;

    /**
     * First of forty-one mdtp_ fields, ending at mdtp_white at 0x7f0601e7 (0x28 is 40, plus one).
     * Where a name has a _dark_theme partner, the partner is the very next value, for example
     * date_picker_month_day at 0x7f0601cc and its dark_theme form at 0x7f0601cd.
     */
    public static final int mdtp_accent_color = 0x7f0601bf;

    public static final int mdtp_accent_color_dark = 0x7f0601c0;

    public static final int mdtp_accent_color_focused = 0x7f0601c1;

    public static final int mdtp_ampm_text_color = 0x7f0601c2;

    public static final int mdtp_background_color = 0x7f0601c3;

    public static final int mdtp_button_color = 0x7f0601c4;

    public static final int mdtp_button_selected = 0x7f0601c5;

    public static final int mdtp_calendar_header = 0x7f0601c6;

    public static final int mdtp_calendar_selected_date_text = 0x7f0601c7;

    public static final int mdtp_circle_background = 0x7f0601c8;

    public static final int mdtp_circle_background_dark_theme = 0x7f0601c9;

    public static final int mdtp_circle_color = 0x7f0601ca;

    public static final int mdtp_dark_gray = 0x7f0601cb;

    public static final int mdtp_date_picker_month_day = 0x7f0601cc;

    public static final int mdtp_date_picker_month_day_dark_theme = 0x7f0601cd;

    public static final int mdtp_date_picker_selector = 0x7f0601ce;

    public static final int mdtp_date_picker_text_disabled = 0x7f0601cf;

    public static final int mdtp_date_picker_text_disabled_dark_theme = 0x7f0601d0;

    public static final int mdtp_date_picker_text_highlighted = 0x7f0601d1;

    public static final int mdtp_date_picker_text_highlighted_dark_theme = 0x7f0601d2;

    public static final int mdtp_date_picker_text_normal = 0x7f0601d3;

    public static final int mdtp_date_picker_text_normal_dark_theme = 0x7f0601d4;

    public static final int mdtp_date_picker_view_animator = 0x7f0601d5;

    public static final int mdtp_date_picker_view_animator_dark_theme = 0x7f0601d6;

    public static final int mdtp_date_picker_year_selector = 0x7f0601d7;

    public static final int mdtp_done_disabled_dark = 0x7f0601d8;

    public static final int mdtp_done_text_color = 0x7f0601d9;

    public static final int mdtp_done_text_color_dark = 0x7f0601da;

    public static final int mdtp_done_text_color_dark_disabled = 0x7f0601db;

    public static final int mdtp_done_text_color_dark_normal = 0x7f0601dc;

    public static final int mdtp_done_text_color_disabled = 0x7f0601dd;

    public static final int mdtp_done_text_color_normal = 0x7f0601de;

    public static final int mdtp_light_gray = 0x7f0601df;

    public static final int mdtp_line_background = 0x7f0601e0;

    public static final int mdtp_line_dark = 0x7f0601e1;

    public static final int mdtp_neutral_pressed = 0x7f0601e2;

    public static final int mdtp_numbers_text_color = 0x7f0601e3;

    public static final int mdtp_red = 0x7f0601e4;

    public static final int mdtp_red_focused = 0x7f0601e5;

    public static final int mdtp_transparent_black = 0x7f0601e6;

    public static final int mdtp_white = 0x7f0601e7;

    public static final int mention_selected = 0x7f0601e8;

    public static final int mention_unselected = 0x7f0601e9;

    public static final int mention_username_color = 0x7f0601ea;

    public static final int menuTextColor = 0x7f0601eb;

    public static final int menu_cap = 0x7f0601ec;

    public static final int message_input_bg = 0x7f0601ed;

    public static final int message_selection_bg = 0x7f0601ee;

    /**
     * Eight milestone_ fields, 0x7f0601ef to 0x7f0601f6. Within each topic the _border_color field
     * is one below the plain _color field, because "b" sorts below "c".
     */
    public static final int milestone_anniversary_border_color = 0x7f0601ef;

    public static final int milestone_anniversary_color = 0x7f0601f0;

    public static final int milestone_birthdays_border_color = 0x7f0601f1;

    public static final int milestone_birthdays_color = 0x7f0601f2;

    public static final int milestone_new_hires_border_color = 0x7f0601f3;

    public static final int milestone_new_hires_color = 0x7f0601f4;

    public static final int milestone_tasks_border_color = 0x7f0601f5;

    public static final int milestone_tasks_color = 0x7f0601f6;

    /**
     * Opens fifty-one mtrl_ fields, ending at mtrl_textinput_hovered_box_stroke_color at
     * 0x7f060229 (0x32 is 50, plus one). The low 16 bits cross another byte boundary inside this
     * run, from 0x01ff on mtrl_btn_text_btn_ripple_color to 0x0200 on the field after it.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0601f7;

    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0601f8;

    public static final int mtrl_bottom_nav_item_tint = 0x7f0601f9;

    public static final int mtrl_bottom_nav_ripple_color = 0x7f0601fa;

    public static final int mtrl_btn_bg_color_selector = 0x7f0601fb;

    public static final int mtrl_btn_ripple_color = 0x7f0601fc;

    public static final int mtrl_btn_stroke_color_selector = 0x7f0601fd;

    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0601fe;

    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0601ff;

    /**
     * At 0x7f060200, the lowest byte is 0, as it is for design_snackbar_background_color and the
     * first field. Only the low 16 bits (0x0200, 0x0100, 0x0000) tell the three apart.
     */
    public static final int mtrl_btn_text_color_disabled = 0x7f060200;

    public static final int mtrl_btn_text_color_selector = 0x7f060201;

    public static final int mtrl_btn_transparent_bg_color = 0x7f060202;

    public static final int mtrl_calendar_item_stroke_color = 0x7f060203;

    public static final int mtrl_calendar_selected_range = 0x7f060204;

    public static final int mtrl_card_view_foreground = 0x7f060205;

    public static final int mtrl_card_view_ripple = 0x7f060206;

    public static final int mtrl_chip_background_color = 0x7f060207;

    public static final int mtrl_chip_close_icon_tint = 0x7f060208;

    public static final int mtrl_chip_surface_color = 0x7f060209;

    public static final int mtrl_chip_text_color = 0x7f06020a;

    public static final int mtrl_choice_chip_background_color = 0x7f06020b;

    public static final int mtrl_choice_chip_ripple_color = 0x7f06020c;

    public static final int mtrl_choice_chip_text_color = 0x7f06020d;

    public static final int mtrl_error = 0x7f06020e;

    public static final int mtrl_fab_bg_color_selector = 0x7f06020f;

    public static final int mtrl_fab_icon_text_color_selector = 0x7f060210;

    public static final int mtrl_fab_ripple_color = 0x7f060211;

    public static final int mtrl_filled_background_color = 0x7f060212;

    public static final int mtrl_filled_icon_tint = 0x7f060213;

    public static final int mtrl_filled_stroke_color = 0x7f060214;

    public static final int mtrl_indicator_text_color = 0x7f060215;

    public static final int mtrl_navigation_item_background_color = 0x7f060216;

    public static final int mtrl_navigation_item_icon_tint = 0x7f060217;

    public static final int mtrl_navigation_item_text_color = 0x7f060218;

    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060219;

    public static final int mtrl_on_surface_ripple_color = 0x7f06021a;

    public static final int mtrl_outlined_icon_tint = 0x7f06021b;

    public static final int mtrl_outlined_stroke_color = 0x7f06021c;

    public static final int mtrl_popupmenu_overlay_color = 0x7f06021d;

    public static final int mtrl_scrim_color = 0x7f06021e;

    public static final int mtrl_tabs_colored_ripple_color = 0x7f06021f;

    public static final int mtrl_tabs_icon_color_selector = 0x7f060220;

    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060221;

    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060222;

    public static final int mtrl_tabs_ripple_color = 0x7f060223;

    public static final int mtrl_text_btn_text_color_selector = 0x7f060224;

    public static final int mtrl_textinput_default_box_stroke_color = 0x7f060225;

    public static final int mtrl_textinput_disabled_color = 0x7f060226;

    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060227;

    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060228;

    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060229;

    public static final int navigation_bar_blue = 0x7f06022a;

    public static final int navigation_color_active = 0x7f06022b;

    public static final int navigation_color_inactive = 0x7f06022c;

    public static final int new_bg_featured_color = 0x7f06022d;

    public static final int new_bg_points_color = 0x7f06022e;

    /**
     * Five notification_ fields, 0x7f06022f to 0x7f060233, follow the two new_bg_ fields at
     * 0x7f06022d and 0x7f06022e, because "no" sorts after "ne".
     */
    public static final int notification_action_color_filter = 0x7f06022f;

    public static final int notification_icon_bg_color = 0x7f060230;

    public static final int notification_material_background_media_default_color = 0x7f060231;

    public static final int notification_selection_bar_color = 0x7f060232;

    public static final int notification_unread_color = 0x7f060233;

    public static final int off_black = 0x7f060234;

    public static final int off_gray = 0x7f060235;

    public static final int off_white = 0x7f060236;

    public static final int off_white_details = 0x7f060237;

    public static final int opaque_blue = 0x7f060238;

    public static final int opaque_white = 0x7f060239;

    public static final int orange = 0x7f06023a;

    public static final int orange_button_places = 0x7f06023b;

    public static final int orange_button_places_pressed = 0x7f06023c;

    public static final int own_comment_color = 0x7f06023d;

    public static final int pastel_blue = 0x7f06023e;

    public static final int pink_a200 = 0x7f06023f;

    public static final int placeholder_bg = 0x7f060240;

    /**
     * point_color at 0x7f060241 comes before the five camel-case points fields (0x7f060242 to
     * 0x7f060246), because '_' (0x5f) is below 's' (0x73) after the shared "point".
     */
    public static final int point_color = 0x7f060241;

    public static final int pointsBgColor = 0x7f060242;

    public static final int pointsColor = 0x7f060243;

    public static final int pointsCongratsTextColor = 0x7f060244;

    public static final int pointsTextColor = 0x7f060245;

    public static final int pointsYouEarnedTextColor = 0x7f060246;

    public static final int postStoryAttachTextColor = 0x7f060247;

    public static final int postStoryBgColor = 0x7f060248;

    public static final int postStoryInputTextColor = 0x7f060249;

    public static final int postedby_date_color = 0x7f06024a;

    public static final int preference_fallback_accent_color = 0x7f06024b;

    public static final int primaryColor = 0x7f06024c;

    /**
     * Eight primary_ material fields, 0x7f06024d to 0x7f060254, form dark and light pairs with the
     * light value one higher. For example primary_text_default_material_dark is 0x7f060251 and its
     * light form is 0x7f060252.
     */
    public static final int primary_dark_material_dark = 0x7f06024d;

    public static final int primary_dark_material_light = 0x7f06024e;

    public static final int primary_material_dark = 0x7f06024f;

    public static final int primary_material_light = 0x7f060250;

    public static final int primary_text_default_material_dark = 0x7f060251;

    public static final int primary_text_default_material_light = 0x7f060252;

    public static final int primary_text_disabled_material_dark = 0x7f060253;

    public static final int primary_text_disabled_material_light = 0x7f060254;

    public static final int problem_orang = 0x7f060255;

    public static final int profile_title_background = 0x7f060256;

    public static final int progress_bar_background = 0x7f060257;

    public static final int progress_bar_color = 0x7f060258;

    public static final int progress_color = 0x7f060259;

    public static final int provideGroupNamePhotoTextColor = 0x7f06025a;

    public static final int public_blue = 0x7f06025b;

    public static final int purple_200 = 0x7f06025c;

    public static final int radio_button_selected_color = 0x7f06025d;

    public static final int radio_button_unselected_color = 0x7f06025e;

    public static final int radiobutton_themeable_attribute_color = 0x7f06025f;

    public static final int read_feed_cap = 0x7f060260;

    public static final int recognised_userlist = 0x7f060261;

    public static final int recognition_card_backround_color = 0x7f060262;

    /**
     * The five numbered forms that follow equal this field's value plus their suffix digit. For
     * example the 3 form is 0x7f060263 plus 3, which is 0x7f060266. That equality holds only
     * because the names happen to sort in digit order right after the bare name.
     */
    public static final int recognized_backround_color = 0x7f060263;

    public static final int recognized_backround_color1 = 0x7f060264;

    public static final int recognized_backround_color2 = 0x7f060265;

    public static final int recognized_backround_color3 = 0x7f060266;

    public static final int recognized_backround_color4 = 0x7f060267;

    public static final int recognized_backround_color5 = 0x7f060268;

    public static final int red = 0x7f060269;

    public static final int red_500 = 0x7f06026a;

    public static final int red_a400 = 0x7f06026b;

    public static final int red_rewards = 0x7f06026c;

    public static final int redeemDialogCodeTextColor = 0x7f06026d;

    public static final int redeemDialogTapTextColor = 0x7f06026e;

    public static final int redeemDialogTitleTextColor = 0x7f06026f;

    public static final int redeemDialogUseCodeTextColor = 0x7f060270;

    public static final int referral_cap = 0x7f060271;

    public static final int requestAccessCodeTextColor = 0x7f060272;

    public static final int request_one_pressed = 0x7f060273;

    /**
     * Three rewardTab fields (0x7f060274 to 0x7f060276) come before reward_colour at 0x7f060277,
     * which comes before the five rewards fields starting at 0x7f060278. Uppercase sorts below
     * '_', and '_' sorts below 's'.
     */
    public static final int rewardTabBackgroundColor = 0x7f060274;

    public static final int rewardTabSelectedTextColor = 0x7f060275;

    public static final int rewardTabUnseelectedTextColor = 0x7f060276;

    public static final int reward_colour = 0x7f060277;

    public static final int rewardsClaimButtonTextColor = 0x7f060278;

    public static final int rewardsDescTextColor = 0x7f060279;

    public static final int rewardsPointsColor = 0x7f06027a;

    public static final int rewardsPointsTextColor = 0x7f06027b;

    public static final int rewardsTitleTextColor = 0x7f06027c;

    public static final int rippleEffectMaskColor = 0x7f06027d;

    public static final int rippleEffectWaveColor = 0x7f06027e;

    public static final int ripple_material_dark = 0x7f06027f;

    public static final int ripple_material_light = 0x7f060280;

    public static final int scanner_cap = 0x7f060281;

    public static final int second_rank = 0x7f060282;

    public static final int secondary_text_default_material_dark = 0x7f060283;

    public static final int secondary_text_default_material_light = 0x7f060284;

    public static final int secondary_text_disabled_material_dark = 0x7f060285;

    public static final int secondary_text_disabled_material_light = 0x7f060286;

    public static final int seekbar_thumb_tint_color = 0x7f060287;

    public static final int selcted_gray = 0x7f060288;

    public static final int selectorPrimary = 0x7f060289;

    public static final int semi_transparent = 0x7f06028a;

    public static final int semi_transparent_black = 0x7f06028b;

    public static final int settingMenuTextColor = 0x7f06028c;

    public static final int shadow_color = 0x7f06028d;

    public static final int show_more_recognition = 0x7f06028e;

    public static final int skyblue = 0x7f06028f;

    public static final int socialFeedLikeCommentCountColor = 0x7f060290;

    public static final int social_channel_colour = 0x7f060291;

    public static final int social_channel_join_bg = 0x7f060292;

    public static final int social_feed_button_color_new = 0x7f060293;

    public static final int social_feed_date_color = 0x7f060294;

    public static final int social_feed_date_color_new = 0x7f060295;

    public static final int social_feed_username_color = 0x7f060296;

    public static final int social_feed_username_color_new = 0x7f060297;

    public static final int social_filter_background_color = 0x7f060298;

    public static final int social_recent_filter_background_color = 0x7f060299;

    public static final int sort_filter_text_color = 0x7f06029a;

    public static final int splash_background_color = 0x7f06029b;

    public static final int stroke_color = 0x7f06029c;

    public static final int subheadTextColor = 0x7f06029d;

    public static final int survey_title_background = 0x7f06029e;

    /**
     * Eight switch_ fields span 0x7f06029f to 0x7f0602a6, with switch_check first and
     * switch_uncheck last, and the six switch_thumb_ pairs in dark-then-light order between them.
     */
    public static final int switch_check = 0x7f06029f;

    public static final int switch_thumb_disabled_material_dark = 0x7f0602a0;

    public static final int switch_thumb_disabled_material_light = 0x7f0602a1;

    public static final int switch_thumb_material_dark = 0x7f0602a2;

    public static final int switch_thumb_material_light = 0x7f0602a3;

    public static final int switch_thumb_normal_material_dark = 0x7f0602a4;

    public static final int switch_thumb_normal_material_light = 0x7f0602a5;

    public static final int switch_uncheck = 0x7f0602a6;

    public static final int teal_100 = 0x7f0602a7;

    public static final int teal_200 = 0x7f0602a8;

    public static final int teal_400 = 0x7f0602a9;

    public static final int teal_500 = 0x7f0602aa;

    public static final int teal_a700 = 0x7f0602ab;

    public static final int termOfServiceTextColor = 0x7f0602ac;

    public static final int termOfServiceTitleColor = 0x7f0602ad;

    /**
     * The two test_mtrl_calendar_ fields, 0x7f0602ae and 0x7f0602af, are ordinary constants like
     * the rest and count toward the 760. They come before textHintColor because "tes" sorts below
     * "tex".
     */
    public static final int test_mtrl_calendar_day = 0x7f0602ae;

    public static final int test_mtrl_calendar_day_selected = 0x7f0602af;

    public static final int textHintColor = 0x7f0602b0;

    public static final int textPrimaryColor = 0x7f0602b1;

    /**
     * Fourteen text_color fields run from 0x7f0602b2 to text_color_white at 0x7f0602bf. The two
     * camel-case text fields just above sort first because 'H' and 'P' are below '_'.
     */
    public static final int text_color = 0x7f0602b2;

    public static final int text_color_black = 0x7f0602b3;

    public static final int text_color_dark_grey = 0x7f0602b4;

    public static final int text_color_green = 0x7f0602b5;

    public static final int text_color_light = 0x7f0602b6;

    public static final int text_color_light_grey = 0x7f0602b7;

    public static final int text_color_link = 0x7f0602b8;

    public static final int text_color_link_preview_description = 0x7f0602b9;

    public static final int text_color_link_preview_title = 0x7f0602ba;

    public static final int text_color_medium_dark_grey = 0x7f0602bb;

    public static final int text_color_medium_grey = 0x7f0602bc;

    public static final int text_color_primary = 0x7f0602bd;

    public static final int text_color_username = 0x7f0602be;

    public static final int text_color_white = 0x7f0602bf;

    public static final int text_gray = 0x7f0602c0;

    public static final int third_rank = 0x7f0602c1;

    public static final int titleTextColor = 0x7f0602c2;

    public static final int title_color = 0x7f0602c3;

    public static final int tooltip_background_dark = 0x7f0602c4;

    public static final int tooltip_background_light = 0x7f0602c5;

    public static final int translucent_blue = 0x7f0602c6;

    public static final int transparency_color = 0x7f0602c7;

    /**
     * transparent at 0x7f0602c8 is followed by transparent_black and six numbered
     * transparent_black_ fields (0x7f0602ca to 0x7f0602cf). transparent_black_greetings comes next
     * at 0x7f0602d0, because a digit sorts below 'g'.
     */
    public static final int transparent = 0x7f0602c8;

    public static final int transparent_black = 0x7f0602c9;

    public static final int transparent_black_25 = 0x7f0602ca;

    public static final int transparent_black_50 = 0x7f0602cb;

    public static final int transparent_black_60 = 0x7f0602cc;

    public static final int transparent_black_70 = 0x7f0602cd;

    public static final int transparent_black_80 = 0x7f0602ce;

    public static final int transparent_black_90 = 0x7f0602cf;

    public static final int transparent_black_greetings = 0x7f0602d0;

    public static final int transparent_dark_gray = 0x7f0602d1;

    public static final int transparent_gray_50 = 0x7f0602d2;

    public static final int transparent_light_gray = 0x7f0602d3;

    public static final int typeGroupNameTextColor = 0x7f0602d4;

    public static final int uncheck_color = 0x7f0602d5;

    public static final int unified_background = 0x7f0602d6;

    public static final int unread_bg = 0x7f0602d7;

    public static final int unread_fg = 0x7f0602d8;

    public static final int usernamecolor = 0x7f0602d9;

    public static final int version_text_color = 0x7f0602da;

    public static final int video_buffering_indicator = 0x7f0602db;

    public static final int view_divider_color = 0x7f0602dc;

    public static final int viewpager_bg_color = 0x7f0602dd;

    /**
     * white at 0x7f0602de and white_selected at 0x7f0602df are distinct values. A check against
     * one does not match the other.
     */
    public static final int white = 0x7f0602de;

    public static final int white_selected = 0x7f0602df;

    /**
     * Twelve wish_ fields run from 0x7f0602e0 to wish_tasks_color at 0x7f0602eb. The aniversary
     * and anniversary spellings are separate constants with separate values (0x7f0602e0 and
     * 0x7f0602e2).
     */
    public static final int wish_aniversary = 0x7f0602e0;

    public static final int wish_aniversary_wave = 0x7f0602e1;

    public static final int wish_anniversary_color = 0x7f0602e2;

    public static final int wish_bg = 0x7f0602e3;

    public static final int wish_birthday = 0x7f0602e4;

    public static final int wish_birthday_wave = 0x7f0602e5;

    public static final int wish_birthdays_color = 0x7f0602e6;

    public static final int wish_new_hire = 0x7f0602e7;

    public static final int wish_new_hire_wave = 0x7f0602e8;

    public static final int wish_new_hires_color = 0x7f0602e9;

    public static final int wish_stripe_bg = 0x7f0602ea;

    public static final int wish_tasks_color = 0x7f0602eb;

    public static final int wrong_ans = 0x7f0602ec;

    public static final int yellow = 0x7f0602ed;

    /**
     * Ten zxing_ fields close the class, running from 0x7f0602ee to 0x7f0602f7. The five custom_
     * forms sort before the five plain ones, because "c" sorts below "p", "r", "s", "t" and "v".
     */
    public static final int zxing_custom_possible_result_points = 0x7f0602ee;

    public static final int zxing_custom_result_view = 0x7f0602ef;

    public static final int zxing_custom_viewfinder_laser = 0x7f0602f0;

    public static final int zxing_custom_viewfinder_mask = 0x7f0602f1;

    public static final int zxing_possible_result_points = 0x7f0602f2;

    public static final int zxing_result_view = 0x7f0602f3;

    public static final int zxing_status_text = 0x7f0602f4;

    public static final int zxing_transparent = 0x7f0602f5;

    public static final int zxing_viewfinder_laser = 0x7f0602f6;

    /**
     * Highest value, 0x7f0602f7, whose low bits give 759, so this is the 760th field. It stays far
     * below Integer.MAX_VALUE (0x7fffffff), so every value is a positive int. A new name sorted
     * into the middle needs every later literal renumbered by hand to keep the one-per-field run.
     */
    public static final int zxing_viewfinder_mask = 0x7f0602f7;

}
