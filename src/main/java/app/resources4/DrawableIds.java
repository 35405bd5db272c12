/*
 * Holds a fixed table of named int constants, one per drawable name. Other code reads each one by
 * name, as DrawableIds.<name>, and passes it on wherever an int id is expected. Nothing is
 * computed at run time, no state changes, and the order of use does not matter. The values rise
 * with declaration order from 2131231013 to 2131232197, so no two constants share a value, and any
 * of them can serve as a switch label or a map key without a collision.
 */
package app.resources4;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but nothing here needs an instance because every field is static. Each
 * field is a public static final int with a literal initializer, which makes it a compile-time
 * constant: the compiler copies the number into every class that reads it. A changed value
 * therefore reaches those classes only after they are recompiled as well.
 */
public final class DrawableIds {
    /**
     * The abc_ names run from 2131231013 here to 2131231098 at abc_vector_test, one apart in
     * declaration order. Never add two ids together as ints. For example, 2131231013 + 2131231014
     * = 4262462027, which is above Integer.MAX_VALUE (2147483647), so the sum wraps to -32505269.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231013;

    public static final int abc_action_bar_item_background_material = 2131231014;

    public static final int abc_btn_borderless_material = 2131231015;

    public static final int abc_btn_check_material = 2131231016;

    public static final int abc_btn_check_material_anim = 2131231017;

    /**
     * The suffixes _000 and _015 differ by 15, but the ids are 2131231018 and 2131231019, only 1
     * apart. A numeric suffix in a name says nothing about the value, so look each id up by its
     * full name rather than deriving it from a sibling.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231018;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131231019;

    public static final int abc_btn_colored_material = 2131231020;

    public static final int abc_btn_default_mtrl_shape = 2131231021;

    public static final int abc_btn_radio_material = 2131231022;

    public static final int abc_btn_radio_material_anim = 2131231023;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231024;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231025;

    /**
     * The suffixes _00001 and _00012 sit on consecutive ids, 2131231026 and 2131231027. This is
     * another case where the digits in a name do not track the distance between values.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231026;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231027;

    public static final int abc_cab_background_internal_bg = 2131231028;

    public static final int abc_cab_background_top_material = 2131231029;

    public static final int abc_cab_background_top_mtrl_alpha = 2131231030;

    public static final int abc_control_background_material = 2131231031;

    public static final int abc_dialog_material_background = 2131231032;

    public static final int abc_edit_text_material = 2131231033;

    /**
     * The abc_ic_ names fill 2131231034 to 2131231052. Within the star icons, each half variant is
     * three above the full variant of the same size. For example, abc_ic_star_black_16dp is
     * 2131231046 and abc_ic_star_half_black_16dp is 2131231049. That spacing holds only because
     * the three full sizes are declared together ahead of the three half sizes.
     */
    public static final int abc_ic_ab_back_material = 2131231034;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231035;

    public static final int abc_ic_clear_material = 2131231036;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231037;

    public static final int abc_ic_go_search_api_material = 2131231038;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231039;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231040;

    public static final int abc_ic_menu_overflow_material = 2131231041;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231042;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231043;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131231044;

    public static final int abc_ic_search_api_material = 2131231045;

    public static final int abc_ic_star_black_16dp = 2131231046;

    public static final int abc_ic_star_black_36dp = 2131231047;

    public static final int abc_ic_star_black_48dp = 2131231048;

    public static final int abc_ic_star_half_black_16dp = 2131231049;

    public static final int abc_ic_star_half_black_36dp = 2131231050;

    public static final int abc_ic_star_half_black_48dp = 2131231051;

    public static final int abc_ic_voice_search_api_material = 2131231052;

    /**
     * The holo names come in dark and light pairs, with dark declared first and light exactly one
     * higher. For example, abc_item_background_holo_dark is 2131231053 and
     * abc_item_background_holo_light is 2131231054. The same holds for list_pressed
     * (2131231059/2131231060) and for the three list_selector pairs from 2131231061 to 2131231066.
     */
    public static final int abc_item_background_holo_dark = 2131231053;

    public static final int abc_item_background_holo_light = 2131231054;

    public static final int abc_list_divider_material = 2131231055;

    public static final int abc_list_divider_mtrl_alpha = 2131231056;

    public static final int abc_list_focused_holo = 2131231057;

    public static final int abc_list_longpressed_holo = 2131231058;

    public static final int abc_list_pressed_holo_dark = 2131231059;

    public static final int abc_list_pressed_holo_light = 2131231060;

    public static final int abc_list_selector_background_transition_holo_dark = 2131231061;

    public static final int abc_list_selector_background_transition_holo_light = 2131231062;

    public static final int abc_list_selector_disabled_holo_dark = 2131231063;

    public static final int abc_list_selector_disabled_holo_light = 2131231064;

    public static final int abc_list_selector_holo_dark = 2131231065;

    public static final int abc_list_selector_holo_light = 2131231066;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231067;

    public static final int abc_popup_background_mtrl_mult = 2131231068;

    /**
     * The three rating bar ids, indicator, plain and small, are 2131231069, 2131231070 and
     * 2131231071. They are separate values, so a check for any rating bar background must list all
     * three rather than test a single constant.
     */
    public static final int abc_ratingbar_indicator_material = 2131231069;

    public static final int abc_ratingbar_material = 2131231070;

    public static final int abc_ratingbar_small_material = 2131231071;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231072;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231073;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231074;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131231075;

    public static final int abc_scrubber_track_mtrl_alpha = 2131231076;

    public static final int abc_seekbar_thumb_material = 2131231077;

    public static final int abc_seekbar_tick_mark_material = 2131231078;

    public static final int abc_seekbar_track_material = 2131231079;

    public static final int abc_spinner_mtrl_am_alpha = 2131231080;

    public static final int abc_spinner_textfield_background_material = 2131231081;

    public static final int abc_switch_thumb_material = 2131231082;

    public static final int abc_switch_track_mtrl_alpha = 2131231083;

    public static final int abc_tab_indicator_material = 2131231084;

    public static final int abc_tab_indicator_mtrl_alpha = 2131231085;

    public static final int abc_text_cursor_material = 2131231086;

    /**
     * The six text select handles run left, middle, right, each with dark before light, over
     * 2131231087 to 2131231092. The light variant of a side is always the dark one plus 1. For
     * example, middle dark is 2131231089 and middle light is 2131231090.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 2131231087;

    public static final int abc_text_select_handle_left_mtrl_light = 2131231088;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131231089;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131231090;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131231091;

    public static final int abc_text_select_handle_right_mtrl_light = 2131231092;

    /**
     * The abc_textfield names cover 2131231093 to 2131231097. The two search variants, activated
     * and default, sit at 2131231095 and 2131231096, between the plain pair and
     * abc_textfield_search_material.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131231093;

    public static final int abc_textfield_default_mtrl_alpha = 2131231094;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231095;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131231096;

    public static final int abc_textfield_search_material = 2131231097;

    public static final int abc_vector_test = 2131231098;

    /**
     * After abc_vector_test (2131231098), the acknowledge names continue the count with no jump.
     * acknowledge_drawable is 2131231099, acknowledged_detail_drawable is 2131231100 and
     * acknowledged_drawable is 2131231101, so the detail id sits below the plain one.
     */
    public static final int acknowledge_drawable = 2131231099;

    public static final int acknowledged_detail_drawable = 2131231100;

    public static final int acknowledged_drawable = 2131231101;

    public static final int add_person = 2131231102;

    public static final int add_photo = 2131231103;

    /**
     * The album_ names are contiguous from album_abc_spinner_white at 2131231104 to
     * album_rectangle_border at 2131231119. The play, pause, record and stop icons are distinct
     * values in the middle of that run (2131231112 to 2131231116).
     */
    public static final int album_abc_spinner_white = 2131231104;

    public static final int album_ic_crop_icon = 2131231105;

    public static final int album_ic_crop_video_icon = 2131231106;

    public static final int album_ic_cross_icon = 2131231107;

    public static final int album_ic_delete = 2131231108;

    public static final int album_ic_eye_white = 2131231109;

    public static final int album_ic_image_camera_white = 2131231110;

    public static final int album_ic_mic_icon = 2131231111;

    public static final int album_ic_pause_icon = 2131231112;

    public static final int album_ic_play_icon = 2131231113;

    public static final int album_ic_play_primary = 2131231114;

    public static final int album_ic_record_icon = 2131231115;

    public static final int album_ic_stop_icon = 2131231116;

    public static final int album_ic_tick_icon = 2131231117;

    public static final int album_ic_video_camera_white = 2131231118;

    public static final int album_rectangle_border = 2131231119;

    public static final int anniversaryimg = 2131231120;

    /**
     * app_icon is 2131231121 and arrow on the next line is 2131231123, so no constant here holds
     * 2131231122. A range test such as first <= id && id <= last would accept that number even
     * though no name maps to it. Compare against the named constants instead.
     */
    public static final int app_icon = 2131231121;

    public static final int arrow = 2131231123;

    public static final int arrow_left_up_icon = 2131231124;

    public static final int arrow_vector = 2131231125;

    public static final int attachment = 2131231126;

    /**
     * The two password animation ids are adjacent: avd_hide_password is 2131231127 and
     * avd_show_password is 2131231128. Code that swaps between them must name both; negating or
     * toggling a bit on one will not produce the other.
     */
    public static final int avd_hide_password = 2131231127;

    public static final int avd_show_password = 2131231128;

    public static final int b_drawable = 2131231129;

    public static final int back_layout_event = 2131231130;

    public static final int back_recognition_users = 2131231131;

    public static final int backgound_bottom_sheet = 2131231132;

    /**
     * The background_ names form an unbroken run of eleven values, 2131231133 through 2131231143.
     * badge_attach_message_time follows at 2131231144, just before the bg_ names begin.
     */
    public static final int background_attachment_circle = 2131231133;

    public static final int background_badge_count = 2131231134;

    public static final int background_chat_url_preview = 2131231135;

    public static final int background_error_media_progress_bar = 2131231136;

    public static final int background_group_owner = 2131231137;

    public static final int background_media_progress_bar = 2131231138;

    public static final int background_recognition_userview = 2131231139;

    public static final int background_retry = 2131231140;

    public static final int background_scroll_circle = 2131231141;

    public static final int background_toast = 2131231142;

    public static final int background_url_preview = 2131231143;

    public static final int badge_attach_message_time = 2131231144;

    /**
     * The bg_ names span 2131231145 to 2131231181. The numbered layer sets are separate groups:
     * bg_anni_layer1 to 3 are 2131231145 to 2131231147, while bg_layer1 and bg_layer2 are
     * 2131231167 and 2131231168. A layer number alone does not select a single id.
     */
    public static final int bg_anni_layer1 = 2131231145;

    public static final int bg_anni_layer2 = 2131231146;

    public static final int bg_anni_layer3 = 2131231147;

    public static final int bg_anniversary = 2131231148;

    public static final int bg_anniversary_text = 2131231149;

    public static final int bg_anonymous = 2131231150;

    public static final int bg_birthday = 2131231151;

    public static final int bg_blue_border = 2131231152;

    public static final int bg_blue_border_interaction_button = 2131231153;

    public static final int bg_blue_dotted_border = 2131231154;

    public static final int bg_bottom_oval = 2131231155;

    public static final int bg_bottom_sheet_dialog_fragment = 2131231156;

    public static final int bg_btn_interaction_start = 2131231157;

    public static final int bg_circular_red = 2131231158;

    public static final int bg_darkgray_border = 2131231159;

    public static final int bg_dashed_border = 2131231160;

    public static final int bg_gray_border = 2131231161;

    public static final int bg_interaction_comments = 2131231162;

    public static final int bg_interaction_pick_question = 2131231163;

    public static final int bg_interaction_questiion_progress = 2131231164;

    public static final int bg_interaction_question = 2131231165;

    public static final int bg_interaction_text_question = 2131231166;

    public static final int bg_layer1 = 2131231167;

    public static final int bg_layer2 = 2131231168;

    public static final int bg_question_mandatory = 2131231169;

    public static final int bg_recognition = 2131231170;

    public static final int bg_recognition_user = 2131231171;

    public static final int bg_rounded_corner_black_background = 2131231172;

    public static final int bg_rounded_corner_gray_background = 2131231173;

    public static final int bg_rounded_dialog = 2131231174;

    public static final int bg_selected_point = 2131231175;

    public static final int bg_shadow = 2131231176;

    public static final int bg_white_button = 2131231177;

    public static final int bg_white_rounded = 2131231178;

    public static final int bg_wish_dialog = 2131231179;

    public static final int bg_wish_edittext = 2131231180;

    public static final int bg_wish_profile = 2131231181;

    public static final int birthday_2 = 2131231182;

    /**
     * The three birthday_wish_layer ids are 2131231183, 2131231184 and 2131231185. Here the layer
     * suffix does rise with the value, but that follows only from declaration order and is not a
     * rule to compute from.
     */
    public static final int birthday_wish_layer1 = 2131231183;

    public static final int birthday_wish_layer2 = 2131231184;

    public static final int birthday_wish_layer3 = 2131231185;

    public static final int black_button_background = 2131231186;

    public static final int black_day_background = 2131231187;

    public static final int blue_button_places_bg = 2131231188;

    public static final int blue_button_places_pressed_bg = 2131231189;

    public static final int border_black_dash_strok = 2131231190;

    public static final int border_button_red = 2131231191;

    public static final int border_leave_channel = 2131231192;

    public static final int border_request_channel = 2131231193;

    public static final int bottomsheet_rounded_dialog = 2131231194;

    public static final int btn_back_white = 2131231195;

    public static final int btn_background = 2131231196;

    /**
     * The checkbox and radio drawables are declared state first, then its animation.
     * btn_checkbox_checked_mtrl (2131231197) is followed by checked_to_unchecked (2131231198), and
     * the radio block continues this pattern through btn_radio_on_to_off_mtrl_animation at
     * 2131231204.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231197;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231198;

    public static final int btn_checkbox_unchecked_mtrl = 2131231199;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231200;

    public static final int btn_radio_off_mtrl = 2131231201;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231202;

    public static final int btn_radio_on_mtrl = 2131231203;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231204;

    public static final int button_claim_unified = 2131231205;

    public static final int button_selector = 2131231206;

    public static final int button_text_color = 2131231207;

    public static final int cap = 2131231208;

    public static final int category_checkbox_selector = 2131231209;

    public static final int category_chip_border = 2131231210;

    public static final int chat_audio = 2131231211;

    public static final int chat_connection_indicator = 2131231212;

    public static final int check_off = 2131231213;

    public static final int check_on = 2131231214;

    public static final int checkbox_active = 2131231215;

    public static final int checkbox_inactive = 2131231216;

    public static final int chips_bg = 2131231217;

    /**
     * The circle names are contiguous from circle at 2131231218 to circle_white at 2131231228.
     * Each colour is its own id, so choosing a colour at run time means branching over these
     * constants rather than offsetting from circle.
     */
    public static final int circle = 2131231218;

    public static final int circle_blue = 2131231219;

    public static final int circle_gray = 2131231220;

    public static final int circle_green = 2131231221;

    public static final int circle_like_gray = 2131231222;

    public static final int circle_orange = 2131231223;

    public static final int circle_red = 2131231224;

    public static final int circle_see_more = 2131231225;

    public static final int circle_shape = 2131231226;

    public static final int circle_skyblue = 2131231227;

    public static final int circle_white = 2131231228;

    public static final int circular = 2131231229;

    public static final int circular_bg = 2131231230;

    public static final int circular_creategroup_drawable = 2131231231;

    public static final int circular_drawable = 2131231232;

    /**
     * common_full_open_on_phone is 2131231233. The sign-in button ids follow: nine icon variants
     * from 2131231234 to 2131231242, then nine text variants from 2131231243 to 2131231251. Each
     * text variant is exactly nine above the icon variant with the same suffix. For example,
     * icon_disabled is 2131231238 and text_disabled is 2131231247.
     */
    public static final int common_full_open_on_phone = 2131231233;

    public static final int common_google_signin_btn_icon_dark = 2131231234;

    public static final int common_google_signin_btn_icon_dark_focused = 2131231235;

    public static final int common_google_signin_btn_icon_dark_normal = 2131231236;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231237;

    public static final int common_google_signin_btn_icon_disabled = 2131231238;

    public static final int common_google_signin_btn_icon_light = 2131231239;

    public static final int common_google_signin_btn_icon_light_focused = 2131231240;

    public static final int common_google_signin_btn_icon_light_normal = 2131231241;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131231242;

    public static final int common_google_signin_btn_text_dark = 2131231243;

    public static final int common_google_signin_btn_text_dark_focused = 2131231244;

    public static final int common_google_signin_btn_text_dark_normal = 2131231245;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131231246;

    public static final int common_google_signin_btn_text_disabled = 2131231247;

    public static final int common_google_signin_btn_text_light = 2131231248;

    public static final int common_google_signin_btn_text_light_focused = 2131231249;

    public static final int common_google_signin_btn_text_light_normal = 2131231250;

    public static final int common_google_signin_btn_text_light_normal_background = 2131231251;

    /**
     * The two splash screen ids are 2131231252 and 2131231253. The no_icon_background variant is
     * the higher one.
     */
    public static final int compat_splash_screen = 2131231252;

    public static final int compat_splash_screen_no_icon_background = 2131231253;

    public static final int content_play = 2131231254;

    public static final int copy_animator = 2131231255;

    public static final int create_group = 2131231256;

    /**
     * The crop menu actions, crop, rotate_left and rotate_right, take 2131231257 to 2131231259 in
     * that order.
     */
    public static final int crop_image_menu_crop = 2131231257;

    public static final int crop_image_menu_rotate_left = 2131231258;

    public static final int crop_image_menu_rotate_right = 2131231259;

    public static final int cross = 2131231260;

    public static final int cross_new = 2131231261;

    public static final int current_day_background = 2131231262;

    public static final int cursor_color = 2131231263;

    public static final int custom_progressbar_drawable = 2131231264;

    public static final int day_background = 2131231265;

    public static final int default_ic_content_details = 2131231266;

    /**
     * The four scroll handles are declared bottom, left, right, top and take 2131231267 to
     * 2131231270. The ids follow that order, not any clockwise or axis order.
     */
    public static final int default_scroll_handle_bottom = 2131231267;

    public static final int default_scroll_handle_left = 2131231268;

    public static final int default_scroll_handle_right = 2131231269;

    public static final int default_scroll_handle_top = 2131231270;

    public static final int defaultplace = 2131231271;

    public static final int delete_animator = 2131231272;

    /**
     * The design_ names fill 2131231273 through 2131231278. design_ic_visibility and
     * design_ic_visibility_off are adjacent at 2131231275 and 2131231276.
     */
    public static final int design_bottom_navigation_item_background = 2131231273;

    public static final int design_fab_background = 2131231274;

    public static final int design_ic_visibility = 2131231275;

    public static final int design_ic_visibility_off = 2131231276;

    public static final int design_password_eye = 2131231277;

    public static final int design_snackbar_background = 2131231278;

    public static final int disabled_acknowledge_detail_drawable = 2131231279;

    public static final int divider_horizontal_menu = 2131231280;

    public static final int divider_leaderboard_item = 2131231281;

    public static final int divider_socialfeed_item = 2131231282;

    public static final int divider_white = 2131231283;

    public static final int drawable_write_comment = 2131231284;

    public static final int edittext_cursor_color = 2131231285;

    /**
     * enabled_acknowledge_detail_drawable is 2131231286, while
     * disabled_acknowledge_detail_drawable is 2131231279. They are seven apart, so the two states
     * are not neighbours and cannot be reached from each other by adding or subtracting 1.
     */
    public static final int enabled_acknowledge_detail_drawable = 2131231286;

    /**
     * The exo_ names fill 2131231287 to 2131231365 in five sub-runs: exo_controls_, exo_ic_,
     * exo_icon_, exo_notification_ and exo_styled_controls_. The same action gets a separate id in
     * each, and the gaps between them vary. For play, the ids are 2131231292, 2131231325,
     * 2131231338 and 2131231353.
     */
    public static final int exo_controls_fastforward = 2131231287;

    public static final int exo_controls_fullscreen_enter = 2131231288;

    public static final int exo_controls_fullscreen_exit = 2131231289;

    public static final int exo_controls_next = 2131231290;

    public static final int exo_controls_pause = 2131231291;

    public static final int exo_controls_play = 2131231292;

    public static final int exo_controls_previous = 2131231293;

    public static final int exo_controls_repeat_all = 2131231294;

    public static final int exo_controls_repeat_off = 2131231295;

    public static final int exo_controls_repeat_one = 2131231296;

    public static final int exo_controls_rewind = 2131231297;

    public static final int exo_controls_shuffle_off = 2131231298;

    public static final int exo_controls_shuffle_on = 2131231299;

    public static final int exo_controls_vr = 2131231300;

    public static final int exo_edit_mode_logo = 2131231301;

    /**
     * The exo_ic_ run starts at 2131231302 and ends with exo_ic_subtitle_on at 2131231318.
     * exo_edit_mode_logo at 2131231301 sits just before this run.
     */
    public static final int exo_ic_audiotrack = 2131231302;

    public static final int exo_ic_check = 2131231303;

    public static final int exo_ic_chevron_left = 2131231304;

    public static final int exo_ic_chevron_right = 2131231305;

    public static final int exo_ic_default_album_image = 2131231306;

    public static final int exo_ic_forward = 2131231307;

    public static final int exo_ic_fullscreen_enter = 2131231308;

    public static final int exo_ic_fullscreen_exit = 2131231309;

    public static final int exo_ic_pause_circle_filled = 2131231310;

    public static final int exo_ic_play_circle_filled = 2131231311;

    public static final int exo_ic_rewind = 2131231312;

    public static final int exo_ic_settings = 2131231313;

    public static final int exo_ic_skip_next = 2131231314;

    public static final int exo_ic_skip_previous = 2131231315;

    public static final int exo_ic_speed = 2131231316;

    public static final int exo_ic_subtitle_off = 2131231317;

    public static final int exo_ic_subtitle_on = 2131231318;

    /**
     * The exo_icon_ run covers 2131231319 to 2131231334. From next to repeat_one, an exo_icon_ id
     * is 33 above the exo_controls_ id of the same action. exo_icon_stop (2131231333) has no
     * exo_controls_ counterpart, which pushes exo_icon_vr to 2131231334, which is 34 above
     * exo_controls_vr (2131231300). A fixed offset between the two families is therefore wrong.
     */
    public static final int exo_icon_circular_play = 2131231319;

    public static final int exo_icon_fastforward = 2131231320;

    public static final int exo_icon_fullscreen_enter = 2131231321;

    public static final int exo_icon_fullscreen_exit = 2131231322;

    public static final int exo_icon_next = 2131231323;

    public static final int exo_icon_pause = 2131231324;

    public static final int exo_icon_play = 2131231325;

    public static final int exo_icon_previous = 2131231326;

    public static final int exo_icon_repeat_all = 2131231327;

    public static final int exo_icon_repeat_off = 2131231328;

    public static final int exo_icon_repeat_one = 2131231329;

    public static final int exo_icon_rewind = 2131231330;

    public static final int exo_icon_shuffle_off = 2131231331;

    public static final int exo_icon_shuffle_on = 2131231332;

    public static final int exo_icon_stop = 2131231333;

    public static final int exo_icon_vr = 2131231334;

    /**
     * The exo_notification_ names take 2131231335 to 2131231342, with exo_notification_small_icon
     * at 2131231341 between previous/rewind and stop.
     */
    public static final int exo_notification_fastforward = 2131231335;

    public static final int exo_notification_next = 2131231336;

    public static final int exo_notification_pause = 2131231337;

    public static final int exo_notification_play = 2131231338;

    public static final int exo_notification_previous = 2131231339;

    public static final int exo_notification_rewind = 2131231340;

    public static final int exo_notification_small_icon = 2131231341;

    public static final int exo_notification_stop = 2131231342;

    public static final int exo_rounded_rectangle = 2131231343;

    /**
     * The exo_styled_controls_ run goes from 2131231344 to 2131231365. It has its own check,
     * overflow, settings, speed and subtitle entries, so it holds more members than the
     * exo_controls_ run and has no constant offset from it.
     */
    public static final int exo_styled_controls_audiotrack = 2131231344;

    public static final int exo_styled_controls_check = 2131231345;

    public static final int exo_styled_controls_fastforward = 2131231346;

    public static final int exo_styled_controls_fullscreen_enter = 2131231347;

    public static final int exo_styled_controls_fullscreen_exit = 2131231348;

    public static final int exo_styled_controls_next = 2131231349;

    public static final int exo_styled_controls_overflow_hide = 2131231350;

    public static final int exo_styled_controls_overflow_show = 2131231351;

    public static final int exo_styled_controls_pause = 2131231352;

    public static final int exo_styled_controls_play = 2131231353;

    public static final int exo_styled_controls_previous = 2131231354;

    public static final int exo_styled_controls_repeat_all = 2131231355;

    public static final int exo_styled_controls_repeat_off = 2131231356;

    public static final int exo_styled_controls_repeat_one = 2131231357;

    public static final int exo_styled_controls_rewind = 2131231358;

    public static final int exo_styled_controls_settings = 2131231359;

    public static final int exo_styled_controls_shuffle_off = 2131231360;

    public static final int exo_styled_controls_shuffle_on = 2131231361;

    public static final int exo_styled_controls_speed = 2131231362;

    public static final int exo_styled_controls_subtitle_off = 2131231363;

    public static final int exo_styled_controls_subtitle_on = 2131231364;

    public static final int exo_styled_controls_vr = 2131231365;

    public static final int expand_icon = 2131231366;

    public static final int featured_img_curved = 2131231367;

    public static final int feed_like = 2131231368;

    public static final int feed_like_default = 2131231369;

    /**
     * The three finger_moving directions, down, left and right, are 2131231370, 2131231371 and
     * 2131231372. There is no up variant among these constants.
     */
    public static final int finger_moving_down = 2131231370;

    public static final int finger_moving_left = 2131231371;

    public static final int finger_moving_right = 2131231372;

    /**
     * first_rank_text_bg is 2131231374, far from second_rank_text_bg (2131232148) and
     * third_rank_text_bg (2131232188). Choosing a rank background from a rank number needs an
     * explicit mapping, not arithmetic on these values.
     */
    public static final int first_rank = 2131231373;

    public static final int first_rank_text_bg = 2131231374;

    public static final int gif_icon = 2131231375;

    /**
     * The two googleg ids are adjacent: disabled at 2131231376, standard at 2131231377.
     */
    public static final int googleg_disabled_color_18 = 2131231376;

    public static final int googleg_standard_color_18 = 2131231377;

    /**
     * The gph_ names span 2131231378 to 2131231422. They are contiguous apart from nothing;
     * gray_border follows at 2131231423.
     */
    public static final int gph_action_background = 2131231378;

    public static final int gph_drag_spot = 2131231379;

    public static final int gph_gif_branding = 2131231380;

    public static final int gph_grid_view_selector_pressed = 2131231381;

    public static final int gph_ic_back = 2131231382;

    public static final int gph_ic_back_white = 2131231383;

    public static final int gph_ic_caption_off = 2131231384;

    public static final int gph_ic_caption_on = 2131231385;

    public static final int gph_ic_clips = 2131231386;

    public static final int gph_ic_close = 2131231387;

    public static final int gph_ic_emoji = 2131231388;

    public static final int gph_ic_gif = 2131231389;

    public static final int gph_ic_info_toolbar = 2131231390;

    /**
     * gph_ic_loader is 2131231391. The nine lettered loaders 1a to 3c follow at 2131231392 to
     * 2131231400. Within this block the id equals 2131231391 + 3*(digit-1) + letterIndex + 1, with
     * a as 0. For example, 2b gives 2131231391 + 3 + 1 + 1 = 2131231396. This holds only for the
     * values as declared.
     */
    public static final int gph_ic_loader = 2131231391;

    public static final int gph_ic_loader_1a = 2131231392;

    public static final int gph_ic_loader_1b = 2131231393;

    public static final int gph_ic_loader_1c = 2131231394;

    public static final int gph_ic_loader_2a = 2131231395;

    public static final int gph_ic_loader_2b = 2131231396;

    public static final int gph_ic_loader_2c = 2131231397;

    public static final int gph_ic_loader_3a = 2131231398;

    public static final int gph_ic_loader_3b = 2131231399;

    public static final int gph_ic_loader_3c = 2131231400;

    public static final int gph_ic_locked_red = 2131231401;

    public static final int gph_ic_no_sound = 2131231402;

    public static final int gph_ic_recent = 2131231403;

    /**
     * The gph search icon comes in black, pink and white at 2131231404 to 2131231406. The gph text
     * icon has plain, pink and white at 2131231409 to 2131231411. The colour orders of the two
     * sets differ, so one colour index cannot address both.
     */
    public static final int gph_ic_search_black = 2131231404;

    public static final int gph_ic_search_pink = 2131231405;

    public static final int gph_ic_search_white = 2131231406;

    public static final int gph_ic_sound = 2131231407;

    public static final int gph_ic_sticker = 2131231408;

    public static final int gph_ic_text = 2131231409;

    public static final int gph_ic_text_pink = 2131231410;

    public static final int gph_ic_text_white = 2131231411;

    public static final int gph_ic_trending_line = 2131231412;

    public static final int gph_ic_verified_user = 2131231413;

    public static final int gph_purple_btn_selector = 2131231414;

    public static final int gph_search_btn_bg = 2131231415;

    public static final int gph_sticker_bg = 2131231416;

    public static final int gph_sticker_bg_drawable = 2131231417;

    public static final int gph_sticker_bg_drawable_light = 2131231418;

    public static final int gph_sticker_bg_light = 2131231419;

    public static final int gph_suggestion_item_shape = 2131231420;

    public static final int gph_user_profile_info_dialog_shape = 2131231421;

    public static final int gph_video_player_controls_background = 2131231422;

    public static final int gray_border = 2131231423;

    public static final int grid_view_selector = 2131231424;

    /**
     * The names in this class can also be read at run time through reflection.
     * Class.getDeclaredFields gives no guaranteed order, though, so any reverse lookup from value
     * to name should be built into a map keyed by value, not by relying on field order.
     */
    public static final int he_logo = 2131231425;

    public static final int hub_splash_screen = 2131231426;

    /**
     * The ic_ names form the largest run, from ic_about at 2131231427 to ic_your_recognitions at
     * 2131231968. Many of them look alike but are separate values, for example ic_close
     * (2131231544), ic_close_black (2131231545) and ic_close_svg (2131231550).
     */
    public static final int ic_about = 2131231427;

    public static final int ic_about_email = 2131231428;

    public static final int ic_about_web = 2131231429;

    public static final int ic_aboutus = 2131231430;

    public static final int ic_action_bar_back = 2131231431;

    public static final int ic_action_close_white = 2131231432;

    public static final int ic_action_copy = 2131231433;

    public static final int ic_action_delete = 2131231434;

    public static final int ic_action_flag = 2131231435;

    public static final int ic_action_name = 2131231436;

    public static final int ic_action_share = 2131231437;

    public static final int ic_actionable_error_milestone_celebration = 2131231438;

    /**
     * ic_actionable_error_post_likes is 2131231439, while ic_error_post_likes is 2131231612. Names
     * sharing a tail still hold unrelated values, so neither can be derived from the other.
     */
    public static final int ic_actionable_error_post_likes = 2131231439;

    public static final int ic_actionable_error_recognition_applaudded = 2131231440;

    public static final int ic_add_icon = 2131231441;

    public static final int ic_add_idea_svg = 2131231442;

    public static final int ic_add_image = 2131231443;

    public static final int ic_add_image_small = 2131231444;

    public static final int ic_add_images = 2131231445;

    public static final int ic_add_participants = 2131231446;

    public static final int ic_add_photo = 2131231447;

    public static final int ic_add_user_content = 2131231448;

    public static final int ic_add_video = 2131231449;

    public static final int ic_add_video_small = 2131231450;

    public static final int ic_admin_icon = 2131231451;

    public static final int ic_admin_portal = 2131231452;

    public static final int ic_aduio = 2131231453;

    /**
     * The ic_album_ file-type icons, doc, mp3, pdf, raw, tag_video_white and txt, occupy
     * 2131231454 to 2131231459.
     */
    public static final int ic_album_doc = 2131231454;

    public static final int ic_album_mp3 = 2131231455;

    public static final int ic_album_pdf = 2131231456;

    public static final int ic_album_raw = 2131231457;

    public static final int ic_album_tag_video_white = 2131231458;

    public static final int ic_album_txt = 2131231459;

    public static final int ic_all_comments = 2131231460;

    public static final int ic_all_likes = 2131231461;

    public static final int ic_android_phone = 2131231462;

    public static final int ic_animation = 2131231463;

    public static final int ic_anniversary = 2131231464;

    public static final int ic_anniversary_new = 2131231465;

    public static final int ic_announcement = 2131231466;

    public static final int ic_announcement_home = 2131231467;

    public static final int ic_ans_interaction = 2131231468;

    public static final int ic_applaud_fill = 2131231469;

    public static final int ic_applaud_icon = 2131231470;

    public static final int ic_applause_count = 2131231471;

    public static final int ic_apptheme_text_select_handle_middle = 2131231472;

    public static final int ic_arrow = 2131231473;

    public static final int ic_arrow_back = 2131231474;

    public static final int ic_arrow_down = 2131231475;

    public static final int ic_arrow_down_24dp = 2131231476;

    public static final int ic_arrow_drop_down = 2131231477;

    public static final int ic_arrow_drop_up = 2131231478;

    public static final int ic_arrow_forward = 2131231479;

    public static final int ic_attach_gif = 2131231480;

    public static final int ic_attach_zip = 2131231481;

    public static final int ic_attachment = 2131231482;

    public static final int ic_attachment_close = 2131231483;

    public static final int ic_attachment_content = 2131231484;

    public static final int ic_audio_play = 2131231485;

    public static final int ic_audio_speaker = 2131231486;

    public static final int ic_audio_stop = 2131231487;

    public static final int ic_back_arrow_shadow = 2131231488;

    public static final int ic_badge_cap = 2131231489;

    public static final int ic_badge_point = 2131231490;

    public static final int ic_badges_svg = 2131231491;

    public static final int ic_barcode = 2131231492;

    public static final int ic_baseline_wifi_off_24 = 2131231493;

    public static final int ic_birth_date_svg = 2131231494;

    public static final int ic_birthday_cake = 2131231495;

    public static final int ic_birthday_comman = 2131231496;

    public static final int ic_bookmark = 2131231497;

    public static final int ic_bookmark_profile = 2131231498;

    public static final int ic_bookmark_white = 2131231499;

    public static final int ic_bookmarked = 2131231500;

    public static final int ic_bookmarked_white = 2131231501;

    public static final int ic_border_bookmark = 2131231502;

    /**
     * The ic_bottomnavigation_ ids run 2131231503 to 2131231516 as seven plain/active pairs, each
     * active id one above its plain id. For example, home is 2131231509 and home_active is
     * 2131231510. The tab order these pairs follow is chat, content, feed, home, notification,
     * profile, search.
     */
    public static final int ic_bottomnavigation_chat = 2131231503;

    public static final int ic_bottomnavigation_chat_active = 2131231504;

    public static final int ic_bottomnavigation_content = 2131231505;

    public static final int ic_bottomnavigation_content_active = 2131231506;

    public static final int ic_bottomnavigation_feed = 2131231507;

    public static final int ic_bottomnavigation_feed_active = 2131231508;

    public static final int ic_bottomnavigation_home = 2131231509;

    public static final int ic_bottomnavigation_home_active = 2131231510;

    public static final int ic_bottomnavigation_notification = 2131231511;

    public static final int ic_bottomnavigation_notification_active = 2131231512;

    public static final int ic_bottomnavigation_profile = 2131231513;

    public static final int ic_bottomnavigation_profile_active = 2131231514;

    public static final int ic_bottomnavigation_search = 2131231515;

    public static final int ic_bottomnavigation_search_active = 2131231516;

    public static final int ic_cake = 2131231517;

    public static final int ic_calendar = 2131231518;

    public static final int ic_calendar_svg = 2131231519;

    public static final int ic_calender_blue = 2131231520;

    public static final int ic_calender_fill_svg = 2131231521;

    public static final int ic_camera = 2131231522;

    public static final int ic_camera_add = 2131231523;

    public static final int ic_campaign = 2131231524;

    public static final int ic_categories_svg = 2131231525;

    public static final int ic_celebrat_count = 2131231526;

    public static final int ic_celebrate = 2131231527;

    public static final int ic_celebrate_fill = 2131231528;

    public static final int ic_channel_arrow = 2131231529;

    /**
     * The ic_channel_ names fill 2131231529 to 2131231535, with filter and sort_up interleaved
     * among the network icons. Their position is therefore not tied to any grouping by kind.
     */
    public static final int ic_channel_facebook = 2131231530;

    public static final int ic_channel_filter = 2131231531;

    public static final int ic_channel_insta = 2131231532;

    public static final int ic_channel_sort_up = 2131231533;

    public static final int ic_channel_tumblr = 2131231534;

    public static final int ic_channel_twitter = 2131231535;

    public static final int ic_chart = 2131231536;

    public static final int ic_check_icon = 2131231537;

    public static final int ic_check_svg = 2131231538;

    public static final int ic_chnage_password = 2131231539;

    public static final int ic_claimed = 2131231540;

    public static final int ic_claimed_reward_svg = 2131231541;

    public static final int ic_clock = 2131231542;

    public static final int ic_clock_black_24dp = 2131231543;

    public static final int ic_close = 2131231544;

    public static final int ic_close_black = 2131231545;

    public static final int ic_close_gray = 2131231546;

    public static final int ic_close_icon = 2131231547;

    public static final int ic_close_new = 2131231548;

    public static final int ic_close_recog_pick = 2131231549;

    public static final int ic_close_svg = 2131231550;

    public static final int ic_comment = 2131231551;

    public static final int ic_comment_fill_svg = 2131231552;

    public static final int ic_comment_loadmore = 2131231553;

    public static final int ic_comment_menu = 2131231554;

    public static final int ic_comments = 2131231555;

    public static final int ic_comments_new = 2131231556;

    public static final int ic_connection_error = 2131231557;

    /**
     * ic_content_action_like (2131231558) and ic_content_action_like_active (2131231559) form an
     * adjacent pair, like the ic_uf_action_like pair at 2131231936/2131231937. The two families
     * still differ by 378, so they are not interchangeable.
     */
    public static final int ic_content_action_like = 2131231558;

    public static final int ic_content_action_like_active = 2131231559;

    public static final int ic_content_comment = 2131231560;

    public static final int ic_content_details_calendar = 2131231561;

    public static final int ic_content_details_location = 2131231562;

    public static final int ic_content_ns = 2131231563;

    public static final int ic_content_placeholder = 2131231564;

    public static final int ic_content_svg = 2131231565;

    public static final int ic_coupon_cap = 2131231566;

    /**
     * ic_torlevex_left_icon and ic_torlevex_right_icon are 2131231567 and 2131231568. They sit
     * between ic_coupon_cap (2131231566) and ic_current_leaderboard (2131231569), so the values
     * follow declaration order even where the names do not run alphabetically.
     */
    public static final int ic_torlevex_left_icon = 2131231567;

    public static final int ic_torlevex_right_icon = 2131231568;

    public static final int ic_current_leaderboard = 2131231569;

    public static final int ic_curved_border = 2131231570;

    public static final int ic_dashboard_svg = 2131231571;

    public static final int ic_date_interaction = 2131231572;

    public static final int ic_default_group = 2131231573;

    public static final int ic_delete = 2131231574;

    public static final int ic_delete_black = 2131231575;

    public static final int ic_delete_group = 2131231576;

    public static final int ic_delete_icon = 2131231577;

    public static final int ic_delete_post = 2131231578;

    public static final int ic_delete_white = 2131231579;

    public static final int ic_department = 2131231580;

    public static final int ic_department_svg = 2131231581;

    public static final int ic_doc = 2131231582;

    public static final int ic_documents = 2131231583;

    public static final int ic_down_arrow = 2131231584;

    public static final int ic_download = 2131231585;

    public static final int ic_download_icon = 2131231586;

    public static final int ic_drag_drop = 2131231587;

    public static final int ic_drop_menu = 2131231588;

    public static final int ic_drop_menu_vert = 2131231589;

    public static final int ic_earn_reward = 2131231590;

    public static final int ic_earned_badge = 2131231591;

    public static final int ic_edit = 2131231592;

    public static final int ic_edit_button = 2131231593;

    public static final int ic_edit_icon = 2131231594;

    public static final int ic_edit_pencil = 2131231595;

    public static final int ic_edit_point = 2131231596;

    public static final int ic_edit_post = 2131231597;

    public static final int ic_edit_profile = 2131231598;

    public static final int ic_email_interaction = 2131231599;

    public static final int ic_email_svg = 2131231600;

    public static final int ic_employee_id_svg = 2131231601;

    public static final int ic_empty_news = 2131231602;

    public static final int ic_empty_screen = 2131231603;

    public static final int ic_empty_search_contents = 2131231604;

    public static final int ic_envelope_svg = 2131231605;

    /**
     * The ic_error_ names are contiguous from 2131231606 to 2131231616.
     * ic_error_server_maintainance (2131231615) is separate from server_maintenance at 2131232156.
     */
    public static final int ic_error_comment = 2131231606;

    public static final int ic_error_global_search = 2131231607;

    public static final int ic_error_milestone_celebration = 2131231608;

    public static final int ic_error_no_content = 2131231609;

    public static final int ic_error_notification = 2131231610;

    public static final int ic_error_omega = 2131231611;

    public static final int ic_error_post_likes = 2131231612;

    public static final int ic_error_recognition_applaud = 2131231613;

    public static final int ic_error_search_user = 2131231614;

    public static final int ic_error_server_maintainance = 2131231615;

    public static final int ic_error_something_went_wrong = 2131231616;

    public static final int ic_even_location = 2131231617;

    public static final int ic_event_attendees = 2131231618;

    public static final int ic_event_cap = 2131231619;

    public static final int ic_event_empty = 2131231620;

    public static final int ic_event_location = 2131231621;

    public static final int ic_exit_group = 2131231622;

    public static final int ic_expand = 2131231623;

    public static final int ic_external_share = 2131231624;

    public static final int ic_eye_svg = 2131231625;

    public static final int ic_fail_reward = 2131231626;

    public static final int ic_feed_delete = 2131231627;

    public static final int ic_feed_flag = 2131231628;

    public static final int ic_filled_bookmark = 2131231629;

    public static final int ic_filter_icon = 2131231630;

    public static final int ic_flag_post = 2131231631;

    public static final int ic_flag_shadow = 2131231632;

    public static final int ic_forward_icon = 2131231633;

    public static final int ic_gallery = 2131231634;

    public static final int ic_gear = 2131231635;

    public static final int ic_gender_svg = 2131231636;

    public static final int ic_gif_icon = 2131231637;

    public static final int ic_gif_play_pause = 2131231638;

    public static final int ic_gif_square = 2131231639;

    public static final int ic_gift_img = 2131231640;

    public static final int ic_gift_svg = 2131231641;

    public static final int ic_gifts = 2131231642;

    public static final int ic_gifts_new = 2131231643;

    /**
     * The giphy and sticker selection icons are split: ic_giphy_b/selected are
     * 2131231644/2131231645 and ic_sticker_b/selected are 2131231913/2131231914. A selected id is
     * one above its unselected id in both pairs.
     */
    public static final int ic_giphy_b = 2131231644;

    public static final int ic_giphy_selected = 2131231645;

    public static final int ic_giphy_watermark = 2131231646;

    public static final int ic_give_point = 2131231647;

    public static final int ic_global_channel = 2131231648;

    public static final int ic_graycurved = 2131231649;

    public static final int ic_group = 2131231650;

    public static final int ic_hand_icon = 2131231651;

    public static final int ic_he_rwards = 2131231652;

    public static final int ic_home_icon = 2131231653;

    public static final int ic_idea_cap_svg = 2131231654;

    public static final int ic_idea_content_svg = 2131231655;

    public static final int ic_idea_svg = 2131231656;

    public static final int ic_idea_unified_menu = 2131231657;

    public static final int ic_image = 2131231658;

    public static final int ic_individualsubmission_svg = 2131231659;

    public static final int ic_information = 2131231660;

    public static final int ic_information_icon = 2131231661;

    public static final int ic_interaction = 2131231662;

    public static final int ic_interaction_feedback_cap = 2131231663;

    public static final int ic_interaction_feedback_svg = 2131231664;

    public static final int ic_interaction_ns = 2131231665;

    public static final int ic_interaction_share_svg = 2131231666;

    public static final int ic_invisible = 2131231667;

    public static final int ic_key = 2131231668;

    public static final int ic_keyboard_arrow_left_white_24dp = 2131231669;

    public static final int ic_keyboard_arrow_right_white_24dp = 2131231670;

    public static final int ic_keyboard_black_24dp = 2131231671;

    public static final int ic_language = 2131231672;

    /**
     * The leaderboard icons ic_leader_boader_svg through ic_leaderboards_icon take eight adjacent
     * values, 2131231673 to 2131231680. Each is its own constant, so a test for "any leaderboard
     * icon" must list every one.
     */
    public static final int ic_leader_boader_svg = 2131231673;

    public static final int ic_leaderboard = 2131231674;

    public static final int ic_leaderboard_empty = 2131231675;

    public static final int ic_leaderboard_empty_new = 2131231676;

    public static final int ic_leaderboard_icon = 2131231677;

    public static final int ic_leaderboard_new_svg = 2131231678;

    public static final int ic_leaderboard_svg = 2131231679;

    public static final int ic_leaderboards_icon = 2131231680;

    public static final int ic_like = 2131231681;

    public static final int ic_like_comment = 2131231682;

    public static final int ic_liked = 2131231683;

    public static final int ic_likes = 2131231684;

    public static final int ic_link_svg = 2131231685;

    public static final int ic_location = 2131231686;

    public static final int ic_location_blue = 2131231687;

    public static final int ic_location_gray_svg = 2131231688;

    public static final int ic_location_icon = 2131231689;

    public static final int ic_location_svg = 2131231690;

    public static final int ic_logo = 2131231691;

    public static final int ic_logo_flow = 2131231692;

    public static final int ic_logout = 2131231693;

    public static final int ic_logout_svg = 2131231694;

    public static final int ic_main_menu_icon = 2131231695;

    public static final int ic_maybe = 2131231696;

    /**
     * ic_medal_line1 to ic_medal_line3 are 2131231697 to 2131231699, rising with the suffix digit.
     */
    public static final int ic_medal_line1 = 2131231697;

    public static final int ic_medal_line2 = 2131231698;

    public static final int ic_medal_line3 = 2131231699;

    public static final int ic_menu = 2131231700;

    public static final int ic_menu_back = 2131231701;

    public static final int ic_menu_cap = 2131231702;

    public static final int ic_menu_icon_svg = 2131231703;

    public static final int ic_menu_next = 2131231704;

    public static final int ic_menu_right_arrow = 2131231705;

    public static final int ic_message = 2131231706;

    public static final int ic_message_svg = 2131231707;

    public static final int ic_middle_line = 2131231708;

    public static final int ic_milestone_aniversary = 2131231709;

    public static final int ic_milestone_birthday = 2131231710;

    public static final int ic_milestone_filter = 2131231711;

    public static final int ic_milestone_new_hires = 2131231712;

    public static final int ic_milestone_tasks = 2131231713;

    public static final int ic_minus_circle = 2131231714;

    public static final int ic_mobile_svg = 2131231715;

    public static final int ic_more_icon = 2131231716;

    public static final int ic_more_vertical = 2131231717;

    public static final int ic_msg_list_empty = 2131231718;

    /**
     * The ic_mtrl_ names take 2131231719 to 2131231722. The checked circle and the chip checked
     * circle are different values.
     */
    public static final int ic_mtrl_checked_circle = 2131231719;

    public static final int ic_mtrl_chip_checked_black = 2131231720;

    public static final int ic_mtrl_chip_checked_circle = 2131231721;

    public static final int ic_mtrl_chip_close_circle = 2131231722;

    public static final int ic_nav_back = 2131231723;

    public static final int ic_new_calendar = 2131231724;

    public static final int ic_new_hire = 2131231725;

    public static final int ic_new_post_tag_user = 2131231726;

    public static final int ic_new_post_videos_icon = 2131231727;

    public static final int ic_news = 2131231728;

    public static final int ic_news_stand_down = 2131231729;

    public static final int ic_news_stand_up = 2131231730;

    public static final int ic_next_arrow = 2131231731;

    public static final int ic_no = 2131231732;

    public static final int ic_notification = 2131231733;

    public static final int ic_notification_icon = 2131231734;

    public static final int ic_notification_svg = 2131231735;

    public static final int ic_notifications_next = 2131231736;

    public static final int ic_open = 2131231737;

    public static final int ic_own_milestone_bg = 2131231738;

    public static final int ic_password_toggle_hide = 2131231739;

    public static final int ic_password_toggle_visible = 2131231740;

    public static final int ic_pause = 2131231741;

    public static final int ic_pdf = 2131231742;

    public static final int ic_permission_flow_get_location = 2131231743;

    public static final int ic_permission_flow_get_notification = 2131231744;

    public static final int ic_phone = 2131231745;

    public static final int ic_phone_icon = 2131231746;

    public static final int ic_photo_select = 2131231747;

    public static final int ic_pick_badge = 2131231748;

    public static final int ic_pick_department_interaction = 2131231749;

    public static final int ic_pick_location_interaction = 2131231750;

    public static final int ic_pick_user_interaction = 2131231751;

    public static final int ic_placeholder_light = 2131231752;

    public static final int ic_play = 2131231753;

    public static final int ic_play_audio_video = 2131231754;

    public static final int ic_play_video = 2131231755;

    public static final int ic_play_white_outline = 2131231756;

    public static final int ic_plus_circle = 2131231757;

    public static final int ic_pointer_cardview = 2131231758;

    public static final int ic_points = 2131231759;

    public static final int ic_polling_up = 2131231760;

    public static final int ic_popup_pointer = 2131231761;

    public static final int ic_post_feed = 2131231762;

    public static final int ic_post_tag_user = 2131231763;

    public static final int ic_post_videos_icon = 2131231764;

    public static final int ic_powered_by = 2131231765;

    /**
     * The ic_pro_ run (2131231766 to 2131231782) and the ic_profile_ run (2131231784 to
     * 2131231800) share many tails but not values. For example, ic_pro_logout is 2131231776 and
     * ic_profile_logout is 2131231793, with ic_problem_svg at 2131231783 between the runs.
     */
    public static final int ic_pro_about_app = 2131231766;

    public static final int ic_pro_badges = 2131231767;

    public static final int ic_pro_bookmark = 2131231768;

    public static final int ic_pro_change_password = 2131231769;

    public static final int ic_pro_configure_notification = 2131231770;

    public static final int ic_pro_earn_refer = 2131231771;

    public static final int ic_pro_edit = 2131231772;

    public static final int ic_pro_he_rwards = 2131231773;

    public static final int ic_pro_helf = 2131231774;

    public static final int ic_pro_lang = 2131231775;

    public static final int ic_pro_logout = 2131231776;

    public static final int ic_pro_post = 2131231777;

    public static final int ic_pro_reconization = 2131231778;

    public static final int ic_pro_rewards = 2131231779;

    public static final int ic_pro_tango_reward = 2131231780;

    public static final int ic_pro_tm = 2131231781;

    public static final int ic_pro_your_post = 2131231782;

    public static final int ic_problem_svg = 2131231783;

    public static final int ic_profile_about_app = 2131231784;

    public static final int ic_profile_badges = 2131231785;

    public static final int ic_profile_change_password = 2131231786;

    public static final int ic_profile_claimed = 2131231787;

    public static final int ic_profile_configure_notification = 2131231788;

    public static final int ic_profile_edit = 2131231789;

    public static final int ic_profile_edit_alert = 2131231790;

    public static final int ic_profile_help = 2131231791;

    public static final int ic_profile_language = 2131231792;

    public static final int ic_profile_logout = 2131231793;

    public static final int ic_profile_notification = 2131231794;

    public static final int ic_profile_notification_active = 2131231795;

    public static final int ic_profile_posts = 2131231796;

    public static final int ic_profile_recognitions = 2131231797;

    public static final int ic_profile_refer_and_earn = 2131231798;

    public static final int ic_profile_tos = 2131231799;

    public static final int ic_profile_updates = 2131231800;

    public static final int ic_puzzle = 2131231801;

    public static final int ic_quick_submit_content = 2131231802;

    public static final int ic_quick_submit_recognition = 2131231803;

    public static final int ic_quick_submit_social_post = 2131231804;

    public static final int ic_quiz_question_bg = 2131231805;

    public static final int ic_quiz_svg = 2131231806;

    public static final int ic_radio_button = 2131231807;

    public static final int ic_radio_button_active = 2131231808;

    public static final int ic_reco_cap = 2131231809;

    public static final int ic_recognition_cap = 2131231810;

    public static final int ic_recognition_notification = 2131231811;

    public static final int ic_recognition_white = 2131231812;

    /**
     * ic_reconition, its active form, ic_reconition_tab and its active form take 2131231813 to
     * 2131231816, each active id one above its base.
     */
    public static final int ic_reconition = 2131231813;

    public static final int ic_reconition_active = 2131231814;

    public static final int ic_reconition_tab = 2131231815;

    public static final int ic_reconition_tab_active = 2131231816;

    public static final int ic_record_audio = 2131231817;

    public static final int ic_record_icon = 2131231818;

    public static final int ic_refer_envelope = 2131231819;

    public static final int ic_refer_gift = 2131231820;

    public static final int ic_refer_icon = 2131231821;

    public static final int ic_refer_phone = 2131231822;

    public static final int ic_refer_undraw = 2131231823;

    public static final int ic_referandearn = 2131231824;

    public static final int ic_referral = 2131231825;

    public static final int ic_referral_cap = 2131231826;

    public static final int ic_referral_icon_svg = 2131231827;

    public static final int ic_refresh = 2131231828;

    public static final int ic_refresh_icon = 2131231829;

    public static final int ic_reg_left = 2131231830;

    public static final int ic_reg_right = 2131231831;

    public static final int ic_related_link_svg = 2131231832;

    public static final int ic_remove = 2131231833;

    public static final int ic_remove_interaction = 2131231834;

    public static final int ic_remove_new = 2131231835;

    public static final int ic_replay = 2131231836;

    public static final int ic_reply_arrow = 2131231837;

    public static final int ic_results = 2131231838;

    public static final int ic_results_svg = 2131231839;

    public static final int ic_retry = 2131231840;

    public static final int ic_reward = 2131231841;

    public static final int ic_reward_empty_new = 2131231842;

    public static final int ic_reward_seperater = 2131231843;

    public static final int ic_rewardbg = 2131231844;

    public static final int ic_rewards = 2131231845;

    public static final int ic_rewards_cap = 2131231846;

    public static final int ic_rewards_copuns = 2131231847;

    public static final int ic_rewards_svg = 2131231848;

    /**
     * The ic_rich_editor_ names fill 2131231849 to 2131231857. The headings h1, h2 and h3 are
     * 2131231850 to 2131231852, so a heading level n maps to 2131231849 + n only inside this run.
     */
    public static final int ic_rich_editor_bold = 2131231849;

    public static final int ic_rich_editor_h1 = 2131231850;

    public static final int ic_rich_editor_h2 = 2131231851;

    public static final int ic_rich_editor_h3 = 2131231852;

    public static final int ic_rich_editor_italic = 2131231853;

    public static final int ic_rich_editor_orderedlist = 2131231854;

    public static final int ic_rich_editor_strikethrough = 2131231855;

    public static final int ic_rich_editor_underline = 2131231856;

    public static final int ic_rich_editor_unorderedlist = 2131231857;

    public static final int ic_rich_text_image = 2131231858;

    public static final int ic_right_arrow_svg = 2131231859;

    public static final int ic_right_circle = 2131231860;

    public static final int ic_right_long_arrow_icon = 2131231861;

    public static final int ic_rules = 2131231862;

    public static final int ic_rules_read = 2131231863;

    public static final int ic_scan_svg = 2131231864;

    public static final int ic_scanner = 2131231865;

    public static final int ic_scanner_cap = 2131231866;

    public static final int ic_scavenger_svg = 2131231867;

    public static final int ic_score_icon = 2131231868;

    public static final int ic_scroll_to_top = 2131231869;

    public static final int ic_search = 2131231870;

    public static final int ic_search_icon = 2131231871;

    public static final int ic_search_only = 2131231872;

    public static final int ic_searchbar_gray = 2131231873;

    public static final int ic_send = 2131231874;

    public static final int ic_send_gray = 2131231875;

    public static final int ic_send_white = 2131231876;

    public static final int ic_server_side_error = 2131231877;

    public static final int ic_setting = 2131231878;

    public static final int ic_settings = 2131231879;

    public static final int ic_settings_svg = 2131231880;

    public static final int ic_share = 2131231881;

    public static final int ic_share_bold_svg = 2131231882;

    public static final int ic_share_new = 2131231883;

    public static final int ic_show_help = 2131231884;

    public static final int ic_showoverlay_svg = 2131231885;

    public static final int ic_single_user_svg = 2131231886;

    public static final int ic_small_attachment_icon = 2131231887;

    public static final int ic_social_cahannel_action = 2131231888;

    public static final int ic_social_empty = 2131231889;

    public static final int ic_social_feed = 2131231890;

    public static final int ic_social_feed_ns = 2131231891;

    public static final int ic_social_post = 2131231892;

    public static final int ic_social_svg = 2131231893;

    /**
     * The ic_sort names run 2131231894 to 2131231903. ic_sort_channel_icon__1_ at 2131231897 is
     * referred to by that exact spelling.
     */
    public static final int ic_sort = 2131231894;

    public static final int ic_sort_black_svg = 2131231895;

    public static final int ic_sort_blue = 2131231896;

    public static final int ic_sort_channel_icon__1_ = 2131231897;

    public static final int ic_sort_date = 2131231898;

    public static final int ic_sort_latest = 2131231899;

    public static final int ic_sort_recognitions = 2131231900;

    public static final int ic_sort_relevence = 2131231901;

    public static final int ic_sort_svg = 2131231902;

    public static final int ic_sort_trending = 2131231903;

    public static final int ic_sound_off = 2131231904;

    public static final int ic_sound_on = 2131231905;

    public static final int ic_star_icon = 2131231906;

    public static final int ic_star_reco = 2131231907;

    public static final int ic_star_svg = 2131231908;

    public static final int ic_start = 2131231909;

    public static final int ic_start_svg = 2131231910;

    public static final int ic_stepper_add = 2131231911;

    public static final int ic_stepper_substract = 2131231912;

    public static final int ic_sticker_b = 2131231913;

    public static final int ic_sticker_selected = 2131231914;

    public static final int ic_submit_recognition = 2131231915;

    public static final int ic_submit_recognition_star = 2131231916;

    public static final int ic_submit_story_svg = 2131231917;

    public static final int ic_submitted = 2131231918;

    public static final int ic_success = 2131231919;

    public static final int ic_success_img = 2131231920;

    public static final int ic_success_svg = 2131231921;

    public static final int ic_summary = 2131231922;

    public static final int ic_summary_svg = 2131231923;

    public static final int ic_survey_cap = 2131231924;

    public static final int ic_survey_empty = 2131231925;

    public static final int ic_survey_empty_new = 2131231926;

    public static final int ic_swipe_vertical = 2131231927;

    public static final int ic_take_pic = 2131231928;

    public static final int ic_tango_reward = 2131231929;

    public static final int ic_text_interaction = 2131231930;

    public static final int ic_tick_icon = 2131231931;

    public static final int ic_tick_mark = 2131231932;

    public static final int ic_time_interaction = 2131231933;

    public static final int ic_tos = 2131231934;

    public static final int ic_twotone_content_copy = 2131231935;

    public static final int ic_uf_action_like = 2131231936;

    public static final int ic_uf_action_like_active = 2131231937;

    public static final int ic_uf_action_share = 2131231938;

    public static final int ic_uf_comment = 2131231939;

    public static final int ic_uf_submitted = 2131231940;

    public static final int ic_uncheck_svg = 2131231941;

    public static final int ic_up_arrow_svg = 2131231942;

    public static final int ic_update_feed = 2131231943;

    public static final int ic_update_password = 2131231944;

    public static final int ic_updates_version_image = 2131231945;

    public static final int ic_upload_interaction = 2131231946;

    public static final int ic_user = 2131231947;

    public static final int ic_user_bg = 2131231948;

    public static final int ic_user_feed_ns = 2131231949;

    public static final int ic_user_liked = 2131231950;

    public static final int ic_user_svg = 2131231951;

    public static final int ic_verified_badge = 2131231952;

    public static final int ic_video_cap = 2131231953;

    public static final int ic_video_icon = 2131231954;

    public static final int ic_video_record = 2131231955;

    public static final int ic_view_expand = 2131231956;

    public static final int ic_view_result = 2131231957;

    public static final int ic_wave_recognition = 2131231958;

    public static final int ic_web = 2131231959;

    public static final int ic_weblink_cap = 2131231960;

    public static final int ic_what_am_i_svg = 2131231961;

    public static final int ic_wifi = 2131231962;

    public static final int ic_win = 2131231963;

    /**
     * ic_your_recognitions at 2131231968 is the last ic_ value. icon_background follows at
     * 2131231969.
     */
    public static final int ic_your_bookmark = 2131231964;

    public static final int ic_your_gift_card = 2131231965;

    public static final int ic_your_leaderboard = 2131231966;

    public static final int ic_your_post = 2131231967;

    public static final int ic_your_recognitions = 2131231968;

    /**
     * The icon_ file, folder, new_folder and return names come in dark/light pairs, dark first and
     * light one higher. For example, icon_folder_dark is 2131231972 and icon_folder_light is
     * 2131231973. icon_video_play ends the run at 2131231978.
     */
    public static final int icon_background = 2131231969;

    public static final int icon_file_dark = 2131231970;

    public static final int icon_file_light = 2131231971;

    public static final int icon_folder_dark = 2131231972;

    public static final int icon_folder_light = 2131231973;

    public static final int icon_new_folder_dark = 2131231974;

    public static final int icon_new_folder_light = 2131231975;

    public static final int icon_return_dark = 2131231976;

    public static final int icon_return_light = 2131231977;

    public static final int icon_video_play = 2131231978;

    public static final int image_border = 2131231979;

    public static final int info = 2131231980;

    public static final int info_background = 2131231981;

    /**
     * The interaction_ names are contiguous from 2131231982 to 2131231992. The two toggle
     * transitions, checked_unchecked and unchecked_checked, are 2131231991 and 2131231992.
     */
    public static final int interaction_circular_bg = 2131231982;

    public static final int interaction_circular_bg_error = 2131231983;

    public static final int interaction_default_icon = 2131231984;

    public static final int interaction_progress = 2131231985;

    public static final int interaction_progressbar_horizontle = 2131231986;

    public static final int interaction_result_correct_gb = 2131231987;

    public static final int interaction_result_wrong_gb = 2131231988;

    public static final int interaction_rounded_progressbar_horizontle = 2131231989;

    public static final int interaction_toggle = 2131231990;

    public static final int interaction_toggle_checked_unchecked = 2131231991;

    public static final int interaction_toggle_unchecked_checked = 2131231992;

    public static final int item_background = 2131231993;

    public static final int leaderboard_activities = 2131231994;

    public static final int leaderboard_background = 2131231995;

    public static final int leaderboard_rank_drawable = 2131231996;

    public static final int left_arrow = 2131231997;

    public static final int left_bubble_comment = 2131231998;

    public static final int left_bubble_comment_recognition = 2131231999;

    public static final int less_icon = 2131232000;

    public static final int list_item_selector = 2131232001;

    /**
     * The loader ids are declared five, four, one, three, two and take 2131232002 to 2131232006 in
     * that order. loader_one is 2131232004, above loader_five at 2131232002, so indexing the
     * loaders by their number words needs an explicit table.
     */
    public static final int loader_five = 2131232002;

    public static final int loader_four = 2131232003;

    public static final int loader_one = 2131232004;

    public static final int loader_three = 2131232005;

    public static final int loader_two = 2131232006;

    public static final int loading_animation = 2131232007;

    public static final int loading_indicator_background = 2131232008;

    public static final int loading_mark = 2131232009;

    public static final int locationpin = 2131232010;

    public static final int material_cursor_drawable = 2131232011;

    /**
     * The material_ic_ names fill 2131232012 to 2131232020. The four keyboard arrows, left, next,
     * previous and right, are 2131232015 to 2131232018.
     */
    public static final int material_ic_calendar_black_24dp = 2131232012;

    public static final int material_ic_clear_black_24dp = 2131232013;

    public static final int material_ic_edit_black_24dp = 2131232014;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232015;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232016;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232017;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232018;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131232019;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131232020;

    public static final int max_height_image_background = 2131232021;

    /**
     * The md_ names span 2131232022 to 2131232033. The selected and selector entries each have a
     * dark variant one higher. For example, md_item_selector is 2131232029 and
     * md_item_selector_dark is 2131232030.
     */
    public static final int md_btn_selected = 2131232022;

    public static final int md_btn_selected_dark = 2131232023;

    public static final int md_btn_selector = 2131232024;

    public static final int md_btn_selector_dark = 2131232025;

    public static final int md_btn_shape = 2131232026;

    public static final int md_item_selected = 2131232027;

    public static final int md_item_selected_dark = 2131232028;

    public static final int md_item_selector = 2131232029;

    public static final int md_item_selector_dark = 2131232030;

    public static final int md_item_shape = 2131232031;

    public static final int md_nav_back = 2131232032;

    public static final int md_transparent = 2131232033;

    /**
     * The mdtp_ names are 2131232034 to 2131232040, starting with the done background colour pair
     * at 2131232034 and 2131232035.
     */
    public static final int mdtp_done_background_color = 2131232034;

    public static final int mdtp_done_background_color_dark = 2131232035;

    public static final int mdtp_ic_chevron_left_black_24dp = 2131232036;

    public static final int mdtp_ic_chevron_right_black_24dp = 2131232037;

    public static final int mdtp_material_button_background = 2131232038;

    public static final int mdtp_material_button_selected = 2131232039;

    public static final int mdtp_month_arrow_background = 2131232040;

    public static final int media_view_background = 2131232041;

    public static final int menu_icon = 2131232042;

    /**
     * The three message states are declared not_sent, read, sent, giving 2131232043, 2131232044
     * and 2131232045. The values do not follow the order a message moves through.
     */
    public static final int message_not_sent = 2131232043;

    public static final int message_read = 2131232044;

    public static final int message_sent = 2131232045;

    public static final int messagescount = 2131232046;

    public static final int more_icon = 2131232047;

    /**
     * The mtrl_ names take 2131232048 to 2131232056. The popup menu background and its dark form
     * are 2131232054 and 2131232055.
     */
    public static final int mtrl_dialog_background = 2131232048;

    public static final int mtrl_dropdown_arrow = 2131232049;

    public static final int mtrl_ic_arrow_drop_down = 2131232050;

    public static final int mtrl_ic_arrow_drop_up = 2131232051;

    public static final int mtrl_ic_cancel = 2131232052;

    public static final int mtrl_ic_error = 2131232053;

    public static final int mtrl_popupmenu_background = 2131232054;

    public static final int mtrl_popupmenu_background_dark = 2131232055;

    public static final int mtrl_tabs_default_indicator = 2131232056;

    public static final int navigation_empty_icon = 2131232057;

    /**
     * The new_ names fill 2131232058 to 2131232078. They are separate from the older ic_ ids with
     * similar tails. For example, new_ic_applaud_fill is 2131232061 while ic_applaud_fill is
     * 2131231469.
     */
    public static final int new_comment_drawble_owner = 2131232058;

    public static final int new_curve_gray_bg = 2131232059;

    public static final int new_featured_drawable = 2131232060;

    public static final int new_ic_applaud_fill = 2131232061;

    public static final int new_ic_applaud_icon = 2131232062;

    public static final int new_ic_clock = 2131232063;

    public static final int new_ic_comment = 2131232064;

    public static final int new_ic_comment_blue = 2131232065;

    public static final int new_ic_doc = 2131232066;

    public static final int new_ic_drop_menu = 2131232067;

    public static final int new_ic_event_attendees = 2131232068;

    public static final int new_ic_event_location = 2131232069;

    public static final int new_ic_image = 2131232070;

    public static final int new_ic_like = 2131232071;

    public static final int new_ic_liked = 2131232072;

    public static final int new_ic_pdf = 2131232073;

    public static final int new_ic_share = 2131232074;

    public static final int new_light_gray_comment_drawble = 2131232075;

    public static final int new_points_drawable = 2131232076;

    public static final int new_points_reward_drawable = 2131232077;

    public static final int new_roundedcorners_attachments = 2131232078;

    /**
     * The notification_ names span 2131232079 to 2131232092, including the normal and low
     * background variants from 2131232081 to 2131232086.
     */
    public static final int notification_action_background = 2131232079;

    public static final int notification_background = 2131232080;

    public static final int notification_bg = 2131232081;

    public static final int notification_bg_low = 2131232082;

    public static final int notification_bg_low_normal = 2131232083;

    public static final int notification_bg_low_pressed = 2131232084;

    public static final int notification_bg_normal = 2131232085;

    public static final int notification_bg_normal_pressed = 2131232086;

    public static final int notification_count_bg = 2131232087;

    public static final int notification_icon_background = 2131232088;

    /**
     * notification_icon_background is 2131232088 and notification_template_icon_bg is 2131232090,
     * so no constant here holds 2131232089. Iterating every number from first to last would reach
     * it without a name.
     */
    public static final int notification_template_icon_bg = 2131232090;

    public static final int notification_template_icon_low_bg = 2131232091;

    public static final int notification_tile_bg = 2131232092;

    public static final int notifications_checkbox_selector = 2131232093;

    public static final int notifications_checked = 2131232094;

    public static final int notifications_unchecked = 2131232095;

    public static final int notify_panel_notification_icon_bg = 2131232096;

    public static final int onwer_rounded_corner_bg = 2131232097;

    public static final int outgoing_message_bg = 2131232098;

    public static final int oval_shape_image = 2131232099;

    /**
     * The three own_ milestone ids, anniversary, birthday and new_hire, are 2131232100 to
     * 2131232102.
     */
    public static final int own_anniversary = 2131232100;

    public static final int own_birthday = 2131232101;

    public static final int own_new_hire = 2131232102;

    public static final int play_button = 2131232103;

    public static final int points_added_bg = 2131232104;

    public static final int points_added_outer_bg = 2131232105;

    public static final int points_drawable = 2131232106;

    public static final int points_drawable_details = 2131232107;

    public static final int points_drawable_interaction_item = 2131232108;

    public static final int post_story_title_bg = 2131232109;

    public static final int preference_list_divider_material = 2131232110;

    public static final int profileuser_default = 2131232111;

    public static final int progress_drawable = 2131232112;

    /**
     * The radio_ names are button, checked and unchecked at 2131232113 to 2131232115. They are
     * separate from the btn_radio_ ids near 2131231201.
     */
    public static final int radio_button = 2131232113;

    public static final int radio_checked = 2131232114;

    public static final int radio_unchecked = 2131232115;

    public static final int recognition_background = 2131232116;

    public static final int recognition_type_dialog_new = 2131232117;

    public static final int recognitionimg = 2131232118;

    public static final int recogntion_pickuser = 2131232119;

    public static final int rectangle_background = 2131232120;

    public static final int rectangle_post_recognition_gray_border = 2131232121;

    public static final int recyclerview_divider = 2131232122;

    public static final int retry_button_bg = 2131232123;

    public static final int retry_button_pressed = 2131232124;

    public static final int retry_button_selector = 2131232125;

    public static final int reward_curved_border = 2131232126;

    public static final int reward_default2 = 2131232127;

    public static final int right_arrow = 2131232128;

    public static final int right_bubble_comment = 2131232129;

    public static final int ripple_effect = 2131232130;

    public static final int ripple_rectangle = 2131232131;

    /**
     * The rounded_ names take 2131232132 to 2131232144. roundedcorners_attachments at 2131232145
     * is spelled without the underscore and differs from new_roundedcorners_attachments at
     * 2131232078.
     */
    public static final int rounded_background_spinner = 2131232132;

    public static final int rounded_corner_background_social_channel = 2131232133;

    public static final int rounded_corner_content = 2131232134;

    public static final int rounded_corner_for_dialog = 2131232135;

    public static final int rounded_corner_for_new_feeds = 2131232136;

    public static final int rounded_corner_for_social_channel = 2131232137;

    public static final int rounded_corner_gif_image_view = 2131232138;

    public static final int rounded_corner_leaderboard_button = 2131232139;

    public static final int rounded_corner_result_button = 2131232140;

    public static final int rounded_dialog = 2131232141;

    public static final int rounded_submenus = 2131232142;

    public static final int rounded_white_border = 2131232143;

    public static final int rounded_white_border_post_story = 2131232144;

    public static final int roundedcorners_attachments = 2131232145;

    public static final int sample_img = 2131232146;

    public static final int search_drawable = 2131232147;

    public static final int second_rank_text_bg = 2131232148;

    public static final int select_day_background = 2131232149;

    public static final int selectable_item_background_sticky_header = 2131232150;

    public static final int selectable_item_background_white = 2131232151;

    public static final int selected_event_background = 2131232152;

    public static final int selection_band_overlay = 2131232153;

    public static final int selector_new_post_button = 2131232154;

    public static final int selector_sort_filter = 2131232155;

    public static final int server_maintenance = 2131232156;

    public static final int setting_bg = 2131232157;

    public static final int shap_recognition_type_selected = 2131232158;

    /**
     * The shape_ names fill 2131232159 to 2131232177. The viewpager spring and worm dots each pair
     * a background with a stroke background one higher. For example, worm is 2131232176 and its
     * stroke is 2131232177.
     */
    public static final int shape_bottom_navigation_badge_oval = 2131232159;

    public static final int shape_bottom_navigation_circle = 2131232160;

    public static final int shape_bottom_navigation_rectangle = 2131232161;

    public static final int shape_bottom_navigation_top = 2131232162;

    public static final int shape_circle_dot = 2131232163;

    public static final int shape_circle_dot_comment = 2131232164;

    public static final int shape_circle_dot_gray = 2131232165;

    public static final int shape_one_sided_rectangle_left = 2131232166;

    public static final int shape_one_sided_rectangle_right = 2131232167;

    public static final int shape_oval = 2131232168;

    public static final int shape_rect = 2131232169;

    public static final int shape_rect_with_shadow = 2131232170;

    public static final int shape_refercode_rectangle = 2131232171;

    public static final int shape_viewpager_dot_background = 2131232172;

    public static final int shape_viewpager_image_bg = 2131232173;

    public static final int shape_viewpager_spring_dot_background = 2131232174;

    public static final int shape_viewpager_spring_dot_stroke_background = 2131232175;

    public static final int shape_viewpager_worm_dot_background = 2131232176;

    public static final int shape_viewpager_worm_dot_stroke_background = 2131232177;

    public static final int spin = 2131232178;

    public static final int spinner_border = 2131232179;

    public static final int splash_logo = 2131232180;

    public static final int splash_screen_branding_image = 2131232181;

    public static final int square = 2131232182;

    public static final int tab_bacground = 2131232183;

    public static final int tabindicator = 2131232184;

    public static final int tag_people = 2131232185;

    public static final int test_anim = 2131232186;

    public static final int test_custom_background = 2131232187;

    public static final int third_rank_text_bg = 2131232188;

    /**
     * The two tooltip frames are adjacent, with dark at 2131232189 and light at 2131232190.
     */
    public static final int tooltip_frame_dark = 2131232189;

    public static final int tooltip_frame_light = 2131232190;

    public static final int transparent_square = 2131232191;

    public static final int unnamed = 2131232192;

    public static final int unread_background_button = 2131232193;

    public static final int updates_version_image = 2131232194;

    public static final int user_profile = 2131232195;

    public static final int user_ranking = 2131232196;

    /**
     * wish_new_hire is the largest value, 2131232197. It leaves 16251450 below Integer.MAX_VALUE.
     * The gap between any two ids here is at most 2131232197 - 2131231013 = 1184, so subtracting
     * one id from another cannot overflow, unlike adding them.
     */
    public static final int wish_new_hire = 2131232197;
}
