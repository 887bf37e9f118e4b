/*
 * Exercises the home device list through Robolectric. Each test seeds devices, a share or firmware
 * data into StandInCloud, takes the home RecyclerView from SignedIn.homeList, taps rows and dialog
 * buttons, and checks either the intents that were started or the device state read back through
 * ThingHomeSdk. Intents pile up on the application shadow and are read with getNextStartedActivity
 * in start order. idle runs posted work before state is asserted. The row helper needs homeList to
 * return a list that already has view holders for the positions it reads.
 */
package com.lantelio.pet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.lantelio.pet.R;
import com.lantelio.pet.SignedIn;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The home: the device list from the cloud, the device pages by type, deleting devices.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit applies this rule around every test method, so each test's own seeding runs inside it.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * The label is "name " plus the id, so a row's text can be traced back to its device, as the
     * delete test does with "name shared". The product id decides which page a row opens. Every
     * bean built here also gets data point "101" set to true.
     */
    private static DeviceBean device(String devId, String pid) {
        DeviceBean bean = new DeviceBean();
        bean.devId = devId;
        bean.name = "name " + devId;
        bean.productId = pid;
        bean.dps.put("101", true);
        return bean;
    }

    /**
     * Advances the paused main looper's clock by two seconds and runs every task that falls due,
     * so work posted with delays of up to two seconds has finished before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
     * throws NullPointerException if the list has no bound holder at that index.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsCloudDevicesAndOpensTheirPagesByType() {
        // As asserted below, pid03 opens DeviceInfoActivity and pid21 opens
        // SofaBenDeviceInfoActivity. The test takes row 0 as the fountain and row 1 as the sofa,
        // so it relies on the list keeping the order in which devices were added.
        StandInCloud.addDevice(device("fountain", "pid03"));
        StandInCloud.addDevice(device("sofa", "pid21"));
        RecyclerView list = SignedIn.homeList();
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.items_rl).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), page.getComponent().getClassName());
        // Without this idle both taps would happen at the same instant of virtual time. It moves
        // the second tap two seconds later.
        idle();
        row(list, 1).findViewById(R.id.items_rl).performClick();
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SofaBenDeviceInfoActivity.class.getName(), page.getComponent().getClassName());
        // The sofa page gets the device as a serializable TuYaDeviceBean under "deviceInfo", and
        // its id must be the tapped one.
        assertEquals("sofa", ((TuYaDeviceBean) page.getSerializableExtra("deviceInfo")).getDevId());
    }

    @Test
    public void emptyHomeShowsTheEmptyState() {
        RecyclerView list = SignedIn.homeList();
        // The list's grandparent is taken as the root of the home layout that holds no_device_rl.
        // This depends on the list sitting exactly two levels below that root.
        View root = (View) list.getParent().getParent();
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_device_rl).getVisibility());
    }

    @Test
    public void eachAccountSeesOnlyItsOwnHomeAndCancellingOneKeepsTheOthers() {
        StandInCloud.addDevice(device("own", "pid03"));
        assertEquals(1, SignedIn.homeList().getAdapter().getItemCount());
        // The device was added while the first account was signed in, so a different account must
        // see an empty list.
        SignedIn.as("other@example.com", "dogfood12");
        idle();
        assertEquals(0, SignedIn.homeList().getAdapter().getItemCount());

        // cancelAccount runs with empty callbacks while the other account is signed in. Its
        // outcome is checked only through the owner's list afterwards.
        ThingHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
            public void onError(String code, String error) {
            }

            public void onSuccess() {
            }
        });
        SignedIn.as("owner@example.com", "catfood12");
        idle();
        // After the cancellation the owner still sees the one device added at the start.
        assertEquals(1, SignedIn.homeList().getAdapter().getItemCount());
    }

    @Test
    public void deletingOwnDeviceResetsItAndSharedOneGivesItBack() {
        StandInCloud.addDevice(device("own", "pid03"));
        // A share from user 7 adds a second device. The order of own and shared rows is not fixed
        // here, so the next line looks up the shared one.
        StandInCloud.addShare(new SharedUserInfoBean(7, "friend@example.com", "Friend", ""), device("shared", "pid03"));
        RecyclerView list = SignedIn.homeList();
        // If row 0 reads "name shared" the shared device is at 0 and the own one at 1, and the
        // other way round otherwise.
        int shared = ((TextView) row(list, 0).findViewById(R.id.device_item_name_tv)).getText().toString().equals("name shared") ? 0 : 1;

        // Deleting a shared row shows removesharedevice. Confirming with queren_tv removes it, so
        // getDeviceBean("shared") returns null.
        row(list, shared).findViewById(R.id.delete_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.removesharedevice),
                ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
        dialog.findViewById(R.id.queren_tv).performClick();
        idle();
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("shared"));

        // The list is fetched again so row 0 is read as it now stands, with the own device alone
        // at position 0.
        list = SignedIn.homeList();
        row(list, 0).findViewById(R.id.delete_tv).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // An own device shows delete_device_hint instead, and confirming removes "own".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.delete_device_hint),
                ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
        dialog.findViewById(R.id.queren_tv).performClick();
        idle();
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean("own"));
    }

    @Test
    public void forcedFirmwareUpgradeIsAskedForAndRuns() {
        DeviceBean fountain = device("fountain", "pid03");
        // Being online with a newer firmware and forceUpgrade set makes the tap show the
        // upate_firm_hint prompt rather than open the page.
        fountain.isOnline = true;
        fountain.newestFirmwareVersion = "1.2.0";
        fountain.forceUpgrade = true;
        StandInCloud.addDevice(fountain);
        RecyclerView list = SignedIn.homeList();

        row(list, 0).findViewById(R.id.items_rl).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upate_firm_hint),
                ((TextView) prompt.findViewById(R.id.msg_tv)).getText().toString());
        prompt.findViewById(R.id.queren_tv).performClick();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateDeviceActivity.class.getName(), update.getComponent().getClassName());

        // The screen is built from the captured intent so it runs with the extras the home passed.
        UpdateDeviceActivity screen = Robolectric.buildActivity(UpdateDeviceActivity.class, update).setup().get();
        idle();
        // After idle the upgrade has completed: success_tv is visible and the stored
        // firmwareVersion equals the offered "1.2.0".
        assertEquals(View.VISIBLE, screen.findViewById(R.id.success_tv).getVisibility());
        assertEquals("1.2.0", ThingHomeSdk.getDataInstance().getDeviceBean("fountain").firmwareVersion);
    }
}
