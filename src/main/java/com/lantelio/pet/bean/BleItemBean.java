/*
 * Holds one meal row: a tick flag, time and portion text, a type and a sort key. The time, the
 * tick and the sort key can be changed after creation.
 */
package com.lantelio.pet.bean;

/**
 * One meal of a BLE feeder's plan; the blank one heads the list.
 */
public class BleItemBean {
    private boolean check;
    private String time;
    private String portion;
    private int type;
    /** Minutes of the day, the sort key. */
    private int timeOrder;

    /**
     * Leaves the tick false, both texts null and both ints 0.
     */
    public BleItemBean() {
    }

    public BleItemBean(boolean check, String time, String portion, int type, int timeOrder) {
        this.check = check;
        this.time = time;
        this.portion = portion;
        this.type = type;
        this.timeOrder = timeOrder;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPortion() {
        return portion;
    }

    public int getType() {
        return type;
    }

    public int getTimeOrder() {
        return timeOrder;
    }

    /**
     * Takes minutes of the day; for example, 07:30 gives 7 × 60 + 30 = 450.
     */
    public void setTimeOrder(int timeOrder) {
        this.timeOrder = timeOrder;
    }
}
