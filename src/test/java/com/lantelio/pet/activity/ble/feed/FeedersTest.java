/*
 * Robolectric tests that add a feeder with device id "feeder" to the account, open one of its
 * screens as the home list would, and drive it through clicks, dialogs and number pickers. Each
 * test then checks the data points (DPs) on the device bean, the text shown, or the intents
 * started. The product id passed to SignedIn.addDevice picks the model a test works with, and
 * StandInCloud feeds device reports and messages into the open screens. Most checks follow idle(),
 * so that work the screens have posted to the paused main looper has run before anything is read
 * back through dp().
 */
package com.lantelio.pet.activity.ble.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.lantelio.pet.R;
import com.lantelio.pet.SignedIn;
import com.lantelio.pet.activity.HagenSetColorActivity;
import com.lantelio.pet.oem.hagen.activity.HagenFeedDeviceInfoActivity;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.Constants;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.view.DragPolygonView;
import com.lantelio.pet.activity.feed.ipc.HagenIPCFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.ordinary.AddHagenBleFeedingActivity;
import com.lantelio.pet.activity.feed.ordinary.FeedingSoundMessageActivity;
import com.lantelio.pet.activity.feed.ordinary.IPCFeedDevice50SettingActivity;
import com.lantelio.pet.activity.feed.ordinary.IPCFeedDevice56SettingActivity;
import com.lantelio.pet.activity.feed.ordinary.NASStorageSettingActivity;
import com.lantelio.pet.activity.feed.ordinary.SDStorageSettingActivity;
import com.lantelio.pet.activity.single_ipc.CameraAudio50SettingsActivity;
import com.lantelio.pet.activity.single_ipc.CameraAudio56SettingsActivity;
import com.lantelio.pet.activity.single_ipc.FullScreenHistoryPlaybackActivity;
import com.lantelio.pet.activity.single_ipc.HouseKeepingTime50SettingsActivity;
import com.lantelio.pet.activity.single_ipc.HouseKeepingTimeSettingsActivity;
import com.lantelio.pet.activity.single_ipc.HousekeepingAssistantSettingsActivity;
import com.lantelio.pet.activity.single_ipc.LiveVideo50DeviceActivity;
import com.lantelio.pet.activity.single_ipc.ModifyNasNetworkStorageActivity;
import com.lantelio.pet.activity.single_ipc.MotionDetectionSettingsActivity;
import com.lantelio.pet.activity.single_ipc.NewMotionDetectionSettingsActivity;
import com.lantelio.pet.activity.single_ipc.SelectNasStorageLocationActivity;
import com.lantelio.pet.activity.single_ipc.StorageMethodActivity;
import com.lantelio.pet.activity.single_ipc.StorageSettingsActivity;
import com.lantelio.pet.activity.feed.ordinary.HagenIPCNewFeedDeviceSettingActivity;
import com.lantelio.pet.activity.feed.ipc.Camera50CloudStorageActivity;
import com.lantelio.pet.activity.feed.ipc.HagenIPCLiveVideoActivity;
import com.lantelio.pet.activity.feed.ipc.HistoryCameraPlayListActivity;
import com.lantelio.pet.activity.feed.ipc.IPCFeedDeviceInfo50Activity;
import com.lantelio.pet.activity.feed.ipc.IPCFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.ipc.IPCLiveVideo56Activity;
import com.lantelio.pet.activity.feed.ipc.LiveVideoActivity;
import com.lantelio.pet.activity.feed.mini.MiniFeedDeviceSettingActivity;
import com.lantelio.pet.activity.feed.mini_ipc.IPCMiniFeedDeviceInfoActivity;
import com.lantelio.pet.activity.feed.ordinary.FeedDeviceSettingActivity;
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.activity.feed.mini_ipc.HagenIPCMiniFeedingPlanActivity;
import com.lantelio.pet.activity.feed.mini_ipc.HorAreaLiveVideoActivity;
import com.lantelio.pet.activity.feed.mini_ipc.IPCMiniFeed56DeviceInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import test.wangkai.week.CalendarView;

/**
 * Feeders opened from the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedersTest {
    /**
     * JUnit applies this rule around every test. The tests themselves use its static helpers, such
     * as addDevice, openFromHome, opened and laidOut, rather than the instance.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private static void idle() {
        // Robolectric keeps the main looper paused, so posted and delayed tasks run only when a
        // test moves it forward. This runs every task due within the next two seconds of looper
        // time. Call it after a tap that sends a DP or posts UI work, and before asserting on the
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Reads the current value of one DP of device "feeder" straight from the SDK's data instance.
     * Map.get gives null for a DP that was never set, so an assert on such a DP fails unless null
     * is what it expects.
     */
    private static Object dp(String dpId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean("feeder").dps.get(dpId);
    }

    /** A double-meal feeder at 80% battery, left plate on at 00:30, right plate off at 02:00. */
    private static Activity doubleMealFeederPage() {
        DeviceBean feeder = SignedIn.addDevice("feeder", "pid17");
        feeder.bluetooth = true;
        // DP 101 packs both plates as a flag byte followed by two bytes of minutes. Here the left
        // plate is 01 001e: on, 0x1e = 30 minutes, shown as 00:30. The right plate is 00 0078:
        // off, 0x78 = 120 minutes, shown as 02:00.
        feeder.dps.put("101", "01001e000078");
        // DP 11 is the battery level, which the page shows as "80%" in
        // doubleMealFeederShowsItsBatteryAndSetsAPlateTime.
        feeder.dps.put("11", 80);
        return SignedIn.openFromHome(DoubleMealFeederDeviceInfoActivity.class);
    }

    @Test
    public void doubleMealFeederShowsItsPlanFeedsAndSwitchesAPlate() {
        Activity page = doubleMealFeederPage();
        assertEquals("00:30", ((TextView) page.findViewById(R.id.left_time_tv)).getText().toString());
        assertEquals("02:00", ((TextView) page.findViewById(R.id.right_time_tv)).getText().toString());

        // Tapping the left plate's quick-feed label ends, once the looper has run, with DP 2
        // holding false.
        page.findViewById(R.id.left_quick_food_tv).performClick();
        idle();
        assertEquals(false, dp("2"));
        View plate = page.findViewById(R.id.right_work_switch);
        // The switch is marked pressed before the click, so listeners that act only on a user's
        // touch (those checking isPressed) still respond. press() below does the same.
        plate.setPressed(true);
        plate.performClick();
        idle();
        // Only the right plate's flag changes, from 00 to 01: 01 001e 00 0078 becomes 01 001e 01
        // 0078, and both times stay as they were.
        assertEquals("01001e010078", dp("101"));
    }

    @Test
    public void cameraFeederFeedsNowAndOpensItsLiveVideo() {
        // addDevice returns the bean, so the camera flag is set on it before the page opens and
        // reads it.
        SignedIn.addDevice("feeder", "pid20").camera = true;
        Activity page = SignedIn.openFromHome(HagenIPCFeedDeviceInfoActivity.class);
        page.findViewById(R.id.quickly_feed_ll).performClick();
        idle();
        // Quick feed writes 1 to DP 201. The value is read through Number because only its integer
        // value matters, not its boxed type.
        assertEquals(1, ((Number) dp("201")).intValue());

        SignedIn.forgetLastClick();
        Activity video = liveVideo(page);
        // The refresh button shows when the camera can't be reached, so a button that is not
        // visible means the live picture connected.
        assertNotEquals(View.VISIBLE, video.findViewById(R.id.live_refresh_btn).getVisibility());
    }

    /** The camera feeder's live video, opened from its page. */
    private static Activity liveVideo(Activity page) {
        // The video row starts HagenIPCLiveVideoActivity, and opened() returns it. The idle lets
        // the screen's startup work run before the caller asserts on it.
        page.findViewById(R.id.open_video_ll).performClick();
        Activity video = SignedIn.opened(HagenIPCLiveVideoActivity.class);
        idle();
        return video;
    }

    @Test
    public void cameraFeederHistoryPlaysAnEventRecordedOnTheCardAcrossTheScreen() {
        DeviceBean feeder = SignedIn.addDevice("feeder", "pid20");
        feeder.camera = true;
        // DP 110 at 1 marks a card as present. At 5, the feeder asks for a card instead (see
        // cameraFeederFormatsItsSdCardOnceOneIsIn).
        feeder.dps.put("110", 1);
        // One recording on the card runs from second 1_700_000_000 to 1_700_000_200. The motion
        // message added below, at 1_700_000_100, falls inside it.
        feeder.sdRecordings.add(new long[]{1_700_000_000L, 1_700_000_200L});
        StandInCloud.addMessage(new MessageBean("m1", "feeder", "Motion", 1_700_000_100L, "shot.jpg", "clip.mp4"));
        // The away icon on the live video opens the event history list.
        liveVideo(SignedIn.openFromHome(HagenIPCFeedDeviceInfoActivity.class)).findViewById(R.id.away_iv).performClick();
        Activity history = SignedIn.opened(HistoryCameraPlayListActivity.class);
        idle();
        // laidOut returns the history's RecyclerView after layout, so adapter position 0 has a
        // view holder. Tapping that row starts full-screen playback.
        SignedIn.laidOut(history, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Activity play = SignedIn.opened(FullScreenHistoryPlaybackActivity.class);
        // The playback receives the event's time, 1_700_000_100 seconds, as the string extra
        // selectDate.
        assertEquals("1700000100", play.getIntent().getStringExtra("selectDate"));
    }

    @Test
    public void cameraFeederRecordsAVideoFromItsLivePicture() {
        SignedIn.addDevice("feeder", "pid20").camera = true;
        // Storage permission is granted before the page opens, so the test never has to answer a
        // permission request while recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.STORAGE_PERMISSION);
        File folder = new File(CommonUtils.RECORD_VIDEO_PATH);
        // Counts the files already in the video folder, or 0 when the folder does not exist yet.
        // The final check can then look for exactly one new file, even when earlier runs left
        // recordings there.
        int before = folder.exists() ? folder.list().length : 0;
        Activity video = liveVideo(SignedIn.openFromHome(HagenIPCFeedDeviceInfoActivity.class));
        // The first press starts recording and leaves the box checked. The second press stops it,
        // after which the folder holds one more file.
        press(video, R.id.screen_recording_cb);
        idle();
        assertTrue(((Checkable) video.findViewById(R.id.screen_recording_cb)).isChecked());
        press(video, R.id.screen_recording_cb);
        idle();
        assertEquals(before + 1, folder.list().length);
    }

    /**
     * Collects every view in the window whose text contains the given string (Android matches this
     * ignoring case) and clicks the first one in traversal order. It throws
     * IndexOutOfBoundsException when no view matches, which fails the test.
     */
    private static void tapText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void multiMealFeederAddsAMealAndRefusesTheSameTimeTwice() {
        // DP 1 starts empty, so the feeder has no meals and the first save is accepted.
        SignedIn.addDevice("feeder", "pid19").dps.put("1", "");
        Activity page = SignedIn.openFromHome(HagenMultipleMealFeederDeviceInfoActivity.class);
        // The edit row starts AddHagenBleFeedingActivity. getNextStartedActivity takes that intent
        // off the application's queue, and setup() brings the screen built from it up to resumed.
        page.findViewById(R.id.edit_feeding_plan_ll).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity meal = Robolectric.buildActivity(AddHagenBleFeedingActivity.class, add).setup().get();
        tapText(meal, meal.getString(R.string.save));
        idle();
        // Each meal takes 10 hex characters in DP 1, so one saved meal gives a value of length 10.
        assertEquals(10, ((String) dp("1")).length());

        page.findViewById(R.id.edit_feeding_plan_ll).performClick();
        add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        meal = Robolectric.buildActivity(AddHagenBleFeedingActivity.class, add).setup().get();
        // Saved again without changing anything, so this meal has the same time as the one already
        // in DP 1. The screen refuses it with the _exist_time toast, and DP 1 keeps its single
        // meal.
        tapText(meal, meal.getString(R.string.save));
        assertEquals(meal.getString(R.string._exist_time), ShadowToast.getTextOfLatestToast());
        assertEquals(10, ((String) dp("1")).length());
    }

    @Test
    public void cameraFeederShowsTheDayOfItsPlanAndEditsThePlans() {
        // Every day at 08:30, two portions.
        SignedIn.addDevice("feeder", "pid20").dps.put("234", "7F081E0201");
        HagenIPCFeedDeviceInfoActivity page = SignedIn.openFromHome(HagenIPCFeedDeviceInfoActivity.class);
        // The plan repeats every day, so tomorrow still lists the 08:30 task. Calendar.MONTH is
        // zero-based, hence the +1 when scrolling the week view.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((CalendarView) page.findViewById(R.id.week_caledar)).scrollToCalendar(tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        idle();
        // taskBeans holds the tasks of the selected day, and here there is exactly one.
        assertEquals(1, page.taskBeans.size());
        assertEquals("08:30", page.taskBeans.get(0).getTime());

        // The add-plan row starts HagenIPCMiniFeedingPlanActivity, which is built from the started
        // intent.
        page.findViewById(R.id.add_feeder_plan_ll).performClick();
        Activity plans = Robolectric.buildActivity(HagenIPCMiniFeedingPlanActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        tapText(plans, plans.getString(R.string.add_plan));
        // Each confirmation looks up the latest dialog again, so the second click reaches
        // whichever dialog is showing after the first.
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        idle();
        // The new plan, 10 characters long, is appended after 7F081E0201, so DP 234 now holds 20
        // characters.
        assertEquals("7F081E02017F08000101", dp("234"));
        // Tapping the 08:30 plan and confirming deletes it, leaving only the added plan in DP 234.
        tapText(plans, "08:30");
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        idle();
        assertEquals("7F08000101", dp("234"));
    }

    /**
     * Marks the control as pressed before clicking it, so switch listeners that check isPressed
     * treat the click as the user's own.
     */
    private static void press(Activity activity, int switchId) {
        View control = activity.findViewById(switchId);
        control.setPressed(true);
        control.performClick();
    }

    /** A device page opened from the home, and the settings that its settings icon opens. */
    private static Activity settingsFromPage(Class<? extends Activity> page, Class<? extends Activity> settings) {
        // The device must already be added. This taps the settings icon on the freshly opened
        // page, then idles so the started settings screen has run its posted work before it is
        // returned.
        SignedIn.openFromHome(page).findViewById(R.id.set_iv).performClick();
        Activity opened = SignedIn.opened(settings);
        idle();
        return opened;
    }

    /** A camera feeder's settings, opened from its page. */
    private static Activity cameraFeederSettings() {
        // Product id pid20 with the camera flag is the feeder shown by
        // HagenIPCFeedDeviceInfoActivity.
        SignedIn.addDevice("feeder", "pid20").camera = true;
        return settingsFromPage(HagenIPCFeedDeviceInfoActivity.class, HagenIPCNewFeedDeviceSettingActivity.class);
    }

    @Test
    public void cameraFeederSettingsSetBeepWatermarkNightVisionAndLightColour() {
        Activity settings = cameraFeederSettings();
        // Three separate switches whose DPs are checked together after one idle: the beep sets DP
        // 231, the watermark sets DP 104 and night vision sets DP 108.
        press(settings, R.id.feed_beep_switch);
        press(settings, R.id.time_watermark_switch);
        settings.findViewById(R.id.infrared_night_vision_rl).performClick();
        AlertDialog night = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third entry (position 2) of the night-vision list. The positive button then
        // sends it to DP 108 as the string "2".
        night.getListView().performItemClick(null, 2, 2);
        night.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(true, dp("231"));
        assertEquals(true, dp("104"));
        assertEquals("2", dp("108"));

        settings.findViewById(R.id.set_light_color_rl).performClick();
        // The colour screen is built from the intent that the light-colour row started.
        Activity colour = Robolectric.buildActivity(HagenSetColorActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        tapText(colour, colour.getString(R.string.color_blue));
        idle();
        // Choosing blue writes "0000FFFF" to DP 232.
        assertEquals("0000FFFF", dp("232"));
    }

    @Test
    public void cameraFeederMotionZoneIsDrawnAcrossTheScreen() {
        // Housekeeping settings lead to motion detection, and its zone row leads to the zone
        // screen.
        cameraFeederSettings().findViewById(R.id.housekeeping_settings_rl).performClick();
        Activity motion = SignedIn.opened(MotionDetectionSettingsActivity.class);
        motion.findViewById(R.id.sensing_and_privacy_zone_settings_rl).performClick();
        Activity zone = SignedIn.opened(HorAreaLiveVideoActivity.class);
        // The zone screen asks for landscape as soon as it opens.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, zone.getRequestedOrientation());
        zone.findViewById(R.id.area_tv2).performClick();
        idle();
        // Saving with area_tv2 sends the polygon view's area string, unchanged, to DP 169.
        assertEquals(((DragPolygonView) zone.findViewById(R.id.dpv)).getArea(), dp("169"));
    }

    @Test
    public void fiftyFeederCloudStorageIsOfferedButNotBought() {
        // pid23 is the model opened on IPCFeedDeviceInfo50Activity.
        SignedIn.addDevice("feeder", "pid23").camera = true;
        Activity page = SignedIn.openFromHome(IPCFeedDeviceInfo50Activity.class);
        tapText(page, page.getString(R.string.live_video));
        // The page starts the live video for a result, so its intent is taken from the page's own
        // shadow rather than from the application's queue.
        Activity live = Robolectric.buildActivity(LiveVideo50DeviceActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        live.findViewById(R.id.cloud_storage_rl).performClick();
        Activity cloud = SignedIn.opened(Camera50CloudStorageActivity.class);
        idle();
        // With the cloud service off, the buy action shows the toast "unpaid".
        tapText(cloud, cloud.getString(R.string.cloud_service_off));
        tapText(cloud, cloud.getString(R.string.buy_cloud_storage));
        assertEquals("unpaid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedingSoundSwitchesToTheOwnerMessageAndRecordsIt() {
        Activity settings = cameraFeederSettings();
        // DP 231 (the feed beep) is on before the sound screen opens, so switching to the
        // customised sound has to turn it off.
        ThingHomeSdk.getDataInstance().getDeviceBean("feeder").dps.put("231", true);
        settings.findViewById(R.id.feed_beep_rl).performClick();
        Activity sound = Robolectric.buildActivity(FeedingSoundMessageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        press(sound, R.id.customised_sound_switch);
        idle();
        assertEquals(false, dp("231"));
        // DP 241 now holds the customised sound switch.
        assertEquals(true, dp("241"));

        sound.findViewById(R.id.record_personal_message_rl).performClick();
        Dialog recording = ShadowDialog.getLatestDialog();
        // The dialog's start button sets DP 238 to "1", and its stop button sets it back to "0".
        recording.findViewById(R.id.start_tv).performClick();
        idle();
        assertEquals("1", dp("238"));
        recording.findViewById(R.id.stop_tv).performClick();
        idle();
        assertEquals("0", dp("238"));
    }

    /** Sets a schedule screen's end to 06:00 and saves it. */
    private static void endAtSixAndSave(Activity schedule) {
        // Only the end's hour picker changes, and the start is left alone. With a start at 00:00
        // the saved period is 00:00-06:00, which both callers find packed as "00000600": start
        // hours and minutes, then end hours and minutes. title_right_tv saves, and the idle lets
        // the DP write run.
        schedule.findViewById(R.id.end_time_rl).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        ((NumberPicker) end.findViewById(R.id.start_hour)).setValue(6);
        end.findViewById(R.id.queren_tv).performClick();
        schedule.findViewById(R.id.title_right_tv).performClick();
        idle();
    }

    @Test
    public void miniCameraFeederSetsItsStatusLightAndItsHousekeepingTime() {
        SignedIn.addDevice("feeder", "pid24").camera = true;
        Activity settings = settingsFromPage(IPCMiniFeed56DeviceInfoActivity.class,
                IPCFeedDevice56SettingActivity.class);
        settings.findViewById(R.id.camera_settings_rl).performClick();
        // The status-light switch on the 56 camera settings writes true to DP 101.
        press(SignedIn.opened(CameraAudio56SettingsActivity.class), R.id.status_light_switch);
        idle();
        assertEquals(true, dp("101"));

        settings.findViewById(R.id.housekeeping_settings_rl).performClick();
        Activity motion = SignedIn.opened(NewMotionDetectionSettingsActivity.class);
        motion.findViewById(R.id.housekeeping_time_rl).performClick();
        // HouseKeepingTime50SettingsActivity is started for a result from the motion screen, so
        // its intent comes from that screen's shadow.
        endAtSixAndSave(Robolectric.buildActivity(HouseKeepingTime50SettingsActivity.class,
                shadowOf(motion).getNextStartedActivityForResult().intent).setup().get());
        // For this model, the same 00:00-06:00 period lands in DP 241.
        assertEquals("00000600", dp("241"));
    }

    @Test
    public void cameraFeederFormatsItsSdCardOnceOneIsIn() {
        DeviceBean feeder = SignedIn.addDevice("feeder", "pid24");
        feeder.camera = true;
        // With DP 110 at 5, tapping storage settings shows the insert-card tip, formatted with
        // 256, instead of opening the storage screen.
        feeder.dps.put("110", 5);
        Activity settings = settingsFromPage(IPCMiniFeed56DeviceInfoActivity.class,
                IPCFeedDevice56SettingActivity.class);
        settings.findViewById(R.id.storage_settings_rl).performClick();
        assertEquals(StaticUtils.stringFormat(settings.getString(R.string.please_insert_class10_TF_memory_card), 256),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi_msg_tv)).getText().toString());

        // The feeder reporting 1 on DP 110 lets the second tap start SDStorageSettingActivity.
        StandInCloud.deviceReports("feeder", Collections.singletonMap("110", 1));
        idle();
        settings.findViewById(R.id.storage_settings_rl).performClick();
        Activity storage = Robolectric.buildActivity(SDStorageSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        storage.findViewById(R.id.memory_card_format_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        idle();
        // Confirming the format writes true to DP 111 and leaves a progress dialog showing.
        assertEquals(true, dp("111"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // A report of 100 on DP 117 closes the progress dialog within the five seconds of looper
        // time that follow.
        StandInCloud.deviceReports("feeder", Collections.singletonMap("117", 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(progress.isShowing());
    }

    @Test
    public void otherCameraFeedersOpenTheirLiveVideoFromTheirPage() {
        // The device, its page, its live video and that screen's refresh button, shown when the
        // camera can't be reached.
        Object[][] feeders = {{"pid05", IPCFeedDeviceInfoActivity.class, LiveVideoActivity.class, R.id.live_refresh_btn},
                {"pid23", IPCFeedDeviceInfo50Activity.class, LiveVideo50DeviceActivity.class, R.id.live_refresh_btn},
                {"pid24", IPCMiniFeed56DeviceInfoActivity.class, IPCLiveVideo56Activity.class, R.id.live_port_refresh}};
        for (Object[] feeder : feeders) {
            SignedIn.addDevice("feeder", (String) feeder[0]).camera = true;
            Activity page = SignedIn.openFromHome((Class<Activity>) feeder[1]);
            tapText(page, page.getString(R.string.live_video));
            Activity video = SignedIn.opened((Class<Activity>) feeder[2]);
            idle();
            // The product id is the failure message, so a failing round names its model.
            assertNotEquals(feeder[0].toString(), View.VISIBLE, video.findViewById((Integer) feeder[3]).getVisibility());
            // Every round reuses device id "feeder". Clearing the cloud and signing in again gives
            // the next round the same starting state as the first.
            StandInCloud.clear();
            SignedIn.as("owner@example.com", "catfood12");
        }
    }

    /** The 50 feeder's settings, opened from its page. */
    private static Activity fiftySettings() {
        // pid23 is the model whose page is IPCFeedDeviceInfo50Activity.
        SignedIn.addDevice("feeder", "pid23").camera = true;
        return settingsFromPage(IPCFeedDeviceInfo50Activity.class, IPCFeedDevice50SettingActivity.class);
    }

    @Test
    public void fiftyFeederSettingsScheduleItsHousekeeping() {
        // Housekeeping settings lead to the assistant screen, whose time row starts the schedule
        // for a result.
        fiftySettings().findViewById(R.id.housekeeping_settings_rl).performClick();
        Activity housekeeping = SignedIn.opened(HousekeepingAssistantSettingsActivity.class);
        housekeeping.findViewById(R.id.housekeeping_time_rl).performClick();
        Activity schedule = Robolectric.buildActivity(HouseKeepingTimeSettingsActivity.class,
                shadowOf(housekeeping).getNextStartedActivityForResult().intent).setup().get();
        endAtSixAndSave(schedule);
        // The schedule writes "00000600" to DP 114 and also returns the same period as the
        // result's "time" extra, in the form "00:00-06:00".
        assertEquals("00000600", dp("114"));
        assertEquals("00:00-06:00", shadowOf(schedule).getResultIntent().getStringExtra("time"));
    }

    @Test
    public void fiftyFeederCameraSettingsSwitchTheStatusLightAndFlowProtection() {
        fiftySettings().findViewById(R.id.camera_settings_rl).performClick();
        Activity camera = SignedIn.opened(CameraAudio50SettingsActivity.class);
        // The status light writes DP 101 and flow protection writes DP 233; both are checked after
        // one idle.
        press(camera, R.id.status_light_switch);
        press(camera, R.id.flow_protection_switch);
        idle();
        assertEquals(true, dp("101"));
        assertEquals(true, dp("233"));
    }

    @Test
    public void doubleMealFeedingLogAsksTheFeederOnRefreshAndShowsWhatItReports() {
        Activity page = doubleMealFeederPage();
        page.findViewById(R.id.plan_list_ll).performClick();
        DoubleMealFeederLogActivity log = Robolectric.buildActivity(DoubleMealFeederLogActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // onRefresh is called directly, as a pull-to-refresh would call it. It asks the feeder for
        // its log by writing ten zeros to DP 103.
        log.onRefresh();
        idle();
        assertEquals("0000000000", dp("103"));
        // Plate 1 fed at 0x65000000 and plate 2 at 0x65000100.
        StandInCloud.deviceReports("feeder", Collections.singletonMap("103", "10650000002065000100"));
        idle();
        RecyclerView list = log.findViewById(R.id.recycle_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void multiMealFeederSettingsSetBeepAndFeedingLockThenDeleteIt() {
        // pid19 with no meals, opened on its Hagen multi-meal page.
        SignedIn.addDevice("feeder", "pid19").dps.put("1", "");
        Activity settings = settingsFromPage(HagenMultipleMealFeederDeviceInfoActivity.class,
                HagenMultipleMealFeederSettingActivity.class);
        // The beep switch writes the number 1 to DP 18, read through Number; the feed lock writes
        // true to DP 103.
        press(settings, R.id.beep_switch);
        press(settings, R.id.feed_switch);
        idle();
        assertEquals(1, ((Number) dp("18")).intValue());
        assertEquals(true, dp("103"));

        // Deleting and confirming removes the bean from the data instance, so getDeviceBean
        // returns null.
        settings.findViewById(R.id.device_delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        idle();
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("feeder"));
    }

    @Test
    public void miniFeederSettingsSetBeepAndPortions() {
        // pid10 starts with 1 portion in DP 101 and DP 102 set to true.
        DeviceBean feeder = SignedIn.addDevice("feeder", "pid10");
        feeder.dps.put("101", 1);
        feeder.dps.put("102", true);
        Activity settings = settingsFromPage(HagenFeedDeviceInfoActivity.class, MiniFeedDeviceSettingActivity.class);
        press(settings, R.id.feed_beep_switch);
        settings.findViewById(R.id.qty_rl).performClick();
        Dialog portions = ShadowDialog.getLatestDialog();
        ((NumberPicker) portions.findViewById(R.id.qty_picker)).setValue(3);
        portions.findViewById(R.id.queren_tv).performClick();
        idle();
        assertEquals(true, dp("103"));
        assertEquals(3, dp("101"));
        // reopened, the settings read the quantity that the device holds
        settings = settingsFromPage(HagenFeedDeviceInfoActivity.class, MiniFeedDeviceSettingActivity.class);
        assertEquals("3", ((TextView) settings.findViewById(R.id.qty_tv)).getText().toString());
    }

    @Test
    public void multiMealFeederOfType12ShowsItsMealsAndDeletingOneKeepsTheOthersPortionsAndSwitch() {
        // 08:23, three portions, switched off; 10:00, two portions, on
        DeviceBean feeder = SignedIn.addDevice("feeder", "pid12");
        // Each meal is 10 hex characters: 7F08170302 and 7F0A000201. Here 0x17 = 23 and 0x0A = 10,
        // matching the 08:23 and 10:00 in the comment above.
        feeder.dps.put("1", "7F081703027F0A000201");
        // today's report: the first meal was given
        feeder.dps.put("102", "0100000000");
        Activity page = SignedIn.openFromHome(MultipleMealFeederDeviceInfoActivity.class);
        RecyclerView meals = SignedIn.laidOut(page, R.id.recycle_view);
        // Meal rows start at adapter position 1: position 1 is the 08:23 meal and position 2 is
        // the 10:00 one.
        View first = meals.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("08:23", ((TextView) first.findViewById(R.id.time_tv)).getText().toString());
        assertEquals("3 portions", ((TextView) first.findViewById(R.id.portion_tv)).getText().toString());
        // "Done" follows the report in DP 102, and the second meal still shows "Waiting".
        assertEquals("Done", ((TextView) first.findViewById(R.id.executed_tv)).getText().toString());
        assertEquals("Waiting", ((TextView) meals.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.executed_tv)).getText().toString());
        // Deleting the second meal rewrites DP 1 as five 10-character slots. The first meal stays
        // exactly as it was, portions and switch included, and four copies of "7f00000100" fill
        // the rest. The value comes back in lower case.
        meals.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        idle();
        assertEquals("7f08170302" + "7f00000100".repeat(4), dp("1"));
    }

    @Test
    public void miniCameraFeederSettingsAreTheCameraFeedersAndSetItsPortions() {
        // pid11 starts with DP 205 at 103.
        SignedIn.addDevice("feeder", "pid11").dps.put("205", 103);
        Activity settings = settingsFromPage(IPCMiniFeedDeviceInfoActivity.class, FeedDeviceSettingActivity.class);
        settings.findViewById(R.id.qty_rl).performClick();
        Dialog portions = ShadowDialog.getLatestDialog();
        ((NumberPicker) portions.findViewById(R.id.qty_picker)).setValue(5);
        portions.findViewById(R.id.queren_tv).performClick();
        idle();
        assertEquals(105, dp("205"));
    }

    @Test
    public void deletingADoubleMealFeederFromItsSettingsGoesHome() {
        // The double-meal page's settings icon opens DoubleMealFeederSettingActivity.
        doubleMealFeederPage().findViewById(R.id.set_iv).performClick();
        Activity settings = SignedIn.opened(DoubleMealFeederSettingActivity.class);
        settings.findViewById(R.id.device_delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        idle();
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("feeder"));
        // After the delete, the next intent in the application's queue starts MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraFeederPageEndsWhenTheFeederIsRemovedElsewhere() {
        SignedIn.addDevice("feeder", "pid20").camera = true;
        Activity page = SignedIn.openFromHome(HagenIPCFeedDeviceInfoActivity.class);
        // Resets the feeder through the SDK from outside the page, with a callback that ignores
        // both outcomes.
        ThingHomeSdk.newDeviceInstance("feeder").resetFactory(new IResultCallback() {
            public void onError(String code, String error) {
            }

            public void onSuccess() {
            }
        });
        idle();
        // The page reacts with an androidx AlertDialog, not an android.app one, and its positive
        // button ends the page.
        androidx.appcompat.app.AlertDialog tip = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void fiftyFeederStorageMethodIsChosenThenFollowsTheDevice() {
        fiftySettings().findViewById(R.id.storage_settings_rl).performClick();
        SignedIn.opened(StorageSettingsActivity.class).findViewById(R.id.storage_style_rl).performClick();
        Activity method = SignedIn.opened(StorageMethodActivity.class);
        // Picking the card and saving writes 1 to DP 232.
        method.findViewById(R.id.storage_card_rl).performClick();
        method.findViewById(R.id.title_right_tv).performClick();
        idle();
        assertEquals(1, ((Number) dp("232")).intValue());

        // When the device later reports 0 on DP 232, the open method screen moves its tick to NAS
        // and hides the card's tick.
        StandInCloud.deviceReports("feeder", Collections.singletonMap("232", 0));
        idle();
        assertEquals(View.VISIBLE, method.findViewById(R.id.nas_iv).getVisibility());
        assertEquals(View.GONE, method.findViewById(R.id.storage_card_iv).getVisibility());
    }

    @Test
    public void cameraFeederNasStorageLeadsToItsLocationWhichShowsAFormatRunning() {
        // The NAS row leads through two screens to the location picker, which stays open for the
        // report below.
        cameraFeederSettings().findViewById(R.id.nas_storage_rl).performClick();
        SignedIn.opened(NASStorageSettingActivity.class).findViewById(R.id.memory_settings_rl).performClick();
        SignedIn.opened(ModifyNasNetworkStorageActivity.class).findViewById(R.id.modify_storage_directory_rl).performClick();
        SignedIn.opened(SelectNasStorageLocationActivity.class);
        // DP 111 true and DP 117 at 0 arrive in one report, and the location screen shows a dialog
        // for the running format.
        Map<String, Object> format = new HashMap<>();
        format.put("111", true);
        format.put("117", 0);
        StandInCloud.deviceReports("feeder", format);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void multiMealFeederRefusesASixthMeal() {
        // Five meals of 10 characters each, at hours 0x08 to 0x0C, which is 08:00 to 12:00.
        SignedIn.addDevice("feeder", "pid19").dps.put("1", "7F080002017F090002017F0A0002017F0B0002017F0C000201");
        Activity page = SignedIn.openFromHome(HagenMultipleMealFeederDeviceInfoActivity.class);
        page.findViewById(R.id.edit_feeding_plan_ll).performClick();
        // Instead of starting the add screen, the edit row shows the bl_7th_meal_hint message. A
        // null next intent confirms that nothing was started.
        assertEquals(page.getString(R.string.bl_7th_meal_hint),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void doubleMealFeederShowsItsBatteryAndSetsAPlateTime() {
        Activity page = doubleMealFeederPage();
        // The battery label shows DP 11 with a percent sign.
        assertEquals("80%", ((TextView) page.findViewById(R.id.battery_level_tv)).getText().toString());
        // Tapping the left time opens a time dialog. Only its hour picker changes, so the minutes
        // stay at 30.
        page.findViewById(R.id.left_time_tv).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((NumberPicker) time.findViewById(R.id.start_hour)).setValue(7);
        time.findViewById(R.id.queren_tv).performClick();
        // 7 hours plus the kept 30 minutes is 7 × 60 + 30 = 450 minutes, or 0x01C2. The left flag
        // 01 and the right plate's 00 0078 stay unchanged, and the value comes back in lower case.
        idle();
        // Left plate on at 07:30 (0x01C2 minutes), right plate unchanged.
        assertEquals("0101c2000078", dp("101"));
    }
}
