/*
 * Maps several hundred names to int values through public static final int fields of one final
 * class, with no methods and no instance state, so callers only read fields such as
 * DimenIds.margin_8. Most fields are constant variables initialized where they are declared; five
 * are blank finals that get their values in the static block at the end. Names run in
 * character-code order, uppercase before lowercase, and values rise strictly with them, so no two
 * fields share a value. The run is not contiguous: several stretches of values are skipped and
 * belong to no field here.
 */
package app.resources3;

/**
 * With no constructor declared, Java supplies a public no-argument one, but an instance would
 * carry nothing because every field is static. For fields initialized in their declaration, javac
 * copies the value into each class that reads it, so changing a number here reaches those classes
 * only after they are recompiled as well.
 */
public final class DimenIds {
    public static final int Inner_top_margin_13 = 2131165184;
    public static final int abc_action_bar_content_inset_material = 2131165185;
    public static final int abc_action_bar_content_inset_with_nav = 2131165186;
    public static final int abc_action_bar_default_height_material = 2131165187;
    public static final int abc_action_bar_default_padding_end_material = 2131165188;
    public static final int abc_action_bar_default_padding_start_material = 2131165189;
    public static final int abc_action_bar_elevation_material = 2131165190;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;
    public static final int abc_action_bar_stacked_max_height = 2131165194;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    /**
     * Order follows the first character that differs, not word meaning: ..._min_width_material
     * comes before ..._min_width_overflow_material because 'm' precedes 'o', and the values follow
     * the same order, 2131165199 then 2131165200.
     */
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_alert_dialog_button_dimen = 2131165202;
    public static final int abc_button_inset_horizontal_material = 2131165203;
    public static final int abc_button_inset_vertical_material = 2131165204;
    public static final int abc_button_padding_horizontal_material = 2131165205;
    public static final int abc_button_padding_vertical_material = 2131165206;
    public static final int abc_cascading_menus_min_smallest_width = 2131165207;
    public static final int abc_config_prefDialogWidth = 2131165208;
    public static final int abc_control_corner_material = 2131165209;
    public static final int abc_control_inset_material = 2131165210;
    public static final int abc_control_padding_material = 2131165211;
    public static final int abc_dialog_corner_radius_material = 2131165212;
    public static final int abc_dialog_fixed_height_major = 2131165213;
    public static final int abc_dialog_fixed_height_minor = 2131165214;
    public static final int abc_dialog_fixed_width_major = 2131165215;
    public static final int abc_dialog_fixed_width_minor = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title = 2131165218;
    public static final int abc_dialog_min_width_major = 2131165219;
    public static final int abc_dialog_min_width_minor = 2131165220;
    public static final int abc_dialog_padding_material = 2131165221;
    public static final int abc_dialog_padding_top_material = 2131165222;
    public static final int abc_dialog_title_divider_material = 2131165223;
    /**
     * These abc_ alpha fields are separate from disabled_alpha_material_dark and
     * disabled_alpha_material_light further down, which hold 2131165414 and 2131165415, so the
     * prefix matters when picking a field.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165224;
    public static final int abc_disabled_alpha_material_light = 2131165225;
    public static final int abc_dropdownitem_icon_width = 2131165226;
    public static final int abc_dropdownitem_text_padding_left = 2131165227;
    public static final int abc_dropdownitem_text_padding_right = 2131165228;
    public static final int abc_edit_text_inset_bottom_material = 2131165229;
    public static final int abc_edit_text_inset_horizontal_material = 2131165230;
    public static final int abc_edit_text_inset_top_material = 2131165231;
    public static final int abc_floating_window_z = 2131165232;
    public static final int abc_list_item_height_large_material = 2131165233;
    public static final int abc_list_item_height_material = 2131165234;
    public static final int abc_list_item_height_small_material = 2131165235;
    public static final int abc_list_item_padding_horizontal_material = 2131165236;
    public static final int abc_panel_menu_list_width = 2131165237;
    public static final int abc_progress_bar_height_material = 2131165238;
    public static final int abc_search_view_preferred_height = 2131165239;
    public static final int abc_search_view_preferred_width = 2131165240;
    public static final int abc_seekbar_track_background_height_material = 2131165241;
    public static final int abc_seekbar_track_progress_height_material = 2131165242;
    public static final int abc_select_dialog_padding_start_material = 2131165243;
    public static final int abc_switch_padding = 2131165244;
    public static final int abc_text_size_body_1_material = 2131165245;
    public static final int abc_text_size_body_2_material = 2131165246;
    public static final int abc_text_size_button_material = 2131165247;
    public static final int abc_text_size_caption_material = 2131165248;
    public static final int abc_text_size_display_1_material = 2131165249;
    public static final int abc_text_size_display_2_material = 2131165250;
    public static final int abc_text_size_display_3_material = 2131165251;
    public static final int abc_text_size_display_4_material = 2131165252;
    public static final int abc_text_size_headline_material = 2131165253;
    public static final int abc_text_size_large_material = 2131165254;
    public static final int abc_text_size_medium_material = 2131165255;
    public static final int abc_text_size_menu_header_material = 2131165256;
    public static final int abc_text_size_menu_material = 2131165257;
    public static final int abc_text_size_small_material = 2131165258;
    public static final int abc_text_size_subhead_material = 2131165259;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165260;
    public static final int abc_text_size_title_material = 2131165261;
    public static final int abc_text_size_title_material_toolbar = 2131165262;
    /**
     * actionBarSize sorts before action_bar_size because 'B' (66) is below '_' (95); the two names
     * differ only in spelling yet hold different values, 2131165263 and 2131165264, so one cannot
     * stand in for the other.
     */
    public static final int actionBarSize = 2131165263;
    public static final int action_bar_size = 2131165264;
    /**
     * The value jumps from 2131165264 to 2131165266 here, so 2131165265 belongs to no field in
     * this class; the ascending order still holds across the skip.
     */
    public static final int activity_padding = 2131165266;
    public static final int activity_padding_horizontal = 2131165267;
    /**
     * Another single skip sits just before this field: 2131165268 falls between
     * activity_padding_horizontal and album_dp_0. Numeric suffixes in the album_dp_ run sort as
     * text, not as numbers, so album_dp_10 and album_dp_100 come before album_dp_15 and
     * album_dp_2, and the values follow that text order; a suffix's number does not predict a
     * field's position or value.
     */
    public static final int album_dp_0 = 2131165269;
    public static final int album_dp_02 = 2131165270;
    public static final int album_dp_05 = 2131165271;
    public static final int album_dp_1 = 2131165272;
    public static final int album_dp_10 = 2131165273;
    public static final int album_dp_100 = 2131165274;
    public static final int album_dp_15 = 2131165275;
    public static final int album_dp_18 = 2131165276;
    public static final int album_dp_2 = 2131165277;
    public static final int album_dp_20 = 2131165278;
    public static final int album_dp_200 = 2131165279;
    public static final int album_dp_24 = 2131165280;
    public static final int album_dp_30 = 2131165281;
    public static final int album_dp_35 = 2131165282;
    public static final int album_dp_4 = 2131165283;
    public static final int album_dp_40 = 2131165284;
    public static final int album_dp_45 = 2131165285;
    public static final int album_dp_50 = 2131165286;
    public static final int album_dp_55 = 2131165287;
    public static final int album_dp_6 = 2131165288;
    public static final int album_dp_75 = 2131165289;
    public static final int album_dp_80 = 2131165290;
    /**
     * album_sp_ sorts after the whole album_dp_ run because 's' follows 'd', so the sp values
     * continue on from album_dp_80's 2131165290 with 2131165291.
     */
    public static final int album_sp_10 = 2131165291;
    public static final int album_sp_12 = 2131165292;
    public static final int album_sp_14 = 2131165293;
    public static final int album_sp_16 = 2131165294;
    public static final int album_sp_18 = 2131165295;
    public static final int album_sp_20 = 2131165296;
    public static final int appcompat_dialog_background_inset = 2131165297;
    public static final int avatar_size = 2131165298;
    public static final int border_width = 2131165299;
    public static final int bottom_navigation_elevation = 2131165300;
    public static final int bottom_navigation_height = 2131165301;
    public static final int bottom_navigation_icon = 2131165302;
    public static final int bottom_navigation_margin_bottom = 2131165303;
    public static final int bottom_navigation_margin_top_active = 2131165304;
    public static final int bottom_navigation_margin_top_inactive = 2131165305;
    public static final int bottom_navigation_max_width = 2131165306;
    public static final int bottom_navigation_min_width = 2131165307;
    public static final int bottom_navigation_notification_elevation = 2131165308;
    public static final int bottom_navigation_notification_height = 2131165309;
    public static final int bottom_navigation_notification_margin_left = 2131165310;
    public static final int bottom_navigation_notification_margin_left_active = 2131165311;
    public static final int bottom_navigation_notification_margin_top = 2131165312;
    public static final int bottom_navigation_notification_margin_top_active = 2131165313;
    public static final int bottom_navigation_notification_margin_top_classic = 2131165314;
    public static final int bottom_navigation_notification_padding = 2131165315;
    public static final int bottom_navigation_notification_radius = 2131165316;
    public static final int bottom_navigation_notification_text_size = 2131165317;
    public static final int bottom_navigation_notification_width = 2131165318;
    public static final int bottom_navigation_padding_left = 2131165319;
    public static final int bottom_navigation_padding_right = 2131165320;
    public static final int bottom_navigation_small_active_max_width = 2131165321;
    public static final int bottom_navigation_small_active_min_width = 2131165322;
    public static final int bottom_navigation_small_inactive_max_width = 2131165323;
    public static final int bottom_navigation_small_inactive_min_width = 2131165324;
    public static final int bottom_navigation_small_margin_bottom = 2131165325;
    public static final int bottom_navigation_small_margin_top = 2131165326;
    public static final int bottom_navigation_small_margin_top_active = 2131165327;
    public static final int bottom_navigation_small_selected_width_difference = 2131165328;
    public static final int bottom_navigation_text_size_active = 2131165329;
    public static final int bottom_navigation_text_size_forced_active = 2131165330;
    public static final int bottom_navigation_text_size_forced_inactive = 2131165331;
    public static final int bottom_navigation_text_size_inactive = 2131165332;
    /**
     * bottom_sheet_ follows every bottom_navigation_ field because 's' follows 'n' after the
     * shared bottom_ prefix.
     */
    public static final int bottom_sheet_corner_radius = 2131165333;
    public static final int bottom_sheet_top_padding = 2131165334;
    public static final int button_height = 2131165335;
    public static final int button_width = 2131165336;
    public static final int cardview_compat_inset_shadow = 2131165337;
    public static final int cardview_default_elevation = 2131165338;
    public static final int cardview_default_radius = 2131165339;
    /**
     * Values jump from 2131165339 to 2131165343 here, so 2131165340 through 2131165342 belong to
     * no field in this class.
     */
    public static final int chef = 2131165343;
    public static final int clock_face_margin_start = 2131165344;
    public static final int comment_count_top = 2131165345;
    public static final int comment_dot_separator = 2131165346;
    /**
     * These compat_ button fields hold values distinct from the abc_button_ fields with matching
     * suffixes, for example 2131165347 here against 2131165203 for
     * abc_button_inset_horizontal_material.
     */
    public static final int compat_button_inset_horizontal_material = 2131165347;
    public static final int compat_button_inset_vertical_material = 2131165348;
    public static final int compat_button_padding_horizontal_material = 2131165349;
    public static final int compat_button_padding_vertical_material = 2131165350;
    public static final int compat_control_corner_material = 2131165351;
    public static final int compat_notification_large_icon_max_height = 2131165352;
    public static final int compat_notification_large_icon_max_width = 2131165353;
    /**
     * Values jump from 2131165353 to 2131165355, skipping 2131165354.
     */
    public static final int default_corner_radius = 2131165355;
    public static final int default_dimension = 2131165356;
    public static final int default_horizontal_text_size = 2131165357;
    public static final int default_progress_text_size = 2131165358;
    public static final int default_size = 2131165359;
    public static final int default_trace_width = 2131165360;
    public static final int default_zone_corner_radius = 2131165361;
    public static final int default_zone_length = 2131165362;
    public static final int default_zone_padding = 2131165363;
    public static final int default_zone_width = 2131165364;
    public static final int description = 2131165365;
    public static final int design_appbar_elevation = 2131165366;
    /**
     * design_bottom_navigation_ fields are separate from the bottom_navigation_ fields above even
     * where the suffix matches: design_bottom_navigation_elevation holds 2131165370 while
     * bottom_navigation_elevation holds 2131165300.
     */
    public static final int design_bottom_navigation_active_item_max_width = 2131165367;
    public static final int design_bottom_navigation_active_item_min_width = 2131165368;
    public static final int design_bottom_navigation_active_text_size = 2131165369;
    public static final int design_bottom_navigation_elevation = 2131165370;
    public static final int design_bottom_navigation_height = 2131165371;
    public static final int design_bottom_navigation_icon_size = 2131165372;
    public static final int design_bottom_navigation_item_max_width = 2131165373;
    public static final int design_bottom_navigation_item_min_width = 2131165374;
    public static final int design_bottom_navigation_label_padding = 2131165375;
    public static final int design_bottom_navigation_margin = 2131165376;
    public static final int design_bottom_navigation_shadow_height = 2131165377;
    public static final int design_bottom_navigation_text_size = 2131165378;
    public static final int design_bottom_sheet_elevation = 2131165379;
    public static final int design_bottom_sheet_modal_elevation = 2131165380;
    public static final int design_bottom_sheet_peek_height_min = 2131165381;
    public static final int design_fab_border_width = 2131165382;
    public static final int design_fab_elevation = 2131165383;
    public static final int design_fab_image_size = 2131165384;
    public static final int design_fab_size_mini = 2131165385;
    public static final int design_fab_size_normal = 2131165386;
    public static final int design_fab_translation_z_hovered_focused = 2131165387;
    public static final int design_fab_translation_z_pressed = 2131165388;
    public static final int design_navigation_elevation = 2131165389;
    public static final int design_navigation_icon_padding = 2131165390;
    public static final int design_navigation_icon_size = 2131165391;
    public static final int design_navigation_item_horizontal_padding = 2131165392;
    public static final int design_navigation_item_icon_padding = 2131165393;
    public static final int design_navigation_max_width = 2131165394;
    public static final int design_navigation_padding_bottom = 2131165395;
    public static final int design_navigation_separator_vertical_padding = 2131165396;
    public static final int design_snackbar_action_inline_max_width = 2131165397;
    public static final int design_snackbar_action_text_color_alpha = 2131165398;
    public static final int design_snackbar_background_corner_radius = 2131165399;
    public static final int design_snackbar_elevation = 2131165400;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165401;
    public static final int design_snackbar_max_width = 2131165402;
    public static final int design_snackbar_min_width = 2131165403;
    public static final int design_snackbar_padding_horizontal = 2131165404;
    /**
     * Declared without an initializer, so this is a blank final that gets its value in the static
     * block below. It is not a constant variable: it cannot be a switch case label or an
     * annotation element value, and a read from another class goes to the field at run time and
     * triggers this class's initialization. Its value, 2131165405, still fits the ascending run
     * between its neighbours 2131165404 and 2131165407.
     */
    public static final int design_snackbar_padding_vertical;
    /**
     * Also assigned in the static block, to 2131165406, so the four fields from padding_horizontal
     * to text_size keep consecutive values, 2131165404 through 2131165407.
     */
    public static final int design_snackbar_padding_vertical_2lines;
    public static final int design_snackbar_text_size = 2131165407;
    public static final int design_tab_max_width = 2131165408;
    public static final int design_tab_scrollable_min_width = 2131165409;
    public static final int design_tab_text_size = 2131165410;
    public static final int design_tab_text_size_2line = 2131165411;
    public static final int design_textinput_caption_translate_y = 2131165412;
    public static final int dimen_8dp = 2131165413;
    public static final int disabled_alpha_material_dark = 2131165414;
    public static final int disabled_alpha_material_light = 2131165415;
    /**
     * Values jump from 2131165415 to 2131165418 before this field, skipping 2131165416 and
     * 2131165417.
     */
    public static final int event_Start = 2131165418;
    /**
     * A long skip comes before this field: after event_Start at 2131165418 the next value is
     * 2131165454, so the 35 values 2131165419 through 2131165453 belong to no field here.
     */
    public static final int fab_edit_profile_image = 2131165454;
    public static final int fastscroll_default_thickness = 2131165455;
    public static final int fastscroll_margin = 2131165456;
    public static final int fastscroll_minimum_range = 2131165457;
    /**
     * Values jump from 2131165457 to 2131165462, skipping the four values 2131165458 through
     * 2131165461.
     */
    public static final int fluidBottomNavigationBackgroundMarginTop = 2131165462;
    public static final int fluidBottomNavigationBadgeItemTranslationY = 2131165463;
    public static final int fluidBottomNavigationBadgeSize = 2131165464;
    public static final int fluidBottomNavigationCircleMarginTop = 2131165465;
    public static final int fluidBottomNavigationCircleSize = 2131165466;
    public static final int fluidBottomNavigationHeight = 2131165467;
    public static final int fluidBottomNavigationHeightWithOpacity = 2131165468;
    public static final int fluidBottomNavigationIconMarginTop = 2131165469;
    public static final int fluidBottomNavigationIconSize = 2131165470;
    public static final int fluidBottomNavigationItemTranslationY = 2131165471;
    public static final int fluidBottomNavigationRectangleMarginTop = 2131165472;
    public static final int fluidBottomNavigationTextSize = 2131165473;
    public static final int fluidBottomNavigationTitleMarginTop = 2131165474;
    public static final int fluidBottomNavigationTopContainerMarginLeftRight = 2131165475;
    public static final int fluidBottomNavigationTopContainerWidth = 2131165476;
    public static final int footer_icon_height = 2131165477;
    public static final int framelayoutBottomMargin = 2131165478;
    public static final int frames_video_height = 2131165479;
    /**
     * Values jump from 2131165479 to 2131165491, skipping 11 values. Suffixes again sort as text,
     * so height_100, height_120 and height_180 come before height_25.
     */
    public static final int height_100 = 2131165491;
    public static final int height_120 = 2131165492;
    public static final int height_180 = 2131165493;
    public static final int height_25 = 2131165494;
    public static final int height_30 = 2131165495;
    public static final int height_32 = 2131165496;
    public static final int height_40 = 2131165497;
    public static final int height_45 = 2131165498;
    public static final int height_50 = 2131165499;
    public static final int height_60 = 2131165500;
    public static final int height_65 = 2131165501;
    public static final int height_70 = 2131165502;
    public static final int height_80 = 2131165503;
    public static final int height_90 = 2131165504;
    public static final int highlight_alpha_material_colored = 2131165505;
    public static final int highlight_alpha_material_dark = 2131165506;
    public static final int highlight_alpha_material_light = 2131165507;
    public static final int hint_alpha_material_dark = 2131165508;
    public static final int hint_alpha_material_light = 2131165509;
    public static final int hint_pressed_alpha_material_dark = 2131165510;
    public static final int hint_pressed_alpha_material_light = 2131165511;
    public static final int image_border_width = 2131165512;
    /**
     * Values jump from 2131165512 to 2131165514, skipping 2131165513.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165514;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165515;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165516;
    public static final int list_user_profile_size = 2131165517;
    public static final int main_padding = 2131165518;
    public static final int margin_1 = 2131165519;
    /**
     * A blank final like design_snackbar_padding_vertical: the static block gives it 2131165520,
     * the one value between margin_1 at 2131165519 and margin_12 at 2131165521. It carries the
     * same run-time-read and no-case-label limits.
     */
    public static final int margin_10;
    public static final int margin_12 = 2131165521;
    public static final int margin_15 = 2131165522;
    public static final int margin_16 = 2131165523;
    public static final int margin_2 = 2131165524;
    public static final int margin_20 = 2131165525;
    public static final int margin_22 = 2131165526;
    /**
     * Values jump from 2131165526 to 2131165528, skipping 2131165527. In text order margin_3
     * follows margin_22 and comes before margin_30.
     */
    public static final int margin_3 = 2131165528;
    public static final int margin_30 = 2131165529;
    public static final int margin_35 = 2131165530;
    public static final int margin_4 = 2131165531;
    public static final int margin_45 = 2131165532;
    public static final int margin_5 = 2131165533;
    public static final int margin_55 = 2131165534;
    public static final int margin_6 = 2131165535;
    public static final int margin_60 = 2131165536;
    public static final int margin_7 = 2131165537;
    public static final int margin_70 = 2131165538;
    public static final int margin_8 = 2131165539;
    public static final int material_clock_display_padding = 2131165540;
    public static final int material_clock_face_margin_top = 2131165541;
    public static final int material_clock_hand_center_dot_radius = 2131165542;
    public static final int material_clock_hand_padding = 2131165543;
    public static final int material_clock_hand_stroke_width = 2131165544;
    public static final int material_clock_number_text_size = 2131165545;
    public static final int material_clock_period_toggle_height = 2131165546;
    public static final int material_clock_period_toggle_margin_left = 2131165547;
    public static final int material_clock_period_toggle_width = 2131165548;
    public static final int material_clock_size = 2131165549;
    public static final int material_cursor_inset_bottom = 2131165550;
    public static final int material_cursor_inset_top = 2131165551;
    public static final int material_cursor_width = 2131165552;
    public static final int material_emphasis_disabled = 2131165553;
    public static final int material_emphasis_high_type = 2131165554;
    public static final int material_emphasis_medium = 2131165555;
    public static final int material_filled_edittext_font_1_3_padding_bottom = 2131165556;
    public static final int material_filled_edittext_font_1_3_padding_top = 2131165557;
    public static final int material_filled_edittext_font_2_0_padding_bottom = 2131165558;
    public static final int material_filled_edittext_font_2_0_padding_top = 2131165559;
    public static final int material_font_1_3_box_collapsed_padding_top = 2131165560;
    public static final int material_font_2_0_box_collapsed_padding_top = 2131165561;
    public static final int material_helper_text_default_padding_top = 2131165562;
    public static final int material_helper_text_font_1_3_padding_horizontal = 2131165563;
    public static final int material_helper_text_font_1_3_padding_top = 2131165564;
    public static final int material_input_text_to_prefix_suffix_padding = 2131165565;
    public static final int material_text_view_test_line_height = 2131165566;
    public static final int material_text_view_test_line_height_override = 2131165567;
    public static final int material_timepicker_dialog_buttons_margin_top = 2131165568;
    /**
     * The longest skip: values jump from 2131165568 to 2131165659, so the 90 values 2131165569
     * through 2131165658 belong to no field in this class.
     */
    public static final int menu_card_corner_radius = 2131165659;
    public static final int min_button_height = 2131165660;
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131165661;
    public static final int mtrl_alert_dialog_background_inset_end = 2131165662;
    public static final int mtrl_alert_dialog_background_inset_start = 2131165663;
    public static final int mtrl_alert_dialog_background_inset_top = 2131165664;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131165665;
    public static final int mtrl_badge_horizontal_edge_offset = 2131165666;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131165667;
    public static final int mtrl_badge_radius = 2131165668;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131165669;
    public static final int mtrl_badge_text_size = 2131165670;
    public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 2131165671;
    public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset = 2131165672;
    public static final int mtrl_badge_with_text_radius = 2131165673;
    /**
     * fabOffsetEndMode sorts before fab_bottom_margin because 'O' (79) is below '_' (95), even
     * though it reads as the later name in a case-insensitive order.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165674;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131165675;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165676;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165677;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165678;
    public static final int mtrl_bottomappbar_height = 2131165679;
    public static final int mtrl_btn_corner_radius = 2131165680;
    public static final int mtrl_btn_dialog_btn_min_width = 2131165681;
    public static final int mtrl_btn_disabled_elevation = 2131165682;
    public static final int mtrl_btn_disabled_z = 2131165683;
    public static final int mtrl_btn_elevation = 2131165684;
    public static final int mtrl_btn_focused_z = 2131165685;
    public static final int mtrl_btn_hovered_z = 2131165686;
    public static final int mtrl_btn_icon_btn_padding_left = 2131165687;
    public static final int mtrl_btn_icon_padding = 2131165688;
    public static final int mtrl_btn_inset = 2131165689;
    public static final int mtrl_btn_letter_spacing = 2131165690;
    public static final int mtrl_btn_padding_bottom = 2131165691;
    public static final int mtrl_btn_padding_left = 2131165692;
    public static final int mtrl_btn_padding_right = 2131165693;
    public static final int mtrl_btn_padding_top = 2131165694;
    public static final int mtrl_btn_pressed_z = 2131165695;
    public static final int mtrl_btn_snackbar_margin_horizontal = 2131165696;
    public static final int mtrl_btn_stroke_size = 2131165697;
    public static final int mtrl_btn_text_btn_icon_padding = 2131165698;
    public static final int mtrl_btn_text_btn_padding_left = 2131165699;
    public static final int mtrl_btn_text_btn_padding_right = 2131165700;
    public static final int mtrl_btn_text_size = 2131165701;
    public static final int mtrl_btn_z = 2131165702;
    public static final int mtrl_calendar_action_confirm_button_min_width = 2131165703;
    public static final int mtrl_calendar_action_height = 2131165704;
    public static final int mtrl_calendar_action_padding = 2131165705;
    public static final int mtrl_calendar_bottom_padding = 2131165706;
    public static final int mtrl_calendar_content_padding = 2131165707;
    public static final int mtrl_calendar_day_corner = 2131165708;
    public static final int mtrl_calendar_day_height = 2131165709;
    public static final int mtrl_calendar_day_horizontal_padding = 2131165710;
    public static final int mtrl_calendar_day_today_stroke = 2131165711;
    public static final int mtrl_calendar_day_vertical_padding = 2131165712;
    public static final int mtrl_calendar_day_width = 2131165713;
    /**
     * days_of_week_height follows day_width because '_' (95) is below 's' (115) at the first
     * differing character, so every day_ field comes before it.
     */
    public static final int mtrl_calendar_days_of_week_height = 2131165714;
    public static final int mtrl_calendar_dialog_background_inset = 2131165715;
    public static final int mtrl_calendar_header_content_padding = 2131165716;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131165717;
    public static final int mtrl_calendar_header_divider_thickness = 2131165718;
    public static final int mtrl_calendar_header_height = 2131165719;
    public static final int mtrl_calendar_header_height_fullscreen = 2131165720;
    public static final int mtrl_calendar_header_selection_line_height = 2131165721;
    public static final int mtrl_calendar_header_text_padding = 2131165722;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131165723;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131165724;
    public static final int mtrl_calendar_landscape_header_width = 2131165725;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131165726;
    public static final int mtrl_calendar_month_horizontal_padding = 2131165727;
    public static final int mtrl_calendar_month_vertical_padding = 2131165728;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131165729;
    public static final int mtrl_calendar_navigation_height = 2131165730;
    public static final int mtrl_calendar_navigation_top_padding = 2131165731;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131165732;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131165733;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131165734;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131165735;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131165736;
    public static final int mtrl_calendar_text_input_padding_top = 2131165737;
    public static final int mtrl_calendar_title_baseline_to_top = 2131165738;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131165739;
    public static final int mtrl_calendar_year_corner = 2131165740;
    public static final int mtrl_calendar_year_height = 2131165741;
    public static final int mtrl_calendar_year_horizontal_padding = 2131165742;
    public static final int mtrl_calendar_year_vertical_padding = 2131165743;
    public static final int mtrl_calendar_year_width = 2131165744;
    public static final int mtrl_card_checked_icon_margin = 2131165745;
    public static final int mtrl_card_checked_icon_size = 2131165746;
    public static final int mtrl_card_corner_radius = 2131165747;
    public static final int mtrl_card_dragged_z = 2131165748;
    public static final int mtrl_card_elevation = 2131165749;
    public static final int mtrl_card_spacing = 2131165750;
    public static final int mtrl_chip_pressed_translation_z = 2131165751;
    public static final int mtrl_chip_text_size = 2131165752;
    public static final int mtrl_edittext_rectangle_top_offset = 2131165753;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131165754;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131165755;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131165756;
    public static final int mtrl_extended_fab_bottom_padding = 2131165757;
    public static final int mtrl_extended_fab_corner_radius = 2131165758;
    public static final int mtrl_extended_fab_disabled_elevation = 2131165759;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131165760;
    public static final int mtrl_extended_fab_elevation = 2131165761;
    public static final int mtrl_extended_fab_end_padding = 2131165762;
    public static final int mtrl_extended_fab_end_padding_icon = 2131165763;
    public static final int mtrl_extended_fab_icon_size = 2131165764;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131165765;
    public static final int mtrl_extended_fab_min_height = 2131165766;
    public static final int mtrl_extended_fab_min_width = 2131165767;
    public static final int mtrl_extended_fab_start_padding = 2131165768;
    public static final int mtrl_extended_fab_start_padding_icon = 2131165769;
    public static final int mtrl_extended_fab_top_padding = 2131165770;
    public static final int mtrl_extended_fab_translation_z_base = 2131165771;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131165772;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131165773;
    public static final int mtrl_fab_elevation = 2131165774;
    public static final int mtrl_fab_min_touch_target = 2131165775;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131165776;
    public static final int mtrl_fab_translation_z_pressed = 2131165777;
    public static final int mtrl_high_ripple_default_alpha = 2131165778;
    public static final int mtrl_high_ripple_focused_alpha = 2131165779;
    public static final int mtrl_high_ripple_hovered_alpha = 2131165780;
    public static final int mtrl_high_ripple_pressed_alpha = 2131165781;
    public static final int mtrl_large_touch_target = 2131165782;
    public static final int mtrl_low_ripple_default_alpha = 2131165783;
    public static final int mtrl_low_ripple_focused_alpha = 2131165784;
    public static final int mtrl_low_ripple_hovered_alpha = 2131165785;
    public static final int mtrl_low_ripple_pressed_alpha = 2131165786;
    public static final int mtrl_min_touch_target_size = 2131165787;
    /**
     * mtrl_navigation_ fields are distinct from design_navigation_ fields with matching suffixes:
     * mtrl_navigation_elevation holds 2131165788 against 2131165389 for
     * design_navigation_elevation.
     */
    public static final int mtrl_navigation_elevation = 2131165788;
    public static final int mtrl_navigation_item_horizontal_padding = 2131165789;
    public static final int mtrl_navigation_item_icon_padding = 2131165790;
    public static final int mtrl_navigation_item_icon_size = 2131165791;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131165792;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131165793;
    public static final int mtrl_progress_circular_inset = 2131165794;
    public static final int mtrl_progress_circular_inset_extra_small = 2131165795;
    public static final int mtrl_progress_circular_inset_medium = 2131165796;
    public static final int mtrl_progress_circular_inset_small = 2131165797;
    public static final int mtrl_progress_circular_radius = 2131165798;
    public static final int mtrl_progress_circular_size = 2131165799;
    public static final int mtrl_progress_circular_size_extra_small = 2131165800;
    public static final int mtrl_progress_circular_size_medium = 2131165801;
    public static final int mtrl_progress_circular_size_small = 2131165802;
    public static final int mtrl_progress_circular_track_thickness_extra_small = 2131165803;
    public static final int mtrl_progress_circular_track_thickness_medium = 2131165804;
    public static final int mtrl_progress_circular_track_thickness_small = 2131165805;
    public static final int mtrl_progress_indicator_full_rounded_corner_radius = 2131165806;
    public static final int mtrl_progress_track_thickness = 2131165807;
    public static final int mtrl_shape_corner_size_large_component = 2131165808;
    public static final int mtrl_shape_corner_size_medium_component = 2131165809;
    public static final int mtrl_shape_corner_size_small_component = 2131165810;
    public static final int mtrl_slider_halo_radius = 2131165811;
    public static final int mtrl_slider_label_padding = 2131165812;
    public static final int mtrl_slider_label_radius = 2131165813;
    public static final int mtrl_slider_label_square_side = 2131165814;
    public static final int mtrl_slider_thumb_elevation = 2131165815;
    public static final int mtrl_slider_thumb_radius = 2131165816;
    public static final int mtrl_slider_track_height = 2131165817;
    public static final int mtrl_slider_track_side_padding = 2131165818;
    public static final int mtrl_slider_track_top = 2131165819;
    public static final int mtrl_slider_widget_height = 2131165820;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131165821;
    public static final int mtrl_snackbar_background_corner_radius = 2131165822;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131165823;
    public static final int mtrl_snackbar_margin = 2131165824;
    public static final int mtrl_snackbar_message_margin_horizontal = 2131165825;
    public static final int mtrl_snackbar_padding_horizontal = 2131165826;
    public static final int mtrl_switch_thumb_elevation = 2131165827;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131165828;
    public static final int mtrl_textinput_box_corner_radius_small = 2131165829;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131165830;
    public static final int mtrl_textinput_box_stroke_width_default = 2131165831;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131165832;
    public static final int mtrl_textinput_counter_margin_start = 2131165833;
    public static final int mtrl_textinput_end_icon_margin_start = 2131165834;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131165835;
    public static final int mtrl_textinput_start_icon_margin_end = 2131165836;
    public static final int mtrl_toolbar_default_height = 2131165837;
    public static final int mtrl_tooltip_arrowSize = 2131165838;
    public static final int mtrl_tooltip_cornerSize = 2131165839;
    public static final int mtrl_tooltip_minHeight = 2131165840;
    public static final int mtrl_tooltip_minWidth = 2131165841;
    public static final int mtrl_tooltip_padding = 2131165842;
    public static final int mtrl_transition_shared_axis_slide_distance = 2131165843;
    public static final int name = 2131165844;
    public static final int notification_action_icon_size = 2131165845;
    public static final int notification_action_text_size = 2131165846;
    public static final int notification_big_circle_margin = 2131165847;
    public static final int notification_content_margin_start = 2131165848;
    public static final int notification_large_icon_height = 2131165849;
    public static final int notification_large_icon_width = 2131165850;
    public static final int notification_main_column_padding_top = 2131165851;
    public static final int notification_media_narrow_margin = 2131165852;
    public static final int notification_right_icon_size = 2131165853;
    public static final int notification_right_side_padding_top = 2131165854;
    public static final int notification_small_icon_background_padding = 2131165855;
    public static final int notification_small_icon_size_as_large = 2131165856;
    public static final int notification_subtext_size = 2131165857;
    public static final int notification_top_pad = 2131165858;
    public static final int notification_top_pad_large_text = 2131165859;
    /**
     * Blank final assigned 2131165860 in the static block, between notification_top_pad_large_text
     * at 2131165859 and overlay_line1_dimem at 2131165861. A shorter name sorts before a longer
     * name that starts with it, which is why overlay_line1 comes before overlay_line1_dimem.
     */
    public static final int overlay_line1;
    public static final int overlay_line1_dimem = 2131165861;
    public static final int overlay_line2 = 2131165862;
    public static final int overlay_line2_dimem = 2131165863;
    public static final int overlay_line2_height = 2131165864;
    public static final int overlay_line3 = 2131165865;
    public static final int overlay_line3_dimem = 2131165866;
    public static final int overlay_line3_height = 2131165867;
    public static final int overlay_line4 = 2131165868;
    public static final int overlay_line4_dimem = 2131165869;
    public static final int overlay_line4_height = 2131165870;
    public static final int overlay_paddingBottom = 2131165871;
    public static final int overlay_paddingRight = 2131165872;
    /**
     * Blank final assigned 2131165873 in the static block, between overlay_paddingRight at
     * 2131165872 and overlay_text_primary at 2131165874.
     */
    public static final int overlay_paddingSmall;
    public static final int overlay_text_primary = 2131165874;
    public static final int overlay_text_secondary = 2131165875;
    public static final int overlay_text_size = 2131165876;
    public static final int padding_10 = 2131165877;
    public static final int padding_15 = 2131165878;
    public static final int padding_18 = 2131165879;
    public static final int padding_2 = 2131165880;
    public static final int padding_22 = 2131165881;
    public static final int padding_3 = 2131165882;
    public static final int padding_4 = 2131165883;
    public static final int padding_5 = 2131165884;
    public static final int padding_6 = 2131165885;
    public static final int padding_8 = 2131165886;
    /**
     * Values jump from 2131165886 to 2131165889, skipping 2131165887 and 2131165888.
     */
    public static final int placeholder_image = 2131165889;
    public static final int placeholder_text_height = 2131165890;
    /**
     * Values jump from 2131165890 to 2131165896, skipping the five values 2131165891 through
     * 2131165895.
     */
    public static final int price = 2131165896;
    public static final int profile_details_expanded_toolbar_height = 2131165897;
    public static final int profile_edit_expanded_toolbar_height = 2131165898;
    public static final int profile_expanded_toolbar_height = 2131165899;
    public static final int profile_image_final_width = 2131165900;
    public static final int profile_image_width = 2131165901;
    public static final int profile_size_comment_item = 2131165902;
    public static final int profile_size_socialfeed_item = 2131165903;
    public static final int progress_video_line_height = 2131165904;
    /**
     * Values jump from 2131165904 to 2131165907, skipping 2131165905 and 2131165906; the next
     * field skips 2131165908 as well.
     */
    public static final int recognation_user_profile_height = 2131165907;
    public static final int size_internal_share_icon_chat_window = 2131165909;
    public static final int size_user_profile_chat_window = 2131165910;
    public static final int sociafeed_username_line_spacing = 2131165911;
    public static final int social_media_margin_large = 2131165912;
    public static final int social_media_margin_small = 2131165913;
    public static final int spacing_normal = 2131165914;
    public static final int spacing_small = 2131165915;
    public static final int spacing_xsmall = 2131165916;
    public static final int spacing_xxsmall = 2131165917;
    /**
     * Values jump from 2131165917 to 2131165925, skipping the seven values 2131165918 through
     * 2131165924.
     */
    public static final int sticky_header_margin = 2131165925;
    public static final int test_mtrl_calendar_day_cornerSize = 2131165926;
    public static final int text_letter_spacing_body = 2131165927;
    public static final int text_letter_spacing_heading = 2131165928;
    public static final int text_letter_spacing_tagged_caption = 2131165929;
    public static final int text_letter_spacing_tagged_user = 2131165930;
    public static final int text_line_spacing = 2131165931;
    public static final int text_line_spacing_sub_body = 2131165932;
    public static final int text_line_spacing_tagged_user = 2131165933;
    /**
     * textview_ comes after all text_ fields because '_' (95) is below 'v' (118); values skip
     * 2131165934 between text_line_spacing_tagged_user and this field.
     */
    public static final int textview_line_spacing = 2131165935;
    public static final int textview_line_spacing_3 = 2131165936;
    public static final int timestamp = 2131165937;
    public static final int tooltip_corner_radius = 2131165938;
    public static final int tooltip_horizontal_padding = 2131165939;
    public static final int tooltip_margin = 2131165940;
    public static final int tooltip_precise_anchor_extra_offset = 2131165941;
    public static final int tooltip_precise_anchor_threshold = 2131165942;
    public static final int tooltip_vertical_padding = 2131165943;
    public static final int tooltip_y_offset_non_touch = 2131165944;
    public static final int tooltip_y_offset_touch = 2131165945;
    /**
     * Values jump from 2131165945 to 2131165952, skipping six values. The three width_ fields that
     * close the list hold the highest values, ending at 2131165954, with digits sorting before
     * letters so width_35 comes first.
     */
    public static final int width_35 = 2131165952;
    public static final int width_circle_stroke = 2131165953;
    public static final int width_recognized_user_item_view = 2131165954;

    static {
        // Runs once, when the class is first initialized and before any of the five blank finals
        // can be read from outside. Each must be assigned exactly once here: leaving one out makes
        // the field not definitely assigned, and assigning one twice breaks its final rule, so
        // either change fails compilation. None of these lines reads another field, so their order
        // has no effect.
        design_snackbar_padding_vertical = 2131165405;
        design_snackbar_padding_vertical_2lines = 2131165406;
        // Keeps the margin_ run consecutive: margin_1, margin_10 and margin_12 hold 2131165519,
        // 2131165520 and 2131165521.
        margin_10 = 2131165520;
        // Completes the run from notification_top_pad_large_text at 2131165859 to
        // overlay_line1_dimem at 2131165861 with no skipped value.
        overlay_line1 = 2131165860;
        // Fills the one value between overlay_paddingRight and overlay_text_primary, so the
        // overlay_ fields from 2131165860 to 2131165876 are consecutive.
        overlay_paddingSmall = 2131165873;
    }
}
