/*
 * Drives a tab-based home screen: it tracks the current tab, passes tab clicks and page changes to
 * the tab widgets, and asks the view to show a tab. All tab data comes from one AppShellConfig,
 * whose fragment, tab view and tab getter lists are read in parallel by index. A click goes
 * through onTabClick, where the tab widget may consume it, and then either shows the tab or opens
 * the tab's URL through the router. onFragmentPageSelected fires leave and enter callbacks on the
 * old and new tabs.
 */
package com.calverex.smart.appshell.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.api.tab.ITabChangeListener;
import com.calverex.smart.api.tab.ITabChangeListenerEx;
import com.calverex.smart.api.tab.ITabGetter;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.appshell.model.TabInfoBean;
import com.calverex.smart.appshell.view.IAppShellView;

import java.util.List;

public class AppShellPresenter {
    private final IAppShellView mHomeView;
    /**
     * -1 means no tab has been shown yet; the first showTab call sets it, and
     * onFragmentPageSelected moves it afterward.
     */
    private int                 curIndex = -1;
    private AppShellConfig      mConfig;

    public AppShellPresenter(IAppShellView appShellView, AppShellConfig config) {
        mHomeView = appShellView;
        mConfig = config;
        // Hands each configured fragment to the tab widget at the same index.
        for(int i = 0; i < mConfig.mTabFragments.size(); i++) {
            updateFragment(i, mConfig.mTabFragments.get(i));
        }
    }

    public void showTab(int tabIndex, boolean showInnerAnimation) {
        // Out-of-range indexes fall back to the first tab; for example, 5 with three tab views
        // shows tab 0.
        if(tabIndex < 0 || tabIndex >= mConfig.mFragmentTabView.size()) {
            tabIndex = 0;
        }
        // Only the first call records the index; later calls leave curIndex for
        // onFragmentPageSelected to update.
        if(curIndex < 0) {
            curIndex = tabIndex;
        }
        mHomeView.onItem(tabIndex, showInnerAnimation);

    }

    /**
     * These getters return the config's own list objects, not copies.
     */
    public List<Fragment> getFragments() {
        return mConfig.mTabFragments;
    }

    public List<View> getItemViews() {
        return mConfig.mTabViews;
    }

    public List<View> getFragmentTabViews(){
        return mConfig.mFragmentTabView;
    }

    public void updateFragment(int position, Fragment fragment) {
        // Only getters that are a BaseTabWidget receive the fragment; other getter types and
        // out-of-range positions are ignored.
        if(position >= 0 && position < mConfig.mFragmentTabGetter.size()) {
            ITabGetter iTabGetter = mConfig.mFragmentTabGetter.get(position);
            if(iTabGetter instanceof BaseTabWidget) {
                BaseTabWidget baseTabWidget = (BaseTabWidget)iTabGetter;
                baseTabWidget.updateCurrentFragment(fragment);
            }
        }
    }

    public void onFragmentPageSelected(int position) {
        if(curIndex == position) {
            return;
        }
        // curIndex must already be a valid index here, so a tab has to have been shown first. The
        // old tab is left before the new one is entered, and the extended listener receives the
        // tab name from the TabConfig tag on the tab view, or an empty string when there is no
        // tag.
        ITabGetter iTabGetter = mConfig.mFragmentTabGetter.get(curIndex);
        if(iTabGetter instanceof ITabChangeListenerEx) {
            TabConfig tabConfig = (TabConfig) mConfig.mFragmentTabView.get(curIndex).getTag(R.layout.appshell_activity_multi_page);
            ((ITabChangeListenerEx)iTabGetter).onLeaveEx(tabConfig == null ? "" : tabConfig.name);
        } else if(iTabGetter instanceof ITabChangeListener) {
            ((ITabChangeListener) iTabGetter).onLeave();
        }
        ITabGetter item = mConfig.mFragmentTabGetter.get(position);
        if(item instanceof ITabChangeListenerEx) {
            TabConfig tabConfig = (TabConfig) mConfig.mFragmentTabView.get(position).getTag(R.layout.appshell_activity_multi_page);

            ((ITabChangeListenerEx)item).onEnterEx(tabConfig == null ? "" : tabConfig.name);
        } else if(item instanceof ITabChangeListener) {
            ((ITabChangeListener) item).onEnter();
        }

        // Updated last so that the leave callback above still addressed the previous tab.
        curIndex = position;
    }

    public void onTabClick(Activity activity, View view, boolean showInnerAnimation) {
        // The first bean whose view is this exact View and whose getter is a BaseTabWidget may
        // consume the click by returning true; after that bean is checked, the loop stops.
        for(TabInfoBean tabInfoBean : mConfig.mTabInfoBeans) {
            if(tabInfoBean.mTabView == view && tabInfoBean.mTabGetter instanceof BaseTabWidget) {
                if(((BaseTabWidget)tabInfoBean.mTabGetter).onTabClick(view)){
                    LogUtil.d("AppShellPresenter","onTabClick intercept");
                    return;
                }
                break;
            }
        }

        Object tag = view.getTag(R.layout.appshell_activity_multi_page);
        if(tag instanceof TabConfig) {
            TabConfig tabConfig = (TabConfig) tag;
            // A TabConfig without a URL switches to its own tab index; one with a URL is opened
            // through UrlRouter instead.
            if(TextUtils.isEmpty(tabConfig.url)) {
                showTab(tabConfig.index, showInnerAnimation);
            } else {
                UrlRouter.execute(activity, tabConfig.url);
            }
        } else {
            LogUtil.e("AppShellPresenter","tab click, unknown error");
        }
    }
}
