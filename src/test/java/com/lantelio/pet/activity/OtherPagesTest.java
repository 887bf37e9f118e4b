/*
 * Opens the device page for each product id in a table, then runs two fountain flows: a cleaning
 * guide and a frequency switch. Devices are added with SignedIn.addDevice and given the data
 * points a page reads. Pages are opened from the home with SignedIn.openFromHome and checked by
 * the text on screen or by data points read back through ThingHomeSdk. A child screen started for
 * a result is built with Robolectric from the captured intent. Its result code and intent are then
 * fed back to the parent with receiveResult, because the two never share a real task stack.
 */
package com.lantelio.pet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.lantelio.pet.R;
import com.lantelio.pet.SignedIn;
import com.lantelio.pet.activity.ble.air.BleAirDeviceInfoActivity;
import com.lantelio.pet.activity.ble.funny.FunnyCatDevicesActivity;
import com.lantelio.pet.activity.feed.ipc.IPCFeedDeviceInfo50Activity;
import com.lantelio.pet.activity.feed.ipc.IPCFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.mini.BleWifiFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.mini_ipc.IPCMiniFeed56DeviceInfoActivity;
import com.lantelio.pet.activity.feed.mini_ipc.IPCMiniFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.ordinary.FeedDeviceInfoActivity;
import com.lantelio.pet.oem.hagen.activity.HagenDeviceInfoActivity;
import com.lantelio.pet.oem.hagen.activity.HagenFeedDeviceInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.ArrayList;

/**
 * The pages of the other device types, and the fountains' cleaning guides and frequency.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherPagesTest {
    /**
     * JUnit applies this rule around every test method.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void everyOtherDevicePageOpensWithItsName() {
        // Each pair is a product id and the activity class that openFromHome is told to expect
        // when the home opens that device.
        Object[][] pages = {{"pid01", UvDeviceInfoActivity.class}, {"pid02", MiniDeviceInfoActivity.class},
                {"pid04", FeedDeviceInfoActivity.class}, {"pid05", IPCFeedDeviceInfoActivity.class},
                {"pid06", AirMasterDeviceInfoActivity.class}, {"pid07", FunnyCatDevicesActivity.class},
                {"pid08", HagenDeviceInfoActivity.class},
                {"pid10", HagenFeedDeviceInfoActivity.class}, {"pid11", IPCMiniFeedDeviceInfoActivity.class},
                {"pid13", BleAirDeviceInfoActivity.class},
                {"pid14", BleWifiFeedDeviceInfoActivity.class}, {"pid15", SocDeviceInfoActivity.class},
                {"pid16", SocUvDeviceInfoActivity.class}, {"pid18", SocMiniUvDeviceInfoActivity.class},
                {"pid23", IPCFeedDeviceInfo50Activity.class}, {"pid24", IPCMiniFeed56DeviceInfoActivity.class}};
        for (Object[] page : pages) {
            // One set of data point values is given to every page type in the table, instead of a
            // separate setup per type.
            DeviceBean device = SignedIn.addDevice("Device " + page[0], (String) page[0]);
            device.dps.put("1", true);
            device.dps.put("101", true);
            device.dps.put("109", 0);
            device.dps.put("11", 0);
            device.dps.put("14", false);
            device.dps.put("15", 0);
            device.dps.put("9", "1");
            Activity opened = SignedIn.openFromHome((Class<Activity>) page[1]);
            ArrayList<View> named = new ArrayList<>();
            // With FIND_VIEWS_WITH_TEXT, matching is a case-insensitive substring test. A view
            // reading "Device pid01 info" would therefore also count toward the name.
            opened.getWindow().getDecorView().findViewsWithText(named, device.name, View.FIND_VIEWS_WITH_TEXT);
            // The product id is the failure message, so a failing entry names the product it was
            // testing.
            assertEquals(page[0].toString(), 1, named.size());
            // StandInCloud is cleared and the owner signed in again before the next entry adds its
            // own device.
            StandInCloud.clear();
            SignedIn.as("owner@example.com", "catfood12");
        }
    }

    /**
     * Advances the main looper two seconds of virtual time and runs everything due by then.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Throws NullPointerException if the device is no longer in the data instance, and returns
     * null for a data point that was never set.
     */
    private static Object dp(String devId, String dpId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get(dpId);
    }

    /** Confirms the change in the cleaning guide that the page started and hands its result back. */
    private static void confirmCleaning(Activity page, Class<? extends Activity> guidePage) {
        // The page must have started the guide for a result. The guide is built from that intent,
        // confirm and the dialog's queren_tv are tapped, and then the guide's result code and
        // intent are handed back to the page. The idle lets posted work finish before the caller
        // asserts.
        Intent guide = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity cleaning = Robolectric.buildActivity(guidePage, guide).setup().get();
        cleaning.findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        shadowOf(page).receiveResult(guide, shadowOf(cleaning).getResultCode(), shadowOf(cleaning).getResultIntent());
        idle();
    }

    @Test
    public void socketUvFountainSwitchesOffAndResetsItsFilterAfterTheGuide() {
        // dp "102" starts at 3, so reading 0 afterwards shows the cleaning reset it.
        DeviceBean fountain = SignedIn.addDevice("fountain", "pid18");
        fountain.dps.put("1", true);
        fountain.dps.put("9", "1");
        fountain.dps.put("14", false);
        fountain.dps.put("15", 0);
        fountain.dps.put("102", 3);
        Activity page = SignedIn.openFromHome(SocMiniUvDeviceInfoActivity.class);
        // After idle, tapping effluent_iv is expected to have turned dp "1" from true to false.
        page.findViewById(R.id.effluent_iv).performClick();
        idle();
        assertEquals(false, dp("fountain", "1"));

        // consumables_remaining_ll starts SocMiniUvCleanRecordingActivity for a result, and the
        // guide is confirmed through the helper.
        page.findViewById(R.id.consumables_remaining_ll).performClick();
        confirmCleaning(page, SocMiniUvCleanRecordingActivity.class);
        assertEquals(0, ((Number) dp("fountain", "102")).intValue());
    }

    /**
     * Clicks the first view in tree order whose text contains the resource string. It throws
     * IndexOutOfBoundsException when none does.
     */
    private static void tapText(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void hagenFountainRecordsAMotorCleaningAndSwitchesTo50Hz() {
        DeviceBean fountain = SignedIn.addDevice("fountain", "pid08");
        fountain.dps.put("1", true);
        fountain.dps.put("11", 0);
        // dp "6" starts at 20, so 0 after the motor cleaning shows the reset.
        fountain.dps.put("6", 20);
        Activity page = SignedIn.openFromHome(HagenDeviceInfoActivity.class);
        tapText(page, R.string.moterClean);
        confirmCleaning(page, CleanHagenRecordingActivity.class);
        assertEquals(0, ((Number) dp("fountain", "6")).intValue());

        // The frequency screen is started for a result. It is built from that intent, hz_50_rl is
        // chosen and title_right_tv is tapped, and that button must read the save string.
        tapText(page, R.string.switch_hz_frequency);
        Activity frequency = Robolectric.buildActivity(FrequencyTypeActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        frequency.findViewById(R.id.hz_50_rl).performClick();
        TextView save = frequency.findViewById(R.id.title_right_tv);
        assertEquals(frequency.getString(R.string.save), save.getText().toString());
        save.performClick();
        idle();
        // Saving sets dp "234" to true. The frequency result was never passed back to the page,
        // yet the next frequency intent must carry is50Hz true.
        assertEquals(true, dp("fountain", "234"));
        tapText(page, R.string.switch_hz_frequency);
        assertTrue(shadowOf(page).getNextStartedActivityForResult().intent.getBooleanExtra("is50Hz", false));
    }
}
