package com.pelvitix.nas;

// A table of cassation rulings with its count of rulings (Legislation_Data_Appeal).
public class Employee {
    private final String title;
    private final String countText;
    private final String tableId;

    /**
     * The arguments are positional strings: title, count text, table id.
     */
    public Employee(String title, String countText, String tableId) {
        this.title = title;
        this.countText = countText;
        this.tableId = tableId;
    }

    public String getTitle() {
        return title;
    }

    public String getCountText() {
        return countText;
    }

    public String getTableId() {
        return tableId;
    }
}
