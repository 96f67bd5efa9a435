/*
 * Shows a dialog with a numeric text field and, when confirmed, opens the personal home page of
 * the member id typed in. The listener uses the activity both as the dialog context and as the
 * launch context.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 标题栏的搜索图标：输入对方的会员号，打开其个人主页
 */
class ContactsSearchClickListener implements View.OnClickListener {

    private final ContactsActivity activity;

    ContactsSearchClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText input = new EditText(activity);
        input.setId(R.id.et_contacts_search);
        // The number input type only shapes the soft keyboard, so the text is still trimmed and
        // checked below.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(R.string.kc_contacts_search_hint);
        new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(R.string.kc_confirm, (dialog, which) -> {
                    String memberId = input.getText().toString().trim();
                    // A blank or whitespace-only entry opens nothing, and the dialog still closes
                    // because AlertDialog buttons dismiss it by default.
                    if (!memberId.isEmpty()) {
                        PersonHomeActivity.start(activity, memberId);
                    }
                })
                .setNegativeButton(R.string.kc_cancel, null)
                .show();
    }
}
