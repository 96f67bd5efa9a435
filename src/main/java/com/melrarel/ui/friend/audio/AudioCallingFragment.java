/*
 * Caller-side call panel hosted by AudioDialActivity. onViewCreated finds the views, wires five
 * buttons to onClick, and registers the pane in a static instance and with the activity through
 * bindCallingFragment. The activity's timers then write the time, cost and gift views through its
 * package-visible fields. Mute and speaker taps go to LinphoneManager and swap button drawables,
 * gift and photo taps start activities for a result on the host, and hang-up goes through
 * ExitDialogPositiveListener.hangUp. An instance built with the two-argument constructor only acts
 * as a click listener that closes the picker's comment dialog and reports the message.
 */
package com.melrarel.ui.friend.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.detail.IconPageIndicator;
import com.ixdarix.knowchat.activity.message.CameraActivity;
import com.melrarel.LinphoneManager;

/**
 * 语音通话面板（拨打方）：时长、消费、礼物与照片提示、送礼、拍照、静音、免提、挂断。
 * 接听方界面还把同名类当作照片评价框里“举报”的点击监听（见第二个构造方法）。
 */
public class AudioCallingFragment extends Fragment implements View.OnClickListener {

	/** 免提是否打开（插入耳机时旧主界面把它关掉） */
	public boolean miantiIsOpened;
	/** 正在显示的通话面板 */
	private static AudioCallingFragment instance;

	/**
	 * Returns the pane whose view currently exists, or null once that view is destroyed.
	 */
	public static AudioCallingFragment instance() {
		return instance;
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	/**
	 * These are package-visible so CallHandler and the activity can update them. They stay null
	 * until onViewCreated runs.
	 */
	TextView timeText, costText;
	LinearLayout giftLayout, picLayout;
	ImageView giftImage;
	TextView giftPriceText, giftDescText, giftCountText;
	ViewPager picPager;
	IconPageIndicator picIndicator;
	private ImageButton muteBtn, speakerBtn;
	/**
	 * Local record of the mute state; it starts false and flips on each mute tap.
	 */
	private boolean muted;

	private AudioPickerCallingActivity picker;
	private String messageId;

	public AudioCallingFragment() {
	}

	/** 接听方照片评价框里的“举报” */
	AudioCallingFragment(AudioPickerCallingActivity picker, String messageId) {
		this.picker = picker;
		this.messageId = messageId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.friendaudio_calling_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The pane is registered first, so instance() already returns it while the rest of setup
		// runs.
		instance = this;
		// The cast requires this pane to be hosted by AudioDialActivity; any other host throws
		// ClassCastException.
		AudioDialActivity activity = (AudioDialActivity) getActivity();
		((TextView) view.findViewById(R.id.friendaudio_calling_nickName)).setText(activity.callInfo.pickerName);
		timeText = (TextView) view.findViewById(R.id.friendaudio_calling_time);
		costText = (TextView) view.findViewById(R.id.friendaudio_calling_costs);
		giftLayout = (LinearLayout) view.findViewById(R.id.friendaudio_calling_giftLayout);
		giftImage = (ImageView) view.findViewById(R.id.friendaudio_calling_giftIv);
		giftPriceText = (TextView) view.findViewById(R.id.friendaudio_calling_giftMoney);
		giftDescText = (TextView) view.findViewById(R.id.friendaudio_calling_giftName);
		giftCountText = (TextView) view.findViewById(R.id.friendaudio_calling_giftCount);
		picLayout = (LinearLayout) view.findViewById(R.id.friendaudio_calling_picLayout);
		picPager = (ViewPager) view.findViewById(R.id.friendaudio_calling_picVp);
		picIndicator = (IconPageIndicator) view.findViewById(R.id.friendaudio_calling_picIndicator);
		muteBtn = (ImageButton) view.findViewById(R.id.friendaudio_calling_voiceBtn);
		speakerBtn = (ImageButton) view.findViewById(R.id.friendaudio_calling_miantiBtn);
		for (int id : new int[]{R.id.friendaudio_calling_voiceBtn, R.id.friendaudio_calling_miantiBtn,
				R.id.friendaudio_calling_giftBtn, R.id.friendaudio_calling_picBtn, R.id.friendaudio_calling_callStopBtn}) {
			view.findViewById(id).setOnClickListener(this);
		}
		// The keep animation is created for each view, and its listener belongs to the activity,
		// so the gift animation callbacks are handled there.
		activity.animKeep = AnimationUtils.loadAnimation(activity, R.anim.calling_gift_alpha_keep);
		activity.animKeep.setAnimationListener(activity.giftAnimationListener);
		activity.bindCallingFragment(this);
	}

	@Override
	public void onClick(View v) {
		// A non-null picker marks the report-listener role, and all the panel branches below are
		// skipped.
		if (picker != null) {
			picker.commentDialog.dismiss();
			picker.toReport(messageId);
			return;
		}
		AudioDialActivity activity = (AudioDialActivity) getActivity();
		int id = v.getId();
		if (id == R.id.friendaudio_calling_voiceBtn) {
			muted = !muted;
			LinphoneManager.getInstance().mute(muted);
			muteBtn.setBackgroundResource(muted ? R.drawable.call_mic2 : R.drawable.call_mic1);
		} else if (id == R.id.friendaudio_calling_miantiBtn) {
			toggleSpeaker();
		} else if (id == R.id.friendaudio_calling_giftBtn) {
			// Any running gift animation is stopped before the banner is hidden.
			giftLayout.clearAnimation();
			giftLayout.setVisibility(View.GONE);
			Intent intent = new Intent(activity, AudioCallGiftActivity.class);
			intent.putExtra("callID", activity.callID);
			intent.putExtra("giftMsgNoReadCount", activity.giftMsgNoReadCount);
			activity.startActivityForResult(intent, activity.GIfT_REQUESTCODE);
			giftCountText.setVisibility(View.GONE);
			// The unread count goes into the intent before it is reset, so the gift screen still
			// receives it.
			activity.giftMsgNoReadCount = 0;
		} else if (id == R.id.friendaudio_calling_picBtn) {
			activity.startActivityForResult(new Intent(activity, CameraActivity.class), activity.PIC_REQUESTCODE);
		} else if (id == R.id.friendaudio_calling_callStopBtn) {
			ExitDialogPositiveListener.hangUp(activity);
		}
	}

	/** 打开或关闭免提 */
	public void toggleSpeaker() {
		// The flag is flipped first and audio is then routed from the new value: on goes to the
		// speaker, off goes to the earpiece.
		miantiIsOpened = !miantiIsOpened;
		if (miantiIsOpened) {
			LinphoneManager.getInstance().routeToSpeaker();
		} else {
			LinphoneManager.getInstance().routeToEarpiece();
		}
		speakerBtn.setBackgroundResource(miantiIsOpened ? R.drawable.call_mianti2 : R.drawable.call_mianti1);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The static is cleared only if it still points here, so a newer pane registered in the
		// meantime is not wiped.
		if (instance == this) instance = null;
	}
}
