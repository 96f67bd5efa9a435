/*
 * Builds the consumer's in-call panel and routes its buttons: mute and speaker go to
 * LinphoneManager, gift and picture open activities for result on the host AudioConsumeActivity,
 * and the stop button terminates the call. When its view is created it registers itself with the
 * host and in a static instance, and fills in the other party's name and avatar from the host.
 * Several view fields are package-visible so handlers and listeners can update time, cost, gift
 * and picture views directly.
 */
package com.melrarel.ui.cacall.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.detail.IconPageIndicator;
import com.ixdarix.knowchat.activity.message.CameraActivity;
import com.melrarel.LinphoneManager;
import com.melrarel.ui.friend.audio.AudioCallGiftActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 消费者语音通话的通话面板：对方昵称头像、时长、花费、收到的礼物与图片；静音、免提、送礼、发图、挂断
 */
public class AudioCallingFragment extends Fragment implements View.OnClickListener {

    /** 免提是否打开（插入耳机时旧主界面把它关掉） */
    public boolean miantiIsOpened;
    /** 正在显示的通话面板 */
    private static AudioCallingFragment instance;

    /**
     * Returns the panel whose view currently exists, or null before onCreateView or after
     * onDestroyView.
     */
    public static AudioCallingFragment instance() {
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }

    /**
     * These views are left package-visible: CallHandler writes timeText, CallTollSuccessListener
     * writes costText, and GiftAnimationListener shows and hides giftView.
     */
    TextView timeText;
    TextView costText;
    View giftView;
    ImageView giftImage;
    TextView giftPriceText;
    TextView giftSenderText;
    TextView unreadCountText;
    View picView;
    ViewPager picViewPager;
    IconPageIndicator pageIndicator;
    private ImageView iconImage;
    private TextView nickText;
    private ImageButton muteBtn;
    private ImageButton speakerBtn;
    /**
     * Local mute state; it starts false and flips on each mute click, so the first click always
     * mutes.
     */
    private boolean muted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.friendaudio_picker_calling_layout, container, false);
        iconImage = root.findViewById(R.id.friendaudio_picker_calling_icon);
        nickText = root.findViewById(R.id.friendaudio_picker_calling_nickName);
        timeText = root.findViewById(R.id.friendaudio_picker_calling_time);
        costText = root.findViewById(R.id.friendaudio_picker_calling_costs);
        giftView = root.findViewById(R.id.friendaudio_picker_calling_giftLayout);
        giftImage = root.findViewById(R.id.friendaudio_picker_calling_giftIv);
        giftPriceText = root.findViewById(R.id.friendaudio_picker_calling_giftMoney);
        giftSenderText = root.findViewById(R.id.friendaudio_picker_calling_giftName);
        unreadCountText = root.findViewById(R.id.friendaudio_picker_calling_giftCount);
        picView = root.findViewById(R.id.friendaudio_picker_calling_picLayout);
        picViewPager = root.findViewById(R.id.friendaudio_picker_calling_picVp);
        pageIndicator = root.findViewById(R.id.friendaudio_picker_calling_picIndicator);
        muteBtn = root.findViewById(R.id.friendaudio_picker_calling_voiceBtn);
        speakerBtn = root.findViewById(R.id.friendaudio_picker_calling_miantiBtn);
        // The forbid-tips layout may be absent from this layout; when present it is kept hidden.
        View forbidTips = root.findViewById(R.id.forbid_tips_layout);
        if (forbidTips != null) {
            forbidTips.setVisibility(View.GONE);
        }
        // All five buttons share this fragment's onClick, which dispatches on the view id.
        for (int id : new int[]{R.id.friendaudio_picker_calling_voiceBtn, R.id.friendaudio_picker_calling_miantiBtn,
                R.id.friendaudio_picker_calling_giftBtn, R.id.friendaudio_picker_calling_picBtn,
                R.id.friendaudio_picker_calling_callStopBtn}) {
            root.findViewById(id).setOnClickListener(this);
        }
        // getActivity can be null when the fragment is detached; the cast requires the host to be
        // an AudioConsumeActivity.
        AudioConsumeActivity host = (AudioConsumeActivity) getActivity();
        if (host != null) {
            host.bindCallingFragment(this);
            // Shows whatever picker data the host already has; CallHandler calls showPicker again
            // on PICKER_INFO when the data arrives later.
            showPicker(host.pickerNickName, host.pickerIconImage);
        }
        // Set only after the views exist, so instance() is pointed at this panel only once its
        // fields are filled.
        instance = this;
        return root;
    }

    /** 对方资料到达后显示 */
    void showPicker(String nickName, String iconImage) {
        // Called before the view exists this returns quietly; the later call from onCreateView
        // shows the data.
        if (nickText == null) {
            return;
        }
        nickText.setText(nickName);
        // A null or empty avatar URL leaves the avatar view unchanged.
        if (iconImage != null && !iconImage.isEmpty()) {
            ImageLoader.getInstance().displayImage(iconImage, this.iconImage);
        }
    }

    @Override
    public void onClick(View v) {
        AudioConsumeActivity host = (AudioConsumeActivity) getActivity();
        // Clicks after the fragment is detached are dropped, since every branch needs the host.
        if (host == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.friendaudio_picker_calling_voiceBtn) {
            // The mute icon follows the new state: call_mic2 when muted, call_mic1 when not.
            muted = !muted;
            LinphoneManager.getInstance().mute(muted);
            muteBtn.setBackgroundResource(muted ? R.drawable.call_mic2 : R.drawable.call_mic1);
        } else if (id == R.id.friendaudio_picker_calling_miantiBtn) {
            toggleSpeaker();
        } else if (id == R.id.friendaudio_picker_calling_giftBtn) {
            // Any running gift banner is hidden before leaving; the gift screen receives the call
            // id and the unread count, and the count is then cleared both on screen and in the
            // host.
            giftView.clearAnimation();
            giftView.setVisibility(View.GONE);
            Intent intent = new Intent(host, AudioCallGiftActivity.class);
            intent.putExtra("callID", host.callID);
            intent.putExtra("giftMsgNoReadCount", host.giftMsgNoReadCount);
            host.startActivityForResult(intent, host.GIfT_REQUESTCODE);
            unreadCountText.setVisibility(View.GONE);
            host.giftMsgNoReadCount = 0;
        } else if (id == R.id.friendaudio_picker_calling_picBtn) {
            // The chosen picture comes back to the host under PIC_REQUESTCODE, not to this
            // fragment.
            host.startActivityForResult(new Intent(host, CameraActivity.class), host.PIC_REQUESTCODE);
        } else if (id == R.id.friendaudio_picker_calling_callStopBtn) {
            // Only ends the SIP call; closing the screen is left to CallListener once Linphone
            // reports the end.
            LinphoneManager.getInstance().terminate();
        }
    }

    /** 打开或关闭免提 */
    public void toggleSpeaker() {
        // Flips the flag, then routes audio, so successive calls alternate speaker and earpiece;
        // the button icon mirrors the new state.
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
        // Clears the static only if it still points here, so a newer panel created before this
        // view was destroyed stays reachable.
        if (instance == this) instance = null;
    }
}
