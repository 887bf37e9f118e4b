package com.lantelio.pet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.utils.CommonUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Before each test the owner is signed in to the stand-in cloud, after it the cloud is emptied.
 */
public class SignedIn extends ExternalResource {

    @Override
    protected void before() {
        forgetLastClick();
        as("owner@example.com", "catfood12");
    }

    /** The pages that opened: they close after the test, so that their timers stop before the next one. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> page : OPENED) {
            page.pause().stop().destroy();
        }
        OPENED.clear();
        StandInCloud.clear();
    }

    /** Signs in; the first sign-in of an email makes its account. */
    public static void as(String email, String password) {
        ThingHomeSdk.getUserInstance().loginWithEmail("86", email, password, new ILoginCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
    }

    /**
     * Each test starts its clock anew while the click debouncer keeps the last test's click: this
     * forgets that click, as a fresh start of the app would.
     */
    public static void forgetLastClick() {
        try {
            Field last = CommonUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -1000);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the home and lays out its device list; what the home started on its way is dropped. */
    public static RecyclerView homeList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = laidOut(activity, R.id.recycle_view);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission request and the like of the first start
        }
        return list;
    }

    /** The screen's list, laid out on a phone-sized area so that its rows exist. */
    public static RecyclerView laidOut(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** Opens the home, taps its first device and opens the page that the tap starts. */
    public static <T extends Activity> T openFromHome(Class<T> page) {
        homeList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.items_rl).performClick();
        T activity = opened(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** The page that the last tap started, which must be the one named. */
    public static <T extends Activity> T opened(Class<T> page) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** A device of the signed-in owner's home in the stand-in cloud, named after its id. */
    public static DeviceBean addDevice(String devId, String productId) {
        DeviceBean bean = new DeviceBean();
        bean.devId = devId;
        bean.name = devId;
        bean.productId = productId;
        StandInCloud.addDevice(bean);
        return bean;
    }

    /** The last validation code that the stand-in cloud mailed. */
    public static String mailedCode() {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandInCloud")) {
            if (item.type == Log.INFO && item.msg.startsWith("validation code")) {
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }
}
