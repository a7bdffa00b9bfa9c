/*
 * Immutable holder for one lawyer's directory row: name, address, three length values, three
 * phones, coordinates and user id. All are strings set in the constructor and read through
 * getters.
 */
package com.pelvitix.nas;

// A lawyer with his phones and his place on the map (Get_User_Phones).
public class Lawyer {
    private final String name;
    private final String address;
    private final String length1;
    private final String length2;
    private final String length3;
    private final String phone1;
    private final String phone2;
    private final String phone3;
    /**
     * The coordinates stay text. MapActivity also receives coordinates as text and parses them
     * itself, treating "0.00" as not set.
     */
    private final String latitude;
    private final String longitude;
    private final String userId;

    /**
     * This takes eleven positional string arguments. Keep the order name, address, lengths,
     * phones, coordinates, user id, since a swap still compiles.
     */
    public Lawyer(String name, String address, String length1, String length2, String length3,
            String phone1, String phone2, String phone3, String latitude, String longitude,
            String userId) {
        this.name = name;
        this.address = address;
        this.length1 = length1;
        this.length2 = length2;
        this.length3 = length3;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.phone3 = phone3;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLength1() {
        return length1;
    }

    public String getLength2() {
        return length2;
    }

    public String getLength3() {
        return length3;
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

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUserId() {
        return userId;
    }
}
