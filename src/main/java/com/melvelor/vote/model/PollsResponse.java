/*
 * Gson wrapper that holds the list of polls under the data key, or null when that key is absent.
 */
package com.melvelor.vote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PollsResponse {

    @SerializedName("data")
    private List<Poll> data;


    public List<Poll> getData() {
        return data;
    }
}
