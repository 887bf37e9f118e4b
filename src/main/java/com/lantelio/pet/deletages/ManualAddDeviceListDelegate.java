/*
 * Holds the single list view of this screen, found by id in initWidget and null before it.
 */
package com.lantelio.pet.deletages;

import androidx.recyclerview.widget.RecyclerView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class ManualAddDeviceListDelegate extends AppDelegate {
    public RecyclerView mRecycleview;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_manual_add_device_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The id here is recycleview, not the recycle_view id used by the other list delegates.
        mRecycleview = get(R.id.recycleview);
    }
}
