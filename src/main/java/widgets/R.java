package widgets;

import app.resources4.ViewIds;

// Resource ids under the names the files of this package use; the values come from the app's id tables.
public final class R {
  public static final class id {
    public static final int ivBack = ViewIds.ivBack;
    public static final int ivImage = ViewIds.ivImage;
    public static final int rlInteractionDetails = ViewIds.rlInteractionDetails;
    public static final int tvTitle = ViewIds.tvTitle;
  }
}
