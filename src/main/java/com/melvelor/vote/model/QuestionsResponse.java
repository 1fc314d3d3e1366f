/*
 * Gson wrapper for the question list. count is read from its own key and is never checked against
 * the size of the list.
 */
package com.melvelor.vote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionsResponse {

    @SerializedName("count")
    private int count;

    @SerializedName("data")
    private List<Question> data;


    public int getCount() {
        return count;
    }

    public List<Question> getData() {
        return data;
    }
}
