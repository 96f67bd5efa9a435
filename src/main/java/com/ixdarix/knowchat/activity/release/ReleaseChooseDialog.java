/*
 * Builds a bottom-anchored dialog of four actions on a chosen picture or video. builder creates
 * the dialog and must come before any show or dismiss. Taps are forwarded to whatever listener is
 * set at click time.
 */
package com.ixdarix.knowchat.activity.release;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ixdarix.knowchat.R;

/** 点了一张已选的图片或视频：查看、删除、设为封面、取消，点击交给 setListener 的监听 */
public class ReleaseChooseDialog {

	private final Context context;
	private Dialog dialog;
	private View.OnClickListener listener;

	public ReleaseChooseDialog(Context context) {
		this.context = context;
	}

	public ReleaseChooseDialog builder() {
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.release_choose_dialog);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		}
		for (int id : new int[]{R.id.btn_view, R.id.btn_delect, R.id.btn_set, R.id.txt_cancel}) {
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

	/** type 0 图片，1 视频：视频的“查看”为播放 */
	public void show(int type) {
		((android.widget.TextView) dialog.findViewById(R.id.btn_view)).setText(type == 1 ? "播放" : context.getString(R.string.release_view));
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
