/*
 * Hosts the app's bottom-tab screen. Four tab bars switch between three fragments that are created
 * on first use and stacked in one frame, and the fourth bar opens a help page in the browser. At
 * creation it asks a server for shared app configuration. On a bad reply it falls back to a cached
 * copy or to bundled assets, and rebuilds static lookup maps from pids to category, icon and
 * default name. The launch extra "whichFrom" picks the first tab, and WHICH_FRAG records the
 * current tab so the back key can return to home before a two-press exit.
 */
package com.lantelio.pet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lantelio.base.bean.BleUserBean;
import com.lantelio.base.bean.json.BaseAppBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.fragment.MainFragment;
import com.lantelio.pet.fragment.MyFragment;
import com.lantelio.pet.fragment.NewsFragment;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.ServiceUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WebDataUtils;
import com.lantelio.pet.view.MaterialBadgeTextView;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @ClassName: MainActivity
 * @Description: 主界面Activity
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Held so onDestroy can release the view bindings; it is reassigned on each new intent.
     */
    private Unbinder mBind;
    @BindView(R.id.main_fram)
    FrameLayout mMainFram;
    @BindView(R.id.home_iv)
    ImageView mHomeIv;
    @BindView(R.id.news_iv)
    ImageView mNewsIv;
    @BindView(R.id.my_iv)
    ImageView mMyIv;
    @BindView(R.id.web_iv)
    ImageView mWebIv;
    @BindView(R.id.home_ll)
    RelativeLayout mHomeLl;
    @BindView(R.id.news_ll)
    RelativeLayout mNewsLl;
    @BindView(R.id.my_ll)
    RelativeLayout mMyLl;
    @BindView(R.id.web_ll)
    RelativeLayout mWebLl;
    @BindView(R.id.new_btv)
    MaterialBadgeTextView mNewBtv;
    /**
     * Rebuilt on every setChooseItem call; a transaction is committed only for tabs 0 to 2.
     */
    private FragmentTransaction mTransaction;
    /**
     * The three fragments are created on first selection and afterwards only shown or hidden, so
     * each keeps its state while other tabs are in front.
     */
    private MainFragment mMainFragment;
    private NewsFragment mNewsFragment;
    private MyFragment mMyFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 makes the first
     * press always show it.
     */
    private long firstTime = 0;
    /**
     * Current tab: 0 home, 1 news, 2 my, 3 help; the callers set it right after each setChooseItem
     * call.
     */
    private int WHICH_FRAG = 0;
    /**
     * The whichFrom extra of the launching intent; the server callback reads it to refresh the
     * home fragment when it is "jpush". onNewIntent does not update it.
     */
    private String mWhichFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locale is applied before super.onCreate and before the layout is inflated below.
        LanguageManager.languageSwitch(this, BaseConfig.language);
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated this activity; the splash screen is started
        // in a new task that clears the old one, and this instance is finished.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        setContentView(R.layout.activity_main);
        // The request is asynchronous, and its callback touches mMainFragment, which may still be
        // null at that point, hence the null check there.
        getBaseAppInfo();
        mBind = ButterKnife.bind(this);
         // Only "language" and "petchoose5" open the my tab at launch; any other value, including
         // null or "jpush", opens home.
         mWhichFrom = getIntent().getStringExtra("whichFrom");
        if (!TextUtils.isEmpty(mWhichFrom) && (mWhichFrom.equals("language")||mWhichFrom.equals("petchoose5"))) {
            setChooseItem(2);
            WHICH_FRAG = 2;
        } else {
            setChooseItem(0);
            WHICH_FRAG = 0;
        }
       initListener();
        // Stores the current version code under "appVersion" on every creation.
        Preferences.setParam(this, "appVersion", CommonUtils.getVersionCode(this));
        getBleUserBean();

        // Screen size is taken from the application's window service and cached in static fields
        // for use elsewhere.
        WindowManager windowManager = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        BaseConfig.sScreenWidth = windowManager.getDefaultDisplay().getWidth();
        BaseConfig.sScreenHeight = windowManager.getDefaultDisplay().getHeight();
        // The floating frame is turned on only for the Lantelio and Hagen flavors.
        BaseConfig.sISShowFloatingFrame = FlavorUtils.isLantelio() || FlavorUtils.isHagen();
    }

    /**
     * Returns true when at least one of the two permissions is not granted; e.g. first granted and
     * second denied gives true.
     */
    private boolean checkPermission(String permission,String permission2) {
        return ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permission2) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LanguageManager.languageSwitch(this, BaseConfig.language);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras instead of the launch intent.
        setIntent(intent);
        mBind = ButterKnife.bind(this);
        String whichFrom = getIntent().getStringExtra("whichFrom");
        if (whichFrom != null && (whichFrom.equals("language") ||whichFrom.equals("petchoose5"))) {
            // Selecting home first makes sure MainFragment is created in its own transaction; the
            // next call hides it and shows the my tab.
            setChooseItem(0);
            setChooseItem(2);
            WHICH_FRAG = 2;
        } else if (whichFrom != null && whichFrom.equals("jpush")) {
            setChooseItem(1);
            WHICH_FRAG = 1;
        } else {
            setChooseItem(0);
            WHICH_FRAG = 0;
        }
        initListener();
        Preferences.setParam(this, "appVersion", CommonUtils.getVersionCode(this));
        getBleUserBean();
    }

    /**
     * listener
     */
    private void initListener() {
        mHomeLl.setOnClickListener(this);
        mNewsLl.setOnClickListener(this);
        mMyLl.setOnClickListener(this);
        mWebLl.setOnClickListener(this);
    }

    /**
     * Restores the stored user under the current account key; on a missing entry or any read error
     * a new empty bean is used, so AppConfig.sBleUserBean is never null afterwards.
     */
    private void getBleUserBean() {
        try {
            AppConfig.sBleUserBean = Preferences.getObject(this, AppConfig.account, BleUserBean.class);
            if (AppConfig.sBleUserBean == null) {
                AppConfig.sBleUserBean = new BleUserBean();
            }
        } catch (Exception e) {
            AppConfig.sBleUserBean = new BleUserBean();
        }
    }

    /**
     * Switches tabs in one transaction: reset the icons, hide every created fragment, then
     * highlight the chosen icon and add or show its fragment. E.g. for item 1 with no news
     * fragment yet, the badge is hidden, and NewsFragment is added into main_fram and committed.
     */
    private void setChooseItem(int item) {
        mTransaction = getSupportFragmentManager().beginTransaction();

        // The help tab keeps the current icons, since the fragment in front does not change.
        if (item != 3) {
            clearChoose();
        }
        // For item 3 and unknown items this transaction is never committed, so these hides have no
        // effect and the visible fragment stays.
        hideFragment(mTransaction);
        switch (item) {
            case 0:
                mHomeIv.setImageResource(R.mipmap.icon_shouye2x);
                if (mMainFragment == null) {
                    mMainFragment = new MainFragment();
                    mTransaction.add(R.id.main_fram, mMainFragment);
                } else {
                    mTransaction.show(mMainFragment);
                }
                // commit schedules the transaction; the fragment appears once the fragment manager
                // runs it.
                mTransaction.commit();
                break;
            case 1:
                mNewBtv.setVisibility(View.GONE);
                mNewsIv.setImageResource(R.mipmap.icon_xiaoxi2x);
                if (mNewsFragment == null) {
                    mNewsFragment = new NewsFragment();
                    mTransaction.add(R.id.main_fram, mNewsFragment);
                } else {
                    mTransaction.show(mNewsFragment);
                }
                mTransaction.commit();
                break;
            case 2:
                mMyIv.setImageResource(R.mipmap.icon_wode2x);
                if (mMyFragment == null) {
                    mMyFragment = new MyFragment();
                    mTransaction.add(R.id.main_fram, mMyFragment);
                } else {
                    mTransaction.show(mMyFragment);
                }
                mTransaction.commit();
                break;
            case 3:
                //帮助
                jumpUriToBrowser(getString(R.string.help_url));
                break;
            default:
                break;
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the URI; if starting it throws, for example when no app can
     * handle it, the exception is swallowed and nothing happens.
     */
    private void jumpUriToBrowser(String uri) {
        try {
            //Intent 调用系统自带的浏览器
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri conversation_uri = Uri.parse(uri);
            intent.setData(conversation_uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Null checks are needed because a fragment exists only after its tab was first chosen.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mMainFragment != null) {
            transaction.hide(mMainFragment);
        }
        if (mNewsFragment != null) {
            transaction.hide(mNewsFragment);
        }
        if (mMyFragment != null) {
            transaction.hide(mMyFragment);
        }
    }

    /**
     * clear choose
     */
    private void clearChoose() {
        // Sets all four tab icons to their unselected images before the chosen one is highlighted.
        mHomeIv.setImageResource(R.mipmap.shouye2x);
        mNewsIv.setImageResource(R.mipmap.xiaoxi2x);
        mMyIv.setImageResource(R.mipmap.wode2x);
        mWebIv.setImageResource(R.mipmap.tab_help_normal);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored language each time the screen returns to the front.
        LanguageManager.languageSwitch(this, BaseConfig.language);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind all bound view fields are null, and a second unbind throws.
        mBind.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_ll:
                setChooseItem(0);
                WHICH_FRAG = 0;
                break;
            case R.id.news_ll:
                setChooseItem(1);
                WHICH_FRAG = 1;
                break;
            case R.id.my_ll:
                setChooseItem(2);
                WHICH_FRAG = 2;
                break;
            case R.id.web_ll:
                setChooseItem(3);
                WHICH_FRAG = 3;
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the result for request 16 arrives and GPS is still off, the GPS settings are opened
        // again.
        if (requestCode == 16 && !CommonUtils.checkGPSIsOpen()) {
            CommonUtils.openGPSSettings(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on any tab other than home switches to home and consumes the key. On home, a press
        // more than 2000 ms after the last hint shows the hint again. A press within 2000 ms shuts
        // down the home SDK and lets the default handling close the screen. E.g. presses at 10000
        // and 11500 ms: the first shows the hint, and the second exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (WHICH_FRAG != 0) {
                setChooseItem(0);
                WHICH_FRAG = 0;
                return true;
            } else if (WHICH_FRAG == 0) {
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    new ToastUtil().Short(MainActivity.this, R.string.press_again_to_exit).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    ThingHomeSdk.onDestroy();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 字体大小固定为默认字体大小,不随系统字体缩放
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Called often by the framework, so the configuration is rewritten only when the scale
        // differs from 1; e.g. a system scale of 1.3 becomes 1.0 and text keeps its default size.
        if (resources != null && resources.getConfiguration() != null
                && resources.getConfiguration().fontScale != 1.0f) {// 非默认值
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Sends the cached timestamp (default "0"), the cached server version (default "1.0.0"), the
     * app version, the platform and the language. A reply with code 200 and data is stored and
     * applied. Any other reply or a parsing error falls back to getLocalBaseAppInfo, while a
     * transport failure only shows a toast.
     */
    private void getBaseAppInfo() {
        String buildTimestamp = (String) Preferences.getParam(MyApplication.getInstance(), "timestamp", "0");
        String lantelioVer = (String) Preferences.getParam(MyApplication.getInstance(), "serverVer", "1.0.0");
        ServiceUtils.getBaseAppInfo(CommonUtils.getVer(MyApplication.getInstance()), "com.hagen.Catit"
                , buildTimestamp
                , lantelioVer
                , "Android"
                , BaseConfig.language
                , false, new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // A null body throws here and is caught, which leads to the local
                            // fallback.
                            int code = response.body().get("code").getAsInt();
                            if (response.isSuccessful() && code == 200) {
                                BaseAppBean baseAppBean = new Gson().fromJson(response.body().getAsJsonObject("data"),BaseAppBean.class);
                                if (baseAppBean != null) {
                                    //保存公共数据到本地
                                    Preferences.putObject(MyApplication.getInstance(), "baseAppInfo", baseAppBean);
                                    BaseConfig.sBaseAppBean = baseAppBean;
                                    // Refreshes the home fragment only when the screen was
                                    // launched with "jpush" and the fragment already exists.
                                    if (!TextUtils.isEmpty(mWhichFrom) && mWhichFrom.equals("jpush")&& mMainFragment != null) {
                                        mMainFragment.initBanner();
                                        mMainFragment.onRefresh();
                                    }
                                    if (BaseConfig.sBaseAppBean == null) {
                                        return;
                                    }
                                    // sPid2IconMap is not cleared here, so its entries are only
                                    // added or overwritten.
                                    BaseConfig.sPidMap.clear();
                                    BaseConfig.sPid2DefaultNameMap.clear();
                                    // Each DevBean with pids maps every pid to its category and
                                    // image URL, and its category to its device name. E.g. pids
                                    // [a, b], category C and name N give a→C, b→C and C→N; a later
                                    // bean with the same pid overwrites the earlier value. Beans
                                    // whose pids are null are skipped.
                                    int size = BaseConfig.sBaseAppBean.getDevice_add_list().getList().size();
                                    for (int i = 0; i < size; i++) {
                                        BaseAppBean.DevBean devBean = BaseConfig.sBaseAppBean.getDevice_add_list().getList().get(i);
                                        //pid处理
                                        if (devBean.getPids() != null) {
                                            int pidSize = devBean.getPids().size();
                                            for (int j = 0; j < pidSize; j++) {
                                                BaseConfig.sPidMap.put(devBean.getPids().get(j), devBean.getCategory());
                                                BaseConfig.sPid2IconMap.put(devBean.getPids().get(j), devBean.getImage_url());
                                            }
                                            BaseConfig.sPid2DefaultNameMap.put(devBean.getCategory(), devBean.getDevice_name());
                                        }
                                    }
                                    return;
                                }
                            }
                            getLocalBaseAppInfo();
                        } catch (Exception e) {
                            getLocalBaseAppInfo();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On a transport failure the error text is shown, and no cached or bundled
                        // data is loaded here.
                        new ToastUtil().Short(MainActivity.this, t.toString()).show();
                    }
                });
    }


    /**
     * Uses the copy saved by the last successful request; without one, the bundled asset JSON is
     * read instead. The maps are rebuilt the same way as for a server reply, and any error is only
     * printed.
     */
    private void getLocalBaseAppInfo() {
        try {
            BaseConfig.sBaseAppBean = Preferences.getObject(MyApplication.getInstance(), "baseAppInfo", BaseAppBean.class);
            if (BaseConfig.sBaseAppBean == null) {
                WebDataUtils.readBaseInfoJSONFromAssets();
            } else {
                BaseConfig.sPidMap.clear();
                BaseConfig.sPid2DefaultNameMap.clear();
                int size = BaseConfig.sBaseAppBean.getDevice_add_list().getList().size();
                for (int i = 0; i < size; i++) {
                    BaseAppBean.DevBean devBean = BaseConfig.sBaseAppBean.getDevice_add_list().getList().get(i);
                    if (devBean.getPids() == null) {
                        continue;
                    }
                    int pidSize = devBean.getPids().size();
                    for (int j = 0; j < pidSize; j++) {
                        BaseConfig.sPidMap.put(devBean.getPids().get(j), devBean.getCategory());
                        BaseConfig.sPid2IconMap.put(devBean.getPids().get(j), devBean.getImage_url());
                    }
                    BaseConfig.sPid2DefaultNameMap.put(devBean.getCategory(), devBean.getDevice_name());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
