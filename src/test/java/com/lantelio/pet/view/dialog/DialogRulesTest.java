/*
 * Shows each dialog on a bare AppCompatActivity under Robolectric, sets its views directly, clicks
 * its buttons with performClick and records what its listener receives in picked, in call order.
 * Each test then compares that record or the shown text with the expected values.
 */
package com.lantelio.pet.view.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantelio.pet.R;
import com.lantelio.pet.dialog.DeleteDialog;
import com.lantelio.pet.utils.StaticUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The timing dialogs' wheels and picks, the rename dialog's byte limit and the delete dialog's
 * text for a shared device.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogRulesTest {
    /**
     * Filled by the listeners in call order and compared as a whole list, so a missing or extra
     * callback fails the test.
     */
    private final List<String> picked = new ArrayList<>();
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the dialogs have a live
        // window to show on.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static NumberPicker wheel(android.app.Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void periodDialogPicksStartAndEnd() {
        // Start 8:30, end 20:15; the test then moves only the start hour wheel.
        SetTimingDialog dialog = new SetTimingDialog(activity, "plan", 8, 30, 20, 15);
        dialog.setTimingOnclickListener(new SetTimingDialog.onTimingOnclickListener() {
            public void onTimingconfirmClick(String startHour, String startMin, String endHour, String endMin) {
                picked.add(startHour + ":" + startMin + "-" + endHour + ":" + endMin);
            }

            public void onTimingCancelClick(View view) {
                picked.add("cancel");
            }
        });
        dialog.show();
        NumberPicker hour = wheel(dialog, R.id.start_hour);
        assertEquals(23, hour.getMaxValue());
        assertEquals(59, wheel(dialog, R.id.end_min).getMaxValue());
        hour.setValue(9);
        // The click on queren_tv reaches onTimingconfirmClick with the wheel values as plain
        // numbers, so 9 and 30 come back as "9:30", with no zero padding.
        dialog.findViewById(R.id.queren_tv).performClick();
        dialog.findViewById(R.id.quxiao_tv).performClick();
        assertEquals(List.of("9:30-20:15", "cancel"), picked);
    }

    @Test
    public void miniPeriodDialogStartsAnHourAheadWhenUnset() {
        // Passing 0 for every time makes the wheels take their values from the StaticUtils helpers
        // instead of the arguments.
        MiniSetTimingDialog dialog = new MiniSetTimingDialog(activity, "plan", 0, 0, 0, 0);
        dialog.show();
        assertEquals(StaticUtils.getAfter60Minutes2Hour(), wheel(dialog, R.id.start_hour).getValue());
        assertEquals(StaticUtils.getAfter60Minutes2Minute(), wheel(dialog, R.id.start_min).getValue());
        assertEquals(StaticUtils.getAfter120Minutes2Hour(), wheel(dialog, R.id.end_hour).getValue());
    }

    @Test
    public void mealDialogShowsTimeAndForwardsDelete() {
        HagenSetSingleTimingDialog dialog = new HagenSetSingleTimingDialog(activity, "meal", 7, 5, true);
        dialog.setTimingOnclickListener(new HagenSetSingleTimingDialog.onTimingOnclickListener() {
            public void onTimingconfirmClick(String startHour, String startMin) {
                picked.add(startHour + ":" + startMin);
            }

            public void onTimingCancelClick(View v) {
            }

            public void onDeleteItemClick(View v) {
                picked.add("delete");
            }
        });
        dialog.show();
        // The label pads to two digits, while the confirm callback below gets the unpadded "7" and
        // "5".
        assertEquals("07:05", ((TextView) dialog.findViewById(R.id.work_time_tv)).getText().toString());
        dialog.findViewById(R.id.queren_tv).performClick();
        dialog.findViewById(R.id.delete_tv).performClick();
        assertEquals(List.of("7:5", "delete"), picked);
    }

    @Test
    public void bleRenameKeepsTwentyBytes() {
        // Passing true is what the test relies on for the 20-byte limit on the name.
        RenameDialog dialog = new RenameDialog(activity, "Cat", true);
        dialog.setRenameOnclickListener(new RenameDialog.onRenameOnclickListener() {
            public void onRenameconfirmClick(String newName) {
                picked.add(newName);
            }

            public void onRenamecancelClick(View v) {
            }
        });
        dialog.show();
        EditText name = dialog.findViewById(R.id.name_edit);
        name.setText("Kitchen fountain no. 2 by the door");
        // The 34-character ASCII text keeps its first 20 characters, one byte each.
        assertEquals("Kitchen fountain no.", name.getText().toString());
        // "é" takes two bytes
        name.setText("ééééééééééé");
        // Eleven two-byte characters make 22 bytes, so one is dropped to get to 20; the cut keeps
        // whole characters here.
        assertEquals("éééééééééé", name.getText().toString());
        dialog.findViewById(R.id.queren_tv).performClick();
        // The confirm callback gets the text as truncated in the field.
        assertEquals(List.of("éééééééééé"), picked);
    }

    @Test
    public void deleteDialogSaysRemoveShareForSharedDevice() {
        // true marks the device as shared and picks the removesharedevice text; false picks
        // delete_device_hint.
        DeleteDialog shared = new DeleteDialog(activity, true);
        shared.show();
        assertEquals(activity.getString(R.string.removesharedevice),
                ((TextView) shared.findViewById(R.id.msg_tv)).getText().toString());
        DeleteDialog own = new DeleteDialog(activity, false);
        own.show();
        assertEquals(activity.getString(R.string.delete_device_hint),
                ((TextView) own.findViewById(R.id.msg_tv)).getText().toString());
    }
}
