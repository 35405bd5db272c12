package resources;

import app.resources4.ContactChipsStyleable;

// Styleable of the profile image views; the table itself is app.resources4.ContactChipsStyleable.
public final class StyleableResources {
  public static final int[] UserProfileImageView = ContactChipsStyleable.UserProfileImageView;
  public static final int UserProfileImageView_avatar_shape =
      ContactChipsStyleable.UserProfileImageView_avatar_shape;
  public static final int UserProfileImageView_border = ContactChipsStyleable.UserProfileImageView_border;
}
