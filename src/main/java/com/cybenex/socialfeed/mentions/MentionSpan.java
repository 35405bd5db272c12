/*
 * Styles and handles taps on one mention inside spanned text. It wraps a Mentionable whose names
 * and user id are read through the span's current DisplayMode. The selected flag decides which of
 * two color pairs updateDrawState paints. In a RichEditText a tap toggles selection and notifies
 * the view; in a RichTextView it passes the user id and avatar to clickListener. The span
 * round-trips through a Parcel, which MentionsEditable uses to save mentions along with their
 * positions.
 */
package com.cybenex.socialfeed.mentions;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cybenex.autolinklibrary.RichTextView;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.cybenex.socialfeed.mentions.Mentionable.DisplayMode;
import com.cybenex.socialfeed.models.Person;

import app.resources4.ColorIds;

import listeners.ProfileLinkHandler;

public class MentionSpan extends ClickableSpan implements Parcelable {

  /**
   * These colors come in two pairs read by updateDrawState: the unselected pair is used while
   * selected is false, and the selected pair while it is true.
   */
  public int unselectedTextColor;
  public int unselectedBgColor;
  public int selectedTextColor;
  public int selectedBgColor;
  public boolean selected = false;
  public DisplayMode displayMode = DisplayMode.FULL;
  public Mentionable mentionable;
  /**
   * The listener is not written to the parcel, so a span rebuilt from a Parcel has a null listener
   * and ignores taps in a RichTextView until one is set.
   */
  public ProfileLinkHandler clickListener;

  public MentionSpan(Context context, Mentionable mentionable) {
    this.mentionable = mentionable;
    final Resources res = context.getResources();
    unselectedTextColor = res.getColor(ColorIds.mention_unselected);
    // A background of 0 has zero alpha, so unselected mentions paint no background; the selected
    // text color is fixed at opaque white.
    unselectedBgColor = 0;
    selectedTextColor = 0xFFFFFFFF;
    selectedBgColor = res.getColor(ColorIds.mention_selected);
  }

  public DisplayMode getDisplayMode() {
    return displayMode;
  }

  public String getDisplayName() {
    return mentionable.getDisplayName(displayMode);
  }

  public String getFirstName() {
    return mentionable.getFirstName(displayMode);
  }

  public String getLastName() {
    return mentionable.getLastName(displayMode);
  }

  public Mentionable getMentionable() {
    return mentionable;
  }

  public int getUserId() {
    return mentionable.getUserId(displayMode);
  }

    public String getAvatarUrl() {
        try {
            // Returns null when the mentionable is not a Person or is null, because the failed
            // cast or null dereference is caught here.
            return ((Person) mentionable).getAvatarUrl();
        } catch (Exception e) {
            return null;
        }
    }

  public boolean isSelected() {
    return selected;
  }

  public void setDisplayMode(DisplayMode displayMode) {
    this.displayMode = displayMode;
  }

  public void setUnselectedTextColor(int color) {
    this.unselectedTextColor = color;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setSelectedBgColor(int color) {
    this.selectedBgColor = color;
  }

  @Override public void updateDrawState(TextPaint ds) {
    if (isSelected()) {
      ds.setColor(selectedTextColor);
      ds.bgColor = selectedBgColor;
    } else {
      ds.setColor(unselectedTextColor);
      ds.bgColor = unselectedBgColor;
    }
    // Mentions are drawn without an underline in both states, whatever the paint carried in.
    ds.setUnderlineText(false);
  }

  @Override public void onClick(View widget) {
    if (widget instanceof RichEditText) {
      RichEditText richEditText = (RichEditText) widget;
      Editable text = richEditText.getText();
      if (text == null) {
        return;
      }
      ((RichEditText) widget).setSelection(text.getSpanEnd(this));
      if (!isSelected()) {
        ((RichEditText) widget).deselectAllSpans();
      }
      setSelected(!isSelected());
      ((RichEditText) widget).onMentionSpanToggled(this);
    } else if (widget instanceof RichTextView) {
        if (clickListener!= null) {
            clickListener.openUserProfile(getUserId(), getAvatarUrl());
        }
    }
  }

  //Parcelable implementation

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(unselectedTextColor);
    dest.writeInt(unselectedBgColor);
    dest.writeInt(selectedTextColor);
    dest.writeInt(selectedBgColor);
    // Display mode is stored as its ordinal, so reordering the DisplayMode constants would change
    // how saved spans decode.
    dest.writeInt(getDisplayMode().ordinal());
    dest.writeInt(isSelected() ? 1 : 0);
    dest.writeParcelable(getMentionable(), flags);
  }

  public MentionSpan(Parcel in) {
    // Fields are read in exactly the order writeToParcel writes them; a change to either side must
    // be mirrored in the other.
    unselectedTextColor = in.readInt();
    unselectedBgColor = in.readInt();
    selectedTextColor = in.readInt();
    selectedBgColor = in.readInt();
    displayMode = DisplayMode.values()[in.readInt()];
    setSelected(in.readInt() == 1);
    mentionable = in.readParcelable(MentionSpan.class.getClassLoader());
  }

  public static final Creator<MentionSpan> CREATOR = new Creator<MentionSpan>() {
    public MentionSpan createFromParcel(Parcel in) {
      return new MentionSpan(in);
    }

    public MentionSpan[] newArray(int size) {
      return new MentionSpan[size];
    }
  };
}
