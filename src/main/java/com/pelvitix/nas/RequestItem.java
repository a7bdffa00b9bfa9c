/*
 * Holds one request row as eleven final strings set once in the constructor and returned unchanged
 * by matching getters. Nothing is parsed or checked, so the ids and the like and unlike counts
 * stay text and need parsing before any arithmetic or comparison.
 */
package com.pelvitix.nas;

// A user's request for a court errand, with its reply and likes (Show_My_Requests).
public class RequestItem {
    private final String day;
    private final String courtName;
    private final String personName;
    private final String requestName;
    private final String replyName;
    private final String caseName;
    private final String likeCount;
    private final String unlikeCount;
    private final String requestId;
    private final String whereTomorrowId;
    private final String requestUserId;

    /**
     * Every parameter is a String, so two swapped arguments still compile; callers must pass
     * values in the declared order, from day through requestUserId. Null or empty values pass
     * straight through.
     */
    public RequestItem(String day, String courtName, String personName, String requestName,
            String replyName, String caseName, String likeCount, String unlikeCount,
            String requestId, String whereTomorrowId, String requestUserId) {
        this.day = day;
        this.courtName = courtName;
        this.personName = personName;
        this.requestName = requestName;
        this.replyName = replyName;
        this.caseName = caseName;
        this.likeCount = likeCount;
        this.unlikeCount = unlikeCount;
        this.requestId = requestId;
        this.whereTomorrowId = whereTomorrowId;
        this.requestUserId = requestUserId;
    }

    public String getDay() {
        return day;
    }

    public String getCourtName() {
        return courtName;
    }

    public String getPersonName() {
        return personName;
    }

    public String getRequestName() {
        return requestName;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getCaseName() {
        return caseName;
    }

    /**
     * Returned as the text given, e.g. "3", not as a number.
     */
    public String getLikeCount() {
        return likeCount;
    }

    public String getUnlikeCount() {
        return unlikeCount;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getWhereTomorrowId() {
        return whereTomorrowId;
    }

    public String getRequestUserId() {
        return requestUserId;
    }
}
