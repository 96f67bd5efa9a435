/*
 * Dialing panel hosted by AudioDialActivity. It binds itself to the activity, shows the callee's
 * name and photo from callInfo, sets the waiting status and wires cancel to
 * ExitDialogPositiveListener.hangUp. On a fresh creation it asks the activity to report
 * DialWaiting.
 */
package com.melrarel.ui.friend.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 语音拨号面板：对方头像、昵称、拨号状态与取消按钮；显示时向服务器报拨号（DialWaiting）
 */
public class AudioDialFragment extends Fragment implements View.OnClickListener {

	TextView statusText;
	private Button cancelBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.friendaudio_dial_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		AudioDialActivity activity = (AudioDialActivity) getActivity();
		// Binding happens before statusText and cancelBtn are assigned, so on first creation both
		// are still null while bindDialFragment runs.
		activity.bindDialFragment(this);
		((TextView) view.findViewById(R.id.friendaudio_dial_nickName)).setText(activity.callInfo.pickerName);
		ImageLoader.getInstance().displayImage(activity.callInfo.pickerPhoto,
				(ImageView) view.findViewById(R.id.friendaudio_dial_icon));
		statusText = (TextView) view.findViewById(R.id.friendaudio_dial_status);
		statusText.setText("正在等待对方接听...");
		cancelBtn = (Button) view.findViewById(R.id.friendaudio_dial_cancelBtn);
		cancelBtn.setOnClickListener(this);
		// This is skipped when the panel is restored from saved state, so a recreated panel does
		// not report dialing again.
		if (savedInstanceState == null) {
			activity.buildAudioCall("DialWaiting");
		}
	}

	public void enableButtons(boolean enabled) {
		// Guards calls that arrive before onViewCreated, while the button is still null.
		if (cancelBtn != null) {
			cancelBtn.setEnabled(enabled);
		}
	}

	/** 取消拨号 */
	@Override
	public void onClick(View v) {
		ExitDialogPositiveListener.hangUp((AudioDialActivity) getActivity());
	}
}
