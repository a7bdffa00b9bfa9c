/*
 * Immutable holder of four strings for one card, set once in the constructor and returned
 * unchanged by its getters; no field is checked, so an empty or null value comes back exactly as
 * it was passed, including the string id.
 */
package com.pelvitix.nas;

// A lecture type or a consultation type card (Consultation_Main).
public class CardItem {
    private final String title;
    private final String subtitle;
    private final String detail;
    private final String id;

    public CardItem(String title, String subtitle, String detail, String id) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.id = id;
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

    public String getId() {
        return id;
    }
}
