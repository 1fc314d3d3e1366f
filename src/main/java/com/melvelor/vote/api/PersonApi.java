package com.melvelor.vote.api;

import a.ab;

import c.b.o;

import com.melvelor.vote.model.PollsResponse;

public interface PersonApi {

    /**
     * Despite the method name, the reply is parsed as PollsResponse.
     */
    @o(a = "person")
    c.b_2<PollsResponse> createPerson(@c.b.a_2 ab requestBody);

}
