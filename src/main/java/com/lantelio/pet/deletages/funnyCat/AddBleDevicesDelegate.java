/*
 * Binds the views of the activity_add_ble_devices layout: a RadarView, the next_one_tv label and
 * the group_rl container, which is typed LinearLayout. Each field is null until initWidget runs.
 */
package com.lantelio.pet.deletages.funnyCat;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.RadarView;

public class AddBleDevicesDelegate extends AppDelegate {
    public RadarView mRadarView;
    public TextView mNextOneTv;
    public LinearLayout mGroupRl;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_add_ble_devices;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRadarView = get(R.id.radar_view);
        mNextOneTv = get(R.id.next_one_tv);
        mGroupRl = get(R.id.group_rl);
    }
}
