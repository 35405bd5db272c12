/*
 * A Gson-mapped category id and name with a selected flag that changes only through setSelected,
 * so a chip list can mark and read back its chosen entry.
 */
package com.cybenex.content.new_models;

import com.google.gson.annotations.SerializedName;

/**
 * A content category; selected marks the chip the user picked.
 */
public class Category {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
