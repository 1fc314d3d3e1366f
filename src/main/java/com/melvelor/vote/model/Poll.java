/*
 * Gson target for one poll, mapping its id, name and description keys. The id is a long, unlike
 * the int ids of choices and questions.
 */
package com.melvelor.vote.model;

import com.google.gson.annotations.SerializedName;

public class Poll {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
