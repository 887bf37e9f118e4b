/*
 * Runs the app from its launcher activity as a user would. Each started activity is opened with
 * Robolectric, its name is printed, and a 480 by 854 PNG of its window is saved under
 * target/screens/. follow drains the application's queue of started intents, opening those with a
 * component and printing the rest, and keeps draining while newly opened screens start more, so
 * screens are followed in start order. The test puts one device into StandInCloud, launches the
 * app, expects LoginActivity, fills in and taps sign-in, then expects MainActivity; reached
 * gathers every screen's simple name for the final print.
 */
package com.lantelio.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the host's part and no more. The Application is created, the manifest's launcher is
 * launched, and every screen it starts is followed, printed and saved as a picture under
 * target/screens/. The cloud stand-in holds one device for the home list; on the login screen the
 * example signs in.
 *
 *     mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final List<String> reached = new ArrayList<>();

    private Activity open(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so only intents with a component
        // can be opened here.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Idling runs the tasks the new screen has already posted, so the screenshot shows their
        // effect and any starts they make are queued for follow.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        reached.add(activity.getClass().getSimpleName());
        System.out.println("screen reached: " + activity.getClass().getName());
        screenshot(activity);
        return activity;
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at a fixed phone size so that it has
        // bounds to draw into; the NATIVE graphics mode on the class is what makes the drawing
        // produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 854);
        Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates the folder on the first screenshot; a screen opened twice overwrites its
        // earlier picture, because the file name is the simple class name.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Opens every screen started since the last call, in order, and returns them; what leaves the
     * app (a settings page, the browser) is only printed.
     */
    private List<Activity> follow() throws Exception {
        List<Activity> opened = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component, such as one for a settings page or the browser, has no
            // class to build, so it is only printed.
            if (next.getComponent() == null) {
                System.out.println("leaves the app: " + next.getAction());
            } else {
                opened.add(open(next));
            }
        }
        return opened;
    }

    private static Activity find(List<Activity> screens, String name) {
        for (Activity screen : screens) {
            if (screen.getClass().getSimpleName().equals(name)) {
                return screen;
            }
        }
        // Naming the missing screen in the error shows where the flow stopped.
        throw new AssertionError(name + " not reached");
    }

    @Test
    public void start() throws Exception {
        DeviceBean fountain = new DeviceBean();
        fountain.devId = "fountain-1";
        fountain.name = "Kitchen fountain";
        fountain.productId = "pid03";
        // The device gets one dp so that the home list has a row to show after sign-in.
        fountain.dps.put("101", true);
        StandInCloud.addDevice(fountain);

        // The launch intent comes from the manifest, so the test starts from whatever activity the
        // app declares as launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launcher);
        // The login screen can be any of the screens started since launch, so it is searched for
        // by name instead of taken by position.
        Activity login = find(follow(), "LoginActivity");
        ((EditText) login.findViewById(R.id.email_edit)).setText("owner@example.com");
        ((EditText) login.findViewById(R.id.password_edit)).setText("catfood12");
        login.findViewById(R.id.login_tv).performClick();
        // Idling runs whatever the click posted before follow collects the screens it started.
        shadowOf(Looper.getMainLooper()).idle();
        find(follow(), "MainActivity");
        System.out.println("screens: " + reached);
    }
}
