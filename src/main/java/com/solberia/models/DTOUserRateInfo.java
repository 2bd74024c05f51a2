/*
 * Gson target for a rating summary: a rate counter, per-category rating infos, the comments list
 * and a separate total comment count.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOUserRateInfo {
    /**
     * The keys rateCounter and commentCount start lowercase, unlike CategoryRateInfos and
     * Comments, and must match the response exactly.
     */
    @SerializedName("rateCounter")
    private int rateCounter;

    @SerializedName("CategoryRateInfos")
    private ArrayList<DTOCategoryRateInfo> categories;

    @SerializedName("Comments")
    private ArrayList<DTOComment> comments;

    /**
     * Held apart from comments, so nothing here makes it equal comments.size().
     */
    @SerializedName("commentCount")
    private int totalCommentsCount;

    public int getRateCounter() {
        return rateCounter;
    }

    public void setRateCounter(int rateCounter) {
        this.rateCounter = rateCounter;
    }

    public ArrayList<DTOCategoryRateInfo> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<DTOCategoryRateInfo> categories) {
        this.categories = categories;
    }

    public int getTotalCommentsCount() {
        return totalCommentsCount;
    }

    public void setTotalCommentsCount(int totalCommentsCount) {
        this.totalCommentsCount = totalCommentsCount;
    }

    public ArrayList<DTOComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<DTOComment> comments) {
        this.comments = comments;
    }
}
