/*
 * Holds an immutable pair of an id and an integer value, fixed at construction and read back
 * through getters.
 */
package com.melvelor.vote.answer;

public class Answer {
    private int id;
    private int value;

    public Answer(int id, int value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }
}
