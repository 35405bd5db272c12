/*
 * Declares what a mention target supplies: a delete mode, plus a display name, first name, last
 * name and user id, each resolved for a given DisplayMode.
 */
package com.cybenex.socialfeed.mentions;

import com.cybenex.socialfeed.suggestions.interfaces.Suggestible;

public interface Mentionable extends Suggestible {

  enum DeleteMode {
    FULL_DELETE, PARTIAL_NAME_DELETE
  }

  enum DisplayMode {
    FULL, PARTIAL, NONE
  }

  DeleteMode getDeleteMode();

  String getDisplayName(DisplayMode displayMode);

  String getFirstName(DisplayMode displayMode);

  String getLastName(DisplayMode displayMode);

  int getUserId(DisplayMode displayMode);
}
