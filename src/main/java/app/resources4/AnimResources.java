package app.resources4;

// Ids of the app's anim resources.
public final class AnimResources {
  /**
   * Ids follow the Android resource layout 0xPPTTEEEE: package 0x7f, type 0x02, and the
   * entry index, numbered from 0 in sorted name order.
   */
  public static final int actionbutton_show = 0x7f020000;
}
