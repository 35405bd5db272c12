/*
 * Holds named int id constants, one public static final field each, listed in name order. Their
 * values rise with that order, from 0x7f080125 for the first entry to 0x7f0805be for the last,
 * with gaps between runs. Because the fields are compile-time constants, Java inlines each value
 * into every class that reads it. An edited value therefore reaches only the callers that are
 * recompiled.
 */
package app.res2;

/**
 * The class is final and has only static members, so it is read through the class name and never
 * extended or instantiated.
 */
public final class DrawableIds {
	/**
	 * The abc_ entries from here down to abc_vector_test hold consecutive values, 0x7f080125
	 * through 0x7f08017a, with no value skipped.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080125;
	public static final int abc_action_bar_item_background_material = 0x7f080126;
	public static final int abc_btn_borderless_material = 0x7f080127;
	public static final int abc_btn_check_material = 0x7f080128;
	/**
	 * abc_btn_check_material and abc_btn_check_material_anim differ only by a suffix and are one
	 * apart in value. Picking the wrong name gives a neighbouring valid id rather than an error.
	 */
	public static final int abc_btn_check_material_anim = 0x7f080129;
	/**
	 * The suffixes _000 and _015 sort as text, which matches numeric order only because they are
	 * zero-padded to the same width. The 00001 and 00012 pair below follows the same rule.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08012a;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08012b;
	public static final int abc_btn_colored_material = 0x7f08012c;
	public static final int abc_btn_default_mtrl_shape = 0x7f08012d;
	public static final int abc_btn_radio_material = 0x7f08012e;
	public static final int abc_btn_radio_material_anim = 0x7f08012f;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080130;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080131;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080132;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080133;
	public static final int abc_cab_background_internal_bg = 0x7f080134;
	public static final int abc_cab_background_top_material = 0x7f080135;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f080136;
	public static final int abc_control_background_material = 0x7f080137;
	public static final int abc_dialog_material_background = 0x7f080138;
	public static final int abc_edit_text_material = 0x7f080139;
	public static final int abc_ic_ab_back_material = 0x7f08013a;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08013b;
	public static final int abc_ic_clear_material = 0x7f08013c;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08013d;
	public static final int abc_ic_go_search_api_material = 0x7f08013e;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08013f;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080140;
	public static final int abc_ic_menu_overflow_material = 0x7f080141;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080142;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080143;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080144;
	public static final int abc_ic_search_api_material = 0x7f080145;
	/**
	 * The star entries sort by the size text 16dp, 36dp and 48dp, then repeat for the half
	 * entries, each value one above the last.
	 */
	public static final int abc_ic_star_black_16dp = 0x7f080146;
	public static final int abc_ic_star_black_36dp = 0x7f080147;
	public static final int abc_ic_star_black_48dp = 0x7f080148;
	public static final int abc_ic_star_half_black_16dp = 0x7f080149;
	public static final int abc_ic_star_half_black_36dp = 0x7f08014a;
	public static final int abc_ic_star_half_black_48dp = 0x7f08014b;
	public static final int abc_ic_voice_search_api_material = 0x7f08014c;
	public static final int abc_item_background_holo_dark = 0x7f08014d;
	public static final int abc_item_background_holo_light = 0x7f08014e;
	public static final int abc_list_divider_material = 0x7f08014f;
	public static final int abc_list_divider_mtrl_alpha = 0x7f080150;
	public static final int abc_list_focused_holo = 0x7f080151;
	public static final int abc_list_longpressed_holo = 0x7f080152;
	public static final int abc_list_pressed_holo_dark = 0x7f080153;
	public static final int abc_list_pressed_holo_light = 0x7f080154;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f080155;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f080156;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f080157;
	public static final int abc_list_selector_disabled_holo_light = 0x7f080158;
	public static final int abc_list_selector_holo_dark = 0x7f080159;
	public static final int abc_list_selector_holo_light = 0x7f08015a;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08015b;
	public static final int abc_popup_background_mtrl_mult = 0x7f08015c;
	public static final int abc_ratingbar_indicator_material = 0x7f08015d;
	public static final int abc_ratingbar_material = 0x7f08015e;
	public static final int abc_ratingbar_small_material = 0x7f08015f;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080160;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080161;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080162;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080163;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f080164;
	public static final int abc_seekbar_thumb_material = 0x7f080165;
	public static final int abc_seekbar_tick_mark_material = 0x7f080166;
	public static final int abc_seekbar_track_material = 0x7f080167;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f080168;
	public static final int abc_spinner_textfield_background_material = 0x7f080169;
	public static final int abc_switch_thumb_material = 0x7f08016a;
	public static final int abc_switch_track_mtrl_alpha = 0x7f08016b;
	public static final int abc_tab_indicator_material = 0x7f08016c;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f08016d;
	public static final int abc_text_cursor_material = 0x7f08016e;
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08016f;
	public static final int abc_text_select_handle_left_mtrl_light = 0x7f080170;
	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080171;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080172;
	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080173;
	public static final int abc_text_select_handle_right_mtrl_light = 0x7f080174;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f080175;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f080176;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080177;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080178;
	public static final int abc_textfield_search_material = 0x7f080179;
	public static final int abc_vector_test = 0x7f08017a;
	/**
	 * Values jump here from 0x7f08017a to 0x7f080193, and arrow_vector skips 0x7f080194. No id in
	 * this table can be derived by adding an offset to a neighbour.
	 */
	public static final int arrow = 0x7f080193;
	public static final int arrow_vector = 0x7f080195;
	/**
	 * Four state entries and four transition entries for btn_checkbox and btn_radio run
	 * consecutively from 0x7f0801dd to 0x7f0801e4.
	 */
	public static final int btn_checkbox_checked_mtrl = 0x7f0801dd;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0801de;
	public static final int btn_checkbox_unchecked_mtrl = 0x7f0801df;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0801e0;
	public static final int btn_radio_off_mtrl = 0x7f0801e1;
	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0801e2;
	public static final int btn_radio_on_mtrl = 0x7f0801e3;
	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0801e4;
	/**
	 * This entry sits alone between two large gaps, with 0x7f0801e4 before it and 0x7f08054f after
	 * it.
	 */
	public static final int ic_arrow_down_24dp = 0x7f0802f4;
	/**
	 * The notification entries are not contiguous: 0x7f080550, 0x7f080557, 0x7f080559 and
	 * 0x7f08055d to 0x7f08055f are absent from this table.
	 */
	public static final int notification_action_background = 0x7f08054f;
	public static final int notification_bg = 0x7f080551;
	public static final int notification_bg_low = 0x7f080552;
	public static final int notification_bg_low_normal = 0x7f080553;
	public static final int notification_bg_low_pressed = 0x7f080554;
	public static final int notification_bg_normal = 0x7f080555;
	public static final int notification_bg_normal_pressed = 0x7f080556;
	public static final int notification_icon_background = 0x7f080558;
	public static final int notification_template_icon_bg = 0x7f08055a;
	public static final int notification_template_icon_low_bg = 0x7f08055b;
	public static final int notification_tile_bg = 0x7f08055c;
	public static final int notify_panel_notification_icon_bg = 0x7f080560;
	/**
	 * preference_list_divider_material is separate from the abc_list_divider entries by both name
	 * and value, so the two divider ids are distinct ints.
	 */
	public static final int preference_list_divider_material = 0x7f08056e;
	/**
	 * The dark and light tooltip entries are the last two values, 0x7f0805bd and 0x7f0805be, and
	 * the highest in the table.
	 */
	public static final int tooltip_frame_dark = 0x7f0805bd;
	public static final int tooltip_frame_light = 0x7f0805be;
}
