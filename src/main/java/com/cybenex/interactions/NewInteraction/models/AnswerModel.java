/*
 * Holds one answer option as read from JSON by Gson and lets it pass between Android components as
 * a Parcelable. The fields with @SerializedName take their JSON keys. selected, flagged and
 * identifier carry none, so Gson maps them under their field names, and screens set them through
 * the setters. writeToParcel and the Parcel constructor must list the fields in exactly the same
 * order, since a Parcel stores no field names.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cybenex.base.model.Department;
import com.cybenex.base.model.UserData;
import com.cybenex.location.new_models.Location;
import com.cybenex.socialfeed.models.MediaData;

import java.util.ArrayList;

public class AnswerModel implements Parcelable {

    @SerializedName("id")
    private int answerId;

    @SerializedName("answerText")
    private String answerText;

    @SerializedName("isDefault")
    private boolean isDefault;

    @SerializedName("position")
    private int position;

    @SerializedName("image")
    private MediaData image;

    @SerializedName("correct")
    private boolean correct;

    @SerializedName("rank")
    private int rank;

    public boolean selected;

    public boolean flagged;

    /**
     * Starts as "" for objects made with the no-arg constructor, unless JSON or setIdentifier
     * replaces it.
     */
    public String identifier = "";

    @SerializedName("media")
    private MediaData media;

    @SerializedName("hubUsers")
    private ArrayList<UserData> hubUsers;

    @SerializedName("locations")
    private ArrayList<Location> locations;

    @SerializedName("departments")
    private ArrayList<Department> departments;

    @SerializedName("comment")
    private String comment;

    @SerializedName("other")
    private String other;

    public final static Parcelable.Creator<AnswerModel> CREATOR = new Creator<AnswerModel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public AnswerModel createFromParcel(Parcel in) {
            return new AnswerModel(in);
        }

        public AnswerModel[] newArray(int size) {
            return (new AnswerModel[size]);
        }

    };

    /**
     * Used by Gson and by callers that fill the answer through the setters.
     */
    public AnswerModel() {
    }

    public String getAnswerText() {
        return answerText;
    }

    public String getComment() {
        return comment;
    }

    public ArrayList<Department> getDepartments() {
        return departments;
    }

    public ArrayList<UserData> getHubUsers() {
        return hubUsers;
    }

    public int getAnswerId() {
        return answerId;
    }

    public MediaData getImage() {
        return image;
    }

    public ArrayList<Location> getLocations() {
        return locations;
    }

    public MediaData getMedia() {
        return media;
    }

    public String getOther() {
        return other;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setImage(MediaData image) {
        this.image = image;
    }

    /**
     * Order: id, text, isDefault, position, image, correct, rank, selected, flagged, identifier,
     * media, the three lists, comment, other. A new field must be inserted at the same place here
     * and in the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(answerId);
        parcel.writeString(answerText);
        // Booleans travel as one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte as true.
        parcel.writeByte((byte) (isDefault ? 1 : 0));
        parcel.writeInt(position);
        parcel.writeParcelable(image, flags);
        parcel.writeByte((byte) (correct ? 1 : 0));
        parcel.writeInt(rank);
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeByte((byte) (flagged ? 1 : 0));
        parcel.writeString(identifier);
        parcel.writeParcelable(media, flags);
        // A null list is written as length -1 and comes back null from createTypedArrayList, so
        // null and empty stay distinct.
        parcel.writeTypedList(hubUsers);
        parcel.writeTypedList(locations);
        parcel.writeTypedList(departments);
        parcel.writeString(comment);
        parcel.writeString(other);
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int describeContents() {
        return 0;
    }

    public AnswerModel(Parcel in) {
        this.answerId = in.readInt();
        this.answerText = in.readString();
        this.isDefault = (in.readByte() != 0);
        this.position = in.readInt();
        // The MediaData class loader lets the Parcel find the nested type when it is unmarshalled.
        this.image = in.readParcelable(MediaData.class.getClassLoader());
        this.correct = in.readByte() != 0;
        this.rank = in.readInt();
        this.selected = in.readByte() != 0;
        this.flagged = in.readByte() != 0;
        this.identifier = in.readString();
        this.media = in.readParcelable(MediaData.class.getClassLoader());
        // Each list is rebuilt through its element type's CREATOR, matching the writeTypedList
        // calls.
        this.hubUsers = in.createTypedArrayList(UserData.CREATOR);
        this.locations = in.createTypedArrayList(Location.CREATOR);
        this.departments = in.createTypedArrayList(Department.CREATOR);
        this.comment = in.readString();
        this.other = in.readString();
    }
}
