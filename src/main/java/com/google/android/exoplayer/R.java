package com.google.android.exoplayer;

import app.resources4.ViewIds;

// Resource ids under the names the files of this package use; the values come from the app's id tables.
public final class R {
  public static final class id {
    public static final int pbLoading = ViewIds.pbLoading;
  }
}
