/*
 * Gives each layout resource of the app an int id that packs package, type and entry into one
 * value, so any two constants here differ only in their low 16 bits. Entries 0x0000 to 0x010c are
 * numbered in name order. The constants from activity_app_content on take 0x010d to 0x0129, each
 * used once with no gap, but they follow neither name order nor, after activity_search_list,
 * declaration order. A value only works while it equals the id that the app's packaged resource
 * table gives that layout name.
 */
package app.resources4;

// Ids of the app's layout resources.
public final class LayoutRes {
  /**
   * Ids follow the Android resource layout 0xPPTTEEEE: package 0x7f, type 0x0e, and the
   * entry index, numbered from 0 in sorted name order.
   */
  public static final int about_screen = 0x7f0e0000;

  /**
   * Within the block, entries count up by one per name from about_screen at 0x0000. So
   * action_sheet_row at 0x0001 is the second name in sorted order, and a layout's entry equals its
   * zero-based position in the block.
   */
  public static final int action_sheet_row = 0x7f0e0001;

  public static final int activity_actionlist = 0x7f0e0002;

  public static final int activity_admin_manage = 0x7f0e0003;

  public static final int activity_app_migration = 0x7f0e0004;

  public static final int activity_audio_player = 0x7f0e0005;

  public static final int activity_base_layout = 0x7f0e0006;

  public static final int activity_bookmark = 0x7f0e0007;

  /**
   * By name, the appended activity_change_password (0x11f), activity_chat (0x11a) and
   * activity_choice_selector (0x11e) all fall between this entry (0x08) and
   * activity_claim_reward_list (0x09). Their ids lie far past the block, so block order cannot be
   * used to locate them.
   */
  public static final int activity_calender = 0x7f0e0008;

  public static final int activity_claim_reward_list = 0x7f0e0009;

  /**
   * Sorting goes by character code, and '_' (0x5F) sorts before every lowercase letter.
   * activity_claim_reward_list (0x09) comes before this name because '_' beats 'e' right after
   * "claim". This name comes before activity_claimed_rewards_list (0x0b) because '_' beats 's'
   * right after "reward".
   */
  public static final int activity_claimed_reward_details_new = 0x7f0e000a;

  public static final int activity_claimed_rewards_list = 0x7f0e000b;

  public static final int activity_comments_likes = 0x7f0e000c;

  public static final int activity_contentlist = 0x7f0e000d;

  public static final int activity_drag_to_dismiss_list = 0x7f0e000e;

  public static final int activity_earnpoints_detail = 0x7f0e000f;

  public static final int activity_earnpointsdetail_item = 0x7f0e0010;

  public static final int activity_giphy_add_caption = 0x7f0e0011;

  public static final int activity_greeting = 0x7f0e0012;

  public static final int activity_initial_edit_profile = 0x7f0e0013;

  public static final int activity_interaction_welcome = 0x7f0e0014;

  public static final int activity_loaction_details = 0x7f0e0015;

  public static final int activity_login = 0x7f0e0016;

  public static final int activity_nested_comments = 0x7f0e0017;

  public static final int activity_post_feed = 0x7f0e0018;

  /**
   * A name that extends another sorts straight after it. Here activity_post_feed is 0x18 and
   * activity_post_feed_new is 0x19, just as activity_survey at 0x22 comes before
   * activity_survey_reportee at 0x23.
   */
  public static final int activity_post_feed_new = 0x7f0e0019;

  public static final int activity_profile = 0x7f0e001a;

  public static final int activity_public_content = 0x7f0e001b;

  public static final int activity_qrscanner = 0x7f0e001c;

  public static final int activity_recognition_comment_likes = 0x7f0e001d;

  public static final int activity_referral_code = 0x7f0e001e;

  public static final int activity_request_key = 0x7f0e001f;

  public static final int activity_signature = 0x7f0e0020;

  public static final int activity_social_feed_detail_newst = 0x7f0e0021;

  public static final int activity_survey = 0x7f0e0022;

  public static final int activity_survey_reportee = 0x7f0e0023;

  public static final int activity_survey_result = 0x7f0e0024;

  public static final int activity_survey_thank_you = 0x7f0e0025;

  public static final int activity_terms_and_conditions = 0x7f0e0026;

  public static final int activity_update_app = 0x7f0e0027;

  public static final int activity_video_player = 0x7f0e0028;

  /**
   * The same '_' rule puts activity_video_player (0x28) ahead of activity_videoplayer (0x29),
   * since '_' is lower than 'p'.
   */
  public static final int activity_videoplayer = 0x7f0e0029;

  /**
   * Names starting with album_ follow every activity_ name because 'l' sorts after 'c' at the
   * second character. Entry 0x2a continues straight on from 0x29.
   */
  public static final int album_activity_selceted_list = 0x7f0e002a;

  public static final int album_item_pager_gallery = 0x7f0e002b;

  public static final int album_item_selected_list_gif = 0x7f0e002c;

  public static final int album_item_selected_list_image = 0x7f0e002d;

  public static final int album_item_selected_list_video = 0x7f0e002e;

  public static final int arrow_menu_layout = 0x7f0e002f;

  public static final int audio_exoplayer_dialog_layout = 0x7f0e0030;

  public static final int bithday_spinner_layout = 0x7f0e0031;

  public static final int categorychiptag = 0x7f0e0032;

  public static final int comment_parent_layout = 0x7f0e0033;

  public static final int component_question_answers = 0x7f0e0034;

  public static final int content_list_dialog_filter = 0x7f0e0035;

  public static final int content_media_square_item = 0x7f0e0036;

  public static final int contentlist_sticky_header = 0x7f0e0037;

  public static final int custom_info_contents = 0x7f0e0038;

  public static final int custom_progress_dialog = 0x7f0e0039;

  public static final int dialog_country_item = 0x7f0e003a;

  public static final int dialog_edit_comment = 0x7f0e003b;

  public static final int dialog_filter = 0x7f0e003c;

  public static final int dialog_flag = 0x7f0e003d;

  public static final int dialog_progresslist = 0x7f0e003e;

  public static final int dialog_recognition_type = 0x7f0e003f;

  /**
   * The appended dialog_wish (0x116) would sort between this entry (0x40) and dialogue_leaderboard
   * (0x41). Against this name the first differing characters are 's' and 'w'; against
   * dialogue_leaderboard they are '_' and 'u'.
   */
  public static final int dialog_social_channels = 0x7f0e0040;

  public static final int dialogue_leaderboard = 0x7f0e0041;

  public static final int display_list_item = 0x7f0e0042;

  public static final int event_iitem_idea = 0x7f0e0043;

  public static final int filter_recognition_type = 0x7f0e0044;

  public static final int filter_recongition_type_fragment = 0x7f0e0045;

  public static final int fragmen_rsvp_users = 0x7f0e0046;

  public static final int fragment_anniversary = 0x7f0e0047;

  public static final int fragment_birthday = 0x7f0e0048;

  public static final int fragment_bottom_sheet_dialog = 0x7f0e0049;

  public static final int fragment_bottomsheet_sort = 0x7f0e004a;

  public static final int fragment_chatlist = 0x7f0e004b;

  public static final int fragment_comment = 0x7f0e004c;

  /**
   * fragment_comment (0x4c) and fragment_comment_view (0x4d) sit next to each other here. Yet
   * fragment_comment_reply, which sorts between them because 'r' comes before 'v', holds 0x117
   * among the appended ids.
   */
  public static final int fragment_comment_view = 0x7f0e004d;

  public static final int fragment_department_search = 0x7f0e004e;

  public static final int fragment_global_search = 0x7f0e004f;

  public static final int fragment_item = 0x7f0e0050;

  public static final int fragment_item_dropdown = 0x7f0e0051;

  public static final int fragment_leader_board = 0x7f0e0052;

  public static final int fragment_like = 0x7f0e0053;

  public static final int fragment_location_search = 0x7f0e0054;

  public static final int fragment_profile = 0x7f0e0055;

  public static final int fragment_public_content = 0x7f0e0056;

  public static final int fragment_public_content_about_tab = 0x7f0e0057;

  public static final int fragment_public_content_news_tab = 0x7f0e0058;

  public static final int fragment_question_date = 0x7f0e0059;

  public static final int fragment_question_dropdown = 0x7f0e005a;

  public static final int fragment_question_info = 0x7f0e005b;

  public static final int fragment_question_pick_user = 0x7f0e005c;

  public static final int fragment_question_selectable = 0x7f0e005d;

  public static final int fragment_question_signature = 0x7f0e005e;

  public static final int fragment_question_text = 0x7f0e005f;

  public static final int fragment_question_upload = 0x7f0e0060;

  public static final int fragment_recognised_user = 0x7f0e0061;

  public static final int fragment_recognition = 0x7f0e0062;

  public static final int fragment_recognized_users = 0x7f0e0063;

  public static final int fragment_search = 0x7f0e0064;

  public static final int fragment_slider_view = 0x7f0e0065;

  public static final int fragment_social_feed = 0x7f0e0066;

  public static final int fragment_submission = 0x7f0e0067;

  public static final int fragment_tagno_reward = 0x7f0e0068;

  public static final int fragment_user_recognitions = 0x7f0e0069;

  public static final int fragment_user_search = 0x7f0e006a;

  public static final int fragment_yesno = 0x7f0e006b;

  /**
   * Entries keep counting across prefixes. fragment_yesno ends the fragment_ names at 0x6b, and
   * this he_ name follows at 0x6c because 'f' sorts before 'h'.
   */
  public static final int he_activity_interactionlist = 0x7f0e006c;

  public static final int he_custom_alert_dialog = 0x7f0e006d;

  public static final int he_individual_submission_row = 0x7f0e006e;

  public static final int he_likes_list = 0x7f0e006f;

  public static final int he_list_data = 0x7f0e0070;

  public static final int he_location_list_row = 0x7f0e0071;

  public static final int interaction_media_view = 0x7f0e0072;

  public static final int interaction_selected_department_row = 0x7f0e0073;

  public static final int interaction_selected_location_row = 0x7f0e0074;

  public static final int interaction_selected_user_row = 0x7f0e0075;

  public static final int item_anniversary = 0x7f0e0076;

  public static final int item_announcements = 0x7f0e0077;

  public static final int item_birthday = 0x7f0e0078;

  public static final int item_bottom_sheet = 0x7f0e0079;

  public static final int item_bottom_sheet_list = 0x7f0e007a;

  /**
   * The appended item_chat_list (0x11d) would sort right after this entry (0x7b) and ahead of
   * item_choice_edit_profile at 0x7c.
   */
  public static final int item_category = 0x7f0e007b;

  public static final int item_choice_edit_profile = 0x7f0e007c;

  public static final int item_content_search = 0x7f0e007d;

  public static final int item_custom_milestone_view_pager_layout = 0x7f0e007e;

  public static final int item_custom_view_pager_layout = 0x7f0e007f;

  public static final int item_custom_wish_layout = 0x7f0e0080;

  public static final int item_dropdown = 0x7f0e0081;

  public static final int item_error_view = 0x7f0e0082;

  public static final int item_filter_recognition = 0x7f0e0083;

  public static final int item_idea = 0x7f0e0084;

  public static final int item_interaction = 0x7f0e0085;

  public static final int item_interaction_search = 0x7f0e0086;

  public static final int item_media_list = 0x7f0e0087;

  public static final int item_milestone = 0x7f0e0088;

  public static final int item_progress = 0x7f0e0089;

  public static final int item_public_content_news = 0x7f0e008a;

  public static final int item_recognition = 0x7f0e008b;

  public static final int item_recognition_search = 0x7f0e008c;

  public static final int item_recognition_type = 0x7f0e008d;

  public static final int item_recognized_user = 0x7f0e008e;

  public static final int item_reward = 0x7f0e008f;

  public static final int item_reward_list = 0x7f0e0090;

  public static final int item_social_channel_pick = 0x7f0e0091;

  public static final int item_socialfeed = 0x7f0e0092;

  public static final int item_socialfeed_search = 0x7f0e0093;

  public static final int item_sort_options = 0x7f0e0094;

  public static final int item_viewpager_unified = 0x7f0e0095;

  public static final int item_wish = 0x7f0e0096;

  public static final int itemview_horizontal_dashboard_menu = 0x7f0e0097;

  public static final int language_item_layout = 0x7f0e0098;

  public static final int languages_dialog = 0x7f0e0099;

  public static final int layout_actionbutton_item = 0x7f0e009a;

  public static final int layout_chat_docview = 0x7f0e009b;

  public static final int layout_chat_imageview = 0x7f0e009c;

  /**
   * Every id in this class carries 0x7f in the top byte and 0x0e in the next. The attribute ids in
   * ContactChipsStyleable carry 0x03 there instead, so a layout id here never equals one of those
   * attribute ids, even when the low 16 bits match.
   */
  public static final int layout_country = 0x7f0e009d;

  public static final int layout_custom_radio_group = 0x7f0e009e;

  public static final int layout_customviewsubmitcontentadmin = 0x7f0e009f;

  public static final int layout_date_picker_content = 0x7f0e00a0;

  public static final int layout_edit_phone_picker = 0x7f0e00a1;

  public static final int layout_edit_profile_bithday_date_picker = 0x7f0e00a2;

  public static final int layout_edit_profile_date_picker_edittext = 0x7f0e00a3;

  public static final int layout_edit_profile_edittext = 0x7f0e00a4;

  public static final int layout_editor_url_preview = 0x7f0e00a5;

  public static final int layout_emtpy_state_home = 0x7f0e00a6;

  public static final int layout_giphy_selection = 0x7f0e00a7;

  public static final int layout_hubengage_edittext = 0x7f0e00a8;

  public static final int layout_interaction_base_question = 0x7f0e00a9;

  public static final int layout_interaction_comment_view = 0x7f0e00aa;

  public static final int layout_left_internal_share = 0x7f0e00ab;

  public static final int layout_no_internet = 0x7f0e00ac;

  public static final int layout_option_social_channel = 0x7f0e00ad;

  public static final int layout_profile_header_title = 0x7f0e00ae;

  public static final int layout_profile_options = 0x7f0e00af;

  public static final int layout_progress = 0x7f0e00b0;

  public static final int layout_reward = 0x7f0e00b1;

  public static final int layout_reward_fail = 0x7f0e00b2;

  public static final int layout_reward_success = 0x7f0e00b3;

  public static final int layout_right_internal_share = 0x7f0e00b4;

  public static final int layout_slider = 0x7f0e00b5;

  public static final int layout_stepper_dialog = 0x7f0e00b6;

  public static final int layout_sticky_header = 0x7f0e00b7;

  public static final int layout_sticky_view_header = 0x7f0e00b8;

  public static final int layout_sticky_view_header_null = 0x7f0e00b9;

  public static final int layout_toast = 0x7f0e00ba;

  public static final int layout_toolbar_only_title = 0x7f0e00bb;

  public static final int layout_user_attribute_details = 0x7f0e00bc;

  public static final int layout_usersegmant = 0x7f0e00bd;

  public static final int layout_usersegmentitem = 0x7f0e00be;

  public static final int layout_view_location_sort = 0x7f0e00bf;

  public static final int layout_viewpager_home_milestone_recycle = 0x7f0e00c0;

  public static final int layout_viewpager_home_recycle = 0x7f0e00c1;

  public static final int leaderboard_activitiespoints_item = 0x7f0e00c2;

  public static final int leaderboard_list_item = 0x7f0e00c3;

  public static final int list_item_attach_left = 0x7f0e00c4;

  public static final int list_item_attach_left_audio = 0x7f0e00c5;

  public static final int list_item_attach_left_video = 0x7f0e00c6;

  public static final int list_item_attach_right = 0x7f0e00c7;

  public static final int list_item_attach_right_audio = 0x7f0e00c8;

  public static final int list_item_attach_right_video = 0x7f0e00c9;

  public static final int list_item_doc_left = 0x7f0e00ca;

  public static final int list_item_doc_right = 0x7f0e00cb;

  public static final int list_item_notification = 0x7f0e00cc;

  public static final int list_item_text_left = 0x7f0e00cd;

  public static final int list_item_text_right = 0x7f0e00ce;

  public static final int new_content_attachment_list_row = 0x7f0e00cf;

  public static final int new_event_layout_content = 0x7f0e00d0;

  public static final int new_fragment_recognition_detail = 0x7f0e00d1;

  public static final int new_layout_content = 0x7f0e00d2;

  public static final int pick_recognition_user = 0x7f0e00d3;

  public static final int postcontentdialogue = 0x7f0e00d4;

  public static final int progress_item = 0x7f0e00d5;

  public static final int public_terms_of_service = 0x7f0e00d6;

  public static final int recognized_users = 0x7f0e00d7;

  public static final int rich_editor_comment_reply_view = 0x7f0e00d8;

  public static final int row_actiongrid_view = 0x7f0e00d9;

  public static final int row_actionlist_empty = 0x7f0e00da;

  public static final int row_attachment = 0x7f0e00db;

  public static final int row_birthday = 0x7f0e00dc;

  public static final int row_content_search_list = 0x7f0e00dd;

  public static final int row_department_search = 0x7f0e00de;

  public static final int row_edit_profile_radiogroup_layout = 0x7f0e00df;

  public static final int row_edit_profile_text = 0x7f0e00e0;

  public static final int row_horizontal_recognized_user = 0x7f0e00e1;

  public static final int row_image = 0x7f0e00e2;

  public static final int row_languages = 0x7f0e00e3;

  public static final int row_leaderboard_item_new = 0x7f0e00e4;

  public static final int row_load_more_comments = 0x7f0e00e5;

  public static final int row_location_search = 0x7f0e00e6;

  public static final int row_milestone = 0x7f0e00e7;

  public static final int row_milestoneuser = 0x7f0e00e8;

  public static final int row_milestoneuser_see_more = 0x7f0e00e9;

  public static final int row_nested_comment = 0x7f0e00ea;

  public static final int row_notification_list_new = 0x7f0e00eb;

  public static final int row_phone_number_profile = 0x7f0e00ec;

  public static final int row_profile_birthday_datepicker_edittext_layout = 0x7f0e00ed;

  public static final int row_profile_datepicker_edittext_layout = 0x7f0e00ee;

  public static final int row_profile_text_layout = 0x7f0e00ef;

  public static final int row_recognaizeduser = 0x7f0e00f0;

  public static final int row_recognition_search = 0x7f0e00f1;

  public static final int row_recognized_user_see_more = 0x7f0e00f2;

  public static final int row_swipe_video = 0x7f0e00f3;

  public static final int row_usergroup_horizontal_select = 0x7f0e00f4;

  public static final int search_department_row = 0x7f0e00f5;

  public static final int search_location_row = 0x7f0e00f6;

  public static final int single_view_media = 0x7f0e00f7;

  public static final int social_channel_dialog_item_layout = 0x7f0e00f8;

  public static final int spinner_item_layout = 0x7f0e00f9;

  public static final int splash_screen = 0x7f0e00fa;

  public static final int survey_question_item = 0x7f0e00fb;

  public static final int survey_result_item = 0x7f0e00fc;

  /**
   * tag (0xfd) shows that the block is ordered by whole name rather than grouped by prefix. It
   * lands between survey_result_item and user_developers_row because 't' falls between 's' and
   * 'u'.
   */
  public static final int tag = 0x7f0e00fd;

  public static final int user_developers_row = 0x7f0e00fe;

  public static final int view_anniversary = 0x7f0e00ff;

  public static final int view_birthday = 0x7f0e0100;

  public static final int view_five_media = 0x7f0e0101;

  public static final int view_four_media = 0x7f0e0102;

  public static final int view_giphy_media = 0x7f0e0103;

  public static final int view_interaction_item = 0x7f0e0104;

  public static final int view_interaction_search_item = 0x7f0e0105;

  public static final int view_media = 0x7f0e0106;

  public static final int view_single_media = 0x7f0e0107;

  public static final int view_social_feed_new = 0x7f0e0108;

  public static final int view_social_feed_search = 0x7f0e0109;

  public static final int view_three_media = 0x7f0e010a;

  public static final int view_two_media = 0x7f0e010b;

  /**
   * wish_layout closes the sorted block at entry 0x010c, which is 268, so the block holds 269
   * names numbered 0 to 268.
   */
  public static final int wish_layout = 0x7f0e010c;

  // Layouts of the written start screens, appended after the sorted block.
  public static final int activity_app_content = 0x7f0e010d;

  /**
   * At first the appended part still rises by one per line: activity_app_content is 0x10d and this
   * is 0x10e. By name, though, activity_dashboard would fall between activity_contentlist (0x0d)
   * and activity_drag_to_dismiss_list (0x0e).
   */
  public static final int activity_dashboard = 0x7f0e010e;

  public static final int activity_enter_key = 0x7f0e010f;

  // Layouts of the written media screens, appended after the sorted block.
  public static final int activity_drag_to_dismiss = 0x7f0e0110;

  /**
   * activity_drag_to_dismiss (0x110) is a prefix of activity_drag_to_dismiss_list (0x0e). The two
   * names sort next to each other, yet their entries are 0x102, or 258, apart.
   */
  public static final int activity_image_viewer = 0x7f0e0111;

  public static final int activity_pdf_view_pager = 0x7f0e0112;

  public static final int album_activity_album = 0x7f0e0113;

  public static final int album_activity_recorder = 0x7f0e0114;

  public static final int album_activity_trimmer = 0x7f0e0115;

  // Layouts of the written feed screens, appended after the sorted block.
  public static final int dialog_wish = 0x7f0e0116;

  public static final int fragment_comment_reply = 0x7f0e0117;

  public static final int fragment_content_detail = 0x7f0e0118;

  // Layouts of the written people screens, appended after the sorted block.
  public static final int activity_search_list = 0x7f0e0119;

  /**
   * Declaration order breaks here. activity_search_list just above took 0x119, this line takes
   * 0x11f, and the run 0x11f to 0x123 ends at fragment_your_posts before 0x11a to 0x11e appear
   * further down. Neighbouring lines in this part therefore do not show which entries are taken.
   */
  public static final int activity_change_password = 0x7f0e011f;

  public static final int activity_notification_permission = 0x7f0e0120;

  public static final int fragment_notification_configuration = 0x7f0e0121;

  public static final int fragment_survey_details = 0x7f0e0122;

  public static final int fragment_your_posts = 0x7f0e0123;

  /**
   * The ids drop back to 0x11a, one past activity_search_list's 0x119. This run ends at
   * activity_choice_selector with 0x11e, which leaves no gap before activity_change_password's
   * 0x11f.
   */
  public static final int activity_chat = 0x7f0e011a;

  /**
   * row_leaderboard_period (0x11b) would sort between row_leaderboard_item_new at 0xe4 and
   * row_load_more_comments at 0xe5. Against the first, 'p' follows 'i'; against the second, 'e'
   * comes before 'o'.
   */
  public static final int row_leaderboard_period = 0x7f0e011b;

  // Layout of the chat's person picker (InternalShareActivity), appended.
  public static final int activity_internal_share = 0x7f0e011c;

  // Row of the chat list (adapter.ChatAdapter), appended.
  public static final int item_chat_list = 0x7f0e011d;

  public static final int activity_choice_selector = 0x7f0e011e;

  // Channel picker of the post editor (SocialChannelPickActivity), appended.
  public static final int activity_social_channel_pick = 0x7f0e0124;

  // Story and recognition composers (HEPostStory, HEPostRecognition), appended.
  public static final int activity_post_story = 0x7f0e0125;

  /**
   * From activity_social_channel_pick at 0x124, the ids climb by one per line again up to 0x129,
   * continuing straight on from fragment_your_posts at 0x123.
   */
  public static final int activity_post_recognition = 0x7f0e0126;

  // The notifications tab (app.socialfeed.NotificationsFragment), appended.
  public static final int fragment_notifications = 0x7f0e0127;

  /**
   * fragment_home (0x128) would sort between fragment_global_search at 0x4f and fragment_item at
   * 0x50, since 'h' falls between 'g' and 'i'.
   */
  public static final int fragment_home = 0x7f0e0128;

  /**
   * 0x129 is the highest entry in the class, and every entry from 0x0000 to 0x0129 is used exactly
   * once. The entry field is four hex digits wide, so values up to 0xffff fit without touching the
   * type byte.
   */
  public static final int fragment_org_chart = 0x7f0e0129;
}
