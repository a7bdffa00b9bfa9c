/*
 * Holds one dialogue question as eight display strings fixed at construction, each returned
 * unchanged by its own getter; the like and comment counts are kept as text, not numbers.
 */
package com.pelvitix.nas;

// A question of the users' dialogue with its likes and comments.
public class DialogueUserItem {
    private final String name;
    private final String union;
    private final String online;
    private final String question;
    private final String time;
    private final String likeCount;
    private final String commentCount;
    private final String id;

    /**
     * Stores the arguments in the order given with no checks, so a null stays null; all eight are
     * String, so the compiler cannot catch swapped arguments and callers must keep this order.
     */
    public DialogueUserItem(String name, String union, String online, String question, String time,
            String likeCount, String commentCount, String id) {
        this.name = name;
        this.union = union;
        this.online = online;
        this.question = question;
        this.time = time;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.id = id;
    }

    public String getNameText() {
        return name;
    }

    public String getUnionText() {
        return union;
    }

    public String getOnlineText() {
        return online;
    }

    public String getQuestionText() {
        return question;
    }

    public String getTimeText() {
        return time;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getId() {
        return id;
    }
}
