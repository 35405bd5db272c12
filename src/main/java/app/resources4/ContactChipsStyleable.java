/*
 * Pairs each custom view with an int array of attribute ids and a run of int index constants into
 * that array, so code that reads a view's attributes can find a value by position: the constant
 * X_name is the slot that holds that attribute's id in array X. A styled-attribute lookup given
 * one of these arrays returns its values in the same order, which is why the indexes work. In each
 * table the indexes run from 0 to the array length minus one with no gaps. Arrays and indexes only
 * stay in step if they are edited together.
 */
package app.resources4;

// Styleable tables of the app's custom views: per view an array of its attr ids in ascending
// order (ids from app.resources3.Attr) and per attribute its index in that array.
public final class ContactChipsStyleable {
  /**
   * Worked lookup: ActionLayout_lable is 3, so it reads the fourth slot, 0x7f0306bc. Inserting an
   * id below that value would push every later slot up by one, and ActionLayout_lable,
   * ActionLayout_text_color and ActionLayout_type would then point at the wrong attributes.
   */
  public static final int[] ActionLayout = {
    0x7f0306b0, 0x7f0306b5, 0x7f0306b6, 0x7f0306bc, 0x7f0306c2, 0x7f0306c3
  };
  public static final int ActionLayout_background_color = 0;
  public static final int ActionLayout_highlight_color = 1;
  public static final int ActionLayout_icon_color = 2;
  public static final int ActionLayout_lable = 3;
  public static final int ActionLayout_text_color = 4;
  public static final int ActionLayout_type = 5;

  public static final int[] AspectRatioImageView = {
    0x7f0306ae, 0x7f0306af, 0x7f0306b4
  };
  public static final int AspectRatioImageView_aspectRatio = 0;
  public static final int AspectRatioImageView_aspectRatioEnabled = 1;
  public static final int AspectRatioImageView_dominantMeasurement = 2;

  public static final int[] AvatarImageBehavior = {
    0x7f030257, 0x7f030258, 0x7f030259, 0x7f03025a, 0x7f03039f
  };
  public static final int AvatarImageBehavior_finalHeight = 0;
  public static final int AvatarImageBehavior_finalToolbarHeight = 1;
  public static final int AvatarImageBehavior_finalXPosition = 2;
  public static final int AvatarImageBehavior_finalYPosition = 3;
  public static final int AvatarImageBehavior_marginleft = 4;

  /**
   * Every id from 0x7f0306ac to 0x7f0306c3 appears in exactly one table. They are spread over
   * ActionLayout, AspectRatioImageView, ContactChips, ExpandableTextView, RecognizedUserView and
   * SelectableRecycleView. For example, ContactChips_isRemovable is 2 and picks 0x7f0306ba, while
   * its neighbours 0x7f0306b9 and 0x7f0306bb belong to SelectableRecycleView and
   * ExpandableTextView.
   */
  public static final int[] ContactChips = {
    0x7f0306b2, 0x7f0306b3, 0x7f0306ba, 0x7f0306bf, 0x7f0306c0, 0x7f0306c1
  };
  public static final int ContactChips_deletableTextColor = 0;
  public static final int ContactChips_deletableTextSize = 1;
  public static final int ContactChips_isRemovable = 2;
  public static final int ContactChips_tagLayoutColor = 3;
  public static final int ContactChips_tagTextColor = 4;
  public static final int ContactChips_tagTextSize = 5;

  /**
   * The first id, 0x7f030008, lies far below the rest of this table but is still the smallest. It
   * therefore takes slot 0, which is why CustomProfileOptionsView_TitleStyle is 0.
   * CustomSocialChannelView follows the same pattern with 0x7f030002 at slot 0.
   */
  public static final int[] CustomProfileOptionsView = {
    0x7f030008, 0x7f03043e, 0x7f03043f, 0x7f030440, 0x7f030441, 0x7f030442, 0x7f030535
  };
  public static final int CustomProfileOptionsView_TitleStyle = 0;
  public static final int CustomProfileOptionsView_optionIcon = 1;
  public static final int CustomProfileOptionsView_optionIconVisibility = 2;
  public static final int CustomProfileOptionsView_optionRightIcon = 3;
  public static final int CustomProfileOptionsView_optionRightIconVisibility = 4;
  public static final int CustomProfileOptionsView_optionTitle = 5;
  public static final int CustomProfileOptionsView_showBottomDivider = 6;

  public static final int[] CustomSocialChannelView = {
    0x7f030002, 0x7f0300e2, 0x7f030438, 0x7f030439, 0x7f03043a, 0x7f03043b, 0x7f03043c, 0x7f030536
  };
  public static final int CustomSocialChannelView_ChannelTitleStyle = 0;
  public static final int CustomSocialChannelView_channelMaxWidthPercentage = 1;
  public static final int CustomSocialChannelView_optionChannelIcon = 2;
  public static final int CustomSocialChannelView_optionChannelIconVisibility = 3;
  public static final int CustomSocialChannelView_optionChannelRightIcon = 4;
  public static final int CustomSocialChannelView_optionChannelRightIconVisibility = 5;
  public static final int CustomSocialChannelView_optionChannelTitle = 6;
  public static final int CustomSocialChannelView_showChannelBottomDivider = 7;

  public static final int[] CustomViewProfileTitleView = {
    0x7f030004, 0x7f03043d
  };
  public static final int CustomViewProfileTitleView_HeaderStyle = 0;
  public static final int CustomViewProfileTitleView_optionHeader = 1;

  public static final int[] ExpandableTextView = {
    0x7f0306ac, 0x7f0306ad, 0x7f0306b1, 0x7f0306bb, 0x7f0306bd
  };
  public static final int ExpandableTextView_animAlphaStart = 0;
  public static final int ExpandableTextView_animDuration = 1;
  public static final int ExpandableTextView_canExpand = 2;
  public static final int ExpandableTextView_isTextChanged = 3;
  public static final int ExpandableTextView_maxCollapsedLines = 4;

  public static final int[] MaxWidthPercentRelativeLayout = {
    0x7f0303cc
  };
  /**
   * With a single id, the only valid index is 0, which refers to 0x7f0303cc.
   * PercentageLinearLayout below has the same shape.
   */
  public static final int MaxWidthPercentRelativeLayout_maxWidthPercentage = 0;

  public static final int[] PercentageLinearLayout = {
    0x7f03046d
  };
  public static final int PercentageLinearLayout_percentage = 0;

  public static final int[] ReadMoreTextView = {
    0x7f03012f, 0x7f0301c3, 0x7f030541, 0x7f030663, 0x7f030664, 0x7f030665, 0x7f030666, 0x7f030667
  };
  public static final int ReadMoreTextView_colorClickableText = 0;
  public static final int ReadMoreTextView_details = 1;
  public static final int ReadMoreTextView_showTrimExpandedText = 2;
  public static final int ReadMoreTextView_trimCollapsedText = 3;
  public static final int ReadMoreTextView_trimExpandedText = 4;
  public static final int ReadMoreTextView_trimLength = 5;
  public static final int ReadMoreTextView_trimLines = 6;
  /**
   * ReadMoreTextView_trimMode is 7 and reads the last of the eight slots, 0x7f030667. An index of
   * 8 would fall outside this array.
   */
  public static final int ReadMoreTextView_trimMode = 7;

  public static final int[] RecognizedUserView = {
    0x7f0306b7, 0x7f0306be
  };
  public static final int RecognizedUserView_isDeletable = 0;
  public static final int RecognizedUserView_scroll = 1;

  public static final int[] SelectableRecycleView = {
    0x7f0306b8, 0x7f0306b9
  };
  public static final int SelectableRecycleView_isDraggable = 0;
  public static final int SelectableRecycleView_isMultiSelect = 1;

  public static final int[] UserProfileImageView = {
    0x7f030071, 0x7f03009a
  };
  public static final int UserProfileImageView_avatar_shape = 0;
  /**
   * UserProfileImageView_border is 1 and reads 0x7f03009a, the second and last slot of this table.
   */
  public static final int UserProfileImageView_border = 1;
}
