package app.resources3;

/**
 * Holds one public static final int per drawable name; the class is final and declares no methods,
 * so it is only read for these values. Most fields are given their value where they are declared,
 * which makes them compile-time constants that Java copies into any class that reads them.
 * Changing such a value therefore reaches other classes only when they are recompiled. The values
 * rise by one in the order the names are listed, with gaps, and no two fields share a value. Any
 * value added or changed must keep that uniqueness, because two names with the same number could
 * not be told apart.
 */
public final class Drawable2 {

	// constant field integer
	public static final int abc_ab_share_pack_mtrl_alpha = 2131231013;

	// constant field integer
	public static final int abc_action_bar_item_background_material = 2131231014;

	// constant field integer
	public static final int abc_btn_borderless_material = 2131231015;

	// constant field integer
	public static final int abc_btn_check_material = 2131231016;

	// constant field integer
	public static final int abc_btn_check_material_anim = 2131231017;

	// constant field integer
	public static final int abc_btn_check_to_on_mtrl_000 = 2131231018;

	// constant field integer
	public static final int abc_btn_check_to_on_mtrl_015 = 2131231019;

	// constant field integer
	public static final int abc_btn_colored_material = 2131231020;

	// constant field integer
	public static final int abc_btn_default_mtrl_shape = 2131231021;

	// constant field integer
	public static final int abc_btn_radio_material = 2131231022;

	// constant field integer
	public static final int abc_btn_radio_material_anim = 2131231023;

	// constant field integer
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131231024;

	// constant field integer
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131231025;

	// constant field integer
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231026;

	// constant field integer
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231027;

	// constant field integer
	public static final int abc_cab_background_internal_bg = 2131231028;

	// constant field integer
	public static final int abc_cab_background_top_material = 2131231029;

	// constant field integer
	public static final int abc_cab_background_top_mtrl_alpha = 2131231030;

	// constant field integer
	public static final int abc_control_background_material = 2131231031;

	// constant field integer
	public static final int abc_dialog_material_background = 2131231032;

	// constant field integer
	public static final int abc_edit_text_material = 2131231033;

	// constant field integer
	public static final int abc_ic_ab_back_material = 2131231034;

	// constant field integer
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131231035;

	// constant field integer
	public static final int abc_ic_clear_material = 2131231036;

	// constant field integer
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231037;

	// constant field integer
	public static final int abc_ic_go_search_api_material = 2131231038;

	// constant field integer
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231039;

	// constant field integer
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131231040;

	// constant field integer
	public static final int abc_ic_menu_overflow_material = 2131231041;

	// constant field integer
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231042;

	// constant field integer
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231043;

	// constant field integer
	public static final int abc_ic_menu_share_mtrl_alpha = 2131231044;

	// constant field integer
	public static final int abc_ic_search_api_material = 2131231045;

	// constant field integer
	public static final int abc_ic_star_black_16dp = 2131231046;

	// constant field integer
	public static final int abc_ic_star_black_36dp = 2131231047;

	// constant field integer
	public static final int abc_ic_star_black_48dp = 2131231048;

	// constant field integer
	public static final int abc_ic_star_half_black_16dp = 2131231049;

	// constant field integer
	public static final int abc_ic_star_half_black_36dp = 2131231050;

	// constant field integer
	public static final int abc_ic_star_half_black_48dp = 2131231051;

	// constant field integer
	public static final int abc_ic_voice_search_api_material = 2131231052;

	// constant field integer
	public static final int abc_item_background_holo_dark = 2131231053;

	// constant field integer
	public static final int abc_item_background_holo_light = 2131231054;

	// constant field integer
	public static final int abc_list_divider_material = 2131231055;

	// constant field integer
	public static final int abc_list_divider_mtrl_alpha = 2131231056;

	// constant field integer
	public static final int abc_list_focused_holo = 2131231057;

	// constant field integer
	public static final int abc_list_longpressed_holo = 2131231058;

	// constant field integer
	public static final int abc_list_pressed_holo_dark = 2131231059;

	// constant field integer
	public static final int abc_list_pressed_holo_light = 2131231060;

	// constant field integer
	public static final int abc_list_selector_background_transition_holo_dark = 2131231061;

	// constant field integer
	public static final int abc_list_selector_background_transition_holo_light = 2131231062;

	// constant field integer
	public static final int abc_list_selector_disabled_holo_dark = 2131231063;

	// constant field integer
	public static final int abc_list_selector_disabled_holo_light = 2131231064;

	// constant field integer
	public static final int abc_list_selector_holo_dark = 2131231065;

	// constant field integer
	public static final int abc_list_selector_holo_light = 2131231066;

	// constant field integer
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231067;

	// constant field integer
	public static final int abc_popup_background_mtrl_mult = 2131231068;

	// constant field integer
	public static final int abc_ratingbar_indicator_material = 2131231069;

	// constant field integer
	public static final int abc_ratingbar_material = 2131231070;

	// constant field integer
	public static final int abc_ratingbar_small_material = 2131231071;

	// constant field integer
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131231072;

	// constant field integer
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231073;

	// constant field integer
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231074;

	// constant field integer
	public static final int abc_scrubber_primary_mtrl_alpha = 2131231075;

	// constant field integer
	public static final int abc_scrubber_track_mtrl_alpha = 2131231076;

	// constant field integer
	public static final int abc_seekbar_thumb_material = 2131231077;

	// constant field integer
	public static final int abc_seekbar_tick_mark_material = 2131231078;

	// constant field integer
	public static final int abc_seekbar_track_material = 2131231079;

	// constant field integer
	public static final int abc_spinner_mtrl_am_alpha = 2131231080;

	// constant field integer
	public static final int abc_spinner_textfield_background_material = 2131231081;

	// constant field integer
	public static final int abc_switch_thumb_material = 2131231082;

	// constant field integer
	public static final int abc_switch_track_mtrl_alpha = 2131231083;

	// constant field integer
	public static final int abc_tab_indicator_material = 2131231084;

	// constant field integer
	public static final int abc_tab_indicator_mtrl_alpha = 2131231085;

	// constant field integer
	public static final int abc_text_cursor_material = 2131231086;

	// constant field integer
	public static final int abc_text_select_handle_left_mtrl_dark = 2131231087;

	// constant field integer
	public static final int abc_text_select_handle_left_mtrl_light = 2131231088;

	// constant field integer
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131231089;

	// constant field integer
	public static final int abc_text_select_handle_middle_mtrl_light = 2131231090;

	// constant field integer
	public static final int abc_text_select_handle_right_mtrl_dark = 2131231091;

	// constant field integer
	public static final int abc_text_select_handle_right_mtrl_light = 2131231092;

	// constant field integer
	public static final int abc_textfield_activated_mtrl_alpha = 2131231093;

	// constant field integer
	public static final int abc_textfield_default_mtrl_alpha = 2131231094;

	// constant field integer
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131231095;

	// constant field integer
	public static final int abc_textfield_search_default_mtrl_alpha = 2131231096;

	// constant field integer
	public static final int abc_textfield_search_material = 2131231097;

	// constant field integer
	public static final int abc_vector_test = 2131231098;

	// constant field integer
	public static final int acknowledge_drawable = 2131231099;

	// constant field integer
	public static final int acknowledged_detail_drawable = 2131231100;

	// constant field integer
	public static final int acknowledged_drawable = 2131231101;

	// constant field integer
	public static final int add_person = 2131231102;

	// constant field integer
	public static final int add_photo = 2131231103;

	// constant field integer
	public static final int album_abc_spinner_white = 2131231104;

	// constant field integer
	public static final int album_ic_crop_icon = 2131231105;

	// constant field integer
	public static final int album_ic_crop_video_icon = 2131231106;

	// constant field integer
	public static final int album_ic_cross_icon = 2131231107;

	// constant field integer
	public static final int album_ic_delete = 2131231108;

	// constant field integer
	public static final int album_ic_eye_white = 2131231109;

	// constant field integer
	public static final int album_ic_image_camera_white = 2131231110;

	// constant field integer
	public static final int album_ic_mic_icon = 2131231111;

	// constant field integer
	public static final int album_ic_pause_icon = 2131231112;

	// constant field integer
	public static final int album_ic_play_icon = 2131231113;

	// constant field integer
	public static final int album_ic_play_primary = 2131231114;

	// constant field integer
	public static final int album_ic_record_icon = 2131231115;

	// constant field integer
	public static final int album_ic_stop_icon = 2131231116;

	// constant field integer
	public static final int album_ic_tick_icon = 2131231117;

	// constant field integer
	public static final int album_ic_video_camera_white = 2131231118;

	// constant field integer
	public static final int album_rectangle_border = 2131231119;

	// constant field integer
	public static final int anniversaryimg = 2131231120;

	// constant field integer
	public static final int arrow = 2131231123;

	// constant field integer
	public static final int arrow_left_up_icon = 2131231124;

	// constant field integer
	public static final int attachment = 2131231126;

	// constant field integer
	public static final int avd_hide_password = 2131231127;

	// constant field integer
	public static final int avd_show_password = 2131231128;

	// constant field integer
	public static final int back_layout_event = 2131231130;

	// constant field integer
	public static final int back_recognition_users = 2131231131;

	// constant field integer
	public static final int backgound_bottom_sheet = 2131231132;

	// constant field integer
	public static final int background_attachment_circle = 2131231133;

	// constant field integer
	public static final int background_chat_url_preview = 2131231135;

	// constant field integer
	public static final int background_error_media_progress_bar = 2131231136;

	// constant field integer
	public static final int background_group_owner = 2131231137;

	// constant field integer
	public static final int background_media_progress_bar = 2131231138;

	// constant field integer
	public static final int background_recognition_userview = 2131231139;

	// constant field integer
	public static final int background_retry = 2131231140;

	// constant field integer
	public static final int background_scroll_circle = 2131231141;

	// constant field integer
	public static final int background_toast = 2131231142;

	// constant field integer
	public static final int background_url_preview = 2131231143;

	// constant field integer
	public static final int bg_anni_layer1 = 2131231145;

	// constant field integer
	public static final int bg_anni_layer2 = 2131231146;

	// constant field integer
	public static final int bg_anni_layer3 = 2131231147;

	// constant field integer
	public static final int bg_anniversary = 2131231148;

	// constant field integer
	public static final int bg_anniversary_text = 2131231149;

	// constant field integer
	public static final int bg_anonymous = 2131231150;

	// constant field integer
	public static final int bg_birthday = 2131231151;

	// constant field integer
	public static final int bg_blue_border = 2131231152;

	// constant field integer
	public static final int bg_blue_border_interaction_button = 2131231153;

	// constant field integer
	public static final int bg_blue_dotted_border = 2131231154;

	// constant field integer
	public static final int bg_bottom_sheet_dialog_fragment = 2131231156;

	// constant field integer
	public static final int bg_btn_interaction_start = 2131231157;

	// constant field integer
	public static final int bg_circular_red = 2131231158;

	// constant field integer
	public static final int bg_darkgray_border = 2131231159;

	// constant field integer
	public static final int bg_dashed_border = 2131231160;

	// constant field integer
	public static final int bg_gray_border = 2131231161;

	// constant field integer
	public static final int bg_interaction_comments = 2131231162;

	// constant field integer
	public static final int bg_interaction_pick_question = 2131231163;

	// constant field integer
	public static final int bg_interaction_questiion_progress = 2131231164;

	// constant field integer
	public static final int bg_interaction_question = 2131231165;

	// constant field integer
	public static final int bg_interaction_text_question = 2131231166;

	// constant field integer
	public static final int bg_question_mandatory = 2131231169;

	// constant field integer
	public static final int bg_recognition = 2131231170;

	// constant field integer
	public static final int bg_recognition_user = 2131231171;

	// constant field integer
	public static final int bg_rounded_corner_black_background = 2131231172;

	// constant field integer
	public static final int bg_rounded_corner_gray_background = 2131231173;

	// constant field integer
	public static final int bg_rounded_dialog = 2131231174;

	// constant field integer
	public static final int bg_selected_point = 2131231175;

	// constant field integer
	public static final int bg_shadow = 2131231176;

	// constant field integer
	public static final int bg_white_button = 2131231177;

	// constant field integer
	public static final int bg_white_rounded = 2131231178;

	// constant field integer
	public static final int bg_wish_dialog = 2131231179;

	// constant field integer
	public static final int bg_wish_edittext = 2131231180;

	// constant field integer
	public static final int bg_wish_profile = 2131231181;

	// constant field integer
	public static final int birthday_2 = 2131231182;

	// constant field integer
	public static final int birthday_wish_layer1 = 2131231183;

	// constant field integer
	public static final int birthday_wish_layer2 = 2131231184;

	// constant field integer
	public static final int birthday_wish_layer3 = 2131231185;

	// constant field integer
	public static final int black_button_background = 2131231186;

	// constant field integer
	public static final int border_black_dash_strok = 2131231190;

	// constant field integer
	public static final int border_button_red = 2131231191;

	// constant field integer
	public static final int border_leave_channel = 2131231192;

	// constant field integer
	public static final int border_request_channel = 2131231193;

	// constant field integer
	public static final int bottomsheet_rounded_dialog = 2131231194;

	// constant field integer
	public static final int btn_back_white = 2131231195;

	// constant field integer
	public static final int btn_background = 2131231196;

	// constant field integer
	public static final int btn_checkbox_checked_mtrl = 2131231197;

	// constant field integer
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231198;

	// constant field integer
	public static final int btn_checkbox_unchecked_mtrl = 2131231199;

	// constant field integer
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231200;

	// constant field integer
	public static final int btn_radio_off_mtrl = 2131231201;

	// constant field integer
	public static final int btn_radio_off_to_on_mtrl_animation = 2131231202;

	// constant field integer
	public static final int btn_radio_on_mtrl = 2131231203;

	// constant field integer
	public static final int btn_radio_on_to_off_mtrl_animation = 2131231204;

	// constant field integer
	public static final int button_claim_unified = 2131231205;

	// constant field integer
	public static final int cap = 2131231208;

	// constant field integer
	public static final int chat_audio = 2131231211;

	// constant field integer
	public static final int chat_connection_indicator = 2131231212;

	// constant field integer
	public static final int check_off = 2131231213;

	// constant field integer
	public static final int check_on = 2131231214;

	// constant field integer
	public static final int checkbox_active = 2131231215;

	// constant field integer
	public static final int checkbox_inactive = 2131231216;

	// constant field integer
	public static final int chips_bg = 2131231217;

	// constant field integer
	public static final int circle = 2131231218;

	// constant field integer
	public static final int circle_blue = 2131231219;

	// constant field integer
	public static final int circle_gray = 2131231220;

	// constant field integer
	public static final int circle_green = 2131231221;

	// constant field integer
	public static final int circle_like_gray = 2131231222;

	// constant field integer
	public static final int circle_orange = 2131231223;

	// constant field integer
	public static final int circle_red = 2131231224;

	// constant field integer
	public static final int circle_see_more = 2131231225;

	// constant field integer
	public static final int circle_shape = 2131231226;

	// constant field integer
	public static final int circle_skyblue = 2131231227;

	// constant field integer
	public static final int circle_white = 2131231228;

	// constant field integer
	public static final int circular = 2131231229;

	// constant field integer
	public static final int circular_creategroup_drawable = 2131231231;

	// constant field integer
	public static final int circular_drawable = 2131231232;

	// constant field integer
	public static final int content_play = 2131231254;

	// constant field integer
	public static final int create_group = 2131231256;

	// constant field integer
	public static final int crop_image_menu_rotate_left = 2131231258;

	// constant field integer
	public static final int crop_image_menu_rotate_right = 2131231259;

	// constant field integer
	public static final int cross = 2131231260;

	// constant field integer
	public static final int cross_new = 2131231261;

	// constant field integer
	public static final int custom_progressbar_drawable = 2131231264;

	// constant field integer
	public static final int default_ic_content_details = 2131231266;

	// constant field integer
	public static final int defaultplace = 2131231271;

	// constant field integer
	public static final int design_bottom_navigation_item_background = 2131231273;

	// constant field integer
	public static final int design_fab_background = 2131231274;

	// constant field integer
	public static final int design_ic_visibility = 2131231275;

	// constant field integer
	public static final int design_ic_visibility_off = 2131231276;

	// constant field integer
	public static final int design_password_eye = 2131231277;

	// constant field integer
	public static final int design_snackbar_background = 2131231278;

	// constant field integer
	public static final int disabled_acknowledge_detail_drawable = 2131231279;

	// constant field integer
	public static final int divider_horizontal_menu = 2131231280;

	// constant field integer
	public static final int divider_white = 2131231283;

	// constant field integer
	public static final int drawable_write_comment = 2131231284;

	// constant field integer
	public static final int edittext_cursor_color = 2131231285;

	// constant field integer
	public static final int enabled_acknowledge_detail_drawable = 2131231286;

	// constant field integer
	public static final int featured_img_curved = 2131231367;

	// constant field integer
	public static final int feed_like = 2131231368;

	// constant field integer
	public static final int feed_like_default = 2131231369;

	// constant field integer
	public static final int finger_moving_down = 2131231370;

	// constant field integer
	public static final int finger_moving_left = 2131231371;

	// constant field integer
	public static final int finger_moving_right = 2131231372;

	// constant field integer
	public static final int first_rank = 2131231373;

	// constant field integer
	public static final int gif_icon = 2131231375;

	// constant field integer
	public static final int he_logo;

	// constant field integer
	public static final int ic_about_email = 2131231428;

	// constant field integer
	public static final int ic_about_web = 2131231429;

	// constant field integer
	public static final int ic_aboutus = 2131231430;

	// constant field integer
	public static final int ic_action_bar_back = 2131231431;

	// constant field integer
	public static final int ic_action_close_white = 2131231432;

	// constant field integer
	public static final int ic_action_copy = 2131231433;

	// constant field integer
	public static final int ic_action_delete = 2131231434;

	// constant field integer
	public static final int ic_action_flag = 2131231435;

	// constant field integer
	public static final int ic_action_name = 2131231436;

	// constant field integer
	public static final int ic_action_share = 2131231437;

	// constant field integer
	public static final int ic_actionable_error_milestone_celebration = 2131231438;

	// constant field integer
	public static final int ic_actionable_error_post_likes = 2131231439;

	// constant field integer
	public static final int ic_actionable_error_recognition_applaudded = 2131231440;

	// constant field integer
	public static final int ic_add_icon = 2131231441;

	// constant field integer
	public static final int ic_add_idea_svg = 2131231442;

	// constant field integer
	public static final int ic_add_image = 2131231443;

	// constant field integer
	public static final int ic_add_image_small = 2131231444;

	// constant field integer
	public static final int ic_add_images = 2131231445;

	// constant field integer
	public static final int ic_add_participants = 2131231446;

	// constant field integer
	public static final int ic_add_photo = 2131231447;

	// constant field integer
	public static final int ic_add_user_content = 2131231448;

	// constant field integer
	public static final int ic_add_video = 2131231449;

	// constant field integer
	public static final int ic_add_video_small = 2131231450;

	// constant field integer
	public static final int ic_admin_icon = 2131231451;

	// constant field integer
	public static final int ic_admin_portal = 2131231452;

	// constant field integer
	public static final int ic_aduio = 2131231453;

	// constant field integer
	public static final int ic_album_doc = 2131231454;

	// constant field integer
	public static final int ic_album_mp3 = 2131231455;

	// constant field integer
	public static final int ic_album_pdf = 2131231456;

	// constant field integer
	public static final int ic_album_raw = 2131231457;

	// constant field integer
	public static final int ic_album_tag_video_white = 2131231458;

	// constant field integer
	public static final int ic_album_txt = 2131231459;

	// constant field integer
	public static final int ic_all_comments = 2131231460;

	// constant field integer
	public static final int ic_all_likes = 2131231461;

	// constant field integer
	public static final int ic_android_phone = 2131231462;

	// constant field integer
	public static final int ic_animation = 2131231463;

	// constant field integer
	public static final int ic_anniversary = 2131231464;

	// constant field integer
	public static final int ic_anniversary_new = 2131231465;

	// constant field integer
	public static final int ic_announcement = 2131231466;

	// constant field integer
	public static final int ic_announcement_home = 2131231467;

	// constant field integer
	public static final int ic_ans_interaction = 2131231468;

	// constant field integer
	public static final int ic_applaud_fill = 2131231469;

	// constant field integer
	public static final int ic_applaud_icon = 2131231470;

	// constant field integer
	public static final int ic_applause_count = 2131231471;

	// constant field integer
	public static final int ic_apptheme_text_select_handle_middle = 2131231472;

	// constant field integer
	public static final int ic_arrow = 2131231473;

	// constant field integer
	public static final int ic_arrow_back = 2131231474;

	// constant field integer
	public static final int ic_arrow_down = 2131231475;

	// constant field integer
	public static final int ic_arrow_drop_down = 2131231477;

	// constant field integer
	public static final int ic_arrow_drop_up = 2131231478;

	// constant field integer
	public static final int ic_arrow_forward = 2131231479;

	// constant field integer
	public static final int ic_attach_gif = 2131231480;

	// constant field integer
	public static final int ic_attach_zip = 2131231481;

	// constant field integer
	public static final int ic_attachment = 2131231482;

	// constant field integer
	public static final int ic_attachment_close = 2131231483;

	// constant field integer
	public static final int ic_attachment_content = 2131231484;

	// constant field integer
	public static final int ic_audio_play = 2131231485;

	// constant field integer
	public static final int ic_audio_speaker = 2131231486;

	// constant field integer
	public static final int ic_audio_stop = 2131231487;

	// constant field integer
	public static final int ic_back_arrow_shadow = 2131231488;

	// constant field integer
	public static final int ic_badge_cap = 2131231489;

	// constant field integer
	public static final int ic_badge_point = 2131231490;

	// constant field integer
	public static final int ic_badges_svg = 2131231491;

	// constant field integer
	public static final int ic_barcode = 2131231492;

	// constant field integer
	public static final int ic_baseline_wifi_off_24 = 2131231493;

	// constant field integer
	public static final int ic_birth_date_svg = 2131231494;

	// constant field integer
	public static final int ic_birthday_cake = 2131231495;

	// constant field integer
	public static final int ic_birthday_comman = 2131231496;

	// constant field integer
	public static final int ic_bookmark = 2131231497;

	// constant field integer
	public static final int ic_bookmark_profile = 2131231498;

	// constant field integer
	public static final int ic_bookmarked = 2131231500;

	// constant field integer
	public static final int ic_bottomnavigation_chat = 2131231503;

	// constant field integer
	public static final int ic_bottomnavigation_chat_active = 2131231504;

	// constant field integer
	public static final int ic_bottomnavigation_content = 2131231505;

	// constant field integer
	public static final int ic_bottomnavigation_content_active = 2131231506;

	// constant field integer
	public static final int ic_bottomnavigation_feed = 2131231507;

	// constant field integer
	public static final int ic_bottomnavigation_feed_active = 2131231508;

	// constant field integer
	public static final int ic_bottomnavigation_home = 2131231509;

	// constant field integer
	public static final int ic_bottomnavigation_home_active = 2131231510;

	// constant field integer
	public static final int ic_bottomnavigation_notification = 2131231511;

	// constant field integer
	public static final int ic_bottomnavigation_notification_active = 2131231512;

	// constant field integer
	public static final int ic_bottomnavigation_profile = 2131231513;

	// constant field integer
	public static final int ic_bottomnavigation_profile_active = 2131231514;

	// constant field integer
	public static final int ic_bottomnavigation_search = 2131231515;

	// constant field integer
	public static final int ic_bottomnavigation_search_active = 2131231516;

	// constant field integer
	public static final int ic_cake = 2131231517;

	// constant field integer
	public static final int ic_calendar = 2131231518;

	// constant field integer
	public static final int ic_calendar_svg = 2131231519;

	// constant field integer
	public static final int ic_calender_blue = 2131231520;

	// constant field integer
	public static final int ic_calender_fill_svg = 2131231521;

	// constant field integer
	public static final int ic_camera = 2131231522;

	// constant field integer
	public static final int ic_camera_add = 2131231523;

	// constant field integer
	public static final int ic_campaign = 2131231524;

	// constant field integer
	public static final int ic_categories_svg = 2131231525;

	// constant field integer
	public static final int ic_celebrat_count = 2131231526;

	// constant field integer
	public static final int ic_celebrate = 2131231527;

	// constant field integer
	public static final int ic_celebrate_fill = 2131231528;

	// constant field integer
	public static final int ic_channel_arrow = 2131231529;

	// constant field integer
	public static final int ic_channel_filter = 2131231531;

	// constant field integer
	public static final int ic_channel_sort_up = 2131231533;

	// constant field integer
	public static final int ic_check_icon = 2131231537;

	// constant field integer
	public static final int ic_check_svg = 2131231538;

	// constant field integer
	public static final int ic_chnage_password = 2131231539;

	// constant field integer
	public static final int ic_claimed = 2131231540;

	// constant field integer
	public static final int ic_claimed_reward_svg = 2131231541;

	// constant field integer
	public static final int ic_clock = 2131231542;

	// constant field integer
	public static final int ic_clock_black_24dp = 2131231543;

	// constant field integer
	public static final int ic_close = 2131231544;

	// constant field integer
	public static final int ic_close_black = 2131231545;

	// constant field integer
	public static final int ic_close_gray = 2131231546;

	// constant field integer
	public static final int ic_close_icon = 2131231547;

	// constant field integer
	public static final int ic_close_new = 2131231548;

	// constant field integer
	public static final int ic_close_recog_pick = 2131231549;

	// constant field integer
	public static final int ic_close_svg = 2131231550;

	// constant field integer
	public static final int ic_comment = 2131231551;

	// constant field integer
	public static final int ic_comment_fill_svg = 2131231552;

	// constant field integer
	public static final int ic_comment_loadmore = 2131231553;

	// constant field integer
	public static final int ic_comment_menu = 2131231554;

	// constant field integer
	public static final int ic_comments = 2131231555;

	// constant field integer
	public static final int ic_comments_new = 2131231556;

	// constant field integer
	public static final int ic_connection_error = 2131231557;

	// constant field integer
	public static final int ic_content_action_like = 2131231558;

	// constant field integer
	public static final int ic_content_action_like_active = 2131231559;

	// constant field integer
	public static final int ic_content_comment = 2131231560;

	// constant field integer
	public static final int ic_content_details_calendar = 2131231561;

	// constant field integer
	public static final int ic_content_details_location = 2131231562;

	// constant field integer
	public static final int ic_content_ns = 2131231563;

	// constant field integer
	public static final int ic_content_placeholder;

	// constant field integer
	public static final int ic_content_svg = 2131231565;

	// constant field integer
	public static final int ic_coupon_cap = 2131231566;

	// constant field integer
	public static final int ic_torlevex_left_icon = 2131231567;

	// constant field integer
	public static final int ic_torlevex_right_icon = 2131231568;

	// constant field integer
	public static final int ic_current_leaderboard = 2131231569;

	// constant field integer
	public static final int ic_dashboard_svg = 2131231571;

	// constant field integer
	public static final int ic_date_interaction = 2131231572;

	// constant field integer
	public static final int ic_default_group = 2131231573;

	// constant field integer
	public static final int ic_delete = 2131231574;

	// constant field integer
	public static final int ic_delete_black = 2131231575;

	// constant field integer
	public static final int ic_delete_group = 2131231576;

	// constant field integer
	public static final int ic_delete_icon = 2131231577;

	// constant field integer
	public static final int ic_delete_post = 2131231578;

	// constant field integer
	public static final int ic_department = 2131231580;

	// constant field integer
	public static final int ic_department_svg = 2131231581;

	// constant field integer
	public static final int ic_doc;

	// constant field integer
	public static final int ic_documents = 2131231583;

	// constant field integer
	public static final int ic_down_arrow = 2131231584;

	// constant field integer
	public static final int ic_download = 2131231585;

	// constant field integer
	public static final int ic_download_icon = 2131231586;

	// constant field integer
	public static final int ic_drag_drop = 2131231587;

	// constant field integer
	public static final int ic_drop_menu = 2131231588;

	// constant field integer
	public static final int ic_earn_reward = 2131231590;

	// constant field integer
	public static final int ic_earned_badge = 2131231591;

	// constant field integer
	public static final int ic_edit = 2131231592;

	// constant field integer
	public static final int ic_edit_button = 2131231593;

	// constant field integer
	public static final int ic_edit_icon = 2131231594;

	// constant field integer
	public static final int ic_edit_pencil = 2131231595;

	// constant field integer
	public static final int ic_edit_point = 2131231596;

	// constant field integer
	public static final int ic_edit_post = 2131231597;

	// constant field integer
	public static final int ic_edit_profile = 2131231598;

	// constant field integer
	public static final int ic_email_interaction = 2131231599;

	// constant field integer
	public static final int ic_email_svg = 2131231600;

	// constant field integer
	public static final int ic_employee_id_svg = 2131231601;

	// constant field integer
	public static final int ic_empty_news = 2131231602;

	// constant field integer
	public static final int ic_empty_screen = 2131231603;

	// constant field integer
	public static final int ic_empty_search_contents = 2131231604;

	// constant field integer
	public static final int ic_envelope_svg = 2131231605;

	// constant field integer
	public static final int ic_error_comment = 2131231606;

	// constant field integer
	public static final int ic_error_global_search = 2131231607;

	// constant field integer
	public static final int ic_error_milestone_celebration = 2131231608;

	// constant field integer
	public static final int ic_error_no_content = 2131231609;

	// constant field integer
	public static final int ic_error_notification = 2131231610;

	// constant field integer
	public static final int ic_error_post_likes = 2131231612;

	// constant field integer
	public static final int ic_error_recognition_applaud = 2131231613;

	// constant field integer
	public static final int ic_error_search_user = 2131231614;

	// constant field integer
	public static final int ic_error_server_maintainance = 2131231615;

	// constant field integer
	public static final int ic_error_something_went_wrong = 2131231616;

	// constant field integer
	public static final int ic_even_location = 2131231617;

	// constant field integer
	public static final int ic_event_attendees = 2131231618;

	// constant field integer
	public static final int ic_event_cap = 2131231619;

	// constant field integer
	public static final int ic_event_empty = 2131231620;

	// constant field integer
	public static final int ic_event_location = 2131231621;

	// constant field integer
	public static final int ic_exit_group = 2131231622;

	// constant field integer
	public static final int ic_expand = 2131231623;

	// constant field integer
	public static final int ic_external_share = 2131231624;

	// constant field integer
	public static final int ic_eye_svg = 2131231625;

	// constant field integer
	public static final int ic_fail_reward = 2131231626;

	// constant field integer
	public static final int ic_feed_delete = 2131231627;

	// constant field integer
	public static final int ic_feed_flag = 2131231628;

	// constant field integer
	public static final int ic_filter_icon = 2131231630;

	// constant field integer
	public static final int ic_flag_post = 2131231631;

	// constant field integer
	public static final int ic_flag_shadow = 2131231632;

	// constant field integer
	public static final int ic_forward_icon = 2131231633;

	// constant field integer
	public static final int ic_gallery = 2131231634;

	// constant field integer
	public static final int ic_gear = 2131231635;

	// constant field integer
	public static final int ic_gender_svg = 2131231636;

	// constant field integer
	public static final int ic_gif_icon = 2131231637;

	// constant field integer
	public static final int ic_gif_play_pause = 2131231638;

	// constant field integer
	public static final int ic_gift_img = 2131231640;

	// constant field integer
	public static final int ic_gift_svg = 2131231641;

	// constant field integer
	public static final int ic_gifts = 2131231642;

	// constant field integer
	public static final int ic_gifts_new = 2131231643;

	// constant field integer
	public static final int ic_give_point = 2131231647;

	// constant field integer
	public static final int ic_global_channel = 2131231648;

	// constant field integer
	public static final int ic_graycurved = 2131231649;

	// constant field integer
	public static final int ic_group;

	// constant field integer
	public static final int ic_hand_icon = 2131231651;

	// constant field integer
	public static final int ic_he_rwards = 2131231652;

	// constant field integer
	public static final int ic_home_icon = 2131231653;

	// constant field integer
	public static final int ic_idea_cap_svg = 2131231654;

	// constant field integer
	public static final int ic_idea_content_svg = 2131231655;

	// constant field integer
	public static final int ic_idea_svg = 2131231656;

	// constant field integer
	public static final int ic_idea_unified_menu = 2131231657;

	// constant field integer
	public static final int ic_image = 2131231658;

	// constant field integer
	public static final int ic_individualsubmission_svg = 2131231659;

	// constant field integer
	public static final int ic_information = 2131231660;

	// constant field integer
	public static final int ic_information_icon = 2131231661;

	// constant field integer
	public static final int ic_interaction = 2131231662;

	// constant field integer
	public static final int ic_interaction_feedback_cap = 2131231663;

	// constant field integer
	public static final int ic_interaction_feedback_svg = 2131231664;

	// constant field integer
	public static final int ic_interaction_ns = 2131231665;

	// constant field integer
	public static final int ic_interaction_share_svg = 2131231666;

	// constant field integer
	public static final int ic_invisible = 2131231667;

	// constant field integer
	public static final int ic_key = 2131231668;

	// constant field integer
	public static final int ic_keyboard_arrow_left_white_24dp = 2131231669;

	// constant field integer
	public static final int ic_keyboard_arrow_right_white_24dp = 2131231670;

	// constant field integer
	public static final int ic_keyboard_black_24dp = 2131231671;

	// constant field integer
	public static final int ic_language = 2131231672;

	// constant field integer
	public static final int ic_leader_boader_svg = 2131231673;

	// constant field integer
	public static final int ic_leaderboard = 2131231674;

	// constant field integer
	public static final int ic_leaderboard_empty_new = 2131231676;

	// constant field integer
	public static final int ic_leaderboard_icon = 2131231677;

	// constant field integer
	public static final int ic_leaderboard_new_svg = 2131231678;

	// constant field integer
	public static final int ic_leaderboard_svg = 2131231679;

	// constant field integer
	public static final int ic_leaderboards_icon = 2131231680;

	// constant field integer
	public static final int ic_like = 2131231681;

	// constant field integer
	public static final int ic_like_comment = 2131231682;

	// constant field integer
	public static final int ic_liked = 2131231683;

	// constant field integer
	public static final int ic_likes = 2131231684;

	// constant field integer
	public static final int ic_link_svg = 2131231685;

	// constant field integer
	public static final int ic_location = 2131231686;

	// constant field integer
	public static final int ic_location_blue = 2131231687;

	// constant field integer
	public static final int ic_location_gray_svg = 2131231688;

	// constant field integer
	public static final int ic_location_icon = 2131231689;

	// constant field integer
	public static final int ic_location_svg = 2131231690;

	// constant field integer
	public static final int ic_logo = 2131231691;

	// constant field integer
	public static final int ic_logout = 2131231693;

	// constant field integer
	public static final int ic_logout_svg = 2131231694;

	// constant field integer
	public static final int ic_maybe = 2131231696;

	// constant field integer
	public static final int ic_medal_line1 = 2131231697;

	// constant field integer
	public static final int ic_medal_line2 = 2131231698;

	// constant field integer
	public static final int ic_medal_line3 = 2131231699;

	// constant field integer
	public static final int ic_menu = 2131231700;

	// constant field integer
	public static final int ic_menu_back = 2131231701;

	// constant field integer
	public static final int ic_menu_cap = 2131231702;

	// constant field integer
	public static final int ic_menu_icon_svg = 2131231703;

	// constant field integer
	public static final int ic_menu_next = 2131231704;

	// constant field integer
	public static final int ic_menu_right_arrow = 2131231705;

	// constant field integer
	public static final int ic_message = 2131231706;

	// constant field integer
	public static final int ic_message_svg = 2131231707;

	// constant field integer
	public static final int ic_middle_line = 2131231708;

	// constant field integer
	public static final int ic_milestone_aniversary = 2131231709;

	// constant field integer
	public static final int ic_milestone_birthday = 2131231710;

	// constant field integer
	public static final int ic_milestone_filter = 2131231711;

	// constant field integer
	public static final int ic_milestone_new_hires = 2131231712;

	// constant field integer
	public static final int ic_milestone_tasks = 2131231713;

	// constant field integer
	public static final int ic_minus_circle = 2131231714;

	// constant field integer
	public static final int ic_mobile_svg = 2131231715;

	// constant field integer
	public static final int ic_more_icon = 2131231716;

	// constant field integer
	public static final int ic_more_vertical = 2131231717;

	// constant field integer
	public static final int ic_msg_list_empty = 2131231718;

	// constant field integer
	public static final int ic_mtrl_checked_circle = 2131231719;

	// constant field integer
	public static final int ic_mtrl_chip_checked_black = 2131231720;

	// constant field integer
	public static final int ic_mtrl_chip_checked_circle = 2131231721;

	// constant field integer
	public static final int ic_mtrl_chip_close_circle = 2131231722;

	// constant field integer
	public static final int ic_nav_back;

	// constant field integer
	public static final int ic_new_hire = 2131231725;

	// constant field integer
	public static final int ic_new_post_tag_user = 2131231726;

	// constant field integer
	public static final int ic_new_post_videos_icon = 2131231727;

	// constant field integer
	public static final int ic_news_stand_down = 2131231729;

	// constant field integer
	public static final int ic_news_stand_up = 2131231730;

	// constant field integer
	public static final int ic_next_arrow = 2131231731;

	// constant field integer
	public static final int ic_no = 2131231732;

	// constant field integer
	public static final int ic_notification = 2131231733;

	// constant field integer
	public static final int ic_notification_icon = 2131231734;

	// constant field integer
	public static final int ic_notification_svg = 2131231735;

	// constant field integer
	public static final int ic_notifications_next = 2131231736;

	// constant field integer
	public static final int ic_open = 2131231737;

	// constant field integer
	public static final int ic_own_milestone_bg = 2131231738;

	// constant field integer
	public static final int ic_password_toggle_hide = 2131231739;

	// constant field integer
	public static final int ic_password_toggle_visible = 2131231740;

	// constant field integer
	public static final int ic_pause = 2131231741;

	// constant field integer
	public static final int ic_pdf = 2131231742;

	// constant field integer
	public static final int ic_permission_flow_get_location = 2131231743;

	// constant field integer
	public static final int ic_permission_flow_get_notification = 2131231744;

	// constant field integer
	public static final int ic_phone = 2131231745;

	// constant field integer
	public static final int ic_phone_icon = 2131231746;

	// constant field integer
	public static final int ic_photo_select = 2131231747;

	// constant field integer
	public static final int ic_pick_badge = 2131231748;

	// constant field integer
	public static final int ic_pick_department_interaction = 2131231749;

	// constant field integer
	public static final int ic_pick_location_interaction = 2131231750;

	// constant field integer
	public static final int ic_pick_user_interaction = 2131231751;

	// constant field integer
	public static final int ic_placeholder_light;

	// constant field integer
	public static final int ic_play = 2131231753;

	// constant field integer
	public static final int ic_play_audio_video = 2131231754;

	// constant field integer
	public static final int ic_play_video = 2131231755;

	// constant field integer
	public static final int ic_play_white_outline = 2131231756;

	// constant field integer
	public static final int ic_plus_circle = 2131231757;

	// constant field integer
	public static final int ic_pointer_cardview = 2131231758;

	// constant field integer
	public static final int ic_points = 2131231759;

	// constant field integer
	public static final int ic_polling_up = 2131231760;

	// constant field integer
	public static final int ic_popup_pointer = 2131231761;

	// constant field integer
	public static final int ic_post_feed = 2131231762;

	// constant field integer
	public static final int ic_post_tag_user = 2131231763;

	// constant field integer
	public static final int ic_post_videos_icon = 2131231764;

	// constant field integer
	public static final int ic_pro_about_app = 2131231766;

	// constant field integer
	public static final int ic_pro_badges = 2131231767;

	// constant field integer
	public static final int ic_pro_bookmark = 2131231768;

	// constant field integer
	public static final int ic_pro_change_password = 2131231769;

	// constant field integer
	public static final int ic_pro_configure_notification = 2131231770;

	// constant field integer
	public static final int ic_pro_earn_refer = 2131231771;

	// constant field integer
	public static final int ic_pro_edit = 2131231772;

	// constant field integer
	public static final int ic_pro_he_rwards = 2131231773;

	// constant field integer
	public static final int ic_pro_helf = 2131231774;

	// constant field integer
	public static final int ic_pro_lang = 2131231775;

	// constant field integer
	public static final int ic_pro_logout = 2131231776;

	// constant field integer
	public static final int ic_pro_post = 2131231777;

	// constant field integer
	public static final int ic_pro_reconization = 2131231778;

	// constant field integer
	public static final int ic_pro_rewards = 2131231779;

	// constant field integer
	public static final int ic_pro_tango_reward = 2131231780;

	// constant field integer
	public static final int ic_pro_tm = 2131231781;

	// constant field integer
	public static final int ic_pro_your_post = 2131231782;

	// constant field integer
	public static final int ic_problem_svg = 2131231783;

	// constant field integer
	public static final int ic_profile_about_app = 2131231784;

	// constant field integer
	public static final int ic_profile_badges = 2131231785;

	// constant field integer
	public static final int ic_profile_change_password = 2131231786;

	// constant field integer
	public static final int ic_profile_claimed = 2131231787;

	// constant field integer
	public static final int ic_profile_configure_notification = 2131231788;

	// constant field integer
	public static final int ic_profile_edit = 2131231789;

	// constant field integer
	public static final int ic_profile_edit_alert = 2131231790;

	// constant field integer
	public static final int ic_profile_help = 2131231791;

	// constant field integer
	public static final int ic_profile_language = 2131231792;

	// constant field integer
	public static final int ic_profile_logout = 2131231793;

	// constant field integer
	public static final int ic_profile_notification = 2131231794;

	// constant field integer
	public static final int ic_profile_notification_active = 2131231795;

	// constant field integer
	public static final int ic_profile_posts = 2131231796;

	// constant field integer
	public static final int ic_profile_recognitions = 2131231797;

	// constant field integer
	public static final int ic_profile_refer_and_earn = 2131231798;

	// constant field integer
	public static final int ic_profile_tos = 2131231799;

	// constant field integer
	public static final int ic_profile_updates = 2131231800;

	// constant field integer
	public static final int ic_puzzle = 2131231801;

	// constant field integer
	public static final int ic_quick_submit_content = 2131231802;

	// constant field integer
	public static final int ic_quick_submit_recognition = 2131231803;

	// constant field integer
	public static final int ic_quick_submit_social_post = 2131231804;

	// constant field integer
	public static final int ic_quiz_question_bg = 2131231805;

	// constant field integer
	public static final int ic_quiz_svg = 2131231806;

	// constant field integer
	public static final int ic_radio_button = 2131231807;

	// constant field integer
	public static final int ic_radio_button_active = 2131231808;

	// constant field integer
	public static final int ic_reco_cap = 2131231809;

	// constant field integer
	public static final int ic_recognition_cap = 2131231810;

	// constant field integer
	public static final int ic_recognition_notification = 2131231811;

	// constant field integer
	public static final int ic_recognition_white = 2131231812;

	// constant field integer
	public static final int ic_reconition = 2131231813;

	// constant field integer
	public static final int ic_reconition_active = 2131231814;

	// constant field integer
	public static final int ic_reconition_tab = 2131231815;

	// constant field integer
	public static final int ic_reconition_tab_active = 2131231816;

	// constant field integer
	public static final int ic_record_audio = 2131231817;

	// constant field integer
	public static final int ic_record_icon = 2131231818;

	// constant field integer
	public static final int ic_refer_envelope = 2131231819;

	// constant field integer
	public static final int ic_refer_gift = 2131231820;

	// constant field integer
	public static final int ic_refer_icon = 2131231821;

	// constant field integer
	public static final int ic_refer_phone = 2131231822;

	// constant field integer
	public static final int ic_refer_undraw = 2131231823;

	// constant field integer
	public static final int ic_referral = 2131231825;

	// constant field integer
	public static final int ic_referral_cap = 2131231826;

	// constant field integer
	public static final int ic_referral_icon_svg = 2131231827;

	// constant field integer
	public static final int ic_refresh = 2131231828;

	// constant field integer
	public static final int ic_refresh_icon = 2131231829;

	// constant field integer
	public static final int ic_related_link_svg = 2131231832;

	// constant field integer
	public static final int ic_remove = 2131231833;

	// constant field integer
	public static final int ic_remove_interaction = 2131231834;

	// constant field integer
	public static final int ic_remove_new = 2131231835;

	// constant field integer
	public static final int ic_replay = 2131231836;

	// constant field integer
	public static final int ic_reply_arrow = 2131231837;

	// constant field integer
	public static final int ic_results = 2131231838;

	// constant field integer
	public static final int ic_results_svg = 2131231839;

	// constant field integer
	public static final int ic_retry = 2131231840;

	// constant field integer
	public static final int ic_reward = 2131231841;

	// constant field integer
	public static final int ic_reward_empty_new = 2131231842;

	// constant field integer
	public static final int ic_reward_seperater = 2131231843;

	// constant field integer
	public static final int ic_rewardbg = 2131231844;

	// constant field integer
	public static final int ic_rewards = 2131231845;

	// constant field integer
	public static final int ic_rewards_cap = 2131231846;

	// constant field integer
	public static final int ic_rewards_copuns = 2131231847;

	// constant field integer
	public static final int ic_rewards_svg = 2131231848;

	// constant field integer
	public static final int ic_rich_editor_bold = 2131231849;

	// constant field integer
	public static final int ic_rich_editor_h1 = 2131231850;

	// constant field integer
	public static final int ic_rich_editor_h2 = 2131231851;

	// constant field integer
	public static final int ic_rich_editor_h3 = 2131231852;

	// constant field integer
	public static final int ic_rich_editor_italic = 2131231853;

	// constant field integer
	public static final int ic_rich_editor_orderedlist = 2131231854;

	// constant field integer
	public static final int ic_rich_editor_strikethrough = 2131231855;

	// constant field integer
	public static final int ic_rich_editor_underline = 2131231856;

	// constant field integer
	public static final int ic_rich_editor_unorderedlist = 2131231857;

	// constant field integer
	public static final int ic_rich_text_image = 2131231858;

	// constant field integer
	public static final int ic_right_arrow_svg = 2131231859;

	// constant field integer
	public static final int ic_right_circle = 2131231860;

	// constant field integer
	public static final int ic_right_long_arrow_icon = 2131231861;

	// constant field integer
	public static final int ic_rules = 2131231862;

	// constant field integer
	public static final int ic_rules_read = 2131231863;

	// constant field integer
	public static final int ic_scan_svg = 2131231864;

	// constant field integer
	public static final int ic_scanner = 2131231865;

	// constant field integer
	public static final int ic_scanner_cap = 2131231866;

	// constant field integer
	public static final int ic_scavenger_svg = 2131231867;

	// constant field integer
	public static final int ic_score_icon = 2131231868;

	// constant field integer
	public static final int ic_scroll_to_top = 2131231869;

	// constant field integer
	public static final int ic_search = 2131231870;

	// constant field integer
	public static final int ic_search_icon = 2131231871;

	// constant field integer
	public static final int ic_search_only = 2131231872;

	// constant field integer
	public static final int ic_searchbar_gray = 2131231873;

	// constant field integer
	public static final int ic_send = 2131231874;

	// constant field integer
	public static final int ic_send_gray = 2131231875;

	// constant field integer
	public static final int ic_send_white = 2131231876;

	// constant field integer
	public static final int ic_server_side_error = 2131231877;

	// constant field integer
	public static final int ic_setting = 2131231878;

	// constant field integer
	public static final int ic_settings = 2131231879;

	// constant field integer
	public static final int ic_settings_svg = 2131231880;

	// constant field integer
	public static final int ic_share_bold_svg = 2131231882;

	// constant field integer
	public static final int ic_share_new = 2131231883;

	// constant field integer
	public static final int ic_show_help = 2131231884;

	// constant field integer
	public static final int ic_showoverlay_svg = 2131231885;

	// constant field integer
	public static final int ic_single_user_svg = 2131231886;

	// constant field integer
	public static final int ic_small_attachment_icon = 2131231887;

	// constant field integer
	public static final int ic_social_cahannel_action = 2131231888;

	// constant field integer
	public static final int ic_social_empty = 2131231889;

	// constant field integer
	public static final int ic_social_feed = 2131231890;

	// constant field integer
	public static final int ic_social_feed_ns = 2131231891;

	// constant field integer
	public static final int ic_social_post = 2131231892;

	// constant field integer
	public static final int ic_social_svg = 2131231893;

	// constant field integer
	public static final int ic_sort = 2131231894;

	// constant field integer
	public static final int ic_sort_black_svg = 2131231895;

	// constant field integer
	public static final int ic_sort_blue = 2131231896;

	// constant field integer
	public static final int ic_sort_channel_icon__1_ = 2131231897;

	// constant field integer
	public static final int ic_sort_date = 2131231898;

	// constant field integer
	public static final int ic_sort_latest = 2131231899;

	// constant field integer
	public static final int ic_sort_recognitions = 2131231900;

	// constant field integer
	public static final int ic_sort_relevence = 2131231901;

	// constant field integer
	public static final int ic_sort_svg = 2131231902;

	// constant field integer
	public static final int ic_sort_trending = 2131231903;

	// constant field integer
	public static final int ic_sound_off = 2131231904;

	// constant field integer
	public static final int ic_sound_on = 2131231905;

	// constant field integer
	public static final int ic_star_icon = 2131231906;

	// constant field integer
	public static final int ic_star_reco = 2131231907;

	// constant field integer
	public static final int ic_star_svg = 2131231908;

	// constant field integer
	public static final int ic_start = 2131231909;

	// constant field integer
	public static final int ic_start_svg = 2131231910;

	// constant field integer
	public static final int ic_stepper_add = 2131231911;

	// constant field integer
	public static final int ic_stepper_substract = 2131231912;

	// constant field integer
	public static final int ic_submit_recognition = 2131231915;

	// constant field integer
	public static final int ic_submit_recognition_star = 2131231916;

	// constant field integer
	public static final int ic_submit_story_svg = 2131231917;

	// constant field integer
	public static final int ic_submitted = 2131231918;

	// constant field integer
	public static final int ic_success = 2131231919;

	// constant field integer
	public static final int ic_success_img = 2131231920;

	// constant field integer
	public static final int ic_success_svg = 2131231921;

	// constant field integer
	public static final int ic_summary = 2131231922;

	// constant field integer
	public static final int ic_summary_svg = 2131231923;

	// constant field integer
	public static final int ic_survey_cap = 2131231924;

	// constant field integer
	public static final int ic_survey_empty = 2131231925;

	// constant field integer
	public static final int ic_survey_empty_new = 2131231926;

	// constant field integer
	public static final int ic_swipe_vertical = 2131231927;

	// constant field integer
	public static final int ic_take_pic = 2131231928;

	// constant field integer
	public static final int ic_tango_reward = 2131231929;

	// constant field integer
	public static final int ic_text_interaction = 2131231930;

	// constant field integer
	public static final int ic_tick_icon = 2131231931;

	// constant field integer
	public static final int ic_tick_mark = 2131231932;

	// constant field integer
	public static final int ic_time_interaction = 2131231933;

	// constant field integer
	public static final int ic_tos = 2131231934;

	// constant field integer
	public static final int ic_uf_action_like = 2131231936;

	// constant field integer
	public static final int ic_uf_action_like_active = 2131231937;

	// constant field integer
	public static final int ic_uf_action_share = 2131231938;

	// constant field integer
	public static final int ic_uf_comment = 2131231939;

	// constant field integer
	public static final int ic_uf_submitted = 2131231940;

	// constant field integer
	public static final int ic_uncheck_svg = 2131231941;

	// constant field integer
	public static final int ic_up_arrow_svg = 2131231942;

	// constant field integer
	public static final int ic_update_feed = 2131231943;

	// constant field integer
	public static final int ic_update_password = 2131231944;

	// constant field integer
	public static final int ic_updates_version_image = 2131231945;

	// constant field integer
	public static final int ic_upload_interaction = 2131231946;

	// constant field integer
	public static final int ic_user = 2131231947;

	// constant field integer
	public static final int ic_user_bg = 2131231948;

	// constant field integer
	public static final int ic_user_feed_ns = 2131231949;

	// constant field integer
	public static final int ic_user_liked = 2131231950;

	// constant field integer
	public static final int ic_user_svg = 2131231951;

	// constant field integer
	public static final int ic_video_cap = 2131231953;

	// constant field integer
	public static final int ic_video_icon = 2131231954;

	// constant field integer
	public static final int ic_video_record = 2131231955;

	// constant field integer
	public static final int ic_view_expand = 2131231956;

	// constant field integer
	public static final int ic_wave_recognition = 2131231958;

	// constant field integer
	public static final int ic_web = 2131231959;

	// constant field integer
	public static final int ic_weblink_cap = 2131231960;

	// constant field integer
	public static final int ic_what_am_i_svg = 2131231961;

	// constant field integer
	public static final int ic_wifi = 2131231962;

	// constant field integer
	public static final int ic_win = 2131231963;

	// constant field integer
	public static final int ic_your_gift_card = 2131231965;

	// constant field integer
	public static final int icon_video_play = 2131231978;

	// constant field integer
	public static final int image_border = 2131231979;

	// constant field integer
	public static final int info = 2131231980;

	// constant field integer
	public static final int info_background = 2131231981;

	// constant field integer
	public static final int interaction_circular_bg = 2131231982;

	// constant field integer
	public static final int interaction_circular_bg_error = 2131231983;

	// constant field integer
	public static final int interaction_default_icon = 2131231984;

	// constant field integer
	public static final int interaction_progress = 2131231985;

	// constant field integer
	public static final int interaction_progressbar_horizontle = 2131231986;

	// constant field integer
	public static final int interaction_rounded_progressbar_horizontle = 2131231989;

	// constant field integer
	public static final int interaction_toggle = 2131231990;

	// constant field integer
	public static final int interaction_toggle_checked_unchecked = 2131231991;

	// constant field integer
	public static final int interaction_toggle_unchecked_checked = 2131231992;

	// constant field integer
	public static final int item_background = 2131231993;

	// constant field integer
	public static final int leaderboard_activities = 2131231994;

	// constant field integer
	public static final int leaderboard_rank_drawable = 2131231996;

	// constant field integer
	public static final int left_arrow = 2131231997;

	// constant field integer
	public static final int left_bubble_comment = 2131231998;

	// constant field integer
	public static final int left_bubble_comment_recognition = 2131231999;

	// constant field integer
	public static final int less_icon = 2131232000;

	// constant field integer
	public static final int loader_five = 2131232002;

	// constant field integer
	public static final int loader_four = 2131232003;

	// constant field integer
	public static final int loader_one = 2131232004;

	// constant field integer
	public static final int loader_three = 2131232005;

	// constant field integer
	public static final int loader_two = 2131232006;

	// constant field integer
	public static final int loading_animation = 2131232007;

	// constant field integer
	public static final int loading_indicator_background = 2131232008;

	// constant field integer
	public static final int loading_mark = 2131232009;

	// constant field integer
	public static final int locationpin = 2131232010;

	// constant field integer
	public static final int material_cursor_drawable = 2131232011;

	// constant field integer
	public static final int material_ic_calendar_black_24dp = 2131232012;

	// constant field integer
	public static final int material_ic_clear_black_24dp = 2131232013;

	// constant field integer
	public static final int material_ic_edit_black_24dp = 2131232014;

	// constant field integer
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232015;

	// constant field integer
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232016;

	// constant field integer
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232017;

	// constant field integer
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232018;

	// constant field integer
	public static final int material_ic_menu_arrow_down_black_24dp = 2131232019;

	// constant field integer
	public static final int material_ic_menu_arrow_up_black_24dp = 2131232020;

	// constant field integer
	public static final int message_not_sent = 2131232043;

	// constant field integer
	public static final int message_read = 2131232044;

	// constant field integer
	public static final int message_sent = 2131232045;

	// constant field integer
	public static final int messagescount = 2131232046;

	// constant field integer
	public static final int more_icon = 2131232047;

	// constant field integer
	public static final int mtrl_dialog_background = 2131232048;

	// constant field integer
	public static final int mtrl_dropdown_arrow = 2131232049;

	// constant field integer
	public static final int mtrl_ic_arrow_drop_down = 2131232050;

	// constant field integer
	public static final int mtrl_ic_arrow_drop_up = 2131232051;

	// constant field integer
	public static final int mtrl_ic_cancel = 2131232052;

	// constant field integer
	public static final int mtrl_ic_error = 2131232053;

	// constant field integer
	public static final int mtrl_popupmenu_background = 2131232054;

	// constant field integer
	public static final int mtrl_popupmenu_background_dark = 2131232055;

	// constant field integer
	public static final int mtrl_tabs_default_indicator = 2131232056;

	// constant field integer
	public static final int navigation_empty_icon = 2131232057;

	// constant field integer
	public static final int new_comment_drawble_owner = 2131232058;

	// constant field integer
	public static final int new_featured_drawable = 2131232060;

	// constant field integer
	public static final int new_ic_comment = 2131232064;

	// constant field integer
	public static final int new_ic_comment_blue = 2131232065;

	// constant field integer
	public static final int new_ic_drop_menu = 2131232067;

	// constant field integer
	public static final int new_ic_like = 2131232071;

	// constant field integer
	public static final int new_ic_liked = 2131232072;

	// constant field integer
	public static final int new_ic_share = 2131232074;

	// constant field integer
	public static final int new_light_gray_comment_drawble = 2131232075;

	// constant field integer
	public static final int new_points_drawable = 2131232076;

	// constant field integer
	public static final int new_points_reward_drawable = 2131232077;

	// constant field integer
	public static final int notification_action_background = 2131232079;

	// constant field integer
	public static final int notification_background = 2131232080;

	// constant field integer
	public static final int notification_bg = 2131232081;

	// constant field integer
	public static final int notification_bg_low = 2131232082;

	// constant field integer
	public static final int notification_bg_low_normal = 2131232083;

	// constant field integer
	public static final int notification_bg_low_pressed = 2131232084;

	// constant field integer
	public static final int notification_bg_normal = 2131232085;

	// constant field integer
	public static final int notification_bg_normal_pressed = 2131232086;

	// constant field integer
	public static final int notification_count_bg = 2131232087;

	// constant field integer
	public static final int notification_icon_background = 2131232088;

	// constant field integer
	public static final int notification_template_icon_bg = 2131232090;

	// constant field integer
	public static final int notification_template_icon_low_bg = 2131232091;

	// constant field integer
	public static final int notification_tile_bg = 2131232092;

	// constant field integer
	public static final int notifications_checkbox_selector = 2131232093;

	// constant field integer
	public static final int notifications_checked = 2131232094;

	// constant field integer
	public static final int notifications_unchecked = 2131232095;

	// constant field integer
	public static final int notify_panel_notification_icon_bg = 2131232096;

	// constant field integer
	public static final int oval_shape_image = 2131232099;

	// constant field integer
	public static final int play_button = 2131232103;

	// constant field integer
	public static final int points_added_bg = 2131232104;

	// constant field integer
	public static final int points_added_outer_bg = 2131232105;

	// constant field integer
	public static final int points_drawable = 2131232106;

	// constant field integer
	public static final int points_drawable_details = 2131232107;

	// constant field integer
	public static final int points_drawable_interaction_item = 2131232108;

	// constant field integer
	public static final int post_story_title_bg = 2131232109;

	// constant field integer
	public static final int profileuser_default = 2131232111;

	// constant field integer
	public static final int progress_drawable = 2131232112;

	// constant field integer
	public static final int radio_button = 2131232113;

	// constant field integer
	public static final int recognitionimg = 2131232118;

	// constant field integer
	public static final int rectangle_background = 2131232120;

	// constant field integer
	public static final int rectangle_post_recognition_gray_border = 2131232121;

	// constant field integer
	public static final int recyclerview_divider;

	// constant field integer
	public static final int retry_button_bg = 2131232123;

	// constant field integer
	public static final int retry_button_pressed = 2131232124;

	// constant field integer
	public static final int retry_button_selector = 2131232125;

	// constant field integer
	public static final int right_arrow = 2131232128;

	// constant field integer
	public static final int right_bubble_comment = 2131232129;

	// constant field integer
	public static final int ripple_effect = 2131232130;

	// constant field integer
	public static final int ripple_rectangle = 2131232131;

	// constant field integer
	public static final int rounded_corner_background_social_channel = 2131232133;

	// constant field integer
	public static final int rounded_corner_content = 2131232134;

	// constant field integer
	public static final int rounded_corner_for_new_feeds = 2131232136;

	// constant field integer
	public static final int rounded_dialog = 2131232141;

	// constant field integer
	public static final int roundedcorners_attachments = 2131232145;

	// constant field integer
	public static final int search_drawable = 2131232147;

	// constant field integer
	public static final int selectable_item_background_sticky_header = 2131232150;

	// constant field integer
	public static final int selectable_item_background_white = 2131232151;

	// constant field integer
	public static final int selection_band_overlay = 2131232153;

	// constant field integer
	public static final int selector_new_post_button = 2131232154;

	// constant field integer
	public static final int selector_sort_filter = 2131232155;

	// constant field integer
	public static final int server_maintenance = 2131232156;

	// constant field integer
	public static final int shap_recognition_type_selected = 2131232158;

	// constant field integer
	public static final int shape_bottom_navigation_badge_oval = 2131232159;

	// constant field integer
	public static final int shape_bottom_navigation_circle = 2131232160;

	// constant field integer
	public static final int shape_bottom_navigation_rectangle = 2131232161;

	// constant field integer
	public static final int shape_bottom_navigation_top = 2131232162;

	// constant field integer
	public static final int shape_circle_dot = 2131232163;

	// constant field integer
	public static final int shape_circle_dot_comment = 2131232164;

	// constant field integer
	public static final int shape_circle_dot_gray = 2131232165;

	// constant field integer
	public static final int shape_one_sided_rectangle_left = 2131232166;

	// constant field integer
	public static final int shape_one_sided_rectangle_right = 2131232167;

	// constant field integer
	public static final int shape_oval = 2131232168;

	// constant field integer
	public static final int shape_rect = 2131232169;

	// constant field integer
	public static final int shape_rect_with_shadow = 2131232170;

	// constant field integer
	public static final int shape_refercode_rectangle = 2131232171;

	// constant field integer
	public static final int shape_viewpager_dot_background = 2131232172;

	// constant field integer
	public static final int shape_viewpager_image_bg = 2131232173;

	// constant field integer
	public static final int shape_viewpager_spring_dot_background = 2131232174;

	// constant field integer
	public static final int shape_viewpager_spring_dot_stroke_background = 2131232175;

	// constant field integer
	public static final int shape_viewpager_worm_dot_background = 2131232176;

	// constant field integer
	public static final int shape_viewpager_worm_dot_stroke_background = 2131232177;

	// constant field integer
	public static final int spin = 2131232178;

	// constant field integer
	public static final int splash_screen_branding_image = 2131232181;

	// constant field integer
	public static final int square = 2131232182;

	// constant field integer
	public static final int tab_bacground = 2131232183;

	// constant field integer
	public static final int tabindicator = 2131232184;

	// constant field integer
	public static final int tag_people = 2131232185;

	// constant field integer
	public static final int test_custom_background = 2131232187;

	// constant field integer
	public static final int tooltip_frame_dark = 2131232189;

	// constant field integer
	public static final int tooltip_frame_light = 2131232190;

	// constant field integer
	public static final int unnamed = 2131232192;

	// constant field integer
	public static final int unread_background_button = 2131232193;

	// constant field integer
	public static final int updates_version_image = 2131232194;

	// constant field integer
	public static final int user_ranking = 2131232196;

	// constant field integer
	public static final int wish_new_hire = 2131232197;

	static {
		// These seven fields are declared final with no initializer, so Java requires this static
		// block to assign each one exactly once. Dropping an assignment here, or adding a second
		// one, fails compilation. Because their values come from this block, these fields are not
		// compile-time constants. Unlike the rest, they are read at run time rather than copied
		// into callers, and they cannot be used as case labels in a switch. This value sits in a
		// gap of the sequence: it lies after gif_icon's 2131231375 and before ic_about_email's
		// 2131231428, so it keeps the ordering.
		he_logo = 2131231425;
		// Fits between ic_content_ns at 2131231563 and ic_content_svg at 2131231565, filling that
		// gap exactly. Moving the value into the declaration would make it a compile-time
		// constant, so other classes would copy it in. They would then keep an old value until
		// they are recompiled.
		ic_content_placeholder = 2131231564;
		// Fits between ic_department_svg at 2131231581 and ic_documents at 2131231583. Keeping the
		// assignment here keeps the value out of callers' compiled code, so it is read from this
		// class each time.
		ic_doc = 2131231582;
		// Fits between ic_graycurved at 2131231649 and ic_hand_icon at 2131231651. This field
		// cannot be a switch case label, since it is assigned here rather than in its declaration.
		ic_group = 2131231650;
		// Lies above ic_mtrl_chip_close_circle at 2131231722 and below ic_new_hire at 2131231725,
		// so the next value, 2131231724, belongs to no field in this class.
		ic_nav_back = 2131231723;
		// Fits between ic_pick_user_interaction at 2131231751 and ic_play at 2131231753. It must
		// stay distinct from every other field in the class.
		ic_placeholder_light = 2131231752;
		// Fits between rectangle_post_recognition_gray_border at 2131232121 and retry_button_bg at
		// 2131232123. This is the last of the seven blank finals, and each of them is assigned
		// once in this block.
		recyclerview_divider = 2131232122;
	}
}
