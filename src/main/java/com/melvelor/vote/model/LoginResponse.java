/*
 * Gson target for the login reply: the SerializedName keys map the JSON name, description and
 * access_token onto private fields, and a missing key leaves its field null.
 */
package com.melvelor.vote.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("access_token")
    private String accessToken;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
