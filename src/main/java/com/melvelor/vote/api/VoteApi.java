/*
 * Retrofit interface for voting: submitVote posts a caller-built body to votes/index.php for a
 * StatusResponse, and getQuestion fetches questions with a bodiless GET.
 */
package com.melvelor.vote.api;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.POST;

import com.melvelor.vote.model.QuestionsResponse;
import com.melvelor.vote.model.StatusResponse;

public interface VoteApi {

    @POST("votes/index.php")
    retrofit2.Call<StatusResponse> submitVote(@retrofit2.http.Body RequestBody requestBody);

    @GET("question")
    retrofit2.Call<QuestionsResponse> getQuestion();

}
