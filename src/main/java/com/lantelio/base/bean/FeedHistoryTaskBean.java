package com.lantelio.base.bean;

/**
 * One row of a camera feeder's day: a logged feeding or a planned one (status 5).
 */
public class FeedHistoryTaskBean {
    private String time;
    private String num;
    private int status;
    private int originalStatus;
    /** Minutes of the day, the sort key. */
    private int minutes;

    public FeedHistoryTaskBean() {
    }

    public FeedHistoryTaskBean(String time, String num, int status, int minutes) {
        this.time = time;
        this.num = num;
        this.status = status;
        this.minutes = minutes;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOriginalStatus() {
        return originalStatus;
    }

    public void setOriginalStatus(int originalStatus) {
        this.originalStatus = originalStatus;
    }

    public int getMinutes() {
        return minutes;
    }
}
