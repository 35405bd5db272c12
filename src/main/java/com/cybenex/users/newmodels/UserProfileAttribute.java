/*
 * Holds one profile field and its possible choices, built by Gson from server JSON or by the
 * no-argument constructor and setters, and rebuilt from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor must handle the fields in one shared order, and nested choices pass
 * through the same pair recursively. clone copies the fields shallowly but clones each choice, so
 * edits to a copied choice list do not reach the original's choices.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.UserData;
import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Profile attribute model filled from JSON by the SerializedName field names and passed between components as
 * a Parcelable; choices nest further attributes of the same type.
 */
public class UserProfileAttribute implements Parcelable, Refreshable,Cloneable {

    @SerializedName("attributeId")
    private int attributeId;

    @SerializedName("id")
    private int itemId;

    @SerializedName("attributeName")
    private String attributeName;

    @SerializedName("attributeType")
    private String attributeType;

    @SerializedName("attributeLabel")
    private String attributeLabel;

    @SerializedName("mandatory")
    private boolean mandatory;

    public String description;

    @SerializedName("hint")
    private String hint;

    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives: a string as String, a number
     * as Double (so 5 comes back as 5.0), an object as a map.
     */
    @SerializedName("value")
    private  Object attributeValue;

    public String displayValue;

    public UserData user;

    @SerializedName("choices")
    private ArrayList<UserProfileAttribute> choices;

    public boolean editable;

    public boolean visible;

    /** Set by the server on the choice that is the attribute's current value. */
    @SerializedName("selected")
    private boolean selected;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side without the other shifts every later read.
     */
    public UserProfileAttribute(Parcel in) {
        attributeId = in.readInt();
        itemId = in.readInt();
        attributeType = in.readString();
        attributeName = in.readString();
        attributeLabel = in.readString();
        mandatory = in.readByte() != 0;
        hint = in.readString();
        displayValue = in.readString();
        user = in.readParcelable(UserData.class.getClassLoader());
        // Rebuilds nested choices with this class's own CREATOR, so each choice runs this
        // constructor recursively; a list written as null comes back as null.
        choices = in.createTypedArrayList(CREATOR);
        editable = in.readByte() != 0;
        visible = in.readByte() != 0;
        description = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<UserProfileAttribute> CREATOR = new Creator<UserProfileAttribute>() {
        @Override
        public UserProfileAttribute createFromParcel(Parcel in) {
            return new UserProfileAttribute(in);
        }

        @Override
        public UserProfileAttribute[] newArray(int size) {
            return new UserProfileAttribute[size];
        }
    };

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setAttributeType(String attributeType) {
        this.attributeType = attributeType;
    }

    public void setChoices(ArrayList<UserProfileAttribute> choices) {
        this.choices = choices;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }



    public void setAttributeValue(Object attributeValue) {
        this.attributeValue = attributeValue;
    }

    public int getAttributeId() {
        return attributeId;
    }

    /**
     * Object.clone copies every field by reference, including user and attributeValue, so only the
     * choices list is replaced by a fresh list holding a clone of each element.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
           UserProfileAttribute copy = (UserProfileAttribute) super.clone();

           // A null or empty choices list is left as is, so an empty list object ends up shared by
           // the original and the copy.
           if(getChoices()!=null && !getChoices().isEmpty()){
               ArrayList<UserProfileAttribute> list= new ArrayList<>();
               for (UserProfileAttribute item : getChoices()){
                   // The recursion also covers choices of choices, to any depth.
                   list.add((UserProfileAttribute) item.clone());
               }
               copy.setChoices(list);
            }

           return copy;
        }catch (CloneNotSupportedException ex){
            throw new CloneNotSupportedException("CloneNotSupportedException");
        }

    }

    public  UserProfileAttribute() {

    }
    /**
     * Refreshable hook with nothing to recompute for a single attribute.
     */
    @Override
    public void refresh() {

    }

    public String getAttributeLabel() {
        return attributeLabel;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeType() {
        return attributeType;
    }

    public ArrayList<UserProfileAttribute> getChoices() {
        return choices;
    }

    public String getDescription() {
        return description;
    }

    public String getHint() {
        return hint;
    }

    public int getItemId() {
        return itemId;

    }

    public String getDisplayValue() {
        return displayValue;
    }

    public UserData getUser() {
        return user;

    }

    public Object getAttributeValue() {
        return attributeValue;

    }

    public boolean getMandatory() {
        return mandatory;

    }

    /**
     * Mirrors the Parcel constructor's read order; boolean flags go out as single bytes, 1 for
     * true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(attributeId);
        dest.writeInt(itemId);
        dest.writeString(attributeType);
        dest.writeString(attributeName);
        dest.writeString(attributeLabel);
        dest.writeByte((byte) (mandatory ? 1 : 0));
        dest.writeString(hint);
        dest.writeString(displayValue);
        // writeParcelable stores the class name with the object, which is why the reading side
        // passes UserData's class loader.
        dest.writeParcelable(user, flags);
        dest.writeTypedList(choices);
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeString(description);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public boolean getEditable() {
        return editable;

    }

    public boolean getVisible() {
        return visible;

    }

    public void setAttributeLabel(String attributeLabel) {
        this.attributeLabel = attributeLabel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
