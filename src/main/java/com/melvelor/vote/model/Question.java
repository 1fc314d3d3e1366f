/*
 * Gson target for one question: its id, its text, the chosen answer, and its choices. The choices
 * are nested as an object whose data key holds the list.
 */
package com.melvelor.vote.model;

import com.google.gson.annotations.SerializedName;

public class Question {

    @SerializedName("id")
    private int id;

    @SerializedName("question")
    private String question;


    /**
     * Holds the value from the response, or 0 if the key is missing. setAnswer overwrites it in
     * memory only.
     */
    @SerializedName("answer")
    private int answer;

    @SerializedName("choices")
    private ChoicesResponse choices;


    public int getId() {
        return id;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public int getAnswer() {
        return answer;
    }


    public ChoicesResponse getChoices() {
        return choices;
    }
}
