/*
 * Holds named int identifiers for dimension entries as public static final fields, which other
 * code reads by name rather than by number. Most fields get their value in their declaration. That
 * makes them compile-time constants, which javac copies into every class that reads them. The rest
 * are blank finals set once in the static block below, so readers fetch them from this class at
 * run time, after its initialization. Values rise strictly in declaration order, so no two fields
 * share one.
 */
package app.resources;

/**
 * Final and made only of static constants, so callers read fields statically, as in
 * DimenRes.abc_switch_padding, and never need an instance.
 */
public final class DimenRes {
   /**
    * The first run is contiguous. From 2131165185 here to 2131165262 at
    * abc_text_size_title_material_toolbar, each field is exactly one above the one before, 78
    * values in all. This includes the fields filled in by the static block.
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
   /**
    * Blank final with no initializer, so Java requires exactly one assignment in the static block.
    * There it gets 2131165194, which fills the step between 2131165193 above and 2131165196 below.
    * Because it is not a constant expression, it cannot serve as a switch case label.
    */
   public static final int abc_action_bar_stacked_max_height;
   public static final int abc_action_bar_stacked_tab_max_width;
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
   /**
    * Both are set in the static block to 2131165207 and 2131165208, so the one-step run continues
    * from 2131165206 above to 2131165209 below.
    */
   public static final int abc_cascading_menus_min_smallest_width;
   public static final int abc_config_prefDialogWidth;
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
   /**
    * Left blank and given 2131165226 and 2131165227 in the static block, the two numbers between
    * 2131165225 above and 2131165228 below.
    */
   public static final int abc_dropdownitem_icon_width;
   public static final int abc_dropdownitem_text_padding_left;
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
   /**
    * Changing a static-block value like these needs only this class recompiled. A change to an
    * initialized field reaches other classes only once they are recompiled too, since their copies
    * were fixed when they were compiled.
    */
   public static final int abc_search_view_preferred_height;
   public static final int abc_search_view_preferred_width;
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
    * Numbering jumps here from 2131165262 to 2131165347, a gap of 85, then steps by one up to
    * 2131165353. A field added into a gap keeps every value distinct only if it takes an unused
    * number.
    */
   public static final int compat_button_inset_horizontal_material = 2131165347;
   public static final int compat_button_inset_vertical_material = 2131165348;
   public static final int compat_button_padding_horizontal_material = 2131165349;
   public static final int compat_button_padding_vertical_material = 2131165350;
   public static final int compat_control_corner_material = 2131165351;
   public static final int compat_notification_large_icon_max_height = 2131165352;
   public static final int compat_notification_large_icon_max_width = 2131165353;
   /**
    * The next groups are 2131165414 and 2131165415, then 2131165505 through 2131165511 in one-step
    * order.
    */
   public static final int disabled_alpha_material_dark = 2131165414;
   public static final int disabled_alpha_material_light = 2131165415;
   public static final int highlight_alpha_material_colored = 2131165505;
   public static final int highlight_alpha_material_dark = 2131165506;
   public static final int highlight_alpha_material_light = 2131165507;
   public static final int hint_alpha_material_dark = 2131165508;
   public static final int hint_alpha_material_light = 2131165509;
   public static final int hint_pressed_alpha_material_dark = 2131165510;
   public static final int hint_pressed_alpha_material_light = 2131165511;
   /**
    * The notification fields form one block of 15 values, 2131165845 to 2131165859.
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
    * The tooltip group runs from 2131165938 to 2131165945 without gaps but mixes both styles:
    * three initialized fields, two blank, one initialized, and two blank at the end.
    */
   public static final int tooltip_corner_radius = 2131165938;
   public static final int tooltip_horizontal_padding = 2131165939;
   public static final int tooltip_margin = 2131165940;
   public static final int tooltip_precise_anchor_extra_offset;
   public static final int tooltip_precise_anchor_threshold;
   public static final int tooltip_vertical_padding = 2131165943;
   public static final int tooltip_y_offset_non_touch;
   public static final int tooltip_y_offset_touch;

   static {
      // Runs once, when the class is first initialized, and gives each of the twelve blank finals
      // its single required assignment. Leaving one out, or assigning one twice, fails
      // compilation.
      abc_action_bar_stacked_max_height = 2131165194;
      abc_action_bar_stacked_tab_max_width = 2131165195;
      abc_cascading_menus_min_smallest_width = 2131165207;
      abc_config_prefDialogWidth = 2131165208;
      abc_dropdownitem_icon_width = 2131165226;
      abc_dropdownitem_text_padding_left = 2131165227;
      abc_search_view_preferred_height = 2131165239;
      abc_search_view_preferred_width = 2131165240;
      tooltip_precise_anchor_extra_offset = 2131165941;
      tooltip_precise_anchor_threshold = 2131165942;
      // 2131165944 and 2131165945 are the highest values in this class, so a field appended after
      // them keeps the ascending order only with a larger number.
      tooltip_y_offset_non_touch = 2131165944;
      tooltip_y_offset_touch = 2131165945;
   }
}
