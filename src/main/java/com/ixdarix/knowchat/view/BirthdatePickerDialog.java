/*
 * Dialog with a DatePicker and a confirm view for picking a birth date. The constructor takes a
 * 1-based month and onCreate converts it to the picker's 0-based month, with dates capped at now.
 * On confirm, the listener receives year, 1-based month and day, then the dialog dismisses.
 */
package com.ixdarix.knowchat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 生日选择：日期滚轮与确定按钮，确定后回调所选年、月（1 起）、日并关闭
 */
public class BirthdatePickerDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(int year, int month, int day);
    }

    private final int year;
    private final int month;
    private final int day;
    private OnSelectListener listener;

    public BirthdatePickerDialog(Context context, int year, int month, int day) {
        super(context);
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_birthdate_picker_dialog);
        final DatePicker picker = findViewById(R.id.dpBirthdatePicker);
        // DatePicker months run 0 to 11, so month 3 becomes 2; null means no change listener.
        picker.init(year, month - 1, day, null);
        // Caps selection at the current moment so future dates cannot be picked.
        picker.setMaxDate(System.currentTimeMillis());
        TextView confirm = findViewById(R.id.tvBirthdatePickerConfirm);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                // getMonth() is 0-based, so +1 restores the 1-based month the constructor
                // accepted.
                listener.onSelect(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
            }
            dismiss();
        });
    }
}
