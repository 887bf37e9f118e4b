// Stand-in for the week calendar library (not served): a row of the seven days of the selected
// day's week; a tap or scrollToCalendar selects a day inside the range and tells the listener.
package test.wangkai.week;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class CalendarView extends LinearLayout {
    private OnCalendarSelectListener mListener;
    private WeekCalendar mSelected = WeekCalendar.of(Calendar.getInstance());
    private WeekCalendar mMin;
    private WeekCalendar mMax;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(WeekCalendar calendar);

        void onCalendarSelect(WeekCalendar calendar, boolean isClick);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        showWeek();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mListener = listener;
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMin = new WeekCalendar(minYear, minMonth, minDay);
        mMax = new WeekCalendar(maxYear, maxMonth, maxDay);
        showWeek();
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(new WeekCalendar(year, month, day), false);
    }

    public WeekCalendar getSelectedCalendar() {
        return mSelected;
    }

    public int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private boolean inRange(WeekCalendar calendar) {
        return (mMin == null || !calendar.toCalendar().before(mMin.toCalendar()))
                && (mMax == null || !calendar.toCalendar().after(mMax.toCalendar()));
    }

    private void select(WeekCalendar calendar, boolean isClick) {
        if (!inRange(calendar)) {
            if (mListener != null) {
                mListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        mSelected = calendar;
        showWeek();
        if (mListener != null) {
            mListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void showWeek() {
        removeAllViews();
        Calendar day = mSelected.toCalendar();
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            WeekCalendar calendar = WeekCalendar.of(day);
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(calendar.getDay()));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            boolean selected = calendar.getDay() == mSelected.getDay() && calendar.getMonth() == mSelected.getMonth();
            cell.setTextColor(selected ? Color.WHITE : inRange(calendar) ? Color.DKGRAY : Color.LTGRAY);
            cell.setBackgroundColor(selected ? 0xFF1F6FB2 : Color.TRANSPARENT);
            cell.setOnClickListener(v -> select(calendar, true));
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
