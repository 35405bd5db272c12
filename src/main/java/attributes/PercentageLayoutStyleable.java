package attributes;

import app.resources4.ContactChipsStyleable;

// Styleable index of PercentageLinearLayout; the table itself is app.resources4.ContactChipsStyleable.
public final class PercentageLayoutStyleable {
  public static final int PercentageLinearLayout_percentage =
      ContactChipsStyleable.PercentageLinearLayout_percentage;
}
