/*
 * Shows the game screen for a video call. The local and remote video renderers and a red-packet
 * animation are created once in onCreate. After the view exists, a delayed task attaches the
 * renderers to their frames, and the inherited loadWebView loads the game. Callers then feed
 * elapsed seconds to updateCallTime. That method refreshes the time label and counts down toward
 * the parameter's red-packet second. When the countdown reaches zero, it hides the packet and
 * posts a card-claim request whose success shows a dialog. Exiting posts closeWeb() to the web
 * view and switches back to the call screen.
 */
package com.zalravan.offercall.video;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.video.AVChatTextureViewRenderer;
import com.zalravan.common.GameParameter;
import com.zalravan.offercall.NimOfferCallingGameFragment;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.ResponseResult;
import com.ixdarix.knowchat.entity.request.CallCardRequestParams;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.LogUtil;
import com.ixdarix.knowchat.utils.TimeFormatUtils;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * VideoGameFragment 视频游戏界面
 */
public class NimOfferVideoGameFragment extends NimOfferCallingGameFragment {

    FrameLayout flVideoCallingSelf;
    FrameLayout flVideoCallingOpposite;
    /**
     * Created in onCreate rather than with the view, so the same renderer objects are reused
     * whenever the view is rebuilt.
     */
    public AVChatTextureViewRenderer localRender;
    public AVChatTextureViewRenderer oppositeRender;

    private TextView tvVideoCallingTime;
    private TextView tvVideoCallingCoin;
    private LinearLayout llVideoCallingLuckRedPacket;
    private ImageView ivVideoCallingLuckRedPacket;
    private TextView tvVideoCallingLuckRedPacket;

    /**
     * Set to null once the countdown reaches zero or when the fragment is destroyed.
     */
    private Animation redpacketAnim = null;

    /**
     * Stores the role under "IsDialer" next to the parameter; callCardReceive later reads the
     * inherited isDialer flag to order the two user ids.
     */
    public static NimOfferVideoGameFragment getInstance(GameParameter mGameParameter, boolean isDialer) {
        NimOfferVideoGameFragment fragment = new NimOfferVideoGameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("GameParameter", mGameParameter);
        bundle.putBoolean("IsDialer", isDialer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localRender = new AVChatTextureViewRenderer(getActivity());
        oppositeRender = new AVChatTextureViewRenderer(getActivity());
        redpacketAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.calling_redpacket_rotate_anim);
        // CycleInterpolator(2f) makes the loaded animation swing through two sine cycles over its
        // duration.
        redpacketAnim.setInterpolator(new CycleInterpolator(2f));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_offercall_video_game_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flVideoCallingSelf = (FrameLayout) view.findViewById(R.id.flVideoCallingSelf);
        flVideoCallingOpposite = (FrameLayout) view.findViewById(R.id.flVideoCallingOpposite);
        tvVideoCallingTime = (TextView) view.findViewById(R.id.tvVideoCallingTime);
        tvVideoCallingCoin = (TextView) view.findViewById(R.id.tvVideoCallingCoin);
        llVideoCallingLuckRedPacket = (LinearLayout) view.findViewById(R.id.llVideoCallingLuckRedPacket);
        ivVideoCallingLuckRedPacket = (ImageView) view.findViewById(R.id.ivVideoCallingLuckRedPacket);
        tvVideoCallingLuckRedPacket = (TextView) view.findViewById(R.id.tvVideoCallingLuckRedPacket);
        // setUpRender only posts a delayed task, so the renderers appear about 1.5 seconds after
        // the view is created.
        setUpRender();
        loadWebView(view);
    }


    public void setCallingCoin(String calledCoin) {
        if (tvVideoCallingCoin != null && !isDetached()) {
            tvVideoCallingCoin.setText("" + calledCoin);
        }
    }

    /**
     * Takes the elapsed call time in seconds. With redPacketCountDown set to 60, a call at time 45
     * shows the packet with 15 and starts the rotation. A call at exactly 60 hides the packet,
     * drops the animation and claims the card. Any time above 60 fails the outer check and changes
     * nothing. A countdown of zero or less turns the packet feature off entirely.
     */
    public void updateCallTime(int time) {
        try {
            if (!isDetached()) {
                tvVideoCallingTime.setText(TimeFormatUtils.formatSeconds(time));
                int rpCountDown = mGameParameter.redPacketCountDown;
                if (rpCountDown > 0 && rpCountDown >= time) {
                    int countdown = rpCountDown - time;
                    if (countdown > 0) {
                        // hasStarted keeps the repeated per-second calls from restarting the
                        // rotation midway.
                        if (!redpacketAnim.hasStarted()) {
                            ivVideoCallingLuckRedPacket.startAnimation(redpacketAnim);
                        }
                        llVideoCallingLuckRedPacket.setVisibility(View.VISIBLE);
                        tvVideoCallingLuckRedPacket.setText("" + countdown);
                    } else if (countdown == 0) {
                        // The null check is needed because onDestroy also cancels and nulls the
                        // animation.
                        if (redpacketAnim != null) {
                            redpacketAnim.cancel();
                            redpacketAnim = null;
                        }
                        llVideoCallingLuckRedPacket.setVisibility(View.GONE);
                        callCardReceive();
                    } else {
                        llVideoCallingLuckRedPacket.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a tick arriving before the views are bound, is only printed, so
            // the timer caller never sees it.
            e.printStackTrace();
        }

    }

    /**
     * Posts the call id with two user ids whose order depends on the role. The dialer sends its
     * own id as the user and the opposite id as the cover, and the receiver sends them the other
     * way round. So with users A dialing B, both sides send user A and cover B. Only a response
     * whose returnFlag equals "#SUCCESS#" leads to the lucky-card dialog, and error responses are
     * ignored.
     */
    public void callCardReceive() {
        String userID = "";
        String coverID = "";
        if (isDialer) {
            userID = MyApplication.loginMember.userId;
            coverID = mGameParameter.oppositeUserId;
        } else {
            userID = mGameParameter.oppositeUserId;
            coverID = MyApplication.loginMember.userId;
        }
        CallCardRequestParams params = new CallCardRequestParams(mGameParameter.callId, userID, coverID);
        ApiRequest request = new ApiRequest(Request.Method.POST, params.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                final ResponseResult result = ResponseResult.parse(response);
                if (result != null && "#SUCCESS#".equals(result.returnFlag)) {
                    try {
                        // Any failure while building or showing the dialog is ignored.
                        final CommonDialog dialog = new CommonDialog(getActivity()).builder();
                        dialog.setTitle(R.string.kc_get_luck_card);
                        dialog.setMessage(R.string.kc_luck_card_in_calling);
                        dialog.setPositiveButton(R.string.kc_i_know, null);
                        dialog.show();
                    } catch (Exception e) {

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, null);
        // The URL and the body both come from the same params object.
        request.setBody(params.getBody());
        RequestManager.getInstance(getActivity()).addRequest(request);
    }

    private void setUpRender() {
        try {
            // The 1500 ms delay defers both the SDK binding and the frame insertion; the frames
            // are read only when the task runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log("\u521d\u59cb\u5316\u753b\u5e03");
                    // Each renderer is first registered with the SDK, the local one for this
                    // device and the remote one for the opposite user's id, and only then placed
                    // in its frame.
                    AVChatManager.getInstance().setupLocalVideoRender(localRender, false, 2);
                    // A reused renderer may still sit in a frame from an earlier view, and addView
                    // throws on a child that has a parent, so it is detached first.
                    if (localRender.getParent() != null) {
                        ((ViewGroup) localRender.getParent()).removeView(localRender);
                    }
                    flVideoCallingSelf.addView(localRender);
                    AVChatManager.getInstance().setupRemoteVideoRender(mGameParameter.oppositeUserId, oppositeRender, false, 2);
                    if (oppositeRender.getParent() != null) {
                        ((ViewGroup) oppositeRender.getParent()).removeView(oppositeRender);
                    }
                    flVideoCallingOpposite.addView(oppositeRender);
                }
            }, 1500);
        } catch (Exception e) {
        }
    }

    @Override
    protected void changeCallingFragment() {
        mGameFragmentInterface.onChangeCallingFragment();
    }

    /**
     * 关闭网页游戏并切换回通话界面
     */
    @Override
    protected void confirmExitGame() {
        // The script is queued on the handler, and changeCallingFragment is called right after
        // posting without waiting for it to run.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (wvH5Game != null) {
                    wvH5Game.loadUrl("javascript:closeWeb()");
                }
            }
        });
        changeCallingFragment();
    }

    @Override
    public void onDestroy() {
        // Stops the rotation in case the countdown never reached zero during the call.
        if (redpacketAnim != null) {
            redpacketAnim.cancel();
            redpacketAnim = null;
        }
        if (mHandler != null) {
            // This also drops the delayed setUpRender task, so it cannot touch the frames if the
            // fragment is destroyed within 1.5 seconds.
            mHandler.removeCallbacksAndMessages(null);
        }
        System.gc();
        super.onDestroy();
    }
}
