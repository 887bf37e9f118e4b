package com.lantelio.pet.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantelio.base.bean.json.BaseAppBean;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.BleItemBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private RecyclerView list;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
    }

    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesBindAndReportTheTappedRow() {
        BaseAppBean.DeviceAddList categories = new Gson().fromJson(
                "{\"list\":[{\"category\":3,\"device_name\":\"Fountain\"},{\"category\":9,\"device_name\":\"Home Camera\"}]}",
                BaseAppBean.DeviceAddList.class);
        AddNetAdapter adapter = new AddNetAdapter(R.layout.add_net_item, categories.getList(), "#112233");
        adapter.setOnItemClickListener((a, view, position) -> {
            assertSame(adapter, a);
            events.add("tap " + position);
        });
        list.setAdapter(adapter);
        assertEquals("Home Camera", text(row(1), R.id.name_tv));
        assertEquals(0xFF112233, ((TextView) row(1).findViewById(R.id.name_tv)).getCurrentTextColor());
        row(1).performClick();
        assertEquals(List.of("tap 1"), events);
    }

    @Test
    public void mealRowsShowPlanAndReportDeletes() {
        List<BleItemBean> meals = new ArrayList<>(List.of(new BleItemBean(),
                new BleItemBean(true, "07:30", "2", 4, 450), new BleItemBean(false, "18:00", "3", 4, 1080)));
        HagenBleFeedItemAdapter adapter = new HagenBleFeedItemAdapter(activity, R.layout.ble_hagen_feed_item, meals,
                position -> events.add("delete " + position));
        list.setAdapter(adapter);
        adapter.setNewData(meals, List.of(1, 0, 0, 0, 0));

        assertEquals(View.GONE, row(0).findViewById(R.id.items_rl).getVisibility());
        assertEquals("07:30", text(row(1), R.id.time_tv));
        assertEquals("2 portions", text(row(1), R.id.portion_tv));
        assertEquals("Done", text(row(1), R.id.executed_tv));
        assertEquals("Waiting", text(row(2), R.id.executed_tv));
        row(2).findViewById(R.id.delete_tv).performClick();
        assertEquals(List.of("delete 2"), events);
    }
}
