/*
 * Provides a flat table of named int ids, one public static final field per name, with no methods
 * and no instance state; callers read each value straight off the class by name. The first run of
 * fields is sorted by name in character-code order, so uppercase initials come first and an
 * underscore sorts after uppercase letters but before lowercase ones. Its values climb with that
 * order from 0x7f030000 to 0x7f0306ab, with some values skipped. One field in that run is a blank
 * final that the static block fills in. A second, gap-free run after the static block continues
 * from 0x7f0306ac to 0x7f0306c3, and since both runs only climb, no two fields share a value.
 */
package app.resources3;

/**
 * Declared final and without a constructor of its own, so Java supplies an implicit public
 * no-argument one, though nothing here needs an instance. Every field except
 * MaterialTapTargetPromptTheme is a constant variable, meaning static final with a literal
 * initializer, so javac copies its value into each class that reads it. Changing one of those
 * values here reaches those readers only after they are recompiled as well.
 */
public final class Attr {
  /**
   * Lowest value in the class. In decimal 0x7f030000 is 2130903040, and the highest value,
   * 0x7f0306c3 on the last field, is 2130904771. Both sit below Integer.MAX_VALUE (2147483647), so
   * every value here is a positive int. Every value also shares the same top half, 0x7f03, so any
   * two ids differ only in their low hex digits, which the gap counts in later comments use.
   */
  public static final int AniBackColor = 0x7f030000;

  public static final int AniForeColor = 0x7f030001;

  /**
   * ChannelTitleStyle, CircleSmaller and HeaderStyle take 0x7f030002 to 0x7f030004 in a row. Their
   * order follows their initials: 'C' (0x43) comes before 'H' (0x48), and "Ch" comes before "Ci"
   * because 'h' comes before 'i'.
   */
  public static final int ChannelTitleStyle = 0x7f030002;

  public static final int CircleSmaller = 0x7f030003;

  /**
   * The next value up, 0x7f030005, belongs to MaterialTapTargetPromptTheme, but that field is
   * assigned in the static block rather than here. Its declared position still keeps the name
   * order intact: 'H' < 'M' < 'T'.
   */
  public static final int HeaderStyle = 0x7f030004;

  /**
   * A blank final: it has no initializer, and the static block assigns it exactly once. Java's
   * definite-assignment rules reject the class if that assignment is removed or repeated. Because
   * its value does not come from a constant expression, javac does not copy it into other classes;
   * they read it when they run, after this class has been initialized. For the same reason it
   * cannot serve as a case label in a switch, unlike the other fields.
   */
  public static final int MaterialTapTargetPromptTheme;

  /**
   * Jumps from 0x7f030005 to 0x7f030008, so no field in this class holds 0x7f030006 or 0x7f030007.
   * TitleStyle, TitleStyleContent and TitleStyleDatePicker then take three consecutive values,
   * with the shortest name first because a prefix sorts before any longer name that starts with
   * it.
   */
  public static final int TitleStyle = 0x7f030008;

  public static final int TitleStyleContent = 0x7f030009;

  public static final int TitleStyleDatePicker = 0x7f03000a;

  /**
   * First name with a lowercase initial. In character-code order every uppercase letter (0x41 to
   * 0x5A) precedes every lowercase letter (0x61 to 0x7A), so all the capitalised names above sort
   * ahead of it. Its value, 0x7f03000b, follows TitleStyleDatePicker's 0x7f03000a with no gap.
   */
  public static final int accentColor = 0x7f03000b;

  /**
   * The eleven actionBar names run without a break from 0x7f03000c to 0x7f030016. Within them,
   * actionBarDivider sorts first because 'D' is the smallest letter after the shared "actionBar"
   * prefix.
   */
  public static final int actionBarDivider = 0x7f03000c;

  public static final int actionBarItemBackground = 0x7f03000d;

  public static final int actionBarPopupTheme = 0x7f03000e;

  public static final int actionBarSize = 0x7f03000f;

  public static final int actionBarSplitStyle = 0x7f030010;

  public static final int actionBarStyle = 0x7f030011;

  public static final int actionBarTabBarStyle = 0x7f030012;

  public static final int actionBarTabStyle = 0x7f030013;

  public static final int actionBarTabTextStyle = 0x7f030014;

  public static final int actionBarTheme = 0x7f030015;

  public static final int actionBarWidgetTheme = 0x7f030016;

  public static final int actionButtonStyle = 0x7f030017;

  public static final int actionDropDownStyle = 0x7f030018;

  public static final int actionLayout = 0x7f030019;

  public static final int actionMenuTextAppearance = 0x7f03001a;

  public static final int actionMenuTextColor = 0x7f03001b;

  /**
   * The thirteen actionMode names fill 0x7f03001c through 0x7f030028 with no gap: 0x28 − 0x1c + 1
   * = 13, which matches the count of fields.
   */
  public static final int actionModeBackground = 0x7f03001c;

  public static final int actionModeCloseButtonStyle = 0x7f03001d;

  public static final int actionModeCloseDrawable = 0x7f03001e;

  public static final int actionModeCopyDrawable = 0x7f03001f;

  public static final int actionModeCutDrawable = 0x7f030020;

  public static final int actionModeFindDrawable = 0x7f030021;

  public static final int actionModePasteDrawable = 0x7f030022;

  public static final int actionModePopupWindowStyle = 0x7f030023;

  public static final int actionModeSelectAllDrawable = 0x7f030024;

  public static final int actionModeShareDrawable = 0x7f030025;

  public static final int actionModeSplitBackground = 0x7f030026;

  public static final int actionModeStyle = 0x7f030027;

  public static final int actionModeWebSearchDrawable = 0x7f030028;

  public static final int actionOverflowButtonStyle = 0x7f030029;

  public static final int actionOverflowMenuStyle = 0x7f03002a;

  public static final int actionProviderClass = 0x7f03002b;

  public static final int actionSheetBackground = 0x7f03002c;

  public static final int actionSheetPadding = 0x7f03002d;

  public static final int actionSheetStyle = 0x7f03002e;

  public static final int actionSheetTextSize = 0x7f03002f;

  public static final int actionTextColorAlpha = 0x7f030030;

  public static final int actionViewClass = 0x7f030031;

  /**
   * Holds 0x7f030032. The next field, alertDialogButtonGroupStyle, holds 0x7f030039, so the six
   * values 0x33 to 0x38 are held by no field in this class.
   */
  public static final int activityChooserViewStyle = 0x7f030032;

  public static final int alertDialogButtonGroupStyle = 0x7f030039;

  public static final int alertDialogCenterButtons = 0x7f03003a;

  public static final int alertDialogStyle = 0x7f03003b;

  public static final int alertDialogTheme = 0x7f03003c;

  /**
   * Follows alertDialogTheme at 0x7f03003c, which leaves the five values 0x3d to 0x41 unassigned
   * here. allowStacking, alpha, alphabeticModifiers and altSrc then take 0x42 to 0x45 in a row.
   */
  public static final int allowStacking = 0x7f030042;

  public static final int alpha = 0x7f030043;

  public static final int alphabeticModifiers = 0x7f030044;

  public static final int altSrc = 0x7f030045;

  /**
   * A gap of six lies before this field, since altSrc holds 0x45 and this field holds 0x4c.
   * animateType sorts before animationMode because 'e' (0x65) is smaller than 'i' (0x69) at the
   * first differing position.
   */
  public static final int animateType = 0x7f03004c;

  public static final int animationMode = 0x7f03004d;

  public static final int appBarLayoutStyle = 0x7f03004f;

  public static final int applyMotionScene = 0x7f030050;

  public static final int arcMode = 0x7f030051;

  public static final int arrowHeadLength = 0x7f030052;

  public static final int arrowShaftLength = 0x7f030053;

  /**
   * Follows arrowShaftLength at 0x7f030053, leaving eight values (0x54 to 0x5b) unassigned. The
   * four "at" fields then run 0x5c to 0x5f, and attributeName follows at 0x60 because 't' sorts
   * after every capital that begins the suffixes of the "at" names.
   */
  public static final int atBackground = 0x7f03005c;

  public static final int atColor = 0x7f03005d;

  public static final int atFont = 0x7f03005e;

  public static final int atSize = 0x7f03005f;

  public static final int attributeName = 0x7f030060;

  public static final int autoCompleteTextViewStyle = 0x7f030063;

  public static final int autoSizeMaxTextSize = 0x7f030067;

  public static final int autoSizeMinTextSize = 0x7f030068;

  public static final int autoSizePresetSizes = 0x7f030069;

  public static final int autoSizeStepGranularity = 0x7f03006a;

  public static final int autoSizeTextType = 0x7f03006b;

  public static final int autoTransition = 0x7f03006c;

  /**
   * Holds 0x7f03006e, one past the 0x7f03006c of autoTransition, so 0x6d is unassigned.
   * "autoTransition" sorts before "av_border_color" because their second characters are 'u' (0x75)
   * and 'v' (0x76), so the underscore never enters the comparison.
   */
  public static final int av_border_color = 0x7f03006e;

  public static final int av_border_width = 0x7f03006f;

  public static final int av_text_size_percentage = 0x7f030070;

  public static final int avatar_shape = 0x7f030071;

  /**
   * backColor (0x72) sorts before background (0x73) because 'C' (0x43) is smaller than 'g' (0x67).
   * For the same reason background sorts before backgroundColor, since a name sorts ahead of any
   * longer name that extends it.
   */
  public static final int backColor = 0x7f030072;

  public static final int background = 0x7f030073;

  public static final int backgroundColor = 0x7f030074;

  public static final int backgroundInsetBottom = 0x7f030076;

  public static final int backgroundInsetEnd = 0x7f030077;

  public static final int backgroundInsetStart = 0x7f030078;

  public static final int backgroundInsetTop = 0x7f030079;

  public static final int backgroundOverlayColorAlpha = 0x7f03007a;

  public static final int backgroundSplit = 0x7f03007b;

  public static final int backgroundStacked = 0x7f03007c;

  public static final int backgroundTint = 0x7f03007d;

  public static final int backgroundTintMode = 0x7f03007e;

  public static final int badgeGravity = 0x7f030081;

  public static final int badgeStyle = 0x7f030082;

  public static final int badgeTextColor = 0x7f030083;

  public static final int barLength = 0x7f030084;

  /**
   * barLength (0x84) sorts ahead of bar_color even though both start with "bar": 'L' is 0x4C and
   * '_' is 0x5F. bar_text_color then jumps to 0x88, leaving 0x86 and 0x87 unassigned between these
   * two fields.
   */
  public static final int bar_color = 0x7f030085;

  public static final int bar_text_color = 0x7f030088;

  public static final int barrierAllowsGoneWidgets = 0x7f030089;

  public static final int barrierDirection = 0x7f03008a;

  public static final int barrierMargin = 0x7f03008b;

  /**
   * The eleven behavior_ names run 0x7f03008c to 0x7f030096 with no gap. The underscore does not
   * affect their order among themselves, because every one shares the "behavior_" prefix and the
   * comparison starts after it.
   */
  public static final int behavior_autoHide = 0x7f03008c;

  public static final int behavior_autoShrink = 0x7f03008d;

  public static final int behavior_draggable = 0x7f03008e;

  public static final int behavior_expandedOffset = 0x7f03008f;

  public static final int behavior_fitToContents = 0x7f030090;

  public static final int behavior_halfExpandedRatio = 0x7f030091;

  public static final int behavior_hideable = 0x7f030092;

  public static final int behavior_overlapTop = 0x7f030093;

  public static final int behavior_peekHeight = 0x7f030094;

  public static final int behavior_saveFlags = 0x7f030095;

  public static final int behavior_skipCollapsed = 0x7f030096;

  /**
   * Holds 0x7f030098, one past behavior_skipCollapsed's 0x96 plus one skipped value, 0x97. boldAt
   * precedes boldHashTag because 'A' (0x41) is smaller than 'H' (0x48).
   */
  public static final int boldAt = 0x7f030098;

  public static final int boldHashTag = 0x7f030099;

  public static final int border = 0x7f03009a;

  /**
   * Holds 0x9d, two values above border's 0x9a, and borderlessButtonStyle follows at 0xa0, also
   * after a gap of two. borderWidth sorts before borderlessButtonStyle because the uppercase 'W'
   * (0x57) is smaller than the lowercase 'l' (0x6c).
   */
  public static final int borderWidth = 0x7f03009d;

  public static final int borderlessButtonStyle = 0x7f0300a0;

  public static final int bottomAppBarStyle = 0x7f0300a1;

  public static final int bottomEdgeSwipeOffset = 0x7f0300a2;

  public static final int bottomNavigationStyle = 0x7f0300a3;

  public static final int bottomSheetDialogTheme = 0x7f0300a4;

  public static final int bottomSheetStyle = 0x7f0300a5;

  /**
   * The eleven box names fill 0x7f0300a6 to 0x7f0300b0 without a gap. Among the corner-radius
   * fields, "Bottom" sorts before "Top", and "End" sorts before "Start" within each.
   */
  public static final int boxBackgroundColor = 0x7f0300a6;

  public static final int boxBackgroundMode = 0x7f0300a7;

  public static final int boxCollapsedPaddingTop = 0x7f0300a8;

  public static final int boxCornerRadiusBottomEnd = 0x7f0300a9;

  public static final int boxCornerRadiusBottomStart = 0x7f0300aa;

  public static final int boxCornerRadiusTopEnd = 0x7f0300ab;

  public static final int boxCornerRadiusTopStart = 0x7f0300ac;

  public static final int boxStrokeColor = 0x7f0300ad;

  public static final int boxStrokeErrorColor = 0x7f0300ae;

  public static final int boxStrokeWidth = 0x7f0300af;

  public static final int boxStrokeWidthFocused = 0x7f0300b0;

  public static final int brightness = 0x7f0300b1;

  public static final int bubble_color = 0x7f0300b2;

  public static final int bubble_text_color = 0x7f0300b3;

  public static final int buttonBarButtonStyle = 0x7f0300b5;

  public static final int buttonBarNegativeButtonStyle = 0x7f0300b6;

  public static final int buttonBarNeutralButtonStyle = 0x7f0300b7;

  public static final int buttonBarPositiveButtonStyle = 0x7f0300b8;

  public static final int buttonBarStyle = 0x7f0300b9;

  public static final int buttonCompat = 0x7f0300ba;

  public static final int buttonGravity = 0x7f0300bb;

  public static final int buttonIconDimen = 0x7f0300bc;

  public static final int buttonPanelSideLayout = 0x7f0300bd;

  public static final int buttonStyle = 0x7f0300bf;

  public static final int buttonStyleSmall = 0x7f0300c0;

  public static final int buttonTint = 0x7f0300c1;

  public static final int buttonTintMode = 0x7f0300c2;

  /**
   * Jumps from buttonTintMode's 0x7f0300c2 to 0x7f0300cb, so the eight values 0xc3 to 0xca belong
   * to no field here.
   */
  public static final int cancelButtonBackground = 0x7f0300cb;

  public static final int cancelButtonMarginTop = 0x7f0300cc;

  public static final int cancelButtonTextColor = 0x7f0300cd;

  /**
   * The eight card names run 0x7f0300ce to 0x7f0300d5 in order with no gap. cardViewStyle ends the
   * run at 0xd5.
   */
  public static final int cardBackgroundColor = 0x7f0300ce;

  public static final int cardCornerRadius = 0x7f0300cf;

  public static final int cardElevation = 0x7f0300d0;

  public static final int cardForegroundColor = 0x7f0300d1;

  public static final int cardMaxElevation = 0x7f0300d2;

  public static final int cardPreventCornerOverlap = 0x7f0300d3;

  public static final int cardUseCompatPadding = 0x7f0300d4;

  public static final int cardViewStyle = 0x7f0300d5;

  /**
   * The value climbs from cardViewStyle's 0xd5 to 0xe1 here, so eleven values (0xd6 to 0xe0) are
   * held by no field in this class. channelMaxWidthPercentage follows at 0xe2, and then
   * checkboxStyle at 0xe4 after one more skipped value.
   */
  public static final int chainUseRtl = 0x7f0300e1;

  public static final int channelMaxWidthPercentage = 0x7f0300e2;

  public static final int checkboxStyle = 0x7f0300e4;

  public static final int checkedButton = 0x7f0300e5;

  public static final int checkedChip = 0x7f0300e6;

  public static final int checkedIcon = 0x7f0300e7;

  public static final int checkedIconEnabled = 0x7f0300e8;

  public static final int checkedIconMargin = 0x7f0300e9;

  public static final int checkedIconSize = 0x7f0300ea;

  public static final int checkedIconTint = 0x7f0300eb;

  public static final int checkedIconVisible = 0x7f0300ec;

  public static final int checkedTextViewStyle = 0x7f0300ed;

  /**
   * The twenty chip names fill 0x7f0300ef to 0x7f030102 without a break: 0x102 − 0xef + 1 = 0x14 =
   * 20. chipGroupStyle sits between chipEndPadding and chipIcon because 'G' lies between 'E' and
   * 'I'.
   */
  public static final int chipBackgroundColor = 0x7f0300ef;

  public static final int chipCornerRadius = 0x7f0300f0;

  public static final int chipEndPadding = 0x7f0300f1;

  public static final int chipGroupStyle = 0x7f0300f2;

  public static final int chipIcon = 0x7f0300f3;

  public static final int chipIconEnabled = 0x7f0300f4;

  public static final int chipIconSize = 0x7f0300f5;

  public static final int chipIconTint = 0x7f0300f6;

  public static final int chipIconVisible = 0x7f0300f7;

  public static final int chipMinHeight = 0x7f0300f8;

  public static final int chipMinTouchTargetSize = 0x7f0300f9;

  public static final int chipSpacing = 0x7f0300fa;

  public static final int chipSpacingHorizontal = 0x7f0300fb;

  public static final int chipSpacingVertical = 0x7f0300fc;

  public static final int chipStandaloneStyle = 0x7f0300fd;

  public static final int chipStartPadding = 0x7f0300fe;

  public static final int chipStrokeColor = 0x7f0300ff;

  public static final int chipStrokeWidth = 0x7f030100;

  public static final int chipStyle = 0x7f030101;

  public static final int chipSurfaceColor = 0x7f030102;

  /**
   * circleBroken takes 0x103 and circleRadius takes 0x105, so 0x104 is unassigned.
   * circularProgressIndicatorStyle follows at 0x106 because "circu" sorts after "circl".
   */
  public static final int circleBroken = 0x7f030103;

  public static final int circleRadius = 0x7f030105;

  public static final int circularProgressIndicatorStyle = 0x7f030106;

  /**
   * civ_ names come after circularProgressIndicatorStyle because the third characters are 'r'
   * (0x72) and 'v' (0x76), so the comparison never reaches the underscore. The five values 0x107
   * to 0x10b lie between the two fields and are held by none.
   */
  public static final int civ_border = 0x7f03010c;

  public static final int civ_border_color = 0x7f03010d;

  public static final int civ_border_width = 0x7f03010e;

  public static final int civ_shadow = 0x7f03010f;

  public static final int civ_shadow_color = 0x7f030110;

  public static final int civ_shadow_radius = 0x7f030111;

  /**
   * Holds 0x114 after civ_shadow_radius at 0x111, leaving 0x112 and 0x113 unassigned. clickToClose
   * and clickToOpne then follow at 0x115 and 0x116. Those two names are ordered by their ninth
   * characters, 'C' and 'O'.
   */
  public static final int clickAction = 0x7f030114;

  public static final int clickToClose = 0x7f030115;

  public static final int clickToOpne = 0x7f030116;

  public static final int clockFaceBackgroundColor = 0x7f030118;

  public static final int clockHandColor = 0x7f030119;

  public static final int clockIcon = 0x7f03011a;

  public static final int clockNumberTextColor = 0x7f03011b;

  public static final int closeIcon = 0x7f03011c;

  public static final int closeIconEnabled = 0x7f03011d;

  public static final int closeIconEndPadding = 0x7f03011e;

  public static final int closeIconSize = 0x7f03011f;

  public static final int closeIconStartPadding = 0x7f030120;

  public static final int closeIconTint = 0x7f030121;

  public static final int closeIconVisible = 0x7f030122;

  public static final int closeItemLayout = 0x7f030123;

  public static final int collapseContentDescription = 0x7f030124;

  public static final int collapseIcon = 0x7f030126;

  public static final int collapsedSize = 0x7f030127;

  public static final int collapsedTitleGravity = 0x7f030128;

  public static final int collapsedTitleTextAppearance = 0x7f030129;

  public static final int collapsingToolbarLayoutStyle = 0x7f03012a;

  /**
   * color at 0x12b heads a block of colorX names that runs to colorSwitchThumbNormal at 0x142. The
   * only break in that block is 0x13e, between colorPrimaryVariant (0x13d) and colorSecondary
   * (0x13f).
   */
  public static final int color = 0x7f03012b;

  public static final int colorAccent = 0x7f03012c;

  public static final int colorBackgroundFloating = 0x7f03012d;

  public static final int colorButtonNormal = 0x7f03012e;

  public static final int colorClickableText = 0x7f03012f;

  public static final int colorControlActivated = 0x7f030130;

  public static final int colorControlHighlight = 0x7f030131;

  public static final int colorControlNormal = 0x7f030132;

  public static final int colorError = 0x7f030133;

  public static final int colorOnBackground = 0x7f030134;

  public static final int colorOnError = 0x7f030135;

  public static final int colorOnPrimary = 0x7f030136;

  public static final int colorOnPrimarySurface = 0x7f030137;

  public static final int colorOnSecondary = 0x7f030138;

  public static final int colorOnSurface = 0x7f030139;

  public static final int colorPrimary = 0x7f03013a;

  public static final int colorPrimaryDark = 0x7f03013b;

  public static final int colorPrimarySurface = 0x7f03013c;

  public static final int colorPrimaryVariant = 0x7f03013d;

  public static final int colorSecondary = 0x7f03013f;

  public static final int colorSecondaryVariant = 0x7f030140;

  public static final int colorSurface = 0x7f030141;

  public static final int colorSwitchThumbNormal = 0x7f030142;

  /**
   * colored (0x143) sorts after colorSwitchThumbNormal because the first differing character is
   * the uppercase 'S' (0x53) against the lowercase 'e' (0x65). That is why colored, coloredActive
   * and coloredInactive sit after every camel-cased colorX field rather than next to color.
   */
  public static final int colored = 0x7f030143;

  public static final int coloredActive = 0x7f030144;

  public static final int coloredInactive = 0x7f030145;

  public static final int commitIcon = 0x7f030146;

  public static final int constraintSet = 0x7f030148;

  public static final int constraintSetEnd = 0x7f030149;

  public static final int constraintSetStart = 0x7f03014a;

  /**
   * constraint_referenced_ids (0x14b) and constraints (0x14d) share "constraint" and then differ
   * by '_' (0x5F) against 's' (0x73), so the underscore name comes first. 0x14c lies between them
   * and is held by no field here.
   */
  public static final int constraint_referenced_ids = 0x7f03014b;

  public static final int constraints = 0x7f03014d;

  public static final int content = 0x7f03014e;

  public static final int contentDescription = 0x7f03014f;

  public static final int contentInsetEnd = 0x7f030150;

  public static final int contentInsetEndWithActions = 0x7f030151;

  public static final int contentInsetLeft = 0x7f030152;

  public static final int contentInsetRight = 0x7f030153;

  public static final int contentInsetStart = 0x7f030154;

  public static final int contentInsetStartWithNavigation = 0x7f030155;

  public static final int contentPadding = 0x7f030156;

  public static final int contentPaddingBottom = 0x7f030157;

  public static final int contentPaddingEnd = 0x7f030158;

  public static final int contentPaddingLeft = 0x7f030159;

  public static final int contentPaddingRight = 0x7f03015a;

  public static final int contentPaddingStart = 0x7f03015b;

  public static final int contentPaddingTop = 0x7f03015c;

  public static final int contentScrim = 0x7f03015d;

  public static final int contrast = 0x7f03015e;

  public static final int controlBackground = 0x7f03015f;

  public static final int coordinatorLayoutStyle = 0x7f030161;

  public static final int cornerFamily = 0x7f030162;

  public static final int cornerFamilyBottomLeft = 0x7f030163;

  public static final int cornerFamilyBottomRight = 0x7f030164;

  public static final int cornerFamilyTopLeft = 0x7f030165;

  public static final int cornerFamilyTopRight = 0x7f030166;

  /**
   * cornerRadius (0x167) and corner_radius (0x16d) are separate fields with separate values, six
   * apart. A reader that picks the wrong spelling gets a different id, not an error.
   */
  public static final int cornerRadius = 0x7f030167;

  public static final int cornerSize = 0x7f030168;

  public static final int cornerSizeBottomLeft = 0x7f030169;

  public static final int cornerSizeBottomRight = 0x7f03016a;

  public static final int cornerSizeTopLeft = 0x7f03016b;

  public static final int cornerSizeTopRight = 0x7f03016c;

  /**
   * Sorts after cornerSizeTopRight because, after the shared "corner", 'S' (0x53) is smaller than
   * '_' (0x5F). The underscore form therefore follows all the camel-cased corner fields.
   */
  public static final int corner_radius = 0x7f03016d;

  public static final int counterEnabled = 0x7f03016e;

  public static final int counterMaxLength = 0x7f03016f;

  public static final int counterOverflowTextAppearance = 0x7f030170;

  public static final int counterOverflowTextColor = 0x7f030171;

  public static final int counterTextAppearance = 0x7f030172;

  public static final int counterTextColor = 0x7f030173;

  /**
   * The largest step counted here: counterTextColor holds 0x173 and this field holds 0x198. That
   * leaves 0x198 − 0x173 − 1 = 36 values, 0x174 to 0x197, held by no field in this class.
   */
  public static final int crossfade = 0x7f030198;

  public static final int currentProgress = 0x7f030199;

  public static final int currentState = 0x7f03019a;

  public static final int curveFit = 0x7f03019b;

  public static final int customBoolean = 0x7f03019c;

  public static final int customColorDrawableValue = 0x7f03019d;

  public static final int customColorValue = 0x7f03019e;

  public static final int customDimension = 0x7f03019f;

  public static final int customFloatValue = 0x7f0301a0;

  public static final int customIntegerValue = 0x7f0301a1;

  public static final int customNavigationLayout = 0x7f0301a2;

  public static final int customPixelDimension = 0x7f0301a3;

  public static final int customStringValue = 0x7f0301a5;

  /**
   * Follows customStringValue at 0x1a5, so eleven values (0x1a6 to 0x1b0) are unassigned.
   * customStringValue itself skips 0x1a4 after customPixelDimension.
   */
  public static final int dampingRatio = 0x7f0301b1;

  public static final int dayInvalidStyle = 0x7f0301b2;

  public static final int daySelectedStyle = 0x7f0301b3;

  public static final int dayStyle = 0x7f0301b4;

  public static final int dayTodayStyle = 0x7f0301b5;

  public static final int defaultDuration = 0x7f0301b7;

  public static final int defaultQueryHint = 0x7f0301b8;

  public static final int defaultState = 0x7f0301b9;

  public static final int defaultTabPosition = 0x7f0301ba;

  /**
   * Holds 0x1bf. defaultTabPosition holds 0x1ba, so the four values 0x1bb to 0x1be are unassigned.
   */
  public static final int deltaPolarAngle = 0x7f0301bf;

  public static final int deltaPolarRadius = 0x7f0301c0;

  public static final int deriveConstraintsFrom = 0x7f0301c2;

  public static final int details = 0x7f0301c3;

  public static final int dialogCornerRadius = 0x7f0301c4;

  public static final int dialogPreferredPadding = 0x7f0301c9;

  public static final int dialogTheme = 0x7f0301ca;

  public static final int disableColor = 0x7f0301ce;

  public static final int disappearedScale = 0x7f0301d0;

  public static final int displayOptions = 0x7f0301d1;

  /**
   * divider (0x1d2) is followed by dividerHorizontal at 0x1d8, which leaves five values
   * unassigned. dividerPadding and dividerVertical follow at 0x1d9 and 0x1dd.
   */
  public static final int divider = 0x7f0301d2;

  public static final int dividerHorizontal = 0x7f0301d8;

  public static final int dividerPadding = 0x7f0301d9;

  public static final int dividerVertical = 0x7f0301dd;

  /**
   * The dot names run from 0x1e1 to 0x1eb. dotColor, dotCount, dotRadius and dotSeparation sort
   * before every dots field because 's' (0x73) is greater than each of 'C', 'R' and 'S', which
   * follow "dot" in those four names.
   */
  public static final int dotColor = 0x7f0301e1;

  public static final int dotCount = 0x7f0301e2;

  public static final int dotRadius = 0x7f0301e3;

  public static final int dotSeparation = 0x7f0301e4;

  public static final int dotsColor = 0x7f0301e5;

  public static final int dotsCornerRadius = 0x7f0301e6;

  public static final int dotsSize = 0x7f0301e7;

  public static final int dotsSpacing = 0x7f0301e8;

  public static final int dotsStrokeColor = 0x7f0301e9;

  public static final int dotsStrokeWidth = 0x7f0301ea;

  public static final int dotsWidthFactor = 0x7f0301eb;

  public static final int dragDirection = 0x7f0301ee;

  public static final int dragScale = 0x7f0301ef;

  public static final int dragThreshold = 0x7f0301f0;

  /**
   * drag_edge (0x1f1) follows dragDirection, dragScale and dragThreshold because '_' (0x5F) is
   * greater than the capitals 'D', 'S' and 'T' that follow "drag" in those names.
   */
  public static final int drag_edge = 0x7f0301f1;

  public static final int drawPath = 0x7f0301f2;

  public static final int drawableBottomCompat = 0x7f0301f3;

  public static final int drawableEndCompat = 0x7f0301f4;

  public static final int drawableLeftCompat = 0x7f0301f5;

  public static final int drawableRightCompat = 0x7f0301f6;

  public static final int drawableSize = 0x7f0301f7;

  public static final int drawableStartCompat = 0x7f0301f8;

  public static final int drawableTint = 0x7f0301f9;

  public static final int drawableTintMode = 0x7f0301fa;

  public static final int drawableTopCompat = 0x7f0301fb;

  public static final int drawerArrowStyle = 0x7f0301fc;

  /**
   * Seven values (0x1fd to 0x203) lie between drawerArrowStyle and this field.
   * dropDownListViewStyle (0x204) precedes dropdownListPreferredItemHeight (0x205) only because
   * uppercase 'D' (0x44) sorts before lowercase 'd' (0x64). The two are distinct fields despite
   * their near-identical spelling.
   */
  public static final int dropDownListViewStyle = 0x7f030204;

  public static final int dropdownListPreferredItemHeight = 0x7f030205;

  public static final int duration = 0x7f030209;

  public static final int editTextBackground = 0x7f03020a;

  public static final int editTextColor = 0x7f03020b;

  public static final int editTextStyle = 0x7f03020d;

  public static final int elevation = 0x7f03020e;

  public static final int elevationOverlayColor = 0x7f03020f;

  public static final int elevationOverlayEnabled = 0x7f030210;

  public static final int endIconCheckable = 0x7f030215;

  public static final int endIconContentDescription = 0x7f030216;

  public static final int endIconDrawable = 0x7f030217;

  public static final int endIconMode = 0x7f030218;

  public static final int endIconTint = 0x7f030219;

  public static final int endIconTintMode = 0x7f03021a;

  /**
   * end_color, end_progress and end_text (0x21b to 0x21d) come after the endIcon fields because
   * '_' (0x5F) sorts above the capital 'I' that follows "end" in those names.
   */
  public static final int end_color = 0x7f03021b;

  public static final int end_progress = 0x7f03021c;

  public static final int end_text = 0x7f03021d;

  public static final int enforceMaterialTheme = 0x7f03021e;

  public static final int enforceTextAppearance = 0x7f03021f;

  public static final int ensureMinTouchTargetSize = 0x7f030220;

  public static final int errorContentDescription = 0x7f030223;

  public static final int errorEnabled = 0x7f030224;

  public static final int errorIconDrawable = 0x7f030225;

  public static final int errorIconTint = 0x7f030226;

  public static final int errorIconTintMode = 0x7f030227;

  public static final int errorTextAppearance = 0x7f030228;

  public static final int errorTextColor = 0x7f030229;

  public static final int exampleColor = 0x7f03022a;

  public static final int exampleDimension = 0x7f03022b;

  public static final int exampleDrawable = 0x7f03022c;

  public static final int exampleString = 0x7f03022d;

  public static final int expandActivityOverflowButtonDrawable = 0x7f03022e;

  /**
   * Holds 0x233, while expandActivityOverflowButtonDrawable holds 0x22e, so four values are
   * unassigned. expanded comes after it because, after "expand", 'A' (0x41) sorts before 'e'
   * (0x65).
   */
  public static final int expanded = 0x7f030233;

  public static final int expandedHintEnabled = 0x7f030234;

  public static final int expandedTitleGravity = 0x7f030235;

  public static final int expandedTitleMargin = 0x7f030236;

  public static final int expandedTitleMarginBottom = 0x7f030237;

  public static final int expandedTitleMarginEnd = 0x7f030238;

  public static final int expandedTitleMarginStart = 0x7f030239;

  public static final int expandedTitleMarginTop = 0x7f03023a;

  public static final int expandedTitleTextAppearance = 0x7f03023b;

  public static final int extendMotionSpec = 0x7f03023c;

  public static final int extendedFloatingActionButtonStyle = 0x7f03023d;

  public static final int fabAlignmentMode = 0x7f03023e;

  public static final int fabAnimationMode = 0x7f03023f;

  public static final int fabCradleMargin = 0x7f030240;

  public static final int fabCradleRoundedCornerRadius = 0x7f030241;

  public static final int fabCradleVerticalOffset = 0x7f030242;

  public static final int fabCustomSize = 0x7f030243;

  public static final int fabSize = 0x7f030244;

  public static final int fadingDotCount = 0x7f030249;

  public static final int fastScrollEnabled = 0x7f03024c;

  public static final int fastScrollHorizontalThumbDrawable = 0x7f03024d;

  public static final int fastScrollHorizontalTrackDrawable = 0x7f03024e;

  public static final int fastScrollVerticalThumbDrawable = 0x7f03024f;

  public static final int fastScrollVerticalTrackDrawable = 0x7f030250;

  /**
   * Follows fastScrollVerticalTrackDrawable at 0x250, leaving six values (0x251 to 0x256)
   * unassigned. The four final fields then take 0x257 to 0x25a in a row.
   */
  public static final int finalHeight = 0x7f030257;

  public static final int finalToolbarHeight = 0x7f030258;

  public static final int finalXPosition = 0x7f030259;

  public static final int finalYPosition = 0x7f03025a;

  public static final int firstBaselineToTopHeight = 0x7f03025b;

  public static final int floatingActionButtonStyle = 0x7f03025e;

  /**
   * The nineteen flow_ names fill 0x25f to 0x271 without a break: 0x271 − 0x25f + 1 = 0x13 = 19.
   * Names with "first" sort before "horizontal", which sorts before "last", then "max", "padding",
   * "vertical" and "wrap".
   */
  public static final int flow_firstHorizontalBias = 0x7f03025f;

  public static final int flow_firstHorizontalStyle = 0x7f030260;

  public static final int flow_firstVerticalBias = 0x7f030261;

  public static final int flow_firstVerticalStyle = 0x7f030262;

  public static final int flow_horizontalAlign = 0x7f030263;

  public static final int flow_horizontalBias = 0x7f030264;

  public static final int flow_horizontalGap = 0x7f030265;

  public static final int flow_horizontalStyle = 0x7f030266;

  public static final int flow_lastHorizontalBias = 0x7f030267;

  public static final int flow_lastHorizontalStyle = 0x7f030268;

  public static final int flow_lastVerticalBias = 0x7f030269;

  public static final int flow_lastVerticalStyle = 0x7f03026a;

  public static final int flow_maxElementsWrap = 0x7f03026b;

  public static final int flow_padding = 0x7f03026c;

  public static final int flow_verticalAlign = 0x7f03026d;

  public static final int flow_verticalBias = 0x7f03026e;

  public static final int flow_verticalGap = 0x7f03026f;

  public static final int flow_verticalStyle = 0x7f030270;

  public static final int flow_wrapMode = 0x7f030271;

  /**
   * font at 0x272 is followed by the fontX fields up to fontWeight at 0x27e. The only skipped
   * value is 0x27b, between fontProviderQuery and fontStyle.
   */
  public static final int font = 0x7f030272;

  public static final int fontFamily = 0x7f030273;

  public static final int fontName = 0x7f030274;

  public static final int fontProviderAuthority = 0x7f030275;

  public static final int fontProviderCerts = 0x7f030276;

  public static final int fontProviderFetchStrategy = 0x7f030277;

  public static final int fontProviderFetchTimeout = 0x7f030278;

  public static final int fontProviderPackage = 0x7f030279;

  public static final int fontProviderQuery = 0x7f03027a;

  public static final int fontStyle = 0x7f03027c;

  public static final int fontVariationSettings = 0x7f03027d;

  public static final int fontWeight = 0x7f03027e;

  public static final int foregroundInsidePadding = 0x7f030285;

  public static final int framePosition = 0x7f030287;

  public static final int gapBetweenBars = 0x7f030289;

  public static final int gestureInsetBottomIgnored = 0x7f03028b;

  public static final int goIcon = 0x7f03028d;

  /**
   * The value climbs from goIcon's 0x28d to 0x29d here, so fifteen values (0x28e to 0x29c) are
   * held by no field in this class.
   */
  public static final int haloColor = 0x7f03029d;

  public static final int haloRadius = 0x7f03029e;

  /**
   * hashTagColor, hashTagFont and hashTagSize (0x29f to 0x2a1) precede hashtagEnabled (0x2a2)
   * because uppercase 'T' sorts before lowercase 't'. hastTagBackground (0x2a3) comes last because
   * its fourth character, 't', is greater than 'h'.
   */
  public static final int hashTagColor = 0x7f03029f;

  public static final int hashTagFont = 0x7f0302a0;

  public static final int hashTagSize = 0x7f0302a1;

  public static final int hashtagEnabled = 0x7f0302a2;

  public static final int hastTagBackground = 0x7f0302a3;

  public static final int headerLayout = 0x7f0302a4;

  public static final int height = 0x7f0302a5;

  public static final int helperText = 0x7f0302a6;

  public static final int helperTextEnabled = 0x7f0302a7;

  public static final int helperTextTextAppearance = 0x7f0302a8;

  public static final int helperTextTextColor = 0x7f0302a9;

  public static final int hideAnimationBehavior = 0x7f0302aa;

  public static final int hideMotionSpec = 0x7f0302ab;

  public static final int hideOnContentScroll = 0x7f0302ac;

  public static final int hideOnScroll = 0x7f0302ad;

  /**
   * hideOnScroll holds 0x2ad and this field holds 0x2b1, so three values are unassigned. The four
   * hint fields then run to 0x2b4 without a gap.
   */
  public static final int hintAnimationEnabled = 0x7f0302b1;

  public static final int hintEnabled = 0x7f0302b2;

  public static final int hintTextAppearance = 0x7f0302b3;

  public static final int hintTextColor = 0x7f0302b4;

  public static final int homeAsUpIndicator = 0x7f0302b5;

  public static final int homeLayout = 0x7f0302b6;

  public static final int horizontalOffset = 0x7f0302b7;

  public static final int hoveredFocusedTranslationZ = 0x7f0302b8;

  public static final int icon = 0x7f0302b9;

  public static final int iconColor = 0x7f0302ba;

  public static final int iconEndPadding = 0x7f0302bb;

  public static final int iconGravity = 0x7f0302bc;

  public static final int iconPadding = 0x7f0302bd;

  public static final int iconSelectedColor = 0x7f0302be;

  public static final int iconSize = 0x7f0302bf;

  public static final int iconStartPadding = 0x7f0302c1;

  public static final int iconTint = 0x7f0302c2;

  public static final int iconTintMode = 0x7f0302c3;

  /**
   * Sorts after iconTintMode (0x2c3) because after "icon" the lowercase 'i' (0x69) is greater than
   * every capital that begins the other icon suffixes. One value, 0x2c4, is unassigned between
   * them, and four more (0x2c6 to 0x2c9) follow before imageButtonStyle.
   */
  public static final int iconifiedByDefault = 0x7f0302c5;

  public static final int imageButtonStyle = 0x7f0302ca;

  public static final int inactiveColor = 0x7f0302cf;

  public static final int indeterminateAnimationType = 0x7f0302d0;

  public static final int indeterminateProgressStyle = 0x7f0302d1;

  public static final int indicatorColor = 0x7f0302d2;

  public static final int indicatorDirectionCircular = 0x7f0302d3;

  public static final int indicatorDirectionLinear = 0x7f0302d4;

  public static final int indicatorInset = 0x7f0302d5;

  public static final int indicatorSize = 0x7f0302d6;

  /**
   * Holds 0x2d8, one value past indicatorSize's 0x2d6. initial_position follows at 0x2da, sorted
   * after initialActivityCount because '_' (0x5F) is greater than 'A' (0x41).
   */
  public static final int initialActivityCount = 0x7f0302d8;

  public static final int initial_position = 0x7f0302da;

  public static final int insetForeground = 0x7f0302db;

  /**
   * isFilled, isGraduated, isLightTheme and isMaterialTheme run 0x2de to 0x2e1. isTracked then
   * jumps to 0x2e7, leaving five values unassigned.
   */
  public static final int isFilled = 0x7f0302de;

  public static final int isGraduated = 0x7f0302df;

  public static final int isLightTheme = 0x7f0302e0;

  public static final int isMaterialTheme = 0x7f0302e1;

  public static final int isTracked = 0x7f0302e7;

  public static final int italicAt = 0x7f0302e8;

  public static final int italicHashTag = 0x7f0302e9;

  /**
   * The item names run from 0x2ea to 0x302, but not without a break: 0x2fb lies between
   * itemShapeInsetTop (0x2fa) and itemSpacing (0x2fc) and belongs to no field.
   */
  public static final int itemBackground = 0x7f0302ea;

  public static final int itemFillColor = 0x7f0302eb;

  public static final int itemHorizontalPadding = 0x7f0302ec;

  public static final int itemHorizontalTranslationEnabled = 0x7f0302ed;

  public static final int itemIconPadding = 0x7f0302ee;

  public static final int itemIconSize = 0x7f0302ef;

  public static final int itemIconTint = 0x7f0302f0;

  public static final int itemMaxLines = 0x7f0302f1;

  public static final int itemPadding = 0x7f0302f2;

  public static final int itemRippleColor = 0x7f0302f3;

  public static final int itemShapeAppearance = 0x7f0302f4;

  public static final int itemShapeAppearanceOverlay = 0x7f0302f5;

  public static final int itemShapeFillColor = 0x7f0302f6;

  public static final int itemShapeInsetBottom = 0x7f0302f7;

  public static final int itemShapeInsetEnd = 0x7f0302f8;

  public static final int itemShapeInsetStart = 0x7f0302f9;

  public static final int itemShapeInsetTop = 0x7f0302fa;

  public static final int itemSpacing = 0x7f0302fc;

  public static final int itemStrokeColor = 0x7f0302fd;

  public static final int itemStrokeWidth = 0x7f0302fe;

  public static final int itemTextAppearance = 0x7f0302ff;

  public static final int itemTextAppearanceActive = 0x7f030300;

  public static final int itemTextAppearanceInactive = 0x7f030301;

  public static final int itemTextColor = 0x7f030302;

  public static final int keyPositionType = 0x7f030306;

  public static final int keyboardIcon = 0x7f030307;

  public static final int keylines = 0x7f030308;

  public static final int labelBehavior = 0x7f03030a;

  public static final int labelStyle = 0x7f03030b;

  public static final int labelVisibilityMode = 0x7f03030c;

  public static final int lastBaselineToBottomHeight = 0x7f03030e;

  /**
   * Holds 0x313. lastBaselineToBottomHeight holds 0x30e, so four values are unassigned. layout,
   * layoutDescription, layoutDuringTransition and layoutManager then run in a row, and each
   * layout_ field follows them because '_' sorts above the capitals 'D' and 'M'.
   */
  public static final int layout = 0x7f030313;

  public static final int layoutDescription = 0x7f030314;

  public static final int layoutDuringTransition = 0x7f030315;

  public static final int layoutManager = 0x7f030316;

  /**
   * First of the layout_ names, at 0x318, with 0x317 unassigned after layoutManager. Within this
   * group, the order after "layout_" decides: "anchor" comes before "aspectRatio", and so on down
   * to "widthPercent".
   */
  public static final int layout_anchor = 0x7f030318;

  public static final int layout_anchorGravity = 0x7f030319;

  public static final int layout_aspectRatio = 0x7f03031a;

  public static final int layout_behavior = 0x7f03031b;

  public static final int layout_collapseMode = 0x7f03031c;

  public static final int layout_collapseParallaxMultiplier = 0x7f03031d;

  public static final int layout_constrainedHeight = 0x7f03031e;

  public static final int layout_constrainedWidth = 0x7f03031f;

  public static final int layout_constraintBaseline_creator = 0x7f030320;

  public static final int layout_constraintBaseline_toBaselineOf = 0x7f030321;

  /**
   * Holds 0x324 after layout_constraintBaseline_toBaselineOf at 0x321, so 0x322 and 0x323 are held
   * by no field here. The Bottom, Circle and DimensionRatio fields then follow in order.
   */
  public static final int layout_constraintBottom_creator = 0x7f030324;

  public static final int layout_constraintBottom_toBottomOf = 0x7f030325;

  public static final int layout_constraintBottom_toTopOf = 0x7f030326;

  public static final int layout_constraintCircle = 0x7f030327;

  public static final int layout_constraintCircleAngle = 0x7f030328;

  public static final int layout_constraintCircleRadius = 0x7f030329;

  public static final int layout_constraintDimensionRatio = 0x7f03032a;

  public static final int layout_constraintEnd_toEndOf = 0x7f03032b;

  public static final int layout_constraintEnd_toStartOf = 0x7f03032c;

  public static final int layout_constraintGuide_begin = 0x7f03032d;

  public static final int layout_constraintGuide_end = 0x7f03032e;

  public static final int layout_constraintGuide_percent = 0x7f03032f;

  public static final int layout_constraintHeight_default = 0x7f030331;

  public static final int layout_constraintHeight_max = 0x7f030332;

  public static final int layout_constraintHeight_min = 0x7f030333;

  public static final int layout_constraintHeight_percent = 0x7f030334;

  public static final int layout_constraintHorizontal_bias = 0x7f030335;

  public static final int layout_constraintHorizontal_chainStyle = 0x7f030336;

  public static final int layout_constraintHorizontal_weight = 0x7f030337;

  public static final int layout_constraintLeft_creator = 0x7f030338;

  public static final int layout_constraintLeft_toLeftOf = 0x7f030339;

  public static final int layout_constraintLeft_toRightOf = 0x7f03033a;

  public static final int layout_constraintRight_creator = 0x7f03033b;

  public static final int layout_constraintRight_toLeftOf = 0x7f03033c;

  public static final int layout_constraintRight_toRightOf = 0x7f03033d;

  public static final int layout_constraintStart_toEndOf = 0x7f03033e;

  public static final int layout_constraintStart_toStartOf = 0x7f03033f;

  public static final int layout_constraintTag = 0x7f030340;

  public static final int layout_constraintTop_creator = 0x7f030341;

  public static final int layout_constraintTop_toBottomOf = 0x7f030342;

  public static final int layout_constraintTop_toTopOf = 0x7f030343;

  public static final int layout_constraintVertical_bias = 0x7f030344;

  public static final int layout_constraintVertical_chainStyle = 0x7f030345;

  public static final int layout_constraintVertical_weight = 0x7f030346;

  public static final int layout_constraintWidth_default = 0x7f030348;

  public static final int layout_constraintWidth_max = 0x7f030349;

  public static final int layout_constraintWidth_min = 0x7f03034a;

  public static final int layout_constraintWidth_percent = 0x7f03034b;

  public static final int layout_dodgeInsetEdges = 0x7f03034c;

  public static final int layout_editor_absoluteX = 0x7f03034d;

  public static final int layout_editor_absoluteY = 0x7f03034e;

  /**
   * The layout_goneMargin fields start at 0x353. layout_editor_absoluteY holds 0x34e, so four
   * values are skipped before this field.
   */
  public static final int layout_goneMarginBottom = 0x7f030353;

  public static final int layout_goneMarginEnd = 0x7f030354;

  public static final int layout_goneMarginLeft = 0x7f030355;

  public static final int layout_goneMarginRight = 0x7f030356;

  public static final int layout_goneMarginStart = 0x7f030357;

  public static final int layout_goneMarginTop = 0x7f030358;

  public static final int layout_heightPercent = 0x7f030359;

  public static final int layout_insetEdge = 0x7f03035a;

  public static final int layout_keyline = 0x7f03035b;

  public static final int layout_marginBottomPercent = 0x7f03035d;

  public static final int layout_marginEndPercent = 0x7f03035e;

  public static final int layout_marginLeftPercent = 0x7f03035f;

  public static final int layout_marginPercent = 0x7f030360;

  public static final int layout_marginRightPercent = 0x7f030361;

  public static final int layout_marginStartPercent = 0x7f030362;

  public static final int layout_marginTopPercent = 0x7f030363;

  /**
   * Holds 0x368, four values past layout_marginTopPercent's 0x363. layout_scrollFlags and
   * layout_scrollInterpolator follow at 0x36a and 0x36b.
   */
  public static final int layout_optimizationLevel = 0x7f030368;

  public static final int layout_scrollFlags = 0x7f03036a;

  public static final int layout_scrollInterpolator = 0x7f03036b;

  public static final int layout_widthPercent = 0x7f03036e;

  public static final int leftEdgeSwipeOffset = 0x7f030371;

  public static final int liftOnScroll = 0x7f030372;

  public static final int liftOnScrollTargetViewId = 0x7f030373;

  public static final int limitBoundsTo = 0x7f030374;

  public static final int lineHeight = 0x7f030375;

  public static final int lineOrientation = 0x7f030376;

  public static final int lineSpacing = 0x7f030378;

  public static final int linearProgressIndicatorStyle = 0x7f03037a;

  public static final int listChoiceBackgroundIndicator = 0x7f03037b;

  public static final int listChoiceIndicatorMultipleAnimated = 0x7f03037c;

  public static final int listChoiceIndicatorSingleAnimated = 0x7f03037d;

  public static final int listDividerAlertDialog = 0x7f03037e;

  public static final int listItemLayout = 0x7f03037f;

  public static final int listLayout = 0x7f030380;

  public static final int listMenuViewStyle = 0x7f030381;

  public static final int listPopupWindowStyle = 0x7f030382;

  public static final int listPreferredItemHeight = 0x7f030383;

  public static final int listPreferredItemHeightLarge = 0x7f030384;

  public static final int listPreferredItemHeightSmall = 0x7f030385;

  public static final int listPreferredItemPaddingEnd = 0x7f030386;

  public static final int listPreferredItemPaddingLeft = 0x7f030387;

  public static final int listPreferredItemPaddingRight = 0x7f030388;

  public static final int listPreferredItemPaddingStart = 0x7f030389;

  public static final int logo = 0x7f03038b;

  public static final int logoDescription = 0x7f03038c;

  /**
   * Eighteen values (0x38d to 0x39e) lie between logoDescription's 0x38c and this field's 0x39f,
   * and no field here holds any of them.
   */
  public static final int marginleft = 0x7f03039f;

  public static final int markerColor = 0x7f0303a0;

  public static final int markerWidth = 0x7f0303a1;

  public static final int markers = 0x7f0303a2;

  public static final int materialAlertDialogBodyTextStyle = 0x7f0303a3;

  public static final int materialAlertDialogTheme = 0x7f0303a4;

  public static final int materialAlertDialogTitleIconStyle = 0x7f0303a5;

  public static final int materialAlertDialogTitlePanelStyle = 0x7f0303a6;

  public static final int materialAlertDialogTitleTextStyle = 0x7f0303a7;

  public static final int materialButtonOutlinedStyle = 0x7f0303a8;

  public static final int materialButtonStyle = 0x7f0303a9;

  public static final int materialButtonToggleGroupStyle = 0x7f0303aa;

  /**
   * The materialCalendar fields take 0x3ab to 0x3b8 in one run. materialCalendarDay sorts first
   * because 'D' is the smallest capital after that shared prefix.
   */
  public static final int materialCalendarDay = 0x7f0303ab;

  public static final int materialCalendarFullscreenTheme = 0x7f0303ac;

  public static final int materialCalendarHeaderCancelButton = 0x7f0303ad;

  public static final int materialCalendarHeaderConfirmButton = 0x7f0303ae;

  public static final int materialCalendarHeaderDivider = 0x7f0303af;

  public static final int materialCalendarHeaderLayout = 0x7f0303b0;

  public static final int materialCalendarHeaderSelection = 0x7f0303b1;

  public static final int materialCalendarHeaderTitle = 0x7f0303b2;

  public static final int materialCalendarHeaderToggleButton = 0x7f0303b3;

  public static final int materialCalendarMonth = 0x7f0303b4;

  public static final int materialCalendarMonthNavigationButton = 0x7f0303b5;

  public static final int materialCalendarStyle = 0x7f0303b6;

  public static final int materialCalendarTheme = 0x7f0303b7;

  public static final int materialCalendarYearNavigationButton = 0x7f0303b8;

  public static final int materialCardViewStyle = 0x7f0303b9;

  public static final int materialCircleRadius = 0x7f0303ba;

  public static final int materialClockStyle = 0x7f0303bb;

  public static final int materialThemeOverlay = 0x7f0303bc;

  public static final int materialTimePickerStyle = 0x7f0303bd;

  public static final int materialTimePickerTheme = 0x7f0303be;

  public static final int maxAcceleration = 0x7f0303bf;

  public static final int maxActionInlineWidth = 0x7f0303c0;

  public static final int maxButtonHeight = 0x7f0303c1;

  public static final int maxCharacterCount = 0x7f0303c2;

  public static final int maxHeight = 0x7f0303c4;

  public static final int maxImageSize = 0x7f0303c5;

  public static final int maxLineNumbers = 0x7f0303c7;

  public static final int maxLines = 0x7f0303c8;

  public static final int maxVelocity = 0x7f0303ca;

  public static final int maxWidth = 0x7f0303cb;

  public static final int maxWidthPercentage = 0x7f0303cc;

  /**
   * Follows maxWidthPercentage (0x3cc) at 0x3df, which skips eighteen values, 0x3cd to 0x3de.
   */
  public static final int measureWithLargestChild = 0x7f0303df;

  public static final int mentionEnabled = 0x7f0303e0;

  public static final int mentionTextBackgroundColor = 0x7f0303e1;

  /**
   * mentionTextBackgroundColor1 sits directly after mentionTextBackgroundColor (0x3e1 and 0x3e2)
   * because a name sorts before any longer name that extends it. The same holds for
   * mentionTextColor and mentionTextColor1 at 0x3e3 and 0x3e4.
   */
  public static final int mentionTextBackgroundColor1 = 0x7f0303e2;

  public static final int mentionTextColor = 0x7f0303e3;

  public static final int mentionTextColor1 = 0x7f0303e4;

  public static final int menu = 0x7f0303e5;

  public static final int minHeight = 0x7f0303ea;

  public static final int minHideDelay = 0x7f0303eb;

  public static final int minSeparation = 0x7f0303ed;

  public static final int minTouchTargetSize = 0x7f0303ee;

  public static final int minWidth = 0x7f0303ef;

  public static final int minWidthPercentage = 0x7f0303f0;

  public static final int mock_diagonalsColor = 0x7f0303f1;

  public static final int mock_label = 0x7f0303f2;

  public static final int mock_labelBackgroundColor = 0x7f0303f3;

  public static final int mock_labelColor = 0x7f0303f4;

  public static final int mock_showDiagonals = 0x7f0303f5;

  public static final int mock_showLabel = 0x7f0303f6;

  public static final int motionDebug = 0x7f0303f7;

  /**
   * Holds 0x400 after motionDebug at 0x3f7, leaving eight values unassigned.
   * motion_postLayoutCollision and motion_triggerOnCollision come after motionTarget because '_'
   * sorts above 'T'.
   */
  public static final int motionInterpolator = 0x7f030400;

  public static final int motionPathRotate = 0x7f030401;

  public static final int motionProgress = 0x7f030402;

  public static final int motionStagger = 0x7f030403;

  public static final int motionTarget = 0x7f030404;

  public static final int motion_postLayoutCollision = 0x7f030405;

  public static final int motion_triggerOnCollision = 0x7f030406;

  public static final int moveWhenScrollAtTop = 0x7f030407;

  /**
   * The twenty-seven mttp_ names fill 0x408 to 0x422 with no gap: 0x422 − 0x408 + 1 = 0x1b = 27.
   * They sort after moveWhenScrollAtTop because 't' (0x74) is greater than 'o' (0x6f) in the
   * second character.
   */
  public static final int mttp_autoDismiss = 0x7f030408;

  public static final int mttp_autoFinish = 0x7f030409;

  public static final int mttp_backgroundColour = 0x7f03040a;

  public static final int mttp_captureTouchEventOnFocal = 0x7f03040b;

  public static final int mttp_captureTouchEventOutsidePrompt = 0x7f03040c;

  public static final int mttp_focalColour = 0x7f03040d;

  public static final int mttp_focalRadius = 0x7f03040e;

  public static final int mttp_focalToTextPadding = 0x7f03040f;

  public static final int mttp_iconColourFilter = 0x7f030410;

  public static final int mttp_iconTint = 0x7f030411;

  public static final int mttp_iconTintMode = 0x7f030412;

  public static final int mttp_maxTextWidth = 0x7f030413;

  public static final int mttp_primaryText = 0x7f030414;

  public static final int mttp_primaryTextColour = 0x7f030415;

  public static final int mttp_primaryTextFontFamily = 0x7f030416;

  public static final int mttp_primaryTextSize = 0x7f030417;

  public static final int mttp_primaryTextStyle = 0x7f030418;

  public static final int mttp_primaryTextTypeface = 0x7f030419;

  public static final int mttp_secondaryText = 0x7f03041a;

  public static final int mttp_secondaryTextColour = 0x7f03041b;

  public static final int mttp_secondaryTextFontFamily = 0x7f03041c;

  public static final int mttp_secondaryTextSize = 0x7f03041d;

  public static final int mttp_secondaryTextStyle = 0x7f03041e;

  public static final int mttp_secondaryTextTypeface = 0x7f03041f;

  public static final int mttp_target = 0x7f030420;

  public static final int mttp_textPadding = 0x7f030421;

  public static final int mttp_textSeparation = 0x7f030422;

  public static final int multiChoiceItemLayout = 0x7f030423;

  /**
   * navbar_blue (0x424) comes before the navigation fields because "navb" sorts before "navi": 'b'
   * (0x62) is smaller than 'i' (0x69).
   */
  public static final int navbar_blue = 0x7f030424;

  public static final int navigationContentDescription = 0x7f030425;

  public static final int navigationIcon = 0x7f030426;

  public static final int navigationIconTint = 0x7f030427;

  public static final int navigationMode = 0x7f030428;

  public static final int navigationViewStyle = 0x7f030429;

  public static final int nestedScrollFlags = 0x7f03042b;

  public static final int nestedScrollable = 0x7f03042d;

  public static final int number = 0x7f03042e;

  public static final int numberProgressBarStyle = 0x7f03042f;

  public static final int numericModifiers = 0x7f030430;

  public static final int onCross = 0x7f030431;

  public static final int onHide = 0x7f030432;

  public static final int onNegativeCross = 0x7f030433;

  public static final int onPositiveCross = 0x7f030434;

  public static final int onShow = 0x7f030435;

  public static final int onTouchUp = 0x7f030437;

  /**
   * The optionChannel fields (0x438 to 0x43c) sort before optionHeader and optionIcon because 'C'
   * is the smallest capital after "option". optionalHeading and optionalName come after every
   * optionX field because the lowercase 'a' is greater than any capital.
   */
  public static final int optionChannelIcon = 0x7f030438;

  public static final int optionChannelIconVisibility = 0x7f030439;

  public static final int optionChannelRightIcon = 0x7f03043a;

  public static final int optionChannelRightIconVisibility = 0x7f03043b;

  public static final int optionChannelTitle = 0x7f03043c;

  public static final int optionHeader = 0x7f03043d;

  public static final int optionIcon = 0x7f03043e;

  public static final int optionIconVisibility = 0x7f03043f;

  public static final int optionRightIcon = 0x7f030440;

  public static final int optionRightIconVisibility = 0x7f030441;

  public static final int optionTitle = 0x7f030442;

  public static final int optionalHeading = 0x7f030443;

  public static final int optionalName = 0x7f030444;

  public static final int otherButtonBottomBackground = 0x7f030447;

  public static final int otherButtonMiddleBackground = 0x7f030448;

  public static final int otherButtonSingleBackground = 0x7f030449;

  public static final int otherButtonSpacing = 0x7f03044a;

  public static final int otherButtonTextColor = 0x7f03044b;

  public static final int otherButtonTopBackground = 0x7f03044c;

  public static final int overlapAnchor = 0x7f03044d;

  public static final int overlay = 0x7f03044e;

  public static final int paddingBottomNoButtons = 0x7f030450;

  public static final int paddingBottomSystemWindowInsets = 0x7f030451;

  public static final int paddingEnd = 0x7f030452;

  public static final int paddingLeftSystemWindowInsets = 0x7f030453;

  public static final int paddingRightSystemWindowInsets = 0x7f030454;

  public static final int paddingStart = 0x7f030455;

  public static final int paddingTopNoTitle = 0x7f030456;

  public static final int panelBackground = 0x7f03045b;

  public static final int panelMenuListTheme = 0x7f03045c;

  public static final int panelMenuListWidth = 0x7f03045d;

  public static final int passwordToggleContentDescription = 0x7f03045e;

  public static final int passwordToggleDrawable = 0x7f03045f;

  public static final int passwordToggleEnabled = 0x7f030460;

  public static final int passwordToggleTint = 0x7f030461;

  public static final int passwordToggleTintMode = 0x7f030462;

  public static final int pathMotionArc = 0x7f030463;

  public static final int path_percent = 0x7f030464;

  public static final int percentHeight = 0x7f030469;

  public static final int percentWidth = 0x7f03046a;

  public static final int percentX = 0x7f03046b;

  public static final int percentY = 0x7f03046c;

  public static final int percentage = 0x7f03046d;

  public static final int percentageHeight = 0x7f03046e;

  public static final int percentageWidth = 0x7f03046f;

  public static final int perpendicularPath_percent = 0x7f030470;

  public static final int pivotAnchor = 0x7f030472;

  public static final int placeholderText = 0x7f030475;

  public static final int placeholderTextAppearance = 0x7f030476;

  public static final int placeholderTextColor = 0x7f030477;

  public static final int placeholder_emptyVisibility = 0x7f030478;

  public static final int popupMenuBackground = 0x7f03047e;

  public static final int popupMenuStyle = 0x7f03047f;

  public static final int popupTheme = 0x7f030480;

  public static final int popupWindowStyle = 0x7f030481;

  /**
   * Holds 0x48d, while popupWindowStyle holds 0x481, so eleven values (0x482 to 0x48c) belong to
   * no field here.
   */
  public static final int prefixText = 0x7f03048d;

  public static final int prefixTextAppearance = 0x7f03048e;

  public static final int prefixTextColor = 0x7f03048f;

  public static final int preserveIconSpacing = 0x7f030490;

  public static final int pressedTranslationZ = 0x7f030492;

  public static final int progressBackgroundColor = 0x7f030493;

  public static final int progressBarHeight = 0x7f030495;

  public static final int progressBarPadding = 0x7f030498;

  public static final int progressBarStyle = 0x7f030499;

  public static final int progressBarWidth = 0x7f03049a;

  public static final int progressColor = 0x7f03049b;

  public static final int progressDuration = 0x7f03049c;

  public static final int progressMode = 0x7f03049d;

  public static final int progressTextColor = 0x7f03049e;

  public static final int progressTextSize = 0x7f03049f;

  public static final int progressTextVisibility = 0x7f0304a0;

  /**
   * progress_current through progress_unreached_color occupy 0x4a1 to 0x4aa, ten values with no
   * gap. They come after progressTextVisibility (0x4a0) because '_' (0x5F) sorts above every
   * capital used after "progress".
   */
  public static final int progress_current = 0x7f0304a1;

  public static final int progress_max = 0x7f0304a2;

  public static final int progress_reached_bar_height = 0x7f0304a3;

  public static final int progress_reached_color = 0x7f0304a4;

  public static final int progress_text_color = 0x7f0304a5;

  public static final int progress_text_offset = 0x7f0304a6;

  /**
   * progress_text_size (0x4a7) and progressTextSize (0x49f) are separate fields with different
   * values, as are progress_text_color and progressTextColor. Each spelling resolves to its own
   * id.
   */
  public static final int progress_text_size = 0x7f0304a7;

  public static final int progress_text_visibility = 0x7f0304a8;

  public static final int progress_unreached_bar_height = 0x7f0304a9;

  public static final int progress_unreached_color = 0x7f0304aa;

  public static final int queryBackground = 0x7f0304ae;

  public static final int queryHint = 0x7f0304af;

  public static final int radioButtonStyle = 0x7f0304b2;

  public static final int rangeFillColor = 0x7f0304b3;

  public static final int ratingBarStyle = 0x7f0304b4;

  public static final int ratingBarStyleIndicator = 0x7f0304b5;

  public static final int ratingBarStyleSmall = 0x7f0304b6;

  public static final int recyclerViewStyle = 0x7f0304bb;

  public static final int region_heightLessThan = 0x7f0304bd;

  public static final int region_heightMoreThan = 0x7f0304be;

  public static final int region_widthLessThan = 0x7f0304bf;

  public static final int region_widthMoreThan = 0x7f0304c0;

  public static final int reverseLayout = 0x7f0304c6;

  public static final int rightEdgeSwipeOffset = 0x7f0304c8;

  public static final int rippleColor = 0x7f0304c9;

  /**
   * The value jumps from rippleColor's 0x4c9 to 0x4d7, so thirteen values (0x4ca to 0x4d6) are
   * held by no field. roundPercent follows at 0x4dd after five more skipped values.
   */
  public static final int round = 0x7f0304d7;

  public static final int roundPercent = 0x7f0304dd;

  /**
   * Holds 0x4e7, nine values past roundPercent's 0x4dd. The scaleZone_ fields then start at 0x4f2,
   * after ten more skipped values.
   */
  public static final int saturation = 0x7f0304e7;

  public static final int scaleZone_corner_radius = 0x7f0304f2;

  public static final int scaleZone_length = 0x7f0304f3;

  public static final int scaleZone_padding = 0x7f0304f4;

  public static final int scaleZone_width = 0x7f0304f5;

  public static final int scrimAnimationDuration = 0x7f0304f7;

  public static final int scrimBackground = 0x7f0304f8;

  public static final int scrimVisibleHeightTrigger = 0x7f0304f9;

  public static final int searchHintIcon = 0x7f030501;

  public static final int searchIcon = 0x7f030502;

  public static final int searchViewStyle = 0x7f030503;

  public static final int seekBarStyle = 0x7f030506;

  public static final int selectableItemBackground = 0x7f030508;

  public static final int selectableItemBackgroundBorderless = 0x7f030509;

  public static final int selectedBackgroundVisible = 0x7f03050a;

  public static final int selectedDotColor = 0x7f03050d;

  public static final int selectedDotColors = 0x7f03050e;

  public static final int selectedDotRadius = 0x7f03050f;

  /**
   * The four selectedMention fields run 0x510 to 0x513, each "1" form directly after its shorter
   * name. selectedDotColor and selectedDotColors (0x50d, 0x50e) are likewise two distinct fields
   * one apart.
   */
  public static final int selectedMentionTextBackgroundColor = 0x7f030510;

  public static final int selectedMentionTextBackgroundColor1 = 0x7f030511;

  public static final int selectedMentionTextColor = 0x7f030512;

  public static final int selectedMentionTextColor1 = 0x7f030513;

  public static final int selectionRequired = 0x7f030514;

  public static final int selectorSize = 0x7f030515;

  public static final int shapeAppearance = 0x7f030518;

  public static final int shapeAppearanceLargeComponent = 0x7f030519;

  public static final int shapeAppearanceMediumComponent = 0x7f03051a;

  public static final int shapeAppearanceOverlay = 0x7f03051b;

  public static final int shapeAppearanceSmallComponent = 0x7f03051c;

  /**
   * Holds 0x533, while shapeAppearanceSmallComponent holds 0x51c, so 0x533 − 0x51c − 1 = 22 values
   * are unassigned between them.
   */
  public static final int showAnimationBehavior = 0x7f030533;

  public static final int showAsAction = 0x7f030534;

  public static final int showBottomDivider = 0x7f030535;

  public static final int showChannelBottomDivider = 0x7f030536;

  public static final int showDelay = 0x7f030537;

  public static final int showDividers = 0x7f03053b;

  public static final int showMotionSpec = 0x7f03053c;

  public static final int showPaths = 0x7f03053d;

  public static final int showText = 0x7f03053f;

  public static final int showTitle = 0x7f030540;

  public static final int showTrimExpandedText = 0x7f030541;

  /**
   * show_mode (0x544) comes after showTrimExpandedText (0x541) because '_' sorts above 'T'. Two
   * values lie between them, and shrinkMotionSpec then jumps to 0x54c.
   */
  public static final int show_mode = 0x7f030544;

  public static final int shrinkMotionSpec = 0x7f03054c;

  /**
   * Follows shrinkMotionSpec (0x54c) at 0x55b, which skips the fourteen values 0x54d to 0x55a.
   */
  public static final int singleChoiceItemLayout = 0x7f03055b;

  public static final int singleLine = 0x7f03055c;

  public static final int singleSelection = 0x7f03055e;

  public static final int size = 0x7f03055f;

  public static final int sizePercent = 0x7f030560;

  public static final int sliderStyle = 0x7f030563;

  public static final int snackbarButtonStyle = 0x7f030564;

  public static final int snackbarStyle = 0x7f030565;

  public static final int snackbarTextViewStyle = 0x7f030566;

  public static final int spanCount = 0x7f030567;

  /**
   * Holds 0x572, ten values past spanCount's 0x567. spinnerDropDownItemStyle and spinnerStyle
   * follow at 0x573 and 0x574.
   */
  public static final int spinBars = 0x7f030572;

  public static final int spinnerDropDownItemStyle = 0x7f030573;

  public static final int spinnerStyle = 0x7f030574;

  /**
   * Jumps from spinnerStyle's 0x574 to 0x58a: twenty-one values (0x575 to 0x589) are held by no
   * field in this class. srcCompat then skips six more, to 0x591.
   */
  public static final int splitTrack = 0x7f03058a;

  public static final int srcCompat = 0x7f030591;

  public static final int stackFromEnd = 0x7f030592;

  public static final int staggered = 0x7f030593;

  public static final int startIconCheckable = 0x7f030594;

  public static final int startIconContentDescription = 0x7f030595;

  public static final int startIconDrawable = 0x7f030596;

  public static final int startIconTint = 0x7f030597;

  public static final int startIconTintMode = 0x7f030598;

  /**
   * start_color, start_progress and start_text (0x599 to 0x59b) follow startIconTintMode because
   * '_' sorts above 'I'. The state_ fields then come next because "stat" is greater than "star"
   * ('t' > 'r').
   */
  public static final int start_color = 0x7f030599;

  public static final int start_progress = 0x7f03059a;

  public static final int start_text = 0x7f03059b;

  public static final int state_above_anchor = 0x7f03059c;

  public static final int state_collapsed = 0x7f03059d;

  public static final int state_collapsible = 0x7f03059e;

  public static final int state_dragged = 0x7f03059f;

  public static final int state_liftable = 0x7f0305a0;

  public static final int state_lifted = 0x7f0305a1;

  public static final int statusBarBackground = 0x7f0305a2;

  public static final int statusBarForeground = 0x7f0305a3;

  public static final int statusBarScrim = 0x7f0305a4;

  public static final int stiffness = 0x7f0305a7;

  public static final int strokeColor = 0x7f0305a8;

  public static final int strokeWidth = 0x7f0305a9;

  public static final int stuckShadowDrawable = 0x7f0305aa;

  public static final int stuckShadowHeight = 0x7f0305ab;

  public static final int subMenuArrow = 0x7f0305ac;

  public static final int submitBackground = 0x7f0305ad;

  public static final int subtitle = 0x7f0305ae;

  public static final int subtitleTextAppearance = 0x7f0305af;

  public static final int subtitleTextColor = 0x7f0305b0;

  public static final int subtitleTextStyle = 0x7f0305b1;

  public static final int suffixText = 0x7f0305b2;

  public static final int suffixTextAppearance = 0x7f0305b3;

  public static final int suffixTextColor = 0x7f0305b4;

  public static final int suggestionRowLayout = 0x7f0305b5;

  /**
   * Holds 0x5b9 after suggestionRowLayout's 0x5b5, leaving three values unassigned. It sorts there
   * because after "su", 'p' is greater than 'g'.
   */
  public static final int supportRTL = 0x7f0305b9;

  public static final int switchMinWidth = 0x7f0305bb;

  public static final int switchPadding = 0x7f0305bc;

  public static final int switchStyle = 0x7f0305bf;

  public static final int switchTextAppearance = 0x7f0305c0;

  /**
   * Two values lie between switchTextAppearance (0x5c0) and this field (0x5c3). The tab fields
   * then run to tabUnboundedRipple at 0x5de with no further gap.
   */
  public static final int tabBackground = 0x7f0305c3;

  public static final int tabContentStart = 0x7f0305c4;

  public static final int tabGravity = 0x7f0305c5;

  public static final int tabIconTint = 0x7f0305c6;

  public static final int tabIconTintMode = 0x7f0305c7;

  public static final int tabIndicator = 0x7f0305c8;

  public static final int tabIndicatorAnimationDuration = 0x7f0305c9;

  public static final int tabIndicatorAnimationMode = 0x7f0305ca;

  public static final int tabIndicatorColor = 0x7f0305cb;

  public static final int tabIndicatorFullWidth = 0x7f0305cc;

  public static final int tabIndicatorGravity = 0x7f0305cd;

  public static final int tabIndicatorHeight = 0x7f0305ce;

  public static final int tabInlineLabel = 0x7f0305cf;

  public static final int tabLayoutId = 0x7f0305d0;

  public static final int tabMaxWidth = 0x7f0305d1;

  public static final int tabMinWidth = 0x7f0305d2;

  public static final int tabMode = 0x7f0305d3;

  public static final int tabPadding = 0x7f0305d4;

  public static final int tabPaddingBottom = 0x7f0305d5;

  public static final int tabPaddingEnd = 0x7f0305d6;

  public static final int tabPaddingStart = 0x7f0305d7;

  public static final int tabPaddingTop = 0x7f0305d8;

  public static final int tabRippleColor = 0x7f0305d9;

  public static final int tabSelectedTextColor = 0x7f0305da;

  public static final int tabStyle = 0x7f0305db;

  public static final int tabTextAppearance = 0x7f0305dc;

  public static final int tabTextColor = 0x7f0305dd;

  public static final int tabUnboundedRipple = 0x7f0305de;

  public static final int targetId = 0x7f0305e2;

  /**
   * The three telltales_ fields take 0x5e3 to 0x5e5, right after targetId at 0x5e2. targetId
   * itself follows three unassigned values after tabUnboundedRipple.
   */
  public static final int telltales_tailColor = 0x7f0305e3;

  public static final int telltales_tailScale = 0x7f0305e4;

  public static final int telltales_velocityMode = 0x7f0305e5;

  public static final int textAllCaps = 0x7f0305e6;

  /**
   * The twenty-two textAppearance fields fill 0x5e7 to 0x5fc without a break: 0x5fc − 0x5e7 + 1 =
   * 0x16 = 22. The digit suffixes sort as characters, so Body1 comes before Body2 and Headline1
   * before Headline6.
   */
  public static final int textAppearanceBody1 = 0x7f0305e7;

  public static final int textAppearanceBody2 = 0x7f0305e8;

  public static final int textAppearanceButton = 0x7f0305e9;

  public static final int textAppearanceCaption = 0x7f0305ea;

  public static final int textAppearanceHeadline1 = 0x7f0305eb;

  public static final int textAppearanceHeadline2 = 0x7f0305ec;

  public static final int textAppearanceHeadline3 = 0x7f0305ed;

  public static final int textAppearanceHeadline4 = 0x7f0305ee;

  public static final int textAppearanceHeadline5 = 0x7f0305ef;

  public static final int textAppearanceHeadline6 = 0x7f0305f0;

  public static final int textAppearanceLargePopupMenu = 0x7f0305f1;

  public static final int textAppearanceLineHeightEnabled = 0x7f0305f2;

  public static final int textAppearanceListItem = 0x7f0305f3;

  public static final int textAppearanceListItemSecondary = 0x7f0305f4;

  public static final int textAppearanceListItemSmall = 0x7f0305f5;

  public static final int textAppearanceOverline = 0x7f0305f6;

  public static final int textAppearancePopupMenuHeader = 0x7f0305f7;

  public static final int textAppearanceSearchResultSubtitle = 0x7f0305f8;

  public static final int textAppearanceSearchResultTitle = 0x7f0305f9;

  public static final int textAppearanceSmallPopupMenu = 0x7f0305fa;

  public static final int textAppearanceSubtitle1 = 0x7f0305fb;

  public static final int textAppearanceSubtitle2 = 0x7f0305fc;

  /**
   * Holds 0x602, five values past textAppearanceSubtitle2's 0x5fc. text_color near the end of the
   * class, at 0x6c2, is a separate field with a separate value.
   */
  public static final int textColor = 0x7f030602;

  public static final int textColorAlertDialogListItem = 0x7f030603;

  public static final int textColorSearchUrl = 0x7f030604;

  public static final int textEndPadding = 0x7f030605;

  public static final int textFont = 0x7f030607;

  public static final int textInputLayoutFocusedRectEnabled = 0x7f030608;

  public static final int textInputStyle = 0x7f030609;

  public static final int textLocale = 0x7f03060a;

  public static final int textMargin = 0x7f03060b;

  public static final int textMovedEnable = 0x7f03060c;

  public static final int textSize = 0x7f030611;

  public static final int textStartPadding = 0x7f030612;

  /**
   * text_padding_bottom and text_size (0x614, 0x615) come after every camel-cased text field
   * because '_' sorts above the capitals that follow "text". textStartPadding (0x612) is therefore
   * their immediate predecessor, with 0x613 unassigned.
   */
  public static final int text_padding_bottom = 0x7f030614;

  /**
   * text_size (0x615) and textSize (0x611) are two distinct fields with different values. theme
   * follows at 0x61a after four unassigned values.
   */
  public static final int text_size = 0x7f030615;

  public static final int theme = 0x7f03061a;

  public static final int themeLineHeight = 0x7f03061b;

  public static final int thickness = 0x7f03061c;

  public static final int thumbColor = 0x7f03061d;

  public static final int thumbElevation = 0x7f03061e;

  public static final int thumbRadius = 0x7f03061f;

  public static final int thumbStrokeColor = 0x7f030620;

  public static final int thumbStrokeWidth = 0x7f030621;

  public static final int thumbTextPadding = 0x7f030622;

  public static final int thumbTint = 0x7f030623;

  public static final int thumbTintMode = 0x7f030624;

  public static final int tickColor = 0x7f030625;

  public static final int tickColorActive = 0x7f030626;

  public static final int tickColorInactive = 0x7f030627;

  public static final int tickMark = 0x7f030628;

  public static final int tickMarkTint = 0x7f030629;

  public static final int tickMarkTintMode = 0x7f03062a;

  public static final int tickVisible = 0x7f03062b;

  /**
   * Holds 0x62e after tickVisible at 0x62b, leaving two values unassigned. tint, tintMode and
   * title then take three consecutive values.
   */
  public static final int tint = 0x7f03062e;

  public static final int tintMode = 0x7f03062f;

  public static final int title = 0x7f030630;

  public static final int titleEnabled = 0x7f030631;

  public static final int titleMargin = 0x7f030632;

  public static final int titleMarginBottom = 0x7f030633;

  public static final int titleMarginEnd = 0x7f030634;

  public static final int titleMarginStart = 0x7f030635;

  public static final int titleMarginTop = 0x7f030636;

  public static final int titleMargins = 0x7f030637;

  public static final int titleTextAppearance = 0x7f030639;

  public static final int titleTextColor = 0x7f03063a;

  public static final int titleTextStyle = 0x7f03063b;

  public static final int toolbarId = 0x7f03063c;

  public static final int toolbarNavigationButtonStyle = 0x7f03063d;

  public static final int toolbarStyle = 0x7f03063e;

  public static final int tooltipForegroundColor = 0x7f03063f;

  public static final int tooltipFrameBackground = 0x7f030640;

  public static final int tooltipStyle = 0x7f030641;

  public static final int tooltipText = 0x7f030642;

  public static final int topEdgeSwipeOffset = 0x7f030643;

  public static final int totalProgress = 0x7f030645;

  public static final int touchAnchorId = 0x7f030646;

  public static final int touchAnchorSide = 0x7f030647;

  public static final int touchRegionId = 0x7f030648;

  /**
   * The track fields run 0x64a to 0x655. track_width ends that run because '_' sorts above every
   * capital after "track", and transitionDisable then skips two values to 0x658.
   */
  public static final int track = 0x7f03064a;

  public static final int trackAt = 0x7f03064b;

  public static final int trackColor = 0x7f03064c;

  public static final int trackColorActive = 0x7f03064d;

  public static final int trackColorInactive = 0x7f03064e;

  public static final int trackCornerRadius = 0x7f03064f;

  public static final int trackHashTag = 0x7f030650;

  public static final int trackHeight = 0x7f030651;

  public static final int trackThickness = 0x7f030652;

  public static final int trackTint = 0x7f030653;

  public static final int trackTintMode = 0x7f030654;

  public static final int track_width = 0x7f030655;

  public static final int transitionDisable = 0x7f030658;

  public static final int transitionEasing = 0x7f030659;

  public static final int transitionFlags = 0x7f03065a;

  public static final int transitionPathRotate = 0x7f03065b;

  public static final int transitionShapeAppearance = 0x7f03065c;

  public static final int translucentNavigationEnabled = 0x7f03065f;

  public static final int triggerId = 0x7f030660;

  public static final int triggerReceiver = 0x7f030661;

  public static final int triggerSlack = 0x7f030662;

  public static final int trimCollapsedText = 0x7f030663;

  public static final int trimExpandedText = 0x7f030664;

  public static final int trimLength = 0x7f030665;

  public static final int trimLines = 0x7f030666;

  public static final int trimMode = 0x7f030667;

  public static final int ttcIndex = 0x7f030668;

  /**
   * Holds 0x672 after ttcIndex at 0x668, so nine values (0x669 to 0x671) are unassigned.
   */
  public static final int underlineAt = 0x7f030672;

  public static final int underlineHashTag = 0x7f030673;

  public static final int useCompatPadding = 0x7f030678;

  public static final int useMaterialThemeColors = 0x7f03067a;

  /**
   * Holds 0x680, five values past useMaterialThemeColors at 0x67a. verticalOffset follows at
   * 0x682.
   */
  public static final int values = 0x7f030680;

  public static final int verticalOffset = 0x7f030682;

  public static final int verticalSupport = 0x7f030683;

  public static final int viewInflaterClass = 0x7f030685;

  public static final int visibilityMode = 0x7f03068a;

  public static final int voiceIcon = 0x7f03068b;

  /**
   * Six values (0x68c to 0x691) lie between voiceIcon at 0x68b and this field at 0x692. The wave
   * fields then run to 0x698, with only 0x696 skipped.
   */
  public static final int warmth = 0x7f030692;

  public static final int waveDecay = 0x7f030693;

  public static final int waveOffset = 0x7f030694;

  public static final int wavePeriod = 0x7f030695;

  public static final int waveShape = 0x7f030697;

  public static final int waveVariesBy = 0x7f030698;

  /**
   * The ten window fields fill 0x69b to 0x6a4 with no gap. Major sorts before Minor within each
   * pair because 'a' (0x61) is smaller than 'i' (0x69).
   */
  public static final int windowActionBar = 0x7f03069b;

  public static final int windowActionBarOverlay = 0x7f03069c;

  public static final int windowActionModeOverlay = 0x7f03069d;

  public static final int windowFixedHeightMajor = 0x7f03069e;

  public static final int windowFixedHeightMinor = 0x7f03069f;

  public static final int windowFixedWidthMajor = 0x7f0306a0;

  public static final int windowFixedWidthMinor = 0x7f0306a1;

  public static final int windowMinWidthMajor = 0x7f0306a2;

  public static final int windowMinWidthMinor = 0x7f0306a3;

  public static final int windowNoTitle = 0x7f0306a4;

  public static final int yearSelectedStyle = 0x7f0306a9;

  public static final int yearStyle = 0x7f0306aa;

  /**
   * Highest value in the name-sorted first run. The second run below starts exactly one above it,
   * at 0x7f0306ac.
   */
  public static final int yearTodayStyle = 0x7f0306ab;

  static {
    // The one assignment of the blank final MaterialTapTargetPromptTheme. It runs when the class
    // is initialized, so code that reads the field does so through the class at run time instead
    // of carrying a copied value. 0x7f030005 fills the slot between HeaderStyle (0x…04) and
    // TitleStyle (0x…08), in line with the field's place in name order.
    MaterialTapTargetPromptTheme = 0x7f030005;
  }

  // Attrs of the app's own styleables (app.resources4.ContactChipsStyleable), after the highest id above.
  public static final int animAlphaStart = 0x7f0306ac;
  /**
   * The second run is sorted among its own names and climbs by exactly one per field, so it holds
   * 24 values, 0x6ac to 0x6c3. It is not merged into the first run's name order. For example,
   * animAlphaStart sorts before animateType by name ('A' < 'a'), yet it holds 0x7f0306ac against
   * animateType's 0x7f03004c.
   */
  public static final int animDuration = 0x7f0306ad;
  public static final int aspectRatio = 0x7f0306ae;
  public static final int aspectRatioEnabled = 0x7f0306af;
  /**
   * background_color (0x6b0) differs from backgroundColor (0x74) and background (0x73) in the
   * first run. All three are separate fields holding separate ids.
   */
  public static final int background_color = 0x7f0306b0;
  public static final int canExpand = 0x7f0306b1;
  public static final int deletableTextColor = 0x7f0306b2;
  public static final int deletableTextSize = 0x7f0306b3;
  /**
   * Sits between deletableTextSize and highlight_color. Its letter 'd' places it after both
   * deletable fields because "do" sorts after "de".
   */
  public static final int dominantMeasurement = 0x7f0306b4;
  public static final int highlight_color = 0x7f0306b5;
  /**
   * icon_color (0x6b6) is not the same field as iconColor (0x2ba) in the first run. The two ids
   * are 0x6b6 − 0x2ba = 1020 apart.
   */
  public static final int icon_color = 0x7f0306b6;
  /**
   * The five "is" fields take 0x6b7 to 0x6bb in the order Deletable, Draggable, MultiSelect,
   * Removable, TextChanged. The two 'D' names are decided by their second letters, 'e' before 'r'.
   */
  public static final int isDeletable = 0x7f0306b7;
  public static final int isDraggable = 0x7f0306b8;
  public static final int isMultiSelect = 0x7f0306b9;
  public static final int isRemovable = 0x7f0306ba;
  public static final int isTextChanged = 0x7f0306bb;
  /**
   * Holds 0x6bc, between isTextChanged and maxCollapsedLines, following the second run's own name
   * order ('i' < 'l' < 'm').
   */
  public static final int lable = 0x7f0306bc;
  public static final int maxCollapsedLines = 0x7f0306bd;
  public static final int scroll = 0x7f0306be;
  /**
   * The three tag fields take 0x6bf to 0x6c1. tagLayoutColor comes first because 'L' sorts before
   * 'T', and tagTextColor comes before tagTextSize because 'C' sorts before 'S'.
   */
  public static final int tagLayoutColor = 0x7f0306bf;
  public static final int tagTextColor = 0x7f0306c0;
  public static final int tagTextSize = 0x7f0306c1;
  /**
   * text_color (0x6c2) and textColor (0x602) are separate fields, 0xc0 = 192 apart. A reader using
   * one spelling never receives the other's value.
   */
  public static final int text_color = 0x7f0306c2;
  /**
   * Last and highest value in the class: 0x7f0306c3 is 2130904771 in decimal.
   */
  public static final int type = 0x7f0306c3;
}
