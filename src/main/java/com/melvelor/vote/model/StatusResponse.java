/*
 * Gson target for the result of a vote submission, carrying the server's numeric status and its
 * message text.
 */
package com.melvelor.vote.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
