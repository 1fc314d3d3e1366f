/*
 * Gson target for one choice object, mapping its id and label keys. Keys absent from the JSON
 * leave 0 or null.
 */
package com.melvelor.vote.model;

import com.google.gson.annotations.SerializedName;

public class Choice {
    @SerializedName("id")
    private int id;

    @SerializedName("label")
    private String label;


    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
