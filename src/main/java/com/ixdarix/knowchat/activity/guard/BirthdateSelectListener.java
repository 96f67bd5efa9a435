/*
 * Stores the picked date on the profile activity both as separate numbers and as the display
 * string.
 */
package com.ixdarix.knowchat.activity.guard;

import com.ixdarix.knowchat.view.BirthdatePickerDialog;

/**
 * 选定生日：记为 "yyyy-MM-dd" 并显示
 */
class BirthdateSelectListener implements BirthdatePickerDialog.OnSelectListener {

    private final PerfectProfileActivity activity;

    BirthdateSelectListener(PerfectProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int year, int month, int day) {
        activity.pickerYear = year;
        activity.pickerMonth = month;
        activity.pickerDay = day;
        // With twoDigitFormat giving two digits, year 2001, month 3, day 7 yields 2001-03-07; the
        // month goes in as received, so the picker has to pass it 1-based for the string to be
        // right.
        activity.birthdate = year + "-" + activity.twoDigitFormat.format(month) + "-" + activity.twoDigitFormat.format(day);
        activity.birthdateText.setText(activity.birthdate);
    }
}
