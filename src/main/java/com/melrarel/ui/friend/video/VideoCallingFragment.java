/*
 * Fragment shown while a video call is in progress. On attach it registers itself in the static
 * LIVE map under its runtime class and binds to its host, and on detach it leaves the map. Its
 * views are filled from the host through the overridable callId, peerName and takeUnreadGifts, so
 * subclasses change only the host access. The hosting activity drives it through showTime each
 * second and through the public gift views, while button clicks open the gift panel, switch audio
 * routing or terminate the Linphone call.
 */
package com.melrarel.ui.friend.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.melrarel.LinphoneManager;
import com.melrarel.ui.cacall.video.VideoCallGiftActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 视频通话中的画面：对方昵称、通话时长、收到礼物的提示条与未读数、礼物按钮（打开礼物面板）、免提、挂断。
 * 宿主是好友/提供聊天的拨号方；接听方、求聊与抢聊的通话画面是它的子类，各自绑定自己的宿主
 */
public class VideoCallingFragment extends Fragment implements View.OnClickListener {

    /** 收到礼物的提示条（giftAnimView 与 giftLayout 是同一个） */
    public View giftAnimView, giftLayout;
    public ImageView giftImage;
    public TextView giftCoinText, giftCountText, timeText, nickNameText;
    /** 礼物说明（giftInfoText、giftSenderText、giftDescText 是同一个） */
    public TextView giftInfoText, giftSenderText, giftDescText;
    public View giftButton;
    /** 免提是否打开；插上耳机时主界面经 toggleSpeaker 关掉 */
    public boolean miantiIsOpened = false;

    /** 各通话画面类（本类与子类）当前显示的那一个 */
    protected static final Map<Class<?>, VideoCallingFragment> LIVE = new HashMap<>();

    /**
     * Keyed by exact class: a subclass instance is stored under its own class, so this returns
     * only a plain VideoCallingFragment, or null.
     */
    public static VideoCallingFragment instance() {
        return LIVE.get(VideoCallingFragment.class);
    }

    public static boolean isInstanciated() {
        return LIVE.containsKey(VideoCallingFragment.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration uses the runtime class, so a second attached instance of the same class
        // replaces the earlier entry.
        LIVE.put(getClass(), this);
        bindHost(context);
    }

    @Override
    public void onDetach() {
        // The entry is removed by class key, whichever instance of that class it currently holds.
        LIVE.remove(getClass());
        super.onDetach();
    }

    /** 免提与听筒切换 */
    public void toggleSpeaker() {
        // Flips the flag first, then routes audio to match it; starting from false, the first tap
        // goes to the speaker.
        miantiIsOpened = !miantiIsOpened;
        if (miantiIsOpened) {
            LinphoneManager.getInstance().routeToSpeaker();
        } else {
            LinphoneManager.getInstance().routeToEarpiece();
        }
    }

    /** 把自己交给宿主，宿主经它显示礼物与时长 */
    protected void bindHost(Context context) {
        ((VideoDialActivity) context).bindCallingFragment(this);
    }

    /** 宿主的通话编号 */
    protected String callId() {
        // The cast fits only a VideoDialActivity host; subclasses with other hosts override this.
        return ((VideoDialActivity) getActivity()).callID;
    }

    /** 对方昵称 */
    protected String peerName() {
        return ((VideoDialActivity) getActivity()).callInfo.pickerName;
    }

    /** 取出宿主的未读礼物数并清零（面板打开即已读） */
    protected int takeUnreadGifts() {
        // Same cast rule as callId: subclasses hosted elsewhere override this method.
        VideoDialActivity host = (VideoDialActivity) getActivity();
        int unread = host.giftMsgNoReadCount;
        host.giftMsgNoReadCount = 0;
        return unread;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friendvideo_calling_pane, container, false);
        // Both gift fields point to one view, so showing or hiding either one changes the same
        // banner.
        giftAnimView = giftLayout = view.findViewById(R.id.friendvideo_calling_giftLayout);
        giftImage = view.findViewById(R.id.friendvideo_calling_giftIv);
        giftCoinText = view.findViewById(R.id.friendvideo_calling_giftCoin);
        // Three names for one TextView: text set through any of them replaces text set through the
        // others.
        giftInfoText = giftSenderText = giftDescText = view.findViewById(R.id.friendvideo_calling_giftInfo);
        giftCountText = view.findViewById(R.id.friendvideo_calling_giftCount);
        timeText = view.findViewById(R.id.friendvideo_calling_time);
        nickNameText = view.findViewById(R.id.friendvideo_calling_nickName);
        // peerName is read here, so the host must already hold the peer data when the view is
        // created.
        nickNameText.setText(peerName());
        giftButton = view.findViewById(R.id.friendvideo_calling_giftBtn);
        giftButton.setOnClickListener(this);
        view.findViewById(R.id.friendvideo_calling_hangup).setOnClickListener(this);
        view.findViewById(R.id.friendvideo_calling_mianti).setOnClickListener(this);
        // Shows 00:00 before the first timer tick arrives.
        showTime(0);
        return view;
    }

    /** 通话时长 分:秒 */
    public void showTime(int seconds) {
        // timeText is null before onCreateView, so calls made earlier do nothing.
        if (timeText != null) {
            // e.g. 125 seconds prints 02:05; minutes are not wrapped at 60, so 3725 seconds prints
            // 62:05.
            timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    public void onClick(View v) {
        // The gift button is matched by reference and speaker by id; any other click, which here
        // means the hang-up button, terminates the call.
        if (v == giftButton) {
            Activity host = getActivity();
            Intent intent = new Intent(host, VideoCallGiftActivity.class);
            intent.putExtra("callID", callId());
            // takeUnreadGifts clears the host counter in the same step that hands the count to the
            // panel.
            intent.putExtra("giftMsgNoReadCount", takeUnreadGifts());
            // Hides the gift button and unread badge while the panel is open; the host receives
            // the result under request code 0x1004.
            giftButton.setVisibility(View.INVISIBLE);
            giftCountText.setVisibility(View.GONE);
            host.startActivityForResult(intent, 0x1004);
        } else if (v.getId() == R.id.friendvideo_calling_mianti) {
            toggleSpeaker();
        } else {
            // Only terminates the SIP call; this fragment does nothing more here.
            LinphoneManager.getInstance().terminate();
        }
    }
}
