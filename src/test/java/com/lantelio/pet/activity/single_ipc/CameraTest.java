package com.lantelio.pet.activity.single_ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.lantelio.pet.R;
import com.lantelio.pet.SignedIn;
import com.lantelio.pet.activity.CameraDeviceSettingActivity;
import com.lantelio.pet.activity.feed.ipc.HistoryCameraPlayListActivity;
import com.lantelio.pet.activity.feed.ipc.ImageViewActivity;
import com.lantelio.pet.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * The home camera opened from the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void liveVideoConnectsAndTakesASnapshot() {
        SignedIn.addDevice("camera", "pid09").camera = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity live = SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class);
        assertEquals(View.GONE, live.findViewById(R.id.live_port_loading).getVisibility());

        live.findViewById(R.id.ver_screen_photo_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File[] shots = new File(FileUtils.getDir(live)).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
    }

    @Test
    public void cameraSettingsFlipThePicture() {
        SignedIn.addDevice("camera", "pid09").camera = true;
        SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class).findViewById(R.id.set_iv).performClick();
        Activity settings = Robolectric.buildActivity(CameraDeviceSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.camera_settings_rl).performClick();
        Activity camera = Robolectric.buildActivity(CameraAudioSettingsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View flip = camera.findViewById(R.id.screen_flip_switch);
        flip.setPressed(true);
        flip.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("camera").dps.get("103"));
    }

    @Test
    public void historyListsTheRecordedEventsAndShowsTheSnapshotWithoutASdCard() {
        SignedIn.addDevice("camera", "pid09").camera = true;
        StandInCloud.addMessage(new MessageBean("m1", "camera", "Offline", 1_700_000_000L, "", null));
        StandInCloud.addMessage(new MessageBean("m2", "camera", "Motion", 1_700_000_100L, "shot.jpg", "clip.mp4"));
        Activity live = SignedIn.openFromHome(HagenSingleIpcDeviceActivity.class);
        live.findViewById(R.id.housekeeping_rl).performClick();
        Activity history = Robolectric.buildActivity(HistoryCameraPlayListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView events = history.findViewById(R.id.recycler_view);
        events.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        events.layout(0, 0, 480, 1600);
        events.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent snapshot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), snapshot.getComponent().getClassName());
        assertEquals("shot.jpg", snapshot.getStringExtra("videoImagePath"));
    }
}
