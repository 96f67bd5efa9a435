/*
 * Date picker that takes and reports months as 1 to 12 while the platform dialog works in 0 to 11,
 * converting in both directions by acting as its own date-set listener.
 */
package com.ixdarix.knowchat.activity.personalinfo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * 选生日：月份按 1 起算进出
 */
public class BirthPickerDialog extends DatePickerDialog implements DatePickerDialog.OnDateSetListener {

    public interface OnBirthSetListener {
        void onBirthSet(int year, int month, int day);
    }

    private OnBirthSetListener listener;

    public BirthPickerDialog(Context context, int year, int month, int day) {
        // Converts to the platform's 0-based month, so 3 for March becomes 2.
        super(context, null, year, month - 1, day);
        setOnDateSetListener(this);
    }

    public void setOnBirthSetListener(OnBirthSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (listener != null) {
            // Adds one back, so platform month 11 is reported as 12.
            listener.onBirthSet(year, month + 1, day);
        }
    }
}
