/*
 * Immutable row of eight strings built once by the constructor, with each field exposed under two
 * or three getter names that all return the same stored value. Callers that read the row with
 * different sets of names therefore see identical data.
 */
package com.pelvitix.nas;

// A job ad of a lawyer, or a request for a job (Show_Case_Job_Ad).
public class CaseJobItem {
    private final String name;
    private final String contact;
    private final String details;
    private final String extra;
    private final String time;
    private final String type;
    private final String code;
    private final String id;

    /**
     * Arguments are stored by position, so swapping two of them changes what every alias of both
     * fields returns; for example, the fifth argument is what both requestTime and getEndDate give
     * back.
     */
    public CaseJobItem(String name, String contact, String details, String extra, String time,
            String type, String code, String id) {
        this.name = name;
        this.contact = contact;
        this.details = details;
        this.extra = extra;
        this.time = time;
        this.type = type;
        this.code = code;
        this.id = id;
    }

    public String personName() {
        return name;
    }

    public String getPublisher() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    /**
     * phones() returns contact while getPhones() further down returns details, so the two
     * similarly named getters read different fields.
     */
    public String phones() {
        return contact;
    }

    public String getMail() {
        return contact;
    }

    public String getEmail() {
        return contact;
    }

    public String notes() {
        return details;
    }

    public String getPhones() {
        return details;
    }

    public String email() {
        return extra;
    }

    public String getDate() {
        return extra;
    }

    public String requestTime() {
        return time;
    }

    public String getEndDate() {
        return time;
    }

    public String caseStatus() {
        return type;
    }

    public String getJobType() {
        return type;
    }

    public String getType() {
        return type;
    }

    public String actionCode() {
        return code;
    }

    /**
     * code and id are kept as text; a caller that needs numbers parses them itself.
     */
    public String getUserId() {
        return code;
    }

    public String getUserAppId() {
        return code;
    }

    public String employeeId() {
        return id;
    }

    public String getCityId() {
        return id;
    }

    public String getCitiesId() {
        return id;
    }
}
