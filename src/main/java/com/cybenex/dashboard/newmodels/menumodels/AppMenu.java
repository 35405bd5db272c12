/*
 * Models one navigation menu entry as sent by the server. It carries nested sub-menus of the same
 * type, display flags and an options object, and for social and leaderboard entries it also holds
 * the loaded lists and their loading flags. Gson fills it from JSON. writeToParcel and the Parcel
 * constructor share one fixed layout and recurse through subMenus with the same CREATOR. clone
 * copies the sub-menu tree so edits to a copy's sub-menus don't reach the original. equals and
 * hashCode use the same set of fields, so menus can be compared or looked up by value.
 */
package com.cybenex.dashboard.newmodels.menumodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.LeaderboardModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class AppMenu implements Parcelable, Refreshable, Cloneable {

    @SerializedName("appMenuType")
    private int menuType;

    @SerializedName("id")
    private int menuId;

    @SerializedName("label")
    private String label;

    @SerializedName("showInQuickLaunch")
    private boolean showInQuickLaunch;

    /**
     * Stays true when the JSON omits showLabel, because Gson builds the object through the no-arg
     * constructor, which runs field initializers.
     */
    @SerializedName("showLabel")
    private boolean showLabel = true;

    /**
     * Boxed so a missing order stays null instead of becoming 0; the parcel code writes a presence
     * byte before it.
     */
    @SerializedName("order")
    private Integer order;

    @SerializedName("hasSubMenu")
    private boolean hasSubMenu;

    @SerializedName("options")
    private AppMenuOptions options;

    @SerializedName("subMenus")
    private ArrayList<AppMenu> subMenus;

    @SerializedName("iconUrl")
    private String iconUrl;

    @SerializedName("canSubmit")
    private boolean canSubmit;

    @SerializedName("sortType")
    private Integer sortType;

    @SerializedName("badgeCount")
    private int badgeCount;

    /**
     * Public and has no setter; it is still parcelled and takes part in equals and hashCode.
     */
    public int labelVisibility;

    @SerializedName("menuSubType")
    private int menuSubType;

    /**
     * Parcelled but left out of equals and hashCode, so two menus that differ only here compare
     * equal.
     */
    @SerializedName("isPreviousLeaderboardExist")
    private boolean hasPreviousLeaderboard;

    /**
     * Defaults to -1 when the key is absent, for the same reason as showLabel.
     */
    @SerializedName("channelViewType")
    private int channelViewType = -1;

    // social and leaderboard

    @SerializedName("socialChannelList")
    private ArrayList<SocialChannelModel> socialChannelList;

    @SerializedName("leaderBoardList")
    private ArrayList<LeaderboardModel> leaderboardList;

    @SerializedName("isLoadingSocialChannels")
    private boolean loadingSocialChannels;

    @SerializedName("isLoadingLeaderboard")
    private boolean loadingLeaderboard;

    @SerializedName("socialChannelModel")
    private SocialChannelModel socialChannel;

    @SerializedName("rankType")
    private int rankType;

    public AppMenu() {

    }

    public int getMenuType() {
        return menuType;
    }

    public int getMenuId() {
        return menuId;
    }

    public boolean getShowInQuickLaunch() {
        return showInQuickLaunch;
    }

    public boolean getShowLabel() {
        return showLabel;
    }

    public Integer getOrder() {
        return order;
    }

    public boolean getHasSubMenu() {
        return hasSubMenu;
    }

    public String getLabel() {
        return label;
    }

    // TO get the menu label visibility
    public int getLabelVisibility() {
        return labelVisibility;
    }

    public boolean getCanSubmit() {
        return canSubmit;
    }

    public ArrayList<AppMenu> getSubMenus() {
        return subMenus;
    }

    public AppMenuOptions getOptions() {
        return options;
    }

    public boolean getLoadingSocialChannels() {
        return loadingSocialChannels;
    }

    public boolean getLoadingLeaderboard() {
        return loadingLeaderboard;
    }

    public SocialChannelModel getSocialChannel() {
        return socialChannel;
    }

    public ArrayList<SocialChannelModel> getSocialChannelList() {
        return socialChannelList;
    }

    public ArrayList<LeaderboardModel> getLeaderboardList() {
        return leaderboardList;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public boolean getHasPreviousLeaderboard() {
        return hasPreviousLeaderboard;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMenuSubType() {
        return menuSubType;
    }

    // Maps some menu types to their deep link content type
    public int getDeeplinkType() {
        // For example, a menuType of 4 returns FORM's value and 11 returns QUIZ's value. Any type
        // other than 3, 4 or 11, such as 7, is returned unchanged, so callers get the raw menu
        // type whenever no mapping exists.
        if (getMenuType() == 4) {
            return DeepLinkHandler.ContentType.FORM.getValue();
        } else if (getMenuType() == 3) {
            return DeepLinkHandler.ContentType.FEEDBACK.getValue();
        } else if (getMenuType() == 11) {
            return DeepLinkHandler.ContentType.QUIZ.getValue();
        } else {
            return getMenuType();
        }
    }

    public Integer getSortType() {
        return sortType;
    }

    public int getRankType() {
        return rankType;
    }

    public void setOptions(AppMenuOptions options) {
        this.options = options;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setHasSubMenu(boolean hasSubMenu) {
        this.hasSubMenu = hasSubMenu;
    }

    public void setSubMenus(ArrayList<AppMenu> subMenus) {
        this.subMenus = subMenus;
    }

    public void setMenuSubType(int menuSubType) {
        this.menuSubType = menuSubType;
    }

    public void setChannelViewType(int channelViewType) {
        this.channelViewType = channelViewType;
    }

    public void setSocialChannel(SocialChannelModel socialChannel) {
        this.socialChannel = socialChannel;
    }

    public void setLoadingSocialChannels(boolean loadingSocialChannels) {
        this.loadingSocialChannels = loadingSocialChannels;
    }

    public void setLoadingLeaderboard(boolean loadingLeaderboard) {
        this.loadingLeaderboard = loadingLeaderboard;
    }

    public void setCanSubmit(boolean canSubmit) {
        this.canSubmit = canSubmit;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setHasPreviousLeaderboard(boolean hasPreviousLeaderboard) {
        this.hasPreviousLeaderboard = hasPreviousLeaderboard;
    }

    /**
     * Does nothing for AppMenu; refreshing a menu leaves all its fields as they are.
     */
    @Override
    public void refresh() {

    }

    public int getChannelViewType() {
        return channelViewType;
    }

    /**
     * Must read in exactly writeToParcel's order. Each field's position depends on everything
     * before it, so one misplaced read corrupts every field after it.
     */
    public AppMenu(Parcel in) {
        menuType = in.readInt();
        menuId = in.readInt();
        label = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; on reading, any non-zero
        // byte counts as true.
        showInQuickLaunch = in.readByte() != 0;
        showLabel = in.readByte() != 0;
        // Presence marker for the boxed order: 0 means null and no int follows; otherwise the int
        // comes next. For order 5 the stream holds byte 1 then int 5; for null it holds only byte
        // 0.
        if (in.readByte() == 0) {
            order = null;
        } else {
            order = in.readInt();
        }
        hasSubMenu = in.readByte() != 0;
        options = in.readParcelable(AppMenuOptions.class.getClassLoader());
        // Recurses through this class's own CREATOR, so each sub-menu, and each of its sub-menus,
        // is rebuilt with this same constructor; a null list comes back as null.
        subMenus = in.createTypedArrayList(CREATOR);
        iconUrl = in.readString();
        canSubmit = in.readByte() != 0;

        // Same presence-byte scheme as order.
        if (in.readByte() == 0) {
            sortType = null;
        } else {
            sortType = in.readInt();
        }

        badgeCount = in.readInt();
        labelVisibility = in.readInt();
        menuSubType = in.readInt();
        hasPreviousLeaderboard = in.readByte() != 0;
        channelViewType = in.readInt();

        // social and leaderboard data
        socialChannelList = in.createTypedArrayList(SocialChannelModel.CREATOR);
        // The element types' CREATORs must match the writeTypedList calls in writeToParcel.
        leaderboardList = in.createTypedArrayList(LeaderboardModel.CREATOR);
        loadingSocialChannels = in.readByte() != 0;
        loadingLeaderboard = in.readByte() != 0;

        socialChannel = in.readParcelable(SocialChannelModel.class.getClassLoader());
        rankType = in.readInt();
    }

    public static final Creator<AppMenu> CREATOR = new Creator<AppMenu>() {
        @Override
        public AppMenu createFromParcel(Parcel in) {
            return new AppMenu(in);
        }

        @Override
        public AppMenu[] newArray(int size) {
            return new AppMenu[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes below defines the layout that the Parcel constructor reads back,
        // so change both methods together.
        dest.writeInt(menuType);
        dest.writeInt(menuId);
        dest.writeString(label);
        dest.writeByte((byte) (showInQuickLaunch ? 1 : 0));
        dest.writeByte((byte) (showLabel ? 1 : 0));
        if (order == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(order);
        }
        dest.writeByte((byte) (hasSubMenu ? 1 : 0));
        dest.writeParcelable(options, flags);
        dest.writeTypedList(subMenus);
        dest.writeString(iconUrl);
        dest.writeByte((byte) (canSubmit ? 1 : 0));

        if (sortType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sortType);
        }

        dest.writeInt(badgeCount);
        dest.writeInt(labelVisibility);
        dest.writeInt(menuSubType);
        dest.writeByte((byte) (hasPreviousLeaderboard ? 1 : 0));
        dest.writeInt(channelViewType);

        dest.writeTypedList(socialChannelList);
        dest.writeTypedList(leaderboardList);
        dest.writeByte((byte) (loadingSocialChannels ? 1 : 0));
        dest.writeByte((byte) (loadingLeaderboard ? 1 : 0));
        dest.writeParcelable(socialChannel, flags);
        dest.writeInt(rankType);
    }

    /**
     * Sub-menus are printed recursively through ArrayList.toString, so a deep tree gives a long
     * string. channelViewType, hasPreviousLeaderboard, socialChannel and rankType are not printed.
     */
    @Override
    public String toString() {
        return "AppMenu{" +
                "type=" + menuType +
                ", id=" + menuId +
                ", label='" + label + '\'' +
                ", showInQuickLaunch=" + showInQuickLaunch +
                ", showLabel=" + showLabel +
                ", order=" + order +
                ", hasSubMenu=" + hasSubMenu +
                ", options=" + options +
                ", subMenus=" + subMenus +
                ", icon=" + iconUrl + '\'' +
                ", canSubmit=" + canSubmit +
                ", sortType=" + sortType +
                ", badgeCount=" + badgeCount +
                ", labelVisibility=" + labelVisibility +
                ", menuSubType=" + menuSubType +
                // social and leaderboard data
                ", socialChannelList=" + socialChannelList +
                ", leaderboardList=" + leaderboardList +
                ", isLoadingSocialChannels=" + loadingSocialChannels +
                ", isLoadingLeaderboard=" + loadingLeaderboard +
                '}';
    }

    /**
     * Starts from Object.clone, which copies each field, then replaces subMenus with a new list of
     * recursively cloned sub-menus. options, the social and leaderboard lists and socialChannel
     * are still shared with the original, so changing them through the copy also changes the
     * original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        AppMenu clonedObj;
        try {
            clonedObj = (AppMenu) super.clone();
            // A null or empty sub-menu list is left as copied: null stays null, and an empty list
            // is the same list object the original holds.
            if (getSubMenus() != null && getSubMenus().size() > 0) {
                ArrayList<AppMenu> subList = new ArrayList<>();
                for (AppMenu appMenu : getSubMenus()) {
                    AppMenu cObj = (AppMenu) appMenu.clone();
                    subList.add(cObj);
                }
                clonedObj.setSubMenus(subList);
            }
        } catch (CloneNotSupportedException e) {
            throw new CloneNotSupportedException("CloneNotSupportedException");
        }
        return clonedObj;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AppMenu)) return false;
        AppMenu other = (AppMenu) obj;
        // Primitives are compared with ==, and object fields with Objects.equals, which treats two
        // nulls as equal. subMenus is compared element by element through ArrayList.equals, which
        // calls this method again for each sub-menu.
        return (getMenuType() == other.getMenuType()
                && getMenuId() == other.getMenuId()
                && getShowInQuickLaunch() == other.getShowInQuickLaunch()
                && getShowLabel() == other.getShowLabel()
                && getHasSubMenu() == other.getHasSubMenu()
                && getCanSubmit() == other.getCanSubmit()
                && getBadgeCount() == other.getBadgeCount()
                && getLabelVisibility() == other.getLabelVisibility()
                && getMenuSubType() == other.getMenuSubType()
                && getChannelViewType() == other.getChannelViewType()
                && getLoadingSocialChannels() == other.getLoadingSocialChannels()
                && getLoadingLeaderboard() == other.getLoadingLeaderboard()
                && getRankType() == other.getRankType()
                && Objects.equals(getLabel(), other.getLabel())
                && Objects.equals(getOrder(), other.getOrder())
                && Objects.equals(getOptions(), other.getOptions())
                && Objects.equals(getSubMenus(), other.getSubMenus())
                && Objects.equals(getIconUrl(), other.getIconUrl())
                && Objects.equals(getSortType(), other.getSortType())
                && Objects.equals(getSocialChannelList(), other.getSocialChannelList())
                && Objects.equals(getLeaderboardList(), other.getLeaderboardList())
                && Objects.equals(getSocialChannel(), other.getSocialChannel()));
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal menus always give equal hash
        // codes. Many of these fields have setters, so changing one after the menu is stored in a
        // hash-based collection changes its hash.
        return Objects.hash(getMenuType(), getMenuId(), getLabel(), getShowInQuickLaunch(),
                getShowLabel(), getOrder(), getHasSubMenu(), getOptions(),
                getSubMenus(), getIconUrl(), getCanSubmit(), getSortType(),
                getBadgeCount(), getLabelVisibility(), getMenuSubType(),
                getChannelViewType(), getSocialChannelList(), getLeaderboardList(),
                getLoadingSocialChannels(), getLoadingLeaderboard(),
                getSocialChannel(), getRankType());
    }

}
