/*
 * Carries one motion alert's picture URL, date text, id and time through plain accessors. The
 * alert list formats each row's time from time, not from dateTime.
 */
package com.lantelio.pet.bean;

/**
 * A motion alert with its picture, from the device's messages.
 */
public class MotionDetectionBean {
    private String attachImg;
    private String dateTime;
    private String id;
    /** Seconds. */
    private long time;

    public String getAttachImg() {
        return attachImg;
    }

    public void setAttachImg(String attachImg) {
        this.attachImg = attachImg;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Read as the input to DateUtils.getDateToString when a row is bound.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
