/*
 * Robolectric tests for the home camera, added as device "camera" with product id pid09 and opened
 * from the home list on HagenSingleIpcDeviceActivity. The tests drive the live picture, the
 * settings chain (live page, then settings icon, then camera and audio settings), history and SD
 * playback, intercom, and the mobile-data rule. They then check DPs on the bean, written files,
 * dialogs, toasts or started intents. Device reports and messages come in through StandInCloud,
 * and the main looper is advanced explicitly after each action whose effect is posted. Started
 * intents are taken off a queue, so each test consumes them in the order the screens start them.
 */
package com.lantelio.pet.activity.single_ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;


import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.lantelio.pet.R;
import com.lantelio.pet.SignedIn;
import com.lantelio.pet.activity.CameraDeviceSettingActivity;
import com.lantelio.pet.activity.IntercomTypeActivity;
import com.lantelio.pet.activity.SofaBenDeviceInfoActivity;
import com.lantelio.pet.activity.UpdateDeviceActivity;
import com.lantelio.pet.activity.feed.ipc.HagenSingeIPCCameraPlaybackActivity;
import com.lantelio.pet.activity.feed.ipc.HistoryCameraPlayListActivity;
import com.lantelio.pet.activity.feed.ipc.ImageViewActivity;
import com.lantelio.pet.activity.feed.mini_ipc.AreaLiveVideoActivity;
import com.lantelio.pet.activity.shareDevice.SharedManagementActivity;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.FileUtils;
import com.lantelio.pet.view.DragPolygonView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * The home camera opened from the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * JUnit applies this rule around every test, and the tests call its static helpers.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void liveVideoConnectsAndTakesASnapshot() {
        SignedIn.addDevice("camera", "pid09").camera = true;
        // Storage permissions are granted before the page opens, so the snapshot below can be
        // written without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity live = SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class);
        // The loading indicator is already gone once the page has opened.
        assertEquals(View.GONE, live.findViewById(R.id.live_port_loading).getVisibility());
        // in portrait only the portrait controls show
        ArrayList<View> talk = new ArrayList<>();
        live.getWindow().getDecorView().findViewsWithText(talk, live.getString(R.string.hold_to_talk), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, talk.size());

        // The portrait snapshot icon. After two seconds of looper time, the page's file folder
        // holds exactly one non-empty image.
        live.findViewById(R.id.ver_screen_photo_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File[] shots = new File(FileUtils.getDir(live)).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
    }

    /** The home camera's settings, opened from its live picture. */
    private static Activity cameraSettings() {
        // The chain starts at the live picture, whose set_iv opens CameraDeviceSettingActivity.
        SignedIn.addDevice("camera", "pid09").camera = true;
        SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class).findViewById(R.id.set_iv).performClick();
        return SignedIn.opened(CameraDeviceSettingActivity.class);
    }

    /** The home camera's camera and audio settings. */
    private static Activity audioSettings() {
        // Adds the device itself through cameraSettings, then opens the camera and audio row.
        cameraSettings().findViewById(R.id.camera_settings_rl).performClick();
        return SignedIn.opened(CameraAudioSettingsActivity.class);
    }

    /** Lays out the screen's list once it has loaded, taps its first row and returns what that starts. */
    private static Intent tapFirstRow(Activity screen, int listId) {
        // Idles first, so whatever the screen loads has arrived before the list is laid out and
        // position 0 has a view holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SignedIn.laidOut(screen, listId).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Returns the intent the tap started, taken off the application's queue, or null if
        // nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen's row of choices, picks one and confirms it. */
    private static void choose(Activity screen, int rowId, int choice) {
        // rowId must open an android.app.AlertDialog; otherwise the cast throws
        // ClassCastException. choice is a zero-based list position, and the positive button
        // confirms it.
        screen.findViewById(rowId).performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, choice, choice);
        choices.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static Object dp(String dpId) {
        // Reads one DP of device "camera" from the data instance. The result is null when the DP
        // was never set.
        return ThingHomeSdk.getDataInstance().getDeviceBean("camera").dps.get(dpId);
    }

    @Test
    public void cameraSettingsFlipThePicture() {
        Activity camera = audioSettings();
        View flip = camera.findViewById(R.id.screen_flip_switch);
        // Pressed before the click, so listeners that check isPressed act on it.
        flip.setPressed(true);
        flip.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The flip switch writes true to DP 103.
        assertEquals(true, dp("103"));
    }

    @Test
    public void historyListsTheRecordedEventsAndShowsTheSnapshotWithoutASdCard() {
        SignedIn.addDevice("camera", "pid09").camera = true;
        // An offline message with an empty image and no video, then a motion message with a
        // snapshot and a clip.
        StandInCloud.addMessage(new MessageBean("m1", "camera", "Offline", 1_700_000_000L, "", null));
        StandInCloud.addMessage(new MessageBean("m2", "camera", "Motion", 1_700_000_100L, "shot.jpg", "clip.mp4"));
        Activity live = SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class);
        live.findViewById(R.id.housekeeping_rl).performClick();
        // The tapped first row opens ImageViewActivity with the motion message's snapshot. No DP
        // 110 is set here, unlike the playback tests, which report a card.
        Intent snapshot = tapFirstRow(SignedIn.opened(HistoryCameraPlayListActivity.class), R.id.recycler_view);
        assertEquals(ImageViewActivity.class.getName(), snapshot.getComponent().getClassName());
        assertEquals("shot.jpg", snapshot.getStringExtra("videoImagePath"));
    }

    @Test
    public void motionDetectionSwitchesOnSetsItsSensitivityAndIntervalAndSavesTheZone() {
        cameraSettings().findViewById(R.id.housekeeping_settings_rl).performClick();
        Activity motion = SignedIn.opened(MotionDetectionSettingsActivity.class);
        View detection = motion.findViewById(R.id.housekeeper_switch);
        detection.setPressed(true);
        detection.performClick();
        // The detection switch sets DP 134, and sensitivity position 2 is written to DP 106 as
        // "2".
        choose(motion, R.id.zone_sensitivity_setting_rl, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, dp("134"));
        assertEquals("2", dp("106"));

        // The stored value here is not the position: interval position 1 is written to DP 133 as
        // "3".
        choose(motion, R.id.alarm_interval_rl, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3", dp("133"));

        // The zone is put in DP 169 before the zone screen opens, and the box reads it back
        // unchanged.
        ThingHomeSdk.getDataInstance().getDeviceBean("camera").dps.put("169", "10,20,30,40");
        motion.findViewById(R.id.sensing_and_privacy_zone_settings_rl).performClick();
        Activity zone = SignedIn.opened(AreaLiveVideoActivity.class);
        DragPolygonView box = zone.findViewById(R.id.dpv);
        assertEquals("10,20,30,40", box.getArea());
        // the box lies over the live picture
        assertEquals(zone.findViewById(R.id.live_video_view).getParent(), box.getParent());
        // Saving writes the box's area back to DP 169 and finishes the zone screen.
        zone.findViewById(R.id.area_tv2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("10,20,30,40", dp("169"));
        assertTrue(zone.isFinishing());
    }

    @Test
    public void timedRecordingRefusesEqualTimesAndSavesAPeriod() {
        Activity settings = cameraSettings();
        // DP 114 holds start and end separated by "|", both 08:00 here.
        ThingHomeSdk.getDataInstance().getDeviceBean("camera").dps.put("114", "08:00|08:00");
        settings.findViewById(R.id.storage_settings_rl).performClick();
        Activity recording = SignedIn.opened(RecordingSettingsActivity.class);
        View timed = recording.findViewById(R.id.housekeeper_time_switch);
        timed.setPressed(true);
        timed.performClick();
        // With the timer on and equal times, saving is refused with a toast.
        recording.findViewById(R.id.title_right_tv).performClick();
        assertEquals("The start and end times must differ.", ShadowToast.getTextOfLatestToast());

        // Only the end changes, to 17:45, while the start stays at 08:00.
        recording.findViewById(R.id.end_time_rl).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        ((NumberPicker) end.findViewById(R.id.start_hour)).setValue(17);
        ((NumberPicker) end.findViewById(R.id.start_min)).setValue(45);
        end.findViewById(R.id.queren_tv).performClick();
        recording.findViewById(R.id.title_right_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, dp("135"));
        // The second save turns DP 135 on and stores "08:00|17:45".
        assertEquals("08:00|17:45", dp("114"));
    }

    @Test
    public void recordingSettingsTurnRecordingOnForContinuousVideoAndFormatTheCard() {
        Activity settings = cameraSettings();
        // Recording starts off in DP 150.
        ThingHomeSdk.getDataInstance().getDeviceBean("camera").dps.put("150", false);
        // the timed recording switch is known before its period
        ThingHomeSdk.getDataInstance().getDeviceBean("camera").dps.put("135", false);
        settings.findViewById(R.id.storage_settings_rl).performClick();
        Activity recording = SignedIn.opened(RecordingSettingsActivity.class);
        // Choosing position 1 (continuous video) turns DP 150 on and writes "2" to DP 151, and the
        // row's label follows the choice.
        choose(recording, R.id.video_storage_rl, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, dp("150"));
        assertEquals("2", dp("151"));
        assertEquals(recording.getString(R.string.continuous_video),
                ((TextView) recording.findViewById(R.id.video_storage_tv)).getText().toString());

        recording.findViewById(R.id.memory_card_format_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        // The progress dialog is the latest one right after confirmation, before any idle, and DP
        // 111 already holds true.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(true, dp("111"));
        // A report of 100 on DP 117 lets the progress dialog close within five seconds of looper
        // time.
        StandInCloud.deviceReports("camera", Collections.singletonMap("117", 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(progress.isShowing());
    }

    @Test
    public void floatingPreviewOverADevicePageOpensTheCameraInLandscape() {
        DeviceBean sofa = SignedIn.addDevice("sofa", "pid21");
        sofa.activeTime = 1;
        sofa.dps.put("1", true);
        DeviceBean camera = SignedIn.addDevice("camera", "pid09");
        camera.activeTime = 2;
        camera.camera = true;
        camera.dps.put("236", true);
        Activity page = SignedIn.openFromHome(SofaBenDeviceInfoActivity.class);
        // Tapping the floating-frame icon adds the preview as the last child of the activity's
        // content view, labelled with the camera's name.
        page.findViewById(R.id.floating_frame_iv).performClick();
        ViewGroup content = page.findViewById(android.R.id.content);
        View preview = content.getChildAt(content.getChildCount() - 1);
        assertEquals("camera", ((TextView) preview.findViewById(R.id.name_tv)).getText().toString());
        preview.performClick();
        // Tapping the preview opens the landscape camera with devId "camera".
        Activity landscape = SignedIn.opened(SingleLandscapeIpcDeviceActivity.class);
        assertEquals("camera", landscape.getIntent().getStringExtra("devId"));
        // The camera permission is granted only after the landscape screen has opened, and two
        // seconds are idled before the snapshot.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        landscape.findViewById(R.id.screen_photo_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The snapshot leaves one file in the landscape screen's folder.
        assertEquals(1, new File(FileUtils.getDir(landscape)).listFiles().length);
    }

    @Test
    public void twoWayTalkChosenInTheSettingsOpensTheSpeakerAndBlocksRecording() {
        Activity audio = audioSettings();
        // The intercom row opens IntercomTypeActivity, where the two-way option is found by its
        // text and tapped.
        audio.findViewById(R.id.intercom_setting_rl).performClick();
        Activity intercom = SignedIn.opened(IntercomTypeActivity.class);
        ArrayList<View> twoWay = new ArrayList<>();
        intercom.getWindow().getDecorView().findViewsWithText(twoWay, intercom.getString(R.string.twoway_intercom),
                View.FIND_VIEWS_WITH_TEXT);
        twoWay.get(0).performClick();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity live = Robolectric.buildActivity(HagenSingleIpcDeviceActivity.class,
                new Intent().putExtra("devId", "camera").putExtra("devName", "camera")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CheckBox speaker = live.findViewById(R.id.ver_screen_voice_cb);
        View talk = live.findViewById(R.id.ver_screen_intercom_wbl);
        View record = live.findViewById(R.id.ver_screen_recording_cb);
        // Without the microphone the press asks for it; granting it starts no recording.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Passes back the request code Robolectric recorded for the last permission request, as
        // though the user granted RECORD_AUDIO.
        live.onRequestPermissionsResult(shadowOf(live).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(((CheckBox) record).isChecked());

        // The speaker is switched off first, so the check after the next press shows that two-way
        // talk turns it back on.
        speaker.performClick();
        assertFalse(speaker.isChecked());
        // Only a down event is sent, so talk is still held when recording is tried.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(speaker.isChecked());
        record.setPressed(true);
        record.performClick();
        // While talking, recording is refused with the pls_stop_talking toast.
        assertEquals(live.getString(R.string.pls_stop_talking), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveSoundTurnsOnAndOneWayTalkSilencesItUntilReleased() {
        SignedIn.addDevice("camera", "pid09").camera = true;
        // The microphone is granted up front, so pressing talk needs no permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity live = SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class);
        CheckBox sound = live.findViewById(R.id.ver_screen_voice_cb);
        // One tap on the portrait sound box checks it and the landscape box too.
        sound.performClick();
        assertTrue(sound.isChecked());
        assertTrue(((CheckBox) live.findViewById(R.id.hor_screen_voice_cb)).isChecked());

        View talk = live.findViewById(R.id.ver_screen_intercom_wbl);
        // While talk is held the sound box is unchecked. Releasing talk checks it again and
        // returns the audio mode to normal.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(sound.isChecked());
        // the talk runs through the phone's audio route: the speaker, in communication mode
        AudioManager audio = (AudioManager) live.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sound.isChecked());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void flowProtectionHoldsThePictureOnMobileDataUntilAccepted() {
        DeviceBean camera = SignedIn.addDevice("camera", "pid09");
        camera.camera = true;
        camera.dps.put("233", true);
        // Makes the active network a connected mobile one. With flow protection on in DP 233, the
        // page then shows the no-Wi-Fi tip.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Activity live = SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class);
        View tip = live.findViewById(R.id.no_wifi_tip_ll);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Tapping the tip accepts mobile data and hides it as INVISIBLE, not GONE.
        tip.performClick();
        assertEquals(View.INVISIBLE, tip.getVisibility());
    }

    @Test
    public void liveVideoSwitchesToHdAndGoesFullScreenAndBack() {
        SignedIn.addDevice("camera", "pid09").camera = true;
        Activity live = SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class);
        live.findViewById(R.id.ver_quality_tv).performClick();
        // The clarity list lives in a popup window, not a dialog, so it is found through the
        // latest popup. Position 1 is HD.
        ListView clarities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.energy_listView);
        clarities.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("HD", ((TextView) live.findViewById(R.id.ver_quality_tv)).getText().toString());
        // The choice is stored under a key that ends in this device id, and false is the default
        // when it is read.
        assertEquals(true, Preferences.getParam(live, "ipcClarityIsHD_camera", false));

        live.findViewById(R.id.live_full_screen_iv).performClick();
        // Full screen asks for landscape, and return_iv asks for portrait again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        live.findViewById(R.id.return_iv).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
    }

    @Test
    public void sdPlaybackNeedsACardThenListsTodaysRecordingsToPlay() {
        DeviceBean camera = SignedIn.addDevice("camera", "pid09");
        camera.camera = true;
        camera.dps.put("110", 5);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        // Calendar milliseconds divided by 1000 give epoch seconds for today with the hour set to
        // 0. The single recording runs from 60 to 90 seconds after that mark.
        long midnight = today.getTimeInMillis() / 1000;
        camera.sdRecordings.add(new long[]{midnight + 60, midnight + 90});
        Activity live = SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class);
        live.findViewById(R.id.local_replay_rl).performClick();
        // With DP 110 at 5, the replay row shows the automatic recordings tip instead of opening
        // playback.
        assertEquals(live.getString(R.string.automatic_recordings_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi_msg_tv)).getText().toString());

        // Reporting 1 on DP 110 lets the next tap open the SD playback list.
        StandInCloud.deviceReports("camera", Collections.singletonMap("110", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        live.findViewById(R.id.local_replay_rl).performClick();
        Intent play = tapFirstRow(SignedIn.opened(HagenSingeIPCCameraPlaybackActivity.class), R.id.recycle_view);
        assertEquals(HistoryPlaybackActivity.class.getName(), play.getComponent().getClassName());
        // Playback starts at the recording's start, 60 seconds past the mark. The int extra is
        // widened to long for the comparison.
        assertEquals(midnight + 60, play.getIntExtra("startTime", 0));
    }

    @Test
    public void cameraSettingsSetAntiFlickerAndRestartTheCamera() {
        Activity camera = audioSettings();
        // Position 1 of the anti-flicker list writes "1" to DP 188. Restarting writes true to DP
        // 162 and closes the settings.
        choose(camera, R.id.switch_hz_frequency_rl, 1);
        camera.findViewById(R.id.restart_device).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", dp("188"));
        assertEquals(true, dp("162"));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void liveVideoRecordsAVideoAndOpensTheAlbum() {
        SignedIn.addDevice("camera", "pid09").camera = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(CommonUtils.RECORD_VIDEO_PATH);
        int before = folder.exists() ? folder.list().length : 0;
        Activity live = SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class);
        View record = live.findViewById(R.id.ver_screen_recording_cb);
        record.setPressed(true);
        record.performClick();
        // Three seconds of looper time pass between starting and stopping. After the stop, exactly
        // one new file is in the video folder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before + 1, folder.list().length);

        // The local pictures row opens the system image collection through MediaStore's external
        // images URI.
        live.findViewById(R.id.local_pic_rl).performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getData());
    }

    @Test
    public void cameraSettingsRenameAndDeleteTheCamera() {
        Activity settings = cameraSettings();
        // Idles so the settings have run their posted work before the rename row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.rename_rl).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name_edit)).setText("Hall camera");
        // Confirming the rename changes the name on the bean.
        rename.findViewById(R.id.queren_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Hall camera", ThingHomeSdk.getDataInstance().getDeviceBean("camera").name);

        // Deleting and confirming removes the bean from the data instance.
        settings.findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("camera"));
    }

    @Test
    public void liveVideoOffersARefreshWhenTheCameraIsUnreachableAndConnectsOnIt() {
        DeviceBean camera = SignedIn.addDevice("camera", "pid09");
        camera.camera = true;
        // The camera is offline from the start, so the page shows the portrait refresh button.
        camera.isOnline = false;
        Activity live = Robolectric.buildActivity(HagenSingleIpcDeviceActivity.class,
                new Intent().putExtra("devId", "camera").putExtra("devName", "camera")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View refresh = live.findViewById(R.id.live_port_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());

        // Once the camera is back online, tapping refresh hides the refresh button and leaves the
        // loading indicator gone.
        camera.isOnline = true;
        refresh.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.live_port_loading).getVisibility());
    }

    @Test
    public void cameraSettingsOfferTheNewFirmwareKeepTheOfflineReminderAndOpenSharing() {
        DeviceBean camera = SignedIn.addDevice("camera", "pid09");
        camera.camera = true;
        // With newestFirmwareVersion set, the firmware row starts UpdateDeviceActivity with this
        // device id.
        camera.newestFirmwareVersion = "1.1.0";
        SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class).findViewById(R.id.set_iv).performClick();
        Activity settings = SignedIn.opened(CameraDeviceSettingActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.firmware_ver_rl).performClick();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateDeviceActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("camera", update.getStringExtra("devId"));

        // The offline reminder and floating preview switches carry their labels as text. Pressing
        // the reminder shows the offline_reminder_tip dialog.
        TextView reminder = settings.findViewById(R.id.offline_reminder_switch);
        assertEquals("Offline reminder", reminder.getText().toString());
        assertEquals("Floating preview", ((TextView) settings.findViewById(R.id.floating_frame_switch)).getText().toString());
        reminder.setPressed(true);
        reminder.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(settings.getString(R.string.offline_reminder_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi_msg_tv)).getText().toString());

        // The sharing row starts SharedManagementActivity.
        settings.findViewById(R.id.share_dev_rl).performClick();
        Intent sharing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SharedManagementActivity.class.getName(), sharing.getComponent().getClassName());
    }

    @Test
    public void livePictureClosesWhenTheCameraGoesOffline() {
        SignedIn.addDevice("camera", "pid09").camera = true;
        Activity live = SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class);
        // A report that the camera went offline finishes the live page within one second of looper
        // time.
        StandInCloud.deviceOnline("camera", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(live.isFinishing());
    }
}
