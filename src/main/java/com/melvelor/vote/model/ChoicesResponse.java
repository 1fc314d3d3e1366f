/*
 * Gson wrapper whose data key holds the list of choices. The list is null when the key is absent.
 */
package com.melvelor.vote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChoicesResponse {

    @SerializedName("data")
    private List<Choice> data;

    public List<Choice> getData() {
        return data;
    }
}
