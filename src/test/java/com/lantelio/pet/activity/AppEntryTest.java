package com.lantelio.pet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.calverex.smart.home.sdk.StandInCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.SignedIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Entering the app: the update notice of the base info and the firmware prompt. The app's state
 * lives in statics, so this class runs in a sandbox of its own (its graphics mode differs from the
 * other tests'), where that state starts as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppEntryTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void entryShowsTheServedUpdateNoticeAndSendsTheAppVersion() throws Exception {
        List<String> asked = new ArrayList<>();
        byte[] body = ("{\"code\":200,\"data\":{\"version\":\"2.0.0\",\"app_update\":{\"notice_type\":\"remind\","
                + "\"url\":\"http://127.0.0.1/app\",\"time\":\"1700000000\",\"message\":{\"title\":\"New app\","
                + "\"info\":\"Version 2 is out\",\"ver\":\"2.0.0\"}},\"device_list\":{\"back_color\":\"#FFFFFF\","
                + "\"font_color\":\"#333333\"},\"device_add_list\":{\"list\":[]}}}")
                .getBytes(StandardCharsets.UTF_8);
        // The port is fixed, so tearDown stops the server at once to let the next test bind it
        // again.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Clearing the bean turns it into the signal that the splash screen's request has come
        // back and been parsed.
        BaseConfig.sBaseAppBean = null;

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The HTTP exchange needs real time, so the loop sleeps 25 ms and idles the main looper up
        // to 200 times, about five seconds, until the bean is set.
        for (int i = 0; i < 200 && BaseConfig.sBaseAppBean == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first request URI doubles as the failure message, so a mismatch shows what was
        // actually sent.
        assertTrue(asked.get(0), asked.get(0).contains("app_version=1.0.0"));
        // MainActivity is built from the intent the splash screen started, so it gets whatever
        // extras the splash screen put in.
        Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Two seconds of simulated time let the work that shows the notice dialog run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Version 2 is out", ((TextView) notice.findViewById(R.id.msg_tv)).getText().toString());
    }

    @Test
    public void homeOffersNewerFirmwareWhenTheBaseInfoHasNoNotice() {
        DeviceBean fountain = SignedIn.addDevice("fountain-new-firmware", "pid03");
        // Setting newestFirmwareVersion gives the home a firmware update to offer for this device.
        fountain.newestFirmwareVersion = "1.2.0";
        SignedIn.homeList();
        // the home's first load schedules a second one, which prompts for what the first found
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The prompt is expected to be the latest dialog once the second load has run.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upate_firm_hint),
                ((TextView) prompt.findViewById(R.id.msg_tv)).getText().toString());
    }
}
