/*
 * Static helpers shared across screens. Device helpers read the home SDK's cached DeviceBean and
 * send data points through publishDps; lookups give "", 0 or false when the SDK has no bean for
 * the id. Firmware checks scan UpgradeInfoBean lists, and the remaining helpers convert numbers,
 * times and sizes, set up windows, QR codes and camera views, and export media. The step parser
 * stores its list in sStepList and then sets BaseConfig.sISLoadingDone; after that the text, url
 * and type accessors read single steps by index.
 */
package com.lantelio.pet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lantelio.base.bean.json.BaseAppBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StaticUtils {
    /**
     * Indexed by BaseConfig.language, so the position of each code is what a language number
     * means; 2 gives "zh-TW".
     */
    private static final String[] LANGUAGE_CODES = {"zh", "en", "zh-TW", "ja", "es", "th", "it", "ru",
            "de", "fr", "ko", "nl", "pl", "pt", "sr"};
    /** The add-device guide steps of the chosen device type, from the server or the assets. */
    private static JsonArray sStepList = new JsonArray();

    /**
     * The device's cached dps: numbers are Integer, as the cloud keeps them.
     */
    public static Map<String, Object> getDps(String devId) {
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        // Returns a new empty map, never null, when the device or its dps is unknown; otherwise
        // the bean's own map is returned, not a copy made here.
        return bean == null || bean.getDps() == null ? new HashMap<>() : bean.getDps();
    }

    public static void controlDp(IThingDevice device, String dpId, Object value) {
        // A null device is ignored: no command is sent and nothing is logged.
        if (device == null) {
            return;
        }
        // Builds a one-entry JSON object such as {"102":10}; fastjson keeps the value's own type,
        // so 10 and "10" are sent differently.
        Map<String, Object> map = new HashMap<>();
        map.put(dpId, value);
        // Nothing waits for the result: a failure is only logged with the dp id, and success does
        // nothing.
        device.publishDps(JSON.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.e("controlDp", dpId + " " + code + " " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public static int parseInt(String str) {
        return parseInt(str, 10);
    }

    /**
     * Returns 0 for a string that is not a number in the radix.
     */
    public static int parseInt(String str, int radix) {
        // trim lets " 42 " parse. Null, empty, out-of-range or non-numeric text all end in the
        // catch and give 0, so 0 can't be told apart from a real zero; parseInt("ff", 16) gives
        // 255.
        try {
            return Integer.parseInt(str.trim(), radix);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int str2Int(String str) {
        return parseInt(str);
    }

    public static long str2Long(String str) {
        // Same rules as parseInt, but for long: null or unreadable text gives 0.
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String stringFormat(String format, Object... args) {
        // Locale.ENGLISH keeps ASCII digits and a dot as the decimal sign whatever the phone's
        // locale, so 1.5 never becomes "1,5".
        return String.format(Locale.ENGLISH, format, args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        return (T) object;
    }

    public static String getLanguage() {
        // Language numbers out of range, negatives included, fall back to "en".
        return BaseConfig.language >= 0 && BaseConfig.language < LANGUAGE_CODES.length
                ? LANGUAGE_CODES[BaseConfig.language] : "en";
    }

    public static String getHagenHelpUrl(Context context) {
        // The language is appended with "?", so help_url must not already carry a query string.
        return context.getString(R.string.help_url) + "?language=" + getLanguage();
    }

    public static String getCountryCode() {
        // A zero countryCode is replaced by 86; any other value is returned as it is.
        return String.valueOf(BaseConfig.countryCode == 0 ? 86 : BaseConfig.countryCode);
    }

    // ---- devices ----

    public static String getTuyaName(String devId) {
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        // An unknown id gives "" rather than null.
        return bean == null ? "" : bean.getName();
    }

    public static boolean getTuyaIsOnline(String devId) {
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        // getIsOnline returns a Boolean, and comparing it with Boolean.TRUE treats null as offline
        // without unboxing it.
        return bean != null && Boolean.TRUE.equals(bean.getIsOnline());
    }

    public static String getProductId(String devId) {
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return bean == null ? "" : bean.getProductId();
    }

    /** Seconds. */
    public static long getTuyaActiveTime(String devId) {
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        // 0 when the device is unknown.
        return bean == null ? 0 : bean.getActiveTime();
    }

    public static String getTuyaBleUuId(String devId) {
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return bean == null ? "" : bean.getUuid();
    }

    /**
     * A BLE-only device: Bluetooth and no Wi-Fi.
     */
    public static boolean isBluetooth(String devId) {
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        // Both flags come from the product bean, so a device with both radios does not count as
        // Bluetooth-only.
        return bean != null && bean.getProductBean().hasBluetooth() && !bean.getProductBean().hasWifi();
    }

    public static boolean isDualModeDeviceBleOnline(TuYaDeviceBean bean) {
        // The bean must not be null; the result is true only for a dual-mode device that the BLE
        // manager currently sees locally.
        return bean.isDualModeDevice() && ThingHomeSdk.getBleManager().isBleLocalOnline(bean.getDevId());
    }

    /**
     * A BLE feeder back to its defaults before it is unbound: no meal plan (dp "1", the plan that
     * the feeder pages write).
     */
    public static void restoreFactory(IThingDevice device) {
        controlDp(device, "1", "");
    }

    /** The Hagen fountain back to its defaults: normal mode, power on. */
    public static void resetHagenWaterDp(IThingDevice device) {
        // These are two separate publishes, mode first and then power; each can fail on its own,
        // leaving only a log line.
        controlDp(device, "102", 10);
        controlDp(device, "101", true);
    }

    /** The air purifier back to its defaults: auto mode, power on. */
    public static void resetAirMasterDp(IThingDevice device) {
        // As above, two separate publishes, mode first and then power, each able to fail on its
        // own.
        controlDp(device, "4", "auto");
        controlDp(device, "1", true);
    }

    // ---- firmware ----

    public static boolean isNeedFirmwareUpgrade(List<UpgradeInfoBean> list, TuYaDeviceBean bean) {
        // A shared device is never offered an upgrade; otherwise any module with upgrade status 1
        // is enough.
        return !bean.isShare() && hasUpgrade(list);
    }

    public static boolean isNeedFirmwareUpgrade(List<UpgradeInfoBean> list, DeviceBean bean) {
        // The share flag here is a nullable Boolean, and null counts as not shared.
        return !Boolean.TRUE.equals(bean.getIsShare()) && hasUpgrade(list);
    }

    private static boolean hasUpgrade(List<UpgradeInfoBean> list) {
        // A null list means no upgrade info, so the result is false.
        if (list == null) {
            return false;
        }
        for (UpgradeInfoBean info : list) {
            if (info.getUpgradeStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A forced upgrade is one the cloud marks as forced (upgrade type 2) for a device that is not
     * shared.
     */
    public static boolean isForceUpgrade(List<UpgradeInfoBean> list, DeviceBean bean) {
        // Unlike hasUpgrade, a module needs both status 1 and type 2 to count.
        if (list == null || Boolean.TRUE.equals(bean.getIsShare())) {
            return false;
        }
        for (UpgradeInfoBean info : list) {
            if (info.getUpgradeStatus() == 1 && info.getUpgradeType() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * The current version of the first module that reports one; "" when none does.
     */
    public static String getFirmwareVer(List<UpgradeInfoBean> list) {
        if (list != null) {
            for (UpgradeInfoBean info : list) {
                // Both an empty version and the literal text "null" are skipped.
                if (!TextUtils.isEmpty(info.getCurrentVersion()) && !"null".equals(info.getCurrentVersion())) {
                    return info.getCurrentVersion();
                }
            }
        }
        return "";
    }

    /**
     * True when version is the same as or newer than base, compared part by part ("1.10" > "1.9").
     */
    public static boolean compareVersions(String version, String base) {
        // split takes a regex, hence the escaped dot.
        String[] a = version.split("\\.");
        String[] b = base.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0"; parts that are not numbers also read
        // as 0 through parseInt.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                // The first part that differs decides: "2.0.5" against "2.1" compares 0 with 1 and
                // returns false.
                return x > y;
            }
        }
        // Equal versions count as meeting the base.
        return true;
    }

    // ---- accounts ----

    /** 8 to 20 characters with at least one letter and one digit. */
    public static boolean checkPassword(String password) {
        // matches needs the whole string to fit. The lookaheads demand a letter and a digit
        // anywhere, and .{8,20} limits the length, so "abc12345" passes and "abcdefgh" fails.
        return password.matches("^(?=.*[A-Za-z])(?=.*\\d).{8,20}$");
    }

    /** 8 to 20 characters with a lower-case letter, an upper-case letter and a digit. */
    public static boolean checkNewPassword(String password) {
        // "Abcdefg1" passes, and "abcdefg1" fails because it has no upper-case letter.
        return password.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{8,20}$");
    }

    // ---- times ----

    /** Now, in seconds. */
    public static long getTimestamp() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /** Minutes of the day now. */
    public static int getCurTime() {
        Calendar calendar = Calendar.getInstance();
        // 08:30 gives 8 * 60 + 30 = 510.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    private static Calendar after(int minutes) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over into the next day, so 23:30 plus 60 minutes gives hour 0 and
        // minute 30.
        calendar.add(Calendar.MINUTE, minutes);
        return calendar;
    }

    /**
     * Each getter builds its own Calendar from the current time.
     */
    public static int getAfter60Minutes2Hour() {
        return after(60).get(Calendar.HOUR_OF_DAY);
    }

    public static int getAfter60Minutes2Minute() {
        return after(60).get(Calendar.MINUTE);
    }

    public static int getAfter120Minutes2Hour() {
        return after(120).get(Calendar.HOUR_OF_DAY);
    }

    public static int getAfter120Minutes2Minute() {
        return after(120).get(Calendar.MINUTE);
    }

    /** Today's 00:00, in seconds. */
    public static int getTimesMorning() {
        // Midnight in the phone's time zone; the cast to int keeps whole seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /** Tomorrow's 00:00, in seconds. */
    public static int getTimesNight() {
        // Adds 24 * 60 * 60 = 86400 seconds to the start of today.
        return getTimesMorning() + 24 * 60 * 60;
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when it can't be read. */
    public static long dateToStamp(String date) {
        try {
            // A new formatter for each call means no SimpleDateFormat is shared, since it is not
            // thread-safe. The text is read in the phone's time zone, and both parse errors and
            // null input give 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Calendar's day of week of a "yyyy-M-d" date: 1 Sunday ... 7 Saturday. */
    public static int getSelectDayOfWeek(String date) {
        String[] parts = date.split("-");
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the - 1, so month 3 becomes index 2, March. A string
        // with fewer than three parts throws ArrayIndexOutOfBoundsException.
        calendar.set(parseInt(parts[0]), parseInt(parts[1]) - 1, parseInt(parts[2]));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** Minutes of the day as the hex hour and minute of a plan, "081E" for 08:30. */
    public static String runTime2Str(int minutes) {
        // The hour and the minute each become two upper-case hex digits: 1439 minutes (23:59)
        // gives "173B".
        return String.format("%02X%02X", minutes / 60, minutes % 60);
    }

    /** "08:30" to {"08", "30"}. */
    public static String[] strSplitArr(String time) {
        // Nothing is checked: text without a colon gives a one-element array.
        return time.split(":");
    }

    /**
     * A day mask in binary to its days: index 0 is Monday (bit 0) ... index 6 Sunday (bit 6).
     */
    public static String[] getBinaryArr(String binary) {
        StringBuilder bits = new StringBuilder(binary);
        // Short input is padded on the left with zeros to seven bits, so "101" becomes "0000101".
        while (bits.length() < 7) {
            bits.insert(0, '0');
        }
        String[] days = new String[7];
        for (int i = 0; i < 7; i++) {
            // Reads from the right end: for "0000101", index 0 (Monday) is "1", index 1 is "0" and
            // index 2 is "1". Longer input keeps only its last seven characters.
            days[i] = String.valueOf(bits.charAt(bits.length() - 1 - i));
        }
        return days;
    }

    /** Four bytes, least significant first, to a timestamp. */
    public static int bytes2Timestamp(int[] bytes) {
        // Masking each value with 0xFF keeps only its low byte, so {0x10, 0, 0, 0} gives 16. The
        // fourth byte lands in the sign bit, so a value of 0x80 or more there gives a negative
        // int.
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    /** A colour's alpha prefix: 128 gives "#80". */
    public static String setAlpha(int alpha) {
        // Two upper-case hex digits.
        return String.format("#%02X", alpha);
    }

    public static String byteToKB(long size) {
        // Float division with two decimals: 1536 bytes gives "1.50KB".
        return String.format(Locale.ENGLISH, "%.2fKB", size / 1024f);
    }

    public static String byteToMB(long size) {
        // 1048576 bytes gives "1.00MB".
        return String.format(Locale.ENGLISH, "%.2fMB", size / 1024f / 1024f);
    }

    // ---- phone ----

    public static boolean isWifi5G(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The application context keeps WifiManager from holding an activity. The frequency is in
        // MHz, and only values strictly between 4900 and 5900 count as 5 GHz, so 2412 gives false.
        int frequency = wifiManager.getConnectionInfo().getFrequency();
        return frequency > 4900 && frequency < 5900;
    }

    public static boolean isLackPermission(String[] permissions) {
        for (String permission : permissions) {
            // Returns true at the first permission not granted; an empty array gives false.
            if (ContextCompat.checkSelfPermission(MyApplication.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static void enterAnimation(Activity activity) {
        // Replaces the default activity transition with a cross-fade; it takes effect only when
        // called right after startActivity or finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void exitAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** A dialog across the bottom of the screen. */
    public static void setDialogWindowAttr(Dialog dialog) {
        Window window = dialog.getWindow();
        // The window width is set to MATCH_PARENT and the height to WRAP_CONTENT, and
        // setAttributes then applies them.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    // ---- pictures ----

    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            // ZXing encodes into a width × height matrix; an encoding failure or a bad size gives
            // null instead of a bitmap.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rows are laid out one after another at y * width + x; set modules become
                    // black and the rest white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    /** A connection to the camera, whose picture the view shows once the view has made its surface. */
    public static IThingSmartCameraP2P bindCamera(ThingCameraView view, String devId) {
        // The camera object is created and returned at once; the picture is attached later, in
        // onCreated.
        IThingSmartCameraP2P camera = ThingIPCSdk.getCameraInstance().createCameraP2P(devId);
        view.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object created) {
                super.onCreated(created);
                // Runs once the view reports it was created, and the camera is then pointed at
                // view.createdView().
                camera.generateCameraView(view.createdView());
            }
        });
        // The callback is set before createVideoView, so it is in place whenever creation is
        // reported.
        view.createVideoView(devId);
        return camera;
    }

    public static void createHagenQRImage(String url, ImageView imageView) {
        // A fixed 300 × 300 pixel code; a null from createQRImage leaves the ImageView empty.
        imageView.setImageBitmap(createQRImage(url, 300, 300));
    }

    /** A media path without its "file://" scheme. */
    public static String substringFor29(String path) {
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    /**
     * Copies a snapshot or a recording into the phone's shared pictures or movies.
     */
    public static void saveFor29(Context context, String path, boolean isImage) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        // A MediaStore row named after the file is inserted first, and the bytes are copied into
        // it next. The flag alone fixes the type: JPEG for images, MP4 otherwise.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, isImage ? "image/jpeg" : "video/mp4");
        Uri collection = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(collection, values);
            // try-with-resources closes both streams even when the copy fails partway.
            try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            Log.e("saveFor29", e.toString());
            // On failure the half-written row is deleted so no broken entry stays in the shared
            // media; errors from that delete are ignored.
            if (uri != null) {
                try {
                    context.getContentResolver().delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
        }
    }

    // ---- base info and add-device steps ----

    public static String readTextFromSDcard(InputStream inputStream) throws Exception {
        StringBuilder builder = new StringBuilder();
        // Reads the stream as UTF-8 line by line and adds '\n' after each line, so text without a
        // final newline gains one and "\r\n" endings become "\n". The stream is closed when
        // reading ends.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        }
        return builder.toString();
    }

    /**
     * The base info's "data" object: held in BaseConfig with its pid maps, as WebDataUtils does
     * for the server's reply.
     */
    public static void parseBaseInfoJSON(String json) {
        // Expects a top-level object that holds a "data" object; other shapes throw.
        JsonObject data = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
        BaseConfig.sBaseAppBean = new Gson().fromJson(data, BaseAppBean.class);
        // The pid and name maps are cleared first, so pids no longer listed disappear from them.
        BaseConfig.sPidMap.clear();
        BaseConfig.sPid2DefaultNameMap.clear();
        for (BaseAppBean.DevBean bean : BaseConfig.sBaseAppBean.getDevice_add_list().getList()) {
            // An entry without pids is skipped entirely, its default name included.
            if (bean.getPids() == null) {
                continue;
            }
            for (String pid : bean.getPids()) {
                // A pid listed under two entries keeps the later category and image.
                BaseConfig.sPidMap.put(pid, bean.getCategory());
                BaseConfig.sPid2IconMap.put(pid, bean.getImage_url());
            }
            // Keyed by category, so entries of the same category share one default name, and the
            // last one wins.
            BaseConfig.sPid2DefaultNameMap.put(bean.getCategory(), bean.getDevice_name());
        }
    }

    /**
     * The step info's "data" list, each step with its text, url and type ("png" or "mp4").
     */
    public static void parseStepInfoJSON(String json, String type) {
        // Replaces the whole list; the type argument is used only in the log line.
        sStepList = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data");
        // Set only after the list is in place, so screens waiting on the flag read the new steps.
        BaseConfig.sISLoadingDone = true;
        Log.d("parseStepInfoJSON", type + ": " + sStepList.size() + " steps");
    }

    private static String getStepField(int step, String field) {
        // A step out of range, negative or past the end, gives "" rather than throwing.
        if (step < 0 || step >= sStepList.size()) {
            return "";
        }
        JsonObject object = sStepList.get(step).getAsJsonObject();
        // A missing field gives ""; getAsString throws for a field holding an object or an array.
        return object.has(field) ? object.get(field).getAsString() : "";
    }

    public static String getTextForJson(int step) {
        return getStepField(step, "text");
    }

    public static String getUrlForJson(int step) {
        return getStepField(step, "url");
    }

    public static String getTypeForJson(int step) {
        return getStepField(step, "type");
    }
}
