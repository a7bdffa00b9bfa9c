/*
 * Immutable holder for one office task row: eight strings are set by the constructor and exposed
 * through getters. Several getter names return the same field, with two or three names each for
 * day, employee name, order and id.
 */
package com.pelvitix.nas;

// An office task row (Get_Tasks_Office).
public class TaskItem {
    private final String day;
    private final String orderName;
    private final String mission;
    private final String empName;
    private final String caseReturn;
    private final String returnTime;
    private final String order;
    private final String id;

    /**
     * All arguments are Strings, so swapping order and id compiles without any warning.
     */
    public TaskItem(String day, String orderName, String mission, String empName, String caseReturn,
            String returnTime, String order, String id) {
        this.day = day;
        this.orderName = orderName;
        this.mission = mission;
        this.empName = empName;
        this.caseReturn = caseReturn;
        this.returnTime = returnTime;
        this.order = order;
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    /**
     * Returns the same value as getDay and getDate, so the three are interchangeable.
     */
    public String getTaskDay() {
        return day;
    }

    public String getDate() {
        return day;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getMission() {
        return mission;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmployeeName() {
        return empName;
    }

    public String getCaseReturn() {
        return caseReturn;
    }

    public String getReturnTime() {
        return returnTime;
    }

    /**
     * Returns the order field, as getOrderId does; neither name reads orderName.
     */
    public String getTasksOfficeOrder() {
        return order;
    }

    public String getOrderId() {
        return order;
    }

    public String getTasksOfficeId() {
        return id;
    }

    /**
     * Returns the same field as getTasksOfficeId.
     */
    public String getId() {
        return id;
    }
}
