// Stand-in for the device-cloud SDK's entry point (the SDK and its cloud can't be had): hands out the
// parts of the in-memory stand-in cloud (StandInCloud). Each answer comes back on the main thread,
// as the SDK's do.
package com.calverex.smart.home.sdk;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.ParcelFileDescriptor;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.IThingBleConfigListener;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.api.ThingBleScanResponse;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.device.ThingNetworkBinder;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.api.IValidateCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.bean.DeviceShareBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.builder.ThingActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IRequestCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class ThingHomeSdk {
    private static final Random RANDOM = new Random();

    public static void init(Application application) {
        ThingSdk.init(application);
        ThingNetworkBinder.getInstance().init(handle -> ThingNetworkBinder.findNetworkByHandle(application, handle), null);
    }

    /**
     * Hotspot pairing talks to the device over the phone's current Wi-Fi, the device's hotspot: the
     * pairing channel is bound to that network through the SDK's binder.
     */
    static void bindToDeviceHotspot() {
        Application app = ThingSdk.getApplication();
        Network network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetwork();
        if (network == null) {
            return;
        }
        try (ParcelFileDescriptor channel = ParcelFileDescriptor.open(new File(app.getCacheDir(), "ap_pairing"),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE)) {
            ThingNetworkBinder.getInstance().bindNetwork(network.getNetworkHandle(), channel.getFd());
        } catch (IOException e) {
            Log.e("StandInCloud", "no pairing channel: " + e);
        }
    }

    public static void onDestroy() {
        StandInCloud.listeners.clear();
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new ThingDevice(devId);
    }

    public static DataInstance getDataInstance() {
        return new DataInstance();
    }

    public static BleManager getBleManager() {
        return new BleManager();
    }

    public static BleOperator getBleOperator() {
        return new BleOperator();
    }

    public static IThingOta newOTAInstance(String devId) {
        return new Ota(devId);
    }

    public static IThingOTAService newOTAServiceInstance(String devId) {
        return new IThingOTAService() {
            @Override
            public void getAutoUpgradeSwitchState(IThingDataCallback<Integer> callback) {
                Integer state = StandInCloud.autoUpgrade.get(devId);
                StandInCloud.post(() -> callback.onSuccess(state == null ? 0 : state));
            }

            @Override
            public void changeAutoUpgradeSwitchState(int state, IResultCallback callback) {
                StandInCloud.autoUpgrade.put(devId, state);
                StandInCloud.post(callback::onSuccess);
            }
        };
    }

    public static MeshInstance getMeshInstance() {
        return new MeshInstance();
    }

    public static DeviceShareInstance getDeviceShareInstance() {
        return new DeviceShareInstance();
    }

    public static UserInstance getUserInstance() {
        return new UserInstance();
    }

    public static ActivatorInstance getActivatorInstance() {
        return new ActivatorInstance();
    }

    public static RequestInstance getRequestInstance() {
        return new RequestInstance();
    }

    public static HomeInstance newHomeInstance(long homeId) {
        return new HomeInstance(homeId);
    }

    public static HomeManagerInstance getHomeManagerInstance() {
        return new HomeManagerInstance();
    }

    public static MessageInstance getMessageInstance() {
        return new MessageInstance();
    }

    public static Feedback getThingFeekback() {
        return new Feedback();
    }

    /** Binds a device that was in range to the signed-in user's home. */
    static DeviceBean bind(DeviceBean device) {
        StandInCloud.inRange.remove(device);
        device.isOnline = true;
        device.activeTime = System.currentTimeMillis() / 1000;
        StandInCloud.addDevice(device);
        return device;
    }

    public static class DataInstance {
        public DeviceBean getDeviceBean(String devId) {
            return StandInCloud.devices.get(devId);
        }
    }

    public static class BleManager {
        public boolean isBleLocalOnline(String devId) {
            DeviceBean bean = StandInCloud.devices.get(devId);
            return bean != null && bean.bluetooth && bean.isLocalOnline;
        }

        /** The app asks to keep BLE links to these devices: in range, they are local online. */
        public void addScanLinkTaskIds(String devIdsJson) {
            for (Object devId : JSON.parseArray(devIdsJson)) {
                DeviceBean bean = StandInCloud.devices.get(String.valueOf(devId));
                if (bean != null && bean.bluetooth) {
                    bean.isLocalOnline = bean.isOnline;
                }
            }
        }

        /** The listener of each pairing under way, by uuid; a stopped pairing tells its listener nothing. */
        private static final Map<String, IThingBleConfigListener> sConfigs = new HashMap<>();

        /**
         * Pairing needs no radio here: the outcome is chosen at once from the in-range list by
         * uuid, with a device marked boundElsewhere failing as DEVICE_ALREADY_BIND, a match bound,
         * and no match failing as DEVICE_NOT_FOUND; homeId is not used.
         */
        public void startBleConfig(long homeId, String uuid, Object extra, IThingBleConfigListener listener) {
            sConfigs.put(uuid, listener);
            for (DeviceBean device : new ArrayList<>(StandInCloud.inRange)) {
                if (uuid.equals(device.uuid) && device.boundElsewhere) {
                    tell(uuid, listener, () -> listener.onFail("DEVICE_ALREADY_BIND", "device is bound to another account", null));
                    return;
                }
                if (uuid.equals(device.uuid)) {
                    DeviceBean bound = bind(device);
                    // A Wi-Fi device reaches the cloud only with the Wi-Fi it is handed; else it stays on BLE.
                    bound.isOnline = !bound.wifi || extra != null;
                    tell(uuid, listener, () -> listener.onSuccess(bound));
                    return;
                }
            }
            tell(uuid, listener, () -> listener.onFail("DEVICE_NOT_FOUND", "no device " + uuid + " in range", null));
        }

        private static void tell(String uuid, IThingBleConfigListener listener, Runnable result) {
            StandInCloud.post(() -> {
                // A result is dropped unless this listener is still the one held for the uuid, so
                // stopBleConfig, or a later start with the same uuid, keeps it silent.
                if (sConfigs.remove(uuid, listener)) {
                    result.run();
                }
            });
        }

        public void stopBleConfig(String uuid) {
            sConfigs.remove(uuid);
        }

        public void startBleOta(String uuid, int type, String version, String filePath, OnBleUpgradeListener listener) {
            // No firmware is sent and filePath and type are ignored: the listener gets 0, 25, 50,
            // 75 and 100 percent, then success, all posted, while the version changes at once.
            for (DeviceBean device : StandInCloud.devices.values()) {
                if (uuid.equals(device.uuid)) {
                    for (int percent = 0; percent <= 100; percent += 25) {
                        int p = percent;
                        StandInCloud.post(() -> listener.onUpgrade(p));
                    }
                    device.firmwareVersion = version;
                    StandInCloud.post(listener::onSuccess);
                    return;
                }
            }
            StandInCloud.post(() -> listener.onFail("DEVICE_NOT_FOUND", "no device " + uuid));
        }
    }

    public static class BleOperator {
        public boolean isBluetoothOpened() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        }

        public void startLeScan(LeScanSetting setting, BleScanResponse response) {
            scan(response);
        }

        /**
         * The timeout and scan type are ignored, as is the setting in the other overload; every
         * scan reports once, after half a second.
         */
        public void startLeScan(int timeout, ScanType type, BleScanResponse response) {
            scan(response);
        }

        /** The scans under way; a stopped scan reports nothing more. */
        private static final Set<BleScanResponse> sScans = new HashSet<>();

        public void stopLeScan() {
            sScans.clear();
        }

        /** Devices in range answer the scan after half a second. */
        private void scan(BleScanResponse response) {
            List<DeviceBean> found = new ArrayList<>(StandInCloud.inRange);
            sScans.add(response);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!sScans.contains(response)) {
                    return;
                }
                if (response instanceof ThingBleScanResponse) {
                    ((ThingBleScanResponse) response).onScanStart();
                }
                for (DeviceBean device : found) {
                    if (device.bluetooth && sScans.contains(response)) {
                        response.onResult(new ScanDeviceBean(device.productId, device.uuid, device.mac,
                                device.wifi ? "config_type_wifi" : "config_type_single", 0, false));
                    }
                }
                if (sScans.remove(response) && response instanceof ThingBleScanResponse) {
                    ((ThingBleScanResponse) response).onScanStop("timeout");
                }
            }, 500);
        }
    }

    /** Firmware: the device's own, and an upgrade when the stand-in cloud offers a newer one. */
    static class Ota implements IThingOta {
        private final String mDevId;
        private IOtaListener mListener;

        Ota(String devId) {
            mDevId = devId;
        }

        @Override
        public void getOtaInfo(IGetOtaInfoCallback callback) {
            DeviceBean device = StandInCloud.devices.get(mDevId);
            if (device == null) {
                StandInCloud.post(() -> callback.onFailure("DEVICE_NOT_EXIST", "device not exist"));
                return;
            }
            boolean newer = !device.newestFirmwareVersion.equals(device.firmwareVersion);
            List<UpgradeInfoBean> list = new ArrayList<>();
            list.add(new UpgradeInfoBean(0, newer ? 1 : 0, device.forceUpgrade ? 2 : 0, device.firmwareVersion,
                    device.newestFirmwareVersion));
            StandInCloud.post(() -> callback.onSuccess(list));
        }

        @Override
        public void setOtaListener(IOtaListener listener) {
            mListener = listener;
        }

        @Override
        public void startOta() {
            DeviceBean device = StandInCloud.devices.get(mDevId);
            // No download runs here either: progress goes 0 to 100 in steps of 25 and the firmware
            // is set to newestFirmwareVersion before any of it is heard.
            if (device == null || !device.isOnline) {
                StandInCloud.post(() -> mListener.onFailure(0, "DEVICE_OFFLINE", "device offline"));
                return;
            }
            for (int percent = 0; percent <= 100; percent += 25) {
                int p = percent;
                StandInCloud.post(() -> mListener.onProgress(0, p));
            }
            device.firmwareVersion = device.newestFirmwareVersion;
            StandInCloud.post(() -> mListener.onSuccess(0));
        }

        @Override
        public void onDestroy() {
            mListener = null;
        }
    }

    public static class MeshInstance {
        public void requestUpgradeInfo(String devId, IRequestUpgradeInfoCallback callback) {
            DeviceBean device = StandInCloud.devices.get(devId);
            if (device == null) {
                StandInCloud.post(() -> callback.onError("DEVICE_NOT_EXIST", "device not exist"));
                return;
            }
            ArrayList<BLEUpgradeBean> list = new ArrayList<>();
            boolean newer = !device.newestFirmwareVersion.equals(device.firmwareVersion);
            list.add(new BLEUpgradeBean(newer ? 1 : 0, newer ? "http://127.0.0.1:8080/firmware/" + device.productId : "",
                    device.newestFirmwareVersion));
            StandInCloud.post(() -> callback.onSuccess(list));
        }
    }

    public static class DeviceShareInstance {
        public void queryShareReceivedUserList(IThingResultCallback<List<SharedUserInfoBean>> callback) {
            List<SharedUserInfoBean> members = new ArrayList<>();
            for (SharedUserInfoBean member : StandInCloud.sharers.values()) {
                if (StandInCloud.sharedBy.containsValue(member.getMemeberId())) {
                    members.add(member);
                }
            }
            StandInCloud.post(() -> callback.onSuccess(members));
        }

        public void getReceivedShareInfo(long memberId, IThingResultCallback<ShareReceivedUserDetailBean> callback) {
            List<DeviceShareBean> shared = new ArrayList<>();
            for (Map.Entry<String, Long> share : StandInCloud.sharedBy.entrySet()) {
                if (share.getValue() == memberId) {
                    shared.add(new DeviceShareBean(share.getKey()));
                }
            }
            StandInCloud.post(() -> callback.onSuccess(new ShareReceivedUserDetailBean(shared)));
        }

        public void removeReceivedDevShare(String devId, IResultCallback callback) {
            if (StandInCloud.sharedBy.remove(devId) == null) {
                StandInCloud.post(() -> callback.onError("SHARE_NOT_EXIST", "not a shared device"));
                return;
            }
            StandInCloud.devices.remove(devId);
            StandInCloud.report(devId, l -> l.onRemoved(devId));
            StandInCloud.post(callback::onSuccess);
        }
    }

    /**
     * Accounts by e-mail: the first login of an e-mail creates its account. A validation code is
     * made up and written to the log.
     */
    public static class UserInstance {
        /**
         * countryCode is ignored, and an e-mail with no account gets one with this password rather
         * than an error; devices added before anyone signed in then belong to it.
         */
        public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
            String known = StandInCloud.users.get(email);
            if (known != null && !known.equals(password)) {
                StandInCloud.post(() -> callback.onError("USER_PASSWD_WRONG", "wrong password"));
                return;
            }
            StandInCloud.users.put(email, password);
            StandInCloud.currentUser = email;
            StandInCloud.owners.replaceAll((devId, owner) -> owner == null ? email : owner);
            StandInCloud.post(() -> callback.onSuccess(new User(email)));
        }

        public boolean isLogin() {
            return StandInCloud.currentUser != null;
        }

        public void logout(ILogoutCallback callback) {
            StandInCloud.currentUser = null;
            StandInCloud.post(callback::onSuccess);
        }

        public void getEmailValidateCode(String countryCode, String email, IValidateCallback callback) {
            if (!StandInCloud.users.containsKey(email)) {
                StandInCloud.post(() -> callback.onError("USER_NOT_EXIST", "no account for " + email));
                return;
            }
            String code = String.format(Locale.ENGLISH, "%06d", RANDOM.nextInt(1000000));
            StandInCloud.codes.put(email, code);
            Log.i("StandInCloud", "validation code for " + email + ": " + code);
            StandInCloud.post(callback::onSuccess);
        }

        public void resetEmailPassword(String countryCode, String email, String code, String newPassword,
                                       IResetPasswordCallback callback) {
            if (code == null || !code.equals(StandInCloud.codes.get(email))) {
                StandInCloud.post(() -> callback.onError("CODE_WRONG", "wrong validation code"));
                return;
            }
            StandInCloud.codes.remove(email);
            StandInCloud.users.put(email, newPassword);
            StandInCloud.post(callback::onSuccess);
        }

        public void cancelAccount(IResultCallback callback) {
            if (StandInCloud.currentUser == null) {
                StandInCloud.post(() -> callback.onError("USER_SESSION_LOSS", "not signed in"));
                return;
            }
            StandInCloud.users.remove(StandInCloud.currentUser);
            StandInCloud.homes.remove(StandInCloud.currentUser);
            StandInCloud.devices.keySet().removeIf(devId -> StandInCloud.currentUser.equals(StandInCloud.owners.get(devId)));
            StandInCloud.currentUser = null;
            StandInCloud.post(callback::onSuccess);
        }
    }

    public static class ActivatorInstance {
        /**
         * Wi-Fi pairing, fast flash (EZ) or hotspot (AP): after a moment the first Wi-Fi device in
         * range that pairs that way (a camera by hotspot or QR code) joins the home; with none, it
         * fails when the time is up.
         */
        public IThingActivator newActivator(ThingActivatorBuilder builder) {
            return new IThingActivator() {
                private final Handler mHandler = new Handler(Looper.getMainLooper());

                @Override
                public void start() {
                    // No device is listened for: the first in-range Wi-Fi device that fits the
                    // mode pairs, hotspot taking one marked apMode or camera, other modes one
                    // marked neither; of the builder only model, listener and timeOut are read.
                    for (DeviceBean device : new ArrayList<>(StandInCloud.inRange)) {
                        boolean ap = builder.model == ActivatorModelEnum.THING_AP;
                        if (device.wifi && (ap ? device.apMode || device.camera : !device.apMode && !device.camera)) {
                            if (ap) {
                                bindToDeviceHotspot();
                            }
                            mHandler.post(() -> builder.listener.onStep("device_find", device.devId));
                            // A match is reported found at once and bound two seconds later; with
                            // none, TIMEOUT comes after timeOut seconds, and stop cancels
                            // whichever is pending.
                            mHandler.postDelayed(() -> builder.listener.onActiveSuccess(bind(device)), 2000);
                            return;
                        }
                    }
                    mHandler.postDelayed(() -> builder.listener.onError("TIMEOUT", "no device found"), builder.timeOut * 1000);
                }

                @Override
                public void stop() {
                    mHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onDestroy() {
                    stop();
                }
            };
        }

        public void getActivatorToken(long homeId, IThingActivatorGetToken callback) {
            // The token is twelve hex characters cut from a random UUID rather than issued by a
            // cloud, and homeId is ignored.
            String token = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            StandInCloud.post(() -> callback.onSuccess(token));
        }

        /**
         * The QR code carries the Wi-Fi and the token; once started, the first camera in range that
         * isn't paired reads it and joins the home, and pairing again with the same token finds that camera.
         * With none, it fails when the time is up.
         */
        public IThingCameraDevActivator newCameraDevActivator(ThingCameraActivatorBuilder builder) {
            return new IThingCameraDevActivator() {
                private final Handler mHandler = new Handler(Looper.getMainLooper());
                private boolean mStopped;

                @Override
                public void createQRCode() {
                    Map<String, String> content = new HashMap<>();
                    content.put("s", builder.ssid);
                    content.put("p", builder.password);
                    content.put("t", builder.token);
                    String qr = JSON.toJSONString(content);
                    StandInCloud.post(() -> builder.listener.onQRCodeSuccess(qr));
                }

                @Override
                public void start() {
                    StandInCloud.post(() -> {
                        if (mStopped) {
                            return;
                        }
                        DeviceBean paired = StandInCloud.pairedByToken.get(builder.token);
                        // The QR code is never read: the first camera in range is bound and kept
                        // under this token, and a later start with the same token gets that camera
                        // back; with no camera and timeOut 0 or less, the listener hears nothing.
                        for (DeviceBean device : new ArrayList<>(StandInCloud.inRange)) {
                            if (paired == null && device.camera) {
                                paired = bind(device);
                                StandInCloud.pairedByToken.put(builder.token, paired);
                            }
                        }
                        if (paired != null) {
                            builder.listener.onActiveSuccess(paired);
                        } else if (builder.timeOut > 0) {
                            mHandler.postDelayed(() -> builder.listener.onError("TIMEOUT", "no device found"), builder.timeOut * 1000);
                        }
                    });
                }

                @Override
                public void stop() {
                    mStopped = true;
                    mHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onDestroy() {
                    stop();
                }
            };
        }
    }

    public static class RequestInstance {
        /**
         * "tuya.m.smart.operate.all.log": the dp records of a device in a time range, as
         * {"dps":[{"timeStr":"yyyy-MM-dd HH:mm:ss","value":"..."}]}.
         */
        public void requestWithApiName(String api, String version, Map<String, Object> params, IRequestCallback callback) {
            if (!"tuya.m.smart.operate.all.log".equals(api)) {
                StandInCloud.post(() -> callback.onFailure("API_NOT_EXIST", api));
                return;
            }
            List<String> dpIds = java.util.Arrays.asList(String.valueOf(params.get("dpIds")).split(","));
            long start = ((Number) params.get("startTime")).longValue();
            long end = ((Number) params.get("endTime")).longValue();
            int offset = ((Number) params.get("offset")).intValue();
            int limit = ((Number) params.get("limit")).intValue();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            List<Map<String, Object>> dps = new ArrayList<>();
            for (Object[] record : StandInCloud.dpRecords) {
                long time = (long) record[3];
                if (record[0].equals(params.get("devId")) && dpIds.contains(record[1]) && time >= start && time <= end) {
                    Map<String, Object> dp = new HashMap<>();
                    dp.put("timeStr", format.format(new Date(time)));
                    dp.put("value", String.valueOf(record[2]));
                    dps.add(dp);
                }
            }
            if ("DESC".equals(params.get("sortType"))) {
                java.util.Collections.reverse(dps);
            }
            // Paging runs after any DESC reversal: with 25 matches, offset 10 and limit 20 give
            // matches 10 to 24; an offset past the end gives an empty list.
            List<Map<String, Object>> page = dps.subList(Math.min(offset, dps.size()), Math.min(offset + limit, dps.size()));
            Map<String, Object> result = new HashMap<>();
            result.put("dps", page);
            String json = JSON.toJSONString(result);
            StandInCloud.post(() -> callback.onSuccess(json));
        }
    }

    public static class HomeInstance {
        private final long mHomeId;

        HomeInstance(long homeId) {
            mHomeId = homeId;
        }

        public void getHomeDetail(IThingHomeResultCallback callback) {
            if (!StandInCloud.homeNames.containsKey(mHomeId)) {
                StandInCloud.post(() -> callback.onError("HOME_NOT_EXIST", "no home " + mHomeId));
                return;
            }
            List<DeviceBean> own = new ArrayList<>();
            List<DeviceBean> shared = new ArrayList<>();
            for (DeviceBean device : StandInCloud.devices.values()) {
                Long home = StandInCloud.homes.get(StandInCloud.owners.get(device.devId));
                if (home == null || home != mHomeId) {
                    continue;
                }
                (Boolean.TRUE.equals(device.isShare) ? shared : own).add(device);
            }
            HomeBean home = new HomeBean(mHomeId, StandInCloud.homeNames.get(mHomeId), own, shared);
            StandInCloud.post(() -> callback.onSuccess(home));
        }

        public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
            // Only the name is kept; lon, lat and geoName are ignored.
            StandInCloud.homeNames.put(mHomeId, name);
            StandInCloud.post(callback::onSuccess);
        }
    }

    public static class HomeManagerInstance {
        public void queryHomeList(IThingGetHomeListCallback callback) {
            if (StandInCloud.currentUser == null) {
                StandInCloud.post(() -> callback.onError("USER_SESSION_LOSS", "not signed in"));
                return;
            }
            List<HomeBean> homes = new ArrayList<>();
            Long homeId = StandInCloud.homes.get(StandInCloud.currentUser);
            if (homeId != null) {
                homes.add(new HomeBean(homeId, StandInCloud.homeNames.get(homeId), new ArrayList<>(), new ArrayList<>()));
            }
            StandInCloud.post(() -> callback.onSuccess(homes));
        }

        public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                               IThingHomeResultCallback callback) {
            // Ids count up from 1000 by how many homes are named, so the first home is 1000 and
            // the next 1001; location, geoName and rooms are ignored.
            long homeId = 1000 + StandInCloud.homeNames.size();
            StandInCloud.homes.put(StandInCloud.currentUser, homeId);
            StandInCloud.homeNames.put(homeId, name);
            HomeBean home = new HomeBean(homeId, name, new ArrayList<>(), new ArrayList<>());
            StandInCloud.post(() -> callback.onSuccess(home));
        }
    }

    public static class MessageInstance {
        public void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String srcId,
                                             IThingDataCallback<MessageListBean> callback) {
            // Messages are picked by srcId alone; type is ignored.
            List<MessageBean> found = new ArrayList<>();
            for (MessageBean message : StandInCloud.messages) {
                if (message.getMsgSrcId().equals(srcId)) {
                    found.add(message);
                }
            }
            List<MessageBean> page = new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())));
            StandInCloud.post(() -> callback.onSuccess(new MessageListBean(page)));
        }

        public void deleteMessages(List<String> ids, IBooleanCallback callback) {
            StandInCloud.messages.removeIf(message -> ids.contains(message.getId()));
            StandInCloud.post(callback::onSuccess);
        }
    }

    public static class Feedback {
        public FeedbackManager getFeedbackManager() {
            return new FeedbackManager();
        }
    }

    public static class FeedbackManager {
        public void addFeedback(String message, String contact, String hdId, int type, IThingDataCallback<FeedbackMsgBean> callback) {
            // Feedback is only kept in memory as contact and message; hdId and type are ignored.
            StandInCloud.feedback.add(contact + ": " + message);
            FeedbackMsgBean bean = new FeedbackMsgBean();
            bean.content = message;
            bean.contact = contact;
            StandInCloud.post(() -> callback.onSuccess(bean));
        }
    }
}
