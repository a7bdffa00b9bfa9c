/*
 * Immutable holder of eight strings for one client row of a case. Every value, including the
 * message count and the two ids, is kept as text exactly as passed and returned by a single
 * getter.
 */
package com.pelvitix.nas;

// A client of a case with his sessions and messages counts (Get_AvoMe_05).
public class ClientItem2 {
    private final String placeName;
    private final String clientName;
    private final String issueDetails;
    private final String sessionsText;
    private final String messagesText;
    /**
     * messageCount is a string, so a caller that compares or adds counts must parse it and handle
     * a value that is not a number.
     */
    private final String messageCount;
    private final String clientId;
    private final String issueId;

    /**
     * Arguments map to fields strictly by position, with the client id seventh and the issue id
     * eighth.
     */
    public ClientItem2(String placeName, String clientName, String issueDetails,
            String sessionsText, String messagesText, String messageCount, String clientId,
            String issueId) {
        this.placeName = placeName;
        this.clientName = clientName;
        this.issueDetails = issueDetails;
        this.sessionsText = sessionsText;
        this.messagesText = messagesText;
        this.messageCount = messageCount;
        this.clientId = clientId;
        this.issueId = issueId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getIssueDetails() {
        return issueDetails;
    }

    public String getSessionsText() {
        return sessionsText;
    }

    public String getMessagesText() {
        return messagesText;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public String getClientId() {
        return clientId;
    }

    public String getIssueId() {
        return issueId;
    }
}
