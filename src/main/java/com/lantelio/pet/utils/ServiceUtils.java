/*
 * Calls the app's server through a Retrofit client that is built on first use and converts replies
 * with Gson. Callbacks run on the main looper, so the code that handles replies may touch views
 * and the shared BaseConfig fields directly. getBaseAppInfo hands the reply straight to the
 * caller's callback. getAddNetStep first works out the device type and clears
 * BaseConfig.sISLoadingDone. It then fills the step list either from the server's reply through
 * StaticUtils.parseStepInfoJSON or from bundled assets through WebDataUtils.
 */
package com.lantelio.pet.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app's web server: base info and the add-device guide steps. Its address is the string
 * resource server_url.
 */
public class ServiceUtils {
    interface Api {
        @GET("app/base_info")
        Call<JsonObject> getBaseAppInfo(@Query("app_version") String appVersion, @Query("app_id") String appId,
                                        @Query("timestamp") String timestamp, @Query("server_version") String serverVersion,
                                        @Query("platform") String platform, @Query("language") int language,
                                        @Query("is_test") boolean isTest);

        @GET("app/add_net_step")
        Call<JsonObject> getAddNetStep(@Query("pid") String pid, @Query("language") int language);
    }

    private static Api sApi;

    /**
     * The client is built once and reused for the rest of the process; Retrofit requires the base
     * URL from server_url to end in "/".
     */
    private static Api api() {
        if (sApi == null) {
            // The callback executor posts every onResponse and onFailure to the main thread.
            sApi = new Retrofit.Builder()
                    .baseUrl(MyApplication.getInstance().getString(R.string.server_url))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return sApi;
    }

    public static void getBaseAppInfo(String appVersion, String appId, String lastTimestamp, String lastServerVersion,
                                      String platform, int language, boolean isTest, Callback<JsonObject> callback) {
        api().getBaseAppInfo(appVersion, appId, lastTimestamp, lastServerVersion, platform, language, isTest)
                .enqueue(callback);
    }

    /**
     * Loads the guide steps of the product's device type; when the server can't give them, the
     * bundled ones for the type are read. The step screens wait on BaseConfig.sISLoadingDone.
     */
    public static void getAddNetStep(String pid) {
        // The type is worked out before the request, so both callbacks, which run later, use the
        // same captured value.
        String type = String.valueOf(DeviceUtil.getTuyaDeviceType(pid));
        // The flag is cleared before the request, so screens waiting on it keep showing loading
        // until new steps are parsed.
        BaseConfig.sISLoadingDone = false;
        api().getAddNetStep(pid, BaseConfig.language).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx status or a body whose "code" is not 200 falls back to the assets;
                // because || short-circuits, the body is read only after the HTTP call succeeded.
                if (!response.isSuccessful() || response.body().get("code").getAsInt() != 200) {
                    WebDataUtils.readStepInfoFromAssets(type);
                } else {
                    StaticUtils.parseStepInfoJSON(response.body().toString(), type);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and Gson conversion failures arrive here and also fall back to
                // the bundled steps.
                WebDataUtils.readStepInfoFromAssets(type);
            }
        });
    }
}
