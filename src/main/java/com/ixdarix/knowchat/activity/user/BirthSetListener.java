/*
 * Checks a picked birthday against the current moment and stores it on the page in three forms:
 * the raw numbers, the text from the page's date format, and the label.
 */
package com.ixdarix.knowchat.activity.user;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.personalinfo.BirthPickerDialog;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * 选定生日：晚于今天的不收，其余按 yyyy-MM-dd 记下并显示
 */
class BirthSetListener implements BirthPickerDialog.OnBirthSetListener {

    private final RegsPersonInfoActivity activity;

    BirthSetListener(RegsPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBirthSet(int year, int month, int day) {
        try {
            // The parts are joined unpadded, e.g. 1990-3-7; parsing and then formatting yields the
            // format's own form of that date.
            Date date = activity.format.parse(year + "-" + month + "-" + day);
            if (new Date().before(date)) {
                ToastUtils.showToast(activity, R.string.birth_error);
                return;
            }
            activity.Birth = new int[] {year, month, day};
            activity.birthDate = activity.format.format(date);
            activity.birthTextView.setText(activity.birthDate);
        } catch (ParseException e) {
            // A parse failure shows the same toast as a future date and leaves the stored birthday
            // unchanged.
            ToastUtils.showToast(activity, R.string.birth_error);
        }
    }
}
