package com.lantelio.base.bean;

import java.util.ArrayList;

/**
 * The reply of the dp-log request: the reported values with their times.
 */
public class FeedHistoryTaskJson {
    private ArrayList<Dps> dps;

    public ArrayList<Dps> getDps() {
        return dps;
    }

    public static class Dps {
        /** "yyyy-MM-dd HH:mm:ss". */
        private String timeStr;
        private String value;

        public String getTimeStr() {
            return timeStr;
        }

        public String getValue() {
            return value;
        }
    }
}
