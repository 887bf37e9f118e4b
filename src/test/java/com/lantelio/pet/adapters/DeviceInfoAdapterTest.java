/*
 * Checks that DeviceInfoAdapter turns device beans and a red-dot map into rows whose status text,
 * share and delete labels, red dot and UV countdown depend on device type, online state and data
 * points. setUp builds a RecyclerView in a Robolectric activity and attaches the adapter. Each
 * test then feeds data through setDatas, and row() forces a layout so the bound views can be read.
 */
package com.lantelio.pet.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.port.ItemTouchListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoAdapterTest {
    /**
     * The listener adds one string per callback, recording the kind of action and its arguments.
     */
    private final List<String> clicks = new ArrayList<>();
    private AppCompatActivity activity;
    private RecyclerView list;
    private DeviceInfoAdapter adapter;

    @Before
    public void setUp() {
        // setup() runs the activity through its lifecycle, so it can serve as a Context for the
        // views.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The list is never attached to a window, so row() has to measure and lay it out by hand.
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The last two arguments are colour strings passed straight to the adapter.
        adapter = new DeviceInfoAdapter(new ItemTouchListener() {
            public void onItemClick(boolean isBle, int position, TuYaDeviceBean bean, boolean isShare) {
                clicks.add("open " + position + " " + isBle + " " + isShare);
            }

            public void onRightMenuClick(int position, boolean isBle, TuYaDeviceBean bean) {
                clicks.add("settings " + bean.getName());
            }

            public void onRightMenu2Click(TuYaDeviceBean bean) {
                clicks.add("delete " + bean.getName());
            }
        }, activity, "#FFFFFF", "#333333");
        list.setAdapter(adapter);
    }

    /**
     * dps are read as key/value pairs, so device("e", 1, true, "101", true, "109", 30) gives the
     * map {"101"=true, "109"=30}. An odd count throws ArrayIndexOutOfBoundsException, and a key
     * that is not a String throws ClassCastException.
     */
    private static TuYaDeviceBean device(String id, int type, boolean online, Object... dps) {
        TuYaDeviceBean bean = new TuYaDeviceBean();
        bean.setDevId(id);
        bean.setName("name " + id);
        bean.setDeviceType(type);
        bean.setOnline(online);
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < dps.length; i += 2) {
            map.put((String) dps[i], dps[i + 1]);
        }
        bean.setDps(map);
        return bean;
    }

    /**
     * Measures and lays out at an exact 480x2000 px so RecyclerView binds its children. A position
     * that does not fit in that height has no holder, and itemView then throws
     * NullPointerException.
     */
    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowStateByType() {
        // With no data points, this shared type 4 device is expected to show only "Online".
        TuYaDeviceBean shared = device("c", 4, true);
        shared.setShare(true);
        List<TuYaDeviceBean> devices = List.of(
                device("a", 3, true, "101", true),
                device("b", 2, true, "101", false),
                shared,
                device("d", 8, false, "1", true),
                device("e", 1, true, "101", true, "109", 30));
        Map<String, Boolean> redDots = new HashMap<>();
        redDots.put("a", true);
        redDots.put("d", true);
        // Device "d" has a red-dot entry but is offline, and its row is still expected to hide the
        // dot.
        adapter.setDatas(devices, redDots);

        assertEquals("Working", text(row(0), R.id.device_item_line_tv));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.red_dot_iv).getVisibility());
        assertEquals("Stopped", text(row(1), R.id.device_item_line_tv));
        assertEquals("Online", text(row(2), R.id.device_item_line_tv));
        assertEquals("Remove share", text(row(2), R.id.delete_tv));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.share_dev_show_iv).getVisibility());
        assertEquals("Offline", text(row(3), R.id.device_item_line_tv));
        assertEquals(View.GONE, row(3).findViewById(R.id.red_dot_iv).getVisibility());
        // a UV lamp running: the countdown replaces the status line
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.uv_countdown_ll).getVisibility());
        assertEquals(View.GONE, row(4).findViewById(R.id.device_item_line_ll).getVisibility());
        assertEquals("00:02:30", text(row(4), R.id.uv_countdown));
    }
}
