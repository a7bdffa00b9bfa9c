/*
 * Immutable record filled by one of two constructors. The five-argument form sets name, type,
 * address, detail and id and leaves the rest null; the sixteen-argument form sets everything
 * except detail. Alias getters let screens read the same field under different names, so the
 * constructor used decides which getters return null.
 */
package com.pelvitix.nas;

// A client's session answer or a procuration's client (5 columns), or a client card (16).
public class ClientRecord {
    private final String name;
    private final String type;
    private final String cityAddress;
    private final String phone1;
    private final String phone2;
    private final String expiryDate;
    private final String personalInfo;
    private final String personalNumber;
    private final String contactPhone1;
    private final String contactPhone2;
    private final String address;
    private final String id;
    private final String userNameId;
    private final String userNameLabel;
    private final String passwordLabel;
    private final String password;
    private final String detail;

    /**
     * The third argument goes to address, not cityAddress, and the fourth to detail. So getAddress
     * and getClientType return the third, getAnswer and getProcurationId return the fourth, and
     * the fifth fills id, which both getClientId and getTime read.
     */
    public ClientRecord(String name, String type, String address, String detail, String id) {
        this.name = name;
        this.type = type;
        this.cityAddress = null;
        this.phone1 = null;
        this.phone2 = null;
        this.expiryDate = null;
        this.personalInfo = null;
        this.personalNumber = null;
        this.contactPhone1 = null;
        this.contactPhone2 = null;
        this.address = address;
        this.id = id;
        this.userNameId = null;
        this.userNameLabel = null;
        this.passwordLabel = null;
        this.password = null;
        this.detail = detail;
    }

    /**
     * detail is set to null here, so getAnswer and getProcurationId return null for a record built
     * this way. The eleventh argument is address and the twelfth is id.
     */
    public ClientRecord(String name, String type, String cityAddress, String phone1, String phone2,
            String expiryDate, String personalInfo, String personalNumber, String contactPhone1,
            String contactPhone2, String address, String id, String userNameId,
            String userNameLabel, String passwordLabel, String password) {
        this.name = name;
        this.type = type;
        this.cityAddress = cityAddress;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.expiryDate = expiryDate;
        this.personalInfo = personalInfo;
        this.personalNumber = personalNumber;
        this.contactPhone1 = contactPhone1;
        this.contactPhone2 = contactPhone2;
        this.address = address;
        this.id = id;
        this.userNameId = userNameId;
        this.userNameLabel = userNameLabel;
        this.passwordLabel = passwordLabel;
        this.password = password;
        this.detail = null;
    }

    public String getName() {
        return name;
    }

    public String getSessionDate() {
        return name;
    }

    public String getTypeName() {
        return type;
    }

    public String getType() {
        return type;
    }

    /**
     * getCourtName, getType and getTypeName all return the second constructor argument.
     */
    public String getCourtName() {
        return type;
    }

    public String getCityAddress() {
        return cityAddress;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getPersonalInfo() {
        return personalInfo;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public String getContactPhone1() {
        return contactPhone1;
    }

    public String getContactPhone2() {
        return contactPhone2;
    }

    public String getAddress() {
        return address;
    }

    public String getClientType() {
        return address;
    }

    public String getClientId() {
        return id;
    }

    /**
     * getTime returns id, the same value as getClientId.
     */
    public String getTime() {
        return id;
    }

    public String getUserNameId() {
        return userNameId;
    }

    public String getUserNameLabel() {
        return userNameLabel;
    }

    public String getPasswordLabel() {
        return passwordLabel;
    }

    public String getPassword() {
        return password;
    }

    public String getAnswer() {
        return detail;
    }

    public String getProcurationId() {
        return detail;
    }
}
