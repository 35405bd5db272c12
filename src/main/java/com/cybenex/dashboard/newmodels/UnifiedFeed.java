/*
 * Holds one entry of a mixed feed. Gson fills the type tag and a raw object from JSON. Callers
 * then attach a typed payload (content, social feed data, interaction details, sticky header or
 * error) and a list position. attachContent and attachSocialFeedData store their payload and, in
 * the same step, refresh each non-null comment of it against an Activity. The Parcel constructor
 * and writeToParcel move feedType, position and four payloads in one fixed order, so the two must
 * change together.
 */
package com.cybenex.dashboard.newmodels;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.Content;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import com.google.gson.annotations.SerializedName;

public class UnifiedFeed implements Parcelable {

    @SerializedName("type")
    private String feedType;

    /**
     * Public, and also set through setPosition; it travels through the parcel as an int and stays
     * 0 when never set.
     */
    public int position;
    @SerializedName("object")
    private Object feedObject;

    public Content content;
    public InteractionDetailsModel interactionDetails;
    public SocialFeedDataModel socialFeedData;
    public StickyHeader stickyHeader;
    public Throwable error;

    public UnifiedFeed() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the type string, the position int, then
     * content, social feed data, sticky header and interaction details. A payload written as null
     * comes back null.
     */
    public UnifiedFeed(Parcel in) {
        feedType = in.readString();
        position = in.readInt();
        content = in.readParcelable(Content.class.getClassLoader());
        socialFeedData = in.readParcelable(SocialFeedDataModel.class.getClassLoader());
        stickyHeader = in.readParcelable(StickyHeader.class.getClassLoader());
        interactionDetails = in.readParcelable(InteractionDetailsModel.class.getClassLoader());

    }

    /**
     * Android uses this to rebuild single items and arrays from a Parcel, and single items always
     * go through the Parcel constructor.
     */
    public static final Creator<UnifiedFeed> CREATOR = new Creator<UnifiedFeed>() {
        @Override
        public UnifiedFeed createFromParcel(Parcel in) {
            return new UnifiedFeed(in);
        }

        @Override
        public UnifiedFeed[] newArray(int size) {
            return new UnifiedFeed[size];
        }
    };

    public Content getContent() {
        return content;
    }

    public InteractionDetailsModel getInteractionDetails() {
        return interactionDetails;
    }

    public int getPosition() {
        return position;
    }

    public Object getFeedObject() {
        return feedObject;
    }

    public SocialFeedDataModel getSocialFeedData() {
        return socialFeedData;
    }

    public StickyHeader getStickyHeader() {
        return stickyHeader;
    }

    public Throwable getError() {
        return error;
    }

    public String getFeedType() {
        return feedType;
    }

    /**
     * Stores the content, then walks its comment list by index, calling refreshDisplay and
     * refreshTranslated with true on each non-null entry. A null or empty list skips the loop, but
     * a null content argument throws NullPointerException at the first getComments call.
     */
    public void attachContent(Content content, Activity activity) {
        this.content = content;

        if (null!=this.content.getComments() && this.content.getComments().size()>0){
            for (int i=0;i<this.content.getComments().size();i++){
                if (null!=this.content.getComments().get(i)){
                    this.content.getComments().get(i).refreshDisplay(activity,true);
                    this.content.getComments().get(i).refreshTranslated(activity,true);
                }
            }
        }
    }

    public void setInteractionDetails(InteractionDetailsModel interactionDetails) {
        this.interactionDetails = interactionDetails;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Same flow as attachContent, except that loadRichText is called on the social feed data
     * before its comments are refreshed. A null socialFeedData throws NullPointerException at that
     * first call.
     */
    public void attachSocialFeedData(Activity activity,SocialFeedDataModel socialFeedData) {
        this.socialFeedData = socialFeedData;
        this.socialFeedData.loadRichText(activity,true);

        if (null!=this.socialFeedData.getComments() && this.socialFeedData.getComments().size()>0){
            for (int i=0;i<this.socialFeedData.getComments().size();i++){
                if (null!=this.socialFeedData.getComments().get(i)){
                    this.socialFeedData.getComments().get(i).refreshDisplay(activity,true);
                    this.socialFeedData.getComments().get(i).refreshTranslated(activity,true);
                }
            }
        }
    }

    public void setStickyHeader(StickyHeader stickyHeader) {
        this.stickyHeader = stickyHeader;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor. For example, writing position after
        // content would make the reader take the start of the content data as the int.
        dest.writeString(feedType);
        dest.writeInt(position);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(socialFeedData, flags);
        dest.writeParcelable(stickyHeader, flags);
        dest.writeParcelable(interactionDetails, flags);

    }


}
