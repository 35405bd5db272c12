/*
 * Holds one app's permission settings as Gson parses them from JSON, with each feature area's
 * flags kept in its own nested Parcelable object. Gson fills each field by the key in its
 * SerializedName annotation, so a Java field can be renamed without changing which JSON value
 * fills it. The whole tree can be passed between Android components through a Parcel.
 * writeToParcel flattens the id, the default flag, the name and every nested object in one fixed
 * sequence. The Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so a field added to one must go at the same position in the other.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppPermissions implements Parcelable {

    @SerializedName("id")
    private int appId;

    /**
     * A primitive boolean, so a JSON document without isDefault leaves it false; in a Parcel it
     * travels as a byte, 1 for true and 0 for false.
     */
    @SerializedName("isDefault")
    private boolean defaultApp;

    /**
     * Gson can create the object through this constructor before it sets the fields; each nested
     * permission object stays null until Gson or the Parcel constructor assigns it.
     */
    public AppPermissions() {
    }

    @SerializedName("contentEvent")
    private ContentEventPermissions contentEventPermissions;

    @SerializedName("contentPost")
    private ContentNewsPermissions contentNewsPermissions;

    @SerializedName("contentProduct")
    private ContentProductPermissions contentProductPermissions;

    @SerializedName("contentRecognition")
    private ContentRecognitionPermissions contentRecognitionPermissions;

    @SerializedName("gamification")
    private GamificationPermissions gamificationPermissions;

    @SerializedName("homeScreenSorting")
    private HomeScreenSortingPermissions homeScreenSortingPermissions;

    @SerializedName("messages")
    private MessagesPermissions messagesPermissions;

    @SerializedName("name")
    private String appName;

    @SerializedName("socialPost")
    private SocialPostPermissions socialPostPermissions;

    /**
     * This field and the two after it are written and read after socialPostPermissions, at the end
     * of the Parcel layout.
     */
    @SerializedName("contentMilestone")
    private ContentMilestone contentMilestone;

    @SerializedName("appTab")
    private HETab appTab;

    @SerializedName("search")
    private HESearch search;

    public HETab getAppTab() {
        return appTab;
    }

    public ContentEventPermissions getContentEventPermissions() {
        return contentEventPermissions;
    }

    public ContentMilestone getContentMilestone() {
        return contentMilestone;
    }

    public ContentNewsPermissions getContentNewsPermissions() {
        return contentNewsPermissions;
    }

    public ContentProductPermissions getContentProductPermissions() {
        return contentProductPermissions;
    }

    public ContentRecognitionPermissions getContentRecognitionPermissions() {
        return contentRecognitionPermissions;
    }

    public HomeScreenSortingPermissions getHomeScreenSortingPermissions() {
        return homeScreenSortingPermissions;
    }

    public MessagesPermissions getMessagesPermissions() {
        return messagesPermissions;
    }

    public HESearch getSearch() {
        return search;
    }

    public SocialPostPermissions getSocialPostPermissions() {
        return socialPostPermissions;
    }

    /**
     * Builds a one-line debug string; nested objects are printed through their own toString, and a
     * null one shows as null.
     */
    @Override
    public String toString() {
        return "AppPermissions{" +
                "id=" + appId +
                ", isDefault=" + defaultApp +
                ", contentEventPermissions=" + contentEventPermissions +
                ", contentNewsPermissions=" + contentNewsPermissions +
                ", contentProductPermissions=" + contentProductPermissions +
                ", contentRecognitionPermissions=" + contentRecognitionPermissions +
                ", gamificationPermissions=" + gamificationPermissions +
                ", homeScreenSortingPermissions=" + homeScreenSortingPermissions +
                ", messagesPermissions=" + messagesPermissions +
                ", name='" + appName + '\'' +
                ", socialPostPermissions=" + socialPostPermissions +
                '}';
    }

    /**
     * Writes the int id, the default flag as a byte, seven nested Parcelables, the name string,
     * then four more Parcelables, matching the Parcel constructor read for read. writeParcelable
     * records each object's class name and writes a null marker for a null field, so a section
     * missing from the JSON comes back as null rather than failing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appId);
        dest.writeByte(this.defaultApp ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.contentEventPermissions, flags);
        dest.writeParcelable(this.contentNewsPermissions, flags);
        dest.writeParcelable(this.contentProductPermissions, flags);
        dest.writeParcelable(this.contentRecognitionPermissions, flags);
        dest.writeParcelable(this.gamificationPermissions, flags);
        dest.writeParcelable(this.homeScreenSortingPermissions, flags);
        dest.writeParcelable(this.messagesPermissions, flags);
        dest.writeString(this.appName);
        dest.writeParcelable(this.socialPostPermissions, flags);
        dest.writeParcelable(this.contentMilestone, flags);
        dest.writeParcelable(this.appTab, flags);
        dest.writeParcelable(this.search, flags);
    }

    /**
     * Reads in exactly the sequence writeToParcel wrote; a change on one side only would shift
     * every later read, so for example the name would be read from data that holds a nested
     * object. Each readParcelable is given the nested class's class loader so the class name
     * stored in the parcel can be resolved.
     */
    public AppPermissions(Parcel in) {
        this.appId = in.readInt();
        this.defaultApp = in.readByte() != 0;
        this.contentEventPermissions = in.readParcelable(ContentEventPermissions.class.getClassLoader());
        this.contentNewsPermissions = in.readParcelable(ContentNewsPermissions.class.getClassLoader());
        this.contentProductPermissions = in.readParcelable(ContentProductPermissions.class.getClassLoader());
        this.contentRecognitionPermissions = in.readParcelable(ContentRecognitionPermissions.class.getClassLoader());
        this.gamificationPermissions = in.readParcelable(GamificationPermissions.class.getClassLoader());
        this.homeScreenSortingPermissions = in.readParcelable(HomeScreenSortingPermissions.class.getClassLoader());
        this.messagesPermissions = in.readParcelable(MessagesPermissions.class.getClassLoader());
        this.appName = in.readString();
        this.socialPostPermissions = in.readParcelable(SocialPostPermissions.class.getClassLoader());
        this.contentMilestone = in.readParcelable(ContentMilestone.class.getClassLoader());
        this.appTab = in.readParcelable(HETab.class.getClassLoader());
        this.search = in.readParcelable(HESearch.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an array of the given size, filled with nulls.
     */
    public static final Creator<AppPermissions> CREATOR = new Creator<AppPermissions>() {
        @Override
        public AppPermissions createFromParcel(Parcel source) {
            return new AppPermissions(source);
        }

        @Override
        public AppPermissions[] newArray(int size) {
            return new AppPermissions[size];
        }
    };

    /**
     * Returning 0 declares that the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
