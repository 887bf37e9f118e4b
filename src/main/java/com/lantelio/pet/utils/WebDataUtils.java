/*
 * Loads the app's device catalogue into static state in BaseConfig and builds lookup maps from it.
 * It asks the server first, then falls back to a copy cached in preferences, then to a JSON file
 * bundled in assets for the current language. Both the server path and the cache path turn the
 * device list into a pid-to-category map, a pid-to-icon-URL map and a category-to-default-name
 * map. The server request is asynchronous, so BaseConfig is filled only when the Retrofit callback
 * runs. A further helper parses per-type step files from assets.
 */
package com.lantelio.pet.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lantelio.base.bean.json.BaseAppBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.MyApplication;

import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebDataUtils {

    /**
     * Sends the stored timestamp and server version with the app version and language. On first
     * run these default to "0" and "1.0.0". isUpdateLanguage is passed on to every fallback call.
     */
    public static void getBaseAppInfo(final boolean isUpdateLanguage) {
        String lastTimestamp = (String) Preferences.getParam(MyApplication.getInstance(),"timestamp","0");
        String lastVersion = (String) Preferences.getParam(MyApplication.getInstance(),"serverVer","1.0.0");
        ServiceUtils.getBaseAppInfo(CommonUtils.getVer(MyApplication.getInstance()),"com.hagen.Catit",lastTimestamp,lastVersion,
                "Android", BaseConfig.language,false,new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both a failed HTTP status and a body code other than 200 take the local path.
                // The || short-circuits, so the body is read only on a successful response.
                if (!response.isSuccessful() || response.body().get("code").getAsInt() != 200) {
                    getLocalBaseAppInfo(isUpdateLanguage);
                } else {
                    BaseAppBean baseAppBean = new Gson().fromJson(response.body().getAsJsonObject("data"), BaseAppBean.class);
                    if (baseAppBean != null) {
                        // Saves the bean so a later call to getLocalBaseAppInfo can reuse it when
                        // the server can't be reached.
                        Preferences.putObject(MyApplication.getInstance(), "baseAppInfo",baseAppBean);
                        BaseConfig.sBaseAppBean = baseAppBean;
                        if (BaseConfig.sBaseAppBean == null) {
                            return;
                        }
                        // Only the pid-to-category and category-to-name maps are cleared before
                        // they are rebuilt.
                        BaseConfig.sPidMap.clear();
                        BaseConfig.sPid2DefaultNameMap.clear();
                        // Example: an entry with pids [a, b] and category c sets a→c and b→c, icon
                        // entries for a and b, and c→device name. Entries with null pids are
                        // skipped, so they add no name either. Later entries overwrite earlier
                        // ones that share a pid or category.
                        for (int i = 0, size = BaseConfig.sBaseAppBean.getDevice_add_list().getList().size(); i < size; i++) {
                            BaseAppBean.DevBean bean = BaseConfig.sBaseAppBean.getDevice_add_list().getList().get(i);
                            if(bean.getPids() == null){
                                continue;
                            }
                            for(int j=0,length = bean.getPids().size();j<length;j++){
                                BaseConfig.sPidMap.put(bean.getPids().get(j), bean.getCategory());
                                BaseConfig.sPid2IconMap.put(bean.getPids().get(j), bean.getImage_url());
                            }
                            BaseConfig.sPid2DefaultNameMap.put(bean.getCategory(), bean.getDevice_name());
                        }
                    } else {
                        getLocalBaseAppInfo(isUpdateLanguage);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                getLocalBaseAppInfo(isUpdateLanguage);
            }
        });
    }

    public static void getLocalBaseAppInfo(boolean isUpdateLanguage) {
        try {
            // When true, the cached bean is skipped and the asset file for the current language is
            // parsed instead.
            if (isUpdateLanguage) {
                readBaseInfoJSONFromAssets();
                return;
            }
            // A null result leaves any bean already in BaseConfig in place, so an in-memory copy
            // is used before the asset file.
            BaseAppBean baseAppBean = Preferences.getObject(MyApplication.getInstance(), "baseAppInfo", BaseAppBean.class);
            if (baseAppBean != null) {
                BaseConfig.sBaseAppBean = baseAppBean;
            }
            if (BaseConfig.sBaseAppBean == null) {
                // Nothing cached: fall back to the bundled asset file
                readBaseInfoJSONFromAssets();
                return;
            }
            BaseConfig.sPidMap.clear();
            BaseConfig.sPid2DefaultNameMap.clear();
            for (int i = 0, size = BaseConfig.sBaseAppBean.getDevice_add_list().getList().size(); i < size; i++) {
                BaseAppBean.DevBean bean = BaseConfig.sBaseAppBean.getDevice_add_list().getList().get(i);
                if(bean.getPids() == null){
                    continue;
                }
                for(int j=0,length = bean.getPids().size();j<length;j++){
                    BaseConfig.sPidMap.put(bean.getPids().get(j), bean.getCategory());
                    BaseConfig.sPid2IconMap.put(bean.getPids().get(j), bean.getImage_url());
                }
                BaseConfig.sPid2DefaultNameMap.put(bean.getCategory(), bean.getDevice_name());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String limitedImageSize(int width, int height) {

        return "";
    }

    public static void readBaseInfoJSONFromAssets() {
        try {
            // Opens json/hagen/<language>_base_info.json. If no file exists for that language,
            // open throws, the error is only logged and nothing is parsed.
            InputStream inputStream = MyApplication.getInstance().getAssets().open("json/hagen/" + BaseConfig.language + "_base_info.json");
            String jsonString = StaticUtils.readTextFromSDcard(inputStream);
            StaticUtils.parseBaseInfoJSON(jsonString);
        } catch (Exception e) {
            Log.d("readFromAssets", e.toString());
        }
    }
    public static void readStepInfoFromAssets(String type) {
        try {
            // Opens json/hagen/<language>_<type>_step_info.json, and type is also passed to the
            // parser.
            InputStream inputStream = MyApplication.getInstance().getAssets().open("json/hagen/" + BaseConfig.language + "_"+type+"_step_info.json");
            String jsonString = StaticUtils.readTextFromSDcard(inputStream);
            StaticUtils.parseStepInfoJSON(jsonString,type);
        } catch (Exception e) {
            Log.d("readFromAssets", e.toString());
        }
    }
}
