/*
 * Holds a question group: a String id, a title and a list of DTOQuestion, filled by Gson from
 * GroupId, GroupTitle and Questions. Only getters are exposed, and questions stays null when its
 * key is absent.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOGroup {
    @SerializedName("GroupId")
    private String id;

    @SerializedName("GroupTitle")
    private String title;

    @SerializedName("Questions")
    private ArrayList<DTOQuestion> questions;

    public DTOGroup() { }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<DTOQuestion> getQuestions() {
        return questions;
    }
}
