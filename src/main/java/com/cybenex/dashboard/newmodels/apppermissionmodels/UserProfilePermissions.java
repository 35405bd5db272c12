/*
 * Profile, messaging, points and rewards display flags parsed from JSON: eight primitive booleans
 * that default to false and four boxed Booleans that stay null when their key is absent. The
 * Parcel form keeps that difference by writing twelve bytes, first the eight primitives as 0 or 1
 * and then the four boxed fields in a three-state code. The Parcel constructor reads them back in
 * that same sequence.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserProfilePermissions implements Parcelable {

    @SerializedName("showUsersPostInProfile")
    private boolean showUsersPostInProfile;

    @SerializedName("showUsersRecognitionInProfile")
    private boolean showUsersRecognitionInProfile;

    @SerializedName("showMessageButtonInUserProfile")
    private boolean showMessageButtonInUserProfile;

    @SerializedName("showPointOnUserProfile")
    private boolean showPointOnUserProfile;

    @SerializedName("displayClaimRewardsOnUserProfile")
    private boolean displayClaimRewardsOnUserProfile;

    @SerializedName("canSendAndReceiveMessages")
    private boolean canSendAndReceiveMessages;

    @SerializedName("showSendMessageInFloatingButton")
    private boolean showSendMessageInFloatingButton;

    @SerializedName("showUsersContentPostInProfile")
    private boolean showUsersContentPostInProfile;

    /**
     * Boxed, so it is null when the JSON omits the key or sends null. Code that tests this value
     * directly in a condition unboxes it and throws NullPointerException on null.
     */
    @SerializedName("showPointCurrencyConversionBasedOnTango")
    private Boolean showPointCurrencyConversionBasedOnTango;

    @SerializedName("showTangoCardsCatalog")
    private Boolean showTangoCardsCatalog;

    @SerializedName("showHubEngageRewardsCatalog")
    private Boolean showHubEngageRewardsCatalog;

    @SerializedName("showUserLeaderboards")
    private Boolean showUserLeaderboards;

    /**
     * Returns the boxed value unchanged, so callers get null when the key was absent.
     */
    public Boolean getShowUserLeaderboards() {
        return showUserLeaderboards;
    }

    /**
     * Primitive getters like this one cannot report absence, so a missing key reads the same as
     * false.
     */
    public boolean getCanSendAndReceiveMessages() {
        return canSendAndReceiveMessages;
    }

    public boolean getDisplayClaimRewardsOnUserProfile() {
        return displayClaimRewardsOnUserProfile;
    }

    public Boolean getShowHubEngageRewardsCatalog() {
        return showHubEngageRewardsCatalog;
    }

    public boolean getShowMessageButtonInUserProfile() {
        return showMessageButtonInUserProfile;
    }

    public Boolean getShowPointCurrencyConversionBasedOnTango() {
        return showPointCurrencyConversionBasedOnTango;
    }

    public boolean getShowPointOnUserProfile() {
        return showPointOnUserProfile;
    }

    public boolean getShowUsersRecognitionInProfile() {
        return showUsersRecognitionInProfile;
    }

    public boolean getShowUsersPostInProfile() {
        return showUsersPostInProfile;
    }

    public Boolean getShowTangoCardsCatalog() {
        return showTangoCardsCatalog;
    }

    public boolean getShowUsersContentPostInProfile() {
        return showUsersContentPostInProfile;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The eight primitive flags come first, one byte each as 1 or 0, so the nullable bytes
        // always start at the ninth position.
        out.writeByte((byte) (showUsersPostInProfile ? 1 : 0));
        out.writeByte((byte) (showUsersRecognitionInProfile ? 1 : 0));
        out.writeByte((byte) (showMessageButtonInUserProfile ? 1 : 0));
        out.writeByte((byte) (showPointOnUserProfile ? 1 : 0));
        out.writeByte((byte) (displayClaimRewardsOnUserProfile ? 1 : 0));
        out.writeByte((byte) (canSendAndReceiveMessages ? 1 : 0));
        out.writeByte((byte) (showSendMessageInFloatingButton ? 1 : 0));
        out.writeByte((byte) (showUsersContentPostInProfile ? 1 : 0));
        // Nullable flags: 0 = null, 1 = true, 2 = false
        out.writeByte((byte) (showPointCurrencyConversionBasedOnTango == null ? 0 : (showPointCurrencyConversionBasedOnTango ? 1 : 2)));
        // Uses the same three-state code as the previous line: Boolean.FALSE writes 2 and null
        // writes 0, which a plain 1-or-0 byte could not tell apart.
        out.writeByte((byte) (showTangoCardsCatalog == null ? 0 : (showTangoCardsCatalog ? 1 : 2)));
        out.writeByte((byte) (showHubEngageRewardsCatalog == null ? 0 : (showHubEngageRewardsCatalog ? 1 : 2)));
        out.writeByte((byte) (showUserLeaderboards == null ? 0 : (showUserLeaderboards ? 1 : 2)));
    }

    public static final Creator<UserProfilePermissions> CREATOR
            = new Creator<UserProfilePermissions>() {
        @Override
        public UserProfilePermissions createFromParcel(Parcel in) {
            return new UserProfilePermissions(in);
        }

        @Override
        public UserProfilePermissions[] newArray(int size) {
            return new UserProfilePermissions[size];
        }
    };

    /**
     * Reads the eight plain flags, where any nonzero byte means true, then the four three-state
     * bytes, matching writeToParcel's sequence byte for byte.
     */
    public UserProfilePermissions(Parcel in) {
        showUsersPostInProfile = in.readByte() != 0;
        showUsersRecognitionInProfile = in.readByte() != 0;
        showMessageButtonInUserProfile = in.readByte() != 0;
        showPointOnUserProfile = in.readByte() != 0;
        displayClaimRewardsOnUserProfile = in.readByte() != 0;
        canSendAndReceiveMessages = in.readByte() != 0;
        showSendMessageInFloatingButton = in.readByte() != 0;
        showUsersContentPostInProfile = in.readByte() != 0;
        // The byte is held in a local because it is tested twice: 0 restores null, 1 restores
        // true, and any other value restores false. For example, a conversion flag parsed as false
        // is written as 2, fails the == 1 test and comes back as Boolean.FALSE rather than null.
        byte showPointCurrencyConversionByte = in.readByte();
        showPointCurrencyConversionBasedOnTango = showPointCurrencyConversionByte == 0 ? null : showPointCurrencyConversionByte == 1;
        byte showTangoCardsByte = in.readByte();
        showTangoCardsCatalog = showTangoCardsByte == 0 ? null : showTangoCardsByte == 1;
        byte showHubRewardsByte = in.readByte();
        showHubEngageRewardsCatalog = showHubRewardsByte == 0 ? null : showHubRewardsByte == 1;
        byte showUserLeaderboardsByte = in.readByte();
        showUserLeaderboards = showUserLeaderboardsByte == 0 ? null : showUserLeaderboardsByte == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
