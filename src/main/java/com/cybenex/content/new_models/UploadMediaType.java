/*
 * Describes one media upload step: the source and target upload categories, display text, a
 * running count and index, a caption, and lists of tags, local paths and ids. Objects start from
 * one of two constructors and are filled through setters. They cross components as a Parcel whose
 * write and read order must match field for field.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import upload.UploadCategory;

public class UploadMediaType implements Parcelable{

    /**
     * Written with writeValue, which supports only types Parcel recognises, such as Parcelable,
     * Serializable or enum values.
     */
    public UploadCategory source;
    public UploadCategory target;
    public String label;
    public String text;
    public int count;
    public int index;
    public String caption;
    public ArrayList<String> tags;
    public ArrayList<String> paths;
    public ArrayList<Integer> ids;

    /**
     * Leaves target, label, caption and the three lists null, and count and index 0.
     */
    public UploadMediaType(UploadCategory source, String text){
        this.source = source;
        this.text = text;
    }

    public UploadMediaType(UploadCategory source, UploadCategory target, String text){
        this.source = source;
        this.target = target;
        this.text = text;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public String getCaption() {
        return caption;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Null and empty text both come back as "".
     */
    public String getText() {
        if(!TextUtils.isEmpty(text))
            return text;
        else
            return "";
    }

    public UploadCategory getTarget() {
        return target;
    }

    public UploadCategory getSource() {
        return source;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    /**
     * The Integer is unboxed into an int field, so passing null throws NullPointerException.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, which readValue uses to rebuild it. A
        // null category round-trips as null.
        dest.writeValue(source);
        dest.writeValue(target);
        dest.writeString(label);
        dest.writeString(text);
        dest.writeInt(count);
        dest.writeInt(index);
        dest.writeString(caption);
        // A null list is written as a length of -1, and createStringArrayList turns that back into
        // null rather than an empty list.
        dest.writeStringList(tags);
        dest.writeStringList(paths);
        dest.writeList(ids);
    }


    /**
     * Reads the same fields, in the same order, that writeToParcel writes.
     */
    public UploadMediaType(Parcel in) {
        // readValue returns Object, so the result is cast back to UploadCategory.
        source = (UploadCategory) in.readValue(UploadCategory.class.getClassLoader());
        target = (UploadCategory) in.readValue(UploadCategory.class.getClassLoader());
        label = in.readString();
        text = in.readString();
        count = in.readInt();
        index = in.readInt();
        caption = in.readString();
        tags = in.createStringArrayList();
        paths = in.createStringArrayList();
        ids = in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Creator<UploadMediaType> CREATOR = new Creator<UploadMediaType>() {
        @Override
        public UploadMediaType createFromParcel(Parcel in) {
            return new UploadMediaType(in);
        }

        @Override
        public UploadMediaType[] newArray(int size) {
            return new UploadMediaType[size];
        }
    };
}
