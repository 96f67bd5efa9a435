/*
 * Builds a bottom-anchored dialog whose five options all forward taps to one listener. builder
 * must run before show or dismiss, because it creates the dialog.
 */
package com.ixdarix.knowchat.activity.release;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ixdarix.knowchat.R;

/** 添加照片或视频的底部对话框：拍照、录像、相册图片、相册视频、取消，点击交给 setListener 的监听 */
public class ReleaseCameraDialog {

	private final Context context;
	private Dialog dialog;
	private View.OnClickListener listener;

	public ReleaseCameraDialog(Context context) {
		this.context = context;
	}

	public ReleaseCameraDialog builder() {
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.release_camera_dialog);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		}
		for (int id : new int[]{R.id.text_pictures, R.id.text_video, R.id.text_album, R.id.text_media, R.id.txt_share__cancel}) {
			// Each tap reads listener at click time, so setListener may come before or after
			// builder; with none set, taps do nothing.
			dialog.findViewById(id).setOnClickListener(v -> {
				if (listener != null) {
					listener.onClick(v);
				}
			});
		}
		return this;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
