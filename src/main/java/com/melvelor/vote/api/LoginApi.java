/*
 * Retrofit interface that posts a request body to "login" and yields a LoginResponse.
 */
package com.melvelor.vote.api;

import okhttp3.RequestBody;

import retrofit2.http.POST;

import com.melvelor.vote.model.LoginResponse;

public interface LoginApi {

    @POST("login")
    retrofit2.Call<LoginResponse> login(@retrofit2.http.Body RequestBody requestBody);

}
