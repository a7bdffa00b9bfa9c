/*
 * Immutable holder for one job ad's details, all kept as text: the publisher and how to reach
 * them, the dates and duration, the job itself, and the ids of its place, user and ad. The
 * constructor sets every value once, and the getters only read them afterwards.
 */
package com.pelvitix.nas;

// A job ad in detail (Show_Detail_Job_Ad).
public class JobAdItem {
    private final String publisher;
    private final String address;
    private final String phone;
    private final String mail;
    private final String startDate;
    private final String duration;
    private final String endDate;
    private final String jobName;
    private final String gender;
    private final String jobType;
    /**
     * The ids stay strings as given; nothing here parses them as numbers.
     */
    private final String placeId;
    private final String userId;
    private final String adId;

    /**
     * The arguments are positional and all strings, so a caller that swaps two of them still
     * compiles. Keep the order: publisher, contact, dates, job, then the three ids.
     */
    public JobAdItem(String publisher, String address, String phone, String mail, String startDate,
            String duration, String endDate, String jobName, String gender, String jobType,
            String placeId, String userId, String adId) {
        this.publisher = publisher;
        this.address = address;
        this.phone = phone;
        this.mail = mail;
        this.startDate = startDate;
        this.duration = duration;
        this.endDate = endDate;
        this.jobName = jobName;
        this.gender = gender;
        this.jobType = jobType;
        this.placeId = placeId;
        this.userId = userId;
        this.adId = adId;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getJobName() {
        return jobName;
    }

    public String getGender() {
        return gender;
    }

    public String getJobType() {
        return jobType;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAdId() {
        return adId;
    }
}
