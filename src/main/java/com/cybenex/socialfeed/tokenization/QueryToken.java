/*
 * Holds one piece of query text plus an optional prefix character, which defaults to
 * Character.MIN_VALUE, and carries both through an Android Parcel. Equality and hash code use only
 * the text, so two tokens with the same text but different prefixes count as equal.
 */
package com.cybenex.socialfeed.tokenization;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryToken implements Parcelable {

    public String text;
    public char prefix = Character.MIN_VALUE;

    public QueryToken() {
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        QueryToken other = (QueryToken) obj;
        // Gives false when either this token's text or the other token is null.
        return !(text == null || other == null || !text.equals(other.getText()));
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        // The char is widened to int here, and the Parcel constructor reads in the same order,
        // string first and then int, narrowing back to char.
        dest.writeInt((int) prefix);
    }

    public QueryToken(String text) {
        this.text = text;
    }

    public QueryToken(String text, char prefix) {
        this(text);
        this.prefix = prefix;
    }

    public QueryToken(Parcel parcel) {
        text = parcel.readString();
        prefix = (char) parcel.readInt();
    }

    public static final Creator<QueryToken> CREATOR = new Creator<QueryToken>() {
        @Override
        public QueryToken createFromParcel(Parcel in) {
            return new QueryToken(in);
        }

        @Override
        public QueryToken[] newArray(int size) {
            return new QueryToken[size];
        }
    };

}
