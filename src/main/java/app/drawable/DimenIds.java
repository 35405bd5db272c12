/*
 * Holds a flat table of named int ids, one public static final field per name, with no methods and
 * no instance state. Nothing in this class looks values up or checks them; callers read a field by
 * its name. The names run in ASCII order and the values rise strictly with them, so every value is
 * distinct, and the place of a new entry in the list fixes the value range it must fall in. Most
 * fields get their value where they are declared. Nine are blank finals filled in by the static
 * block at the bottom, which changes how and when their values reach other classes.
 */
package app.drawable;

/**
 * Declared final, so no subclass can add to or hide these fields. It declares no constructor, so
 * Java supplies a public no-argument one, yet an instance holds no state and each of its 377
 * fields is read through the class name.
 */
public final class DimenIds {
  /**
   * Fields with an initializer like this one are constant variables under Java rules, so javac
   * copies the literal into every class that reads them. Changing a value here leaves already
   * compiled callers holding the old number until they are rebuilt too. This first run of 78 names
   * covers 2131165185 through 2131165262 with no value skipped, since 2131165262 minus 2131165185
   * plus one is 78.
   */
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
   * No name in this class holds 2131165263, so the run breaks here and resumes at 2131165264. A
   * comparison of an incoming int against these fields would find no match for the skipped value.
   */
  public static final int action_bar_size = 2131165264;
  /**
   * A wider gap comes before this entry: the 32 values from 2131165265 to 2131165296 are held by
   * no field here. An entry inserted by name between action_bar_size and
   * appcompat_dialog_background_inset would have to take a value from that span to keep the
   * ascending order.
   */
  public static final int appcompat_dialog_background_inset = 2131165297;
  /**
   * The three cardview names are consecutive, 2131165337 to 2131165339, after an unused span of 39
   * values that starts at 2131165298.
   */
  public static final int cardview_compat_inset_shadow = 2131165337;
  public static final int cardview_default_elevation = 2131165338;
  public static final int cardview_default_radius = 2131165339;
  /**
   * Seven consecutive values, 2131165347 to 2131165353, follow a gap of seven values that starts
   * at 2131165340.
   */
  public static final int compat_button_inset_horizontal_material = 2131165347;
  public static final int compat_button_inset_vertical_material = 2131165348;
  public static final int compat_button_padding_horizontal_material = 2131165349;
  public static final int compat_button_padding_vertical_material = 2131165350;
  public static final int compat_control_corner_material = 2131165351;
  public static final int compat_notification_large_icon_max_height = 2131165352;
  public static final int compat_notification_large_icon_max_width = 2131165353;
  /**
   * This entry stands alone between two gaps: 2131165354 to 2131165355 before it and 2131165357 to
   * 2131165365 after it.
   */
  public static final int default_dimension = 2131165356;
  /**
   * The design names span 2131165366 to 2131165412, 46 names over 47 values. The one value inside
   * the run that no field holds is 2131165375, between design_bottom_navigation_item_min_width and
   * design_bottom_navigation_margin.
   */
  public static final int design_appbar_elevation = 2131165366;
  public static final int design_bottom_navigation_active_item_max_width = 2131165367;
  public static final int design_bottom_navigation_active_item_min_width = 2131165368;
  public static final int design_bottom_navigation_active_text_size = 2131165369;
  public static final int design_bottom_navigation_elevation = 2131165370;
  public static final int design_bottom_navigation_height = 2131165371;
  public static final int design_bottom_navigation_icon_size = 2131165372;
  public static final int design_bottom_navigation_item_max_width = 2131165373;
  public static final int design_bottom_navigation_item_min_width = 2131165374;
  /**
   * This field takes 2131165376 rather than the next value after 2131165374, so 2131165375 has no
   * name. Renumbering to close that hole would shift every later value and leave callers compiled
   * against the inlined literals holding stale numbers.
   */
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
  public static final int design_snackbar_padding_vertical = 2131165405;
  public static final int design_snackbar_padding_vertical_2lines = 2131165406;
  public static final int design_snackbar_text_size = 2131165407;
  public static final int design_tab_max_width = 2131165408;
  public static final int design_tab_scrollable_min_width = 2131165409;
  public static final int design_tab_text_size = 2131165410;
  public static final int design_tab_text_size_2line = 2131165411;
  public static final int design_textinput_caption_translate_y = 2131165412;
  /**
   * Value 2131165413 separates the design run from this pair, whose dark and light variants take
   * 2131165414 and 2131165415 in name order.
   */
  public static final int disabled_alpha_material_dark = 2131165414;
  public static final int disabled_alpha_material_light = 2131165415;
  /**
   * The exo block is fully contiguous: 35 names from 2131165419 to 2131165453, after an unused
   * span of three values that starts at 2131165416.
   */
  public static final int exo_error_message_height = 2131165419;
  public static final int exo_error_message_margin_bottom = 2131165420;
  public static final int exo_error_message_text_padding_horizontal = 2131165421;
  public static final int exo_error_message_text_padding_vertical = 2131165422;
  public static final int exo_error_message_text_size = 2131165423;
  public static final int exo_icon_horizontal_margin = 2131165424;
  public static final int exo_icon_padding = 2131165425;
  public static final int exo_icon_padding_bottom = 2131165426;
  public static final int exo_icon_size = 2131165427;
  public static final int exo_icon_text_size = 2131165428;
  public static final int exo_media_button_height = 2131165429;
  public static final int exo_media_button_width = 2131165430;
  /**
   * exo_setting_width sorts before exo_settings_height because the underscore character is below
   * the letter s, so it takes the lower value, 2131165431.
   */
  public static final int exo_setting_width = 2131165431;
  public static final int exo_settings_height = 2131165432;
  public static final int exo_settings_icon_size = 2131165433;
  public static final int exo_settings_main_text_size = 2131165434;
  public static final int exo_settings_offset = 2131165435;
  public static final int exo_settings_sub_text_size = 2131165436;
  public static final int exo_settings_text_height = 2131165437;
  public static final int exo_small_icon_height = 2131165438;
  public static final int exo_small_icon_horizontal_margin = 2131165439;
  public static final int exo_small_icon_padding_horizontal = 2131165440;
  public static final int exo_small_icon_padding_vertical = 2131165441;
  public static final int exo_small_icon_width = 2131165442;
  public static final int exo_styled_bottom_bar_height = 2131165443;
  public static final int exo_styled_bottom_bar_margin_top = 2131165444;
  public static final int exo_styled_bottom_bar_time_padding = 2131165445;
  public static final int exo_styled_controls_padding = 2131165446;
  public static final int exo_styled_minimal_controls_margin_bottom = 2131165447;
  public static final int exo_styled_progress_bar_height = 2131165448;
  public static final int exo_styled_progress_dragged_thumb_size = 2131165449;
  public static final int exo_styled_progress_enabled_thumb_size = 2131165450;
  public static final int exo_styled_progress_layout_height = 2131165451;
  public static final int exo_styled_progress_margin_bottom = 2131165452;
  public static final int exo_styled_progress_touch_target_height = 2131165453;
  /**
   * Value 2131165454 is unused, so the three fastscroll names run from 2131165455 to 2131165457.
   */
  public static final int fastscroll_default_thickness = 2131165455;
  public static final int fastscroll_margin = 2131165456;
  public static final int fastscroll_minimum_range = 2131165457;
  /**
   * This field has no initializer, so it is a blank final that the static block at the end must
   * assign exactly once. Leaving it unassigned, or assigning it twice, is a compile error. Its
   * value there, 2131165482, is one below gph_button_height, so it still fits the ascending order.
   * The 24 values from 2131165458 to 2131165481 before it are held by no field.
   */
  public static final int gph_bottom_bar_margin;
  /**
   * The two gph button fields are the only gph entries with inline initializers. They are inlined
   * into callers, while their neighbours on either side are read from this class at run time. A
   * change to every gph value therefore reaches compiled callers by two different routes.
   */
  public static final int gph_button_height = 2131165483;
  public static final int gph_button_width = 2131165484;
  /**
   * This is a blank final like gph_bottom_bar_margin. With the static block's values, the run from
   * here to gph_search_bar_margin_top is 2131165485 to 2131165490, consecutive with the button
   * fields before it. A field without an initializer is not a constant expression, so it cannot
   * serve as a switch case label or an annotation element value.
   */
  public static final int gph_carrousel_height;
  public static final int gph_gif_border_size;
  public static final int gph_search_bar_height;
  public static final int gph_search_bar_margin;
  public static final int gph_search_bar_margin_bottom;
  public static final int gph_search_bar_margin_top;
  /**
   * A gap of 14 values, 2131165491 to 2131165504, ends at this run of seven consecutive values,
   * which reaches 2131165511.
   */
  public static final int highlight_alpha_material_colored = 2131165505;
  public static final int highlight_alpha_material_dark = 2131165506;
  public static final int highlight_alpha_material_light = 2131165507;
  public static final int hint_alpha_material_dark = 2131165508;
  public static final int hint_alpha_material_light = 2131165509;
  public static final int hint_pressed_alpha_material_dark = 2131165510;
  public static final int hint_pressed_alpha_material_light = 2131165511;
  /**
   * Value 2131165512 is skipped before this entry. info_user_channel_avatar_dimens sorts ahead of
   * item_touch_helper because n is below t, so it takes the lower value, 2131165513.
   */
  public static final int info_user_channel_avatar_dimens = 2131165513;
  /**
   * The three item_touch_helper names follow directly, 2131165514 to 2131165516.
   * swipe_escape_max_velocity comes before swipe_escape_velocity because m sorts below v.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165514;
  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165515;
  public static final int item_touch_helper_swipe_escape_velocity = 2131165516;
  /**
   * After 36 unused values, from 2131165517 to 2131165552, the three emphasis names take
   * 2131165553 to 2131165555.
   */
  public static final int material_emphasis_disabled = 2131165553;
  public static final int material_emphasis_high_type = 2131165554;
  public static final int material_emphasis_medium = 2131165555;
  /**
   * Another gap, 2131165556 to 2131165565, comes before this pair. The override name extends its
   * neighbour's name, so it sorts after it and takes the next value, 2131165567.
   */
  public static final int material_text_view_test_line_height = 2131165566;
  public static final int material_text_view_test_line_height_override = 2131165567;
  /**
   * The mtrl names start after 93 unused values, 2131165568 to 2131165660, and run to 2131165837
   * with several holes inside. A count of mtrl fields therefore cannot be derived from the first
   * and last value.
   */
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
  /**
   * Values 2131165671 and 2131165672 are skipped, so this entry takes 2131165673 even though
   * mtrl_badge_text_size holds 2131165670.
   */
  public static final int mtrl_badge_with_text_radius = 2131165673;
  /**
   * fabOffsetEndMode sorts ahead of fab_bottom_margin because in ASCII the capital O is below the
   * underscore. The values follow that order: 2131165674 here and 2131165675 next.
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
  /**
   * Value 2131165696 is unused, so stroke size takes 2131165697, directly after mtrl_btn_pressed_z
   * at 2131165695.
   */
  public static final int mtrl_btn_stroke_size = 2131165697;
  public static final int mtrl_btn_text_btn_icon_padding = 2131165698;
  public static final int mtrl_btn_text_btn_padding_left = 2131165699;
  public static final int mtrl_btn_text_btn_padding_right = 2131165700;
  public static final int mtrl_btn_text_size = 2131165701;
  public static final int mtrl_btn_z = 2131165702;
  /**
   * 2131165703 is skipped between mtrl_btn_z and this first calendar name. The calendar names then
   * run without a hole from 2131165704 to 2131165744.
   */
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
   * days_of_week follows every day_ name because the underscore sorts below s. It takes
   * 2131165714, after mtrl_calendar_day_width at 2131165713.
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
  /**
   * 2131165753 is held by no field, which separates mtrl_chip_text_size from the exposed dropdown
   * names at 2131165754 onward.
   */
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
  public static final int mtrl_navigation_elevation = 2131165788;
  public static final int mtrl_navigation_item_horizontal_padding = 2131165789;
  public static final int mtrl_navigation_item_icon_padding = 2131165790;
  public static final int mtrl_navigation_item_icon_size = 2131165791;
  public static final int mtrl_navigation_item_shape_horizontal_margin = 2131165792;
  public static final int mtrl_navigation_item_shape_vertical_margin = 2131165793;
  /**
   * After mtrl_navigation_item_shape_vertical_margin at 2131165793, 14 values up to 2131165807 are
   * unused. The three corner-size names then sort as large, medium and small, and take 2131165808
   * to 2131165810.
   */
  public static final int mtrl_shape_corner_size_large_component = 2131165808;
  public static final int mtrl_shape_corner_size_medium_component = 2131165809;
  public static final int mtrl_shape_corner_size_small_component = 2131165810;
  /**
   * Ten values, from 2131165811 to 2131165820, are skipped before the four snackbar names at
   * 2131165821 to 2131165824.
   */
  public static final int mtrl_snackbar_action_text_color_alpha = 2131165821;
  public static final int mtrl_snackbar_background_corner_radius = 2131165822;
  public static final int mtrl_snackbar_background_overlay_color_alpha = 2131165823;
  public static final int mtrl_snackbar_margin = 2131165824;
  /**
   * Values 2131165825 and 2131165826 are unused before this entry.
   */
  public static final int mtrl_switch_thumb_elevation = 2131165827;
  public static final int mtrl_textinput_box_corner_radius_medium = 2131165828;
  public static final int mtrl_textinput_box_corner_radius_small = 2131165829;
  public static final int mtrl_textinput_box_label_cutout_padding = 2131165830;
  public static final int mtrl_textinput_box_stroke_width_default = 2131165831;
  public static final int mtrl_textinput_box_stroke_width_focused = 2131165832;
  /**
   * 2131165833 is skipped, so the end-icon margin takes 2131165834, after the focused stroke width
   * at 2131165832.
   */
  public static final int mtrl_textinput_end_icon_margin_start = 2131165834;
  public static final int mtrl_textinput_outline_box_expanded_padding = 2131165835;
  public static final int mtrl_textinput_start_icon_margin_end = 2131165836;
  public static final int mtrl_toolbar_default_height = 2131165837;
  /**
   * The notification names form one unbroken run of 15 values, 2131165845 to 2131165859, after the
   * seven unused values 2131165838 to 2131165844.
   */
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
   * This lone test_ entry sits at 2131165926, with 66 unused values before it, starting at
   * 2131165860.
   */
  public static final int test_mtrl_calendar_day_cornerSize = 2131165926;
  /**
   * After 11 unused values from 2131165927, the eight tooltip names take the consecutive values
   * 2131165938 to 2131165945. y_offset_non_touch comes before y_offset_touch because n sorts below
   * t.
   */
  public static final int tooltip_corner_radius = 2131165938;
  public static final int tooltip_horizontal_padding = 2131165939;
  public static final int tooltip_margin = 2131165940;
  public static final int tooltip_precise_anchor_extra_offset = 2131165941;
  public static final int tooltip_precise_anchor_threshold = 2131165942;
  public static final int tooltip_vertical_padding = 2131165943;
  public static final int tooltip_y_offset_non_touch = 2131165944;
  public static final int tooltip_y_offset_touch = 2131165945;
  /**
   * The user names continue straight on from the tooltip run, 2131165946 to 2131165951, with no
   * value skipped once the two assigned in the static block are counted.
   */
  public static final int user_channel_avatar_dimens = 2131165946;
  /**
   * This blank final is assigned 2131165947 in the static block. Reading it, unlike reading an
   * inline constant, goes through this class at run time and triggers the class's static
   * initialization on first use.
   */
  public static final int user_info_dialog_social_item_margin;
  public static final int user_info_dialog_social_item_size;
  /**
   * Inline initializers resume here. 2131165949 follows the static block's 2131165948 for
   * user_info_dialog_social_item_size, so the sequence stays unbroken.
   */
  public static final int user_related_gifs_avatar_dimen = 2131165949;
  public static final int user_related_gifs_banner_max_height = 2131165950;
  /**
   * This is the highest value in the class. A name sorting after user_related_gifs_text_size would
   * need a value above 2131165951 to keep the order.
   */
  public static final int user_related_gifs_text_size = 2131165951;

  // Assigned here rather than inline, so these ids are not compile-time constants.
  static {
    // Each assignment here must match the ascending position its field holds in the declarations
    // above. These seven gph values fill 2131165482 and 2131165485 to 2131165490, around the two
    // inline gph button fields at 2131165483 and 2131165484.
    gph_bottom_bar_margin = 2131165482;
    gph_carrousel_height = 2131165485;
    gph_gif_border_size = 2131165486;
    gph_search_bar_height = 2131165487;
    gph_search_bar_margin = 2131165488;
    gph_search_bar_margin_bottom = 2131165489;
    gph_search_bar_margin_top = 2131165490;
    // The two user_info values, 2131165947 and 2131165948, fill the slots between
    // user_channel_avatar_dimens at 2131165946 and user_related_gifs_avatar_dimen at 2131165949.
    user_info_dialog_social_item_margin = 2131165947;
    user_info_dialog_social_item_size = 2131165948;
  }
}
