/*
 * Gathers a user's survey answers for sending: the answer list, an optional id the survey is
 * submitted for, the time taken and the language code, each under a Gson key name. Callers build
 * it with the no-argument constructor and then the setters. It also round-trips through a Parcel.
 * There the nullable submittedFor is written as a presence byte, followed by the int only when it
 * is present, and the Parcel constructor reads the fields back in that same order.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SurveySubmissionModel implements Parcelable {


    @SerializedName("answers")
    private ArrayList<AnswerSubmissionModel> answers;

    /**
     * Boxed so it can be null when no target is set. Gson skips null fields by default, so the key
     * is then left out of the JSON.
     */
    @SerializedName("submittedFor")
    private Integer submittedFor = null;


    @SerializedName("timeTaken")
    private long timeTaken;

    @SerializedName("submittedLangCode")
    private String submittedLangCode;


    public SurveySubmissionModel(){

    }



    public void setAnswers(ArrayList<AnswerSubmissionModel> answers) {
        this.answers = answers;
    }

    /**
     * Takes a primitive int, so once a value is set this method cannot put the field back to null.
     */
    public void setSubmittedFor(int submittedFor) {
        this.submittedFor = submittedFor;
    }

    public void setSubmittedLangCode(String submittedLangCode) {
        this.submittedLangCode = submittedLangCode;
    }

    public void setTimeTaken(long timeTaken) {
        this.timeTaken = timeTaken;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(answers);
        // Presence flag for the nullable id
        if (submittedFor == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(submittedFor);
        }
        dest.writeLong(timeTaken);
        dest.writeString(submittedLangCode);
    }

    public static final Creator<SurveySubmissionModel> CREATOR = new Creator<SurveySubmissionModel>() {
        @Override
        public SurveySubmissionModel createFromParcel(Parcel in) {
            return new SurveySubmissionModel(in);
        }

        @Override
        public SurveySubmissionModel[] newArray(int size) {
            return new SurveySubmissionModel[size];
        }
    };

    public SurveySubmissionModel(Parcel in) {
        answers = in.createTypedArrayList(AnswerSubmissionModel.CREATOR);
        // Example: a 0 byte yields null and reads no int, while a 1 byte followed by 42 yields 42.
        // In both cases the next read lands on timeTaken.
        if (in.readByte() == 0) {
            submittedFor = null;
        } else {
            submittedFor = in.readInt();
        }
        timeTaken = in.readLong();
        submittedLangCode = in.readString();
    }
}
