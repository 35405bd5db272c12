/*
 * Maps drawable entry names to int identifiers using two kinds of field. Fields initialized in
 * place are compile-time constants that get inlined into callers. Blank finals get their values
 * from the static block when the class is initialized. Values rise strictly with declaration order
 * and are all distinct.
 */
package app.resources;

/**
 * In the first run, 2131231013 to 2131231098, 46 of the 86 fields are filled by the static block
 * and only 40 are initialized in place.
 */
public final class DrawableRes {
   /**
    * Blank final given 2131231013 in the static block, the lowest value here; the next field
    * continues at 2131231014.
    */
   public static final int abc_ab_share_pack_mtrl_alpha;
   public static final int abc_action_bar_item_background_material = 2131231014;
   public static final int abc_btn_borderless_material;
   public static final int abc_btn_check_material;
   public static final int abc_btn_check_material_anim;
   /**
    * The one-step run holds across both styles. 2131231017 comes from the static block, these two
    * are 2131231018 and 2131231019, and the static block resumes at 2131231020.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131231018;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131231019;
   public static final int abc_btn_colored_material;
   public static final int abc_btn_default_mtrl_shape;
   public static final int abc_btn_radio_material;
   public static final int abc_btn_radio_material_anim;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131231024;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131231025;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231026;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231027;
   /**
    * Three blank finals in a row, assigned 2131231028 to 2131231030 in the static block, between
    * 2131231027 above and 2131231031 below.
    */
   public static final int abc_cab_background_internal_bg;
   public static final int abc_cab_background_top_material;
   public static final int abc_cab_background_top_mtrl_alpha;
   public static final int abc_control_background_material = 2131231031;
   public static final int abc_dialog_material_background;
   public static final int abc_edit_text_material;
   public static final int abc_ic_ab_back_material;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131231035;
   public static final int abc_ic_clear_material = 2131231036;
   /**
    * A reader of this static-block field sees a new value after only this class is rebuilt.
    * Readers of 2131231038 on the next line keep the number compiled into them until they are
    * rebuilt as well.
    */
   public static final int abc_ic_commit_search_api_mtrl_alpha;
   public static final int abc_ic_go_search_api_material = 2131231038;
   public static final int abc_ic_menu_copy_mtrl_am_alpha;
   public static final int abc_ic_menu_cut_mtrl_alpha;
   public static final int abc_ic_menu_overflow_material = 2131231041;
   public static final int abc_ic_menu_paste_mtrl_am_alpha;
   public static final int abc_ic_menu_selectall_mtrl_alpha;
   public static final int abc_ic_menu_share_mtrl_alpha;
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
   public static final int abc_list_divider_mtrl_alpha;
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
   /**
    * Five blank finals, 2131231067 through 2131231071, followed by five initialized fields up to
    * 2131231076.
    */
   public static final int abc_menu_hardkey_panel_mtrl_mult;
   public static final int abc_popup_background_mtrl_mult;
   public static final int abc_ratingbar_indicator_material;
   public static final int abc_ratingbar_material;
   public static final int abc_ratingbar_small_material;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131231072;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231073;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231074;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131231075;
   public static final int abc_scrubber_track_mtrl_alpha = 2131231076;
   /**
    * The longest blank stretch starts here. Apart from abc_tab_indicator_mtrl_alpha at 2131231085,
    * every field down to abc_textfield_search_material is set in the static block, covering
    * 2131231077 to 2131231097.
    */
   public static final int abc_seekbar_thumb_material;
   public static final int abc_seekbar_tick_mark_material;
   public static final int abc_seekbar_track_material;
   public static final int abc_spinner_mtrl_am_alpha;
   public static final int abc_spinner_textfield_background_material;
   public static final int abc_switch_thumb_material;
   public static final int abc_switch_track_mtrl_alpha;
   public static final int abc_tab_indicator_material;
   public static final int abc_tab_indicator_mtrl_alpha = 2131231085;
   public static final int abc_text_cursor_material;
   public static final int abc_text_select_handle_left_mtrl_dark;
   public static final int abc_text_select_handle_left_mtrl_light;
   public static final int abc_text_select_handle_middle_mtrl_dark;
   public static final int abc_text_select_handle_middle_mtrl_light;
   public static final int abc_text_select_handle_right_mtrl_dark;
   public static final int abc_text_select_handle_right_mtrl_light;
   public static final int abc_textfield_activated_mtrl_alpha;
   public static final int abc_textfield_default_mtrl_alpha;
   public static final int abc_textfield_search_activated_mtrl_alpha;
   public static final int abc_textfield_search_default_mtrl_alpha;
   public static final int abc_textfield_search_material;
   /**
    * 2131231098 closes the contiguous run begun at 2131231013; the next field jumps to 2131231197,
    * a gap of 99.
    */
   public static final int abc_vector_test = 2131231098;
   /**
    * These eight fields occupy 2131231197 to 2131231204 with no gaps, all initialized in place.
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
    * From here the steps are uneven. 2131232079 is followed by 2131232081 to 2131232086, skipping
    * 2131232080, and no field in this class holds a skipped number.
    */
   public static final int notification_action_background = 2131232079;
   public static final int notification_bg = 2131232081;
   public static final int notification_bg_low = 2131232082;
   public static final int notification_bg_low_normal = 2131232083;
   public static final int notification_bg_low_pressed = 2131232084;
   public static final int notification_bg_normal = 2131232085;
   public static final int notification_bg_normal_pressed = 2131232086;
   /**
    * 2131232088, then 2131232090 to 2131232092, skip 2131232087 and 2131232089; the following
    * field skips three more to reach 2131232096.
    */
   public static final int notification_icon_background = 2131232088;
   public static final int notification_template_icon_bg = 2131232090;
   public static final int notification_template_icon_low_bg = 2131232091;
   public static final int notification_tile_bg = 2131232092;
   public static final int notify_panel_notification_icon_bg = 2131232096;
   /**
    * 2131232189 and 2131232190 are the largest values here and still fit in a positive int,
    * 16251457 below Integer.MAX_VALUE of 2147483647.
    */
   public static final int tooltip_frame_dark = 2131232189;
   public static final int tooltip_frame_light = 2131232190;

   static {
      // Runs once at class initialization and gives each of the 46 blank finals its single
      // required assignment; a missing or repeated one fails compilation. Any other class reading
      // one of these fields first causes this block to run.
      abc_ab_share_pack_mtrl_alpha = 2131231013;
      abc_btn_borderless_material = 2131231015;
      abc_btn_check_material = 2131231016;
      abc_btn_check_material_anim = 2131231017;
      abc_btn_colored_material = 2131231020;
      abc_btn_default_mtrl_shape = 2131231021;
      abc_btn_radio_material = 2131231022;
      abc_btn_radio_material_anim = 2131231023;
      abc_cab_background_internal_bg = 2131231028;
      abc_cab_background_top_material = 2131231029;
      abc_cab_background_top_mtrl_alpha = 2131231030;
      abc_dialog_material_background = 2131231032;
      abc_edit_text_material = 2131231033;
      abc_ic_ab_back_material = 2131231034;
      abc_ic_commit_search_api_mtrl_alpha = 2131231037;
      abc_ic_menu_copy_mtrl_am_alpha = 2131231039;
      abc_ic_menu_cut_mtrl_alpha = 2131231040;
      abc_ic_menu_paste_mtrl_am_alpha = 2131231042;
      abc_ic_menu_selectall_mtrl_alpha = 2131231043;
      abc_ic_menu_share_mtrl_alpha = 2131231044;
      abc_list_divider_mtrl_alpha = 2131231056;
      abc_menu_hardkey_panel_mtrl_mult = 2131231067;
      abc_popup_background_mtrl_mult = 2131231068;
      abc_ratingbar_indicator_material = 2131231069;
      abc_ratingbar_material = 2131231070;
      abc_ratingbar_small_material = 2131231071;
      abc_seekbar_thumb_material = 2131231077;
      abc_seekbar_tick_mark_material = 2131231078;
      abc_seekbar_track_material = 2131231079;
      abc_spinner_mtrl_am_alpha = 2131231080;
      abc_spinner_textfield_background_material = 2131231081;
      abc_switch_thumb_material = 2131231082;
      abc_switch_track_mtrl_alpha = 2131231083;
      abc_tab_indicator_material = 2131231084;
      abc_text_cursor_material = 2131231086;
      abc_text_select_handle_left_mtrl_dark = 2131231087;
      abc_text_select_handle_left_mtrl_light = 2131231088;
      abc_text_select_handle_middle_mtrl_dark = 2131231089;
      abc_text_select_handle_middle_mtrl_light = 2131231090;
      abc_text_select_handle_right_mtrl_dark = 2131231091;
      abc_text_select_handle_right_mtrl_light = 2131231092;
      abc_textfield_activated_mtrl_alpha = 2131231093;
      abc_textfield_default_mtrl_alpha = 2131231094;
      abc_textfield_search_activated_mtrl_alpha = 2131231095;
      abc_textfield_search_default_mtrl_alpha = 2131231096;
      // This last assignment, 2131231097, sits just below abc_vector_test's 2131231098, so the
      // static-block values and the initialized ones together leave no hole in the first run.
      abc_textfield_search_material = 2131231097;
   }
}
