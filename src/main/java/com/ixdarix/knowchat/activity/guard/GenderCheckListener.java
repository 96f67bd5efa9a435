/*
 * Maps the two radio buttons to the strings "Male" and "Female" stored on the profile activity,
 * then asks the activity to show its gender tip for that value.
 */
package com.ixdarix.knowchat.activity.guard;

import android.widget.RadioGroup;

import com.ixdarix.knowchat.R;

/**
 * 选性别："Male" / "Female"，并提示性别确定后不能修改
 */
class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final PerfectProfileActivity activity;

    GenderCheckListener(PerfectProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbPerfectProfileMale) {
            activity.gender = "Male";
        } else if (checkedId == R.id.rbPerfectProfileFemale) {
            activity.gender = "Female";
        } else {
            // Any other id, such as -1 when the group is cleared, leaves gender unchanged and
            // shows no tip.
            return;
        }
        activity.showGenderTip(activity.gender);
    }
}
