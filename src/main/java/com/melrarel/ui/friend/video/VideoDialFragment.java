/*
 * Dial-stage fragment of the dialling activity: it registers itself with the host on attach, fills
 * the peer's nickname and photo from the host's call info, and sends its one button to
 * PositiveClickListener.hangUp.
 */
package com.melrarel.ui.friend.video;

import android.content.Context;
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
 * 视频拨号画面：对方头像、昵称、拨号状态；按钮在拨号时取消拨号，拨号结束后关闭界面
 */
public class VideoDialFragment extends Fragment implements View.OnClickListener {

    public TextView dialStatusText;
    Button hangUpButton;
    private VideoDialActivity host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept for onCreateView and clicks; attach comes before view creation in the
        // fragment lifecycle, so it is set when they run.
        host = (VideoDialActivity) context;
        host.bindDialFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friendvideo_dial_pane, container, false);
        dialStatusText = view.findViewById(R.id.friendvideo_dial_status);
        hangUpButton = view.findViewById(R.id.friendvideo_dial_hangup);
        hangUpButton.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.friendvideo_dial_nickName)).setText(host.callInfo.pickerName);
        // A RuntimeException from the image loader is swallowed, so the pane still shows without
        // the photo.
        try {
            ImageLoader.getInstance().displayImage(host.callInfo.pickerPhoto,
                    (ImageView) view.findViewById(R.id.friendvideo_dial_icon));
        } catch (RuntimeException e) {
            // 图片加载器未初始化时不显示头像
        }
        // Starts with the waiting text and the cancel label.
        setCallingState(true);
        return view;
    }

    /** calling：正在拨号（按钮为“取消”）；否则拨号已结束（按钮为“关闭”） */
    public void setCallingState(boolean calling) {
        // The not-calling state clears the status text instead of hiding the view. Both views are
        // set in onCreateView, so this must not be called before it.
        dialStatusText.setText(calling ? "正在等待对方接受邀请..." : "");
        hangUpButton.setText(calling ? "取消" : "关闭");
    }

    @Override
    public void onClick(View v) {
        // Same hang-up path as the confirm dialog, with no confirmation step.
        PositiveClickListener.hangUp(host);
    }
}
