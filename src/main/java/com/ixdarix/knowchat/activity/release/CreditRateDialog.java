/*
 * Wraps an alert that explains a too-low credit grade, using the server's text when it is given.
 */
package com.ixdarix.knowchat.activity.release;

import android.app.AlertDialog;
import android.content.Context;

import com.ixdarix.knowchat.entity.CreditGradeQueryParams;

/**
 * 信用等级不够时的说明：本人等级与所需等级
 */
public class CreditRateDialog {

    private final AlertDialog dialog;

    public CreditRateDialog(Context context, CreditGradeQueryParams grade) {
        // A null or empty returnText falls back to built text: grade 2 with 3 needed reads
        // "您的信用等级为2级，需达到3级才能设置收费".
        String text = grade.returnText == null || grade.returnText.isEmpty()
                ? "您的信用等级为" + grade.creditGrade + "级，需达到" + grade.needGrade + "级才能设置收费" : grade.returnText;
        dialog = new AlertDialog.Builder(context).setTitle("信用等级不足").setMessage(text).setPositiveButton("知道了", null).create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
