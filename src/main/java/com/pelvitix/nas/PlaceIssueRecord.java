/*
 * Holds one case-file row as six final strings set once by the constructor and returned unchanged;
 * the file id stays text, so callers parse it before any numeric use.
 */
package com.pelvitix.nas;

// A case file to place in an office's archive (Add_Issues_To_Place).
public class PlaceIssueRecord {
    private final String issueNo;
    private final String issueType;
    private final String subject;
    private final String location;
    private final String chackPlace;
    private final String issueFileId;

    /**
     * Values are stored in argument order without checks, so null or empty strings reach the
     * getters as given.
     */
    public PlaceIssueRecord(String issueNo, String issueType, String subject, String location,
            String chackPlace, String issueFileId) {
        this.issueNo = issueNo;
        this.issueType = issueType;
        this.subject = subject;
        this.location = location;
        this.chackPlace = chackPlace;
        this.issueFileId = issueFileId;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getSubject() {
        return subject;
    }

    public String getLocation() {
        return location;
    }

    public String getChackPlace() {
        return chackPlace;
    }

    public String getIssueFileId() {
        return issueFileId;
    }
}
