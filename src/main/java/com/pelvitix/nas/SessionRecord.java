/*
 * Immutable holder for one roll entry: fourteen strings are set once by the constructor and
 * returned unchanged by matching getters. Slide_Chamber_03 fills one per result row, using
 * display-ready text for some slots (court and roll lines, case number, subject, client, office)
 * and raw column values for the ids and counts.
 */
package com.pelvitix.nas;

// A session of the roll (Slide_Chamber_03_Emp).
public class SessionRecord {
    private final String chambersDay;
    private final String issueData;
    private final String issueNumber;
    private final String issueSubject;
    private final String notes;
    private final String departmentNo;
    private final String clientName;
    private final String issuesFileId;
    private final String courtsId;
    private final String placeId;
    /**
     * Counts are kept as the text the database returned, so a caller that needs a number must
     * parse it and handle null.
     */
    private final String clientsCount;
    private final String roolNum;
    private final String detailsCount;
    private final String officeText;

    /**
     * Slot order matters because every argument is a String and the compiler can't catch a swap.
     * Slide_Chamber_03 passes its OrderOffice column into the detailsCount slot, so that slot's
     * meaning comes from the caller, not from its name.
     */
    public SessionRecord(String chambersDay, String issueData, String issueNumber,
            String issueSubject, String notes, String departmentNo, String clientName,
            String issuesFileId, String courtsId, String placeId, String clientsCount,
            String roolNum, String detailsCount, String officeText) {
        this.chambersDay = chambersDay;
        this.issueData = issueData;
        this.issueNumber = issueNumber;
        this.issueSubject = issueSubject;
        this.notes = notes;
        this.departmentNo = departmentNo;
        this.clientName = clientName;
        this.issuesFileId = issuesFileId;
        this.courtsId = courtsId;
        this.placeId = placeId;
        this.clientsCount = clientsCount;
        this.roolNum = roolNum;
        this.detailsCount = detailsCount;
        this.officeText = officeText;
    }

    public String getChambersDay() {
        return chambersDay;
    }

    public String getIssueData() {
        return issueData;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    public String getIssueSubject() {
        return issueSubject;
    }

    public String getNotes() {
        return notes;
    }

    public String getDepartmentNo() {
        return departmentNo;
    }

    public String getClientName() {
        return clientName;
    }

    public String getIssuesFileId() {
        return issuesFileId;
    }

    public String getCourtsId() {
        return courtsId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getClientsCount() {
        return clientsCount;
    }

    public String getRoolNum() {
        return roolNum;
    }

    public String getDetailsCount() {
        return detailsCount;
    }

    public String getOfficeText() {
        return officeText;
    }
}
