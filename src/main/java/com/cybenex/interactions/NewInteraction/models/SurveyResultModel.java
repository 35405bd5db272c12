/*
 * Holds the server's reply to a survey submission: survey id, result id, message, incentives and a
 * nested result, filled by Gson from the SerializedName keys. It can also be passed as a Parcel.
 * writeToParcel writes the two ints first, then the string, then the two nested Parcelables, and
 * the Parcel constructor reads them back in that same order. Changing the order on only one side
 * would misread every field after the change.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.SerializedName;

public class SurveyResultModel implements Parcelable, Refreshable {

    @SerializedName("survey_id")
    private int surveyId;

    @SerializedName("id")
    private int resultId;

    @SerializedName("message")
    private String message;

    @SerializedName("incentives")
    private Incentives incentives;

    @SerializedName("result")
    private ResultModel result;

    /**
     * Gson uses this no-argument constructor when one exists, so any key missing from the JSON
     * leaves its field at the Java default, 0 for the ints and null for the objects.
     */
    public SurveyResultModel(){

    }

    public Incentives getIncentives() {
        return incentives;
    }

    public String getMessage() {
        return message;
    }

    public ResultModel getResult() {
        return result;
    }

    public int getSurveyId() {
        return surveyId;
    }

    /**
     * This is the class's only setter. If the JSON has no survey_id key, the field stays 0 until
     * this is called.
     */
    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(surveyId);
        dest.writeInt(resultId);
        dest.writeString(message);
        dest.writeParcelable(incentives, flags);
        dest.writeParcelable(result, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SurveyResultModel(Parcel in) {
        surveyId = in.readInt();
        resultId = in.readInt();
        message = in.readString();
        // Each nested Parcelable is read with its own class's loader so that its Creator can be
        // located.
        incentives = in.readParcelable(Incentives.class.getClassLoader());
        result = in.readParcelable(ResultModel.class.getClassLoader());
    }

    @Override
    public void refresh() {

    }

    public static final Creator<SurveyResultModel> CREATOR = new Creator<SurveyResultModel>() {
        @Override
        public SurveyResultModel createFromParcel(Parcel in) {
            return new SurveyResultModel(in);
        }

        @Override
        public SurveyResultModel[] newArray(int size) {
            return new SurveyResultModel[size];
        }
    };
}
