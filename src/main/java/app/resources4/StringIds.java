/*
 * Defines named int constants that other code passes wherever one of the app's resource ids is
 * expected. There are no methods, no instances and no mutable state. Every member is a public
 * static final int set from a literal, which makes it a compile-time constant: javac copies the
 * value into each class that reads it, so a changed number reaches those classes only when they
 * are recompiled. Reading a constant variable does not trigger initialization of this class, so no
 * call order applies. Values climb by one from 2131820544 to 2131821807 with five small skips, and
 * a second run of four starts at 2131821950.
 */
package app.resources4;

// Ids of the app's string resources.
public final class StringIds {
  /**
   * Opens the main run at 2131820544. Up to close, a field's value is 2131820544 plus its
   * zero-based position in the class. Day, the seventh field, is 2131820544 + 6 = 2131820550. The
   * values only ever increase down the file, so no two fields here share a value and any of them
   * can sit together as case labels in one switch statement.
   */
  public static final int Approve = 2131820544;

  /**
   * The month names follow character-code order of their names, not calendar order: April, August,
   * December, February and so on. April at 2131820545 and August at 2131820546 differ by one even
   * though they are months apart, so subtracting two month ids gives no month count and the ids
   * cannot be looped over as a calendar sequence.
   */
  public static final int April = 2131820545;

  public static final int August = 2131820546;

  /**
   * By with a capital B and by_Recognition_type further down are separate identifiers, because
   * Java names are case sensitive. They hold 2131820547 and 2131820716. Passing one where the
   * other was meant still compiles, since both are plain ints.
   */
  public static final int By = 2131820547;

  public static final int Can_Download_Attachment = 2131820548;

  public static final int Can_share_Externally = 2131820549;

  /**
   * Day, Month and Year each have a lowercase twin later in the file: day, month and year. Each
   * pair is two fields with two values, for example Day at 2131820550 and day at 2131820832.
   * Choosing the other spelling picks a different id, and the compiler cannot tell the two apart
   * by type.
   */
  public static final int Day = 2131820550;

  public static final int December = 2131820551;

  public static final int Disable_comments_for_this_post = 2131820552;

  /**
   * Edit_group at 2131820553 and edit_group at 2131820883 are distinct fields 330 values apart.
   * Because both are int, swapping one for the other is not a compile error.
   */
  public static final int Edit_group = 2131820553;

  public static final int February = 2131820554;

  /**
   * The HE_ fields sit after Edit_group and before Help_Support because capital E (code 69) sorts
   * below lowercase e (code 101) in the second character. Ordering here is purely by character
   * codes, so a new name's place follows from that rule.
   */
  public static final int HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE = 2131820555;

  public static final int HE_BAD_GATEWAY_UNAVAILABLE_ERROR_MESSAGE = 2131820556;

  public static final int HE_CONNECTION_ERROR_MESSAGE = 2131820557;

  public static final int HE_UNAUTHORISED_ERROR_MESSAGE = 2131820558;

  public static final int Help_Support = 2131820559;

  public static final int HubEngage_Rewards = 2131820560;

  public static final int January = 2131820561;

  public static final int July = 2131820562;

  public static final int June = 2131820563;

  public static final int March = 2131820564;

  public static final int May = 2131820565;

  public static final int Month = 2131820566;

  /**
   * My_LeaderBoards lands between Month and November. At the second character o (111) sorts before
   * y (121), which puts it after Month, and at the first character M sorts before N, which puts it
   * before November.
   */
  public static final int My_LeaderBoards = 2131820567;

  public static final int November = 2131820568;

  public static final int October = 2131820569;

  public static final int People = 2131820570;

  public static final int Pick_up_to = 2131820571;

  public static final int Post_Setting = 2131820572;

  public static final int Rewards = 2131820573;

  /**
   * Select_people_to_recognize precedes Selected because at the seventh character underscore (95)
   * sorts below lowercase e (101). Its value is 2131820544 + 30 = 2131820574. Selected follows at
   * 2131820575 and has a lowercase twin, selected, at 2131821601.
   */
  public static final int Select_people_to_recognize = 2131820574;

  public static final int Selected = 2131820575;

  public static final int September = 2131820576;

  public static final int Settings = 2131820577;

  public static final int Show_in_Home_Feed = 2131820578;

  public static final int Tanago_Rewards = 2131820579;

  public static final int Video = 2131820580;

  public static final int View = 2131820581;

  public static final int When_someone_likes_comment_that_you_posted = 2131820582;

  public static final int When_someone_replies_to_comment = 2131820583;

  public static final int Whom_to_recognize = 2131820584;

  /**
   * Year holds 2131820585 and its lowercase twin year holds 2131821777. The lowercase field sits
   * 1192 values later: 1186 positions further down plus the six values skipped in between.
   */
  public static final int Year = 2131820585;

  public static final int You_recognition_by = 2131820586;

  /**
   * Last capitalised name, at 2131820587. Every uppercase letter (65 to 90) has a lower code than
   * every lowercase letter (97 to 122), so all capitalised names come before a_birthday starts the
   * lowercase ones.
   */
  public static final int Your_Content = 2131820587;

  /**
   * a_birthday precedes abc_action_bar_home_description because underscore (95) sorts below b (98)
   * in the second position. With 44 capitalised fields before it, its value is 2131820544 + 44 =
   * 2131820588.
   */
  public static final int a_birthday = 2131820588;

  /**
   * The abc_ fields from here through abc_toolbar_collapse_description are 27 consecutive values,
   * 2131820589 to 2131820615. They sit together only because they share a prefix under name
   * ordering. Nothing in the class marks them as a group or separates them from their neighbours.
   */
  public static final int abc_action_bar_home_description = 2131820589;

  public static final int abc_action_bar_up_description = 2131820590;

  public static final int abc_action_menu_overflow_description = 2131820591;

  public static final int abc_action_mode_done = 2131820592;

  public static final int abc_activity_chooser_view_see_all = 2131820593;

  public static final int abc_activitychooserview_choose_application = 2131820594;

  public static final int abc_capital_off = 2131820595;

  public static final int abc_capital_on = 2131820596;

  public static final int abc_menu_alt_shortcut_label = 2131820597;

  public static final int abc_menu_ctrl_shortcut_label = 2131820598;

  public static final int abc_menu_delete_shortcut_label = 2131820599;

  public static final int abc_menu_enter_shortcut_label = 2131820600;

  public static final int abc_menu_function_shortcut_label = 2131820601;

  public static final int abc_menu_meta_shortcut_label = 2131820602;

  public static final int abc_menu_shift_shortcut_label = 2131820603;

  public static final int abc_menu_space_shortcut_label = 2131820604;

  public static final int abc_menu_sym_shortcut_label = 2131820605;

  public static final int abc_prepend_shortcut_label = 2131820606;

  public static final int abc_search_hint = 2131820607;

  public static final int abc_searchview_description_clear = 2131820608;

  public static final int abc_searchview_description_query = 2131820609;

  public static final int abc_searchview_description_search = 2131820610;

  public static final int abc_searchview_description_submit = 2131820611;

  public static final int abc_searchview_description_voice = 2131820612;

  public static final int abc_shareactionprovider_share_with = 2131820613;

  public static final int abc_shareactionprovider_share_with_application = 2131820614;

  public static final int abc_toolbar_collapse_description = 2131820615;

  /**
   * about at 2131820616 precedes about_us at 2131820617 because a name that is a prefix of a
   * longer one sorts first. The same rule places app_name before app_name_omega and points before
   * pointsTitle.
   */
  public static final int about = 2131820616;

  public static final int about_us = 2131820617;

  public static final int access_code_invalid_message = 2131820618;

  public static final int access_code_question_new = 2131820619;

  /**
   * acivities (2131820620) and activities (2131820634) are two different fields 14 values apart.
   * acivities sorts before acknowledge because i (105) is below k (107). Callers must write the
   * exact spelling whose id they want; the compiler accepts either.
   */
  public static final int acivities = 2131820620;

  public static final int acknowledge = 2131820621;

  public static final int acknowledge_as_read = 2131820622;

  public static final int acknowledge_dialog_text = 2131820623;

  public static final int acknowledge_dialog_text_no_scroll = 2131820624;

  public static final int acknowledged = 2131820625;

  /**
   * actionTitle sorts ahead of action_back because capital T (84) is below underscore (95). By the
   * same rule, mixed-case names fall before snake_case names that share their prefix throughout
   * the run.
   */
  public static final int actionTitle = 2131820626;

  public static final int action_back = 2131820627;

  public static final int action_forward = 2131820628;

  public static final int action_menu_flag = 2131820629;

  public static final int action_menu_post = 2131820630;

  public static final int action_see_idea = 2131820631;

  public static final int action_settings = 2131820632;

  public static final int actions = 2131820633;

  public static final int activities = 2131820634;

  public static final int activity_locations = 2131820635;

  public static final int add = 2131820636;

  /**
   * addGrpPhoto comes before add_attachments because G (71) is below underscore (95). Its value is
   * 2131820544 + 93 = 2131820637.
   */
  public static final int addGrpPhoto = 2131820637;

  public static final int add_attachments = 2131820638;

  public static final int add_caption = 2131820639;

  public static final int add_more_photos_and_videos = 2131820640;

  public static final int add_participant = 2131820641;

  public static final int add_photo = 2131820642;

  public static final int add_to_calendar = 2131820643;

  public static final int add_video = 2131820644;

  public static final int admin = 2131820645;

  public static final int admin_small = 2131820646;

  public static final int ago = 2131820647;

  public static final int agree = 2131820648;

  /**
   * The album_ fields from here through album_trimming_progress are 17 consecutive values,
   * 2131820649 to 2131820665, kept together by their common prefix.
   */
  public static final int album_all_images = 2131820649;

  public static final int album_all_images_videos = 2131820650;

  public static final int album_all_videos = 2131820651;

  public static final int album_audio_record = 2131820652;

  public static final int album_camera_image_capture = 2131820653;

  public static final int album_camera_video_capture = 2131820654;

  public static final int album_check_album_little = 2131820655;

  public static final int album_confirm = 2131820656;

  public static final int album_converting = 2131820657;

  public static final int album_item_unavailable = 2131820658;

  public static final int album_loading = 2131820659;

  public static final int album_not_found_album = 2131820660;

  public static final int album_rec_fail = 2131820661;

  public static final int album_take_file_unavailable = 2131820662;

  public static final int album_thumbnail = 2131820663;

  public static final int album_title = 2131820664;

  public static final int album_trimming_progress = 2131820665;

  public static final int alert = 2131820666;

  public static final int alert_max_user = 2131820667;

  public static final int alert_message_comment_flag = 2131820668;

  public static final int alert_message_flag = 2131820669;

  public static final int alert_message_reward_claim_on_survey_thank_you = 2131820670;

  public static final int alert_message_user_flag = 2131820671;

  public static final int alert_select_category = 2131820672;

  public static final int alert_specify_other_option = 2131820673;

  public static final int allow = 2131820674;

  public static final int an_anniversary = 2131820675;

  public static final int and = 2131820676;

  /**
   * anniversary, anniversary_small and anniversary_title hold 2131820677, 2131820678 and
   * 2131820679. The bare name comes first because it is a prefix of the other two. an_anniversary
   * sits apart at 2131820675 because underscore sorts below n.
   */
  public static final int anniversary = 2131820677;

  public static final int anniversary_small = 2131820678;

  public static final int anniversary_title = 2131820679;

  public static final int anniversary_wish_success_msg = 2131820680;

  public static final int anonymous_submission = 2131820681;

  /**
   * app_name at 2131820682 and app_name_omega at 2131820683 are adjacent separate ids.
   * application_name, at 2131820690, is yet another field seven values on; the three are not
   * interchangeable.
   */
  public static final int app_name = 2131820682;

  public static final int app_name_omega = 2131820683;

  public static final int app_update_message = 2131820684;

  public static final int app_version = 2131820685;

  public static final int appbar_scrolling_view_behavior = 2131820686;

  public static final int applaud = 2131820687;

  public static final int applauded = 2131820688;

  public static final int applause = 2131820689;

  public static final int application_name = 2131820690;

  public static final int apply = 2131820691;

  public static final int approve_publish = 2131820692;

  public static final int are_typing = 2131820693;

  public static final int are_you_going = 2131820694;

  /**
   * at is an ordinary Java identifier, not a reserved word, so it can name a field. The same holds
   * for in, and, with, get, no, yes, ok and open here, all of which compile as plain constant
   * names.
   */
  public static final int at = 2131820695;

  public static final int attach_picture_video = 2131820696;

  public static final int attachment = 2131820697;

  public static final int attachment_optional = 2131820698;

  public static final int attachment_size = 2131820699;

  public static final int attending_this = 2131820700;

  public static final int audio = 2131820701;

  public static final int audio_title = 2131820702;

  public static final int auth_url = 2131820703;

  public static final int available = 2131820704;

  public static final int balance = 2131820705;

  public static final int be_first_applaud = 2131820706;

  public static final int be_first_celebrate = 2131820707;

  public static final int be_first_like = 2131820708;

  /**
   * birthday at 2131820709 and birthday_title at 2131820711 bracket
   * birthday_anniversary_search_common at 2131820710. That name sorts between them because a (97)
   * is below t (116) after the shared birthday_ prefix.
   */
  public static final int birthday = 2131820709;

  public static final int birthday_anniversary_search_common = 2131820710;

  public static final int birthday_title = 2131820711;

  public static final int birthday_wish_success_msg = 2131820712;

  public static final int bottom_sheet_behavior = 2131820713;

  public static final int bottomsheet_action_expand_halfway = 2131820714;

  public static final int button_text_start = 2131820715;

  /**
   * by_Recognition_type is the lowercase-led counterpart of By. It sits after button_text_start
   * because u (117) is below y (121) at the second character. Its value is 2131820544 + 172 =
   * 2131820716.
   */
  public static final int by_Recognition_type = 2131820716;

  public static final int calendar_event_alert_message = 2131820717;

  public static final int calender_not_available = 2131820718;

  public static final int campaign_menu = 2131820719;

  public static final int campaign_referral = 2131820720;

  public static final int campaign_scan = 2131820721;

  public static final int campaign_video = 2131820722;

  public static final int campaign_weblink = 2131820723;

  public static final int can_not_send_message = 2131820724;

  public static final int cancel = 2131820725;

  public static final int cancelled = 2131820726;

  public static final int cant_find_your_organization = 2131820727;

  public static final int cant_post_video = 2131820728;

  public static final int cant_trim = 2131820729;

  public static final int caption = 2131820730;

  public static final int caption_optional = 2131820731;

  public static final int categories = 2131820732;

  public static final int celebrate = 2131820733;

  public static final int celebrated = 2131820734;

  public static final int celebrating = 2131820735;

  public static final int celebrations = 2131820736;

  /**
   * The four certificate_ fields run from 2131820737 to 2131820740 and are ordered alphabetically
   * by suffix: expired, hostname_mismatch, not_trusted, not_valid.
   */
  public static final int certificate_expired = 2131820737;

  public static final int certificate_hostname_mismatch = 2131820738;

  public static final int certificate_not_trusted = 2131820739;

  public static final int certificate_not_valid = 2131820740;

  public static final int change_password = 2131820741;

  public static final int channel_subscribe = 2131820742;

  public static final int channels = 2131820743;

  public static final int character = 2131820744;

  public static final int character_counter_content_description = 2131820745;

  public static final int character_counter_overflowed_content_description = 2131820746;

  public static final int character_counter_pattern = 2131820747;

  public static final int characters = 2131820748;

  public static final int chart = 2131820749;

  public static final int chat_msg_delete_text = 2131820750;

  public static final int chat_participants = 2131820751;

  public static final int chat_typing = 2131820752;

  public static final int check_after_sometime = 2131820753;

  public static final int check_internet = 2131820754;

  public static final int chip_text = 2131820755;

  public static final int choose_channel = 2131820756;

  public static final int choose_picker = 2131820757;

  public static final int circle = 2131820758;

  public static final int claim = 2131820759;

  public static final int claim_dialog_message = 2131820760;

  public static final int claim_quantity_message = 2131820761;

  public static final int claim_rewards = 2131820762;

  public static final int claimed_on = 2131820763;

  public static final int claimed_rewards = 2131820764;

  public static final int clear = 2131820765;

  public static final int clear_text_end_icon_content_description = 2131820766;

  /**
   * Last field before the first skipped value. close holds 2131820767 and comment holds
   * 2131820769, so no field here uses 2131820768. From comment onward the value is the zero-based
   * position plus 2131820545; comment, at position 224, gives 224 + 2131820545 = 2131820769.
   */
  public static final int close = 2131820767;

  public static final int comment = 2131820769;

  public static final int comment_already_flagged = 2131820770;

  public static final int comment_as_admin = 2131820771;

  public static final int comment_on_this = 2131820772;

  /**
   * comments at 2131820773 is four values after comment. comment_already_flagged, comment_as_admin
   * and comment_on_this fall between them because underscore (95) sorts below s (115).
   */
  public static final int comments = 2131820773;

  public static final int comments_has_disable = 2131820774;

  /**
   * The common_ fields from here through common_signin_button_text_long are 18 consecutive values,
   * 2131820775 to 2131820792.
   */
  public static final int common_google_play_services_enable_button = 2131820775;

  public static final int common_google_play_services_enable_text = 2131820776;

  public static final int common_google_play_services_enable_title = 2131820777;

  public static final int common_google_play_services_install_button = 2131820778;

  public static final int common_google_play_services_install_text = 2131820779;

  public static final int common_google_play_services_install_title = 2131820780;

  public static final int common_google_play_services_notification_channel_name = 2131820781;

  public static final int common_google_play_services_notification_ticker = 2131820782;

  public static final int common_google_play_services_unknown_issue = 2131820783;

  public static final int common_google_play_services_unsupported_text = 2131820784;

  public static final int common_google_play_services_update_button = 2131820785;

  public static final int common_google_play_services_update_text = 2131820786;

  public static final int common_google_play_services_update_title = 2131820787;

  public static final int common_google_play_services_updating_text = 2131820788;

  public static final int common_google_play_services_wear_update_text = 2131820789;

  public static final int common_open_on_phone = 2131820790;

  public static final int common_signin_button_text = 2131820791;

  public static final int common_signin_button_text_long = 2131820792;

  public static final int company = 2131820793;

  public static final int compatibility = 2131820794;

  public static final int compatibility_error = 2131820795;

  public static final int complete_profile = 2131820796;

  public static final int complete_profile_text = 2131820797;

  public static final int concat_with_and = 2131820798;

  public static final int configure_notification = 2131820799;

  public static final int configuring_language = 2131820800;

  public static final int confirm_exit = 2131820801;

  public static final int confirm_exit_msg = 2131820802;

  public static final int confirm_password = 2131820803;

  public static final int confirm_password_lowercase = 2131820804;

  public static final int connecting = 2131820805;

  public static final int connection_error_network = 2131820806;

  public static final int connection_issue = 2131820807;

  /**
   * cont is a complete identifier in its own right. The reserved word continue cannot name a
   * field; the field whose name contains it is str_continue, at 2131821648.
   */
  public static final int cont = 2131820808;

  public static final int contact_support = 2131820809;

  public static final int content_already_flagged = 2131820810;

  public static final int content_comments = 2131820811;

  public static final int content_likes = 2131820812;

  public static final int content_list_empty_message = 2131820813;

  public static final int content_not_available = 2131820814;

  /**
   * copied at 2131820815 sorts before copy at 2131820816 because i (105) is below y (121) at the
   * fourth character. The two are distinct ids despite the shared stem.
   */
  public static final int copied = 2131820815;

  public static final int copy = 2131820816;

  public static final int correct_answers = 2131820817;

  public static final int country = 2131820818;

  public static final int create = 2131820819;

  public static final int create_group = 2131820820;

  public static final int create_post = 2131820821;

  public static final int crop_image_activity_title = 2131820822;

  public static final int crop_image_menu_crop = 2131820823;

  public static final int crop_image_menu_rotate_left = 2131820824;

  public static final int crop_image_menu_rotate_right = 2131820825;

  public static final int current_leaderboard = 2131820826;

  public static final int custom = 2131820827;

  public static final int daily = 2131820828;

  public static final int data = 2131820829;

  public static final int data_not_valid = 2131820830;

  public static final int date = 2131820831;

  /**
   * day is the lowercase twin of Day. Its position is 287, and with one skipped value so far it
   * equals 287 + 2131820545 = 2131820832. days follows at 2131820833.
   */
  public static final int day = 2131820832;

  public static final int days = 2131820833;

  public static final int dd_mm_yy = 2131820834;

  public static final int deduction = 2131820835;

  public static final int deeplink_dialog_message = 2131820836;

  public static final int deeplink_dialog_title = 2131820837;

  public static final int deeplink_host_app = 2131820838;

  public static final int deeplink_host_ketchapp = 2131820839;

  /**
   * default_notification_channel_id (2131820840) and define_zxingandroidembedded (2131820842)
   * bracket the second skipped value, 2131820841. After it the offset grows by one:
   * define_zxingandroidembedded, at position 296, is 296 + 2131820546.
   */
  public static final int default_notification_channel_id = 2131820840;

  public static final int define_zxingandroidembedded = 2131820842;

  public static final int delete = 2131820843;

  /**
   * delete_Post at 2131820844 and delete_post at 2131820848 are different fields. delete_Post
   * sorts before delete_all_notifications because capital P (80) is below lowercase a (97), while
   * delete_post lands after delete_group_confirmation.
   */
  public static final int delete_Post = 2131820844;

  public static final int delete_all_notifications = 2131820845;

  public static final int delete_group = 2131820846;

  public static final int delete_group_confirmation = 2131820847;

  public static final int delete_post = 2131820848;

  public static final int delete_reply = 2131820849;

  public static final int deleted_successfully = 2131820850;

  public static final int department = 2131820851;

  public static final int departments = 2131820852;

  public static final int describe_what_was_done = 2131820853;

  public static final int description = 2131820854;

  public static final int description_Limit = 2131820855;

  public static final int detail = 2131820856;

  public static final int dialog_positive_button_ok = 2131820857;

  public static final int dialog_positive_button_settings = 2131820858;

  public static final int disable_like_for_post = 2131820859;

  public static final int discard_changes = 2131820860;

  public static final int dismiss = 2131820861;

  public static final int dismiss_all = 2131820862;

  public static final int dismiss_camel_case = 2131820863;

  public static final int distance = 2131820864;

  public static final int distance_miles = 2131820865;

  public static final int do_it_later = 2131820866;

  public static final int do_not_miss_out = 2131820867;

  public static final int do_not_miss_out_text = 2131820868;

  public static final int document = 2131820869;

  public static final int document_loader_message = 2131820870;

  public static final int document_title = 2131820871;

  public static final int done = 2131820872;

  public static final int double_tap = 2131820873;

  public static final int double_tap_open = 2131820874;

  public static final int download = 2131820875;

  public static final int download_complete = 2131820876;

  public static final int downloading = 2131820877;

  public static final int earned = 2131820878;

  public static final int earned_badges = 2131820879;

  public static final int earned_reward = 2131820880;

  public static final int edit = 2131820881;

  /**
   * edit__basic_profile, with a double underscore, sorts between edit and edit_group because
   * underscore (95) is below g (103) at the sixth character. Its value is 2131820882.
   */
  public static final int edit__basic_profile = 2131820882;

  public static final int edit_group = 2131820883;

  public static final int edit_post = 2131820884;

  public static final int edited = 2131820885;

  public static final int editing_has_disable = 2131820886;

  public static final int email = 2131820887;

  public static final int email_new = 2131820888;

  /**
   * The empty_ fields from here through empty_user_group_message are 24 consecutive values,
   * 2131820889 to 2131820912.
   */
  public static final int empty_action_view = 2131820889;

  public static final int empty_bookmark = 2131820890;

  public static final int empty_data = 2131820891;

  public static final int empty_location = 2131820892;

  public static final int empty_message = 2131820893;

  public static final int empty_message_common = 2131820894;

  public static final int empty_message_no_posts = 2131820895;

  public static final int empty_message_others_posts = 2131820896;

  public static final int empty_message_recognition_type = 2131820897;

  public static final int empty_message_recognitions_others = 2131820898;

  public static final int empty_message_recognitions_received_others = 2131820899;

  public static final int empty_message_self_posts = 2131820900;

  public static final int empty_message_self_recognitions = 2131820901;

  public static final int empty_message_self_recognitions_received = 2131820902;

  public static final int empty_msg_comments = 2131820903;

  public static final int empty_msg_wish_can_comment = 2131820904;

  public static final int empty_msg_wish_can_wish = 2131820905;

  public static final int empty_notification = 2131820906;

  public static final int empty_recognition = 2131820907;

  public static final int empty_search_message_content = 2131820908;

  public static final int empty_search_message_recognition = 2131820909;

  public static final int empty_search_message_social_feed = 2131820910;

  public static final int empty_survey = 2131820911;

  public static final int empty_user_group_message = 2131820912;

  public static final int enable_background_audio = 2131820913;

  public static final int enable_notification = 2131820914;

  public static final int enable_notification_message = 2131820915;

  public static final int enable_notification_settings_msg = 2131820916;

  public static final int enter_ans = 2131820917;

  public static final int enter_caption = 2131820918;

  public static final int enter_comment = 2131820919;

  public static final int enter_correct_info = 2131820920;

  public static final int enter_description = 2131820921;

  public static final int enter_email = 2131820922;

  public static final int enter_feature_date = 2131820923;

  public static final int enter_group_subject = 2131820924;

  public static final int enter_group_subject_length_error = 2131820925;

  public static final int enter_post = 2131820926;

  public static final int enter_title = 2131820927;

  public static final int enter_valid_access_code = 2131820928;

  public static final int enter_valid_mail = 2131820929;

  public static final int enter_your_response = 2131820930;

  public static final int err_survey_submission = 2131820931;

  public static final int error = 2131820932;

  /**
   * The error_ fields after the bare error run from here through error_video_duration: 30
   * consecutive values, 2131820933 to 2131820962.
   */
  public static final int error_cannot_submit = 2131820933;

  public static final int error_chat_permission = 2131820934;

  public static final int error_content_post_permission = 2131820935;

  public static final int error_drm_not_supported = 2131820936;

  public static final int error_drm_unknown = 2131820937;

  public static final int error_drm_unsupported_scheme = 2131820938;

  public static final int error_empty_flag = 2131820939;

  public static final int error_empty_search_content = 2131820940;

  public static final int error_empty_space_wish = 2131820941;

  public static final int error_host_name = 2131820942;

  public static final int error_icon_content_description = 2131820943;

  public static final int error_image_length = 2131820944;

  public static final int error_instantiating_decoder = 2131820945;

  public static final int error_insufficient_point = 2131820946;

  public static final int error_insufficient_submission = 2131820947;

  public static final int error_length = 2131820948;

  public static final int error_loading_omega = 2131820949;

  public static final int error_message_length = 2131820950;

  public static final int error_msg_channel_api = 2131820951;

  public static final int error_msg_channel_permission = 2131820952;

  public static final int error_no_decoder = 2131820953;

  public static final int error_no_secure_decoder = 2131820954;

  public static final int error_points = 2131820955;

  public static final int error_querying_decoders = 2131820956;

  public static final int error_recognition_post_permission = 2131820957;

  public static final int error_redeemed_tango_reward = 2131820958;

  public static final int error_select_recognition = 2131820959;

  public static final int error_social_post_permission = 2131820960;

  public static final int error_user_search_new = 2131820961;

  public static final int error_video_duration = 2131820962;

  public static final int event_add_success = 2131820963;

  public static final int event_already_added = 2131820964;

  public static final int event_details = 2131820965;

  /**
   * The exo_ fields from here through exo_track_unknown are 51 consecutive values, 2131820966 to
   * 2131821016, the longest single-prefix stretch in the file.
   */
  public static final int exo_controls_cc_disabled_description = 2131820966;

  public static final int exo_controls_cc_enabled_description = 2131820967;

  public static final int exo_controls_custom_playback_speed = 2131820968;

  public static final int exo_controls_fastforward_description = 2131820969;

  public static final int exo_controls_fullscreen_enter_description = 2131820970;

  public static final int exo_controls_fullscreen_exit_description = 2131820971;

  public static final int exo_controls_hide = 2131820972;

  public static final int exo_controls_next_description = 2131820973;

  public static final int exo_controls_overflow_hide_description = 2131820974;

  public static final int exo_controls_overflow_show_description = 2131820975;

  public static final int exo_controls_pause_description = 2131820976;

  public static final int exo_controls_play_description = 2131820977;

  public static final int exo_controls_playback_speed = 2131820978;

  public static final int exo_controls_playback_speed_normal = 2131820979;

  public static final int exo_controls_previous_description = 2131820980;

  public static final int exo_controls_repeat_all_description = 2131820981;

  public static final int exo_controls_repeat_off_description = 2131820982;

  public static final int exo_controls_repeat_one_description = 2131820983;

  public static final int exo_controls_rewind_description = 2131820984;

  public static final int exo_controls_seek_bar_description = 2131820985;

  public static final int exo_controls_settings_description = 2131820986;

  public static final int exo_controls_show = 2131820987;

  public static final int exo_controls_shuffle_off_description = 2131820988;

  public static final int exo_controls_shuffle_on_description = 2131820989;

  public static final int exo_controls_stop_description = 2131820990;

  public static final int exo_controls_time_placeholder = 2131820991;

  public static final int exo_controls_vr_description = 2131820992;

  public static final int exo_download_completed = 2131820993;

  public static final int exo_download_description = 2131820994;

  public static final int exo_download_downloading = 2131820995;

  public static final int exo_download_failed = 2131820996;

  public static final int exo_download_notification_channel_name = 2131820997;

  public static final int exo_download_removing = 2131820998;

  public static final int exo_item_list = 2131820999;

  public static final int exo_track_bitrate = 2131821000;

  public static final int exo_track_mono = 2131821001;

  public static final int exo_track_resolution = 2131821002;

  public static final int exo_track_role_alternate = 2131821003;

  public static final int exo_track_role_closed_captions = 2131821004;

  public static final int exo_track_role_commentary = 2131821005;

  public static final int exo_track_role_supplementary = 2131821006;

  public static final int exo_track_selection_auto = 2131821007;

  public static final int exo_track_selection_none = 2131821008;

  public static final int exo_track_selection_title_audio = 2131821009;

  public static final int exo_track_selection_title_text = 2131821010;

  public static final int exo_track_selection_title_video = 2131821011;

  public static final int exo_track_stereo = 2131821012;

  public static final int exo_track_surround = 2131821013;

  public static final int exo_track_surround_5_point_1 = 2131821014;

  public static final int exo_track_surround_7_point_1 = 2131821015;

  public static final int exo_track_unknown = 2131821016;

  public static final int expand_button_title = 2131821017;

  public static final int expiration = 2131821018;

  public static final int expires_on = 2131821019;

  public static final int exposed_dropdown_menu_content_description = 2131821020;

  public static final int extra = 2131821021;

  public static final int fab_transformation_scrim_behavior = 2131821022;

  public static final int fab_transformation_sheet_behavior = 2131821023;

  public static final int fcm_fallback_notification_channel_label = 2131821024;

  public static final int feature_not_available = 2131821025;

  public static final int featured = 2131821026;

  public static final int featured_until = 2131821027;

  public static final int files_default_empty_text = 2131821028;

  public static final int files_new_folder = 2131821029;

  public static final int files_new_folder_hint = 2131821030;

  public static final int filter = 2131821031;

  public static final int filter_all = 2131821032;

  public static final int filter_given = 2131821033;

  public static final int filter_my_team = 2131821034;

  public static final int filter_past = 2131821035;

  public static final int filter_received = 2131821036;

  public static final int filter_today = 2131821037;

  public static final int filter_upcoming = 2131821038;

  public static final int filter_users_below = 2131821039;

  public static final int first_name = 2131821040;

  public static final int flag_comment = 2131821041;

  public static final int flag_report = 2131821042;

  public static final int flag_user = 2131821043;

  public static final int for_using_admin_options_same_as_admin = 2131821044;

  public static final int forgot_password = 2131821045;

  /**
   * full_name (2131821046) and general_notification (2131821048) bracket the third skipped value,
   * 2131821047. From general_notification, at position 501, the value is 501 + 2131820547 =
   * 2131821048.
   */
  public static final int full_name = 2131821046;

  public static final int general_notification = 2131821048;

  public static final int general_notification_switch1 = 2131821049;

  public static final int get = 2131821050;

  public static final int get_a_gift_Card = 2131821051;

  public static final int get_notified = 2131821052;

  public static final int get_notified_text = 2131821053;

  public static final int get_rewards = 2131821054;

  public static final int get_team_recognition_Type = 2131821055;

  public static final int give_recognition = 2131821056;

  public static final int given_points = 2131821057;

  public static final int given_tango_reward = 2131821058;

  public static final int global = 2131821059;

  public static final int good_afternoon = 2131821060;

  public static final int good_evening = 2131821061;

  /**
   * good_morning at 2131821062 is followed by got_it at 2131821067, so four values, 2131821063
   * through 2131821066, belong to no field here. After this the value is the position plus
   * 2131820551; got_it, at position 516, gives 2131821067.
   */
  public static final int good_morning = 2131821062;

  public static final int got_it = 2131821067;

  /**
   * The gph_ fields from here through gph_view_on_giphy are 36 consecutive values, 2131821068 to
   * 2131821103.
   */
  public static final int gph_attibution_back = 2131821068;

  public static final int gph_back = 2131821069;

  public static final int gph_choose_clip = 2131821070;

  public static final int gph_choose_emoji = 2131821071;

  public static final int gph_choose_gif = 2131821072;

  public static final int gph_choose_sticker = 2131821073;

  public static final int gph_clear_search = 2131821074;

  public static final int gph_clips = 2131821075;

  public static final int gph_copy = 2131821076;

  public static final int gph_copy_link = 2131821077;

  public static final int gph_emoji = 2131821078;

  public static final int gph_error_generic_list_loading = 2131821079;

  public static final int gph_error_no_clips_found = 2131821080;

  public static final int gph_error_no_gifs_found = 2131821081;

  public static final int gph_error_no_recent_found = 2131821082;

  public static final int gph_error_no_stickers_found = 2131821083;

  public static final int gph_error_no_texts_found = 2131821084;

  public static final int gph_gifs = 2131821085;

  public static final int gph_gifs_stickers = 2131821086;

  public static final int gph_info = 2131821087;

  public static final int gph_more_by = 2131821088;

  public static final int gph_more_by_you = 2131821089;

  public static final int gph_more_creator = 2131821090;

  public static final int gph_recents = 2131821091;

  public static final int gph_remove = 2131821092;

  public static final int gph_results_count = 2131821093;

  public static final int gph_retry = 2131821094;

  public static final int gph_search_giphy = 2131821095;

  public static final int gph_search_giphy_clips = 2131821096;

  public static final int gph_search_giphy_stickers = 2131821097;

  public static final int gph_search_giphy_text = 2131821098;

  public static final int gph_share = 2131821099;

  public static final int gph_stickers = 2131821100;

  public static final int gph_text = 2131821101;

  public static final int gph_video_error = 2131821102;

  public static final int gph_view_on_giphy = 2131821103;

  public static final int hello = 2131821104;

  public static final int hello_there = 2131821105;

  public static final int hide_bottom_view_on_scroll_behavior = 2131821106;

  public static final int hint_access_code = 2131821107;

  public static final int hint_access_code_or_organization = 2131821108;

  public static final int hint_create_group_chat = 2131821109;

  public static final int hint_email = 2131821110;

  public static final int hint_enter_answer = 2131821111;

  public static final int hint_feed_search_new = 2131821112;

  public static final int hint_global_search_new = 2131821113;

  public static final int hint_user_search_new = 2131821114;

  public static final int hint_write_comment = 2131821115;

  public static final int hint_write_issue = 2131821116;

  public static final int hint_write_message = 2131821117;

  /**
   * hour at 2131821118 and hours at 2131821119 are neighbours because the singular is a prefix of
   * the plural. minute/minutes and week/weeks follow the same rule, though weekly slips between
   * week and weeks because l (108) sorts below s (115).
   */
  public static final int hour = 2131821118;

  public static final int hours = 2131821119;

  public static final int how_to_score = 2131821120;

  public static final int icon_content_description = 2131821121;

  public static final int image_button = 2131821122;

  public static final int image_count = 2131821123;

  public static final int image_for = 2131821124;

  public static final int images_title = 2131821125;

  /**
   * in is a legal field name because it is not a Java keyword. Its value is 2131821126, at
   * position 575 plus 2131820551.
   */
  public static final int in = 2131821126;

  public static final int info_msg_already_flagged = 2131821127;

  public static final int info_msg_already_flagged_comment = 2131821128;

  public static final int info_not_available = 2131821129;

  public static final int information = 2131821130;

  public static final int instant_messaging = 2131821131;

  public static final int interaction = 2131821132;

  public static final int interaction_not_available = 2131821133;

  public static final int internal_share = 2131821134;

  public static final int internet_offline = 2131821135;

  public static final int internet_restored = 2131821136;

  public static final int invalid_characters = 2131821137;

  public static final int invalid_characters_phone = 2131821138;

  public static final int is_typing = 2131821139;

  public static final int item_view_role_description = 2131821140;

  public static final int join = 2131821141;

  public static final int join_the_channel = 2131821142;

  public static final int just_moment = 2131821143;

  public static final int just_now = 2131821144;

  public static final int kilobyte = 2131821145;

  public static final int kilometer = 2131821146;

  public static final int label = 2131821147;

  public static final int label_is_required = 2131821148;

  public static final int label_recognition = 2131821149;

  public static final int label_recognition_description = 2131821150;

  public static final int last_message = 2131821151;

  public static final int later = 2131821152;

  public static final int leaderboard = 2131821153;

  public static final int leave = 2131821154;

  public static final int leave_channel = 2131821155;

  public static final int leave_group = 2131821156;

  public static final int leave_group_confirmation = 2131821157;

  public static final int left = 2131821158;

  public static final int less = 2131821159;

  public static final int lets_start = 2131821160;

  public static final int lib_name = 2131821161;

  /**
   * The library_ fields from here through library_zxingandroidembedded_repositoryLink are 18
   * consecutive values, 2131821162 to 2131821179. Two name stems share the library_ prefix and are
   * ordered alphabetically by the text after it.
   */
  public static final int library_android_database_sqlcipher_author = 2131821162;

  public static final int library_android_database_sqlcipher_authorWebsite = 2131821163;

  public static final int library_android_database_sqlcipher_isOpenSource = 2131821164;

  public static final int library_android_database_sqlcipher_libraryDescription = 2131821165;

  public static final int library_android_database_sqlcipher_libraryName = 2131821166;

  public static final int library_android_database_sqlcipher_libraryVersion = 2131821167;

  public static final int library_android_database_sqlcipher_libraryWebsite = 2131821168;

  public static final int library_android_database_sqlcipher_licenseLink = 2131821169;

  public static final int library_android_database_sqlcipher_repositoryLink = 2131821170;

  public static final int library_zxingandroidembedded_author = 2131821171;

  public static final int library_zxingandroidembedded_authorWebsite = 2131821172;

  public static final int library_zxingandroidembedded_isOpenSource = 2131821173;

  public static final int library_zxingandroidembedded_libraryDescription = 2131821174;

  public static final int library_zxingandroidembedded_libraryName = 2131821175;

  public static final int library_zxingandroidembedded_libraryVersion = 2131821176;

  public static final int library_zxingandroidembedded_libraryWebsite = 2131821177;

  public static final int library_zxingandroidembedded_licenseId = 2131821178;

  public static final int library_zxingandroidembedded_repositoryLink = 2131821179;

  /**
   * Worked check of the offset in this stretch: like is at position 629, and 629 + 2131820551 =
   * 2131821180, matching the literal. A value that breaks this formula would mark a new skip.
   */
  public static final int like = 2131821180;

  public static final int like_this = 2131821181;

  public static final int liked = 2131821182;

  public static final int likes = 2131821183;

  public static final int likes_has_disable = 2131821184;

  public static final int likes_this = 2131821185;

  public static final int limit = 2131821186;

  public static final int load_latest_reply = 2131821187;

  public static final int load_prev_comments = 2131821188;

  public static final int load_previous_replies = 2131821189;

  public static final int loading_omega = 2131821190;

  public static final int location_search_empty_message = 2131821191;

  public static final int locations = 2131821192;

  public static final int logging = 2131821193;

  public static final int logging_normal = 2131821194;

  public static final int logging_verbose = 2131821195;

  public static final int login = 2131821196;

  public static final int logout = 2131821197;

  public static final int logout_message = 2131821198;

  public static final int make_private = 2131821199;

  public static final int make_private_Description = 2131821200;

  /**
   * The material_ fields from here through material_timepicker_text_input_mode_description are 15
   * consecutive values, 2131821201 to 2131821215.
   */
  public static final int material_clock_display_divider = 2131821201;

  public static final int material_clock_toggle_content_description = 2131821202;

  public static final int material_hour_selection = 2131821203;

  public static final int material_hour_suffix = 2131821204;

  public static final int material_minute_selection = 2131821205;

  public static final int material_minute_suffix = 2131821206;

  public static final int material_slider_range_end = 2131821207;

  public static final int material_slider_range_start = 2131821208;

  public static final int material_timepicker_am = 2131821209;

  public static final int material_timepicker_clock_mode_description = 2131821210;

  public static final int material_timepicker_hour = 2131821211;

  public static final int material_timepicker_minute = 2131821212;

  public static final int material_timepicker_pm = 2131821213;

  public static final int material_timepicker_select_time = 2131821214;

  public static final int material_timepicker_text_input_mode_description = 2131821215;

  public static final int max_characters = 2131821216;

  public static final int max_department_select = 2131821217;

  public static final int max_location_select = 2131821218;

  public static final int max_user = 2131821219;

  public static final int maybe = 2131821220;

  /**
   * The mdtp_ fields from here through mdtp_year_picker_description are 40 consecutive values,
   * 2131821221 to 2131821260. Some of these names mention multipliers or typefaces, but each field
   * is still just an int id like the rest.
   */
  public static final int mdtp_am = 2131821221;

  public static final int mdtp_ampm_circle_radius_multiplier = 2131821222;

  public static final int mdtp_cancel = 2131821223;

  public static final int mdtp_circle_radius_multiplier = 2131821224;

  public static final int mdtp_circle_radius_multiplier_24HourMode = 2131821225;

  public static final int mdtp_date = 2131821226;

  public static final int mdtp_date_v1_monthyear = 2131821227;

  public static final int mdtp_date_v2_daymonthyear = 2131821228;

  public static final int mdtp_day_of_week_label_typeface = 2131821229;

  public static final int mdtp_day_picker_description = 2131821230;

  public static final int mdtp_deleted_key = 2131821231;

  public static final int mdtp_done_label = 2131821232;

  public static final int mdtp_hour_picker_description = 2131821233;

  public static final int mdtp_item_is_selected = 2131821234;

  public static final int mdtp_minute_picker_description = 2131821235;

  public static final int mdtp_next_month_arrow_description = 2131821236;

  public static final int mdtp_numbers_radius_multiplier_inner = 2131821237;

  public static final int mdtp_numbers_radius_multiplier_normal = 2131821238;

  public static final int mdtp_numbers_radius_multiplier_outer = 2131821239;

  public static final int mdtp_ok = 2131821240;

  public static final int mdtp_pm = 2131821241;

  public static final int mdtp_previous_month_arrow_description = 2131821242;

  public static final int mdtp_radial_numbers_typeface = 2131821243;

  public static final int mdtp_sans_serif = 2131821244;

  public static final int mdtp_second_picker_description = 2131821245;

  public static final int mdtp_select_day = 2131821246;

  public static final int mdtp_select_hours = 2131821247;

  public static final int mdtp_select_minutes = 2131821248;

  public static final int mdtp_select_seconds = 2131821249;

  public static final int mdtp_select_year = 2131821250;

  public static final int mdtp_selection_radius_multiplier = 2131821251;

  public static final int mdtp_text_size_multiplier_inner = 2131821252;

  public static final int mdtp_text_size_multiplier_inner_v2 = 2131821253;

  public static final int mdtp_text_size_multiplier_normal = 2131821254;

  public static final int mdtp_text_size_multiplier_outer = 2131821255;

  public static final int mdtp_text_size_multiplier_outer_v2 = 2131821256;

  public static final int mdtp_time = 2131821257;

  public static final int mdtp_time_placeholder = 2131821258;

  public static final int mdtp_time_separator = 2131821259;

  public static final int mdtp_year_picker_description = 2131821260;

  public static final int media = 2131821261;

  public static final int media_item_limit = 2131821262;

  public static final int megabyte = 2131821263;

  public static final int menu_not_available = 2131821264;

  public static final int menu_refresh = 2131821265;

  public static final int menu_title_content = 2131821266;

  public static final int menu_title_feed = 2131821267;

  public static final int menu_title_home = 2131821268;

  public static final int menu_title_messages = 2131821269;

  public static final int menu_title_notifications = 2131821270;

  public static final int message = 2131821271;

  /**
   * message1_ names sort after message and before message2_, and both come before
   * message_configure_notification, because 1 (49) is below 2 (50), which is below underscore
   * (95). The nine numbered fields run from 2131821272 to 2131821280.
   */
  public static final int message1_content_comments = 2131821272;

  public static final int message1_content_likes = 2131821273;

  public static final int message1_instant_messaging = 2131821274;

  public static final int message1_social_comments = 2131821275;

  public static final int message1_social_likes = 2131821276;

  public static final int message2_content_comments = 2131821277;

  public static final int message2_content_likes = 2131821278;

  public static final int message2_social_comments = 2131821279;

  public static final int message2_social_likes = 2131821280;

  public static final int message_configure_notification = 2131821281;

  public static final int message_email_digests_new = 2131821282;

  public static final int message_email_notification = 2131821283;

  public static final int message_general_notification = 2131821284;

  public static final int message_input_hint = 2131821285;

  public static final int message_sms_campaign = 2131821286;

  public static final int messages = 2131821287;

  public static final int miles = 2131821288;

  public static final int milestone_filter_error = 2131821289;

  public static final int milestone_new = 2131821290;

  public static final int milestone_recognition_title = 2131821291;

  public static final int milestone_title = 2131821292;

  public static final int milestone_upcoming = 2131821293;

  public static final int minute = 2131821294;

  public static final int minutes = 2131821295;

  public static final int month = 2131821296;

  public static final int monthly = 2131821297;

  public static final int months = 2131821298;

  public static final int more = 2131821299;

  public static final int more_99_comment = 2131821300;

  public static final int msg_app_already_installed = 2131821301;

  public static final int msg_char_limit_exceed_title = 2131821302;

  public static final int msg_download_organization_app = 2131821303;

  public static final int msg_empty_channel = 2131821304;

  public static final int msg_limit = 2131821305;

  public static final int msg_location_sort_by_location_not_available = 2131821306;

  public static final int msg_public_sign_in = 2131821307;

  public static final int msg_select_max = 2131821308;

  public static final int msg_survey_reward_claim_later = 2131821309;

  public static final int msg_survey_tango_claim_success = 2131821310;

  /**
   * The mtrl_ fields from here through mtrl_picker_toggle_to_year_selection are 35 consecutive
   * values, 2131821311 to 2131821345.
   */
  public static final int mtrl_badge_numberless_content_description = 2131821311;

  public static final int mtrl_chip_close_icon_content_description = 2131821312;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131821313;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131821314;

  public static final int mtrl_picker_a11y_next_month = 2131821315;

  public static final int mtrl_picker_a11y_prev_month = 2131821316;

  public static final int mtrl_picker_announce_current_selection = 2131821317;

  public static final int mtrl_picker_cancel = 2131821318;

  public static final int mtrl_picker_confirm = 2131821319;

  public static final int mtrl_picker_date_header_selected = 2131821320;

  public static final int mtrl_picker_date_header_title = 2131821321;

  public static final int mtrl_picker_date_header_unselected = 2131821322;

  public static final int mtrl_picker_day_of_week_column_header = 2131821323;

  public static final int mtrl_picker_invalid_format = 2131821324;

  public static final int mtrl_picker_invalid_format_example = 2131821325;

  public static final int mtrl_picker_invalid_format_use = 2131821326;

  public static final int mtrl_picker_invalid_range = 2131821327;

  public static final int mtrl_picker_navigate_to_year_description = 2131821328;

  public static final int mtrl_picker_out_of_range = 2131821329;

  public static final int mtrl_picker_range_header_only_end_selected = 2131821330;

  public static final int mtrl_picker_range_header_only_start_selected = 2131821331;

  public static final int mtrl_picker_range_header_selected = 2131821332;

  public static final int mtrl_picker_range_header_title = 2131821333;

  public static final int mtrl_picker_range_header_unselected = 2131821334;

  public static final int mtrl_picker_save = 2131821335;

  public static final int mtrl_picker_text_input_date_hint = 2131821336;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131821337;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131821338;

  public static final int mtrl_picker_text_input_day_abbr = 2131821339;

  public static final int mtrl_picker_text_input_month_abbr = 2131821340;

  public static final int mtrl_picker_text_input_year_abbr = 2131821341;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821342;

  public static final int mtrl_picker_toggle_to_day_selection = 2131821343;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131821344;

  public static final int mtrl_picker_toggle_to_year_selection = 2131821345;

  public static final int multiple_applauded = 2131821346;

  public static final int multiple_celebrate = 2131821347;

  public static final int multiple_milestone_celebrate = 2131821348;

  public static final int my_bookmark = 2131821349;

  public static final int my_event = 2131821350;

  public static final int my_points = 2131821351;

  public static final int navigation_drawer_close = 2131821352;

  public static final int navigation_drawer_open = 2131821353;

  public static final int new_circle = 2131821354;

  public static final int new_group = 2131821355;

  public static final int new_hire = 2131821356;

  public static final int new_message = 2131821357;

  public static final int new_password = 2131821358;

  public static final int new_password_lowercase = 2131821359;

  public static final int new_version = 2131821360;

  public static final int news = 2131821361;

  public static final int next = 2131821362;

  public static final int next_button = 2131821363;

  /**
   * no at 2131821364 and no_camel at 2131821368 are separate ids, as are yes at 2131821780 and
   * yes_camel at 2131821781. The suffixed forms sit after the bare form because a prefix sorts
   * first.
   */
  public static final int no = 2131821364;

  /**
   * no_In_house_Rewards_to_display sorts before no__reward, which sorts before
   * no_app_to_handle_this_request, because I (73) is below underscore (95), which is below a (97),
   * at the fourth character.
   */
  public static final int no_In_house_Rewards_to_display = 2131821365;

  public static final int no__reward = 2131821366;

  public static final int no_app_to_handle_this_request = 2131821367;

  public static final int no_camel = 2131821368;

  public static final int no_category_available = 2131821369;

  public static final int no_claimed_Rewards_data = 2131821370;

  public static final int no_claimed_Rewards_description = 2131821371;

  public static final int no_conversation = 2131821372;

  public static final int no_data_common = 2131821373;

  public static final int no_data_description_common = 2131821374;

  public static final int no_data_description_content = 2131821375;

  public static final int no_data_found = 2131821376;

  public static final int no_data_to_display = 2131821377;

  public static final int no_forms_detail = 2131821378;

  public static final int no_internet = 2131821379;

  public static final int no_leaderboard_users = 2131821380;

  public static final int no_leaderboards_available = 2131821381;

  public static final int no_leaderboards_description = 2131821382;

  public static final int no_news_data = 2131821383;

  public static final int no_news_description = 2131821384;

  public static final int no_result_found = 2131821385;

  public static final int no_thanks_skip = 2131821386;

  public static final int no_user_matched = 2131821387;

  public static final int no_user_recognition_matched = 2131821388;

  public static final int no_video_attached = 2131821389;

  public static final int not_have_facility = 2131821390;

  public static final int not_set = 2131821391;

  public static final int notification = 2131821392;

  public static final int notification_this_post_is_not_available = 2131821393;

  public static final int notifications = 2131821394;

  public static final int number_of_items_to_pick = 2131821395;

  public static final int off = 2131821396;

  public static final int ok = 2131821397;

  /**
   * old_and_new_password_should_be_same at 2131821398 and old_and_new_password_should_not_be_same
   * at 2131821399 differ only by not_. Using the wrong one compiles and yields an adjacent id, so
   * the mistake shows only at run time.
   */
  public static final int old_and_new_password_should_be_same = 2131821398;

  public static final int old_and_new_password_should_not_be_same = 2131821399;

  public static final int old_password = 2131821400;

  public static final int old_password_lowercase = 2131821401;

  public static final int only_alphabets_alert_msg = 2131821402;

  public static final int only_and = 2131821403;

  public static final int only_digit_alert_msg = 2131821404;

  public static final int only_form = 2131821405;

  public static final int only_received_points = 2131821406;

  public static final int only_to = 2131821407;

  public static final int open = 2131821408;

  public static final int open_gift_card = 2131821409;

  public static final int other = 2131821410;

  public static final int other_applauded = 2131821411;

  public static final int other_celebrate = 2131821412;

  public static final int other_header = 2131821413;

  public static final int other_milestone_celebrate = 2131821414;

  public static final int other_option = 2131821415;

  public static final int others = 2131821416;

  /**
   * The overlay_ fields from here through overlay_two_sort_menu_msg are 23 consecutive values,
   * 2131821417 to 2131821439.
   */
  public static final int overlay_action_menu = 2131821417;

  public static final int overlay_action_menu_msg = 2131821418;

  public static final int overlay_all_sort_menu_msg = 2131821419;

  public static final int overlay_flag = 2131821420;

  public static final int overlay_menu = 2131821421;

  public static final int overlay_message_featured = 2131821422;

  public static final int overlay_message_quick_launch = 2131821423;

  public static final int overlay_new_item = 2131821424;

  public static final int overlay_notification_config_msg = 2131821425;

  public static final int overlay_notifications = 2131821426;

  public static final int overlay_notifications_msg = 2131821427;

  public static final int overlay_recognition = 2131821428;

  public static final int overlay_recognition_msg = 2131821429;

  public static final int overlay_scroll = 2131821430;

  public static final int overlay_settings = 2131821431;

  public static final int overlay_social_feed_filter = 2131821432;

  public static final int overlay_social_msg = 2131821433;

  public static final int overlay_sort_content = 2131821434;

  public static final int overlay_sort_menu = 2131821435;

  public static final int overlay_submit_recognition_msg = 2131821436;

  public static final int overlay_submit_recognition_title = 2131821437;

  public static final int overlay_swipe = 2131821438;

  public static final int overlay_two_sort_menu_msg = 2131821439;

  public static final int owner = 2131821440;

  public static final int participants = 2131821441;

  public static final int password_hint = 2131821442;

  public static final int password_toggle_content_description = 2131821443;

  public static final int password_update_success = 2131821444;

  public static final int path_password_eye = 2131821445;

  public static final int path_password_eye_mask_strike_through = 2131821446;

  public static final int path_password_eye_mask_visible = 2131821447;

  public static final int path_password_strike_through = 2131821448;

  public static final int people = 2131821449;

  public static final int people_who_reacted = 2131821450;

  /**
   * The permission_ fields from here through permission_video_description_settings are 14
   * consecutive values, 2131821451 to 2131821464. They pair a plain description with a _settings
   * variant for most stems, but permission_document_description_settings and permission_storage
   * have no partner.
   */
  public static final int permission_calender_description = 2131821451;

  public static final int permission_calender_description_settings = 2131821452;

  public static final int permission_camera_description = 2131821453;

  public static final int permission_camera_description_settings = 2131821454;

  public static final int permission_document_description_settings = 2131821455;

  public static final int permission_location_description = 2131821456;

  public static final int permission_location_description_settings = 2131821457;

  public static final int permission_microphone_description = 2131821458;

  public static final int permission_microphone_description_settings = 2131821459;

  public static final int permission_photo_description = 2131821460;

  public static final int permission_photo_description_settings = 2131821461;

  public static final int permission_storage = 2131821462;

  public static final int permission_video_description = 2131821463;

  public static final int permission_video_description_settings = 2131821464;

  public static final int phone = 2131821465;

  public static final int photo_or_video = 2131821466;

  public static final int pick_department = 2131821467;

  public static final int pick_image_intent_chooser_title = 2131821468;

  public static final int pick_location = 2131821469;

  public static final int pick_user = 2131821470;

  public static final int please = 2131821471;

  public static final int please_select_targeting = 2131821472;

  public static final int please_select_user = 2131821473;

  public static final int please_sign_first_msg = 2131821474;

  /**
   * point at 2131821475 is followed by
   * point_the_camera_at_the_qr_or_barcode_that_you_would_like_to_scan at 2131821476 before points
   * at 2131821477, because underscore (95) sorts below s (115).
   */
  public static final int point = 2131821475;

  public static final int point_the_camera_at_the_qr_or_barcode_that_you_would_like_to_scan = 2131821476;

  public static final int points = 2131821477;

  public static final int pointsTitle = 2131821478;

  public static final int post = 2131821479;

  public static final int post_as_admin = 2131821480;

  public static final int post_flagged = 2131821481;

  public static final int post_new = 2131821482;

  public static final int post_or_article = 2131821483;

  public static final int post_story = 2131821484;

  public static final int post_submitted_successfully = 2131821485;

  public static final int post_text = 2131821486;

  public static final int posted = 2131821487;

  public static final int posted_by = 2131821488;

  public static final int posting_channel = 2131821489;

  public static final int posts = 2131821490;

  public static final int posts_lowercase = 2131821491;

  /**
   * poweredByHE falls between posts_lowercase and preference_copied. Against posts it differs at
   * the third character, where s (115) is below w (119); against preference it differs at the
   * second, where o (111) is below r (114).
   */
  public static final int poweredByHE = 2131821492;

  public static final int preference_copied = 2131821493;

  public static final int previous = 2131821494;

  public static final int processing = 2131821495;

  public static final int profile = 2131821496;

  /**
   * profile_image (2131821497) and provideNameIcon (2131821499) bracket the last small skip,
   * 2131821498. From provideNameIcon, at position 947, the value is 947 + 2131820552 = 2131821499,
   * and that offset holds to the end of the main run.
   */
  public static final int profile_image = 2131821497;

  public static final int provideNameIcon = 2131821499;

  /**
   * publish_later at 2131821500 and publish_now at 2131821501 are in name order here. The later
   * publish_on and publish_when fields are separate ids and do not replace these.
   */
  public static final int publish_later = 2131821500;

  public static final int publish_now = 2131821501;

  public static final int question = 2131821502;

  public static final int rare_camera_unavailable = 2131821503;

  public static final int read = 2131821504;

  public static final int read_later = 2131821505;

  public static final int reason = 2131821506;

  public static final int received = 2131821507;

  public static final int received_points = 2131821508;

  public static final int received_tango_reward = 2131821509;

  public static final int recent = 2131821510;

  public static final int recognition = 2131821511;

  public static final int recognition_approved = 2131821512;

  public static final int recognition_small = 2131821513;

  public static final int recognition_submitted_successfully = 2131821514;

  public static final int recognitions = 2131821515;

  public static final int recognized_by = 2131821516;

  public static final int recognized_for = 2131821517;

  public static final int recognized_users = 2131821518;

  public static final int reconnecting = 2131821519;

  public static final int recording_empty = 2131821520;

  public static final int rectangle = 2131821521;

  public static final int redeem = 2131821522;

  public static final int redeem_msg_report_flow = 2131821523;

  public static final int redeemed = 2131821524;

  public static final int redeemed_on = 2131821525;

  public static final int refer_and_earn = 2131821526;

  public static final int referral_gift = 2131821527;

  public static final int referral_how_does_it_work = 2131821528;

  public static final int referral_install = 2131821529;

  public static final int referral_invite = 2131821530;

  public static final int referral_refer_and_earn_now = 2131821531;

  public static final int referral_refer_code = 2131821532;

  public static final int referral_refer_now = 2131821533;

  public static final int referral_share_link_text = 2131821534;

  public static final int refresh = 2131821535;

  public static final int refresh_txt = 2131821536;

  public static final int relevance = 2131821537;

  public static final int remaining = 2131821538;

  public static final int remind_later = 2131821539;

  public static final int remove = 2131821540;

  public static final int remove_photo = 2131821541;

  public static final int remove_video = 2131821542;

  public static final int replay = 2131821543;

  public static final int replies_has_disable = 2131821544;

  public static final int replies_to = 2131821545;

  public static final int reply = 2131821546;

  public static final int report = 2131821547;

  public static final int request_code_message_new = 2131821548;

  /**
   * Worked check of the final offset: request_support_success is at position 997, and 997 +
   * 2131820552 = 2131821549, matching the literal.
   */
  public static final int request_support_success = 2131821549;

  public static final int reset = 2131821550;

  public static final int retry = 2131821551;

  public static final int review_this = 2131821552;

  public static final int reward = 2131821553;

  public static final int reward_claim_successful = 2131821554;

  public static final int reward_max_claim_message = 2131821555;

  public static final int rewards_title = 2131821556;

  public static final int rich_text = 2131821557;

  public static final int rsvp_going = 2131821558;

  public static final int runtime_permissions = 2131821559;

  public static final int runtime_permissions_txt = 2131821560;

  public static final int save = 2131821561;

  public static final int save_signature = 2131821562;

  /**
   * The search_ fields from here through search_user_to_tag are 17 consecutive values, 2131821563
   * to 2131821579. search_User_Segment comes first among them because capital U (85) sorts below
   * every lowercase letter.
   */
  public static final int search = 2131821563;

  public static final int search_User_Segment = 2131821564;

  public static final int search_category = 2131821565;

  public static final int search_channels = 2131821566;

  public static final int search_departments = 2131821567;

  public static final int search_for = 2131821568;

  public static final int search_here = 2131821569;

  public static final int search_here_to_pick_users = 2131821570;

  public static final int search_location = 2131821571;

  public static final int search_menu_title = 2131821572;

  public static final int search_people_for_conversation = 2131821573;

  public static final int search_recognition = 2131821574;

  public static final int search_to_pick_user = 2131821575;

  public static final int search_user = 2131821576;

  public static final int search_user_group = 2131821577;

  public static final int search_user_to_message = 2131821578;

  public static final int search_user_to_tag = 2131821579;

  public static final int seconds = 2131821580;

  public static final int see_how_you_earn_points = 2131821581;

  public static final int see_how_you_score = 2131821582;

  public static final int see_leaderboards_for_various_periods = 2131821583;

  public static final int see_more = 2131821584;

  public static final int see_original = 2131821585;

  public static final int see_translation = 2131821586;

  public static final int see_which_activities_contribute_to_this_Leaderboard = 2131821587;

  public static final int select = 2131821588;

  public static final int select_answer = 2131821589;

  public static final int select_at_least_one_user = 2131821590;

  public static final int select_category = 2131821591;

  public static final int select_channel = 2131821592;

  public static final int select_country = 2131821593;

  public static final int select_language = 2131821594;

  public static final int select_placeholder = 2131821595;

  public static final int select_recognition = 2131821596;

  public static final int select_the_item = 2131821597;

  public static final int select_user = 2131821598;

  public static final int select_user_groups = 2131821599;

  public static final int select_user_segment = 2131821600;

  /**
   * selected is the lowercase twin of Selected (2131820575) and holds 2131821601.
   * selected_attachments and selected_categories follow because the bare name is their prefix.
   */
  public static final int selected = 2131821601;

  public static final int selected_attachments = 2131821602;

  public static final int selected_categories = 2131821603;

  public static final int server_maintenance = 2131821604;

  public static final int share = 2131821605;

  public static final int share_description = 2131821606;

  public static final int share_text = 2131821607;

  public static final int share_url = 2131821608;

  public static final int share_via = 2131821609;

  public static final int short_seconds = 2131821610;

  public static final int show_help = 2131821611;

  public static final int sign_in = 2131821612;

  public static final int signature = 2131821613;

  public static final int signature_store_error = 2131821614;

  public static final int single_applauded = 2131821615;

  public static final int single_celebrate = 2131821616;

  public static final int single_milestone_celebrate = 2131821617;

  public static final int single_singular_celebrate = 2131821618;

  public static final int skip1 = 2131821619;

  public static final int social = 2131821620;

  public static final int social_channels = 2131821621;

  public static final int social_comments = 2131821622;

  public static final int social_feed = 2131821623;

  public static final int social_likes = 2131821624;

  public static final int social_post = 2131821625;

  public static final int something_went_wrong = 2131821626;

  public static final int sort = 2131821627;

  public static final int sort_alphabet = 2131821628;

  public static final int sort_distance = 2131821629;

  /**
   * The ss_ fields from here through ss_storage_permission_permanently_disabled are 13 consecutive
   * values, 2131821630 to 2131821642.
   */
  public static final int ss_missing_saf_activity_handler = 2131821630;

  public static final int ss_please_grant_storage_permission = 2131821631;

  public static final int ss_please_select_base_path = 2131821632;

  public static final int ss_please_select_base_path_with_storage_type_primary = 2131821633;

  public static final int ss_please_select_base_path_with_storage_type_sd_card = 2131821634;

  public static final int ss_please_select_root_storage_primary = 2131821635;

  public static final int ss_please_select_root_storage_primary_with_location = 2131821636;

  public static final int ss_please_select_root_storage_sdcard = 2131821637;

  public static final int ss_please_select_root_storage_sdcard_with_location = 2131821638;

  public static final int ss_selecting_root_path_success_with_open_folder_picker = 2131821639;

  public static final int ss_selecting_root_path_success_without_open_folder_picker = 2131821640;

  public static final int ss_storage_access_denied_confirm = 2131821641;

  public static final int ss_storage_permission_permanently_disabled = 2131821642;

  public static final int ssl_certificate_error = 2131821643;

  public static final int start = 2131821644;

  public static final int start_to_take_quiz = 2131821645;

  public static final int status_bar_notification_info_overflow = 2131821646;

  public static final int storage_permission_denied = 2131821647;

  public static final int str_continue = 2131821648;

  public static final int submit = 2131821649;

  public static final int submit_for_myself = 2131821650;

  public static final int submit_post = 2131821651;

  public static final int submit_small = 2131821652;

  public static final int submitted = 2131821653;

  public static final int submitted_by = 2131821654;

  public static final int submitted_for = 2131821655;

  public static final int submitting = 2131821656;

  public static final int submitting_for = 2131821657;

  public static final int subscribe = 2131821658;

  public static final int subscribe_pending = 2131821659;

  public static final int success_flag_comment = 2131821660;

  public static final int success_flag_post = 2131821661;

  public static final int success_flag_user = 2131821662;

  public static final int success_message_content_post = 2131821663;

  public static final int success_message_recognition_post = 2131821664;

  public static final int summary = 2131821665;

  public static final int summary_collapsed_preference_list = 2131821666;

  public static final int survey_list = 2131821667;

  public static final int survey_mandatory_alert_msg = 2131821668;

  public static final int survey_select_audio = 2131821669;

  public static final int survey_select_file = 2131821670;

  public static final int survey_select_image = 2131821671;

  public static final int survey_select_video = 2131821672;

  public static final int swipe_from_bottom = 2131821673;

  public static final int swipe_horizontal = 2131821674;

  public static final int tag_users = 2131821675;

  public static final int take = 2131821676;

  public static final int take_again = 2131821677;

  public static final int tap_refresh = 2131821678;

  public static final int tap_row = 2131821679;

  public static final int tap_to_add_signature = 2131821680;

  public static final int tap_to_copy = 2131821681;

  public static final int tap_to_expand = 2131821682;

  public static final int tap_to_select = 2131821683;

  public static final int targeting = 2131821684;

  public static final int tenant = 2131821685;

  public static final int terms_of_service = 2131821686;

  public static final int terms_of_service_updated_on = 2131821687;

  public static final int text = 2131821688;

  public static final int thank_you = 2131821689;

  public static final int this_month = 2131821690;

  public static final int time_out = 2131821691;

  public static final int title = 2131821692;

  /**
   * The title_ fields from here through title_users are 23 consecutive values, 2131821693 to
   * 2131821715. The bare title sits just before them at 2131821692.
   */
  public static final int title_activity_fullscreen = 2131821693;

  public static final int title_activity_interaction_result_new = 2131821694;

  public static final int title_admin_portal = 2131821695;

  public static final int title_attendees = 2131821696;

  public static final int title_attendees_new = 2131821697;

  public static final int title_caption_posted = 2131821698;

  public static final int title_caption_posted_new = 2131821699;

  public static final int title_configure_notification = 2131821700;

  public static final int title_content = 2131821701;

  public static final int title_email_digests = 2131821702;

  public static final int title_email_notification = 2131821703;

  public static final int title_external_share = 2131821704;

  public static final int title_going = 2131821705;

  public static final int title_internal_share = 2131821706;

  public static final int title_message_info = 2131821707;

  public static final int title_not_going = 2131821708;

  public static final int title_rsvp = 2131821709;

  public static final int title_select_recognition = 2131821710;

  public static final int title_share_to = 2131821711;

  public static final int title_sms_campaign = 2131821712;

  public static final int title_sort_by = 2131821713;

  public static final int title_submissions = 2131821714;

  public static final int title_users = 2131821715;

  /**
   * today, today_at and today_upcoming hold 2131821716 to 2131821718, and tomorrow follows at
   * 2131821719. yesterday is far away at 2131821782, since ids track name order, not meaning.
   */
  public static final int today = 2131821716;

  public static final int today_at = 2131821717;

  public static final int today_upcoming = 2131821718;

  public static final int tomorrow = 2131821719;

  public static final int tos_not_available = 2131821720;

  public static final int transition = 2131821721;

  public static final int transition_container = 2131821722;

  public static final int translating = 2131821723;

  public static final int trending = 2131821724;

  public static final int try_again = 2131821725;

  public static final int type_your_comment = 2131821726;

  public static final int type_your_description = 2131821727;

  public static final int type_your_title = 2131821728;

  public static final int unable_to_share = 2131821729;

  public static final int update_capital = 2131821730;

  public static final int update_profile_success = 2131821731;

  public static final int upload_media_size_limit_msg = 2131821732;

  public static final int upload_video_size_limit_msg = 2131821733;

  public static final int uploaded_file_size = 2131821734;

  public static final int uploading_files = 2131821735;

  public static final int uploading_media = 2131821736;

  public static final int url_not_found = 2131821737;

  public static final int use_this_template = 2131821738;

  public static final int user_Post = 2131821739;

  public static final int user_already_flagged = 2131821740;

  public static final int user_groups = 2131821741;

  /**
   * v1_path_prefix precedes v7_preference_off, which precedes version, because 1 (49) is below 7
   * (55), which is below e (101), at the second character.
   */
  public static final int v1_path_prefix = 2131821742;

  public static final int v7_preference_off = 2131821743;

  public static final int v7_preference_on = 2131821744;

  public static final int version = 2131821745;

  public static final int video_title = 2131821746;

  public static final int video_trim_err_msg_sec = 2131821747;

  public static final int view_all_wishes = 2131821748;

  public static final int view_code = 2131821749;

  public static final int view_detail = 2131821750;

  public static final int view_details = 2131821751;

  public static final int view_latest_comments = 2131821752;

  public static final int view_leaderboard = 2131821753;

  public static final int view_leaderboard_available = 2131821754;

  public static final int view_result_available = 2131821755;

  public static final int view_submissions = 2131821756;

  public static final int view_summary = 2131821757;

  public static final int view_your_result = 2131821758;

  public static final int want_continue = 2131821759;

  public static final int want_to_delete_comment = 2131821760;

  public static final int week = 2131821761;

  public static final int weekly = 2131821762;

  public static final int weeks = 2131821763;

  public static final int went_wrong = 2131821764;

  public static final int who_is_submitting_survey = 2131821765;

  public static final int wish = 2131821766;

  public static final int wish_description = 2131821767;

  public static final int wish_single = 2131821768;

  public static final int wished = 2131821769;

  public static final int wishes = 2131821770;

  public static final int with = 2131821771;

  public static final int with_without_space = 2131821772;

  public static final int write_a_comment = 2131821773;

  public static final int write_something = 2131821774;

  public static final int wrong_answer = 2131821775;

  public static final int yaay_you_passed_this_quizz = 2131821776;

  /**
   * year is the lowercase twin of Year and holds 2131821777. year_ago and years follow at
   * 2131821778 and 2131821779; underscore (95) is below s (115), so year_ago comes first.
   */
  public static final int year = 2131821777;

  public static final int year_ago = 2131821778;

  public static final int years = 2131821779;

  public static final int yes = 2131821780;

  public static final int yes_camel = 2131821781;

  public static final int yesterday = 2131821782;

  public static final int you = 2131821783;

  public static final int you_are_attending = 2131821784;

  public static final int you_are_not_a_participant = 2131821785;

  public static final int you_count = 2131821786;

  public static final int you_earned_reward = 2131821787;

  public static final int you_have = 2131821788;

  public static final int you_like_this = 2131821789;

  public static final int you_new = 2131821790;

  public static final int you_post_saved_in_draft = 2131821791;

  public static final int you_received = 2131821792;

  public static final int you_received_reward = 2131821793;

  public static final int your = 2131821794;

  public static final int your_Rank = 2131821795;

  public static final int your_anniversary = 2131821796;

  public static final int your_birthday = 2131821797;

  public static final int your_chart = 2131821798;

  public static final int your_first_day = 2131821799;

  public static final int your_post_has_been_saved = 2131821800;

  public static final int your_posts = 2131821801;

  public static final int your_recognition = 2131821802;

  public static final int your_stories = 2131821803;

  /**
   * The zxing_ fields from here to the end of the main run are four consecutive values, 2131821804
   * to 2131821807.
   */
  public static final int zxing_app_name = 2131821804;

  public static final int zxing_button_ok = 2131821805;

  public static final int zxing_msg_camera_framework_bug = 2131821806;

  /**
   * Last field of the main run, at 2131821807 = 2131820544 + 1255 positions + 8 skipped values.
   * The run holds 1256 fields across a span of 1264 values; the gap of 8 is the five skips, 1 + 1
   * + 1 + 4 + 1.
   */
  public static final int zxing_msg_default_status = 2131821807;

  // Admin targeting of the content composer (HEPostStory), appended.
  public static final int target_displays = 2131821950;

  /**
   * With target_displays just above, this opens a second run 143 above the main run's end:
   * 2131821950 − 2131821807 = 143, so 2131821808 through 2131821949, 142 values, belong to no
   * field here. The values are literals, so placing these fields after zxing_ rather than in name
   * order changes nothing for callers.
   */
  public static final int target_display_groups = 2131821951;

  /**
   * publish_on at 2131821952 lies outside the name order of the main run. It is distinct from
   * publish_later and publish_now at 2131821500 and 2131821501, so code meant for those ids must
   * not be pointed at this one.
   */
  public static final int publish_on = 2131821952;

  /**
   * Last and highest value in the class, 2131821953. It is below Integer.MAX_VALUE, 2147483647, by
   * 15661694, so the literal fits in an int without a long suffix.
   */
  public static final int publish_when = 2131821953;
}
