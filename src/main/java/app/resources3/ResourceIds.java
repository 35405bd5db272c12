/*
 * Holds named int identifiers as public static final fields of one class, so other code can pass
 * them around and compare them instead of raw numbers. Most fields get their value in their
 * declaration, which makes them compile-time constants that javac copies into any class that reads
 * them. The other 26 are blank finals, assigned once each in the trailing static block, so readers
 * fetch them from this class at run time. There are no methods; the only behavior is class
 * initialization, which assigns those blank finals in the order listed.
 */
package app.resources3;

/**
 * Declared final, so no subclass can exist. There are no instance fields or methods, so an
 * instance made through the implicit constructor carries no state, and every use goes through the
 * static fields. Identifiers are case-sensitive, so pairs such as ADD and add are separate fields
 * with separate values.
 */
public final class ResourceIds {

    /**
     * ADD is 2131361792, while the lowercase add further down is 2131361948. They are different
     * fields with different values, so a lookup by name must match case exactly. The same holds
     * for MULTIPLY and multiply, SCREEN and screen, and the three SRC_ pairs.
     */
    public static final int ADD = 2131361792;
    /**
     * Values are not packed one after another: ADD is 2131361792 and this field is 2131361795, a
     * gap of 3. Stepping from one id to the next by adding one does not give the next declared
     * field.
     */
    public static final int AccelerateDecelerateInterpolator = 2131361795;
    public static final int AccelerateInterpolator = 2131361796;
    public static final int BOTTOM_END = 2131361798;
    public static final int BOTTOM_START = 2131361799;
    public static final int DecelerateInterpolator = 2131361809;
    public static final int LinearInterpolator = 2131361823;
    public static final int MULTIPLY = 2131361826;
    public static final int NO_DEBUG = 2131361829;
    public static final int OvershootInterpolator = 2131361832;
    public static final int SCREEN = 2131361837;
    public static final int SHOW_ALL = 2131361839;
    public static final int SHOW_PATH = 2131361840;
    public static final int SHOW_PROGRESS = 2131361841;
    public static final int SRC_ATOP = 2131361842;
    public static final int SRC_IN = 2131361843;
    public static final int SRC_OVER = 2131361844;
    public static final int TOP_END = 2131361847;
    public static final int TOP_START = 2131361848;
    /**
     * The lowercase accelerate (2131361856) is its own field, unrelated by value to
     * AccelerateInterpolator (2131361796) or AccelerateDecelerateInterpolator (2131361795) above.
     */
    public static final int accelerate = 2131361856;
    public static final int accessibility_action_clickable_span = 2131361857;
    /**
     * The 32 numbered fields from _0 to _31 are listed in text order, so _10 follows _1, and their
     * values rise by one in that listed order from 2131361858 to 2131361889. So an index cannot be
     * added to the _0 value: 2131361858 plus 2 gives 2131361860, which is _10, while _2 is
     * 2131361870.
     */
    public static final int accessibility_custom_action_0 = 2131361858;
    public static final int accessibility_custom_action_1 = 2131361859;
    public static final int accessibility_custom_action_10 = 2131361860;
    public static final int accessibility_custom_action_11 = 2131361861;
    public static final int accessibility_custom_action_12 = 2131361862;
    public static final int accessibility_custom_action_13 = 2131361863;
    public static final int accessibility_custom_action_14 = 2131361864;
    public static final int accessibility_custom_action_15 = 2131361865;
    public static final int accessibility_custom_action_16 = 2131361866;
    public static final int accessibility_custom_action_17 = 2131361867;
    public static final int accessibility_custom_action_18 = 2131361868;
    public static final int accessibility_custom_action_19 = 2131361869;
    public static final int accessibility_custom_action_2 = 2131361870;
    public static final int accessibility_custom_action_20 = 2131361871;
    public static final int accessibility_custom_action_21 = 2131361872;
    public static final int accessibility_custom_action_22 = 2131361873;
    public static final int accessibility_custom_action_23 = 2131361874;
    public static final int accessibility_custom_action_24 = 2131361875;
    public static final int accessibility_custom_action_25 = 2131361876;
    public static final int accessibility_custom_action_26 = 2131361877;
    public static final int accessibility_custom_action_27 = 2131361878;
    public static final int accessibility_custom_action_28 = 2131361879;
    public static final int accessibility_custom_action_29 = 2131361880;
    public static final int accessibility_custom_action_3 = 2131361881;
    public static final int accessibility_custom_action_30 = 2131361882;
    public static final int accessibility_custom_action_31 = 2131361883;
    public static final int accessibility_custom_action_4 = 2131361884;
    public static final int accessibility_custom_action_5 = 2131361885;
    public static final int accessibility_custom_action_6 = 2131361886;
    public static final int accessibility_custom_action_7 = 2131361887;
    public static final int accessibility_custom_action_8 = 2131361888;
    public static final int accessibility_custom_action_9 = 2131361889;
    /**
     * A blank final: it has no initializer here and takes its value, 2131361891, in the static
     * block below. Because it is not a constant variable, javac does not copy its value into
     * readers, and it cannot be used as a case label in a switch. A read from another class first
     * forces this class to initialize.
     */
    public static final int act_content;
    /**
     * A constant variable: any class that reads action0 gets 2131361892 compiled into its own
     * bytecode, and that read does not cause this class to initialize. A change to this value
     * reaches only callers that are recompiled against it.
     */
    public static final int action0 = 2131361892;
    public static final int action_bar = 2131361900;
    public static final int action_bar_activity_content = 2131361901;
    public static final int action_bar_container = 2131361902;
    public static final int action_bar_root = 2131361903;
    public static final int action_bar_spinner = 2131361904;
    public static final int action_bar_subtitle = 2131361905;
    public static final int action_bar_title = 2131361906;
    public static final int action_container = 2131361909;
    public static final int action_context_bar = 2131361910;
    public static final int action_divider = 2131361915;
    public static final int action_image = 2131361923;
    public static final int action_menu_divider = 2131361928;
    public static final int action_menu_presenter = 2131361929;
    public static final int action_mode_bar = 2131361930;
    public static final int action_mode_bar_stub = 2131361931;
    public static final int action_mode_close_button = 2131361932;
    public static final int action_text = 2131361940;
    public static final int actions = 2131361942;
    public static final int activity_chooser_view_content = 2131361944;
    public static final int activity_main = 2131361946;
    public static final int activity_social_feed = 2131361947;
    public static final int add = 2131361948;
    public static final int alertTitle = 2131361960;
    public static final int aligned = 2131361961;
    public static final int animateToEnd = 2131361966;
    public static final int animateToStart = 2131361967;
    /**
     * A blank final like act_content. The compiler requires the static block to assign it exactly
     * once, so removing or repeating its assignment there is a compile error.
     */
    public static final int app_bar;
    public static final int asConfigured = 2131361978;
    public static final int async = 2131361981;
    public static final int audio_controls = 2131361985;
    public static final int auto = 2131361986;
    public static final int autoComplete = 2131361987;
    public static final int autoCompleteToEnd = 2131361988;
    public static final int autoCompleteToStart = 2131361989;
    public static final int barrier = 2131361995;
    public static final int baseline = 2131361996;
    public static final int blocking = 2131362002;
    public static final int bold = 2131362004;
    public static final int bottom = 2131362006;
    public static final int bounce = 2131362018;
    public static final int btnDone = 2131362038;
    public static final int btnInfo = 2131362039;
    public static final int buttonPanel = 2131362080;
    public static final int cancel_action = 2131362091;
    public static final int cancel_button = 2131362092;
    public static final int center = 2131362099;
    public static final int chain = 2131362105;
    public static final int checkbox = 2131362115;
    public static final int checked = 2131362116;
    public static final int chip = 2131362117;
    public static final int chip1 = 2131362118;
    public static final int chip2 = 2131362119;
    public static final int chip3 = 2131362120;
    public static final int chip_group = 2131362121;
    public static final int chronometer = 2131362123;
    public static final int circle_center = 2131362124;
    public static final int circularProgressbar = 2131362125;
    public static final int clParent = 2131362130;
    public static final int clear_text = 2131362138;
    public static final int clockwise = 2131362141;
    public static final int confirm_button = 2131362152;
    public static final int container = 2131362155;
    public static final int content = 2131362156;
    public static final int contentPanel = 2131362157;
    public static final int contiguous = 2131362160;
    public static final int controls_root = 2131362164;
    public static final int coordinator = 2131362165;
    public static final int cos = 2131362166;
    public static final int counterclockwise = 2131362167;
    public static final int custom = 2131362173;
    public static final int customPanel = 2131362175;
    public static final int cut = 2131362180;
    public static final int date_picker_actions = 2131362189;
    public static final int debug_text_view = 2131362191;
    public static final int decelerate = 2131362192;
    public static final int decelerateAndComplete = 2131362193;
    public static final int decor_content_parent = 2131362194;
    public static final int default_activity_button = 2131362195;
    public static final int deltaRelative = 2131362197;
    public static final int design_bottom_sheet = 2131362200;
    public static final int design_menu_item_action_area = 2131362201;
    public static final int design_menu_item_action_area_stub = 2131362202;
    public static final int design_menu_item_text = 2131362203;
    public static final int design_navigation_view = 2131362204;
    public static final int dialog_button = 2131362205;
    public static final int disjoint = 2131362215;
    public static final int dragDown = 2131362235;
    public static final int dragEnd = 2131362236;
    public static final int dragLeft = 2131362237;
    public static final int dragRight = 2131362238;
    public static final int dragStart = 2131362239;
    public static final int dragUp = 2131362240;
    public static final int drawer_layout = 2131362241;
    public static final int dropdown_menu = 2131362243;
    public static final int easeIn = 2131362245;
    public static final int easeInOut = 2131362246;
    public static final int easeOut = 2131362247;
    public static final int edit_query = 2131362249;
    public static final int edtEnterPoints = 2131362252;
    public static final int edtSearch = 2131362253;
    public static final int elastic = 2131362254;
    public static final int end = 2131362258;
    public static final int endToStart = 2131362261;
    public static final int end_padder = 2131362262;
    public static final int etCaption = 2131362270;
    public static final int expand_activities_button = 2131362347;
    public static final int expanded_menu = 2131362351;
    public static final int fabDone = 2131362355;
    public static final int fade = 2131362359;
    public static final int fbScrollTop = 2131362362;
    public static final int fill = 2131362367;
    public static final int filled = 2131362370;
    public static final int fixed = 2131362382;
    public static final int flip = 2131362392;
    public static final int floating = 2131362393;
    public static final int forever = 2131362398;
    public static final int ghost_view = 2131362406;
    public static final int ghost_view_holder = 2131362407;
    public static final int glide_custom_view_target_tag = 2131362426;
    public static final int gone = 2131362427;
    /**
     * A blank final read at run time. Code can compare against it with == or an if chain, but a
     * switch over these ids has to test it outside the case labels.
     */
    public static final int gphMediaView;
    public static final int group_divider = 2131362451;
    public static final int guideline = 2131362454;
    public static final int header_title = 2131362461;
    public static final int home = 2131362465;
    public static final int honorRequest = 2131362467;
    public static final int horizontal = 2131362468;
    public static final int icon = 2131362475;
    public static final int icon_group = 2131362478;
    public static final int ignore = 2131362482;
    public static final int ignoreRequest = 2131362483;
    public static final int image = 2131362484;
    /**
     * imageContainer, imageView and imageViewOnSwipe are all blank finals, yet their values
     * 2131362485, 2131362486 and 2131362488 sit in the same rising run as the constant fields
     * around them, such as image at 2131362484. Being a blank final changes how the value is read,
     * not what it is.
     */
    public static final int imageContainer;
    public static final int imageView;
    public static final int imageViewOnSwipe;
    public static final int img1 = 2131362492;
    public static final int imgRL = 2131362497;
    public static final int img_wifi = 2131362508;
    public static final int info = 2131362511;
    public static final int invisible = 2131362518;
    public static final int inward = 2131362519;
    public static final int italic = 2131362520;
    public static final int item_touch_helper_previous_elevation = 2131362522;
    /**
     * ivBack and ivClose are blank finals, set in the static block to 2131362533 and 2131362547.
     * Nearby iv fields such as ivConnectivity are ordinary constants, so which names may appear as
     * switch case labels has to be checked field by field.
     */
    public static final int ivBack;
    public static final int ivClose;
    public static final int ivConnectivity = 2131362554;
    public static final int ivDummy = 2131362571;
    public static final int ivEdit;
    public static final int ivFileIcon = 2131362577;
    public static final int ivIcon = 2131362592;
    public static final int ivImage;
    public static final int ivLeaderBoards = 2131362606;
    public static final int ivLoading = 2131362611;
    public static final int ivLogo = 2131362613;
    public static final int ivNotification = 2131362627;
    public static final int ivPlay;
    public static final int ivRemove;
    public static final int ivResults = 2131362660;
    public static final int ivScroll = 2131362664;
    public static final int ivStart = 2131362678;
    public static final int ivUser;
    public static final int ivUserProfile = 2131362698;
    public static final int jumpToEnd = 2131362719;
    public static final int jumpToStart = 2131362720;
    public static final int labelGroup = 2131362721;
    public static final int labeled = 2131362722;
    public static final int largeLabel = 2131362723;
    public static final int lay_down = 2131362727;
    public static final int layout = 2131362728;
    public static final int left = 2131362743;
    public static final int leftToRight = 2131362744;
    public static final int line = 2131362766;
    public static final int line1 = 2131362767;
    public static final int line2 = 2131362768;
    public static final int line3 = 2131362769;
    public static final int linear = 2131362771;
    public static final int listMode = 2131362774;
    public static final int list_item = 2131362776;
    public static final int listview_background_shape = 2131362777;
    public static final int llAvailable = 2131362786;
    public static final int llDeduction = 2131362812;
    public static final int llMenus = 2131362833;
    public static final int llProgressIndicator = 2131362862;
    public static final int llSearch = 2131362875;
    /**
     * A blank final, assigned 2131362924 in the static block. The neighbouring mTxtErrorMessage
     * and mTxtPointsMessageLabel are constants.
     */
    public static final int mImageView;
    public static final int mTxtErrorMessage = 2131362936;
    public static final int mTxtPointsMessageLabel = 2131362937;
    public static final int main_content = 2131362946;
    public static final int masked = 2131362950;
    public static final int material_clock_display = 2131362953;
    public static final int material_clock_face = 2131362954;
    public static final int material_clock_hand = 2131362955;
    public static final int material_clock_period_am_button = 2131362956;
    public static final int material_clock_period_pm_button = 2131362957;
    public static final int material_clock_period_toggle = 2131362958;
    public static final int material_hour_text_input = 2131362959;
    public static final int material_hour_tv = 2131362960;
    public static final int material_label = 2131362961;
    public static final int material_minute_text_input = 2131362962;
    public static final int material_minute_tv = 2131362963;
    /**
     * A blank final set to 2131362964 in the static block. It falls between material_minute_tv
     * (2131362963) and material_textinput_timepicker (2131362965), so its value fills the single
     * slot between those two.
     */
    public static final int material_target_prompt_view;
    public static final int material_textinput_timepicker = 2131362965;
    public static final int material_timepicker_cancel_button = 2131362966;
    public static final int material_timepicker_container = 2131362967;
    public static final int material_timepicker_edit_text = 2131362968;
    public static final int material_timepicker_mode_button = 2131362969;
    public static final int material_timepicker_ok_button = 2131362970;
    public static final int material_timepicker_view = 2131362971;
    public static final int material_value_index = 2131362973;
    public static final int media_actions = 2131363024;
    public static final int menu1 = 2131363028;
    public static final int message = 2131363030;
    public static final int middle = 2131363031;
    public static final int mini = 2131363033;
    public static final int monospace = 2131363036;
    public static final int month_grid = 2131363038;
    public static final int month_navigation_bar = 2131363039;
    public static final int month_navigation_fragment_toggle = 2131363040;
    public static final int month_navigation_next = 2131363041;
    public static final int month_navigation_previous = 2131363042;
    public static final int month_title = 2131363043;
    public static final int motion_base = 2131363046;
    public static final int mtrl_anchor_parent = 2131363057;
    public static final int mtrl_calendar_day_selector_frame = 2131363058;
    public static final int mtrl_calendar_days_of_week = 2131363059;
    public static final int mtrl_calendar_frame = 2131363060;
    public static final int mtrl_calendar_main_pane = 2131363061;
    public static final int mtrl_calendar_months = 2131363062;
    public static final int mtrl_calendar_selection_frame = 2131363063;
    public static final int mtrl_calendar_text_input_frame = 2131363064;
    public static final int mtrl_calendar_year_selector_frame = 2131363065;
    public static final int mtrl_card_checked_layer_id = 2131363066;
    public static final int mtrl_child_content_container = 2131363067;
    public static final int mtrl_internal_children_alpha_tag = 2131363068;
    public static final int mtrl_motion_snapshot_view = 2131363069;
    public static final int mtrl_picker_fullscreen = 2131363070;
    public static final int mtrl_picker_header = 2131363071;
    public static final int mtrl_picker_header_selection_text = 2131363072;
    public static final int mtrl_picker_header_title_and_selection = 2131363073;
    public static final int mtrl_picker_header_toggle = 2131363074;
    public static final int mtrl_picker_text_input_date = 2131363075;
    public static final int mtrl_picker_text_input_range_end = 2131363076;
    public static final int mtrl_picker_text_input_range_start = 2131363077;
    public static final int mtrl_picker_title_text = 2131363078;
    public static final int mtrl_view_tag_bottom_padding = 2131363079;
    /**
     * The lowercase multiply (2131363081) is separate from MULTIPLY (2131361826) near the top;
     * replacing one name with the other compiles but selects a different id.
     */
    public static final int multiply = 2131363081;
    public static final int navigation_header_container = 2131363085;
    public static final int navigation_view = 2131363086;
    public static final int none = 2131363096;
    public static final int normal = 2131363097;
    public static final int notificationCount = 2131363099;
    public static final int notification_background = 2131363101;
    public static final int notification_main_column = 2131363102;
    public static final int notification_main_column_container = 2131363103;
    public static final int off = 2131363105;
    public static final int on = 2131363106;
    public static final int outline = 2131363112;
    public static final int outward = 2131363113;
    public static final int packed = 2131363116;
    public static final int parallax = 2131363119;
    public static final int parent = 2131363120;
    public static final int parentPanel = 2131363122;
    public static final int parentRelative = 2131363123;
    public static final int parent_matrix = 2131363124;
    public static final int password_toggle = 2131363125;
    public static final int path = 2131363126;
    public static final int pathRelative = 2131363127;
    public static final int pb = 2131363128;
    public static final int pbLoading = 2131363130;
    public static final int percent = 2131363135;
    public static final int pin = 2131363141;
    /**
     * playButton is a blank final (2131363142), while player_state_view just below is a constant.
     * That mix is why a switch can label one of them and not the other.
     */
    public static final int playButton;
    public static final int player_state_view = 2131363145;
    public static final int position = 2131363147;
    public static final int postLayout = 2131363149;
    /**
     * progress_bar is a blank final assigned 2131363155. progress_circular and
     * progress_horizontal, which follow it, are constants with 2131363157 and 2131363158.
     */
    public static final int progress_bar;
    public static final int progress_circular = 2131363157;
    public static final int progress_horizontal = 2131363158;
    public static final int pull_out = 2131363165;
    public static final int radio = 2131363168;
    public static final int readmore = 2131363177;
    public static final int rectangles = 2131363180;
    /**
     * recycler_view (2131363184) and recyclerview (2131363185) differ only by an underscore. They
     * are separate fields with adjacent values, so writing one name in place of the other compiles
     * and quietly selects a different id.
     */
    public static final int recycler_view = 2131363184;
    public static final int recyclerview = 2131363185;
    /**
     * A blank final assigned 2131363198 in the static block. Its value lies between readmore-area
     * neighbours such as recyclerview (2131363185) and retry_button (2131363206).
     */
    public static final int rel_main;
    public static final int retry_button = 2131363206;
    public static final int reverseSawtooth = 2131363208;
    public static final int right = 2131363213;
    public static final int rightToLeft = 2131363214;
    public static final int right_icon = 2131363215;
    public static final int right_side = 2131363216;
    public static final int rl2 = 2131363219;
    public static final int rlEmptyState = 2131363262;
    public static final int rlImages = 2131363284;
    public static final int rlInfo = 2131363285;
    /**
     * A blank final (2131363288) among rl fields that are otherwise constants, for example rlInfo
     * at 2131363285 just above.
     */
    public static final int rlInteractionDetails;
    public static final int rlLines = 2131363297;
    public static final int rlNotification = 2131363314;
    public static final int rlParent = 2131363317;
    public static final int rlScrollToBottom = 2131363358;
    public static final int rlTop = 2131363380;
    public static final int rlUserProfile = 2131363394;
    /**
     * root is a blank final. A reference to ResourceIds.root in another class compiles to a field
     * read, so it always sees what the static block assigned, here 2131363400, without that class
     * being recompiled.
     */
    public static final int root;
    public static final int rounded = 2131363403;
    public static final int row_index_key = 2131363405;
    /**
     * A blank final assigned 2131363433. Its read, like every blank final's read, goes through
     * this class at run time, not through a copied value.
     */
    public static final int rvMedia;
    public static final int sans = 2131363468;
    public static final int save_non_transition_alpha = 2131363470;
    public static final int save_overlay_view = 2131363471;
    public static final int sawtooth = 2131363472;
    public static final int scale = 2131363473;
    /**
     * The lowercase screen (2131363477) is separate from SCREEN (2131361837) near the top.
     */
    public static final int screen = 2131363477;
    public static final int scrollIndicatorDown = 2131363479;
    public static final int scrollIndicatorUp = 2131363480;
    public static final int scrollView = 2131363481;
    public static final int scrollable = 2131363484;
    public static final int searchView = 2131363489;
    public static final int search_badge = 2131363490;
    public static final int search_bar = 2131363491;
    public static final int search_button = 2131363492;
    public static final int search_close_btn = 2131363493;
    public static final int search_edit_frame = 2131363494;
    public static final int search_go_btn = 2131363495;
    public static final int search_mag_icon = 2131363496;
    public static final int search_plate = 2131363497;
    public static final int search_src_text = 2131363498;
    public static final int search_voice_btn = 2131363499;
    public static final int select_dialog_listview = 2131363509;
    public static final int selected = 2131363510;
    public static final int selection_type = 2131363513;
    public static final int serif = 2131363517;
    public static final int shortcut = 2131363526;
    public static final int shutter = 2131363531;
    public static final int sin = 2131363534;
    public static final int slide = 2131363539;
    public static final int small = 2131363566;
    public static final int smallLabel = 2131363567;
    public static final int snack_bar = 2131363568;
    /**
     * snackbar_action and snackbar_text are blank finals with the adjacent values 2131363569 and
     * 2131363570, right after the constant snack_bar at 2131363568.
     */
    public static final int snackbar_action;
    public static final int snackbar_text;
    public static final int spacer = 2131363584;
    public static final int spline = 2131363591;
    public static final int split_action_bar = 2131363592;
    public static final int spread = 2131363593;
    public static final int spread_inside = 2131363594;
    public static final int square = 2131363597;
    /**
     * src_atop, src_in and src_over are lowercase twins of SRC_ATOP, SRC_IN and SRC_OVER with
     * different values. For example, src_in is 2131363599 while SRC_IN is 2131361843.
     */
    public static final int src_atop = 2131363598;
    public static final int src_in = 2131363599;
    public static final int src_over = 2131363600;
    public static final int standard = 2131363601;
    public static final int start = 2131363602;
    public static final int startHorizontal = 2131363603;
    public static final int startToEnd = 2131363604;
    public static final int startVertical = 2131363605;
    public static final int staticLayout = 2131363607;
    public static final int staticPostLayout = 2131363608;
    public static final int status_bar_latest_event_content = 2131363609;
    public static final int stop = 2131363612;
    public static final int stretch = 2131363613;
    public static final int submenuarrow = 2131363615;
    public static final int submit_area = 2131363616;
    public static final int subtitles = 2131363618;
    public static final int surface_view = 2131363627;
    public static final int swipe = 2131363633;
    public static final int tabMode = 2131363649;
    public static final int tag_accessibility_actions = 2131363651;
    public static final int tag_accessibility_clickable_spans = 2131363652;
    public static final int tag_accessibility_heading = 2131363653;
    public static final int tag_accessibility_pane_title = 2131363654;
    public static final int tag_screen_reader_focusable = 2131363658;
    public static final int tag_transition_group = 2131363660;
    public static final int tag_unhandled_key_event_manager = 2131363662;
    public static final int tag_unhandled_key_listeners = 2131363663;
    public static final int test_checkbox_android_button_tint = 2131363672;
    public static final int test_checkbox_app_button_tint = 2131363673;
    public static final int test_radiobutton_android_button_tint = 2131363674;
    public static final int test_radiobutton_app_button_tint = 2131363675;
    /**
     * text, text1 and text2 hold 2131363676, 2131363677 and 2131363678. The suffix digits line up
     * with the values here only by position in the list; the class has no rule that ties them
     * together.
     */
    public static final int text = 2131363676;
    public static final int text1 = 2131363677;
    public static final int text2 = 2131363678;
    public static final int textSpacerNoButtons = 2131363681;
    public static final int textSpacerNoTitle = 2131363682;
    public static final int text_controls = 2131363692;
    public static final int text_input_end_icon = 2131363693;
    public static final int text_input_error_icon = 2131363694;
    public static final int text_input_start_icon = 2131363695;
    public static final int textinput_counter = 2131363698;
    public static final int textinput_error = 2131363699;
    public static final int textinput_helper_text = 2131363700;
    public static final int textinput_placeholder = 2131363701;
    public static final int textinput_prefix_text = 2131363702;
    public static final int textinput_suffix_text = 2131363703;
    public static final int time = 2131363709;
    public static final int title = 2131363717;
    public static final int titleDividerNoCustom = 2131363718;
    public static final int title_template = 2131363724;
    public static final int top = 2131363730;
    public static final int topLayout = 2131363732;
    public static final int topPanel = 2131363733;
    public static final int touch_outside = 2131363740;
    public static final int transition_current_scene = 2131363743;
    public static final int transition_layout_save = 2131363744;
    public static final int transition_position = 2131363745;
    public static final int transition_scene_layoutid_cache = 2131363746;
    public static final int transition_transform = 2131363747;
    public static final int triangle = 2131363748;
    public static final int trimModeLength = 2131363749;
    public static final int trimModeLine = 2131363750;
    public static final int tv = 2131363751;
    public static final int tv1 = 2131363752;
    /**
     * A blank final assigned 2131363760, among tv fields that are constants, such as tvAttachment
     * at 2131363769.
     */
    public static final int tvAnniversary;
    public static final int tvAttachment = 2131363769;
    public static final int tvAvailable = 2131363776;
    public static final int tvClose = 2131363795;
    public static final int tvCommentedUserName = 2131363808;
    public static final int tvConnectivityDesc = 2131363818;
    public static final int tvConnectivityTitle = 2131363819;
    public static final int tvDeduction = 2131363825;
    public static final int tvFailed = 2131363845;
    public static final int tvHeader = 2131363856;
    public static final int tvInfo = 2131363865;
    public static final int tvLabelAvailable = 2131363874;
    public static final int tvLabelDeduction = 2131363875;
    public static final int tvLineMessage = 2131363885;
    public static final int tvLineMessage1 = 2131363886;
    public static final int tvLineMessage2 = 2131363887;
    public static final int tvNewMessageCount = 2131363909;
    public static final int tvScroll = 2131363987;
    public static final int tvSize = 2131364001;
    /**
     * tvTitle is a blank final (2131364031), while tvSize before it and tvTryAgain after it are
     * constants at 2131364001 and 2131364040.
     */
    public static final int tvTitle;
    public static final int tvTryAgain = 2131364040;
    public static final int tv_file_name = 2131364072;
    public static final int unchecked = 2131364092;
    public static final int uniform = 2131364094;
    public static final int unlabeled = 2131364095;
    public static final int up = 2131364097;
    public static final int verbose_log_controls = 2131364109;
    public static final int vertical = 2131364111;
    public static final int video_controls = 2131364115;
    public static final int video_frame = 2131364117;
    /**
     * A blank final assigned 2131364129, the last field set in the static block.
     */
    public static final int viewPager;
    public static final int view_offset_helper = 2131364140;
    public static final int viewdetails = 2131364148;
    public static final int visible = 2131364151;
    public static final int withinBounds = 2131364163;
    public static final int wrap = 2131364166;
    public static final int wrap_content = 2131364167;
    /**
     * The largest value in the class, 2131364175. It is below Integer.MAX_VALUE (2147483647) by
     * 16119472, so every id here is a positive int, and adding more than 16119472 to this one
     * wraps around to a negative number.
     */
    public static final int zero_corner_chip = 2131364175;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Runs once, when the class initializes and before any other class can read these fields.
        // Each assignment is the only one its field may receive. The assignments follow
        // declaration order, though none depends on another.
        act_content = 2131361891;
        app_bar = 2131361973;
        gphMediaView = 2131362444;
        imageContainer = 2131362485;
        imageView = 2131362486;
        imageViewOnSwipe = 2131362488;
        ivBack = 2131362533;
        ivClose = 2131362547;
        ivEdit = 2131362572;
        ivImage = 2131362594;
        ivPlay = 2131362634;
        ivRemove = 2131362656;
        ivUser = 2131362695;
        mImageView = 2131362924;
        material_target_prompt_view = 2131362964;
        playButton = 2131363142;
        progress_bar = 2131363155;
        rel_main = 2131363198;
        rlInteractionDetails = 2131363288;
        root = 2131363400;
        rvMedia = 2131363433;
        snackbar_action = 2131363569;
        snackbar_text = 2131363570;
        tvAnniversary = 2131363760;
        tvTitle = 2131364031;
        // The last assignment. Once the block completes, each of the 26 blank finals declared
        // above holds its value, and none can be reassigned.
        viewPager = 2131364129;
    }
}
