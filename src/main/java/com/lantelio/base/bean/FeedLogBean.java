package com.lantelio.base.bean;

import java.io.Serializable;

/**
 * One record of a BLE feeder's log: fed or not, its time (seconds) and the plate.
 */
public class FeedLogBean implements Serializable {
    private final boolean eating;
    private final int time;
    /** 1 left, 2 right. */
    private final int plate;

    public FeedLogBean(boolean eating, int time, int plate) {
        this.eating = eating;
        this.time = time;
        this.plate = plate;
    }

    public boolean isLeftPlate() {
        return plate == 1;
    }

    /** 2 fed (the plan ran), 1 not. */
    public int getStatus() {
        return eating ? 2 : 1;
    }

    public int getTime() {
        return time;
    }
}
