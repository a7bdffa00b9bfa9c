/*
 * Carries one employee's account row as nine strings fixed at construction, each returned by its
 * own getter with no conversion.
 */
package com.pelvitix.nas;

// An employee of the office with his account (My_Emps).
public class EmployeeRecord {
    private final String personName;
    private final String userNameLabel;
    private final String passwordLabel;
    private final String checkPlace;
    private final String empId;
    private final String userStatus;
    private final String personPlace;
    private final String userName;
    private final String userPassword;

    /**
     * All nine parameters are String, so the compiler cannot catch a swapped pair; callers must
     * keep this order, with userName eighth and userPassword ninth.
     */
    public EmployeeRecord(String personName, String userNameLabel, String passwordLabel,
            String checkPlace, String empId, String userStatus, String personPlace, String userName,
            String userPassword) {
        this.personName = personName;
        this.userNameLabel = userNameLabel;
        this.passwordLabel = passwordLabel;
        this.checkPlace = checkPlace;
        this.empId = empId;
        this.userStatus = userStatus;
        this.personPlace = personPlace;
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getPersonName() {
        return personName;
    }

    public String getUserNameLabel() {
        return userNameLabel;
    }

    public String getPasswordLabel() {
        return passwordLabel;
    }

    public String getCheckPlace() {
        return checkPlace;
    }

    public String getEmpId() {
        return empId;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getPersonPlace() {
        return personPlace;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }
}
