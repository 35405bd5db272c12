/*
 * Holds a flat table of named int constants for drawables, with no methods and no behavior beyond
 * class initialization. Most entries get their values in their declarations, so they are
 * compile-time constants that the Java compiler copies into every class that reads them. Seven
 * entries are declared without initializers and get their values in the static block at the end.
 * Reads of those seven go through the field at run time and first trigger initialization of this
 * class. All values are distinct and rise in declaration order, with gaps between some neighbors.
 */
package app.res;

/**
 * Declared final so no subclass can add or shadow entries. Every member is static, so callers read
 * values directly through the class name.
 */
public final class DrawableIds {
	/**
	 * Because this initializer is a constant expression, classes compiled against it embed
	 * 2131231013 itself. Changing the value here without recompiling those classes leaves them
	 * holding the old number.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131231013;

    public static final int abc_action_bar_item_background_material = 2131231014;

    public static final int abc_btn_borderless_material = 2131231015;

    public static final int abc_btn_check_material = 2131231016;

    public static final int abc_btn_check_material_anim = 2131231017;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131231018;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131231019;

    public static final int abc_btn_colored_material = 2131231020;

    public static final int abc_btn_default_mtrl_shape = 2131231021;

    public static final int abc_btn_radio_material = 2131231022;

    public static final int abc_btn_radio_material_anim = 2131231023;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231024;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231025;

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
     * The numbering is not contiguous: this entry is 2131231098 and the next is 2131231127, a jump
     * of 29. An entry's value can't be found by adding an offset to a neighbor's value, so each
     * new name needs its own literal that is unique in the table.
     */
    public static final int abc_vector_test = 2131231098;

    public static final int avd_hide_password = 2131231127;

    public static final int avd_show_password = 2131231128;

    public static final int btn_checkbox_checked_mtrl = 2131231197;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231198;

    public static final int btn_checkbox_unchecked_mtrl = 2131231199;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231200;

    public static final int btn_radio_off_mtrl = 2131231201;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231202;

    public static final int btn_radio_on_mtrl = 2131231203;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231204;

    /**
     * Another gap: the entry above is 2131231204 and this one is 2131231273, so the ascending
     * order holds across the jump.
     */
    public static final int design_bottom_navigation_item_background = 2131231273;

    public static final int design_fab_background = 2131231274;

    public static final int design_ic_visibility = 2131231275;

    public static final int design_ic_visibility_off = 2131231276;

    /**
     * Blank final with no initializer. Java's definite-assignment rules require the static block
     * to assign it exactly once, so deleting or duplicating its assignment there fails
     * compilation. Its value, 2131231277, sits between the entries above and below and keeps the
     * ascending order.
     */
    public static final int design_password_eye;

    public static final int design_snackbar_background = 2131231278;

    public static final int ic_clock_black_24dp = 2131231543;

    public static final int ic_keyboard_black_24dp = 2131231671;

    public static final int ic_mtrl_checked_circle = 2131231719;

    public static final int ic_mtrl_chip_checked_black = 2131231720;

    public static final int ic_mtrl_chip_checked_circle = 2131231721;

    public static final int ic_mtrl_chip_close_circle = 2131231722;

    public static final int material_cursor_drawable = 2131232011;

    /**
     * Like the other blank finals, this can't be a switch case label or an annotation element
     * value, because both need a constant expression. The entries initialized in their
     * declarations can be used in those places.
     */
    public static final int material_ic_calendar_black_24dp;

    public static final int material_ic_clear_black_24dp = 2131232013;

    /**
     * Gets 2131232014 in the static block, which fills the slot between the entries just above and
     * below it (2131232013 and 2131232015).
     */
    public static final int material_ic_edit_black_24dp;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232015;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232016;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232017;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232018;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131232019;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131232020;

    public static final int mtrl_dialog_background = 2131232048;

    /**
     * This entry, the next one and the cancel entry below get 2131232049, 2131232050 and
     * 2131232052 from the static block. Those values interleave with the initialized values
     * 2131232048, 2131232051 and 2131232053 around them.
     */
    public static final int mtrl_dropdown_arrow;

    public static final int mtrl_ic_arrow_drop_down;

    public static final int mtrl_ic_arrow_drop_up = 2131232051;

    public static final int mtrl_ic_cancel;

    public static final int mtrl_ic_error = 2131232053;

    public static final int mtrl_popupmenu_background = 2131232054;

    public static final int mtrl_popupmenu_background_dark = 2131232055;

    public static final int mtrl_tabs_default_indicator = 2131232056;

    /**
     * Gets 2131232057 in the static block. The next entry jumps to 2131232079, so the table again
     * skips a stretch of numbers.
     */
    public static final int navigation_empty_icon;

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

    public static final int test_custom_background = 2131232187;

    public static final int tooltip_frame_dark = 2131232189;

    /**
     * Last entry and the highest value in the table, 2131232190. Appending a later name with a
     * smaller value would break the rising order the table otherwise keeps.
     */
    public static final int tooltip_frame_light = 2131232190;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // These assignments run once, during class initialization. A read of any of these fields
        // from another class starts that initialization first, so the reader sees the literal
        // assigned here rather than the default zero. Classes compiled against these fields pick
        // up a changed literal without being recompiled, unlike the inlined entries.
        design_password_eye = 2131231277;
        material_ic_calendar_black_24dp = 2131232012;
        material_ic_edit_black_24dp = 2131232014;
        mtrl_dropdown_arrow = 2131232049;
        mtrl_ic_arrow_drop_down = 2131232050;
        mtrl_ic_cancel = 2131232052;
        // The order of these assignments doesn't matter, because each writes a single literal and
        // none reads another field. A new blank final added above must also get its one assignment
        // in this block.
        navigation_empty_icon = 2131232057;
    }
}
