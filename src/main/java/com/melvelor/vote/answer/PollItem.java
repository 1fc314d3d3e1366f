/*
 * Holds an immutable record of a long id, a name and a description, fixed at construction. Nothing
 * is checked, so null strings are returned exactly as they were passed in.
 */
package com.melvelor.vote.answer;

public class PollItem {
    private long id;
    private String name;
    private String description;

    public PollItem(long id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
