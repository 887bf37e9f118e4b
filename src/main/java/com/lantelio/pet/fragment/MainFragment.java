/*
 * Builds the home screen's device list and routes taps on it. The user's first cloud home is
 * loaded through ThingHomeSdk, and one is created when none exists. Each cloud DeviceBean becomes
 * a TuYaDeviceBean with a numeric device type, locally saved BLE devices are appended, and the
 * result goes to DeviceInfoAdapter. A WeakHandler runs the delayed work, keyed by the int
 * constants at the top of the class: the refresh spinner, a repeating 5-second discovery scan,
 * delayed reloads and firmware prompts. Firmware state lives in mNewDevMap and
 * mForceUpgradeDevMap, while many results are also written to static AppConfig and BaseConfig
 * fields read elsewhere. Bluetooth broadcasts, EventBus codes and permission callbacks trigger
 * reloads.
 */
package com.lantelio.pet.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.lantelio.base.bean.BleUserBean;
import com.lantelio.base.bean.EventBusMessage;
import com.lantelio.base.bean.FirmwareUpdateBean;
import com.lantelio.base.bean.NameAndPicBean;
import com.lantelio.base.bean.json.BaseAppBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.AirMasterDeviceInfoActivity;
import com.lantelio.pet.activity.BannerWebViewActivity;
import com.lantelio.pet.activity.BleTuyaDeviceSettingActivity;
import com.lantelio.pet.activity.CameraDeviceSettingActivity;
import com.lantelio.pet.activity.DeviceInfoActivity;
import com.lantelio.pet.activity.DeviceSettingActivity;
import com.lantelio.pet.activity.LoginActivity;
import com.lantelio.pet.activity.MiniDeviceInfoActivity;
import com.lantelio.pet.activity.MiniUv58DeviceInfoActivity;
import com.lantelio.pet.activity.MiniUv58DeviceSettingActivity;
import com.lantelio.pet.activity.PnAddDeviceListActivity;
import com.lantelio.pet.activity.SocDeviceInfoActivity;
import com.lantelio.pet.activity.SocMiniUvDeviceInfoActivity;
import com.lantelio.pet.activity.SocMiniUvDeviceSettingActivity;
import com.lantelio.pet.activity.SocUvDeviceInfoActivity;
import com.lantelio.pet.activity.SofaBenDeviceInfoActivity;
import com.lantelio.pet.activity.SofaBenDeviceSettingActivity;
import com.lantelio.pet.activity.UpdateDeviceActivity;
import com.lantelio.pet.activity.UvDeviceInfoActivity;
import com.lantelio.pet.activity.add_net_steps.ManualAddDeviceListActivity;
import com.lantelio.pet.activity.add_net_steps.MultiBleModeAddDevicesActivity;
import com.lantelio.pet.activity.ble.AddBleTuYaDevicesActivity;
import com.lantelio.pet.activity.ble.air.BleAirDeviceInfoActivity;
import com.lantelio.pet.activity.ble.feed.DoubleMealFeederDeviceInfoActivity;
import com.lantelio.pet.activity.ble.feed.DoubleMealFeederSettingActivity;
import com.lantelio.pet.activity.ble.feed.HagenMultipleMealFeederDeviceInfoActivity;
import com.lantelio.pet.activity.ble.feed.HagenMultipleMealFeederSettingActivity;
import com.lantelio.pet.activity.ble.feed.MultipleMealFeederDeviceInfoActivity;
import com.lantelio.pet.activity.ble.feed.MultipleMealFeederSettingActivity;
import com.lantelio.pet.activity.ble.funny.BleUpdateDeviceActivity;
import com.lantelio.pet.activity.ble.funny.FunnyCatDevicesActivity;
import com.lantelio.pet.activity.feed.ipc.BindIpcMiniFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.ipc.HagenIPCFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.ipc.IPCFeedDeviceInfo50Activity;
import com.lantelio.pet.activity.feed.ipc.IPCFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.mini.BleWifiFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.mini.MiniFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.mini.MiniFeedDeviceSettingActivity;
import com.lantelio.pet.activity.feed.mini_ipc.IPCMiniFeed56DeviceInfoActivity;
import com.lantelio.pet.activity.feed.mini_ipc.IPCMiniFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.ordinary.FeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.ordinary.FeedDeviceSettingActivity;
import com.lantelio.pet.activity.feed.ordinary.HagenIPCNewFeedDeviceSettingActivity;
import com.lantelio.pet.activity.feed.ordinary.IPCFeedDevice50SettingActivity;
import com.lantelio.pet.activity.feed.ordinary.IPCFeedDevice56SettingActivity;
import com.lantelio.pet.activity.feed.ordinary.IPCNewFeedDeviceSettingActivity;
import com.lantelio.pet.activity.single_ipc.HagenSingleIpcDeviceActivity;
import com.lantelio.pet.adapters.DeviceInfoAdapter;
import com.lantelio.pet.banner.MainCreatorHolder;
import com.lantelio.pet.bean.BoundIpcBean;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.MainFragmentDelegate;
import com.lantelio.pet.dialog.DeleteDialog;
import com.lantelio.pet.dialog.FindTuyaBleDialog;
import com.lantelio.pet.oem.hagen.activity.HagenDeviceInfoActivity;
import com.lantelio.pet.oem.hagen.activity.HagenFeedDeviceInfoActivity;
import com.lantelio.pet.oem.mobework.MobeworkAirMasterDeviceInfoActivity;
import com.lantelio.pet.port.ItemTouchListener;
import com.lantelio.pet.themvp.presenter.FragmentPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.DatabaseUtil;
import com.lantelio.pet.utils.DeviceInfoOrder;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.EventBusUtils;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.NetUtils;
import com.lantelio.pet.utils.ServiceUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.WebDataUtils;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.dialog.ForceDialog;
import com.lantelio.pet.view.dialog.RemindFirmwareDialog;
import com.lantelio.pet.view.dialog.SimpleDialog;
import com.skyrc.ble.BleUtil;
import com.skyrc.ble.listener.BleDeviceListener;
import com.skyrc.ble.listener.BleScanListener;
import com.skyrc.ble.listener.VersionListener;
import com.skyrc.ble.version.VersionBean;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.api.ThingBleScanResponse;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * The fragment is itself the click, pull-to-refresh, banner-click, photo-result, photo-permission
 * and runtime-permission listener, so each of those callbacks below is wired by passing this.
 */
public class MainFragment extends FragmentPresenter<MainFragmentDelegate> implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request codes for EasyPermissions: ACCESS_COARSE_LOCATION_TIP, BLE_PERMISSION_TIP and
     * POST_NOTIFICATIONS_TIP each select a branch in onPermissionsGranted and onPermissionsDenied,
     * and TO_FUNNY_CAT_REQUEST_CODE is the request code used when opening the type-7 device
     * screen.
     */
    private final int ACCESS_COARSE_LOCATION_TIP = 1;
    private final int TO_FUNNY_CAT_REQUEST_CODE = 2;
    private final int BLE_PERMISSION_TIP = 3;
    private final int POST_NOTIFICATIONS_TIP = 4;
    /**
     * The constants from DISCONNECT down are message.what codes for mHandler; they must stay
     * distinct because handleMessage switches on them and removeMessages(SCAN_TUYA_BLE) cancels by
     * code.
     */
    private final int DISCONNECT = 5;
    private final int RESET_FACTORY = 6;
    private final int GET_SMART_DOT_VER = 7;
    private final int FIRMWARE_UPDATE_DIALOG = 8;
    private final int SCAN_BLE = 9;
    private final int SCAN_TUYA_BLE = 10;
    /**
     * REFRESH_LIST reloads the cloud list, while REFRESH_SHOW and REFRESH_DIS only toggle the
     * swipe-refresh spinner, so callbacks change the spinner by posting a code instead of touching
     * the view directly.
     */
    private final int REFRESH_LIST = 11;
    private final int REFRESH_SHOW = 12;
    private final int REFRESH_DIS = 13;
    //权限
    private String[] ACCESS_COARSE_LOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    //蓝牙权限
    private String[] BLE_PERMISSION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    //通知权限
    private String[] POST_NOTIFICATIONS = new String[]{Manifest.permission.POST_NOTIFICATIONS};
    /**
     * Created lazily by getTakePhoto(); onCreate, onSaveInstanceState and onActivityResult forward
     * to it so the photo helper follows the fragment lifecycle.
     */
    private TakePhoto takePhoto;
    /**
     * Kept from invoke() when a permission check returns WAIT, then handed back to
     * PermissionManager in onRequestPermissionsResult so the pending photo action can continue.
     */
    private InvokeParam invokeParam;
    /**
     * A new dialog is built for each delete request in onRightMenu2Click, and deleteDialog then
     * installs its confirm and cancel handlers on it.
     */
    private DeleteDialog mDeleteDialog;
    private DeviceInfoAdapter mAdapter;
    /**
     * Single shared handle for whichever device is being time-synced, deleted or reset; each
     * assignment replaces the previous one, and onDestroy releases only the last.
     */
    private IThingDevice mTuyaDevice;
    /**
     * 对应键是dev, 值是否新固件
     */
    private Map<String, Boolean> mNewDevMap;
    /**
     * 对应键是dev, 值是否强制升级固件
     */
    private Map<String, Boolean> mForceUpgradeDevMap;
    /**
     * At most one discovery dialog exists at a time; showBleDialog builds a new one only when this
     * is null or no longer showing.
     */
    private FindTuyaBleDialog mFindTuyaBleDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy; it is set back to null after
     * unregistering so a second call is skipped.
     */
    private BluetoothStateBroadcastReceive mReceive;
    /**
     * Created in initDialog so isShowing() can be called before any firmware prompt was built;
     * remindSarmtDotFirmwareDialog replaces it with the dialog it actually shows.
     */
    private RemindFirmwareDialog mRemindFirmwareDialog;
    /**
     * Replaced by the server banner list in initBanner; onItemClick checks banner positions
     * against its size.
     */
    private ArrayList<BaseAppBean.BannerBean> mBannerList = new ArrayList<>();
    /**
     * The list handed to the adapter: cloud devices first, then saved BLE devices appended by
     * getBleDevice. It is cleared at the start of each rebuild, so entries from an earlier load
     * are dropped.
     */
    private List<TuYaDeviceBean> mTuyaDeviceBeanList = new ArrayList<>();

    @Override
    protected Class<MainFragmentDelegate> getDelegateClass() {
        return MainFragmentDelegate.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its saved state before super.onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mNewDevMap = new HashMap<>();
        mForceUpgradeDevMap = new HashMap<>();
        // From Android 12 (API 31) BLE scanning and connecting need the BLUETOOTH_* runtime
        // permissions instead of location, so BLE_PERMISSION is replaced here before any check or
        // request reads it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            BLE_PERMISSION = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
        } else {
            BLE_PERMISSION = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
        }
        // Pairs with the unregister in onDestroy; onSubEventBus receives codes 10003 and 10005.
        EventBusUtils.register(this);
        // May show an app-update dialog; getUpdateVerInfo runs its body at most once per app
        // entry.
        getUpdateVerInfo();
        registerBluetoothReceiver();
        initDialog();
        // At creation the discovery scan starts only if Bluetooth is already on; after that, the
        // SCAN_TUYA_BLE loop started by onRefresh repeats it.
        if (FlavorUtils.isLantelio() || FlavorUtils.isPePe() || FlavorUtils.isPettadore() || FlavorUtils.isHagen()) {
            if (BleManager.getInstance().isBlueEnable()) {
                scanOfTuyaBleBev();
            }
        }
        // Notification permission is a runtime permission from Android 13 (API 33); a permanent
        // denial is handled in onPermissionsDenied under POST_NOTIFICATIONS_TIP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!EasyPermissions.hasPermissions(MyApplication.getInstance(), Manifest.permission.POST_NOTIFICATIONS)) {
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, this.POST_NOTIFICATIONS_TIP, POST_NOTIFICATIONS).setRationale(getString(R.string.need_push_permissions)).setNegativeButtonText(R.string.cancel).setPositiveButtonText(R.string.setting).setTheme(R.style.MyDialogStyle).build());
            }
        }
    }

    /**
     * Gives mRemindFirmwareDialog a non-null value early, because the GET_SMART_DOT_VER handler
     * and getSmartDotVersion call isShowing() on it.
     */
    private void initDialog() {
        mRemindFirmwareDialog = new RemindFirmwareDialog(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 22, whatever the request code, clears all firmware red dots; every other
        // result is passed on to TakePhoto.
        if (resultCode == 22) {
            clearRedDot();
        } else {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empties both firmware maps and the adapter dots together, so a later tap no longer finds a
     * forced-upgrade entry.
     */
    public void clearRedDot() {
        mNewDevMap.clear();
        mForceUpgradeDevMap.clear();
        mAdapter.clearRedDot();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One system callback serves two permission helpers: PermissionManager resumes a pending
        // TakePhoto action using invokeParam, and EasyPermissions dispatches to
        // onPermissionsGranted or onPermissionsDenied by request code.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The TakePhoto instance is wrapped by TakePhotoInvocationHandler, so its calls pass
            // through invoke() for a permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(getActivity(), this));
        }
        return takePhoto;
    }

    @Override
    public void onRefresh() {
        Log.e("initDataList", "onRefresh");
        try {
            if (NetUtils.ifConnectionNet(getActivity())) {
                refreshDataList();
            } else {
                new ToastUtil().Short(getActivity(), R.string.error_network_timeout).show();
                notNetBleList();
            }
            if (FlavorUtils.isLantelio() || FlavorUtils.isPePe() || FlavorUtils.isPettadore() || FlavorUtils.isHagen()) {
                // Clearing any pending SCAN_TUYA_BLE first keeps a single loop running; sending it
                // with delay 0 runs a scan now, and the handler schedules the next one.
                mHandler.removeMessages(SCAN_TUYA_BLE);
            }
            mHandler.sendEmptyMessageDelayed(SCAN_TUYA_BLE, 0);
        } catch (Exception e) {
            notNetBleList();
        }
    }

    /**
     * Offline fallback that drops the cloud entries and rebuilds the list from saved BLE devices
     * alone; the empty-state view becomes visible when that list has no entries.
     */
    private void notNetBleList() {
        mTuyaDeviceBeanList.clear();
        List<TuYaDeviceBean> devices = getBleDevice();
        if (null != mAdapter) {
            mAdapter.setDatas(devices, mNewDevMap);
        }
        if (null != viewDelegate.mNoDeviceRl || null != viewDelegate.mRefresh) {
            viewDelegate.mNoDeviceRl.setVisibility(devices.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.e("initDataList", "onHiddenChanged");
            refreshDataList();
            StatusBarUtil.setStatusBarMode(getActivity(), true, R.color.white);
        }
    }

    /**
     * Shows the server banner carousel; if the app config or its banner block is not loaded yet,
     * it starts a fetch and leaves the banner untouched.
     */
    public void initBanner() {
        if (null == BaseConfig.sBaseAppBean || BaseConfig.sBaseAppBean.getHome_banner() == null) {
            WebDataUtils.getBaseAppInfo(false);
            return;
        }
        mBannerList = BaseConfig.sBaseAppBean.getHome_banner().getList();
        if (null == mBannerList) {
            return;
        }
        viewDelegate.mBanner.setVisibility(View.VISIBLE);
        viewDelegate.mBannerIv.setVisibility(View.GONE);
        viewDelegate.mBanner.setPages(new MainCreatorHolder(), mBannerList).setOnItemClickListener(this);
        // Looping and auto-turning every 6000 ms start only with two or more banners; a single
        // banner stays static.
        if (mBannerList.size() > 1) {
            viewDelegate.mBanner.setCanLoop(true);
            viewDelegate.mBanner.startTurning(6000)//自动翻页间隔
                    .setPageIndicator(new int[]{R.drawable.shape_banner_unselect, R.drawable.shape_banner_select});
        }
    }

    /**
     * Queries the user's homes; the first home in the list becomes BaseConfig.homeId, which every
     * later refreshDataList reuses. A null list returns without further action.
     */
    private void queryDeviceList() {
        //获取家庭列表
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                Log.e("initDataList", "22222  null:" + (homeBeans == null) + "    size:" + (homeBeans == null ? 0 : homeBeans.size()));
                if (null == homeBeans) {
                    return;
                }
                // No home exists yet, so creatHome creates one and then loads its devices.
                if (homeBeans.size() == 0) {
                    creatHome();
                } else {
                    BaseConfig.homeId = homeBeans.get(0).getHomeId();
                    if (!TextUtils.isEmpty(homeBeans.get(0).getName())) {
                        // A first home carrying that exact default name is renamed through
                        // updateName; the device load below does not wait for the rename.
                        if (homeBeans.get(0).getName().equals("tuya")) {
                            updateName(BaseConfig.homeId);
                        }
                    }
                    getDevice(BaseConfig.homeId);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (!TextUtils.isEmpty(errorCode)) {
                    // A lost session sends the user to LoginActivity and clears the task; in every
                    // error case the spinner is hidden.
                    if (errorCode.equals("USER_SESSION_LOSS")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                mHandler.sendEmptyMessageDelayed(REFRESH_DIS, 0);
            }
        });
    }

    /**
     * Creates a home with zero coordinates, an empty location and no rooms, stores its id and
     * loads its devices; on error only the spinner is hidden.
     */
    private void creatHome() {
        List<String> rooms = new ArrayList<>();
        Log.e("initDataList", "22222");
        ThingHomeSdk.getHomeManagerInstance().createHome("Catit", 0, 0, "", rooms, new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                Log.e("initDataList", "33333 " + bean.getHomeId());
                BaseConfig.homeId = bean.getHomeId();
                getDevice(BaseConfig.homeId);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                mHandler.sendEmptyMessageDelayed(REFRESH_DIS, 0);
            }
        });
    }

    /**
     * Renames the home without waiting on the result; both callbacks are empty, so a failed rename
     * leaves the old name.
     */
    private void updateName(long homeId) {
        ThingHomeSdk.newHomeInstance(homeId).updateHome("Catit", 0, 0, "", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Shows the spinner, then loads the home's owned and shared devices. A home id of 0 means none
     * is known yet, so it falls back to initDataList, which queries or creates a home.
     */
    private void getDevice(long homeId) {
        mHandler.sendEmptyMessageDelayed(REFRESH_SHOW, 0);
        if (homeId == 0) {
            initDataList();
            return;
        }
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Log.e("initDataList", "33333----------s1:" + s1);
                mHandler.sendEmptyMessageDelayed(REFRESH_DIS, 0);
            }

            @Override
            public void onSuccess(HomeBean bean) {
                Log.e("initDataList", "33333----------");
                mAdapter.notifyDataSetChanged();
                mTuyaDeviceBeanList.clear();
                // Owned devices are placed first and shared ones after them, so the combined list
                // is owned-then-shared before any sorting.
                List<DeviceBean> beanArrayList = new ArrayList<>();
                if (null != bean.getDeviceList() && bean.getDeviceList().size() > 0) {
                    beanArrayList.addAll(0, bean.getDeviceList());
                }
                if (null != bean.getSharedDeviceList() && bean.getSharedDeviceList().size() > 0) {
                    beanArrayList.addAll(beanArrayList.size(), bean.getSharedDeviceList());
                }
                // Starts the OTA and auto-upgrade queries; red dots fill in as their callbacks
                // return.
                getDevVer(beanArrayList);
                List<TuYaDeviceBean> devices;
                // The flavor set tested here sorts the devices, fills extra shared AppConfig lists
                // and appends saved BLE devices; other flavors use getAllDevice, which adds no BLE
                // entries.
                if (FlavorUtils.isLantelio() || FlavorUtils.isPePe() || FlavorUtils.isPettadore() || FlavorUtils.isHagen()) {
                    devices = getLantelioAllDevice(beanArrayList, homeId);
                } else {
                    devices = getAllDevice(beanArrayList, homeId);
                }
                mAdapter.setDatas(devices, mNewDevMap);
                Log.e("initDataList", "66666----------");
                // Only the first successful load schedules one extra reload 4 s later and clears
                // isFirst, which switches onResume and getBleDevice to their later behaviour.
                if (isFirst) {
                    mHandler.sendEmptyMessageDelayed(REFRESH_LIST, 1000 * 4);
                    isFirst = false;
                }
                if (null != viewDelegate.mNoDeviceRl || null != viewDelegate.mRefresh) {
                    viewDelegate.mNoDeviceRl.setVisibility(devices.size() == 0 ? View.VISIBLE : View.GONE);
                }
                // The spinner is hidden 1 s after the new list is set.
                mHandler.sendEmptyMessageDelayed(REFRESH_DIS, 1000);
            }
        });
    }

    /**
     * Converts cloud devices into list beans for flavors outside the set handled by
     * getLantelioAllDevice. Products whose id maps to type 0 are skipped, and
     * AppConfig.sTuyaDevList is rebuilt with the entries StaticUtils.isBluetooth does not flag.
     */
    private List<TuYaDeviceBean> getAllDevice(List<DeviceBean> deviceBeanList, long homeId) {
        int length = deviceBeanList.size();
        mTuyaDeviceBeanList.clear();
        AppConfig.sTuyaDevList.clear();
        for (int i = 0; i < length; i++) {
            int category = DeviceUtil.getTuyaDeviceType(deviceBeanList.get(i).getProductId());
            if (category == 0) {
                continue;
            }
            TuYaDeviceBean tuYaDeviceBean = new TuYaDeviceBean();
            tuYaDeviceBean.setHomeID(homeId);
            tuYaDeviceBean.setDeviceType(category);
            tuYaDeviceBean.setDevId(deviceBeanList.get(i).getDevId());
            tuYaDeviceBean.setIconUrl(deviceBeanList.get(i).getIconUrl());
            tuYaDeviceBean.setProductId(deviceBeanList.get(i).getProductId());
            tuYaDeviceBean.setOnline(deviceBeanList.get(i).getIsOnline());
            tuYaDeviceBean.setName(deviceBeanList.get(i).getName());
            tuYaDeviceBean.setLocalKey(deviceBeanList.get(i).getLocalKey());
            tuYaDeviceBean.setShare(deviceBeanList.get(i).getIsShare());
            tuYaDeviceBean.setDps(deviceBeanList.get(i).getDps());
            // A device counts as dual-mode only when its product bean exists and reports both
            // Bluetooth and Wi-Fi.
            boolean isDualMode = deviceBeanList.get(i).getProductBean() != null && deviceBeanList.get(i).getProductBean().hasBluetooth() && deviceBeanList.get(i).getProductBean().hasWifi();
            tuYaDeviceBean.setDualModeDevice(isDualMode);
            tuYaDeviceBean.setCloudOnline(deviceBeanList.get(i).isCloudOnline());
            // For devices that have a MAC: one reachable over local BLE gets the phone clock
            // through setTime, and one that is not is queued for the SDK to scan and link. The id
            // is passed as a one-element JSON array, e.g. ["abc"].
            if (!TextUtils.isEmpty(deviceBeanList.get(i).getMac())) {
                if (ThingHomeSdk.getBleManager().isBleLocalOnline(deviceBeanList.get(i).getDevId())) {
                    mTuyaDevice = ThingHomeSdk.newDeviceInstance(deviceBeanList.get(i).getDevId());
                    setTime();
                } else {
                    List<String> listIngIds = new ArrayList<>();
                    listIngIds.add(tuYaDeviceBean.getDevId());
                    String ids = JSONObject.toJSONString(listIngIds);
                    //添加扫描连接任务
                    ThingHomeSdk.getBleManager().addScanLinkTaskIds(ids);
                }
            }
            if (!StaticUtils.isBluetooth(tuYaDeviceBean.getDevId())) {
                AppConfig.sTuyaDevList.add(tuYaDeviceBean);
            }
            mTuyaDeviceBeanList.add(tuYaDeviceBean);
        }
        return mTuyaDeviceBeanList;
    }

    /**
     * Variant for the main flavor set. It sorts with DeviceInfoOrder, rebuilds four shared
     * AppConfig lists and builds beans as getAllDevice does. It returns getBleDevice(), which
     * appends saved BLE devices to the same list.
     */
    private List<TuYaDeviceBean> getLantelioAllDevice(List<DeviceBean> deviceBeans, long homeId) {
        Collections.sort(deviceBeans, new DeviceInfoOrder());
        AppConfig.sDevIdList.clear();
        mTuyaDeviceBeanList.clear();
        AppConfig.sTuyaDevList.clear();
        AppConfig.sUnboundIpcDevIds.clear();
        AppConfig.sAllOpenFloatingFrameList.clear();
        // This first pass records every device id in sDevIdList, including devices whose type maps
        // to 0 and are skipped in the second pass.
        for (int i = 0; i < deviceBeans.size(); i++) {
            Log.e("getLantelioAllDevice", "name:" + deviceBeans.get(i).getName() + "    isLocalOnline:" + deviceBeans.get(i).getIsLocalOnline() + "    isCloudOnline:" + deviceBeans.get(i).isCloudOnline());
            AppConfig.sDevIdList.add(deviceBeans.get(i).getDevId());
        }
        for (int i = 0; i < deviceBeans.size(); i++) {
            int category = DeviceUtil.getTuyaDeviceType(deviceBeans.get(i).getProductId());
            if (category == 0) {
                continue;
            }
            //收集所有在线且开启了dp 236的IPC
            if (category == 9) {
                // Only online type-9 devices whose dp "236" holds true are added to
                // sAllOpenFloatingFrameList, with their name and id.
                if (deviceBeans.get(i).dps.containsKey("236") && deviceBeans.get(i).getIsOnline()) {
                    if ((boolean) deviceBeans.get(i).dps.get("236")) {
                        AppConfig.sAllOpenFloatingFrameList.add(new BoundIpcBean(deviceBeans.get(i).getName(), deviceBeans.get(i).getDevId()));
                    }
                }
            }
            TuYaDeviceBean tuYaDeviceBean = new TuYaDeviceBean();
            tuYaDeviceBean.setOnline(deviceBeans.get(i).getIsOnline());
            tuYaDeviceBean.setHomeID(homeId);
            tuYaDeviceBean.setDeviceType(category);
            tuYaDeviceBean.setDevId(deviceBeans.get(i).getDevId());
            tuYaDeviceBean.setIconUrl(deviceBeans.get(i).getIconUrl());
            tuYaDeviceBean.setProductId(deviceBeans.get(i).getProductId());
            tuYaDeviceBean.setName(deviceBeans.get(i).getName());
            tuYaDeviceBean.setLocalKey(deviceBeans.get(i).getLocalKey());
            tuYaDeviceBean.setShare(deviceBeans.get(i).getIsShare());
            tuYaDeviceBean.setDps(deviceBeans.get(i).getDps());
            boolean isDualMode = deviceBeans.get(i).getProductBean() != null && deviceBeans.get(i).getProductBean().hasBluetooth() && deviceBeans.get(i).getProductBean().hasWifi();
            tuYaDeviceBean.setDualModeDevice(isDualMode);
            tuYaDeviceBean.setCloudOnline(deviceBeans.get(i).isCloudOnline());
            if (!TextUtils.isEmpty(deviceBeans.get(i).getMac())) {
                if (ThingHomeSdk.getBleManager().isBleLocalOnline(deviceBeans.get(i).getDevId())) {
                    // Here only type 7 gets its clock set when reachable over local BLE; other
                    // types get no time write.
                    if (category == 7) {
                        mTuyaDevice = ThingHomeSdk.newDeviceInstance(deviceBeans.get(i).getDevId());
                        setTime();
                    }
                } else {
                    checkLocationPermission();
                    List<String> listIngIds = new ArrayList<>();
                    listIngIds.add(tuYaDeviceBean.getDevId());
                    String ids = JSONObject.toJSONString(listIngIds);
                    //添加扫描连接任务
                    ThingHomeSdk.getBleManager().addScanLinkTaskIds(ids);
                }
            }
            if (!StaticUtils.isBluetooth(tuYaDeviceBean.getDevId())) {
                AppConfig.sTuyaDevList.add(tuYaDeviceBean);
            }
            mTuyaDeviceBeanList.add(tuYaDeviceBean);
            Log.e("initDataList", "444444");
        }
        return getBleDevice();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getInstance());
        viewDelegate.mRecycleView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(MyApplication.getInstance(), DividerItemDecoration.VERTICAL);
        viewDelegate.mRecycleView.addItemDecoration(decoration);
        if (null == BaseConfig.sBaseAppBean) {
            mAdapter = new DeviceInfoAdapter(mItemTouchListener, getActivity(), "#ffffff", "#7E7E7E");
            WebDataUtils.getBaseAppInfo(false);
        } else {
            mAdapter = new DeviceInfoAdapter(mItemTouchListener, getActivity(), BaseConfig.sBaseAppBean.getDevice_list().getBack_color(), BaseConfig.sBaseAppBean.getDevice_list().getFont_color());
        }
        viewDelegate.mRecycleView.setAdapter(mAdapter);
    }

    /**
     * True until the first cloud list load succeeds; it gates onResume refreshes, the 4 s
     * follow-up reload and the permission prompt in getBleDevice.
     */
    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            Log.e("initDataList", " onResume");
            onRefresh();
        }
    }

    /**
     * Initial load, also used when no home id is known: with a network it queries homes, and
     * without one, or on any exception, it shows only saved BLE devices.
     */
    private void initDataList() {
        try {
            Log.e("initDataList", "11111---" + NetUtils.ifConnectionNet(getActivity()));
            if (NetUtils.ifConnectionNet(getActivity())) {
                queryDeviceList();
            } else {
                notNetBleList();
            }
        } catch (Exception e2) {
            notNetBleList();
        }
    }

    /**
     * Reuses the cached home id; while it is still 0, getDevice routes back to initDataList.
     */
    private void refreshDataList() {
        getDevice(BaseConfig.homeId);
    }

    /**
     * Adapter callbacks for row taps and the two swipe-menu buttons; each builds an Intent
     * carrying the TuYaDeviceBean as "deviceInfo" and picks the target screen from
     * getDeviceType().
     */
    ItemTouchListener mItemTouchListener = new ItemTouchListener() {
        @Override
        public void onItemClick(boolean isBle, int position, TuYaDeviceBean deviceBean, boolean isShare) {
            // Taps repeated inside CommonUtils' fast-click window are ignored, and so are taps on
            // rows reported as non-BLE.
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (!isBle) {
                return;
            }
            try {
                // A device mapped to true in mForceUpgradeDevMap opens the forced firmware dialog
                // instead of its screen. A missing or false entry lets navigation continue, and an
                // exception from the lookup is swallowed so the tap still navigates.
                if (mForceUpgradeDevMap.containsKey(deviceBean.getDevId())) {
                    if (mForceUpgradeDevMap.get(deviceBean.getDevId())) {
                        forceFirmwareDialog(deviceBean.getDevId(), deviceBean.getProductId(), deviceBean.getName());
                        return;
                    }
                }
            } catch (Exception e) {

            }
            Intent intent = new Intent();
            intent.putExtra("deviceInfo", deviceBean);
            // Some branches also add isIpc: false for type 4, and true for types 5, 11 and 24.
            if (deviceBean.getDeviceType() == 4) {
                intent.putExtra("isIpc", false);
                intent.setClass(getActivity(), FeedDeviceInfoActivity.class);//普通自动喂食器首页
            } else if (deviceBean.getDeviceType() == 10) {
                if (FlavorUtils.isHagen()) {
                    intent.setClass(getActivity(), HagenFeedDeviceInfoActivity.class);
                } else {
                    intent.setClass(getActivity(), MiniFeedDeviceInfoActivity.class);//mini自动喂食器首页
                }
            } else if (deviceBean.getDeviceType() == 1) {
                intent.setClass(getActivity(), UvDeviceInfoActivity.class);//UV灯首页
            } else if (deviceBean.getDeviceType() == 5) {
                intent.putExtra("isIpc", true);
                intent.setClass(getActivity(), IPCFeedDeviceInfoActivity.class);//新版IPC喂食器首页
            } else if (deviceBean.getDeviceType() == 11) {
                intent.putExtra("isIpc", true);
                intent.setClass(getActivity(), IPCMiniFeedDeviceInfoActivity.class);//新版IPC喂食器首页
            } else if (deviceBean.getDeviceType() == 24) {
                intent.putExtra("isIpc", true);
                intent.setClass(getActivity(), IPCMiniFeed56DeviceInfoActivity.class);//新版IPC56喂食器首页
            } else if (deviceBean.getDeviceType() == 3) {
                intent.setClass(getActivity(), DeviceInfoActivity.class);//饮水器首页
            } else if (deviceBean.getDeviceType() == 2) {
                intent.setClass(getActivity(), MiniDeviceInfoActivity.class);//mini饮水器首页
            } else if (deviceBean.getDeviceType() == 8) {
                intent.setClass(getActivity(), HagenDeviceInfoActivity.class);//海根饮水机首页
            } else if (deviceBean.getDeviceType() == 6) {
                if (FlavorUtils.isMobework() || FlavorUtils.isWavcare()) {
                    intent.setClass(getActivity(), MobeworkAirMasterDeviceInfoActivity.class);//Mobework空气净化器首页
                } else {
                    intent.setClass(getActivity(), AirMasterDeviceInfoActivity.class);//空气净化器首页
                }

            } else if (deviceBean.getDeviceType() == 7) {
                // Type 7 stores in a global flag whether the row has a MAC, starts its screen for
                // a result with TO_FUNNY_CAT_REQUEST_CODE and returns, so the startActivity below
                // is not also called.
                BaseConfig.IS_CC2541_TYPE = !TextUtils.isEmpty(deviceBean.getMac());
                intent.setClass(getActivity(), FunnyCatDevicesActivity.class);//Smart Dot首页
                startActivityForResult(intent, TO_FUNNY_CAT_REQUEST_CODE);
                return;
            } else if (deviceBean.getDeviceType() == 9) {//看家宝
                // The row tap sets sIsSetPageEnter to false for types 9 and 20, while the settings
                // menu sets it to true, so the flag records which path opened the screen.
                AppConfig.sIsSetPageEnter = false;
                intent.putExtra("devId", deviceBean.getDevId());
                intent.putExtra("devName", deviceBean.getName());
                intent.setClass(getActivity(), HagenSingleIpcDeviceActivity.class);
            } else if (deviceBean.getDeviceType() == 12) {//多餐粮盒
                intent.setClass(getActivity(), MultipleMealFeederDeviceInfoActivity.class);
            } else if (deviceBean.getDeviceType() == 19) {//海根多餐粮盒
                intent.setClass(getActivity(), HagenMultipleMealFeederDeviceInfoActivity.class);
            } else if (deviceBean.getDeviceType() == 13) {//空气净化器
                intent.setClass(getActivity(), BleAirDeviceInfoActivity.class);
            } else if (deviceBean.getDeviceType() == 14) {//WIFI自动喂食器
                // On one flavor a type-14 feeder that is linked to an IPC opens the bound-camera
                // screen instead of the plain Wi-Fi feeder screen.
                if (FlavorUtils.isPePe()) {
                    if (deviceBean.isLinkIPC()) {
                        intent.setClass(getActivity(), BindIpcMiniFeedDeviceInfoActivity.class);
                    } else {
                        intent.setClass(getActivity(), BleWifiFeedDeviceInfoActivity.class);//Wifi喂食器首页
                    }
                } else {
                    intent.setClass(getActivity(), BleWifiFeedDeviceInfoActivity.class);//Wifi喂食器首页
                }
            } else if (deviceBean.getDeviceType() == 15) {//WIFI插座首页
                intent.setClass(getActivity(), SocDeviceInfoActivity.class);
            } else if (deviceBean.getDeviceType() == 16) {//WIFI插座UV灯首页
                intent.setClass(getActivity(), SocUvDeviceInfoActivity.class);
            } else if (deviceBean.getDeviceType() == 17) {//双餐盒首页
                intent.setClass(getActivity(), DoubleMealFeederDeviceInfoActivity.class);
            } else if (deviceBean.getDeviceType() == 18) {//插座UV灯
                intent.setClass(getActivity(), SocMiniUvDeviceInfoActivity.class);
            } else if (deviceBean.getDeviceType() == 25) {//uv58
                intent.setClass(getActivity(), MiniUv58DeviceInfoActivity.class);
            } else if (deviceBean.getDeviceType() == 20) {//海根单机版IPC首页
                AppConfig.sIsSetPageEnter = false;
                intent.setClass(getActivity(), HagenIPCFeedDeviceInfoActivity.class);
            } else if (deviceBean.getDeviceType() == 21) {//沙发床
                intent.setClass(getActivity(), SofaBenDeviceInfoActivity.class);
            } else if (deviceBean.getDeviceType() == 23) {//50KG的IPC首页
                intent.setClass(getActivity(), IPCFeedDeviceInfo50Activity.class);
            }
            startActivity(intent);
        }

        @Override
        public void onRightMenuClick(int position, boolean isBle, TuYaDeviceBean deviceBean) {
            Intent intent = new Intent();
            intent.putExtra("deviceInfo", deviceBean);
            if (deviceBean.getDeviceType() == 3 || deviceBean.getDeviceType() == 1 || deviceBean.getDeviceType() == 2 || deviceBean.getDeviceType() == 6 || deviceBean.getDeviceType() == 15 || deviceBean.getDeviceType() == 16) {//饮水器 以及护眼灯 空气净化器
                intent.setClass(getActivity(), DeviceSettingActivity.class);
            } else if (deviceBean.getDeviceType() == 4) {//自动喂食器
                // Feeders linked to an IPC also pass isBind, the IPC id and the IPC's name, looked
                // up by StaticUtils.getTuyaName.
                if (!TextUtils.isEmpty(deviceBean.getLinkIPCdevId())) {
                    intent.putExtra("isBind", true);
                    intent.putExtra("ipcDivId", deviceBean.getLinkIPCdevId());
                    intent.putExtra("ipcName", StaticUtils.getTuyaName(deviceBean.getLinkIPCdevId()));
                }
                intent.setClass(getActivity(), FeedDeviceSettingActivity.class);//自动喂食器
            } else if (deviceBean.getDeviceType() == 10 || deviceBean.getDeviceType() == 14) {//mini及WIFI喂食器
                if (!TextUtils.isEmpty(deviceBean.getLinkIPCdevId())) {
                    intent.putExtra("isBind", true);
                    intent.putExtra("ipcDivId", deviceBean.getLinkIPCdevId());
                    intent.putExtra("ipcName", StaticUtils.getTuyaName(deviceBean.getLinkIPCdevId()));
                }
                intent.setClass(getActivity(), MiniFeedDeviceSettingActivity.class);//mini自动喂食器
            } else if (deviceBean.getDeviceType() == 5 || deviceBean.getDeviceType() == 11) {//新版IPC喂食器
                intent.putExtra("isIpc", true);
                intent.setClass(getActivity(),
                        "fjlhswqxejkgwlup;aievozvzljf9apwy".contains(deviceBean.getProductId()) ?
                                IPCNewFeedDeviceSettingActivity.class : FeedDeviceSettingActivity.class);//新版IPC喂食器
            } else if (deviceBean.getDeviceType() == 24) {
                intent.putExtra("isIpc", true);
                intent.setClass(getActivity(), IPCFeedDevice56SettingActivity.class);//新版IPC喂食器
            } else if (deviceBean.getDeviceType() == 7) {//Smart Dot
                intent.setClass(getActivity(), BleTuyaDeviceSettingActivity.class);
                // is_can_not_share is set for types 7, 12, 13 and 17.
                intent.putExtra("is_can_not_share", true);
            } else if (deviceBean.getDeviceType() == 9) {//看家宝
                AppConfig.sIsSetPageEnter = true;
                intent.setClass(getActivity(), CameraDeviceSettingActivity.class);
                intent.putExtra("deviceInfo", deviceBean);
            } else if (deviceBean.getDeviceType() == 12) {//多餐喂食器
                intent.putExtra("is_can_not_share", true);
                intent.setClass(getActivity(), MultipleMealFeederSettingActivity.class);
                intent.putExtra("deviceInfo", deviceBean);
            } else if (deviceBean.getDeviceType() == 19) {//海根多餐粮盒
                intent.setClass(getActivity(), HagenMultipleMealFeederSettingActivity.class);
                intent.putExtra("deviceInfo", deviceBean);
            } else if (deviceBean.getDeviceType() == 13) {//臭氧空气净化器
                intent.setClass(getActivity(), BleTuyaDeviceSettingActivity.class);
                intent.putExtra("is_can_not_share", true);
            } else if (deviceBean.getDeviceType() == 17) {//双餐盒
                intent.putExtra("is_can_not_share", true);
                intent.setClass(getActivity(), DoubleMealFeederSettingActivity.class);
            } else if (deviceBean.getDeviceType() == 18) {//插座UV灯
                intent.setClass(getActivity(), SocMiniUvDeviceSettingActivity.class);
            } else if (deviceBean.getDeviceType() == 25) {//UV58灯
                intent.setClass(getActivity(), MiniUv58DeviceSettingActivity.class);
            } else if (deviceBean.getDeviceType() == 20) {//海根单机版IPC
                AppConfig.sIsSetPageEnter = true;
                intent.putExtra("isIpc", true);
                intent.setClass(getActivity(), HagenIPCNewFeedDeviceSettingActivity.class);//新版IPC
            } else if (deviceBean.getDeviceType() == 21) {//沙发床
                intent.setClass(getActivity(), SofaBenDeviceSettingActivity.class);
            } else if (deviceBean.getDeviceType() == 23) {//新版IPC
                intent.setClass(getActivity(), IPCFeedDevice50SettingActivity.class);
            } else {
                intent.setClass(getActivity(), DeviceSettingActivity.class);
            }
            startActivity(intent);
        }

        @Override
        public void onRightMenu2Click(TuYaDeviceBean deviceBean) {
            // The device to delete is stored in mTuyaDevice here. The confirm handler in
            // deleteDialog sets it again for the chosen device before acting on it.
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(deviceBean.getDevId());
            // A fresh dialog is built for each request; deleteDialog attaches its listener right
            // after it is shown.
            mDeleteDialog = new DeleteDialog(getActivity(), deviceBean.isShare());
            mDeleteDialog.show();
            deleteDialog(deviceBean);
        }
    };

    @Override
    public void onPause() {
        // Stops the repeating discovery scan while the fragment is paused; the onRefresh call made
        // by later resumes restarts it.
        super.onPause();
        if (FlavorUtils.isLantelio() || FlavorUtils.isPePe() || FlavorUtils.isPettadore() || FlavorUtils.isHagen()) {
            mHandler.removeMessages(SCAN_TUYA_BLE);
        }
    }

    /**
     * Dispatcher for delayed work. message.obj carries a MAC string for DISCONNECT and
     * GET_SMART_DOT_VER, a FirmwareUpdateBean for FIRMWARE_UPDATE_DIALOG and a device id for
     * SCAN_BLE. Every path returns false.
     */
    public WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case DISCONNECT:
                    // Disconnects the BLE device stored under the MAC and removes that entry from
                    // sBleDeviceMap.
                    BleUtil.getInstance().disconnect(AppConfig.sBleDeviceMap.get(message.obj));
                    if (!TextUtils.isEmpty((String) message.obj) || AppConfig.sBleDeviceMap.containsKey(message.obj)) {
                        AppConfig.sBleDeviceMap.remove(message.obj);
                    }
                    break;
                case RESET_FACTORY:
                    // Resets whatever device mTuyaDevice refers to when the message runs; on
                    // success the list is reloaded.
                    mTuyaDevice.resetFactory(new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            Tip.closeLoadDialog();
                        }

                        @Override
                        public void onSuccess() {
                            Tip.closeLoadDialog();
                            refreshDataList();
                        }
                    });
                    break;
                case GET_SMART_DOT_VER:
                    // While a firmware dialog is showing, the version check is skipped so no
                    // second prompt is queued.
                    if (mRemindFirmwareDialog.isShowing()) {
                        return false;
                    }
                    getSmartDotVersion(AppConfig.sBleDeviceMap.get(message.obj));
                    break;
                case FIRMWARE_UPDATE_DIALOG:
                    FirmwareUpdateBean bean = (FirmwareUpdateBean) message.obj;
                    // The per-device firmware dialog shows only when the session flag allows it,
                    // the device is known and connected, and a download URL exists. Showing it
                    // records the MAC and clears the flag, so no other such prompt appears until
                    // cancel or confirm sets the flag again.
                    if (BaseConfig.isNeedShowFirmwareUpdateDialog && null != bean) {
                        if (AppConfig.sBleDeviceMap.containsKey(bean.getMac())) {
                            if (BleManager.getInstance().isConnected(bean.getMac()) && !TextUtils.isEmpty(bean.getUrl())) {
                                remindSarmtDotFirmwareDialog(bean.getMac(), bean.getUrl(), bean.getName());
                                BaseConfig.sNeedUpdateDevList.add(bean.getMac());
                                BaseConfig.isNeedShowFirmwareUpdateDialog = false;
                            } else {
                                return false;
                            }
                        }
                    }
                    break;
                case SCAN_BLE:
                    if (StaticUtils.getTuyaIsOnline((String) message.obj)) {
                        refreshDataList();
                    }
                    break;
                case SCAN_TUYA_BLE:
                    // Self-rescheduling loop: each run queues the next one in 5000 ms and starts a
                    // 3000 ms scan, so scans do not overlap. Removing pending copies first keeps
                    // only one loop alive.
                    mHandler.removeMessages(SCAN_TUYA_BLE);
                    mHandler.sendEmptyMessageDelayed(SCAN_TUYA_BLE, 5000);
                    scanOfTuyaBleBev();
                    break;
                case REFRESH_LIST:
                    refreshDataList();
                    break;
                case REFRESH_SHOW:
                    viewDelegate.mRefresh.setRefreshing(true);
                    break;
                case REFRESH_DIS:
                    viewDelegate.mRefresh.setRefreshing(false);
                    break;
            }
            return false;
        }
    });

    /**
     * Installs the confirm and cancel handlers on mDeleteDialog for this device. Confirming a
     * shared device only removes the received share. For an owned device it first writes
     * type-specific data points, then calls resetFactory, and the list reloads on success.
     */
    private void deleteDialog(TuYaDeviceBean deviceInfo) {
        if (null == deviceInfo) {
            return;
        }
        int deviceType = deviceInfo.getDeviceType();
        mDeleteDialog.setOnDeleteOnclickListener(new DeleteDialog.onDeleteOnclickListener() {
            @Override
            public void onCancelClick() {
                mDeleteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                mDeleteDialog.dismiss();
                if (deviceInfo.isShare()) {
                    deleteShareDev(deviceInfo.getDevId());
                } else {
                    mTuyaDevice = ThingHomeSdk.newDeviceInstance(deviceInfo.getDevId());
                    // Types 1 and 3 write 10 to dp 102 and true to dp 101; type 2 writes 1 to dp
                    // 102 instead.
                    if (deviceType == 1 || deviceType == 3) {//UV灯恢复出厂设置 饮水器恢复出厂设置
                        StaticUtils.controlDp(mTuyaDevice, "102", 10);
                        StaticUtils.controlDp(mTuyaDevice, "101", true);
                    } else if (deviceType == 2) {//mini饮水器
                        StaticUtils.controlDp(mTuyaDevice, "102", 1);
                        StaticUtils.controlDp(mTuyaDevice, "101", true);
                    } else if (deviceType == 8) {//海根饮水机
                        StaticUtils.resetHagenWaterDp(mTuyaDevice);
                    } else if (deviceType == 6) {//空气净化器恢复出厂设置
                        StaticUtils.resetAirMasterDp(mTuyaDevice);
                    } else if (deviceType == 5) {//新版IPC喂食器恢复出厂设置
                        StaticUtils.controlDp(mTuyaDevice, "207", "AQEBAQEBAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA==");
                    } else if (deviceType != 11) {
                        if (deviceType == 7) {//FunnyCat
                            // A type-7 row with a MAC is a saved BLE entry and is removed by
                            // deleteDevice; without a MAC, dp 106 is set instead. resetFactory
                            // below still runs on mTuyaDevice in both cases.
                            if (!TextUtils.isEmpty(deviceInfo.getMac())) {
                                deleteDevice(deviceInfo.getMac());
                            } else {
                                StaticUtils.controlDp(mTuyaDevice, "106", true);
                            }
                        } else if (deviceType == 10) {//mini自动喂食器
                            StaticUtils.restoreFactory(mTuyaDevice);
                        } else if (deviceType != 12 && deviceType != 17) {
                            if (deviceType == 13) {//净化器BLE
                                StaticUtils.controlDp(mTuyaDevice, "104", true);
                                // Type 13 also wipes its local database rows, stored per device
                                // id.
                                deleteAllData(deviceInfo.getDevId());
                                StaticUtils.restoreFactory(mTuyaDevice);
                            } else if (deviceType == 16 || deviceType == 15 || deviceType == 18) {
                                StaticUtils.controlDp(mTuyaDevice, "12", 10);//插座
                                StaticUtils.controlDp(mTuyaDevice, "1", true);
                            }
                        } else {
                            StaticUtils.restoreFactory(mTuyaDevice);
                        }
                    }
                    // The load dialog stays open until resetFactory answers; both callbacks close
                    // it.
                    Tip.showLoadDialog(getActivity());
                    mTuyaDevice.resetFactory(new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            Log.e("resetFactory  onError", "    s:" + s + "      s1:" + s1);
                            Tip.closeLoadDialog();
                        }

                        @Override
                        public void onSuccess() {
                            Log.e("resetFactory  onSuccess", "");
                            Tip.closeLoadDialog();
                            refreshDataList();
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the per-device DatabaseUtil store, deletes all its rows and closes it; an empty id
     * does nothing and any exception is ignored.
     */
    private void deleteAllData(String devId) {
        try {
            if (TextUtils.isEmpty(devId)) {
                return;
            }
            DatabaseUtil mDataBaseUtil = new DatabaseUtil(getContext(), devId);
            mDataBaseUtil.open();
            mDataBaseUtil.deleteAll();
            mDataBaseUtil.close();
        } catch (Exception e) {

        }
    }

    @Override
    public void takeSuccess(TResult result) {
        NameAndPicBean bean = new NameAndPicBean();
        bean.setDeviceName(BaseConfig.MAIN_DEVICE_NAME);
        bean.setMainPic(result.getImage().getCompressPath());
        BaseConfig.MIAN_FRAGMENT_URL = result.getImage().getCompressPath();
        Preferences.putObject(MyApplication.getInstance(), "deviceAndPicMain", bean);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.add_device_iv);
        viewDelegate.setOnClickListener(this, R.id.linshi);
        viewDelegate.setOnClickListener(this, R.id.new_products_ll);
        viewDelegate.setOnClickListener(this, R.id.cat_magazine_ll);
        viewDelegate.setOnClickListener(this, R.id.shop_ll);
        viewDelegate.mRefresh.setOnRefreshListener(this);
        initBanner();
        if (!FlavorUtils.isHagen() && !FlavorUtils.isPettadore() && !FlavorUtils.isDrinkSmart()) {
            LanguageManager.setLanguage(getActivity());
        }
        initDataList();
        getUpdateVerInfo();
    }

    @Override
    public void onItemClick(int position) {
        // Banner taps open the href only when the position is in range and the href is non-empty;
        // one flavor opens it in the external browser, the others in BannerWebViewActivity with
        // the banner title.
        if (null != mBannerList && position < mBannerList.size() && !TextUtils.isEmpty(mBannerList.get(position).getHref())) {
            if (FlavorUtils.isHagen()) {
                jumpUriToBrowser(mBannerList.get(position).getHref());
            } else {
                Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
                intent.putExtra("title", mBannerList.get(position).getTitle());
                intent.putExtra("url", mBannerList.get(position).getHref());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Three rows open fixed URLs from string resources in the browser; the add button needs
        // its own checks.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.new_products_ll:
                jumpUriToBrowser(getString(R.string.new_products_url));
                break;
            case R.id.cat_magazine_ll:
                jumpUriToBrowser(getString(R.string.magazine_url));
                break;
            case R.id.shop_ll:
                jumpUriToBrowser(getString(R.string.shop_url));
                break;
            case R.id.add_device_iv:
                StaticUtils.getCountryCode();
                // Adding a device needs GPS on first; otherwise GPS settings open and nothing else
                // happens. It then needs BLE permission: without it the request dialog is shown,
                // and the add screen opens only on a later tap once it is granted.
                if (!CommonUtils.checkGPSIsOpen()) {
                    CommonUtils.openGPSSettings(getActivity());
                    return;
                }
                if (!checkBlePermission()) {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, BLE_PERMISSION_TIP, BLE_PERMISSION).setRationale(getString(R.string.open_ble_permissions)).setNegativeButtonText(R.string.cancel).setPositiveButtonText(R.string.setting).setTheme(R.style.MyDialogStyle).build());
                } else {
                    intent.setClass(MyApplication.getInstance(), PnAddDeviceListActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 检查蓝牙权限
     */
    private boolean checkBlePermission() {
        // Checks the API-level-specific array chosen in onCreate.
        return EasyPermissions.hasPermissions(MyApplication.getInstance(), BLE_PERMISSION);
    }

    /**
     * 检查定位权限
     */
    private boolean checkLocationPermission() {
        return EasyPermissions.hasPermissions(MyApplication.getInstance(), ACCESS_COARSE_LOCATION);
    }

    /**
     * Opens any URL string with an ACTION_VIEW intent; empty strings are ignored and failures,
     * such as no app handling the URL, are swallowed.
     */
    private void jumpUriToBrowser(String web) {
        if (TextUtils.isEmpty(web)) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri jumpUri = Uri.parse(web);
            intent.setData(jumpUri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Handles the server's app-update notice once per app entry: BaseConfig.isEnterApp gates it
     * and is cleared only at the end. If the app config is not loaded yet, it starts a fetch and
     * returns with the gate still open, so the next call retries.
     */
    private void getUpdateVerInfo() {
        if (!BaseConfig.isEnterApp) {
            return;
        }
        if (null == BaseConfig.sBaseAppBean) {
            WebDataUtils.getBaseAppInfo(false);
            return;
        }
        BaseAppBean.AppUpdate mAppUpdate = BaseConfig.sBaseAppBean.getApp_update();
        if (null == mAppUpdate || TextUtils.isEmpty(mAppUpdate.getNotice_type())) {
            return;
        }
        // Only "force" and "remind" show a dialog; any other non-empty notice type skips the
        // dialog but still stores the timestamp and server version below.
        switch (mAppUpdate.getNotice_type()) {
            case "force":
                if (null == mAppUpdate.getMessage()) {
                    return;
                }
                forceDialog(mAppUpdate.getMessage().getTitle(), mAppUpdate.getUrl(), mAppUpdate.getMessage().getInfo());
                break;
            case "remind":
                if (null == mAppUpdate.getMessage()) {
                    return;
                }
                remindDialog(mAppUpdate.getMessage().getTitle(), mAppUpdate.getUrl(), mAppUpdate.getMessage().getInfo());
                break;
        }
        // Re-arms the one-at-a-time device firmware prompt.
        BaseConfig.isNeedShowFirmwareUpdateDialog = true;
        Preferences.setParam(getActivity(), "timestamp", BaseConfig.sBaseAppBean.getApp_update().getTime());
        Preferences.setParam(getActivity(), "serverVer", BaseConfig.sBaseAppBean.getVersion());
        // getMessage() is non-null here for both notice types, because the switch above already
        // returned when it was null.
        if (mAppUpdate.getNotice_type().equals("remind") || mAppUpdate.getNotice_type().equals("force")) {
            Preferences.setParam(getActivity(), "newVersion", mAppUpdate.getMessage().getVer());
            Preferences.setParam(getActivity(), "updateAppUrl", mAppUpdate.getUrl());
        }
        BaseConfig.isEnterApp = false;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(getActivity()), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == ACCESS_COARSE_LOCATION_TIP) {//定位权限
            Intent intent = new Intent();
            intent.setClass(MyApplication.getInstance(), ManualAddDeviceListActivity.class);
            startActivity(intent);
        } else if (requestCode == BLE_PERMISSION_TIP) {//蓝牙权限
            // Iterates backwards so removals do not shift entries not yet visited; removing the
            // BLE rows first stops getBleDevice from adding them twice.
            for (int i = mTuyaDeviceBeanList.size() - 1; i >= 0; i--) {
                if (mTuyaDeviceBeanList.get(i).isCC2541Ble()) {
                    mTuyaDeviceBeanList.remove(i);
                }
            }
            getBleDevice();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == ACCESS_COARSE_LOCATION_TIP) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setRationale(getString(R.string.allow_location_info)).setNegativeButton(getString(R.string.cancel)).setPositiveButton(getString(R.string.setting)).setTitle(getString(R.string.hint)).build().show();
            }
        } else if (requestCode == BLE_PERMISSION_TIP) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setRationale(getString(R.string.open_ble_permissions)).setNegativeButton(getString(R.string.cancel)).setPositiveButton(getString(R.string.setting)).setTitle(getString(R.string.hint)).build().show();
            }
        } else if (requestCode == POST_NOTIFICATIONS_TIP) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setRationale(getString(R.string.open_push_permissions)).setNegativeButton(getString(R.string.cancel)).setPositiveButton(getString(R.string.setting)).setTitle(getString(R.string.hint)).build().show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mTuyaDevice) {
            mTuyaDevice.onDestroy();
        }
        unregisterBluetoothReceiver();
        EventBusUtils.unregister(this);
        if (null != mRemindFirmwareDialog) {
            mRemindFirmwareDialog.cancel();
        }
    }

    /**
     * For each cloud device, auto-upgrade is turned on where owned devices support it, then OTA
     * info is requested. Its callback records in both maps whether a new and a forced upgrade
     * exist. The red-dot update and firmware prompt below use the entries callbacks have stored so
     * far.
     */
    private void getDevVer(List<DeviceBean> devList) {
        if (null == devList || devList.size() == 0) {
            return;
        }
        int devSize = devList.size();
        for (int i = 0; i < devSize; i++) {
            //非分享设备查看是否支持新固件自动更新
            if (!devList.get(i).getIsShare() && devList.get(i).isSupportAutoUpgrade()) {
                getAutoUpgradeStatus(devList.get(i).getDevId());
            }
            Log.e("getLantelioAllDevice---", "    名称：" + devList.get(i).getName() + "   是否在线：" + devList.get(i).getIsOnline() + "    是否云在线：" + devList.get(i).isCloudOnline() + "     isBleLocalOnline:" + ThingHomeSdk.getBleManager().isBleLocalOnline(devList.get(i).getDevId()) + "    categoryCode：" + devList.get(i).getCategoryCode());
            String devId = devList.get(i).getDevId();
            if (TextUtils.isEmpty(devId)) {
                return;
            }
            // Copied into an effectively final local so the anonymous callback can index devList.
            int index = i;
            ThingHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> upgradeInfoList) {
                    mNewDevMap.put(devId, StaticUtils.isNeedFirmwareUpgrade(upgradeInfoList, devList.get(index)));
                    mForceUpgradeDevMap.put(devId, StaticUtils.isForceUpgrade(upgradeInfoList, devList.get(index)));
                }

                @Override
                public void onFailure(String code, String error) {

                }
            });
            if (mNewDevMap.size() > 0) {
                mAdapter.updateRedDot(mNewDevMap);
                if (BaseConfig.isNeedShowFirmwareUpdateDialog && !BaseConfig.sNeedUpdateDevList.contains(devId)) {
                    try {
                        if (mNewDevMap.containsKey(devId)) {
                            boolean isNewVer = mNewDevMap.get(devId);
                            // isHaveNet is false only for a device that is online but not
                            // cloud-online: online true with cloudOnline false gives false, while
                            // online true with cloudOnline true gives true.
                            boolean isHaveNet = devList.get(i).getIsOnline() && !devList.get(i).isCloudOnline() ? false : true;
                            // At most one device is prompted per pass: showing the dialog clears
                            // the session flag and records the id, so later devices fail the flag
                            // check and this device is not prompted again.
                            if (isNewVer && devList.get(i).getIsOnline() && isHaveNet) {
                                remindFirmwareDialog(devList.get(i));
                                BaseConfig.sNeedUpdateDevList.add(devId);
                                BaseConfig.isNeedShowFirmwareUpdateDialog = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * App-update reminder that cannot be dismissed by back; the description parameter receives the
     * update URL from getUpdateVerInfo and is opened on confirm, while cancel only closes.
     */
    private void remindDialog(String title, String description, String info) {
        RemindFirmwareDialog dialog = new RemindFirmwareDialog(getActivity(), title, info);
        dialog.setCancelable(false);
        dialog.show();
        StaticUtils.setDialogWindowAttr(dialog);
        dialog.setSimpleOnclickListener(new RemindFirmwareDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
                dialog.cancel();
            }

            @Override
            public void onConfirm() {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri jumpUri = Uri.parse(description);
                    intent.setData(jumpUri);
                    startActivity(intent);
                } catch (Exception e) {

                }
                dialog.cancel();
            }
        });
    }

    /**
     * Per-device firmware prompt; confirm opens UpdateDeviceActivity for a result with request
     * code 11, and either button re-arms the session flag.
     */
    private void remindFirmwareDialog(DeviceBean deviceBean) {
        if (null == deviceBean) {
            return;
        }
        RemindFirmwareDialog dialog = new RemindFirmwareDialog(getActivity(), getString(R.string.Update_Available), getString(R.string.upate_firm_hint));
        dialog.setCancelable(false);
        dialog.show();
        StaticUtils.setDialogWindowAttr(dialog);
        dialog.setSimpleOnclickListener(new RemindFirmwareDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
                dialog.cancel();
                BaseConfig.isNeedShowFirmwareUpdateDialog = true;
            }

            @Override
            public void onConfirm() {
                dialog.cancel();
                Intent intent = new Intent();
                intent.putExtra("devId", deviceBean.getDevId());
                intent.putExtra("devType", DeviceUtil.getTuyaDeviceType(deviceBean.getProductId()));
                intent.putExtra("devName", deviceBean.getName());
                boolean isBleDev = StaticUtils.isBluetooth(deviceBean.getDevId());
                intent.putExtra("isBleDev", isBleDev);
                intent.putExtra("productId", deviceBean.getProductId());
                Log.e("remindFirmwareDialog", "   " + StaticUtils.isBluetooth(deviceBean.getDevId()));
                intent.setClass(getActivity(), UpdateDeviceActivity.class);
                startActivityForResult(intent, 11);
                BaseConfig.isNeedShowFirmwareUpdateDialog = true;
            }
        });
    }

    /**
     * Same prompt for a saved BLE device, built fresh into mRemindFirmwareDialog so the handler's
     * isShowing checks see it; confirm opens the BLE upgrade screen with the MAC, URL and name.
     */
    private void remindSarmtDotFirmwareDialog(String mac, String url, String devName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mRemindFirmwareDialog = new RemindFirmwareDialog(getActivity(), getString(R.string.Update_Available), getString(R.string.upate_firm_hint));
        mRemindFirmwareDialog.setSimpleOnclickListener(new RemindFirmwareDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
                mRemindFirmwareDialog.cancel();
                BaseConfig.isNeedShowFirmwareUpdateDialog = true;
            }

            @Override
            public void onConfirm() {
                mRemindFirmwareDialog.cancel();
                Intent intent = new Intent();
                intent.putExtra("mac", mac);
                intent.putExtra("upgradeUrl", url);
                intent.putExtra("devName", devName);
                intent.setClass(MyApplication.getInstance(), BleUpdateDeviceActivity.class);
                startActivity(intent);
                BaseConfig.isNeedShowFirmwareUpdateDialog = true;
            }
        });
        mRemindFirmwareDialog.show();
    }

    /**
     * Non-cancelable update dialog with only a confirm action, which opens the URL and then
     * closes.
     */
    public void forceDialog(String title, String description, String info) {
        ForceDialog dialog = new ForceDialog(getActivity(), title, info);
        dialog.setCancelable(false);
        dialog.setSimpleOnclickListener(new ForceDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri jumpUri = Uri.parse(description);
                    intent.setData(jumpUri);
                    startActivity(intent);
                } catch (Exception e) {

                }
                dialog.cancel();
            }
        });
        dialog.show();
        StaticUtils.setDialogWindowAttr(dialog);
    }

    /**
     * Handles Bluetooth switching on or off and ACL link drops; every other registered action
     * falls into the default branch.
     */
    public class BluetoothStateBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default of 0 matches neither STATE_ON nor STATE_OFF, so a missing extra
                    // is ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            refreshDataList();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            //蓝牙已关闭，所有蓝牙连接已断开
                            EventBusUtils.post(new EventBusMessage<>(10006, ""));
                            refreshDataList();
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    //获取断开连接的蓝牙设备对象
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (null == device) {
                        return;
                    }
                    if (TextUtils.isEmpty(device.getAddress())) {
                        return;
                    }
                    String address = device.getAddress();
                    // Code 10006 is posted with the MAC for a link drop, and with an empty string
                    // when Bluetooth turns off.
                    EventBusUtils.post(new EventBusMessage<>(10006, address));
                    // Only MACs present in sBleDeviceMap update the list: the first matching BLE
                    // row is marked offline and the list is re-sent to the adapter.
                    if (null == AppConfig.sBleDeviceMap.get(address)) {
                        return;
                    }
                    int length = mTuyaDeviceBeanList.size();
                    for (int i = 0; i < length; i++) {
                        if (mTuyaDeviceBeanList.get(i).isCC2541Ble()) {
                            if (mTuyaDeviceBeanList.get(i).getMac().equals(address)) {
                                mTuyaDeviceBeanList.get(i).setOnline(false);
                                break;
                            }
                        }
                    }
                    mAdapter.setDatas(mTuyaDeviceBeanList, mNewDevMap);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removes a saved BLE device. It disconnects the device if connected and deletes saved entries
     * whose MAC contains the given one, plus the MAC-list entry. It then stores the user bean
     * under the account key and reloads.
     */
    private void deleteDevice(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (null != AppConfig.sBleDeviceMap.get(mac)) {
            if (BleManager.getInstance().isConnected(mac)) {
                BleManager.getInstance().disconnect(AppConfig.sBleDeviceMap.get(mac));
            }
        }
        ArrayList<BleUserBean.BleBean> bleBeans = AppConfig.sBleUserBean.getBleBeans();
        if (null == bleBeans || bleBeans.size() == 0) {
            return;
        }
        int length = bleBeans.size();
        for (int i = 0; i < length; i++) {
            try {
                String mac1 = bleBeans.get(i).getMac();
                if (mac1.contains(mac)) {
                    bleBeans.remove(i);
                    if (null != AppConfig.sBleUserBean.getMacList()) {
                        AppConfig.sBleUserBean.getMacList().remove(mac);
                    }
                }
            } catch (Exception e) {

            }
        }
        AppConfig.sBleUserBean.setBleBeans(bleBeans);
        Preferences.putObject(getActivity(), AppConfig.account, AppConfig.sBleUserBean);
        Tip.closeLoadDialog();
        refreshDataList();
    }

    /**
     * Appends one type-7 row per saved BLE device, but only when the saved BLE data belongs to the
     * logged-in account. Connected devices get a name read and a version check 500 ms later; the
     * rest are collected for a scan. It always schedules hiding the spinner and returns the shared
     * list.
     */
    private List<TuYaDeviceBean> getBleDevice() {
        if (!TextUtils.isEmpty(AppConfig.sBleUserBean.getAccount())) {
            if (AppConfig.sBleUserBean.getAccount().equals(AppConfig.account)) {
                ArrayList<BleUserBean.BleBean> bleBeans = AppConfig.sBleUserBean.getBleBeans();
                if (null != bleBeans && bleBeans.size() > 0) {
                    ArrayList<String> macList = new ArrayList<>();
                    int size = bleBeans.size();
                    for (int i = 0; i < size; i++) {
                        TuYaDeviceBean bean = new TuYaDeviceBean();
                        String mac = bleBeans.get(i).getMac();
                        String name = bleBeans.get(i).getName();
                        // The stored default name is swapped for a localized string only while the
                        // fragment is attached, because getString needs a context.
                        if (name.equals("Smart Dot")) {
                            if (isAdded()) {
                                name = getString(R.string.bl_funnycat);
                            }
                        }
                        bean.setName(name);
                        boolean isConnected = BleManager.getInstance().isConnected(mac);
                        if (isConnected) {
                            readDeviceName(mac);
                            Message message = Message.obtain();
                            message.obj = mac;
                            message.what = GET_SMART_DOT_VER;
                            mHandler.sendMessageDelayed(message, 500);
                        } else {
                            macList.add(mac);
                        }
                        bean.setMac(mac);
                        bean.setCC2541Ble(true);
                        bean.setOnline(isConnected);
                        bean.setDeviceType(7);
                        mTuyaDeviceBeanList.add(bean);
                    }
                    if (macList.size() > 0) {
                        try {
                            // On the first load without permission the user is asked; on later
                            // loads scanOfCC2541 runs, and it returns quietly when permission is
                            // missing.
                            if (isFirst) {
                                if (checkBlePermission()) {
                                    scanOfCC2541(macList);
                                } else {
                                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, BLE_PERMISSION_TIP, BLE_PERMISSION).setRationale(getString(R.string.need_ble_permissions)).setNegativeButtonText(R.string.cancel).setPositiveButtonText(R.string.setting).setTheme(R.style.MyDialogStyle).build());
                                }
                            } else {
                                scanOfCC2541(macList);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        Log.e("initDataList", "55555");
        mHandler.sendEmptyMessageDelayed(REFRESH_DIS, 0);
        return mTuyaDeviceBeanList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubEventBus(EventBusMessage message) {
        switch (message.getCode()) {
            case 10003:
                if (null != mRemindFirmwareDialog) {
                    mRemindFirmwareDialog.dismiss();
                }
                clearRedDot();
                break;
            case 10005:
                refreshDevList();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the name characteristic of each connected saved BLE device; it does nothing for
     * another account or an empty list.
     */
    private void refreshDevList() {
        if (!TextUtils.isEmpty(AppConfig.sBleUserBean.getAccount())) {
            if (AppConfig.sBleUserBean.getAccount().equals(AppConfig.account)) {
                ArrayList<BleUserBean.BleBean> bleBeans = AppConfig.sBleUserBean.getBleBeans();
                if (null == bleBeans || bleBeans.size() == 0) {
                    return;
                }
                int size = bleBeans.size();
                for (int i = 0; i < size; i++) {
                    String mac = bleBeans.get(i).getMac();
                    if (BleManager.getInstance().isConnected(mac)) {
                        readDeviceName(mac);
                    }
                }
            }
        }
    }

    /**
     * Sends the phone's local time to mTuyaDevice on dp 101 as twelve hex digits: year since 2000,
     * month (MONTH is zero-based, hence +1), day, hour, minute, second. For example 14:05:09 gives
     * the time part 0e0509.
     */
    private void setTime() {
        Calendar calendar = Calendar.getInstance();
        byte year = (byte) (calendar.get(Calendar.YEAR) - 2000);
        byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
        byte day = (byte) (calendar.get(Calendar.DATE));
        byte hour = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        byte minute = (byte) (calendar.get(Calendar.MINUTE));
        byte second = (byte) (calendar.get(Calendar.SECOND));
        String time = StaticUtils.stringFormat("%02x%02x%02x%02x%02x%02x", year, month, day, hour, minute, second);
        StaticUtils.controlDp(mTuyaDevice, "101", time);
    }

    /**
     * Reads the name characteristic and stores the UTF-8 text as the name of each saved entry
     * whose MAC contains this one, persisting the user bean after each match.
     */
    private void readDeviceName(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        BleUtil.getInstance().read(AppConfig.sBleDeviceMap.get(mac), "0000fff6-0000-1000-8000-00805f9b34fb", new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {
                String name = null;
                try {
                    name = new String(data, "UTF-8");
                    int size = AppConfig.sBleUserBean.getBleBeans().size();
                    for (int i = 0; i < size; i++) {
                        if (AppConfig.sBleUserBean.getBleBeans().get(i).getMac().contains(mac)) {
                            AppConfig.sBleUserBean.getBleBeans().get(i).setName(name);
                            Preferences.putObject(getActivity(), AppConfig.account, AppConfig.sBleUserBean);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReadFailure(BleException exception) {
                Log.d("readDeviceName:", exception.toString());
            }
        });
    }

    /**
     * Scans with BleUtil and connects to each found device whose MAC is in macList; without BLE
     * permission it returns at once.
     */
    private void scanOfCC2541(ArrayList<String> macList) {
        if (!checkBlePermission()) {
            return;
        }
        BleUtil.getInstance().scan(new BleScanListener() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (macList.contains(bleDevice.getMac())) {
                    connect(bleDevice);
                }
            }

            @Override
            public void onScanFinished(List scanResultList) {
            }
        });
    }

    private void connect(BleDevice bleDevice) {
        BleUtil.getInstance().connect(bleDevice, new BleDeviceListener() {
            // lastPos, procmd and dataLength are fields of this listener, so each connection
            // reassembles its own packets.
            private int lastPos;
            private byte[] procmd; // 拼接后的完整数据包
            private int dataLength; // 当前包的数据长度

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                // After connecting, the device's name is read, its clock is written and the list
                // reloads.
                readDeviceName(device.getMac());
                setTimeOfCC2541(device);
                refreshDataList();
            }

            @Override
            public void onNotifySuccess() {
                // The device becomes reachable through sBleDeviceMap only once notifications are
                // on; the version check is queued 500 ms later.
                AppConfig.sBleDeviceMap.put(bleDevice.getMac(), bleDevice);
                Message message = Message.obtain();
                message.obj = bleDevice.getMac();
                message.what = GET_SMART_DOT_VER;
                mHandler.sendMessageDelayed(message, 500);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            }

            @Override
            public void onNotify(byte[] data) {
                try {
                    ILogger.d("storm:\trepce： " + HexUtil.formatHexString(data, true));
                    // A packet starts only when none is in progress and the chunk begins with
                    // 0x0f. Command byte 0x04 expects 66 bytes in total; any other command counts
                    // as complete within this chunk. A headerless chunk with no packet in progress
                    // is dropped.
                    if (lastPos == 0 && data[0] == (byte) 0x0f) {  //包头
                        if (data[2] == 0x04) { //命令0x04的数据共66字节
                            dataLength = 66;
                        } else {
                            dataLength = data.length;
                        }
                        procmd = new byte[dataLength];
                        System.arraycopy(data, 0, procmd, 0, data.length);
                    } else if (lastPos != 0) { //后续分包，拼接到procmd
                        // Continuation chunks are copied at lastPos; e.g. a 0x04 packet arriving
                        // as 20+20+20+6 bytes completes when lastPos reaches 66.
                        System.arraycopy(data, 0, procmd, lastPos, data.length);
                    } else {
                        return;
                    }
                    lastPos += data.length;
                    // When complete, the counters reset for the next packet and procmd is
                    // dispatched by command byte: 0x04 posts the whole packet as 10001, 0x11 posts
                    // the MAC as 10004, and 0xff posts the inner payload as 10002.
                    if (dataLength != 0 && dataLength == lastPos) {
                        lastPos = 0;
                        dataLength = 0;
                        ILogger.d("da:" + Arrays.toString(procmd));
                        switch (procmd[2]) {
                            case 0x04:
                                EventBusUtils.post(new EventBusMessage<>(10001, procmd));
                                break;
                            case 0x11:
                                EventBusUtils.post(new EventBusMessage<>(10004, bleDevice.getMac()));
                                break;
                            case (byte) 0xff:
                                // The payload drops the first 4 and last 3 bytes: a 14-byte packet
                                // gives a 7-byte sr copied from indices 4 to 10.
                                byte[] sr = new byte[procmd.length - 7];
                                System.arraycopy(procmd, 4, sr, 0, procmd.length - 7);
                                EventBusUtils.post(new EventBusMessage<>(10002, sr));
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNotifyFailure(BleException exception) {
            }

            @Override
            public void onNotifyDecode(byte cmd, byte[] data) {
            }
        });
    }

    /**
     * The receiver is registered on the host activity; from API 33 the not-exported flag keeps
     * other apps' broadcasts out while system broadcasts still arrive.
     */
    private void registerBluetoothReceiver() {
        if (null == mReceive) {
            mReceive = new BluetoothStateBroadcastReceive();
        }
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙开关的广播
        intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//蓝牙连接设备成功
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//蓝牙断开设备连接
        intent.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");//蓝牙已经关闭
        intent.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");//蓝牙已经打开
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(mReceive, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceive, intent);
        }
    }

    private void unregisterBluetoothReceiver() {
        if (null != mReceive) {
            getActivity().unregisterReceiver(mReceive);
            mReceive = null;
        }
    }

    /**
     * Reads the version characteristic and derives the running version from bytes 11 and 12 of the
     * reply (hex characters 22 to 25). It asks BleUtil.questVersion for the latest version and
     * queues FIRMWARE_UPDATE_DIALOG 1 s later when the latest is higher.
     */
    private void getSmartDotVersion(BleDevice bleDevice) {
        if (null == bleDevice) {
            return;
        }
        BleUtil.getInstance().read(bleDevice, "0000fff1-0000-1000-8000-00805f9b34fb", new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {
                String value = HexUtil.formatHexString(data);
                // For example, bytes 01 and 05 give (1*100 + 5) / 100 = 1.05.
                float mCurrentVersion = Float.valueOf(StaticUtils.parseInt(TextUtils.substring(value, 22, 24), 16) * 100 + StaticUtils.parseInt(TextUtils.substring(value, 24, 26), 16)) / 100;
                BleUtil.getInstance().questVersion(value, new VersionListener() {
                    @Override
                    public void success(VersionBean versionBean) {
                        String newVersion = versionBean.getVersion();
                        if (Float.parseFloat(newVersion) > mCurrentVersion) {
                            String url = versionBean.getDownload_url();
                            int size = AppConfig.sBleUserBean.getBleBeans().size();
                            for (int i = 0; i < size; i++) {
                                if (AppConfig.sBleUserBean.getBleBeans().get(i).getMac().equals(bleDevice.getMac())) {
                                    // Queued only when no firmware dialog is showing, the session
                                    // flag allows one and this MAC has not been prompted yet; the
                                    // handler re-checks the connection and URL before showing.
                                    if (!mRemindFirmwareDialog.isShowing() && BaseConfig.isNeedShowFirmwareUpdateDialog && !BaseConfig.sNeedUpdateDevList.contains(bleDevice.getMac())) {
                                        Message message = Message.obtain();
                                        message.what = FIRMWARE_UPDATE_DIALOG;
                                        message.obj = new FirmwareUpdateBean(bleDevice.getMac(), url, AppConfig.sBleUserBean.getBleBeans().get(i).getName());
                                        mHandler.sendMessageDelayed(message, 1000);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }

            @Override
            public void onReadFailure(BleException exception) {

            }
        });
    }

    /**
     * Writes a 14-byte time frame: fixed bytes 0x0f, 0x0a, 0x01, 0x00, then second, minute, hour,
     * day, month, the year as low byte then high byte, a checksum slot and two 0xff bytes.
     */
    private void setTimeOfCC2541(BleDevice bleDevice) {
        if (null == bleDevice) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        byte second = (byte) (calendar.get(Calendar.SECOND));
        byte minute = (byte) (calendar.get(Calendar.MINUTE));
        byte hour = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        byte day = (byte) (calendar.get(Calendar.DATE));
        int month = (calendar.get(Calendar.MONTH) + 1);
        byte year1 = (byte) (calendar.get(Calendar.YEAR) % 256);
        byte year2 = (byte) (calendar.get(Calendar.YEAR) / 256);
        byte[] bytes = new byte[]{0x0f, 0x0a, 0x01, 0x00, second, minute, hour, day, (byte) month, year1, year2, 0x00, (byte) 0xff, (byte) 0xff};
        // Checksum is 1 plus bytes 2 to 9, keeping the low 8 bits. Java bytes are signed, but the
        // low byte of the sum matches the unsigned sum. E.g. 1 + 1 + 0 + 30 + 20 + 10 + 15 + 6 =
        // 83, before the year's low byte is added.
        int waiqinchecknum = 1;
        //根据发送的数据段进行加校验码 BYTE[2]~BYTE[9]
        for (int i = 2; i < 10; i++) {
            waiqinchecknum += bytes[i];
        }
        //校验码赋值给BYTE[11]
        bytes[11] = (byte) (waiqinchecknum & 0xFF);
        // The write result is not acted on; both callbacks are empty.
        BleUtil.getInstance().write(bleDevice, bytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
            }
        });
    }

    /**
     * Removes a device shared with this user; the list reloads on success, and the load dialog
     * closes in both outcomes.
     */
    private void deleteShareDev(String id) {
        ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Tip.closeLoadDialog();
            }

            @Override
            public void onSuccess() {
                Tip.closeLoadDialog();
                refreshDataList();
            }
        });
    }

    /**
     * Runs one 3000 ms scan for devices that are not yet bound and offers each through
     * showBleDialog; for other flavors it does nothing.
     */
    private void scanOfTuyaBleBev() {
        if (FlavorUtils.isLantelio() || FlavorUtils.isPePe() || FlavorUtils.isPettadore() || FlavorUtils.isHagen()) {
            ThingHomeSdk.getBleOperator().startLeScan(3000, ScanType.SINGLE, new ThingBleScanResponse() {
                @Override
                public void onResult(ScanDeviceBean scanDeviceBean) {
                    if (scanDeviceBean != null) {
                        if (!scanDeviceBean.getIsbind()) {
                            String pid = scanDeviceBean.getProductId();
                            int category = DeviceUtil.getTuyaDeviceType(pid);
                            String defaultName = DeviceUtil.getTuyaDeviceDefaultName(category);
                            showBleDialog(scanDeviceBean, pid, category, defaultName, 1);
                        }
                    }
                }

                @Override
                public void onScanStart() {
                }

                @Override
                public void onScanStop(String cause) {
                }
            });
        }
    }

    private void showBleDialog(ScanDeviceBean scanDeviceBean, String pid, int category, String defaultName, int mode) {
        // Offers to add a discovered device only if its product id has an icon mapping and the
        // user has not cancelled that product this session. Only one dialog is shown at a time; it
        // spans the screen width and back or outside taps do not close it.
        if (BaseConfig.sPid2IconMap.containsKey(pid) && !AppConfig.sBleCancelDialogList.contains(pid)) {
            if (null == mFindTuyaBleDialog || !mFindTuyaBleDialog.isShowing()) {
                mFindTuyaBleDialog = new FindTuyaBleDialog(getActivity(), DeviceUtil.getTuyaDeviceDefaultImage(pid), defaultName, mode);
                mFindTuyaBleDialog.setOnDeleteOnclickListener(new FindTuyaBleDialog.onDeleteOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        AppConfig.sBleCancelDialogList.add(pid);
                        mFindTuyaBleDialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent();
                        // config_type_single opens the BLE add flow with the category.
                        // config_type_wifi sets BaseConfig.DEVICE_TYPE, fetches the add-network
                        // steps and passes uuid, product id, address and device type to the
                        // multi-mode flow.
                        if (scanDeviceBean.getConfigType().equals("config_type_single")) {
                            intent.putExtra("category", category);
                            intent.setClass(getActivity(), AddBleTuYaDevicesActivity.class);
                        } else if (scanDeviceBean.getConfigType().equals("config_type_wifi")) {
                            ServiceUtils.getAddNetStep(pid);
                            BaseConfig.DEVICE_TYPE = category;
                            intent.setClass(getActivity(), MultiBleModeAddDevicesActivity.class);
                            intent.putExtra("uuid", scanDeviceBean.getUuid());
                            intent.putExtra("productId", scanDeviceBean.getProductId());
                            intent.putExtra("address", scanDeviceBean.getAddress());
                            intent.putExtra("deviceType", scanDeviceBean.getDeviceType());
                        }
                        startActivity(intent);
                        mFindTuyaBleDialog.dismiss();
                    }
                });
                mFindTuyaBleDialog.show();
                mFindTuyaBleDialog.setCancelable(false);
                mFindTuyaBleDialog.setCanceledOnTouchOutside(false);
                Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams attributes = mFindTuyaBleDialog.getWindow().getAttributes();
                attributes.width = defaultDisplay.getWidth();
                mFindTuyaBleDialog.getWindow().setAttributes(attributes);
            }
        }
    }

    /**
     * Single forced-firmware dialog, created on first use and reused afterwards.
     */
    private SimpleDialog forceDialog;

    /**
     * Does nothing if the dialog is already showing; the listener is set again on each show, so
     * confirm opens UpdateDeviceActivity for the device passed in this call.
     */
    private void forceFirmwareDialog(String devId, String productId, String name) {
        if (null == forceDialog) {
            forceDialog = new SimpleDialog(getActivity(), getString(R.string.Update_Available), getString(R.string.upate_firm_hint), "", getString(R.string.Update_app));
        }
        forceDialog.setCancelable(false);
        if (forceDialog.isShowing()) {
            return;
        }
        forceDialog.show();
        StaticUtils.setDialogWindowAttr(forceDialog);
        forceDialog.setSimpleOnclickListener(new SimpleDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
                forceDialog.cancel();
            }

            @Override
            public void onConfirm() {
                forceDialog.cancel();
                Intent intent = new Intent();
                intent.putExtra("devId", devId);
                intent.putExtra("devType", DeviceUtil.getTuyaDeviceType(productId));
                intent.putExtra("devName", name);
                boolean isBleDev = StaticUtils.isBluetooth(devId);
                intent.putExtra("isBleDev", isBleDev);
                intent.putExtra("productId", productId);
                Log.e("remindFirmwareDialog", "   " + StaticUtils.isBluetooth(devId));
                intent.setClass(getActivity(), UpdateDeviceActivity.class);
                startActivityForResult(intent, 11);
                BaseConfig.isNeedShowFirmwareUpdateDialog = true;
                forceDialog.cancel();
            }
        });
    }

    /**
     * 获取对应设备是否已开启新固件自动升级
     *
     * @param devId
     */
    public void getAutoUpgradeStatus(String devId) {
        // Switch state 0 means auto-upgrade is off, so it is switched to 1; any other state, and
        // both error paths, only log.
        IThingOTAService iThingOTAService = ThingHomeSdk.newOTAServiceInstance(devId);
        iThingOTAService.getAutoUpgradeSwitchState(new IThingDataCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Log.e("getDevVer----2222", "     onSuccess： " + integer);
                if (integer == 0) {//0 表示未开启自动升级，此时开启
                    iThingOTAService.changeAutoUpgradeSwitchState(1, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            Log.e("getDevVer----3333", "   code:" + code + "     onError： " + error);
                        }

                        @Override
                        public void onSuccess() {
                            Log.e("getDevVer----3333", "     onSuccess： ");
                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.e("getDevVer----2222", "   errorCode:" + errorCode + "     onError： " + errorMessage);
            }
        });
    }
}
