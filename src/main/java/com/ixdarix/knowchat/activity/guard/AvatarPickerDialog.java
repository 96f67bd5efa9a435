/*
 * A three-button dialog whose clicks all go through one onClick: the dialog closes first, then a
 * camera or gallery choice is reported to the listener given at construction.
 */
package com.ixdarix.knowchat.activity.guard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixdarix.knowchat.R;

/**
 * 完善资料页选头像：拍照、从相册选择或取消
 */
class AvatarPickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the user's choice; nothing is called when the user cancels.
     */
    interface OnPickListener {
        void onCamera();

        void onGallery();
    }

    private final OnPickListener listener;

    AvatarPickerDialog(Context context, OnPickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_avatar_picker_dialog);
        findViewById(R.id.tvAvatarPickerCamera).setOnClickListener(this);
        findViewById(R.id.tvAvatarPickerGallery).setOnClickListener(this);
        findViewById(R.id.tvAvatarPickerCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every button dismisses, including cancel, which matches neither branch below and so
        // reports nothing.
        dismiss();
        if (view.getId() == R.id.tvAvatarPickerCamera) {
            listener.onCamera();
        } else if (view.getId() == R.id.tvAvatarPickerGallery) {
            listener.onGallery();
        }
    }
}
