/*
 * Shows a swipeable introduction of six full-screen images. onCreate hides the navigation bar,
 * applies immersion, fills mIconList for the current language and only then hands that list to the
 * banner, so the list must be complete before initBanner runs. bindEvenListener opens GPS settings
 * if GPS is off and registers this class for page changes, where some flavors hide the page dots
 * on the last image.
 */
package com.lantelio.pet.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.banner.GuideCreatorHolder;
import com.lantelio.pet.deletages.GuideDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.ImmersionTools;
import com.lantelio.pet.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * 引导界面
 */
public class GuideActivity extends ActivityPresenter<GuideDelegate> implements View.OnClickListener, OnPageChangeListener {

    /**
     * Image resource ids in display order. The capacity of 6 matches the six images that every
     * language branch adds.
     */
    private ArrayList<Integer> mIconList = new ArrayList<>(6);

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<Integer> getmIconList() {
        return mIconList;
    }

    @Override
    protected Class<GuideDelegate> getDelegateClass() {
        return GuideDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavKey();
        new ImmersionTools().setImmersion(this);
        initDateList();
        initBanner();
    }

    private void initDateList() {
        // Dots start hidden. Only Lantelio and Hello builds turn them back on in onPageSelected,
        // so other flavors never show them.
        viewDelegate.mBanner.setPointViewVisible(false);
        // Each BaseConfig.language value tested here selects its own set of six images; any other
        // value falls through to the default set at the end.
        if (BaseConfig.language == 3) {
            mIconList.add(R.mipmap.hagen_guide1jp);
            mIconList.add(R.mipmap.hagen_guide2jp);
            mIconList.add(R.mipmap.hagen_guide3jp);
            mIconList.add(R.mipmap.hagen_guide4jp);
            mIconList.add(R.mipmap.hagen_guide5jp);
            mIconList.add(R.mipmap.hagen_guide6jp);

        } else if (BaseConfig.language == 4) {
            mIconList.add(R.mipmap.hagen_guide1es);
            mIconList.add(R.mipmap.hagen_guide2es);
            mIconList.add(R.mipmap.hagen_guide3es);
            mIconList.add(R.mipmap.hagen_guide4es);
            mIconList.add(R.mipmap.hagen_guide5es);
            mIconList.add(R.mipmap.hagen_guide6es);

        } else if (BaseConfig.language == 6) {
            mIconList.add(R.mipmap.hagen_guide1it);
            mIconList.add(R.mipmap.hagen_guide2it);
            mIconList.add(R.mipmap.hagen_guide3it);
            mIconList.add(R.mipmap.hagen_guide4it);
            mIconList.add(R.mipmap.hagen_guide5it);
            mIconList.add(R.mipmap.hagen_guide6it);

        } else if (BaseConfig.language == 8) {
            mIconList.add(R.mipmap.hagen_guide1de);
            mIconList.add(R.mipmap.hagen_guide2de);
            mIconList.add(R.mipmap.hagen_guide3de);
            mIconList.add(R.mipmap.hagen_guide4de);
            mIconList.add(R.mipmap.hagen_guide5de);
            mIconList.add(R.mipmap.hagen_guide6de);

        } else if (BaseConfig.language == 9) {
            mIconList.add(R.mipmap.hagen_guide1fr);
            mIconList.add(R.mipmap.hagen_guide2fr);
            mIconList.add(R.mipmap.hagen_guide3fr);
            mIconList.add(R.mipmap.hagen_guide4fr);
            mIconList.add(R.mipmap.hagen_guide5fr);
            mIconList.add(R.mipmap.hagen_guide6fr);

        } else if (BaseConfig.language == 11) {
            mIconList.add(R.mipmap.hagen_guide1nl);
            mIconList.add(R.mipmap.hagen_guide2nl);
            mIconList.add(R.mipmap.hagen_guide3nl);
            mIconList.add(R.mipmap.hagen_guide4nl);
            mIconList.add(R.mipmap.hagen_guide5nl);
            mIconList.add(R.mipmap.hagen_guide6nl);

        } else if (BaseConfig.language == 12) {
            mIconList.add(R.mipmap.hagen_guide1pl);
            mIconList.add(R.mipmap.hagen_guide2pl);
            mIconList.add(R.mipmap.hagen_guide3pl);
            mIconList.add(R.mipmap.hagen_guide4pl);
            mIconList.add(R.mipmap.hagen_guide5pl);
            mIconList.add(R.mipmap.hagen_guide6pl);
        } else if (BaseConfig.language == 13) {
            mIconList.add(R.mipmap.hagen_guide1pt);
            mIconList.add(R.mipmap.hagen_guide2pt);
            mIconList.add(R.mipmap.hagen_guide3pt);
            mIconList.add(R.mipmap.hagen_guide4pt);
            mIconList.add(R.mipmap.hagen_guide5pt);
            mIconList.add(R.mipmap.hagen_guide6pt);

        } else {
            mIconList.add(R.mipmap.hagen_guide1);
            mIconList.add(R.mipmap.hagen_guide2);
            mIconList.add(R.mipmap.hagen_guide3);
            mIconList.add(R.mipmap.hagen_guide4);
            mIconList.add(R.mipmap.hagen_guide5);
            mIconList.add(R.mipmap.hagen_guide6);
        }
    }

    private void initBanner() {
        // The indicator array gives the unselected dot drawable first and the selected one second.
        viewDelegate.mBanner.setPages(
                new GuideCreatorHolder(GuideActivity.this), mIconList)
                .setPageIndicator(new int[]{R.drawable.shape_banner_unselect, R.drawable.shape_banner_select});

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        // If GPS is off, the GPS settings screen is opened as soon as the listeners are bound.
        if (!CommonUtils.checkGPSIsOpen()) {
            CommonUtils.openGPSSettings(GuideActivity.this);
        }
        viewDelegate.get(R.id.next_tv).setOnClickListener(this);
        viewDelegate.mBanner.setOnPageChangeListener(this);

    }

    /**
     * 隐藏底部导航键盘
     **/
    public void hideNavKey() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // HIDE_NAVIGATION hides the navigation bar, and IMMERSIVE_STICKY makes a swipe reveal it
        // only briefly, so the bar does not stay visible after the user's first touch.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only these two flavors change the dots, which are shown on every page except the last.
        // With six images, positions 0 to 4 show the dots and position 5 hides them.
        if (FlavorUtils.isLantelio() || FlavorUtils.isHello()) {
            viewDelegate.mBanner.setPointViewVisible(position != mIconList.size() - 1);
        }
    }
}
