/*
 * Lets the user choose whether a do-not-disturb setting covers all devices or only a checked
 * subset of the cached device list. The caller passes the earlier choice as a JSON array of ids in
 * devIds, plus an allDevIds flag. initData marks matching rows in a position-to-checked map that
 * the adapter also receives. The two switches are kept mutually exclusive and show or hide the
 * list. Leaving through the title-bar back button or the hardware Back key collects the ids of the
 * checked rows into JSON and returns them with the flag as RESULT_OK. The adapter reports check
 * changes through onMoreItemClick, which replaces the map and relabels the title bar.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.adapters.ManyShareDevListAdapter;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.ChooseDisturbDeviceListDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.view.MyTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseDisturbDeviceListActivity extends ActivityPresenter<ChooseDisturbDeviceListDelegate> implements ManyShareDevListAdapter.CallBack {
    private List<TuYaDeviceBean> mDeviceBeans;
    private ManyShareDevListAdapter mAdapter;
    /**
     * Keys are positions in mDeviceBeans, not device ids, so the map is only valid while the
     * device list keeps its order.
     */
    private HashMap<Integer, Boolean> mCheckStatue; //是否选中 默认false
    /**
     * Starts as the parsed incoming ids, but is cleared and rebuilt from mCheckStatue whenever the
     * screen is left.
     */
    private List<String> mDevIds;

    /**
     * Defaults to true when the caller passes no allDevIds extra.
     */
    private boolean allDevIds = true;
    private String devIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devIds = getIntent().getStringExtra("devIds");
        allDevIds = getIntent().getBooleanExtra("allDevIds", true);
        initData();
        // initTitleBar calls mAdapter.setIsShow, so it must run after initData has created the
        // adapter.
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both switches are first turned off and then exactly one is turned on from allDevIds. The
        // listeners ignore these calls because the switches are not pressed.
        cleanAllChoose();

        if (allDevIds) {
            viewDelegate.mAllDevicesSwitch.setChecked(true);
            viewDelegate.mSelectDevicesSwitch.setChecked(false);
            viewDelegate.mRecycleview.setVisibility(View.GONE);
        } else {
            viewDelegate.mAllDevicesSwitch.setChecked(false);
            viewDelegate.mSelectDevicesSwitch.setChecked(true);
            viewDelegate.mRecycleview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);

        viewDelegate.mAllDevicesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked from code also fires this listener, including the call this listener
                // makes on the other switch. Checking isPressed lets only the user's own touch
                // change state and stops the two switches from bouncing each other.
                if (!buttonView.isPressed()) {
                    return;
                }
                // Whatever the user does to this switch, the other one is set to the opposite
                // value, so after each touch exactly one of them is on and the list is visible
                // only in selected-devices mode.
                if (isChecked) {
                    allDevIds = true;
                    viewDelegate.mSelectDevicesSwitch.setChecked(false);

                    viewDelegate.mRecycleview.setVisibility(View.GONE);
                } else {
                    allDevIds = false;
                    viewDelegate.mSelectDevicesSwitch.setChecked(true);

                    viewDelegate.mRecycleview.setVisibility(View.VISIBLE);
                }
            }
        });
        viewDelegate.mSelectDevicesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    allDevIds = false;
                    viewDelegate.mAllDevicesSwitch.setChecked(false);

                    viewDelegate.mRecycleview.setVisibility(View.VISIBLE);
                } else {
                    allDevIds = true;
                    viewDelegate.mAllDevicesSwitch.setChecked(true);

                    viewDelegate.mRecycleview.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected Class<ChooseDisturbDeviceListDelegate> getDelegateClass() {
        return ChooseDisturbDeviceListDelegate.class;
    }

    protected void initData() {
        mDevIds = new ArrayList<>();
        // Uses the shared static device list directly, so its indices are the keys of mCheckStatue
        // and of the adapter's map.
        mDeviceBeans = AppConfig.sTuyaDevList;
        mCheckStatue = new HashMap<>();
        for (int i = 0; i < mDeviceBeans.size(); i++) {
            // A row starts checked when its id occurs in the raw devIds text; with no devIds every
            // row starts unchecked. Example: devIds ["b2","x9"] and a list with ids b2, c3 gives
            // {0: true, 1: false}.
            mCheckStatue.put(i, !TextUtils.isEmpty(devIds) && devIds.contains(mDeviceBeans.get(i).getDevId()));
        }
        if (!TextUtils.isEmpty(devIds)) {
            Gson gson = new Gson();
            // The incoming JSON replaces the empty list, so mDevIds holds the caller's ids until
            // the screen is left.
            mDevIds = gson.fromJson(devIds, new TypeToken<List<String>>() {
            }.getType());
        }
        mAdapter = new ManyShareDevListAdapter(mDeviceBeans, mCheckStatue);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        viewDelegate.mRecycleview.setLayoutManager(manager);
        viewDelegate.mRecycleview.addItemDecoration(new DividerItemDecoration(MyApplication.getInstance(), DividerItemDecoration.VERTICAL));
        viewDelegate.mRecycleview.setItemAnimator(new DefaultItemAnimator());
        viewDelegate.mRecycleview.setHasFixedSize(true);
        viewDelegate.mRecycleview.setAdapter(mAdapter);

        mAdapter.setCallBackListener(this);
    }

    private void initTitleBar() {
        viewDelegate.mTitleBar.initViewsVisible(true, false, true, false, true, false, false);
        viewDelegate.mTitleBar.setLeftIcon(R.mipmap.btn_return_gray);
        viewDelegate.mTitleBar.setAppTitle(getString(FlavorUtils.isHagen() ? R.string.do_not_disturb_schedule : R.string.do_not_disturb_device));
        viewDelegate.mTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
                // The result is rebuilt from the check map in list order, not in click order.
                // Example: rows 0 and 2 checked gives [id0, id2], sent as a JSON array.
                mDevIds.clear();
                // When no row is checked the loop is skipped and the empty list is sent as "[]".
                if (mCheckStatue.containsValue(true)) {
                    for (int i = 0; i < mDeviceBeans.size(); i++) {
                        if (mCheckStatue.get(i)) {
                            mDevIds.add(mDeviceBeans.get(i).getDevId());
                        }
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("chooseDevIds", new Gson().toJson(mDevIds));
                // The flag goes back next to the ids, so the caller gets both even when all
                // devices is on.
                intent.putExtra("allDevIds", allDevIds);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mAdapter.setIsShow(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same as the title-bar back button, so the result is set before finish() and the
        // key is passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mDevIds.clear();
            if (mCheckStatue.containsValue(true)) {
                for (int i = 0; i < mDeviceBeans.size(); i++) {
                    if (mCheckStatue.get(i)) {
                        mDevIds.add(mDeviceBeans.get(i).getDevId());
                    }
                }
            }

            Intent intent = new Intent();
            intent.putExtra("chooseDevIds", new Gson().toJson(mDevIds));
            intent.putExtra("allDevIds", allDevIds);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns a new list holding only the entries whose isShare() is false; the input list is left
     * unchanged.
     */
    private List<TuYaDeviceBean> removeShare(List<TuYaDeviceBean> list) {
        List<TuYaDeviceBean> dBean = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            if (!list.get(i).isShare()) {
                dBean.add(list.get(i));
            }
        }
        return dBean;
    }

    /**
     * Unchecks both switches; onResume then turns one of them back on.
     */
    public void cleanAllChoose(){
        viewDelegate.mAllDevicesSwitch.setChecked(false);
        viewDelegate.mSelectDevicesSwitch.setChecked(false);
    }

    @Override
    public void onSingleItemClick(TuYaDeviceBean b) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 2 for request code 1 closes this screen as well.
        if (resultCode == 2) {
            if (requestCode == 1) {
                finish();
            }
        }
    }

    @Override
    public void onMoreItemClick(HashMap<Integer, Boolean> stringBooleanHashMap) {
        // The adapter's map replaces the field, so both back handlers read the latest check state.
        mCheckStatue = stringBooleanHashMap;
        // false 表示还有device没被选中
        if (mCheckStatue.containsValue(false)) {
            // An empty map contains no false, so with no devices the label reads deselect all.
            viewDelegate.mTitleBar.setLeftTv(getString(R.string.select_all));
        } else {
            viewDelegate.mTitleBar.setLeftTv(getString(R.string.deselectAll));
        }
    }
}
