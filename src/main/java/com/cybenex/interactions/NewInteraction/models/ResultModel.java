/*
 * Holds a result payload: the consolidated, individual and leaderboard flags, a pass flag, and a
 * list of questions mapped by Gson under the key in its annotation. It is parceled in a fixed
 * order, and its questions are rebuilt with QuestionModel.CREATOR.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResultModel implements Parcelable, Refreshable {

    @SerializedName("consolidatedSubmissions")
    private boolean consolidatedSubmissions;
    @SerializedName("individualSubmissions")
    private boolean individualSubmissions;
    @SerializedName("showLeaderBoard")
    private boolean showLeaderBoard;
    @SerializedName("isPass")
    private boolean passed;
    /**
     * The list is rebuilt through QuestionModel's Parcel constructor, so each question keeps the
     * view state it had when written.
     */
    @SerializedName("quesions")
    private ArrayList<QuestionModel> questions;

    /**
     * Reads the four flags, one byte each, and then the typed question list, in the same order
     * that writeToParcel writes them.
     */
    public ResultModel(Parcel in) {
        consolidatedSubmissions = in.readByte() != 0;
        individualSubmissions = in.readByte() != 0;
        showLeaderBoard = in.readByte() != 0;
        passed = in.readByte() != 0;
        questions = in.createTypedArrayList(QuestionModel.CREATOR);
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            return new ResultModel(in);
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };

    public ArrayList<QuestionModel> getQuestions() {
        return questions;
    }

    /**
     * There is no getter for the pass flag. It is reachable only through parceling.
     */
    public boolean getConsolidatedSubmissions() {
        return consolidatedSubmissions;
    }

    public boolean getIndividualSubmissions() {
        return individualSubmissions;
    }

    public boolean getShowLeaderBoard() {
        return showLeaderBoard;
    }

    @Override
    public void refresh() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as 1 or 0 bytes, and the list as a typed list that may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (consolidatedSubmissions ? 1 : 0));
        dest.writeByte((byte) (individualSubmissions ? 1 : 0));
        dest.writeByte((byte) (showLeaderBoard ? 1 : 0));
        dest.writeByte((byte) (passed ? 1 : 0));
        dest.writeTypedList(questions);
    }
}
