/*
 * Wraps the platform DatePickerDialog for picking a year and month. It opens on the given year and
 * 1-based month at day 1, and limits the range from January 1 of startYear to the current moment.
 * The picked month is reported 1-based, with the day forced to 1.
 */
package com.ixdarix.knowchat.view;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * 选择年月的对话框（系统日期选择框，日固定为 1 号）：可选范围从 startYear 年起到本月，选定后回调
 */
public class CalendarDialog {

    public interface OnDateSetListener {
        /** month 为 1 至 12 */
        void onDateSet(Calendar calendar, int year, int month, int day);
    }

    private final Context context;
    private final int year;
    private final int month;
    /**
     * Lower bound of the range; set it through setStartYear before show() so it takes effect.
     */
    private int startYear = 1970;
    private OnDateSetListener listener;

    public CalendarDialog(Context context, int year, int month) {
        this.context = context;
        this.year = year;
        this.month = month;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 本月，1 至 12 */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            // The day is forced to 1 whatever day was tapped. m is 0-based here, and the
            // time-of-day fields keep the current time.
            picked.set(y, m, 1);
            if (listener != null) {
                listener.onDateSet(picked, y, m + 1, 1);
            }
        }, year, month - 1, 1);
        Calendar start = Calendar.getInstance();
        start.set(startYear, Calendar.JANUARY, 1);
        // setMinDate takes the calendar's milliseconds, which still carry the current time of day.
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
