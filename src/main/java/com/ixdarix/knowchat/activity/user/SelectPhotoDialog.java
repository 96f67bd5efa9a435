/*
 * Dialog with two option rows. One listener is attached to both rows, so it must tell them apart
 * by view id.
 */
package com.ixdarix.knowchat.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixdarix.knowchat.R;

/**
 * 选头像来源：拍照或相册，点击交给调用页
 */
class SelectPhotoDialog extends Dialog {

    SelectPhotoDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_select_photo_regist);
    }

    /**
     * Call this after construction. The rows can be found because setContentView already ran in
     * the constructor.
     */
    void setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.take_photo_layout).setOnClickListener(listener);
        findViewById(R.id.select_photo_layout).setOnClickListener(listener);
    }
}
