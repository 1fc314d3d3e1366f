package com.melvelor.vote.api;

import okhttp3.RequestBody;

import retrofit2.http.POST;

import com.melvelor.vote.model.PollsResponse;

public interface PersonApi {

    /**
     * Despite the method name, the reply is parsed as PollsResponse.
     */
    @POST("person")
    retrofit2.Call<PollsResponse> createPerson(@retrofit2.http.Body RequestBody requestBody);

}
