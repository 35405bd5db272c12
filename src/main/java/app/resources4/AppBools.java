package app.resources4;

// Ids of the app's bool resources.
public final class AppBools {
  /**
   * Ids follow the Android resource layout 0xPPTTEEEE: package 0x7f, type 0x09, and the
   * entry index, numbered from 0 in sorted name order.
   */
  public static final int isBrandedApp = 0x7f090000;

  public static final int showPublicContent = 0x7f090001;
}
