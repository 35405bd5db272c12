/*
 * Holds the app's branding: a Logo, three MediaData images, a BackgroundImages value, a list of
 * per-language label sets and a group of colour strings. Gson fills each field from the JSON key
 * in its SerializedName. The object moves between Android components as a Parcelable.
 * writeToParcel writes every field in one fixed order and the Parcel constructor reads them back
 * in that same order, so the two methods together define one layout. Nested values use their own
 * Parcelable code, and the colour setters let callers replace server values after parsing.
 */
package com.cybenex.dashboard.newmodels.appstylemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.dashboard.newmodels.BackgroundImages;
import com.cybenex.socialfeed.models.MediaData;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Styling settings for the app, filled from JSON keys named in each SerializedName annotation and passed
 * between components as a Parcelable. Colours are kept as raw strings, so this class does no
 * format checks, and any of them may be null when the key is absent.
 */
public class AppStyle implements Parcelable {

    /**
     * Nested logo whose visibility is worked out by its own refresh logic; it is parcelled with
     * writeParcelable, so a null logo comes back as null.
     */
    @SerializedName("logo")
    private Logo logo;

    @SerializedName("appHeaderBackgroundColor")
    private String headerBackgroundColor;

    @SerializedName("appHeaderForegroundColor")
    private String headerForegroundColor;

    /**
     * The three MediaData images sit between the header colours and the logo colours in the parcel
     * layout, and each is read back with MediaData's class loader.
     */
    @SerializedName("appHomeScreenLogo")
    private MediaData homeScreenLogo;

    @SerializedName("emailHeaderLogo")
    private MediaData emailHeaderLogo;

    @SerializedName("loginAndSignupScreenLogo")
    private MediaData loginAndSignupScreenLogo;

    @SerializedName("logoBackgroundColor")
    private String logoBackgroundColor;

    @SerializedName("logoForegroundColor")
    private String logoForegroundColor;

    @SerializedName("menuBadgeBackgroundColor")
    private String menuBadgeBackgroundColor;

    @SerializedName("menuBadgeForegroundColor")
    private String menuBadgeForegroundColor;

    @SerializedName("menuBarBackgroundColor")
    private String menuBarBackgroundColor;

    @SerializedName("menuItemBackgroundColor")
    private String menuItemBackgroundColor;

    @SerializedName("menuItemForegroundColor")
    private String menuItemForegroundColor;

    @SerializedName("subMenuBackgroundColor")
    private String subMenuBackgroundColor;

    @SerializedName("subMenuForegroundColor")
    private String subMenuForegroundColor;

    @SerializedName("tabBarSelectedBackgroundColor")
    private String tabBarSelectedBackgroundColor;

    @SerializedName("tabBarSelectedForegroundColor")
    private String tabBarSelectedForegroundColor;

    @SerializedName("buttonBackgroundColor")
    private String buttonBackgroundColor;

    @SerializedName("buttonForegroundColor")
    private String buttonForegroundColor;

    /**
     * Holds one entry per language and may be null when the key is absent. writeTypedList then
     * writes a -1 length, which createTypedArrayList turns back into null, so null survives the
     * round trip instead of becoming an empty list.
     */
    @SerializedName("appUILabelLangs")
    private ArrayList<AppUILabelItem> appUILabelLangs;

    @SerializedName("background")
    private BackgroundImages background;

    /**
     * Only colour fields have setters, so a caller can replace a server colour after Gson has
     * filled the object; the string is stored as given, with no parsing.
     */
    public void setHeaderBackgroundColor(String headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public void setHeaderForegroundColor(String headerForegroundColor) {
        this.headerForegroundColor = headerForegroundColor;
    }

    public void setButtonBackgroundColor(String buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public void setButtonForegroundColor(String buttonForegroundColor) {
        this.buttonForegroundColor = buttonForegroundColor;
    }

    public void setLogoBackgroundColor(String logoBackgroundColor) {
        this.logoBackgroundColor = logoBackgroundColor;
    }

    public void setMenuBadgeBackgroundColor(String menuBadgeBackgroundColor) {
        this.menuBadgeBackgroundColor = menuBadgeBackgroundColor;
    }

    public void setMenuBadgeForegroundColor(String menuBadgeForegroundColor) {
        this.menuBadgeForegroundColor = menuBadgeForegroundColor;
    }

    public void setMenuBarBackgroundColor(String menuBarBackgroundColor) {
        this.menuBarBackgroundColor = menuBarBackgroundColor;
    }

    public void setMenuItemBackgroundColor(String menuItemBackgroundColor) {
        this.menuItemBackgroundColor = menuItemBackgroundColor;
    }

    public void setMenuItemForegroundColor(String menuItemForegroundColor) {
        this.menuItemForegroundColor = menuItemForegroundColor;
    }

    public void setSubMenuBackgroundColor(String subMenuBackgroundColor) {
        this.subMenuBackgroundColor = subMenuBackgroundColor;
    }

    public void setSubMenuForegroundColor(String subMenuForegroundColor) {
        this.subMenuForegroundColor = subMenuForegroundColor;
    }

    public void setTabBarSelectedBackgroundColor(String tabBarSelectedBackgroundColor) {
        this.tabBarSelectedBackgroundColor = tabBarSelectedBackgroundColor;
    }

    public void setTabBarSelectedForegroundColor(String tabBarSelectedForegroundColor) {
        this.tabBarSelectedForegroundColor = tabBarSelectedForegroundColor;
    }

    public BackgroundImages getBackground() {
        return background;
    }

    public String getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public String getHeaderForegroundColor() {
        return headerForegroundColor;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes to the list are seen by this
     * object.
     */
    public ArrayList<AppUILabelItem> getAppUILabelLangs() {
        return appUILabelLangs;
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public String getButtonForegroundColor() {
        return buttonForegroundColor;
    }

    public Logo getLogo() {
        return logo;
    }

    public String getLogoBackgroundColor() {
        return logoBackgroundColor;
    }

    public String getLogoForegroundColor() {
        return logoForegroundColor;
    }

    public String getMenuBadgeBackgroundColor() {
        return menuBadgeBackgroundColor;
    }

    public String getMenuBadgeForegroundColor() {
        return menuBadgeForegroundColor;
    }

    public String getMenuBarBackgroundColor() {
        return menuBarBackgroundColor;
    }

    public String getMenuItemBackgroundColor() {
        return menuItemBackgroundColor;
    }

    public String getMenuItemForegroundColor() {
        return menuItemForegroundColor;
    }

    public String getSubMenuBackgroundColor() {
        return subMenuBackgroundColor;
    }

    public String getSubMenuForegroundColor() {
        return subMenuForegroundColor;
    }

    public String getTabBarSelectedBackgroundColor() {
        return tabBarSelectedBackgroundColor;
    }

    public String getTabBarSelectedForegroundColor() {
        return tabBarSelectedForegroundColor;
    }

    /**
     * Gson creates the instance through this no-arg constructor and then sets fields reflectively,
     * so every field starts as null.
     */
    public AppStyle() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method but not the other shifts every later read and gives wrong values.
     * Nested Parcelables are read with their own class's loader so the Parcel can instantiate
     * them.
     */
    public AppStyle(Parcel in) {
        logo = in.readParcelable(Logo.class.getClassLoader());
        headerBackgroundColor = in.readString();
        headerForegroundColor = in.readString();
        homeScreenLogo = in.readParcelable(MediaData.class.getClassLoader());
        emailHeaderLogo = in.readParcelable(MediaData.class.getClassLoader());
        loginAndSignupScreenLogo = in.readParcelable(MediaData.class.getClassLoader());
        logoBackgroundColor = in.readString();
        logoForegroundColor = in.readString();
        menuBadgeBackgroundColor = in.readString();
        menuBadgeForegroundColor = in.readString();
        menuBarBackgroundColor = in.readString();
        menuItemBackgroundColor = in.readString();
        menuItemForegroundColor = in.readString();
        subMenuBackgroundColor = in.readString();
        subMenuForegroundColor = in.readString();
        tabBarSelectedBackgroundColor = in.readString();
        tabBarSelectedForegroundColor = in.readString();
        buttonBackgroundColor = in.readString();
        buttonForegroundColor = in.readString();
        // Uses the element type's CREATOR directly to match writeTypedList, which writes no class
        // name for each element.
        appUILabelLangs = in.createTypedArrayList(AppUILabelItem.CREATOR);
        background = in.readParcelable(BackgroundImages.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; the platform looks it up by this exact name and calls
     * createFromParcel for each AppStyle it rebuilds from a Parcel.
     */
    public static final Creator<AppStyle> CREATOR = new Creator<AppStyle>() {
        @Override
        public AppStyle createFromParcel(Parcel in) {
            return new AppStyle(in);
        }

        @Override
        public AppStyle[] newArray(int size) {
            return new AppStyle[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the object contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed down so nested Parcelables see the same write context.
        dest.writeParcelable(logo, flags);
        dest.writeString(headerBackgroundColor);
        dest.writeString(headerForegroundColor);
        dest.writeParcelable(homeScreenLogo, flags);
        dest.writeParcelable(emailHeaderLogo, flags);
        dest.writeParcelable(loginAndSignupScreenLogo, flags);
        dest.writeString(logoBackgroundColor);
        dest.writeString(logoForegroundColor);
        dest.writeString(menuBadgeBackgroundColor);
        dest.writeString(menuBadgeForegroundColor);
        dest.writeString(menuBarBackgroundColor);
        dest.writeString(menuItemBackgroundColor);
        dest.writeString(menuItemForegroundColor);
        dest.writeString(subMenuBackgroundColor);
        dest.writeString(subMenuForegroundColor);
        dest.writeString(tabBarSelectedBackgroundColor);
        dest.writeString(tabBarSelectedForegroundColor);
        dest.writeString(buttonBackgroundColor);
        dest.writeString(buttonForegroundColor);
        // Written without per-item class names, which is why the reading side must name
        // AppUILabelItem.CREATOR explicitly.
        dest.writeTypedList(appUILabelLangs);
        dest.writeParcelable(background, flags);
    }
}
