/*
 * Holds named int constants, each public static final and each between 0x7f0a0006 and 0x7f0a0950,
 * with no methods and no other state. Callers read the fields directly. Because every initializer
 * is a constant expression, the Java compiler copies each value into every class that uses it, so
 * a changed number here only reaches that code once it is recompiled. Fields are declared in
 * code-point order of their names, uppercase before lowercase and '_' after digits, and their
 * values rise strictly in that same order, so no two fields share a value.
 */
package app.drawable;

/**
 * Declared final so no subclass can add or hide names. Every member is static, so callers write
 * ViewIds.name and never need an instance.
 */
public final class ViewIds {

    /**
     * BOTTOM_END and BOTTOM_START hold the two lowest values, 0x7f0a0006 and 0x7f0a0007, because
     * uppercase names sort before every lowercase one. They are separate ints from bottom
     * (0x7f0a00d6), end (0x7f0a01d2) and start (0x7f0a0712), so a comparison against one never
     * matches another.
     */
    public static final int BOTTOM_END = 0x7f0a0006;

    public static final int BOTTOM_START = 0x7f0a0007;

    /**
     * TOP_END and TOP_START sit next to each other at 0x7f0a0037 and 0x7f0a0038. They differ from
     * top (0x7f0a0792) and from the BOTTOM_ pair, so code that switches on these ints needs a
     * separate case for each spelling.
     */
    public static final int TOP_END = 0x7f0a0037;

    public static final int TOP_START = 0x7f0a0038;

    /**
     * accessibility_action_clickable_span sits directly before the custom-action block, at
     * 0x7f0a0041, so it is one below accessibility_custom_action_0.
     */
    public static final int accessibility_action_clickable_span = 0x7f0a0041;

    /**
     * The 32 custom actions, _0 through _31, fill 0x7f0a0042 to 0x7f0a0061 with no gap (0x61 -
     * 0x42 + 1 = 32). Their values follow the text order of the names, not the number in the
     * suffix, so the id for action n cannot be found by adding n to the value of _0. For example,
     * 0x7f0a0042 + 2 gives 0x7f0a0044, which is _10. Any mapping from n to a field must list the
     * fields by name.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a0042;

    public static final int accessibility_custom_action_1 = 0x7f0a0043;

    public static final int accessibility_custom_action_10 = 0x7f0a0044;

    public static final int accessibility_custom_action_11 = 0x7f0a0045;

    public static final int accessibility_custom_action_12 = 0x7f0a0046;

    public static final int accessibility_custom_action_13 = 0x7f0a0047;

    public static final int accessibility_custom_action_14 = 0x7f0a0048;

    public static final int accessibility_custom_action_15 = 0x7f0a0049;

    public static final int accessibility_custom_action_16 = 0x7f0a004a;

    public static final int accessibility_custom_action_17 = 0x7f0a004b;

    public static final int accessibility_custom_action_18 = 0x7f0a004c;

    public static final int accessibility_custom_action_19 = 0x7f0a004d;

    /**
     * _2 is 0x7f0a004e, fourteen above _0, because _1 and the ten names _10 through _19 sort
     * between them as text. Likewise _3 follows _29 and sits at 0x7f0a0059.
     */
    public static final int accessibility_custom_action_2 = 0x7f0a004e;

    public static final int accessibility_custom_action_20 = 0x7f0a004f;

    public static final int accessibility_custom_action_21 = 0x7f0a0050;

    public static final int accessibility_custom_action_22 = 0x7f0a0051;

    public static final int accessibility_custom_action_23 = 0x7f0a0052;

    public static final int accessibility_custom_action_24 = 0x7f0a0053;

    public static final int accessibility_custom_action_25 = 0x7f0a0054;

    public static final int accessibility_custom_action_26 = 0x7f0a0055;

    public static final int accessibility_custom_action_27 = 0x7f0a0056;

    public static final int accessibility_custom_action_28 = 0x7f0a0057;

    public static final int accessibility_custom_action_29 = 0x7f0a0058;

    public static final int accessibility_custom_action_3 = 0x7f0a0059;

    public static final int accessibility_custom_action_30 = 0x7f0a005a;

    public static final int accessibility_custom_action_31 = 0x7f0a005b;

    public static final int accessibility_custom_action_4 = 0x7f0a005c;

    public static final int accessibility_custom_action_5 = 0x7f0a005d;

    public static final int accessibility_custom_action_6 = 0x7f0a005e;

    public static final int accessibility_custom_action_7 = 0x7f0a005f;

    public static final int accessibility_custom_action_8 = 0x7f0a0060;

    public static final int accessibility_custom_action_9 = 0x7f0a0061;

    /**
     * action0 comes before action_bar because the digit '0' sorts before '_'. Its value,
     * 0x7f0a0064, is therefore below every action_ field.
     */
    public static final int action0 = 0x7f0a0064;

    public static final int action_bar = 0x7f0a006c;

    public static final int action_bar_activity_content = 0x7f0a006d;

    public static final int action_bar_container = 0x7f0a006e;

    public static final int action_bar_root = 0x7f0a006f;

    public static final int action_bar_spinner = 0x7f0a0070;

    public static final int action_bar_subtitle = 0x7f0a0071;

    public static final int action_bar_title = 0x7f0a0072;

    public static final int action_container = 0x7f0a0075;

    public static final int action_context_bar = 0x7f0a0076;

    public static final int action_divider = 0x7f0a007b;

    public static final int action_image = 0x7f0a0083;

    public static final int action_menu_divider = 0x7f0a0088;

    public static final int action_menu_presenter = 0x7f0a0089;

    public static final int action_mode_bar = 0x7f0a008a;

    public static final int action_mode_bar_stub = 0x7f0a008b;

    public static final int action_mode_close_button = 0x7f0a008c;

    /**
     * action_text (0x7f0a0094) sorts before actions and actionsView because '_' comes before 's'.
     * As a result, the three related spellings hold three different values, 0x94, 0x96 and 0x97 in
     * the low byte.
     */
    public static final int action_text = 0x7f0a0094;

    public static final int actions = 0x7f0a0096;

    public static final int actionsView = 0x7f0a0097;

    public static final int activity_chooser_view_content = 0x7f0a0098;

    public static final int add = 0x7f0a009c;

    public static final int alertTitle = 0x7f0a00a8;

    public static final int always = 0x7f0a00ad;

    public static final int async = 0x7f0a00bd;

    public static final int attributionContainer = 0x7f0a00be;

    public static final int auto = 0x7f0a00c2;

    public static final int automatic = 0x7f0a00c6;

    public static final int avatarTopGuideline = 0x7f0a00c7;

    public static final int bannerImage = 0x7f0a00c9;

    public static final int blocking = 0x7f0a00d2;

    public static final int body = 0x7f0a00d3;

    public static final int bottom = 0x7f0a00d6;

    public static final int bufferingAnimation = 0x7f0a011d;

    public static final int buttonPanel = 0x7f0a0120;

    public static final int cancel_action = 0x7f0a012b;

    public static final int cancel_button = 0x7f0a012c;

    public static final int captionsButton = 0x7f0a012e;

    /**
     * center, centerCrop and centerInside are consecutive, at 0x7f0a0133 to 0x7f0a0135. Because
     * each is its own int, a test for center does not also cover the two longer names.
     */
    public static final int center = 0x7f0a0133;

    public static final int centerCrop = 0x7f0a0134;

    public static final int centerInside = 0x7f0a0135;

    public static final int channelAvatar = 0x7f0a013c;

    public static final int channelAvatarContainer = 0x7f0a013d;

    public static final int channelDescription = 0x7f0a013e;

    public static final int channelName = 0x7f0a0140;

    public static final int checkbox = 0x7f0a0143;

    public static final int checked = 0x7f0a0144;

    public static final int chip = 0x7f0a0145;

    public static final int chip_group = 0x7f0a0149;

    public static final int chronometer = 0x7f0a014b;

    public static final int clearSearchBtn = 0x7f0a0159;

    public static final int clear_text = 0x7f0a015a;

    public static final int confirm_button = 0x7f0a0168;

    public static final int container = 0x7f0a016b;

    public static final int content = 0x7f0a016c;

    public static final int contentPanel = 0x7f0a016d;

    public static final int controls = 0x7f0a0173;

    public static final int coordinator = 0x7f0a0175;

    public static final int custom = 0x7f0a017d;

    public static final int customPanel = 0x7f0a017f;

    public static final int cut = 0x7f0a0184;

    public static final int darkOverlay = 0x7f0a018a;

    public static final int date_picker_actions = 0x7f0a018d;

    public static final int decor_content_parent = 0x7f0a0192;

    public static final int default_activity_button = 0x7f0a0193;

    public static final int design_bottom_sheet = 0x7f0a0198;

    public static final int design_menu_item_action_area = 0x7f0a0199;

    public static final int design_menu_item_action_area_stub = 0x7f0a019a;

    public static final int design_menu_item_text = 0x7f0a019b;

    public static final int design_navigation_view = 0x7f0a019c;

    public static final int dialog_button = 0x7f0a019d;

    public static final int dialog_container = 0x7f0a019e;

    public static final int dropdown_menu = 0x7f0a01c3;

    public static final int dynamicTextView = 0x7f0a01c4;

    public static final int edit_query = 0x7f0a01c9;

    public static final int end = 0x7f0a01d2;

    public static final int end_padder = 0x7f0a01d6;

    public static final int errorMessage = 0x7f0a01da;

    public static final int errorView = 0x7f0a01db;

    /**
     * The 49 exo_ fields fill 0x7f0a01fa to 0x7f0a022a with no gap (0x22a - 0x1fa + 1 = 49). A new
     * exo_ name cannot be placed between them without moving the values after it.
     */
    public static final int exo_ad_overlay = 0x7f0a01fa;

    public static final int exo_artwork = 0x7f0a01fb;

    public static final int exo_audio_track = 0x7f0a01fc;

    public static final int exo_basic_controls = 0x7f0a01fd;

    public static final int exo_bottom_bar = 0x7f0a01fe;

    public static final int exo_buffering = 0x7f0a01ff;

    public static final int exo_center_controls = 0x7f0a0200;

    public static final int exo_check = 0x7f0a0201;

    public static final int exo_content_frame = 0x7f0a0202;

    public static final int exo_controller = 0x7f0a0203;

    public static final int exo_controller_placeholder = 0x7f0a0204;

    public static final int exo_controls_background = 0x7f0a0205;

    public static final int exo_duration = 0x7f0a0206;

    public static final int exo_error_message = 0x7f0a0207;

    public static final int exo_extra_controls = 0x7f0a0208;

    public static final int exo_extra_controls_scroll_view = 0x7f0a0209;

    public static final int exo_ffwd = 0x7f0a020a;

    public static final int exo_ffwd_with_amount = 0x7f0a020b;

    public static final int exo_fullscreen = 0x7f0a020c;

    public static final int exo_icon = 0x7f0a020d;

    public static final int exo_main_text = 0x7f0a020e;

    public static final int exo_minimal_controls = 0x7f0a020f;

    public static final int exo_minimal_fullscreen = 0x7f0a0210;

    public static final int exo_next = 0x7f0a0211;

    public static final int exo_overflow_hide = 0x7f0a0212;

    public static final int exo_overflow_show = 0x7f0a0213;

    public static final int exo_overlay = 0x7f0a0214;

    /**
     * exo_pause (0x7f0a0215), exo_play (0x7f0a0216) and exo_play_pause (0x7f0a0217) are three
     * distinct values. Code that accepts a combined control must therefore compare against
     * exo_play_pause itself, not against either single one.
     */
    public static final int exo_pause = 0x7f0a0215;

    public static final int exo_play = 0x7f0a0216;

    public static final int exo_play_pause = 0x7f0a0217;

    public static final int exo_playback_speed = 0x7f0a0218;

    public static final int exo_position = 0x7f0a0219;

    public static final int exo_prev = 0x7f0a021a;

    public static final int exo_progress = 0x7f0a021b;

    public static final int exo_progress_placeholder = 0x7f0a021c;

    public static final int exo_repeat_toggle = 0x7f0a021d;

    public static final int exo_rew = 0x7f0a021e;

    public static final int exo_rew_with_amount = 0x7f0a021f;

    public static final int exo_settings = 0x7f0a0220;

    public static final int exo_settings_listview = 0x7f0a0221;

    public static final int exo_shuffle = 0x7f0a0222;

    public static final int exo_shutter = 0x7f0a0223;

    public static final int exo_sub_text = 0x7f0a0224;

    /**
     * exo_subtitle (0x7f0a0225) and exo_subtitles (0x7f0a0226) differ by one letter and one in
     * value. Both also differ from subtitles and subtitlesView further down, so the spelling
     * decides which int is used.
     */
    public static final int exo_subtitle = 0x7f0a0225;

    public static final int exo_subtitles = 0x7f0a0226;

    public static final int exo_text = 0x7f0a0227;

    public static final int exo_time = 0x7f0a0228;

    public static final int exo_track_selection_view = 0x7f0a0229;

    public static final int exo_vr = 0x7f0a022a;

    public static final int expand_activities_button = 0x7f0a022b;

    public static final int expanded_menu = 0x7f0a022f;

    public static final int fade = 0x7f0a0237;

    public static final int fill = 0x7f0a023f;

    public static final int filled = 0x7f0a0242;

    /**
     * fit through fitStart run from 0x7f0a0247 to 0x7f0a024b, but fitXY is 0x7f0a024d. That means
     * the fit group is not one unbroken range, and a bounds test over it would also take in
     * 0x7f0a024c, which no field here holds.
     */
    public static final int fit = 0x7f0a0247;

    public static final int fitBottomStart = 0x7f0a0248;

    public static final int fitCenter = 0x7f0a0249;

    public static final int fitEnd = 0x7f0a024a;

    public static final int fitStart = 0x7f0a024b;

    public static final int fitXY = 0x7f0a024d;

    public static final int fixed = 0x7f0a024e;

    public static final int fixed_height = 0x7f0a024f;

    public static final int fixed_width = 0x7f0a0250;

    public static final int focusCrop = 0x7f0a025b;

    public static final int forever = 0x7f0a025e;

    public static final int forwardIcon = 0x7f0a025f;

    public static final int ghost_view = 0x7f0a0266;

    public static final int ghost_view_holder = 0x7f0a0267;

    /**
     * The 14 fields from gifBaseView to giphyHandle fill 0x7f0a0268 to 0x7f0a0275 without a gap
     * (0x275 - 0x268 + 1 = 14). giphyHandle lands at the end because "giph" sorts after "gifs".
     */
    public static final int gifBaseView = 0x7f0a0268;

    public static final int gifBaseViewOverlay = 0x7f0a0269;

    public static final int gifDragEdge = 0x7f0a026a;

    public static final int gifListOverlay = 0x7f0a026b;

    public static final int gifMediaSelector = 0x7f0a026c;

    public static final int gifRecyclerView = 0x7f0a026d;

    public static final int gifSearchBar = 0x7f0a026e;

    public static final int gifSearchBarContainer = 0x7f0a026f;

    public static final int gifSearchOverlay = 0x7f0a0270;

    public static final int gifSuggestionsPlaceholderView = 0x7f0a0271;

    public static final int gifSuggestionsView = 0x7f0a0272;

    public static final int gifView = 0x7f0a0273;

    public static final int gifsRecycler = 0x7f0a0274;

    public static final int giphyHandle = 0x7f0a0275;

    public static final int gone = 0x7f0a027b;

    /**
     * gphActionMore through gphItemTypeText fill 0x7f0a027c to 0x7f0a028b, 16 values in a row.
     * gphSearchBackButton then jumps to 0x7f0a028d, so the gph names do not form one contiguous
     * range either.
     */
    public static final int gphActionMore = 0x7f0a027c;

    public static final int gphActionRemove = 0x7f0a027d;

    public static final int gphActionViewGiphy = 0x7f0a027e;

    public static final int gphAttributionBack = 0x7f0a027f;

    public static final int gphBackArrow = 0x7f0a0280;

    public static final int gphBackText = 0x7f0a0281;

    public static final int gphChannelView = 0x7f0a0282;

    public static final int gphCopyLink = 0x7f0a0283;

    public static final int gphDynamicTextContainer = 0x7f0a0284;

    public static final int gphGifView = 0x7f0a0285;

    /**
     * The six gphItemType fields, Clip through Text, are consecutive at 0x7f0a0286 to 0x7f0a028b,
     * in alphabetical order of their suffixes rather than in any other order.
     */
    public static final int gphItemTypeClip = 0x7f0a0286;

    public static final int gphItemTypeEmoji = 0x7f0a0287;

    public static final int gphItemTypeGif = 0x7f0a0288;

    public static final int gphItemTypeRecents = 0x7f0a0289;

    public static final int gphItemTypeSticker = 0x7f0a028a;

    public static final int gphItemTypeText = 0x7f0a028b;

    public static final int gphSearchBackButton = 0x7f0a028d;

    public static final int gphSelectGifBtn = 0x7f0a028e;

    public static final int gphVideoPlayerView = 0x7f0a028f;

    public static final int group_divider = 0x7f0a0293;

    public static final int hardware = 0x7f0a0298;

    public static final int headerBackground = 0x7f0a029a;

    public static final int headerLayout = 0x7f0a029b;

    public static final int home = 0x7f0a02a1;

    public static final int horizontal = 0x7f0a02a4;

    public static final int icon = 0x7f0a02ab;

    public static final int icon_group = 0x7f0a02ae;

    public static final int image = 0x7f0a02b4;

    public static final int info = 0x7f0a02cf;

    public static final int infoButton = 0x7f0a02d0;

    public static final int initialImage = 0x7f0a02d1;

    public static final int invisible = 0x7f0a02d6;

    public static final int italic = 0x7f0a02d8;

    public static final int item_touch_helper_previous_elevation = 0x7f0a02da;

    public static final int labeled = 0x7f0a03a2;

    public static final int largeLabel = 0x7f0a03a3;

    public static final int left = 0x7f0a03b7;

    public static final int line1 = 0x7f0a03cf;

    public static final int line3 = 0x7f0a03d1;

    public static final int listMode = 0x7f0a03d6;

    public static final int list_item = 0x7f0a03d8;

    public static final int loader = 0x7f0a0461;

    public static final int loadingAnimation = 0x7f0a0462;

    public static final int lottie_layer_name = 0x7f0a0466;

    public static final int masked = 0x7f0a0486;

    public static final int media_actions = 0x7f0a04d0;

    public static final int media_controller_compat_view_tag = 0x7f0a04d2;

    public static final int message = 0x7f0a04d6;

    public static final int mini = 0x7f0a04d9;

    /**
     * The six month_ fields are consecutive, at 0x7f0a04de to 0x7f0a04e3.
     */
    public static final int month_grid = 0x7f0a04de;

    public static final int month_navigation_bar = 0x7f0a04df;

    public static final int month_navigation_fragment_toggle = 0x7f0a04e0;

    public static final int month_navigation_next = 0x7f0a04e1;

    public static final int month_navigation_previous = 0x7f0a04e2;

    public static final int month_title = 0x7f0a04e3;

    public static final int moreByYouBack = 0x7f0a04e4;

    public static final int moreByYouText = 0x7f0a04e5;

    /**
     * The mtrl_ fields form two runs: 0x7f0a04f2 to 0x7f0a04fc (11 values), then 0x7f0a04fe to
     * 0x7f0a0506 (9 values). No field here holds 0x7f0a04fd.
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f0a04f2;

    public static final int mtrl_calendar_days_of_week = 0x7f0a04f3;

    public static final int mtrl_calendar_frame = 0x7f0a04f4;

    public static final int mtrl_calendar_main_pane = 0x7f0a04f5;

    public static final int mtrl_calendar_months = 0x7f0a04f6;

    public static final int mtrl_calendar_selection_frame = 0x7f0a04f7;

    public static final int mtrl_calendar_text_input_frame = 0x7f0a04f8;

    public static final int mtrl_calendar_year_selector_frame = 0x7f0a04f9;

    public static final int mtrl_card_checked_layer_id = 0x7f0a04fa;

    public static final int mtrl_child_content_container = 0x7f0a04fb;

    public static final int mtrl_internal_children_alpha_tag = 0x7f0a04fc;

    public static final int mtrl_picker_fullscreen = 0x7f0a04fe;

    public static final int mtrl_picker_header = 0x7f0a04ff;

    public static final int mtrl_picker_header_selection_text = 0x7f0a0500;

    public static final int mtrl_picker_header_title_and_selection = 0x7f0a0501;

    public static final int mtrl_picker_header_toggle = 0x7f0a0502;

    public static final int mtrl_picker_text_input_date = 0x7f0a0503;

    public static final int mtrl_picker_text_input_range_end = 0x7f0a0504;

    public static final int mtrl_picker_text_input_range_start = 0x7f0a0505;

    public static final int mtrl_picker_title_text = 0x7f0a0506;

    public static final int multiply = 0x7f0a0509;

    public static final int navigation_header_container = 0x7f0a050d;

    public static final int never = 0x7f0a0510;

    public static final int none = 0x7f0a0518;

    public static final int normal = 0x7f0a0519;

    public static final int notification_background = 0x7f0a051d;

    public static final int notification_main_column = 0x7f0a051e;

    public static final int notification_main_column_container = 0x7f0a051f;

    /**
     * off and on are adjacent, at 0x7f0a0521 and 0x7f0a0522. off sorts first, so it has the lower
     * value.
     */
    public static final int off = 0x7f0a0521;

    public static final int on = 0x7f0a0522;

    public static final int outline = 0x7f0a0528;

    public static final int packed = 0x7f0a052c;

    public static final int parallax = 0x7f0a052f;

    public static final int parent = 0x7f0a0530;

    public static final int parentPanel = 0x7f0a0532;

    public static final int parent_matrix = 0x7f0a0534;

    public static final int password_toggle = 0x7f0a0535;

    public static final int percent = 0x7f0a053f;

    public static final int performSearchBtn = 0x7f0a0541;

    public static final int pin = 0x7f0a0545;

    /**
     * progressBar (0x7f0a0552), progress_circular, progress_horizontal and simpleProgressBar
     * (0x7f0a06cd) are four separate ints. Looking up one of them will not find a view registered
     * under another.
     */
    public static final int progressBar = 0x7f0a0552;

    public static final int progress_circular = 0x7f0a0555;

    public static final int progress_horizontal = 0x7f0a0556;

    public static final int radio = 0x7f0a0560;

    /**
     * recyclerView (0x7f0a056e) is distinct from gifRecyclerView and gifsRecycler above, even
     * though all three names mention a recycler.
     */
    public static final int recyclerView = 0x7f0a056e;

    public static final int restart = 0x7f0a0584;

    public static final int retryButton = 0x7f0a0585;

    public static final int reverse = 0x7f0a0587;

    public static final int rewindIcon = 0x7f0a058c;

    public static final int right = 0x7f0a058d;

    public static final int right_icon = 0x7f0a058f;

    public static final int right_side = 0x7f0a0590;

    public static final int rootView = 0x7f0a0649;

    public static final int rounded = 0x7f0a064b;

    public static final int save_non_transition_alpha = 0x7f0a068e;

    public static final int save_overlay_view = 0x7f0a068f;

    public static final int scale = 0x7f0a0691;

    public static final int screen = 0x7f0a0695;

    public static final int scrollIndicatorDown = 0x7f0a0697;

    public static final int scrollIndicatorUp = 0x7f0a0698;

    public static final int scrollView = 0x7f0a0699;

    public static final int scrollable = 0x7f0a069c;

    /**
     * searchBar (0x7f0a069e) and search_bar (0x7f0a06a3) differ only in case and underscore but
     * hold different values, as does gifSearchBar. Mixing up the spellings compiles fine but
     * yields a different id.
     */
    public static final int searchBar = 0x7f0a069e;

    public static final int searchInput = 0x7f0a069f;

    /**
     * The ten search_ fields from search_badge to search_voice_btn are consecutive, at 0x7f0a06a2
     * to 0x7f0a06ab. searchBar and searchInput sort before them because 'B' and 'I' come before
     * '_'.
     */
    public static final int search_badge = 0x7f0a06a2;

    public static final int search_bar = 0x7f0a06a3;

    public static final int search_button = 0x7f0a06a4;

    public static final int search_close_btn = 0x7f0a06a5;

    public static final int search_edit_frame = 0x7f0a06a6;

    public static final int search_go_btn = 0x7f0a06a7;

    public static final int search_mag_icon = 0x7f0a06a8;

    public static final int search_plate = 0x7f0a06a9;

    public static final int search_src_text = 0x7f0a06aa;

    public static final int search_voice_btn = 0x7f0a06ab;

    public static final int seekOverlay = 0x7f0a06ae;

    public static final int select_dialog_listview = 0x7f0a06b5;

    public static final int selected = 0x7f0a06b6;

    public static final int selector_item = 0x7f0a06ba;

    public static final int shortcut = 0x7f0a06c6;

    public static final int simpleProgressBar = 0x7f0a06cd;

    public static final int slide = 0x7f0a06d3;

    public static final int smallLabel = 0x7f0a06ef;

    public static final int snackbar_action = 0x7f0a06f1;

    public static final int snackbar_text = 0x7f0a06f2;

    public static final int socialContainer = 0x7f0a06f5;

    public static final int software = 0x7f0a06f6;

    public static final int soundButton = 0x7f0a06f8;

    public static final int soundButtonOff = 0x7f0a06f9;

    public static final int soundIcon = 0x7f0a06fa;

    public static final int spacer = 0x7f0a0700;

    public static final int spherical_gl_surface_view = 0x7f0a0702;

    public static final int split_action_bar = 0x7f0a0708;

    public static final int spread = 0x7f0a0709;

    public static final int spread_inside = 0x7f0a070a;

    /**
     * src_atop, src_in and src_over are consecutive, at 0x7f0a070e to 0x7f0a0710, in name order.
     */
    public static final int src_atop = 0x7f0a070e;

    public static final int src_in = 0x7f0a070f;

    public static final int src_over = 0x7f0a0710;

    public static final int start = 0x7f0a0712;

    public static final int status_bar_latest_event_content = 0x7f0a0719;

    public static final int stretch = 0x7f0a071d;

    public static final int submenuarrow = 0x7f0a071f;

    public static final int submit_area = 0x7f0a0720;

    public static final int subtitles = 0x7f0a0722;

    public static final int subtitlesView = 0x7f0a0723;

    public static final int suggestionItem = 0x7f0a0724;

    public static final int suggestionLeftImage = 0x7f0a0725;

    public static final int suggestionRightImage = 0x7f0a0726;

    public static final int suggestionText = 0x7f0a0727;

    /**
     * surfaceView (0x7f0a072a) and surface_view (0x7f0a072b) are adjacent but distinct. They are
     * also separate from texture_view, spherical_gl_surface_view and
     * video_decoder_gl_surface_view.
     */
    public static final int surfaceView = 0x7f0a072a;

    public static final int surface_view = 0x7f0a072b;

    public static final int tabMode = 0x7f0a0741;

    /**
     * The four tag_accessibility_ fields are consecutive, at 0x7f0a0743 to 0x7f0a0746. The later
     * tag_ fields sit at 0x7f0a074a, 0x7f0a074c, 0x7f0a074e and 0x7f0a074f, so the tag_ group has
     * gaps.
     */
    public static final int tag_accessibility_actions = 0x7f0a0743;

    public static final int tag_accessibility_clickable_spans = 0x7f0a0744;

    public static final int tag_accessibility_heading = 0x7f0a0745;

    public static final int tag_accessibility_pane_title = 0x7f0a0746;

    public static final int tag_screen_reader_focusable = 0x7f0a074a;

    public static final int tag_transition_group = 0x7f0a074c;

    public static final int tag_unhandled_key_event_manager = 0x7f0a074e;

    public static final int tag_unhandled_key_listeners = 0x7f0a074f;

    public static final int test_checkbox_android_button_tint = 0x7f0a0758;

    public static final int test_checkbox_app_button_tint = 0x7f0a0759;

    /**
     * The text fields sort as text, text2, textSpacer..., text_input_..., then textinput_...,
     * because '2' < 'S' < '_' < 'i'. So text_input_end_icon (0x7f0a076d) and textinput_counter
     * (0x7f0a0772) are unrelated ints despite their similar names.
     */
    public static final int text = 0x7f0a075c;

    public static final int text2 = 0x7f0a075e;

    public static final int textSpacerNoButtons = 0x7f0a0761;

    public static final int textSpacerNoTitle = 0x7f0a0762;

    public static final int text_input_end_icon = 0x7f0a076d;

    public static final int text_input_start_icon = 0x7f0a076f;

    public static final int textinput_counter = 0x7f0a0772;

    public static final int textinput_error = 0x7f0a0773;

    public static final int textinput_helper_text = 0x7f0a0774;

    public static final int texture_view = 0x7f0a0778;

    public static final int time = 0x7f0a077d;

    public static final int title = 0x7f0a0785;

    public static final int titleDividerNoCustom = 0x7f0a0786;

    public static final int titleView = 0x7f0a078b;

    public static final int title_template = 0x7f0a078c;

    public static final int top = 0x7f0a0792;

    public static final int topHandle = 0x7f0a0793;

    public static final int topPanel = 0x7f0a0795;

    public static final int touch_outside = 0x7f0a079c;

    /**
     * The five transition_ fields are consecutive, at 0x7f0a079f to 0x7f0a07a3.
     */
    public static final int transition_current_scene = 0x7f0a079f;

    public static final int transition_layout_save = 0x7f0a07a0;

    public static final int transition_position = 0x7f0a07a1;

    public static final int transition_scene_layoutid_cache = 0x7f0a07a2;

    public static final int transition_transform = 0x7f0a07a3;

    /**
     * unchecked jumps to 0x7f0a08fc, which is 0x159 (345) above transition_transform. This shows
     * that the next name in order does not get the next number. checked, at 0x7f0a0144, is its own
     * value.
     */
    public static final int unchecked = 0x7f0a08fc;

    public static final int uniform = 0x7f0a08fe;

    public static final int unlabeled = 0x7f0a08ff;

    public static final int up = 0x7f0a0901;

    public static final int userChannelGifAvatar = 0x7f0a0907;

    public static final int userName = 0x7f0a0908;

    public static final int verifiedBadge = 0x7f0a090e;

    public static final int vertical = 0x7f0a090f;

    public static final int videoControls = 0x7f0a0911;

    public static final int video_decoder_gl_surface_view = 0x7f0a0914;

    public static final int view_offset_helper = 0x7f0a092c;

    /**
     * visible (0x7f0a0937), invisible (0x7f0a02d6) and gone (0x7f0a027b) are three unrelated ints.
     * Their order by value follows their names, not any visibility ranking.
     */
    public static final int visible = 0x7f0a0937;

    public static final int websiteUrl = 0x7f0a093c;

    public static final int when_playing = 0x7f0a093f;

    public static final int wrap = 0x7f0a0946;

    public static final int wrap_content = 0x7f0a0947;

    /**
     * zoom is last in name order and holds the largest value, 0x7f0a0950. Together with BOTTOM_END
     * at 0x7f0a0006, that bounds every field here to a span of 0x94a (2378).
     */
    public static final int zoom = 0x7f0a0950;
}
