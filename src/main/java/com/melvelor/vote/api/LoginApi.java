package com.melvelor.vote.api;

import a.ab;

import c.b.o;

import com.melvelor.vote.model.LoginResponse;

public interface LoginApi {

    /**
     * The request body is passed through as the caller builds it.
     */
    @o(a = "login")
    c.b_2<LoginResponse> login(@c.b.a_2 ab requestBody);

}
