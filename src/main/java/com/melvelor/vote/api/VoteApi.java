package com.melvelor.vote.api;

import a.ab;

import c.b.f;
import c.b.o;

import com.melvelor.vote.model.QuestionsResponse;
import com.melvelor.vote.model.StatusResponse;

public interface VoteApi {

    /**
     * Unlike the other endpoints, this path names a PHP file directly.
     */
    @o(a = "votes/index.php")
    c.b_2<StatusResponse> submitVote(@c.b.a_2 ab requestBody);

    @f(a = "question")
    c.b_2<QuestionsResponse> getQuestion();

}
