/*
 * Describes one hub language, with a numeric id, display name, code and default flag, read from
 * JSON by Gson and passed between components as a Parcelable. findByCode is a linear lookup by
 * code, and toString returns the name so the object shows as its name wherever it is converted to
 * text.
 */
package com.cybenex.publiccontent.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PublicLanguage implements Parcelable {

    public static final Parcelable.Creator<PublicLanguage> CREATOR = new Parcelable.Creator<PublicLanguage>() {

        public PublicLanguage createFromParcel(Parcel in) {
            return new PublicLanguage(in);
        }

        public PublicLanguage[] newArray(int size) {
            return new PublicLanguage[size];
        }
    };

    @SerializedName("id")
    public int languageId;

    @SerializedName("name")
    public String name;

    @SerializedName("code")
    public String code;

    @SerializedName("isDefault")
    public boolean isDefault;

    /**
     * Returns the first element whose code equals the given code, or null when none matches or the
     * array is empty; with duplicate codes the earliest wins. Every element's code must be
     * non-null, because equals is called on it.
     */
    public static PublicLanguage findByCode(String code, PublicLanguage[] publicLanguages) {
        for (PublicLanguage language : publicLanguages)
            if (language.code.equals(code))
                return language;

        return null;
    }

    public String getCode() {
        return code;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getLanguageCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.languageId);
        dest.writeString(this.name);
        dest.writeString(this.code);
        // The flag goes out as one byte, 1 or 0, and the Parcel constructor maps any non-zero byte
        // back to true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    public PublicLanguage() {
    }

    /**
     * Field order must match writeToParcel exactly: id, name, code, then the flag byte.
     */
    public PublicLanguage(Parcel in) {
        this.languageId = in.readInt();
        this.name = in.readString();
        this.code = in.readString();
        this.isDefault = in.readByte() != 0;
    }
}
