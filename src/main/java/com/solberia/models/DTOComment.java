/*
 * Holds one user comment as Gson-mapped fields: author name, text, edit time, like and dislike
 * counts, the user's own like and dislike flags, review state, suggestion data, positive and
 * negative points, and per-factor rates. Several field names differ from their JSON keys: FullName
 * fills userName, Text fills context, EditDateTime fills postTime, and UserLiked and UserDisliked
 * fill likeFlag and dislikeFlag. The annotation, not the field name, decides the key. Only
 * getDislikeCounter alters a value on the way out; every other accessor passes its field through
 * unchanged.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOComment {
    @SerializedName("Id")
    private int id;

    @SerializedName("FullName")
    private String userName;

    @SerializedName("Text")
    private String context;

    @SerializedName("LikeCounter")
    private int likeCounter;

    @SerializedName("EditDateTime")
    private String postTime;

    @SerializedName("IsInReview")
    private boolean isInReview;

    /**
     * Stored with whatever sign arrives from JSON or the setter. The getter strips the sign.
     */
    @SerializedName("DislikeCounter")
    private int dislikeCounter;

    @SerializedName("UserDisliked")
    private boolean dislikeFlag;

    @SerializedName("CommentTitle")
    private String commentTitle;

    @SerializedName("SuggestionTitle")
    private String suggestionTitle;

    /**
     * Raw integer from SuggestionType. Its meaning is not decoded here, and suggestionTitle
     * arrives separately as its own text.
     */
    @SerializedName("SuggestionType")
    private int suggestionType;

    /**
     * The list fields have no initializer, so they stay null, not empty, when the key is missing
     * or nothing was set. Callers iterating them must check for null.
     */
    @SerializedName("PositivePoints")
    private ArrayList<String> positivePoints;

    @SerializedName("NegativePoints")
    private ArrayList<String> negativePoints;

    /**
     * Each entry is a DTORateFactorInfo. The getter returns the stored list itself, so changes
     * made through it alter this comment.
     */
    @SerializedName("UserRates")
    private ArrayList<DTORateFactorInfo> userRates;

    @SerializedName("UserBuyThisProduct")
    private boolean userBuyThisProduct;

    @SerializedName("UserLiked")
    private boolean likeFlag;

    public DTOComment() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getLikeCounter() {
        return likeCounter;
    }

    public void setLikeCounter(int likeCounter) {
        this.likeCounter = likeCounter;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public boolean isInReview() {
        return isInReview;
    }

    public void setIsInReview(boolean isInReview) {
        this.isInReview = isInReview;
    }

    public int getDislikeCounter() {
        // Returns the magnitude: a stored -4 and a stored 4 both read as 4, so
        // setDislikeCounter(-4) followed by this getter gives 4. Math.abs leaves Integer.MIN_VALUE
        // negative, so that single input still comes back below zero.
        return Math.abs(dislikeCounter);
    }

    public void setDislikeCounter(int dislikeCounter) {
        this.dislikeCounter = dislikeCounter;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public String getSuggestionTitle() {
        return suggestionTitle;
    }

    public void setSuggestionTitle(String suggestionTitle) {
        this.suggestionTitle = suggestionTitle;
    }

    public ArrayList<String> getPositivePoints() {
        return positivePoints;
    }

    public void setPositivePoints(ArrayList<String> positivePoints) {
        this.positivePoints = positivePoints;
    }

    public ArrayList<String> getNegativePoints() {
        return negativePoints;
    }

    public void setNegativePoints(ArrayList<String> negativePoints) {
        this.negativePoints = negativePoints;
    }

    public ArrayList<DTORateFactorInfo> getUserRates() {
        return userRates;
    }

    public void setUserRates(ArrayList<DTORateFactorInfo> userRates) {
        this.userRates = userRates;
    }

    public boolean isUserBuyThisProduct() {
        return userBuyThisProduct;
    }

    public void setUserBuyThisProduct(boolean userBuyThisProduct) {
        this.userBuyThisProduct = userBuyThisProduct;
    }

    public boolean isLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    public boolean isDislikeFlag() {
        return dislikeFlag;
    }

    public void setDislikeFlag(boolean dislikeFlag) {
        this.dislikeFlag = dislikeFlag;
    }

    public int getSuggestionType() {
        return suggestionType;
    }

    public void setSuggestionType(int suggestionType) {
        this.suggestionType = suggestionType;
    }
}
