package com.pelvitix.nas;

// A name with its id: a lecture, an encyclopedia entry or a cassation ruling.
public class IssueRecord {
    private final String name;
    private final String id;

    public IssueRecord(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * The subject is the same string as the name; this record keeps no separate subject field.
     */
    public String getSubject() {
        return name;
    }

    /**
     * The id comes back as the text it was given; nothing here parses it as a number.
     */
    public String getRowId() {
        return id;
    }
}
