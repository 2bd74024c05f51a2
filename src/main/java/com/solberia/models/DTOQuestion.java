package com.solberia.models;

import com.google.gson.annotations.SerializedName;

/**
 * One question of a DTOGroup. Only getters here, so fields are set by deserialization.
 */
public class DTOQuestion {

    @SerializedName("QuestionId")
    private String id;
    @SerializedName("QuestionTitle")
    private String title;
    @SerializedName("Answer")
    private String answer;

    public DTOQuestion() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }
}
