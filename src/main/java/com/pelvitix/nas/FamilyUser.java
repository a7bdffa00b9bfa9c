/*
 * Keeps one community post or comment as eight strings. Several getters with different names
 * return the same field, so one object can be read under whichever names a screen uses.
 */
package com.pelvitix.nas;

// A post or a comment of the lawyers' community.
public class FamilyUser {
    private final String name;
    private final String place;
    private final String status;
    private final String text;
    private final String time;
    private final String appStatus;
    private final String extra;
    private final String id;

    public FamilyUser(String name, String place, String status, String text, String time,
            String appStatus, String extra, String id) {
        this.name = name;
        this.place = place;
        this.status = status;
        this.text = text;
        this.time = time;
        this.appStatus = appStatus;
        this.extra = extra;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPerson() {
        return name;
    }

    /**
     * getUnion, getCity and getAddress all return place, so a change to place shows under all
     * three.
     */
    public String getUnion() {
        return place;
    }

    public String getCity() {
        return place;
    }

    public String getAddress() {
        return place;
    }

    public String getStatus() {
        return status;
    }

    /**
     * getComment, getFamilyName and getComments all return text.
     */
    public String getComment() {
        return text;
    }

    public String getFamilyName() {
        return text;
    }

    public String getComments() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public String getPostTime() {
        return time;
    }

    /**
     * getAndroidId, getAppStatus and getAppOnlineStatus all return appStatus.
     */
    public String getAndroidId() {
        return appStatus;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public String getAppOnlineStatus() {
        return appStatus;
    }

    /**
     * extra backs getCaseType, getCommentCount and getUserAppId alike.
     */
    public String getCaseType() {
        return extra;
    }

    public String getCommentCount() {
        return extra;
    }

    public String getUserAppId() {
        return extra;
    }

    /**
     * getUserId and getFamilyUserId both return id.
     */
    public String getUserId() {
        return id;
    }

    public String getFamilyUserId() {
        return id;
    }
}
