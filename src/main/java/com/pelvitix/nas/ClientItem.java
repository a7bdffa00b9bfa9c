/*
 * Immutable four-string row whose fields are reached through many alias getters. getFirst, getName
 * and getTitle return the first argument; getSecond, getDetails, getType and getNote return the
 * second; getThird, getCity, getPhones and getDate return the third; and getFourth, getId and
 * getClientId return the fourth.
 */
package com.pelvitix.nas;

// A four-line row: a client, an office, a notice, a session or a session document.
public class ClientItem {
    private final String title;
    private final String details;
    private final String extra;
    private final String id;

    /**
     * Nothing is validated, so a null or empty argument comes back unchanged from every one of its
     * aliases.
     */
    public ClientItem(String title, String details, String extra, String id) {
        this.title = title;
        this.details = details;
        this.extra = extra;
        this.id = id;
    }

    public String getFirst() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public String getSecond() {
        return details;
    }

    public String getDetails() {
        return details;
    }

    public String getType() {
        return details;
    }

    public String getNote() {
        return details;
    }

    public String getThird() {
        return extra;
    }

    public String getCity() {
        return extra;
    }

    public String getPhones() {
        return extra;
    }

    public String getDate() {
        return extra;
    }

    public String getFourth() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String getClientId() {
        return id;
    }
}
