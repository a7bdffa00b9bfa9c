/*
 * Immutable holder for a lawyer's office card: name, office name, description, address, three
 * phones, working day and times, and mail. All are strings set once in the constructor.
 */
package com.pelvitix.nas;

// A lawyer's office card (Show_LawersData).
public class LawyerData {
    private final String name;
    private final String officeName;
    private final String description;
    private final String address;
    private final String phone1;
    private final String phone2;
    private final String phone3;
    /**
     * dayOfWeek and times are free text and are read back unchanged; nothing here checks their
     * form.
     */
    private final String dayOfWeek;
    private final String times;
    private final String mail;

    /**
     * Each field takes the argument of the same name, by position, so keep the argument order when
     * calling.
     */
    public LawyerData(String name, String officeName, String description, String address,
            String phone1, String phone2, String phone3, String dayOfWeek, String times,
            String mail, String id) {
        this.name = name;
        this.officeName = officeName;
        this.description = description;
        this.address = address;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.phone3 = phone3;
        this.dayOfWeek = dayOfWeek;
        this.times = times;
        this.mail = mail;
    }

    public String getName() {
        return name;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getPhone3() {
        return phone3;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getTimes() {
        return times;
    }

    public String getMail() {
        return mail;
    }
}
