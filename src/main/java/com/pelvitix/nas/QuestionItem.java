/*
 * Holds one question row in one of two shapes chosen by the constructor. Each constructor fills
 * only its own fields and sets the rest to null, so a getter for the other shape returns null.
 * Some getters read the same field, so each shape can be read with its own names.
 */
package com.pelvitix.nas;

// A consultation question (5 columns) or a client's question to a lawyer (7).
public class QuestionItem {
    private final String name;
    private final String phone;
    private final String location;
    private final String question;
    private final String questionId;
    private final String userAppId;
    private final String clientId;
    private final String answerCount;
    private final String answer;

    /**
     * Consultation shape: phone, location, userAppId and clientId stay null, and questionId is the
     * last argument here.
     */
    public QuestionItem(String name, String question, String answerCount, String answer,
            String questionId) {
        this.name = name;
        this.phone = null;
        this.location = null;
        this.question = question;
        this.questionId = questionId;
        this.userAppId = null;
        this.clientId = null;
        this.answerCount = answerCount;
        this.answer = answer;
    }

    /**
     * Client shape: answerCount and answer stay null, so getCons and getAnswer return null for
     * these items.
     */
    public QuestionItem(String name, String phone, String location, String question,
            String questionId, String userAppId, String clientId) {
        this.name = name;
        this.phone = phone;
        this.location = location;
        this.question = question;
        this.questionId = questionId;
        this.userAppId = userAppId;
        this.clientId = clientId;
        this.answerCount = null;
        this.answer = null;
    }

    public String getPersonName() {
        return name;
    }

    /**
     * Same field as getPersonName, just as getQuestionData returns the same field as
     * getQuestionName.
     */
    public String getClientName() {
        return name;
    }

    public String getClientPhone() {
        return phone;
    }

    public String getLocation() {
        return location;
    }

    public String getQuestionName() {
        return question;
    }

    public String getQuestionData() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getUserAppId() {
        return userAppId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCons() {
        return answerCount;
    }

    public String getAnswer() {
        return answer;
    }
}
