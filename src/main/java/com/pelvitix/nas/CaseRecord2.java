/*
 * Immutable report row of eight strings. Each is exposed twice, once by a short accessor named
 * after the field and once by a get-prefixed alias, and both return the same stored value.
 */
package com.pelvitix.nas;

// A case report row (Get_Reports_01).
public class CaseRecord2 {
    private final String startDate;
    private final String caseDetails;
    private final String lastSession;
    private final String officeOrders;
    private final String litigantOrders;
    private final String disposition;
    private final String officeData;
    private final String litigantData;

    /**
     * Values are stored by position with no checks, in the order startDate, caseDetails,
     * lastSession, officeOrders, litigantOrders, disposition, officeData, litigantData; passing
     * them in another order moves the text into the wrong getters.
     */
    public CaseRecord2(String startDate, String caseDetails, String lastSession,
            String officeOrders, String litigantOrders, String disposition, String officeData,
            String litigantData) {
        this.startDate = startDate;
        this.caseDetails = caseDetails;
        this.lastSession = lastSession;
        this.officeOrders = officeOrders;
        this.litigantOrders = litigantOrders;
        this.disposition = disposition;
        this.officeData = officeData;
        this.litigantData = litigantData;
    }

    public String startDate() {
        return startDate;
    }

    /**
     * Four aliases differ from their field names: getFilingDate reads startDate, getCaseInfo reads
     * caseDetails, getFinalDisposition reads disposition and getLitigData reads litigantData. When
     * tracing a value, search by field rather than by getter name.
     */
    public String getFilingDate() {
        return startDate;
    }

    public String caseDetails() {
        return caseDetails;
    }

    public String getCaseInfo() {
        return caseDetails;
    }

    public String lastSession() {
        return lastSession;
    }

    public String getLastSession() {
        return lastSession;
    }

    public String officeOrders() {
        return officeOrders;
    }

    public String getOfficeOrders() {
        return officeOrders;
    }

    public String litigantOrders() {
        return litigantOrders;
    }

    public String getLitigantOrders() {
        return litigantOrders;
    }

    public String disposition() {
        return disposition;
    }

    public String getFinalDisposition() {
        return disposition;
    }

    public String officeData() {
        return officeData;
    }

    public String getOfficeData() {
        return officeData;
    }

    public String litigantData() {
        return litigantData;
    }

    public String getLitigData() {
        return litigantData;
    }
}
