/*
 * Models one social channel: its menu, description, id, media, name, posting permissions, public
 * and membership state and a view type, plus UI state for expansion, placeholder rows,
 * accessibility, position and loading. refresh recomputes accessible from isPublic and isMember
 * through updateAccessible, and setPublic and setMember do not, so callers that change either flag
 * need refresh or updateAccessible afterwards for accessible to follow. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, including the UI state, so adding a
 * field means editing both in step.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.models.MediaData;

import com.google.gson.annotations.SerializedName;
public class SocialChannelModel implements Parcelable, Refreshable {
    @SerializedName("appMenu")
    private AppMenu appMenu;

    @SerializedName("canUsersRequestPosting")
    private boolean canUsersRequestPosting;

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private int id;

    @SerializedName("canPostInChannel")
    private boolean canPostInChannel;

    @SerializedName("hasRequestedPosting")
    private boolean hasRequestedPosting;

    @SerializedName("media")
    private MediaData media;

    @SerializedName("name")
    private String name;

    @SerializedName("isPublic")
    private Boolean isPublic;

    @SerializedName("isMember")
    private Boolean isMember;

    @SerializedName("channelViewType")
    private int channelViewType = -1; //-1 default if not provide channelVIewType

    /**
     * UI state with no SerializedName: expanded and placeholder change through their setters or
     * direct assignment, and accessible through updateAccessible.
     */
    public boolean expanded;
    public boolean placeholder;
    public boolean accessible;

    /**
     * Mapped from the JSON key isLoadingSocialChannels and parcelled as the last byte.
     */
    @SerializedName("isLoadingSocialChannels")
    private boolean loadingSocialChannels;

    /**
     * Has no setter; it is assigned directly or restored from a Parcel, where it sits between
     * accessible and channelViewType.
     */
    public int position;

    /**
     * Leaves isPublic and isMember null and channelViewType at -1, so updateAccessible gives false
     * until both flags are set.
     */
    public SocialChannelModel() {
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoadingSocialChannels(boolean loadingSocialChannels) {
        this.loadingSocialChannels = loadingSocialChannels;
    }

    public void setMember(Boolean member) {
        isMember = member;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublic(Boolean aPublic) {
        isPublic = aPublic;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * accessible is true when both flags are known and either one is true, while an unknown flag
     * yields false even if the other is true; for example isPublic false with isMember true gives
     * true, but isPublic true with isMember null gives false.
     */
    public final void updateAccessible() {
        if (isPublic != null && isMember != null) {
            accessible = isPublic || isMember;
        } else {
            accessible = false;
        }
    }

    @Override
    public void refresh() {
        updateAccessible();
    }

    public AppMenu getAppMenu() {
        return appMenu;
    }

    public int getChannelViewType() {
        return channelViewType;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public MediaData getMedia() {
        return media;
    }

    public Boolean getMember() {
        return isMember;
    }

    public String getName() {
        return name;
    }

    public Boolean getPublic() {
        return isPublic;
    }

    public boolean getHasRequestedPosting() {
        return hasRequestedPosting;
    }

    public boolean getCanPostInChannel() {
        return canPostInChannel;
    }

    public boolean getCanUsersRequestPosting() {
        return canUsersRequestPosting;
    }

    /**
     * An id of -1 also counts as a placeholder, even when the placeholder flag is false.
     */
    public boolean isPlaceholder() {
        return placeholder || (id == -1);
    }

    public boolean getLoadingSocialChannels() {
        return loadingSocialChannels;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setHasRequestedPosting(boolean hasRequestedPosting) {
        this.hasRequestedPosting = hasRequestedPosting;
    }

    public void setChannelViewType(int channelViewType) {
        this.channelViewType = channelViewType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.appMenu, flags);
        dest.writeByte((byte) (canUsersRequestPosting ? 1 : 0));
        dest.writeString(this.description);
        dest.writeInt(this.id);
        dest.writeByte((byte) (canPostInChannel ? 1 : 0));
        dest.writeByte((byte) (hasRequestedPosting ? 1 : 0));
        dest.writeParcelable(this.media, flags);
        dest.writeString(this.name);
        // Nullable Booleans use 0 for null, 1 for true and 2 for false, so null survives the round
        // trip.
        dest.writeByte((byte) (isPublic == null ? 0 : isPublic ? 1 : 2));
        dest.writeByte((byte) (isMember == null ? 0 : isMember ? 1 : 2));
        dest.writeByte((byte) (this.expanded ? 1 : 0));
        dest.writeByte((byte) (this.placeholder ? 1 : 0));
        // accessible is written as stored rather than recomputed, so a copy keeps that value even
        // if the flags changed without a refresh.
        dest.writeByte((byte) (this.accessible ? 1 : 0));
        dest.writeInt(this.position);
        dest.writeInt(this.channelViewType);
        dest.writeByte((byte) (this.loadingSocialChannels ? 1 : 0));
    }

    public SocialChannelModel(Parcel in) {
        this.appMenu = in.readParcelable(AppMenu.class.getClassLoader());
        this.canUsersRequestPosting = in.readByte() != 0;
        this.description = in.readString();
        this.id = in.readInt();
        this.canPostInChannel = in.readByte() != 0;
        this.hasRequestedPosting = in.readByte() != 0;
        this.media = in.readParcelable(MediaData.class.getClassLoader());
        this.name = in.readString();
        byte isPublicByte = in.readByte();
        // Only byte 1 gives true; 2 or any other nonzero byte gives false.
        this.isPublic = isPublicByte == 0 ? null : isPublicByte == 1;
        byte isMemberByte = in.readByte();
        this.isMember = isMemberByte == 0 ? null : isMemberByte == 1;
        this.expanded = in.readByte() != 0;
        this.placeholder = in.readByte() != 0;
        this.accessible = in.readByte() != 0;
        this.position = in.readInt();
        this.channelViewType = in.readInt();
        this.loadingSocialChannels = in.readByte() != 0;
    }

    public static final Creator<SocialChannelModel> CREATOR = new Creator<SocialChannelModel>() {
        @Override
        public SocialChannelModel createFromParcel(Parcel in) {
            return new SocialChannelModel(in);
        }

        @Override
        public SocialChannelModel[] newArray(int size) {
            return new SocialChannelModel[size];
        }
    };
}
