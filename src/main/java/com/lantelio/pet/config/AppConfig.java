package com.lantelio.pet.config;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.clj.fastble.data.BleDevice;
import com.lantelio.base.bean.BleUserBean;
import com.lantelio.pet.bean.BoundIpcBean;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State shared by the screens of this app.
 */
public class AppConfig {
    /** The camera connection in use. */
    public static IThingSmartCameraP2P sCameraP2P;
    /** The Preferences key of the logged-in account's BleUserBean. */
    public static String account = "";
    public static BleUserBean sBleUserBean = new BleUserBean();
    /** mac to connected BLE device. */
    public static Map<String, BleDevice> sBleDeviceMap = new HashMap<>();
    public static List<String> sDevIdList = new ArrayList<>();
    public static List<TuYaDeviceBean> sTuyaDevList = new ArrayList<>();
    public static List<BoundIpcBean> sAllOpenFloatingFrameList = new ArrayList<>();
    public static List<String> sBleCancelDialogList = new ArrayList<>();
    public static List<String> sUnboundIpcDevIds = new ArrayList<>();
    public static List<String> sUnboundIpcNames = new ArrayList<>();
    /** devId to the time (seconds) at which its UV run ends. */
    public static Map<String, Long> sHagenUvTimeMap = new HashMap<>();
    public static boolean sIsSetPageEnter;
}
