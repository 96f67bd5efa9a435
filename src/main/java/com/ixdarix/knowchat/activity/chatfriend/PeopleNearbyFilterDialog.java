/*
 * Lets the user pick a gender filter and writes it straight into the shared PeopleNearbyPack. The
 * starting value is captured so the dismiss listener can tell whether it changed.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.app.Dialog;
import android.os.Handler;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.PeopleNearbyPack;

/**
 * 附近的人筛选：性别（全部、女、男）；关闭时把动作码交给宿主的 Handler，arg1 为 1 表示筛选有变
 */
class PeopleNearbyFilterDialog extends Dialog {

    PeopleNearbyFilterDialog(PeopleNearbyActivity activity, final Handler handler, final int actionCode, final PeopleNearbyPack pack) {
        super(activity);
        setContentView(R.layout.people_nearby_filter_dialog);
        RadioGroup group = findViewById(R.id.rgPeopleNearbyFilterGender);
        final String before = pack.gender;
        ((RadioButton) findViewById("Female".equals(before) ? R.id.rbPeopleNearbyFilterFemale
                : "Male".equals(before) ? R.id.rbPeopleNearbyFilterMale : R.id.rbPeopleNearbyFilterAll)).setChecked(true);
        findViewById(R.id.tvPeopleNearbyFilterConfirm).setOnClickListener(v -> {
            int checked = group.getCheckedRadioButtonId();
            // Unchecked or All maps to an empty string, the same value that preselects All above.
            pack.gender = checked == R.id.rbPeopleNearbyFilterFemale ? "Female" : checked == R.id.rbPeopleNearbyFilterMale ? "Male" : "";
            dismiss();
        });
        // Runs on every dismissal, including back or outside taps where the pack is untouched.
        // Going from empty to Female sends arg1 1; an unchanged gender sends 0.
        setOnDismissListener(d -> handler.obtainMessage(actionCode, before.equals(pack.gender) ? 0 : 1, 0).sendToTarget());
    }
}
