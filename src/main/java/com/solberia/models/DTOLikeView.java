/*
 * Holds one item's like and dislike state as seven ints read from the JSON keys named in the
 * @SerializedName annotations. Each getter and setter reads or writes its field with no checks.
 * The annotations set the keys, not the capitalised field names, so renaming a field leaves the
 * JSON format unchanged.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOLikeView {

    /**
     * When a key is missing from the input, Gson leaves its field at the Java default of 0, which
     * reads the same as an explicit zero.
     */
    @SerializedName("Value")
    private int value;

    @SerializedName("LikeCount")
    private int LikeCount;

    @SerializedName("DislikeCount")
    private int DislikeCount;

    @SerializedName("ItemType")
    private int ItemType;

    @SerializedName("ItemId")
    private int ItemId;

    @SerializedName("LikeFlag")
    private int LikeFlag;

    @SerializedName("DislikeFlag")
    private int DislikeFlag;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getDislikeCount() {
        return DislikeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        DislikeCount = dislikeCount;
    }

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public int getLikeFlag() {
        return LikeFlag;
    }

    public void setLikeFlag(int likeFlag) {
        LikeFlag = likeFlag;
    }

    public int getDislikeFlag() {
        return DislikeFlag;
    }

    public void setDislikeFlag(int dislikeFlag) {
        DislikeFlag = dislikeFlag;
    }
}
