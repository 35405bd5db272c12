/*
 * Gson result of a media upload, with an "errors" list and a "data" list of uploaded media. It can
 * travel as a Parcel with both lists in that order. isSuccess and getFirstErrorMessage judge the
 * outcome from the error list.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.models.ErrorDataModel;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class UploadedMediaResult implements Parcelable {

    @SerializedName("errors")
    private ArrayList<ErrorDataModel> errorList;

    @SerializedName("data")
    private ArrayList<UploadedMedia> mediaList;

    public UploadedMediaResult() {

    }

    public UploadedMediaResult(Parcel in) {
        errorList = in.createTypedArrayList(ErrorDataModel.CREATOR);
        mediaList = in.createTypedArrayList(UploadedMedia.CREATOR);
    }

    public static final Creator<UploadedMediaResult> CREATOR = new Creator<UploadedMediaResult>() {
        @Override
        public UploadedMediaResult createFromParcel(Parcel in) {
            return new UploadedMediaResult(in);
        }

        @Override
        public UploadedMediaResult[] newArray(int size) {
            return new UploadedMediaResult[size];
        }
    };

    public ArrayList<ErrorDataModel> getErrorList() {
        return errorList;
    }

    /**
     * Requires a non-null, non-empty error list, because get(0) throws otherwise.
     */
    public String getFirstErrorMessage() {
        return getErrorList().get(0).getDetail();
    }

    public ArrayList<UploadedMedia> getMediaList() {
        return mediaList;
    }

    /**
     * Succeeds only when there are no errors and at least one list is present. For example, errors
     * empty with data null returns true, errors null with data empty returns true, both null
     * returns false, and any error entry returns false.
     */
    public boolean isSuccess(){
        if( (errorList== null || errorList.size() <= 0)) {
            if (errorList == null && getMediaList() == null) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    public void setErrorList(ArrayList<ErrorDataModel> errorList) {
        this.errorList = errorList;
    }

    public void setMediaList(ArrayList<UploadedMedia> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList handles a null list, and createTypedArrayList reads it back as null, so
        // absent lists stay absent.
        dest.writeTypedList(errorList);
        dest.writeTypedList(mediaList);
    }
}
