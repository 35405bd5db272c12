/*
 * Maps drawable resource names to fixed int ids so other code can refer to each drawable by name
 * instead of by number. Checked across the whole class, the values run from 2131231013 to
 * 2131232190, no value repeats, and they rise in the same order as the field names sort
 * alphabetically. Most fields have a literal initializer, which makes them constant variables that
 * javac copies into every class that reads them. Twenty-nine fields are blank finals filled in by
 * the static block at the end, so those are read at run time and only after this class has been
 * initialized. There are no methods.
 */
package app.drawable;

/**
 * The class is final and every member is static, so callers read each id as DrawableIds.name and
 * never need an instance.
 */
public final class DrawableIds {

    /**
     * This is the lowest value in the class. Because the literal makes the field a constant
     * variable, javac writes 2131231013 straight into each caller's bytecode. If this number is
     * edited, callers compiled earlier keep the old value until they are recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231013;

    public static final int abc_action_bar_item_background_material = 2131231014;

    public static final int abc_btn_borderless_material = 2131231015;

    public static final int abc_btn_check_material = 2131231016;

    public static final int abc_btn_check_material_anim = 2131231017;

    /**
     * The numeric suffixes in these names do not match id spacing. Here _000 gets 2131231018 and
     * _015 gets 2131231019, only one apart.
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
     * _00001 and _00012 are likewise adjacent ids, 2131231026 and 2131231027, whatever the
     * suffixes suggest.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231026;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231027;

    public static final int abc_cab_background_internal_bg = 2131231028;

    public static final int abc_cab_background_top_material = 2131231029;

    public static final int abc_cab_background_top_mtrl_alpha = 2131231030;

    public static final int abc_control_background_material = 2131231031;

    public static final int abc_dialog_material_background = 2131231032;

    public static final int abc_edit_text_material = 2131231033;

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

    public static final int abc_text_select_handle_left_mtrl_dark = 2131231087;

    public static final int abc_text_select_handle_left_mtrl_light = 2131231088;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131231089;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131231090;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131231091;

    public static final int abc_text_select_handle_right_mtrl_light = 2131231092;

    public static final int abc_textfield_activated_mtrl_alpha = 2131231093;

    public static final int abc_textfield_default_mtrl_alpha = 2131231094;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231095;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131231096;

    public static final int abc_textfield_search_material = 2131231097;

    /**
     * The last abc_ value is 2131231098, and the next field starts at 2131231127. That is a step
     * of 29, so 28 integers in between belong to no field here. Code must not compute one id from
     * another by adding an offset.
     */
    public static final int abc_vector_test = 2131231098;

    public static final int avd_hide_password = 2131231127;

    public static final int avd_show_password = 2131231128;

    /**
     * The btn_ run covers 2131231197 to 2131231204 with no gaps. It starts 69 above
     * avd_show_password, so this is another jump in the numbering.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231197;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231198;

    public static final int btn_checkbox_unchecked_mtrl = 2131231199;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231200;

    public static final int btn_radio_off_mtrl = 2131231201;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231202;

    public static final int btn_radio_on_mtrl = 2131231203;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231204;

    /**
     * The design_ ids run 2131231273 to 2131231278, six in a row, then skip eight values before
     * the exo_ run starts.
     */
    public static final int design_bottom_navigation_item_background = 2131231273;

    public static final int design_fab_background = 2131231274;

    public static final int design_ic_visibility = 2131231275;

    public static final int design_ic_visibility_off = 2131231276;

    public static final int design_password_eye = 2131231277;

    public static final int design_snackbar_background = 2131231278;

    /**
     * The exo_ fields form the longest gap-free run in the class. It has 79 ids from 2131231287
     * through 2131231365, across the controls, edit_mode, ic, icon, notification, rounded and
     * styled_controls names.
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

    public static final int exo_notification_fastforward = 2131231335;

    public static final int exo_notification_next = 2131231336;

    public static final int exo_notification_pause = 2131231337;

    public static final int exo_notification_play = 2131231338;

    public static final int exo_notification_previous = 2131231339;

    public static final int exo_notification_rewind = 2131231340;

    public static final int exo_notification_small_icon = 2131231341;

    public static final int exo_notification_stop = 2131231342;

    public static final int exo_rounded_rectangle = 2131231343;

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

    /**
     * The value 2131231366 follows the last exo_ id with no gap, in line with its name sorting
     * right after the exo_ names.
     */
    public static final int expand_icon = 2131231366;

    /**
     * The gph_ group starts here and mixes the two field forms. This field is a literal constant,
     * 2131231378, while the next two get their values in the static block.
     */
    public static final int gph_action_background = 2131231378;

    /**
     * A blank final with no initializer. It compiles only because the static block assigns it
     * exactly once; removing that assignment or adding a second one is a compile error.
     */
    public static final int gph_drag_spot;

    public static final int gph_gif_branding;

    /**
     * This literal value, 2131231381, sits between the block-assigned 2131231380 and 2131231382,
     * so sorting by value does not group fields by how they are initialized.
     */
    public static final int gph_grid_view_selector_pressed = 2131231381;

    /**
     * Left blank and given 2131231382 in the static block, one below gph_ic_back_white's literal
     * 2131231383.
     */
    public static final int gph_ic_back;

    public static final int gph_ic_back_white = 2131231383;

    public static final int gph_ic_caption_off;

    public static final int gph_ic_caption_on;

    public static final int gph_ic_clips;

    public static final int gph_ic_close = 2131231387;

    public static final int gph_ic_emoji;

    public static final int gph_ic_gif;

    public static final int gph_ic_info_toolbar = 2131231390;

    /**
     * Assigned 2131231391 in the static block, which puts it directly before the nine loader ids
     * 2131231392 to 2131231400 declared next.
     */
    public static final int gph_ic_loader;

    public static final int gph_ic_loader_1a = 2131231392;

    public static final int gph_ic_loader_1b = 2131231393;

    public static final int gph_ic_loader_1c = 2131231394;

    public static final int gph_ic_loader_2a = 2131231395;

    public static final int gph_ic_loader_2b = 2131231396;

    public static final int gph_ic_loader_2c = 2131231397;

    public static final int gph_ic_loader_3a = 2131231398;

    public static final int gph_ic_loader_3b = 2131231399;

    public static final int gph_ic_loader_3c = 2131231400;

    /**
     * Every field from here through gph_ic_verified_user is blank. In the static block they take
     * 2131231401 to 2131231413 in declaration order, one apart, and gph_purple_btn_selector's
     * literal 2131231414 picks up the count right after.
     */
    public static final int gph_ic_locked_red;

    public static final int gph_ic_no_sound;

    public static final int gph_ic_recent;

    public static final int gph_ic_search_black;

    public static final int gph_ic_search_pink;

    public static final int gph_ic_search_white;

    public static final int gph_ic_sound;

    public static final int gph_ic_sticker;

    public static final int gph_ic_text;

    public static final int gph_ic_text_pink;

    public static final int gph_ic_text_white;

    public static final int gph_ic_trending_line;

    public static final int gph_ic_verified_user;

    public static final int gph_purple_btn_selector = 2131231414;

    public static final int gph_search_btn_bg = 2131231415;

    public static final int gph_sticker_bg = 2131231416;

    /**
     * These two blank finals get 2131231417 and 2131231418. They fall between the literals
     * gph_sticker_bg at 2131231416 and gph_sticker_bg_light at 2131231419.
     */
    public static final int gph_sticker_bg_drawable;

    public static final int gph_sticker_bg_drawable_light;

    public static final int gph_sticker_bg_light = 2131231419;

    public static final int gph_suggestion_item_shape = 2131231420;

    public static final int gph_user_profile_info_dialog_shape = 2131231421;

    /**
     * The last gph_ id, 2131231422. The next value used anywhere in the class is 2131231424, so
     * 2131231423 belongs to no field.
     */
    public static final int gph_video_player_controls_background = 2131231422;

    public static final int grid_view_selector;

    /**
     * These four ids come from the static block as 2131231530, 2131231532, 2131231534 and
     * 2131231535. The steps between them are 2, 2 and 1, so even names in one family are not
     * evenly spaced.
     */
    public static final int ic_channel_facebook;

    public static final int ic_channel_insta;

    public static final int ic_channel_tumblr;

    public static final int ic_channel_twitter;

    /**
     * The ic_mtrl_ ids run 2131231719 to 2131231722 in a row.
     */
    public static final int ic_mtrl_checked_circle = 2131231719;

    public static final int ic_mtrl_chip_checked_black = 2131231720;

    public static final int ic_mtrl_chip_checked_circle = 2131231721;

    public static final int ic_mtrl_chip_close_circle = 2131231722;

    /**
     * 2131231952 is 230 above ic_mtrl_chip_close_circle, the widest jump between neighbouring
     * fields in the class.
     */
    public static final int ic_verified_badge = 2131231952;

    /**
     * The mtrl_ ids and navigation_empty_icon fill 2131232048 to 2131232057 with no gaps.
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
     * The notification_ ids skip 2131232080, 2131232087 and 2131232089, so this family has holes
     * inside it as well.
     */
    public static final int notification_action_background = 2131232079;

    public static final int notification_bg = 2131232081;

    public static final int notification_bg_low = 2131232082;

    public static final int notification_bg_low_normal = 2131232083;

    public static final int notification_bg_low_pressed = 2131232084;

    public static final int notification_bg_normal = 2131232085;

    public static final int notification_bg_normal_pressed = 2131232086;

    public static final int notification_icon_background = 2131232088;

    public static final int notification_template_icon_bg = 2131232090;

    public static final int notification_template_icon_low_bg = 2131232091;

    public static final int notification_tile_bg = 2131232092;

    public static final int notify_panel_notification_icon_bg = 2131232096;

    /**
     * 2131232187 is followed by 2131232189, leaving 2131232188 with no field.
     */
    public static final int test_custom_background = 2131232187;

    public static final int tooltip_frame_dark = 2131232189;

    /**
     * The highest value in the class is 2131232190. It sits about 16 million below
     * Integer.MAX_VALUE (2147483647), so every id is positive and fits in an int.
     */
    public static final int tooltip_frame_light = 2131232190;

    // These ids are assigned at class initialization, so they are not compile-time constants.
    static {
        // The block runs once, when the JVM initializes DrawableIds. That happens on the first
        // read of any of these blank finals, because such a read goes through a getstatic
        // instruction. A read of a literal field from elsewhere is inlined and does not trigger
        // it.
        gph_drag_spot = 2131231379;
        gph_gif_branding = 2131231380;
        // Since this field is not a constant expression, a switch label such as case
        // DrawableIds.gph_ic_back fails to compile. case DrawableIds.gph_ic_back_white compiles,
        // because that field has a literal initializer. The same limit applies to annotation
        // element values.
        gph_ic_back = 2131231382;
        gph_ic_caption_off = 2131231384;
        gph_ic_caption_on = 2131231385;
        gph_ic_clips = 2131231386;
        gph_ic_emoji = 2131231388;
        gph_ic_gif = 2131231389;
        // 2131231391 is one below gph_ic_loader_1a, so the loader family reads as one consecutive
        // block of ten ids.
        gph_ic_loader = 2131231391;
        gph_ic_locked_red = 2131231401;
        gph_ic_no_sound = 2131231402;
        gph_ic_recent = 2131231403;
        gph_ic_search_black = 2131231404;
        gph_ic_search_pink = 2131231405;
        gph_ic_search_white = 2131231406;
        gph_ic_sound = 2131231407;
        gph_ic_sticker = 2131231408;
        gph_ic_text = 2131231409;
        gph_ic_text_pink = 2131231410;
        gph_ic_text_white = 2131231411;
        gph_ic_trending_line = 2131231412;
        gph_ic_verified_user = 2131231413;
        // The two sticker drawable ids take 2131231417 and 2131231418. They sit between the
        // literals for gph_sticker_bg and gph_sticker_bg_light.
        gph_sticker_bg_drawable = 2131231417;
        gph_sticker_bg_drawable_light = 2131231418;
        // 2131231424 is the only block value in the grid_ names and follows the unused 2131231423.
        grid_view_selector = 2131231424;
        // These four assignments give the channel ids, with gaps of one unused value after the
        // first two.
        ic_channel_facebook = 2131231530;
        ic_channel_insta = 2131231532;
        ic_channel_tumblr = 2131231534;
        // This is the last assignment, with the largest value the block sets. Adding a new blank
        // final field means adding one assignment here as well.
        ic_channel_twitter = 2131231535;
    }
}
