/*
 * Immutable value holder for one session card: eight strings are fixed once by the constructor and
 * read back through one getter each, with no parsing, validation or defaults, so a null or empty
 * argument comes back unchanged.
 */
package com.pelvitix.nas;

// A session card of a case (Get_Issues_Data_Card).
public class SessionCardRecord {
    private final String date;
    private final String courtRoll;
    private final String officeOrders;
    private final String litigantOrders;
    private final String disposition;
    private final String officeName;
    private final String litigantName;
    private final String personName;

    /**
     * Arguments are stored in declaration order, and the date is kept as text, so any date format
     * or sorting is up to the caller.
     */
    public SessionCardRecord(String date, String courtRoll, String officeOrders,
            String litigantOrders, String disposition, String officeName, String litigantName,
            String personName) {
        this.date = date;
        this.courtRoll = courtRoll;
        this.officeOrders = officeOrders;
        this.litigantOrders = litigantOrders;
        this.disposition = disposition;
        this.officeName = officeName;
        this.litigantName = litigantName;
        this.personName = personName;
    }

    public String getDate() {
        return date;
    }

    public String getCourtRoll() {
        return courtRoll;
    }

    public String getOfficeOrders() {
        return officeOrders;
    }

    public String getLitigantOrders() {
        return litigantOrders;
    }

    public String getDisposition() {
        return disposition;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getLitigantName() {
        return litigantName;
    }

    public String getPersonName() {
        return personName;
    }
}
