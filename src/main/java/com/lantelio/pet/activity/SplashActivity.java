package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.utils.WebDataUtils;

/**
 * The launcher: loads the base info, then opens home for a signed-in user, else the login, with
 * the guide over it on the very first launch.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        BaseConfig.isEnterApp = true;
        WebDataUtils.getBaseAppInfo(false);
        if (ThingHomeSdk.getUserInstance().isLogin()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            if ((boolean) Preferences.getParam(this, "isFirstLaunch", true)) {
                Preferences.setParam(this, "isFirstLaunch", false);
                startActivity(new Intent(this, GuideActivity.class));
            }
        }
        finish();
    }
}
