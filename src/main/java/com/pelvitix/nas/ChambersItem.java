/*
 * Immutable holder of eight strings for one session-day row: four display lines plus the day's id,
 * the day itself and two status strings. Each is returned unchanged by a single getter of the same
 * name.
 */
package com.pelvitix.nas;

// A session day of a case (Searsh_Issues_01).
public class ChambersItem {
    private final String title;
    private final String subtitle;
    private final String detail;
    private final String note;
    /**
     * The day id stays a string; nothing here parses it or checks it against chambersDay.
     */
    private final String chambersDayId;
    private final String chambersDay;
    private final String sessionStatus;
    private final String chamberStatus;

    public ChambersItem(String title, String subtitle, String detail, String note,
            String chambersDayId, String chambersDay, String sessionStatus, String chamberStatus) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.note = note;
        this.chambersDayId = chambersDayId;
        this.chambersDay = chambersDay;
        this.sessionStatus = sessionStatus;
        this.chamberStatus = chamberStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public String getNote() {
        return note;
    }

    public String getChambersDayId() {
        return chambersDayId;
    }

    public String getChambersDay() {
        return chambersDay;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public String getChamberStatus() {
        return chamberStatus;
    }
}
