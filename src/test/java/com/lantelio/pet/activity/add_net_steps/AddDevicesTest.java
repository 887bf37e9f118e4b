/*
 * Robolectric tests drive the add-device flows from screen to screen: the home's add button and
 * its list of device kinds, the BLE scans, the fast-flash (EasyLink) and hotspot steps, camera QR
 * pairing, and the unbinding request. Each test seeds devices with StandInCloud.addInRange and
 * sets phone state through shadows (location, network, Wi-Fi, Bluetooth, permissions). It then
 * builds each screen from the Intent the previous screen started, read from the application's
 * queue of started activities. Main-looper time is advanced so delayed posts and timeouts fire.
 * Results are checked in the SDK's data instance and in toasts, dialogs and the next started
 * screen.
 */
package com.lantelio.pet.activity.add_net_steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.lantelio.base.bean.WifiInfoBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.SignedIn;
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.activity.QRcodeAddTypeActivity;
import com.lantelio.pet.activity.PnAddDeviceListActivity;
import com.lantelio.pet.activity.UnbundlingRequestActivity;
import com.lantelio.pet.dialog.FindTuyaBleDialog;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.WebDataUtils;
import com.lantelio.pet.activity.ble.AddBleTuYaDevicesActivity;
import com.lantelio.pet.activity.ble.funny.AddBleDevicesActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.List;

/**
 * The search screens pairing what the stand-in cloud has in range.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDevicesTest {

    /**
     * JUnit applies this rule around every test. The helpers and tests call SignedIn.homeList to
     * reach the home screen's list.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Moves the main looper's clock forward by whole seconds and runs every task due by then, so
     * postDelayed steps, scans and search timeouts complete without real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Removes and returns the oldest Intent started from the application context that has not been
     * read yet, or null if none is queued. Each call consumes one Intent, so tests call it just to
     * discard screens they don't check.
     */
    private static Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The device's uuid is derived from its id, so nearby("feeder") has uuid "uuid-feeder", which
     * the BLE tests compare against. Product pid03 is the default; tests override productId to
     * pick a kind.
     */
    private static DeviceBean nearby(String devId) {
        DeviceBean bean = new DeviceBean();
        bean.devId = devId;
        bean.uuid = "uuid-" + devId;
        bean.name = "name " + devId;
        bean.productId = "pid03";
        return bean;
    }

    /**
     * Credentials travel under the "wifiinfobean" extra, the same key the tests read back from
     * Intents started by credential screens. The SSID "home" matches what homeWifi reports and
     * what the tests type.
     */
    private static Intent search(Class<? extends Activity> screen) {
        WifiInfoBean wifi = new WifiInfoBean();
        wifi.setSsid("home");
        wifi.setPsd("secret123");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("wifiinfobean", wifi);
    }

    /** The home's "+" with location and Bluetooth on and permitted: the add list, laid out. */
    private static RecyclerView addList() {
        // Both Bluetooth and location are switched on first.
        // addingAsksToTurnOnLocationAndBluetoothFirst shows that with location off, the same click
        // opens location settings instead of this list.
        bluetoothOn();
        location(true);
        SignedIn.homeList().getRootView().findViewById(R.id.add_device_iv).performClick();
        Intent intent = nextScreen();
        assertEquals(PnAddDeviceListActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume. idle(1) then runs whatever
        // the screen posted before the list is laid out.
        Activity screen = Robolectric.buildActivity(PnAddDeviceListActivity.class, intent).setup().get();
        idle(1);
        // A RecyclerView creates its row views only during measure and layout. Without this,
        // getChildCount would be 0 and tap would find nothing.
        return laidOut(screen.findViewById(R.id.recycleview));
    }

    /**
     * Clicks the first attached row whose name_tv text equals name exactly. Only rows created by
     * layout are searched, so a row past the 8000-pixel height could not be found.
     */
    private static void tap(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name_tv)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Fails the test with the missing name instead of letting a later assertion fail less
        // clearly.
        throw new AssertionError(name + " not in the add list");
    }

    @Test
    public void addListRoutesBleCategoriesToTheirScanAndWifiOnesToTheGuide() {
        RecyclerView list = addList();
        tap(list, "Double-Meal Feeder");
        Intent ble = nextScreen();
        assertEquals(AddBleTuYaDevicesActivity.class.getName(), ble.getComponent().getClassName());
        // The kind reaches the BLE scan as an int extra. Because the default passed here is 0, a
        // missing extra fails the assertion instead of matching 17.
        assertEquals(17, ble.getIntExtra("category", 0));

        list = addList();
        // On mobile data, tapping a Wi-Fi kind only shows the connect-to-Wi-Fi toast and starts no
        // screen. Switching back to Wi-Fi lets the same tap proceed.
        network(ConnectivityManager.TYPE_MOBILE);
        tap(list, "Fountain");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.phoneConnetToWiFi), ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_WIFI);
        tap(list, "Fountain");
        idle(1);
        // The two Wi-Fi kinds open different first steps: Fountain gets the Pn variant, Home
        // Camera the plain one.
        assertEquals(PnAddDevices1StepActivity.class.getName(), nextScreen().getComponent().getClassName());
        tap(list, "Home Camera");
        idle(1);
        assertEquals(AddDevices1StepActivity.class.getName(), nextScreen().getComponent().getClassName());

        // The categories that the list leaves out still map their products after a reload.
        WebDataUtils.getLocalBaseAppInfo(false);
        assertEquals(14, DeviceUtil.getTuyaDeviceType("pid14"));
    }

    /** The phone's location services. */
    private static void location(boolean on) {
        // Only the GPS provider is toggled. The tests treat that alone as location being on or
        // off.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The phone's network: Wi-Fi or mobile data. */
    private static void network(int type) {
        // Sets a connected, available network of the given type (TYPE_WIFI or TYPE_MOBILE, subtype
        // 0) as the active one. Screens that require Wi-Fi read this.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    /** The phone on the "home" Wi-Fi, with location on and permitted. */
    private static void homeWifi() {
        location(true);
        // Fine and coarse location are granted together with location services, so the screens can
        // read the SSID set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("home");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** Lays out a screen's list of device kinds. */
    private static RecyclerView laidOut(RecyclerView list) {
        // The exact 480×8000 size makes the list lay out every row at once, so tap can reach rows
        // far down the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /** Taps the screen's "next" and returns the screen that it starts. */
    private static Intent next(Activity step) {
        // The first idle lets the screen finish what it posted during setup. The second lets the
        // click's delayed navigation run before the queue is read. The result is null if the click
        // started nothing.
        idle(1);
        step.findViewById(R.id.next_one).performClick();
        idle(1);
        return nextScreen();
    }

    @Test
    public void grantingBlePermissionsOpensTheManualListWhoseStepsPairByFastFlash() {
        StandInCloud.addInRange(nearby("fountain"));
        location(true);
        SignedIn.homeList();
        AddBleTuYaDevicesActivity ble = Robolectric.buildActivity(AddBleTuYaDevicesActivity.class,
                new Intent().putExtra("category", 17)).setup().get();
        // The BLE scan asks for permissions while being set up. The test grants exactly what it
        // asked for.
        String[] asked = shadowOf(ble).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // new int[n] holds only zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is reported as granted.
        ble.onRequestPermissionsResult(shadowOf(ble).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        // Granting opens the manual list first. The next queued Intent, a further permission
        // request, is discarded.
        Intent manual = nextScreen();
        assertEquals(ManualAddDeviceListActivity.class.getName(), manual.getComponent().getClassName());
        nextScreen(); // the permission request below it

        Activity list = Robolectric.buildActivity(ManualAddDeviceListActivity.class, manual).setup().get();
        // Wi-Fi must be active before tapping Fountain, or the list only toasts.
        network(ConnectivityManager.TYPE_WIFI);
        tap(laidOut(list.findViewById(R.id.recycleview)), "Fountain");
        idle(1);
        Intent step = nextScreen();
        assertEquals(AddDevices1StepActivity.class.getName(), step.getComponent().getClassName());
        // Each step's "next" hands its Intent to the following step: step 1 to 2 to 3, then the
        // fast-flash credentials screen.
        step = next(Robolectric.buildActivity(AddDevices1StepActivity.class, step).setup().get());
        step = next(Robolectric.buildActivity(AddDevices2StepActivity.class, step).setup().get());
        step = next(Robolectric.buildActivity(AddDevices3StepActivity.class, step).setup().get());
        assertEquals(EasyLinkAddDevices4StepActivity.class.getName(), step.getComponent().getClassName());

        Activity credentials = Robolectric.buildActivity(EasyLinkAddDevices4StepActivity.class, step).setup().get();
        // The first "next" on the credentials screen requests location permission, with fine
        // location first, instead of moving on.
        next(credentials);
        String[] location = shadowOf(credentials).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, location[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // With permission granted but the Wi-Fi name field not yet filled, "next" starts nothing
        // and shows the connect-to-Wi-Fi toast. Filling in name and password below lets it
        // proceed.
        assertNull(next(credentials));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.phoneConnetToWiFi), ShadowToast.getTextOfLatestToast());
        ((TextView) credentials.findViewById(R.id.wlan_tv)).setText("home");
        ((EditText) credentials.findViewById(R.id.password_edit)).setText("secret123");
        Intent search = next(credentials);
        // The password is saved in Preferences under the SSID as its key, here "home".
        assertEquals("secret123", Preferences.getParam(RuntimeEnvironment.getApplication(), "home", ""));
        Robolectric.buildActivity(EasyLinkSearchDeviceActivity.class, search).setup();
        // Five seconds is long enough for the search to pair the fountain in range and return to
        // the home.
        idle(5);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertNotNull(ThingHomeSdk.getDataInstance().getDeviceBean("fountain"));
    }

    @Test
    public void resetGuidesLeadToTheFastFlashAndHotspotCredentials() {
        network(ConnectivityManager.TYPE_WIFI);
        tap(addList(), "Fountain");
        idle(1);
        Activity first = Robolectric.buildActivity(PnAddDevices1StepActivity.class, nextScreen()).setup().get();
        idle(1);
        TextView msg = first.findViewById(R.id.msg_tv);
        Spanned text = (Spanned) msg.getText();
        // The step message must start with the plug-in instruction. The last clickable span in it
        // is the reset link tapped next.
        assertTrue(text.toString(), text.toString().startsWith("Plug the device in and switch it on"));
        ClickableSpan[] reset = text.getSpans(0, text.length(), ClickableSpan.class);
        reset[reset.length - 1].onClick(msg);
        Activity guide = Robolectric.buildActivity(PnHowtoRepeatActivity.class, nextScreen()).setup().get();
        assertEquals("Hold the reset button for 5 seconds until the indicator blinks quickly.",
                ((TextView) guide.findViewById(R.id.guide_tv)).getText().toString());
        guide.findViewById(R.id.next_one).performClick();
        // The guide's "next" shows a dialog; choosing fast_lash_ll in it opens the fast-flash
        // credentials screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.fast_lash_ll).performClick();
        assertEquals(EasyLinkAddDevices4StepActivity.class.getName(), nextScreen().getComponent().getClassName());

        // Step 3, built with no Intent, offers the hotspot route through ap_mode_tv. The hotspot
        // guide's "next" leads to the hotspot credentials screen.
        Robolectric.buildActivity(AddDevices3StepActivity.class).setup().get().findViewById(R.id.ap_mode_tv).performClick();
        Intent hotspot = next(Robolectric.buildActivity(HowtoRepeatActivity.class, nextScreen()).setup().get());
        assertEquals(APAddDevice4StepActivity.class.getName(), hotspot.getComponent().getClassName());
    }

    @Test
    public void hotspotPairingTakesTheCredentialsJoinsTheDeviceWifiThenPairsTheApDevice() {
        DeviceBean ap = nearby("ap");
        // Only this device is in AP mode. The "flash" device also in range must stay unpaired, as
        // the end of the test checks.
        ap.apMode = true;
        StandInCloud.addInRange(ap);
        StandInCloud.addInRange(nearby("flash"));
        homeWifi();
        // isQRcode=false selects the plain hotspot route, not the QR-code one.
        Activity credentials = Robolectric.buildActivity(APAddDevice4StepActivity.class,
                new Intent().putExtra("isQRcode", false)).setup().get();
        ((EditText) credentials.findViewById(R.id.password_edit)).setText("secret123");
        ActivityController<ChanceDeviceWlanActivity> hotspot = Robolectric.buildActivity(ChanceDeviceWlanActivity.class,
                next(credentials)).setup();
        hotspot.get().findViewById(R.id.next_one).performClick();
        // "next" sends the user to the system Wi-Fi settings to join the device's hotspot.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextScreen().getAction());
        // Pausing and resuming stands for coming back from settings. On resume the screen starts
        // the search with apMode set and the password passed through.
        hotspot.pause().resume();
        Intent search = nextScreen();
        assertTrue(search.getBooleanExtra("apMode", false));
        assertEquals("secret123", search.<WifiInfoBean>getParcelableExtra("wifiinfobean").getPsd());

        Robolectric.buildActivity(EasyLinkSearchDeviceActivity.class, search).setup();
        idle(5);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertNotNull(ThingHomeSdk.getDataInstance().getDeviceBean("ap"));
        // the pairing was bound to the device's network through the SDK's network binder
        assertTrue(ShadowLog.getLogsForTag("_ThingNetwork_bind_").stream()
                .anyMatch(log -> log.msg.startsWith("start find network by handle")));
        // The non-AP device in range is not picked up by a hotspot search.
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("flash"));
    }

    @Test
    public void fastFlashAndQrSearchesWithNothingInRangeFailAfterTheTimeout() {
        // Both search screens are run with no device in range. Idling one second past TIME_OUT
        // must leave the bound_error text followed by ": no device found".
        for (Class<? extends Activity> screen : List.of(EasyLinkSearchDeviceActivity.class, QRCodeSearchDeviceActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen, search(screen)).setup().get();
            idle(EasyLinkSearchDeviceActivity.TIME_OUT + 1);
            assertEquals(activity.getString(R.string.bound_error) + ": no device found",
                    ((TextView) activity.findViewById(R.id.state_tv)).getText().toString());
        }
    }

    @Test
    public void cameraChosenByHotspotPairsThroughTheHotspot() {
        DeviceBean camera = nearby("camera");
        camera.camera = true;
        StandInCloud.addInRange(camera);
        homeWifi();
        // The add-type chooser's hotspot option (ap_mode_ll) opens the same hotspot credentials
        // screen used for other devices.
        Activity type = Robolectric.buildActivity(QRcodeAddTypeActivity.class).setup().get();
        type.findViewById(R.id.ap_mode_ll).performClick();
        Activity credentials = Robolectric.buildActivity(APAddDevice4StepActivity.class, nextScreen()).setup().get();
        ((EditText) credentials.findViewById(R.id.password_edit)).setText("secret123");
        ActivityController<ChanceDeviceWlanActivity> hotspot = Robolectric.buildActivity(ChanceDeviceWlanActivity.class,
                next(credentials)).setup();
        hotspot.get().findViewById(R.id.next_one).performClick();
        // Discards the Wi-Fi settings Intent so the next read is the search started on resume.
        nextScreen();
        hotspot.pause().resume();
        Robolectric.buildActivity(EasyLinkSearchDeviceActivity.class, nextScreen()).setup();
        idle(5);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(ThingHomeSdk.getDataInstance().getDeviceBean("camera").camera);
    }

    @Test
    public void cameraGuideLeadsToTheQrCodeThatTheCameraReadsToJoinTheHome() {
        DeviceBean camera = nearby("camera");
        // pid09 is the product the "Home Camera" row leads to in this flow.
        camera.productId = "pid09";
        camera.camera = true;
        StandInCloud.addInRange(camera);
        homeWifi();
        tap(addList(), "Home Camera");
        idle(1);
        Intent step = nextScreen();
        step = next(Robolectric.buildActivity(AddDevices1StepActivity.class, step).setup().get());
        // Camera step 2 leads to the add-type chooser, where qr_mode_ll picks the QR-code route.
        step = next(Robolectric.buildActivity(IpcAddDevice2StepActivity.class, step).setup().get());
        Activity type = Robolectric.buildActivity(QRcodeAddTypeActivity.class, step).setup().get();
        type.findViewById(R.id.qr_mode_ll).performClick();
        Activity credentials = Robolectric.buildActivity(APAddDevice4StepActivity.class, nextScreen()).setup().get();
        ((EditText) credentials.findViewById(R.id.password_edit)).setText("secret123");
        step = next(credentials);
        step = next(Robolectric.buildActivity(QRcodeAddActivity.class, step).setup().get());
        Activity qr = Robolectric.buildActivity(IpcQRcodeActivity.class, step).setup().get();
        idle(1);
        // One second after setup the QR image must be drawn, so the camera has a code to read.
        assertNotNull(((ImageView) qr.findViewById(R.id.qr_img)).getDrawable());
        Intent search = next(qr);
        // The password typed on the credentials screen is still carried in the search Intent after
        // the QR screens.
        assertEquals("secret123", search.<WifiInfoBean>getParcelableExtra("wifiinfobean").getPsd());

        Robolectric.buildActivity(QRCodeSearchDeviceActivity.class, search).setup();
        idle(5);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(ThingHomeSdk.getDataInstance().getDeviceBean("camera").camera);
    }

    @Test
    public void nearbyBleAndWifiDeviceIsOfferedByTheHomeAndPaired() {
        DeviceBean feeder = nearby("feeder");
        feeder.productId = "pid14";
        feeder.bluetooth = true;
        StandInCloud.addInRange(feeder);
        bluetoothOn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Eight seconds lets the home detect the nearby BLE device and offer it in a dialog.
        idle(8);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof FindTuyaBleDialog);
        sheet.findViewById(R.id.queren_tv).performClick();
        Intent credentials;
        // The home may have queued other screens first, and Intents without a component are
        // skipped. If the expected screen is never started, nextScreen returns null and the test
        // fails inside the loop.
        do {
            credentials = nextScreen();
        } while (credentials.getComponent() == null
                || !MultiBleModeAddDevicesActivity.class.getName().equals(credentials.getComponent().getClassName()));
        assertEquals("uuid-feeder", credentials.getStringExtra("uuid"));

        // The search Intent carries both the credentials and every extra the previous screen set,
        // including uuid.
        Robolectric.buildActivity(MultiBleModeSearchDeviceActivity.class, search(MultiBleModeSearchDeviceActivity.class)
                .putExtras(credentials.getExtras())).setup();
        idle(2);
        // Pairing must leave the device marked online, not just present.
        assertTrue(ThingHomeSdk.getDataInstance().getDeviceBean("feeder").isOnline);
    }

    @Test
    public void deviceBoundElsewhereLeadsToTheUnbindingRequest() {
        DeviceBean taken = nearby("taken");
        // A device bound to another account sends the search to the unbinding request instead of
        // the home.
        taken.boundElsewhere = true;
        StandInCloud.addInRange(taken);
        Robolectric.buildActivity(MultiBleModeSearchDeviceActivity.class, search(MultiBleModeSearchDeviceActivity.class)
                .putExtra("uuid", "uuid-taken").putExtra("productId", "pid03")).setup();
        idle(2);
        Intent request = nextScreen();
        assertEquals(UnbundlingRequestActivity.class.getName(), request.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(UnbundlingRequestActivity.class, request).setup().get();
        assertEquals("uuid-taken", ((TextView) screen.findViewById(R.id.uuid)).getText().toString());
        ((EditText) screen.findViewById(R.id.feedback_body_edit)).setText("I bought it second hand.");
        // Submitting without an email only toasts email_none. After an email is entered, submit
        // toasts success and returns to the home.
        screen.findViewById(R.id.submit).performClick();
        assertEquals(screen.getString(R.string.email_none), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.feedback_email_edit)).setText("owner@example.com");
        screen.findViewById(R.id.submit).performClick();
        idle(1);
        assertEquals(screen.getString(R.string.msg_suc_submit_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    private static void bluetoothOn() {
        // Grants the three runtime Bluetooth permissions and enables the default adapter. Tests
        // that need Bluetooth off disable it again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The home, opened and settled, with Bluetooth on and permitted. */
    private static void homeWithBluetooth() {
        // The home is opened and given two seconds to settle. The loop then drains every Intent it
        // started, so later nextScreen calls see only what the test itself triggers. Bluetooth is
        // turned on only after that.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(2);
        while (nextScreen() != null) {
            // what the home started on its way
        }
        bluetoothOn();
    }

    private static Activity bleSearch(Class<? extends Activity> screen, int category) {
        homeWithBluetooth();
        // The category extra picks the kind to scan for: the tests use 17 with one BLE screen and
        // 7 with the other.
        return Robolectric.buildActivity(screen, new Intent().putExtra("category", category)).setup().get();
    }

    @Test
    public void bleDeviceOfTheChosenCategoryPairsAndGoesHome() {
        DeviceBean other = nearby("lamp");
        // The lamp is a BLE device of another product. It must not be paired by a scan for
        // category 17.
        other.productId = "pid01";
        other.bluetooth = true;
        StandInCloud.addInRange(other);
        DeviceBean feeder = nearby("feeder");
        feeder.productId = "pid17";
        feeder.bluetooth = true;
        feeder.wifi = false;
        StandInCloud.addInRange(feeder);
        bleSearch(AddBleTuYaDevicesActivity.class, 17);
        idle(2);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertNotNull(ThingHomeSdk.getDataInstance().getDeviceBean("feeder"));
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("lamp"));
    }

    @Test
    public void addingAsksToTurnOnLocationAndBluetoothFirst() {
        location(false);
        SignedIn.homeList().getRootView().findViewById(R.id.add_device_iv).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextScreen().getAction());

        DeviceBean feeder = nearby("feeder");
        feeder.productId = "pid17";
        feeder.bluetooth = true;
        StandInCloud.addInRange(feeder);
        bluetoothOn();
        // Permissions stay granted but the adapter is switched off. Confirming the dialog must
        // then request that Bluetooth be enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity scan = Robolectric.buildActivity(AddBleTuYaDevicesActivity.class, new Intent().putExtra("category", 17))
                .setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        Intent enable = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The adapter is enabled before the RESULT_OK result is delivered. The scan then continues
        // and pairs the feeder.
        shadowOf(scan).receiveResult(enable, Activity.RESULT_OK, null);
        idle(2);
        assertNotNull(ThingHomeSdk.getDataInstance().getDeviceBean("feeder"));
    }

    @Test
    public void bleToyPairsAndGoesHome() {
        DeviceBean toy = nearby("toy");
        toy.productId = "pid07";
        toy.bluetooth = true;
        toy.wifi = false;
        StandInCloud.addInRange(toy);
        bleSearch(AddBleDevicesActivity.class, 7);
        idle(2);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertNotNull(ThingHomeSdk.getDataInstance().getDeviceBean("toy"));
    }

    /** Opens a BLE search from the home and goes back from it once the device is being paired, or at once for none. */
    private static void leaveWhilePairing(Class<? extends Activity> screen, int category, String devId) {
        homeWithBluetooth();
        // Only create() is run, so the screen is never started or resumed.
        ActivityController<? extends Activity> search = Robolectric.buildActivity(screen,
                new Intent().putExtra("category", category)).create();
        // Main-looper tasks run one at a time until the device appears, capped at 1000 tasks. With
        // a null devId the loop never runs and the screen is left at once.
        for (int i = 0; devId != null && i < 1000 && ThingHomeSdk.getDataInstance().getDeviceBean(devId) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        search.get().findViewById(R.id.title_left_iv).performClick();
        search.destroy();
        // After destroy the screen must be unregistered from EventBus. The idle that follows lets
        // anything still pending run, so the caller can check that no pairing finished later.
        assertFalse(EventBus.getDefault().isRegistered(search.get()));
        idle(2);
    }

    @Test
    public void leavingABleSearchStopsItsScanAndPairing() {
        DeviceBean feeder = nearby("feeder");
        feeder.productId = "pid17";
        feeder.bluetooth = true;
        StandInCloud.addInRange(feeder);
        // Leaving at once must stop the scan before the feeder is paired.
        leaveWhilePairing(AddBleTuYaDevicesActivity.class, 17, null);
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("feeder"));
        leaveWhilePairing(AddBleTuYaDevicesActivity.class, 17, "feeder");
        assertNotNull(ThingHomeSdk.getDataInstance().getDeviceBean("feeder"));
        // Leaving after pairing has begun keeps the device but starts no further screen.
        assertNull(nextScreen());

        DeviceBean toy = nearby("toy");
        toy.productId = "pid07";
        toy.bluetooth = true;
        toy.wifi = false;
        StandInCloud.addInRange(toy);
        leaveWhilePairing(AddBleDevicesActivity.class, 7, null);
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("toy"));
    }

    @Test
    public void blePairingThatFailsSaysSoAtOnce() {
        DeviceBean taken = nearby("taken");
        taken.productId = "pid17";
        taken.bluetooth = true;
        // The BLE device is bound elsewhere, so pairing must fail within two seconds and show
        // bound_error in a dialog.
        taken.boundElsewhere = true;
        StandInCloud.addInRange(taken);
        bleSearch(AddBleTuYaDevicesActivity.class, 17);
        idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bound_error),
                ((TextView) dialog.findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void bleSearchWithNothingInRangeSaysNoDeviceFound() {
        bleSearch(AddBleTuYaDevicesActivity.class, 17);
        // After 101 seconds with nothing in range, the scan must show the no-device dialog.
        idle(101);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bl_no_find_device),
                ((TextView) dialog.findViewById(R.id.name_tv)).getText().toString());
    }
}
