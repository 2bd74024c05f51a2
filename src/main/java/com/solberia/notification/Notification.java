/*
 * Plain holder whose setters fill in a stored push. isNotExpired is its only logic, and it
 * compares expirationTime with the device clock each time it is called.
 */
package com.solberia.notification;

/**
 * A received push as kept in the notification center (the "notification" table of
 * DatabaseHandler). Times are epoch milliseconds.
 */
public class Notification {

    private long issuedAt;
    private long expirationTime;
    private String title;
    private String message;
    private String imageUrl;
    private String linkType;
    /**
     * Kept together with linkType as a type and value pair; nothing in this class checks or
     * interprets them.
     */
    private String linkValue;

    public long getIssuedAt() {
        return issuedAt;
    }

    public void setIssuedAt(long issuedAt) {
        this.issuedAt = issuedAt;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    /**
     * True while the expiration time is still in the future.
     */
    public boolean isNotExpired() {
        // Strictly greater, so a time equal to now counts as expired. For example, expirationTime
        // 1000 gives true at 999 and false at 1000. An unset time of 0 always counts as expired.
        return expirationTime > System.currentTimeMillis();
    }
}
