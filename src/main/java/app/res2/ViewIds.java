/*
 * Holds named int id constants, one public static final field each, listed in alphabetical name
 * order. Their values mostly rise along that order and leave gaps between runs. The adapter above
 * imports a separate ViewIds from app.resources4 rather than this class, so an import of the
 * simple name must spell out the package. Because the fields are compile-time constants, Java
 * inlines their values into each reading class, and an edited value only reaches classes that are
 * recompiled.
 */
package app.res2;

/**
 * The class is final and has only static members, so it is used through the class name and never
 * subclassed or instantiated.
 */
public final class ViewIds {
	/**
	 * accessibility_action_clickable_span and the 32 accessibility_custom_action entries below it
	 * form one unbroken run of values, 0x7f0a0041 through 0x7f0a0061.
	 */
	public static final int accessibility_action_clickable_span = 0x7f0a0041;
	public static final int accessibility_custom_action_0 = 0x7f0a0042;
	public static final int accessibility_custom_action_1 = 0x7f0a0043;
	/**
	 * _10 comes after _1 and before _2 because the names sort as text, and the values follow the
	 * listing. So _2 is 0x7f0a004e, not one above the 0x7f0a0043 of _1. A loop that adds an index
	 * to _0 would land on the wrong entries.
	 */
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
	 * action_bar through action_bar_title run consecutively from 0x7f0a006c to 0x7f0a0072. The
	 * action_ entries after that skip values, for example 0x7f0a0073 and 0x7f0a0074 before
	 * action_container.
	 */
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
	public static final int action_text = 0x7f0a0094;
	public static final int actions = 0x7f0a0096;
	public static final int activity_chooser_view_content = 0x7f0a0098;
	public static final int add = 0x7f0a009c;
	public static final int alertTitle = 0x7f0a00a8;
	public static final int async = 0x7f0a00bd;
	public static final int blocking = 0x7f0a00d2;
	public static final int body = 0x7f0a00d3;
	public static final int bottom = 0x7f0a00d6;
	public static final int bounce = 0x7f0a00e2;
	public static final int buttonPanel = 0x7f0a0120;
	public static final int checkbox = 0x7f0a0143;
	public static final int checked = 0x7f0a0144;
	public static final int chronometer = 0x7f0a014b;
	public static final int content = 0x7f0a016c;
	public static final int contentPanel = 0x7f0a016d;
	public static final int custom = 0x7f0a017d;
	public static final int customPanel = 0x7f0a017f;
	public static final int decor_content_parent = 0x7f0a0192;
	public static final int default_activity_button = 0x7f0a0193;
	public static final int dialog_button = 0x7f0a019d;
	public static final int dropdown = 0x7f0a01c2;
	public static final int edit_query = 0x7f0a01c9;
	public static final int end = 0x7f0a01d2;
	public static final int expand_activities_button = 0x7f0a022b;
	public static final int expanded_menu = 0x7f0a022f;
	public static final int fade = 0x7f0a0237;
	public static final int forever = 0x7f0a025e;
	public static final int fragment_container_view_tag = 0x7f0a0260;
	public static final int group_divider = 0x7f0a0293;
	public static final int home = 0x7f0a02a1;
	public static final int icon = 0x7f0a02ab;
	public static final int icon_frame = 0x7f0a02ad;
	public static final int icon_group = 0x7f0a02ae;
	public static final int image = 0x7f0a02b4;
	public static final int info = 0x7f0a02cf;
	public static final int italic = 0x7f0a02d8;
	public static final int item_default_text = 0x7f0a02d9;
	public static final int item_touch_helper_previous_elevation = 0x7f0a02da;
	public static final int left = 0x7f0a03b7;
	/**
	 * line1 and line3 appear without a line2. Their values, 0x7f0a03cf and 0x7f0a03d1, leave the
	 * value between them out of this table.
	 */
	public static final int line1 = 0x7f0a03cf;
	public static final int line3 = 0x7f0a03d1;
	public static final int listMode = 0x7f0a03d6;
	public static final int list_item = 0x7f0a03d8;
	public static final int message = 0x7f0a04d6;
	public static final int multiply = 0x7f0a0509;
	public static final int none = 0x7f0a0518;
	public static final int normal = 0x7f0a0519;
	public static final int notification_background = 0x7f0a051d;
	public static final int notification_main_column = 0x7f0a051e;
	public static final int notification_main_column_container = 0x7f0a051f;
	public static final int off = 0x7f0a0521;
	public static final int on = 0x7f0a0522;
	public static final int parentPanel = 0x7f0a0532;
	public static final int powerSpinner_preference = 0x7f0a054e;
	public static final int preference_title = 0x7f0a054f;
	public static final int progress_circular = 0x7f0a0555;
	public static final int progress_horizontal = 0x7f0a0556;
	public static final int radio = 0x7f0a0560;
	/**
	 * Here the listing and the values disagree: recycler_view, listed first, holds 0x7f0a0570,
	 * while recyclerView below it holds the smaller 0x7f0a056e. This is the only pair in the table
	 * where a later entry has a lower value. The two names differ only by the underscore and
	 * letter case, so they are easy to mix up.
	 */
	public static final int recycler_view = 0x7f0a0570;
	public static final int recyclerView = 0x7f0a056e;
	public static final int right = 0x7f0a058d;
	public static final int right_icon = 0x7f0a058f;
	public static final int right_side = 0x7f0a0590;
	public static final int screen = 0x7f0a0695;
	public static final int scrollIndicatorDown = 0x7f0a0697;
	public static final int scrollIndicatorUp = 0x7f0a0698;
	public static final int scrollView = 0x7f0a0699;
	/**
	 * The ten search_ entries hold consecutive values, 0x7f0a06a2 through 0x7f0a06ab.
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
	public static final int seekbar = 0x7f0a06b0;
	public static final int seekbar_value = 0x7f0a06b1;
	public static final int select_dialog_listview = 0x7f0a06b5;
	public static final int shortcut = 0x7f0a06c6;
	public static final int spacer = 0x7f0a0700;
	public static final int spinner = 0x7f0a0703;
	public static final int split_action_bar = 0x7f0a0708;
	/**
	 * src_atop, src_in and src_over hold three consecutive values, 0x7f0a070e to 0x7f0a0710. start
	 * follows at 0x7f0a0712, two above src_over.
	 */
	public static final int src_atop = 0x7f0a070e;
	public static final int src_in = 0x7f0a070f;
	public static final int src_over = 0x7f0a0710;
	public static final int start = 0x7f0a0712;
	public static final int submenuarrow = 0x7f0a071f;
	public static final int submit_area = 0x7f0a0720;
	public static final int switchWidget = 0x7f0a073d;
	public static final int tabMode = 0x7f0a0741;
	/**
	 * The tag_ entries share one range, 0x7f0a0743 to 0x7f0a074f, but skip 0x7f0a0747 to
	 * 0x7f0a0749, 0x7f0a074b and 0x7f0a074d, so they cannot be walked by incrementing.
	 */
	public static final int tag_accessibility_actions = 0x7f0a0743;
	public static final int tag_accessibility_clickable_spans = 0x7f0a0744;
	public static final int tag_accessibility_heading = 0x7f0a0745;
	public static final int tag_accessibility_pane_title = 0x7f0a0746;
	public static final int tag_screen_reader_focusable = 0x7f0a074a;
	public static final int tag_transition_group = 0x7f0a074c;
	public static final int tag_unhandled_key_event_manager = 0x7f0a074e;
	public static final int tag_unhandled_key_listeners = 0x7f0a074f;
	public static final int text = 0x7f0a075c;
	public static final int text2 = 0x7f0a075e;
	public static final int textSpacerNoButtons = 0x7f0a0761;
	public static final int textSpacerNoTitle = 0x7f0a0762;
	public static final int time = 0x7f0a077d;
	public static final int title = 0x7f0a0785;
	public static final int titleDividerNoCustom = 0x7f0a0786;
	public static final int title_template = 0x7f0a078c;
	public static final int top = 0x7f0a0792;
	public static final int topPanel = 0x7f0a0795;
	/**
	 * Values jump here from the 0x7f0a0795 of topPanel to 0x7f0a08fc, the widest gap between
	 * neighbouring entries in the table.
	 */
	public static final int unchecked = 0x7f0a08fc;
	public static final int uniform = 0x7f0a08fe;
	public static final int up = 0x7f0a0901;
	public static final int visible_removing_fragment_view_tag = 0x7f0a0938;
	/**
	 * The last entry carries the highest value, 0x7f0a0947. The lowest is the 0x7f0a0041 of
	 * accessibility_action_clickable_span.
	 */
	public static final int wrap_content = 0x7f0a0947;
}
