package com.lantelio.pet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantelio.base.bean.json.BaseAppBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.MyApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base info and guide steps: from the app's server (R.string.server_url, a local server here),
 * else the cached copy, else the bundled assets.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDataUtilsTest {
    /**
     * Category 8 lists pid srv8 with a name; category 9 has no pids, and the first test expects an
     * empty default name for it, not "No pids".
     */
    private static final String BASE_INFO = "{\"code\":200,\"data\":{\"version\":\"2.0.0\","
            + "\"app_update\":{\"notice_type\":\"remind\",\"url\":\"u\",\"time\":\"1700000000\"},"
            + "\"device_add_list\":{\"list\":[{\"category\":8,\"pids\":[\"srv8\"],\"device_name\":\"Server Fountain\"},"
            + "{\"category\":9,\"device_name\":\"No pids\"}]}}}";
    /**
     * Holds a single step, so any other index reads as "" once these steps are loaded, as the last
     * test checks.
     */
    private static final String STEPS = "{\"code\":200,\"data\":[{\"text\":\"From the server\",\"url\":\"u0\",\"type\":\"png\"}]}";

    private HttpServer server;
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() {
        // Needed because await waits for sBaseAppBean to turn non-null, and the pid maps would
        // otherwise keep entries from an earlier test.
        BaseConfig.sBaseAppBean = null;
        BaseConfig.sPidMap.clear();
        BaseConfig.sPid2DefaultNameMap.clear();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(String baseInfo, String steps) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // A path ending in base_info gets the base info body; every other path, such as the
            // guide steps request, gets the steps body.
            String body = exchange.getRequestURI().getPath().endsWith("base_info") ? baseInfo : steps;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds; idling the paused main looper each round
        // runs what the loaders post to the main thread, and the assert fails if the condition
        // never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void baseInfoFromServerIsKeptAndCached() throws Exception {
        serve(BASE_INFO, STEPS);
        WebDataUtils.getBaseAppInfo(false);
        await(() -> BaseConfig.sBaseAppBean != null);

        assertEquals("2.0.0", BaseConfig.sBaseAppBean.getVersion());
        assertTrue(asked.get(0).contains("app_id=com.hagen.Catit"));
        assertTrue(asked.get(0).contains("language=1"));
        assertEquals(8, DeviceUtil.getTuyaDeviceType("srv8"));
        assertEquals(0, DeviceUtil.getTuyaDeviceType("unknown"));
        assertEquals("Server Fountain", DeviceUtil.getTuyaDeviceDefaultName(8));
        assertEquals("", DeviceUtil.getTuyaDeviceDefaultName(9));
        BaseAppBean cached = Preferences.getObject(MyApplication.getInstance(), "baseAppInfo", BaseAppBean.class);
        assertEquals("2.0.0", cached.getVersion());
    }

    @Test
    public void failedServerFallsBackToCacheThenAssets() throws Exception {
        // A body with code 500 and no data counts as a failed answer.
        serve("{\"code\":500}", STEPS);
        WebDataUtils.getBaseAppInfo(false);
        await(() -> BaseConfig.sBaseAppBean != null);
        // nothing cached: the bundled English base info
        assertEquals(25, DeviceUtil.getTuyaDeviceType("pid25"));
        assertEquals("UV58 Fountain", DeviceUtil.getTuyaDeviceDefaultName(25));

        // Only the data object is cached, so it is taken out of the envelope before being saved.
        BaseAppBean fromServer = new com.google.gson.Gson().fromJson(
                com.google.gson.JsonParser.parseString(BASE_INFO).getAsJsonObject().get("data"), BaseAppBean.class);
        Preferences.putObject(MyApplication.getInstance(), "baseAppInfo", fromServer);
        BaseConfig.sBaseAppBean = null;
        // With the server stopped the request fails outright; null keeps tearDown from stopping it
        // twice.
        server.stop(0);
        server = null;
        WebDataUtils.getBaseAppInfo(false);
        await(() -> BaseConfig.sBaseAppBean != null);
        assertEquals("2.0.0", BaseConfig.sBaseAppBean.getVersion());
        assertEquals(8, DeviceUtil.getTuyaDeviceType("srv8"));
        // pid25 came from the assets earlier in this test, so 0 shows the cached load replaced the
        // pid map instead of adding to it.
        assertEquals(0, DeviceUtil.getTuyaDeviceType("pid25"));
    }

    @Test
    public void guideStepsFromServerElseAssetsOfTheType() throws Exception {
        WebDataUtils.getLocalBaseAppInfo(true);
        assertNotNull(BaseConfig.sBaseAppBean);

        ServiceUtils.getAddNetStep("pid09");
        await(() -> BaseConfig.sISLoadingDone);
        assertEquals("mp4", StaticUtils.getTypeForJson(3));
        assertEquals("", StaticUtils.getTextForJson(11));

        serve(BASE_INFO, STEPS);
        ServiceUtils.getAddNetStep("pid08");
        // Waits on the step text, since sISLoadingDone is already true from the load above.
        await(() -> "From the server".equals(StaticUtils.getTextForJson(0)));
        assertTrue(asked.get(0).contains("pid=pid08"));
        assertEquals("u0", StaticUtils.getUrlForJson(0));
        assertEquals("", StaticUtils.getTextForJson(3));
    }
}
