/*
 * Immutable row filled by one of two constructors: the short one takes six strings and leaves
 * eight of the extra fields null, and the long one takes all fifteen. Each field is then read
 * through several alias getters, so different screens can use their own name for the same column.
 * For example, getTitle, getNumber, getQuestionName, getPlaceName, getNum and getProcurationNum
 * all return the first constructor argument. Which constructor built the object decides which
 * getters return null.
 */
package com.pelvitix.nas;

// An office, procuration, ruling or service row (6 columns), or a notice or warning row (15).
public class CaseRecord {
    private final String title;
    private final String name;
    private final String detail;
    private final String subject;
    private final String notes;
    private final String proposalDay;
    private final String attentionDay;
    private final String recordId;
    private final String parentId;
    private final String typeId;
    private final String status;
    private final String receiver;
    private final String receiveTime;
    private final String clientName;
    private final String opponentName;

    /**
     * The six-argument form takes notes fourth and subject fifth, the reverse of the long form, so
     * the fourth argument comes back from getNotes and the fifth from getSubject. typeId is set to
     * that same subject value, so getTypeId, getCategoryId and getProcurationTypeId equal
     * getSubject here. Every other extra field stays null, so getProposalDay, getParentId,
     * getStatus, getReceiver, getClientName and the like return null.
     */
    public CaseRecord(String title, String name, String detail, String notes, String subject,
            String recordId) {
        this.title = title;
        this.name = name;
        this.detail = detail;
        this.subject = subject;
        this.notes = notes;
        this.proposalDay = null;
        this.attentionDay = null;
        this.recordId = recordId;
        this.parentId = null;
        this.typeId = subject;
        this.status = null;
        this.receiver = null;
        this.receiveTime = null;
        this.clientName = null;
        this.opponentName = null;
    }

    /**
     * Every argument is stored unchanged in the field of the same name. Here typeId is independent
     * of subject, and subject is the fourth argument and notes the fifth.
     */
    public CaseRecord(String title, String name, String detail, String subject, String notes,
            String proposalDay, String attentionDay, String recordId, String parentId,
            String typeId, String status, String receiver, String receiveTime, String clientName,
            String opponentName) {
        this.title = title;
        this.name = name;
        this.detail = detail;
        this.subject = subject;
        this.notes = notes;
        this.proposalDay = proposalDay;
        this.attentionDay = attentionDay;
        this.recordId = recordId;
        this.parentId = parentId;
        this.typeId = typeId;
        this.status = status;
        this.receiver = receiver;
        this.receiveTime = receiveTime;
        this.clientName = clientName;
        this.opponentName = opponentName;
    }

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return title;
    }

    public String getQuestionName() {
        return title;
    }

    public String getPlaceName() {
        return title;
    }

    public String getNum() {
        return title;
    }

    public String getProcurationNum() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getQuestionDate() {
        return name;
    }

    public String getYear() {
        return name;
    }

    public String getDescription() {
        return name;
    }

    public String getPlaceDesc() {
        return name;
    }

    public String getType() {
        return name;
    }

    public String getProcurationType() {
        return name;
    }

    public String getDays() {
        return detail;
    }

    public String getDate() {
        return detail;
    }

    public String getAnswerText() {
        return detail;
    }

    public String getAddress() {
        return detail;
    }

    public String getCityName() {
        return detail;
    }

    public String getCities() {
        return detail;
    }

    public String getLocation() {
        return detail;
    }

    public String getSubject() {
        return subject;
    }

    public String getNumCreation() {
        return subject;
    }

    public String getPlaceNumCreation() {
        return subject;
    }

    public String getNotes() {
        return notes;
    }

    public String getAnswerDate() {
        return notes;
    }

    public String getCreation() {
        return notes;
    }

    public String getAddressDesc() {
        return notes;
    }

    public String getCourtName() {
        return notes;
    }

    /**
     * proposalDay and attentionDay each have two aliases, and both return null for a record built
     * with the six-argument constructor.
     */
    public String getProposalDay() {
        return proposalDay;
    }

    public String getProposalDate() {
        return proposalDay;
    }

    public String getAttentionDay() {
        return attentionDay;
    }

    public String getAttentionDate() {
        return attentionDay;
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * getShareText returns recordId, the same string as getId, getPlaceId and getProcurationId.
     */
    public String getShareText() {
        return recordId;
    }

    public String getPlaceId() {
        return recordId;
    }

    public String getId() {
        return recordId;
    }

    public String getProcurationId() {
        return recordId;
    }

    /**
     * parentId, status, receiver, receiveTime, clientName and opponentName are filled only by the
     * fifteen-argument constructor.
     */
    public String getParentId() {
        return parentId;
    }

    public String getOwnerId() {
        return parentId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getCategoryId() {
        return typeId;
    }

    public String getProcurationTypeId() {
        return typeId;
    }

    public String getStatus() {
        return status;
    }

    public String getCaseStatus() {
        return status;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getClientName() {
        return clientName;
    }

    public String getOpponentName() {
        return opponentName;
    }
}
