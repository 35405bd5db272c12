/*
 * Generic response envelope that Gson fills from the JSON keys page, data, errors, errorMessage,
 * canSubmit, sort, sortOptions and message, with the payload typed by T. Callers read the payload
 * through getData after checking hasData. refresh, from Refreshable, joins the errors list into
 * one newline-separated errorText. The class is Parcelable, but the parcel carries every field
 * except data, so an instance rebuilt from a Parcel has a null payload.
 */
package com.cybenex.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;
import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;

public class BaseModel<T> implements Parcelable, Refreshable {
    @SerializedName("page")
    private Pagination pagination;
    @SerializedName("data")
    private T data;
    @SerializedName("errors")
    private ArrayList<String> errors;
    @SerializedName("errorMessage")
    private String errorMessage;
    @SerializedName("canSubmit")
    private boolean canSubmit;
    public String errorText = "";
    @SerializedName("sort")
    private int sortOrder = -1;
    @SerializedName("sortOptions")
    private ArrayList<Sort> sortOptions;
    @SerializedName("message")
    private String message;

    @Override
    public void refresh() {
        buildErrorText();
    }

    /**
     * Appends to whatever errorText already holds instead of resetting it. For example, errors [a,
     * b] on an empty errorText give "a\nb", and a second call gives "a\nb\na\nb". A null or empty
     * list leaves the text unchanged.
     */
    public final void buildErrorText() {
        if (errors != null && !errors.isEmpty()) {
            for (int i = 0; i < errors.size(); i++) {
                if (!TextUtils.isEmpty(errorText)) errorText += "\n";
                errorText += errors.get(i);
            }
        }
    }

    public BaseModel() {
    }

    public T getData() {
        return data;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<String> errors) {
        this.errors = errors;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return message;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public ArrayList<Sort> getSortOptions() {
        return sortOptions;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * True when the error side is clear (errorMessage empty, or errors null or empty) and
     * something was received (errors non-null, or data non-null). For example, errorMessage "x"
     * with errors ["e"] gives false, and an empty errors list with null data gives true, so a true
     * result does not promise non-null data.
     */
    public boolean hasData() {
        return (TextUtils.isEmpty(errorMessage) || errors == null || errors.size() <= 0) && (errors != null || getData() != null);
    }

    public boolean isCanSubmit() {
        return canSubmit;
    }

    public boolean isErrorMessageEmpty() {
        return TextUtils.isEmpty(errorMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor's read order exactly; adding or
        // reordering a field means changing both.
        dest.writeParcelable(pagination, flags);
        dest.writeStringList(errors);
        dest.writeString(errorMessage);
        dest.writeByte((byte) (canSubmit ? 1 : 0));
        dest.writeString(errorText);
        dest.writeInt(sortOrder);
        dest.writeTypedList(sortOptions);
        dest.writeString(message);
    }

    public BaseModel(Parcel in) {
        pagination = in.readParcelable(Pagination.class.getClassLoader());
        errors = in.createStringArrayList();
        errorMessage = in.readString();
        canSubmit = in.readByte() != 0;
        errorText = in.readString();
        sortOrder = in.readInt();
        sortOptions = in.createTypedArrayList(Sort.CREATOR);
        message = in.readString();
    }


    public static final Creator<BaseModel> CREATOR = new Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel source) {
            return new BaseModel(source);
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };

}
