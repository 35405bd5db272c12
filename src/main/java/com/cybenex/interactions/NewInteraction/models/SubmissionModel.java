/*
 * Holds one submission as read from JSON by Gson under the SerializedName keys: who submitted, the
 * list of answered questions and the submission time as text. It can also be passed between
 * Android components as a Parcel. writeToParcel and the Parcel constructor must handle the
 * submitter, questions, time and completed flag in the same order, because a Parcel is read back
 * in sequence with no field names.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SubmissionModel implements Parcelable  {


    @SerializedName("submittedBy")
    private UserData submittedBy;

    @SerializedName("questions")
    private ArrayList<QuestionModel> questions;

    @SerializedName("submittedOn")
    private String submittedOn;

    /**
     * Has no SerializedName annotation, so Gson matches it by its own field name; it defaults to
     * false and travels through the Parcel as one byte.
     */
    public boolean completed = false;


    /**
     * Reads the fields in exactly the order writeToParcel wrote them; the UserData class loader
     * lets the nested Parcelable's Creator be found.
     */
    public SubmissionModel(Parcel in) {
        submittedBy = in.readParcelable(UserData.class.getClassLoader());
        questions = in.createTypedArrayList(QuestionModel.CREATOR);
        submittedOn = in.readString();
        // Any nonzero byte counts as true, which matches the 1 or 0 written in writeToParcel.
        completed =  in.readByte() != 0;
    }

    public ArrayList<QuestionModel> getQuestions() {
        return questions;
    }

    public UserData getSubmittedBy() {
        return submittedBy;
    }

    public String getSubmittedOn() {
        return submittedOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(submittedBy, flags);
        dest.writeTypedList(questions);
        dest.writeString(submittedOn);
        dest.writeByte((byte) (completed ? 1 : 0));
    }

    public static final Creator<SubmissionModel> CREATOR = new Creator<SubmissionModel>() {
        @Override
        public SubmissionModel createFromParcel(Parcel in) {
            return new SubmissionModel(in);
        }

        @Override
        public SubmissionModel[] newArray(int size) {
            return new SubmissionModel[size];
        }
    };
}
