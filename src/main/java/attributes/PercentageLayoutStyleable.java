package attributes;

import app.resources4.ContactChipsStyleable;

// Styleable of PercentageLinearLayout; the table itself is app.resources4.ContactChipsStyleable.
public final class PercentageLayoutStyleable {
  public static final int[] PercentageLinearLayout = ContactChipsStyleable.PercentageLinearLayout;
  public static final int PercentageLinearLayout_percentage =
      ContactChipsStyleable.PercentageLinearLayout_percentage;
}
