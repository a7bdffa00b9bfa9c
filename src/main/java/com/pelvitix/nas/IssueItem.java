/*
 * Holds one case file row in one of two shapes. The 11-argument constructor fills startDate,
 * placeId, issueNo and describe; the 15-argument one fills issueType, clientId, issueSubject,
 * dataMode, caseState, departmentNo, courtId and appeal; each sets the other shape's fields to
 * null. Both fill the remaining seven fields. Several getters share one field, and a getter for a
 * field the chosen constructor did not fill returns null.
 */
package com.pelvitix.nas;

// A case file row: a search result (11 columns) or a file in an office (15).
public class IssueItem {
    private final String title;
    private final String startDate;
    private final String subject;
    private final String status;
    private final String place;
    private final String issueFileId;
    private final String placeId;
    private final String fileStatus;
    private final String clientName;
    private final String issueNo;
    private final String describe;
    private final String issueType;
    private final String clientId;
    private final String issueSubject;
    private final String dataMode;
    private final String caseState;
    private final String departmentNo;
    private final String courtId;
    private final String appeal;

    /**
     * Search-result shape; the argument order differs from the other constructor, e.g. status is
     * fourth here but sixth there, and place is fifth here but fourth there.
     */
    public IssueItem(String title, String startDate, String subject, String status, String place,
            String issueFileId, String placeId, String fileStatus, String clientName,
            String issueNo, String describe) {
        this.title = title;
        this.startDate = startDate;
        this.subject = subject;
        this.status = status;
        this.place = place;
        this.issueFileId = issueFileId;
        this.placeId = placeId;
        this.fileStatus = fileStatus;
        this.clientName = clientName;
        this.issueNo = issueNo;
        this.describe = describe;
        this.issueType = null;
        this.clientId = null;
        this.issueSubject = null;
        this.dataMode = null;
        this.caseState = null;
        this.departmentNo = null;
        this.courtId = null;
        this.appeal = null;
    }

    /**
     * Office-file shape; fileStatus comes last and issueFileId eighth, so callers must not reuse
     * the 11-argument order.
     */
    public IssueItem(String title, String issueType, String subject, String place,
            String clientName, String status, String clientId, String issueFileId,
            String issueSubject, String dataMode, String caseState, String departmentNo,
            String courtId, String appeal, String fileStatus) {
        this.title = title;
        this.startDate = null;
        this.subject = subject;
        this.status = status;
        this.place = place;
        this.issueFileId = issueFileId;
        this.placeId = null;
        this.fileStatus = fileStatus;
        this.clientName = clientName;
        this.issueNo = null;
        this.describe = null;
        this.issueType = issueType;
        this.clientId = clientId;
        this.issueSubject = issueSubject;
        this.dataMode = dataMode;
        this.caseState = caseState;
        this.departmentNo = departmentNo;
        this.courtId = courtId;
        this.appeal = appeal;
    }

    public String getTitle() {
        return title;
    }

    /**
     * getTitle and getFilesNoText both return title.
     */
    public String getFilesNoText() {
        return title;
    }

    /**
     * getStartDate and getDate return null for objects from the 15-argument constructor.
     */
    public String getStartDate() {
        return startDate;
    }

    public String getDate() {
        return startDate;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectText() {
        return subject;
    }

    public String getStatus() {
        return status;
    }

    public String getFilesStatus() {
        return status;
    }

    /**
     * getPlaceName, getPlace and getLocation all return place.
     */
    public String getPlaceName() {
        return place;
    }

    public String getPlace() {
        return place;
    }

    public String getLocation() {
        return place;
    }

    /**
     * Four getters, down to getIssuesFilesId, return issueFileId, which both shapes fill.
     */
    public String getIssueFileId() {
        return issueFileId;
    }

    public String getIssuesFileId() {
        return issueFileId;
    }

    public String getFileId() {
        return issueFileId;
    }

    public String getIssuesFilesId() {
        return issueFileId;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * getFileStatus, getStatusCode and getRecordDetail all return fileStatus.
     */
    public String getFileStatus() {
        return fileStatus;
    }

    public String getStatusCode() {
        return fileStatus;
    }

    public String getRecordDetail() {
        return fileStatus;
    }

    public String getClientName() {
        return clientName;
    }

    /**
     * issueNo, read under three names, is null in the 15-argument shape.
     */
    public String getIssueNo() {
        return issueNo;
    }

    public String getCaseNo() {
        return issueNo;
    }

    public String getDetails() {
        return issueNo;
    }

    /**
     * describe, read under three names, is also null in the 15-argument shape.
     */
    public String getDescribe() {
        return describe;
    }

    public String getAttName() {
        return describe;
    }

    public String getTypeName() {
        return describe;
    }

    /**
     * This and every getter below return null for objects from the 11-argument constructor.
     */
    public String getIssueTypeText() {
        return issueType;
    }

    /**
     * Returns clientId.
     */
    public String getClientFlag() {
        return clientId;
    }

    public String getIssuesSubject() {
        return issueSubject;
    }

    public String getDataMode() {
        return dataMode;
    }

    public String getCaseState() {
        return caseState;
    }

    /**
     * Returns departmentNo.
     */
    public String getIssueFilesNumber() {
        return departmentNo;
    }

    public String getCourtId() {
        return courtId;
    }

    /**
     * Returns appeal.
     */
    public String getSubjectDetail() {
        return appeal;
    }
}
