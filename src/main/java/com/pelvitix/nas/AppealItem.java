/*
 * Immutable holder of three display strings, set once by the constructor and read back unchanged
 * by matching getters; nothing is checked, so null or empty values pass through as given.
 */
package com.pelvitix.nas;

// A cassation ruling added to a case (Issues_Data_Card_Main_Appeal).
public class AppealItem {
    private final String title;
    private final String detail;
    private final String extra;

    public AppealItem(String title, String detail, String extra) {
        this.title = title;
        this.detail = detail;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getExtra() {
        return extra;
    }
}
