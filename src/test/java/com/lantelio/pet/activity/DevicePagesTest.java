/*
 * Drives device pages for a signed-in owner, starting from the home list. Each test seeds a device
 * and its dps through SignedIn, opens its page with openFromHome, taps controls and idles the main
 * looper. It then reads the resulting dps back through ThingHomeSdk's data instance. StandInCloud
 * reports and online changes check how an open page reacts. Pages reached after that are built by
 * hand from the intent the previous page started, so each gets the extras its predecessor put in.
 */
package com.lantelio.pet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.lantelio.pet.R;
import com.lantelio.pet.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Device pages opened from the home list: the sofa bed's controls and the device settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePagesTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Two seconds of simulated time let posted and delayed work on the main looper run before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Seeds a sofa bed with power on, auto mode, 30 in dp 8, 25 in dp 16, 1 in dp 101, 20 in dp
     * 102, and the given value in dp 22; the tests use 1 where the controls work and 4 where the
     * page shows Err02.
     */
    private static DeviceBean sofa(int rawFault) {
        DeviceBean bean = SignedIn.addDevice("sofa", "pid21");
        bean.dps.put("1", true);
        bean.dps.put("7", "auto");
        bean.dps.put("8", 30);
        bean.dps.put("16", 25);
        bean.dps.put("22", rawFault);
        bean.dps.put("101", 1);
        bean.dps.put("102", 20);
        return bean;
    }

    /**
     * Reads the dp through the SDK's data instance, where the page's commands are expected to
     * land.
     */
    private static Object dp(String devId, String dpId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get(dpId);
    }

    @Test
    public void sofaBedSwitchesModeAndPower() {
        sofa(1);
        Activity page = SignedIn.openFromHome(SofaBenDeviceInfoActivity.class);
        page.findViewById(R.id.manual_mode_rl).performClick();
        idle();
        // Dp 7 holds the mode string and dp 1 the power flag, as seeded in sofa.
        assertEquals("manual", dp("sofa", "7"));
        page.findViewById(R.id.switch_rl).performClick();
        idle();
        assertEquals(false, dp("sofa", "1"));
    }

    @Test
    public void faultedSofaBedRefusesCommands() {
        // With dp 22 at 4 the page shows Err02, and the taps below have to leave the mode and
        // power as seeded.
        sofa(4);
        Activity page = SignedIn.openFromHome(SofaBenDeviceInfoActivity.class);
        assertEquals("Err02", ((TextView) page.findViewById(R.id.error_code_tv)).getText().toString());
        page.findViewById(R.id.manual_mode_rl).performClick();
        page.findViewById(R.id.switch_rl).performClick();
        idle();
        assertEquals("auto", dp("sofa", "7"));
        assertEquals(true, dp("sofa", "1"));
        // Reporting dp 22 as 1 clears the fault, after which the plan row is expected to be
        // visible.
        StandInCloud.deviceReports("sofa", Collections.singletonMap("22", 1));
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.plan_rl).getVisibility());
    }

    @Test
    public void sofaBedTakesATargetTemperatureAndAHeatingPlan() {
        sofa(1).dps.put("7", "manual");
        Activity page = SignedIn.openFromHome(SofaBenDeviceInfoActivity.class);
        SeekBar target = page.findViewById(R.id.set_temp_seek_bar);
        // setProgress reports fromUser as false, so the test calls onProgressChanged with true and
        // then onStopTrackingTouch, as a drag would. The expected values pair progress 6 with 26
        // in dp 8 and a reported 32 with progress 12, an offset of 20 both ways.
        target.setProgress(6);
        shadowOf(target).getOnSeekBarChangeListener().onProgressChanged(target, 6, true);
        shadowOf(target).getOnSeekBarChangeListener().onStopTrackingTouch(target);
        idle();
        assertEquals(26, ((Number) dp("sofa", "8")).intValue());
        StandInCloud.deviceReports("sofa", Collections.singletonMap("8", 32));
        idle();
        assertEquals(12, target.getProgress());
        assertEquals("32℃", ((TextView) page.findViewById(R.id.seek_text_tv)).getText().toString());

        page.findViewById(R.id.plan_rl).performClick();
        Activity plan = Robolectric.buildActivity(SofaBenPlanActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ArrayList<View> row = new ArrayList<>();
        // The plan row is found by its visible text and confirmed with the dialog's queren_tv, and
        // the chosen range is expected in dp 103 as that same text.
        plan.getWindow().getDecorView().findViewsWithText(row, "08:00-20:00", View.FIND_VIEWS_WITH_TEXT);
        row.get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        idle();
        assertEquals("08:00-20:00", dp("sofa", "103"));
    }

    @Test
    public void settingsRenameTheDeviceAndHandTheNameBack() {
        sofa(1);
        SignedIn.openFromHome(SofaBenDeviceInfoActivity.class).findViewById(R.id.set_iv).performClick();
        // The settings page is built from the intent the set icon started, so it receives the
        // device id the info page passed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(SofaBenDeviceSettingActivity.class, intent).setup().get();
        idle();
        settings.findViewById(R.id.rename_rl).performClick();
        // The rename dialog is taken as the latest dialog shown, and its text field and confirm
        // view are looked up on it.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name_edit)).setText("Living room sofa");
        rename.findViewById(R.id.queren_tv).performClick();
        idle();
        assertEquals("Living room sofa", ThingHomeSdk.getDataInstance().getDeviceBean("sofa").name);
        settings.findViewById(R.id.title_left_iv).performClick();
        // Leaving through the title's back icon is expected to set result code 101 with the new
        // name in the rename extra.
        assertEquals(101, shadowOf(settings).getResultCode());
        assertEquals("Living room sofa", shadowOf(settings).getResultIntent().getStringExtra("rename"));
    }

    @Test
    public void notificationsScheduleQuietHoursForChosenDevices() {
        sofa(1);
        SignedIn.openFromHome(SofaBenDeviceInfoActivity.class).findViewById(R.id.set_iv).performClick();
        Activity settings = Robolectric.buildActivity(SofaBenDeviceSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.notification_rl).performClick();
        ActivityController<DisturbScheduleActivity> schedule = Robolectric.buildActivity(DisturbScheduleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        schedule.get().findViewById(R.id.devices_rl).performClick();
        // The chooser is started for a result, so its intent is taken from the schedule page's
        // started-for-result record, and the chooser's result is handed back by hand through
        // receiveResult.
        Intent choose = shadowOf(schedule.get()).getNextStartedActivityForResult().intent;

        ChooseDisturbDeviceListActivity chooser = Robolectric.buildActivity(ChooseDisturbDeviceListActivity.class, choose)
                .setup().get();
        View select = chooser.findViewById(R.id.select_devices_switch);
        // The switch is pressed before the click, so a listener that acts only on pressed switches
        // treats the change as the user's.
        select.setPressed(true);
        select.performClick();
        SignedIn.laidOut(chooser, R.id.recycleview).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chooser is left with the back key, so its own back handling sets the result that is
        // handed to the schedule page below.
        chooser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(schedule.get()).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The chosen-devices text is formatted with a count of 1, for the one row tapped.
        assertEquals(schedule.get().getString(R.string.devices_chosen, 1),
                ((TextView) schedule.get().findViewById(R.id.devices_tv)).getText().toString());
    }

    /**
     * Seeds a fountain with power on, mode normal, the given water state in dp 9, dp 14 false and
     * dp 15 at 0; the tests pass "1", and "0" where the page is expected to show the low-water
     * text.
     */
    private static DeviceBean uvFountain(String waterState) {
        DeviceBean bean = SignedIn.addDevice("uv58", "pid25");
        bean.dps.put("1", true);
        bean.dps.put("2", "normal");
        bean.dps.put("9", waterState);
        bean.dps.put("14", false);
        bean.dps.put("15", 0);
        return bean;
    }

    @Test
    public void uvFountainSwitchesModeAndSterilises() {
        uvFountain("1");
        Activity page = SignedIn.openFromHome(MiniUv58DeviceInfoActivity.class);
        // geyser_iv is expected to switch dp 2 to smart, and the sterilise button to set dp 14 to
        // true.
        page.findViewById(R.id.geyser_iv).performClick();
        page.findViewById(R.id.immediately_sterilization_tv).performClick();
        idle();
        assertEquals("smart", dp("uv58", "2"));
        assertEquals(true, dp("uv58", "14"));
    }

    @Test
    public void uvFountainWarnsOfLowWaterAndIgnoresControlsWithoutItsPump() {
        uvFountain("0");
        Activity page = SignedIn.openFromHome(MiniUv58DeviceInfoActivity.class);
        assertEquals(page.getString(R.string.mini_low_water),
                ((TextView) page.findViewById(R.id.work_status_tv)).getText().toString());

        // After dp 9 is reported as "3", a tap on effluent_iv has to leave dp 1 as true.
        StandInCloud.deviceReports("uv58", Collections.singletonMap("9", "3"));
        idle();
        page.findViewById(R.id.effluent_iv).performClick();
        idle();
        assertEquals(true, dp("uv58", "1"));
    }

    @Test
    public void deletingAFountainInSettingsResetsItsDpsAndTheDevice() {
        DeviceBean fountain = SignedIn.addDevice("fountain", "pid03");
        // Dp 101 and 102 are seeded away from the values the delete is expected to restore, so the
        // assertions can see the reset: 101 back to true and 102 to 10, both read from the seeded
        // bean.
        fountain.dps.put("101", false);
        fountain.dps.put("102", 5);
        SignedIn.openFromHome(DeviceInfoActivity.class).findViewById(R.id.set_iv).performClick();
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        idle();
        settings.findViewById(R.id.device_delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        idle();
        assertEquals(10, ((Number) fountain.dps.get("102")).intValue());
        assertEquals(true, fountain.dps.get("101"));
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("fountain"));
        // After the delete the app is expected to return to MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOfASharedDeviceNameItsOwnerAndGiveItBack() {
        DeviceBean fountain = new DeviceBean();
        fountain.devId = "fountain";
        fountain.productId = "pid03";
        fountain.dps.put("101", true);
        // The device arrives as a share from user 7, so settings name that user as its master, and
        // deleting only gives the device back: it leaves the home while dp 101 stays true.
        StandInCloud.addShare(new SharedUserInfoBean(7, "friend@example.com", "Friend", ""), fountain);
        SignedIn.openFromHome(DeviceInfoActivity.class).findViewById(R.id.set_iv).performClick();
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Friend", ((TextView) settings.findViewById(R.id.master_tv)).getText().toString());
        settings.findViewById(R.id.device_delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        idle();
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("fountain"));
        assertEquals(true, fountain.dps.get("101"));
    }

    @Test
    public void aFountainGoingOfflineEndsItsPage() {
        SignedIn.addDevice("fountain", "pid03").dps.put("101", true);
        Activity page = SignedIn.openFromHome(DeviceInfoActivity.class);
        // Taking the device offline is expected to show an AlertDialog with the deleted-or-offline
        // text, and its positive button to finish the page.
        StandInCloud.deviceOnline("fountain", false);
        idle();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string._dev_deleted_online), ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void settingsOfferTheNewFirmwareTellTheVersionAndKeepTheOfflineReminder() {
        DeviceBean fountain = SignedIn.addDevice("fountain", "pid03");
        fountain.dps.put("101", true);
        // A newest version with no matching firmwareVersion makes the settings page show the red
        // dot; setting firmwareVersion to the same value later hides it.
        fountain.newestFirmwareVersion = "1.1.0";
        SignedIn.openFromHome(DeviceInfoActivity.class).findViewById(R.id.set_iv).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<DeviceSettingActivity> controller = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        Activity settings = controller.get();
        idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.red_dot_iv).getVisibility());
        // A key other than back must not finish the settings page.
        settings.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.firmware_ver_rl).performClick();
        // The firmware row has to pass the device id on to the page it starts.
        assertEquals("fountain", shadowOf(settings).getNextStartedActivity().getStringExtra("devId"));

        settings.findViewById(R.id.about_rl).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.firmware_ver_tv)).getText().toString());

        View reminder = settings.findViewById(R.id.offline_reminder_switch);
        // The switch is pressed before the click, as in the chooser test, so the change counts as
        // the user's and shows the reminder tip.
        reminder.setPressed(true);
        reminder.performClick();
        idle();
        assertEquals(settings.getString(R.string.offline_reminder_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi_msg_tv)).getText().toString());
        fountain.firmwareVersion = "1.1.0";
        // Pausing and resuming is expected to make the page read the device again, so the new
        // firmwareVersion takes effect without rebuilding the page.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, settings.findViewById(R.id.red_dot_iv).getVisibility());
        // A second page built from the same intent has to show the reminder still checked, so the
        // choice outlasts the page that made it.
        Activity again = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        idle();
        assertTrue(((Checkable) again.findViewById(R.id.offline_reminder_switch)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.red_dot_iv).getVisibility());
    }
}
