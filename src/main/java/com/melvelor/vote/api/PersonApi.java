package com.melvelor.vote.api;

import okhttp3.RequestBody;

import retrofit2.http.POST;

import com.melvelor.vote.model.PollsResponse;

public interface PersonApi {

    /**
     * The reply lists the persons that match the form's "search" field.
     */
    @POST("person")
    retrofit2.Call<PollsResponse> searchPerson(@retrofit2.http.Body RequestBody requestBody);

}
