/*
 * Mutable holder for one product comment: the product id, the chosen color and size, a title and
 * body text, lists of advantages and disadvantages, and a suggestion. No field has a default, so
 * any value never set stays null, including both lists.
 */
package com.solberia.models;

import java.util.ArrayList;

public class AddComment {
    private String ProductId;
    private String Color;
    private String Size;
    private String CommentTitle;
    private String CommentText;
    /**
     * The list setters store the caller's list reference rather than a copy, so later changes the
     * caller makes to that list show up here, and changes made through the getters reach the
     * caller's list.
     */
    private ArrayList<String> Advantages;
    private ArrayList<String> Disadvantages;
    private String Suggestion;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getCommentTitle() {
        return CommentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        CommentTitle = commentTitle;
    }

    public String getCommentText() {
        return CommentText;
    }

    public void setCommentText(String commentText) {
        CommentText = commentText;
    }

    public ArrayList<String> getAdvantages() {
        return Advantages;
    }

    public void setAdvantages(ArrayList<String> advantages) {
        Advantages = advantages;
    }

    public ArrayList<String> getDisadvantages() {
        return Disadvantages;
    }

    public void setDisadvantages(ArrayList<String> disadvantages) {
        Disadvantages = disadvantages;
    }

    public String getSuggestion() {
        return Suggestion;
    }

    public void setSuggestion(String suggestion) {
        Suggestion = suggestion;
    }
}
