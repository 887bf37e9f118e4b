/*
 * Binds the landscape live-video screen that has an area overlay. initWidget casts each widget
 * from activity_hor_area_live_video into a public field, which the owning screen then drives
 * directly. It also starts the animated loading image. No widget is configured beyond that, so
 * visibility and text come from the layout until the owner changes them.
 */
package com.lantelio.pet.deletages;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.DragPolygonView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;

public class HorAreaiVideoDelegate extends AppDelegate {

    public ThingCameraView mLivePlayView;
    public ImageView mLoadingIndicatorView;
    public ImageButton mLiveRefreshBtn;
    public RelativeLayout mScreenRootRl;
    public DragPolygonView mDpv;
    public LinearLayout mAreaFirstLl;
    public LinearLayout mAreaSecondLl;
    public TextView mTitleCenterTv;
    public RelativeLayout mControlBarRl;
    public TextView mAreaTv2;
    public TextView mAreaTv1;
    public RelativeLayout mLiveHardMonitorRl;
    public RelativeLayout mTestRl;

    @Override
    public void initWidget() {
        super.initWidget();

        // Each cast must match the widget class the layout declares for that id, or initWidget
        // throws a ClassCastException.
        mLivePlayView = ((ThingCameraView)get(R.id.live_video_view));
        mLoadingIndicatorView = ((ImageView)get(R.id.live_port_loading));
        mLiveRefreshBtn = ((ImageButton)get(R.id.live_port_refresh));
        mScreenRootRl = ((RelativeLayout)get(R.id.screen_root_rl));
        mDpv = ((DragPolygonView)get(R.id.dpv));
        mAreaFirstLl = ((LinearLayout)get(R.id.area_first_ll));
        mAreaSecondLl = ((LinearLayout)get(R.id.area_second_ll));
        mTitleCenterTv = ((TextView)get(R.id.title_center_tv));
        mControlBarRl = ((RelativeLayout)get(R.id.control_bar_rl));
        mAreaTv1 = ((TextView)get(R.id.area_tv1));
        mAreaTv2 = ((TextView)get(R.id.area_tv2));
        mLiveHardMonitorRl = ((RelativeLayout)get(R.id.live_hard_monitor_rl1));
        mTestRl = ((RelativeLayout)get(R.id.test_rl));
        // This must follow the assignment of mLoadingIndicatorView above. Glide is given the
        // application instance, so the load is bound to the application rather than to this
        // screen's lifecycle.
        Glide.with(MyApplication.getInstance()).load(R.mipmap.ipc_loading).into(mLoadingIndicatorView);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_hor_area_live_video;
    }
}
