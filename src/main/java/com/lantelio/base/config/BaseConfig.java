package com.lantelio.base.config;

import com.lantelio.base.bean.json.BaseAppBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide state shared by the screens.
 */
public class BaseConfig {
    /**
     * 0 zh, 1 en, 2 zh-TW, 3 ja, 4 es, 5 th, 6 it, 7 ru, 8 de, 9 fr, 10 ko, 11 nl, 12 pl, 13 pt, 14 sr.
     */
    public static int language = 1;
    public static int countryCode;
    /** The category of the device being added. */
    public static int DEVICE_TYPE;
    public static long homeId;
    public static boolean sIsOneWayIntercom;
    public static BaseAppBean sBaseAppBean;
    public static String WLAN_SSID = "";
    public static String WLAN_PWD = "";
    public static String TOKEN = "";
    public static String MAIN_DEVICE_NAME = "";
    public static String MIAN_FRAGMENT_URL = "";
    public static int sScreenWidth;
    public static int sScreenHeight;
    /** pid to category, from the base info's add list. */
    public static Map<String, Integer> sPidMap = new HashMap<>();
    /** pid to image url. */
    public static Map<String, String> sPid2IconMap = new HashMap<>();
    /** category to default device name. */
    public static Map<Integer, String> sPid2DefaultNameMap = new HashMap<>();
    public static boolean sISLoadingDone;
    public static List<String> sNeedUpdateDevList = new ArrayList<>();
    public static boolean isEnterApp;
    public static boolean isNeedShowFirmwareUpdateDialog = true;
    public static boolean IS_CC2541_TYPE;
    public static boolean sISShowFloatingFrame;
    public static boolean sIsIpcType;
}
