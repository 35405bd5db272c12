/*
 * Groups questions under a named section, mapped by Gson and parceled as id, name and then a typed
 * question list. InteractionDetailsModel.getQuestions reads the list through getQuestions and
 * skips it when it is null or empty.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SectionModel implements Parcelable {

    @SerializedName("id")
    private int identifier;
    @SerializedName("name")
    private String name;
    @SerializedName("questions")
    private ArrayList<QuestionModel> questions;

    /**
     * Reads in the order writeToParcel writes, and rebuilds the questions with
     * QuestionModel.CREATOR.
     */
    public SectionModel(Parcel in) {
        identifier = in.readInt();
        name = in.readString();
        questions = in.createTypedArrayList(QuestionModel.CREATOR);
    }

    public static final Creator<SectionModel> CREATOR = new Creator<SectionModel>() {
        @Override
        public SectionModel createFromParcel(Parcel in) {
            return new SectionModel(in);
        }

        @Override
        public SectionModel[] newArray(int size) {
            return new SectionModel[size];
        }
    };

    /**
     * May return null when the response has no questions key, which is why callers such as
     * InteractionDetailsModel.getQuestions check it for null.
     */
    public ArrayList<QuestionModel> getQuestions() {
        return questions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(identifier);
        dest.writeString(name);
        dest.writeTypedList(questions);
    }
}
