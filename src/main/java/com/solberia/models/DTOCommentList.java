/*
 * Wraps a comments list read from the Comments key together with a separate CommentsCount number
 * and a CurrentCacheKey string. All three are mapped by Gson annotations and exposed through plain
 * getters and setters.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOCommentList {
    @SerializedName("Comments")
    private ArrayList<DTOComment> dtoComments;

    /**
     * Read from JSON as its own number. Nothing here ties it to the size of dtoComments, so the
     * two can differ.
     */
    @SerializedName("CommentsCount")
    private int CommentsCount;

    @SerializedName("CurrentCacheKey")
    private String CurrentCacheKey;

    public ArrayList<DTOComment> getDtoComments() {
        return dtoComments;
    }

    public void setDtoComments(ArrayList<DTOComment> dtoComments) {
        this.dtoComments = dtoComments;
    }

    public int getCommentsCount() {
        return CommentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        CommentsCount = commentsCount;
    }

    public String getCurrentCacheKey() {
        return CurrentCacheKey;
    }

    public void setCurrentCacheKey(String currentCacheKey) {
        CurrentCacheKey = currentCacheKey;
    }
}
