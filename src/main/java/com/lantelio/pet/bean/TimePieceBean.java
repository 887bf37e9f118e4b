/*
 * Holds one slice's bounds as int seconds; a 90-second slice starting at 3600 has an endTime of
 * 3690.
 */
package com.lantelio.pet.bean;

/**
 * One recorded slice, start and end in seconds.
 */
public class TimePieceBean {
    private int startTime;
    private int endTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
