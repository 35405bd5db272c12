package com.cybenex.content.new_models;

import com.google.gson.annotations.SerializedName;

/**
 * A milestone campaign (e.g. the birthdays or anniversaries of one year); the milestone screens
 * offer them as a filter.
 */
public class Campaign {
    @SerializedName("id")
    private int id;
    @SerializedName("anniversaryYear")
    private String anniversaryYear;

    public int getId() {
        return id;
    }

    public String getAnniversaryYear() {
        return anniversaryYear;
    }
}
