/*
 * Shows the waiting screen for an outgoing call and drives that call through the AVChat SDK until
 * the peer joins, refuses, fails, or 15 seconds pass. startCallFlow reads the CallInfo extra,
 * registers for local-incoming notices, starts watching callee acks, enables RTC, places the call
 * and arms the timeout. Every ending path (call failure, busy/reject/unknown ack, timeout,
 * confirmed back press, local incoming call) goes through finishCall, which reports idle status
 * and call end to the server, optionally hangs up, and finishes. When the peer joins, onUserJoined
 * hands the same CallInfo to NimAcquireVideoActivity and sets isNavigatedToVideo, so onDestroy
 * leaves RTC enabled and keeps the shared CallSession.currentCallId.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.zalravan.cacall.CallInfo;
import com.zalravan.cacall.NimAcquireVideoActivity;
import com.zalravan.common.AVChatBaseActivity;
import com.zalravan.common.AVChatController;
import com.zalravan.common.CallStateRegistry;
import com.zalravan.common.CallType;
import com.zalravan.common.LocalIncomingListener;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AcquireChatRequest;
import com.ixdarix.knowchat.entity.CallEndRequest;
import com.ixdarix.knowchat.entity.MemberStatusRequest;
import com.ixdarix.knowchat.location.CallSession;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.LogUtil;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.XmlUtils;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;
import com.ixdarix.knowchat.view.PointView;

public class AcquireSuccessActivity extends AVChatBaseActivity implements LocalIncomingListener {

    /**
     * Set in onCreate and nulled in onDestroy; the timeout runnable checks it so it does nothing
     * once the screen is destroyed.
     */
    Context context;

    /**
     * Stays null when the intent has no CallInfo; sendIdleStatus and reportCallEnd then skip their
     * requests.
     */
    private CallInfo callInfo;

    private PointView pointView;

    /**
     * Holds only the 15 s timeout; onDestroy removes all its callbacks and nulls it.
     */
    private Handler handler = new Handler();

    /**
     * Set only in onUserJoined; onDestroy reads it to decide whether to disable RTC and clear
     * CallSession.currentCallId, which the video screen keeps using.
     */
    private boolean isNavigatedToVideo;//是否跳转到视频页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AcquireSuccessActivity.this;
        setContentView(R.layout.acquire_success_activity);
        startCallFlow();
    }

    private void startCallFlow() {
        // The starter must put a CallInfo parcelable under "callInfo"; without it the screen
        // toasts and finishes with no hangup, since no call was placed.
        CallInfo info = getIntent().getParcelableExtra("callInfo");
        if (info != null) {
            // Lets isLocalIncoming end this call; undone in onDestroy.
            CallStateRegistry.getInstance().register(this);

            callInfo = info;
            // Shared call id; onDestroy resets it to "" unless the call moved to the video screen.
            CallSession.currentCallId = callInfo.callId;

            bindCallViews();
            // Registered before call2 so busy, reject and agree acks for this call reach
            // calleeAckObserver.
            observeCalleeAck(true);

            // 开启Rtc 引擎
            AVChatManager.getInstance().enableRtc();

            startAvChatCall();//开启云通信通话

            // Armed after the call is placed; if nothing finishes the screen within 15000 ms it
            // toasts and hangs up.
            scheduleCallTimeout();
        } else {
            ToastUtils.show(context, "通话建立失败!");
            finishCall(false);
        }
    }

    private void bindCallViews() {
        ImageView ivIcon = findViewById(R.id.civAcquireSuccessIcon);
        TextView tvNickName = findViewById(R.id.tvAcquireSuccessNickName);
        TextView tvPrice = findViewById(R.id.tvAcquireSuccessPrice);
        pointView = findViewById(R.id.tvAcquireSuccessPoint);

        // 70 dp in pixels, e.g. 210 px at density 3, so the avatar is decoded at its display size.
        int imageSize = DensityUtils.dp2px(context, 70);
        mGlideManager.load(callInfo.iconImage)
                .placeholder(R.drawable.news_bg_head)
                .error(R.drawable.news_bg_head)
                .override(imageSize, imageSize)
                .into(ivIcon);

        tvNickName.setText(callInfo.nickName);
        // The price line is set only for a positive price; for 0 or less tvPrice keeps its layout
        // text.
        if (callInfo.price > 0){
            tvPrice.setText(getString(R.string.kc_acquire_price) + ":" + callInfo.price + getString(R.string.kc_consume_unit_price));
        }
        pointView.startPointAnim();
    }

    private void scheduleCallTimeout() {
        // Posted on the handler created with the activity; the null check covers a run after
        // onDestroy cleared the context.
        handler.postDelayed(() -> {
            if (context == null) {
                return;
            }
            ToastUtils.showResource(context, R.string.kc_avchat_cancel_tip);
            finishCall(true);
        }, 15000);
    }

    private void uploadNetEaseId(String callId) {
        // Sends the app's callId, member and picker ids together with the SDK chat id from call2;
        // the response is only logged and a failure does not end the call.
        AcquireChatRequest request = new AcquireChatRequest(callInfo.callId, callInfo.memberId, callInfo.pickerId, callId);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, request.getUrl(),
                response -> LogUtil.log("上传网易云通过ID onResponse : " + response),
                error -> LogUtil.log("上传网易云通过ID onErrorResponse : " + "codeMessage"), null);
        LogUtil.log("上传网易云通过ID onPack : " + request.toPack());
        apiRequest.setPack(request.toPack());
        RequestManager.getInstance().add(apiRequest);
    }

    @Override
    public void onBackPressed() {
        // Back press never finishes directly: the positive button hangs up through finishCall, the
        // negative one has no action, and the dialog cannot be cancelled.
        ConfirmDialog dialog = new ConfirmDialog(this).builder();
        dialog.setMessage((CharSequence) getString(R.string.kc_hangup_confirm)).setCancelable(false);
        dialog.setPositiveButton(null, (v) -> finishCall(true));
        dialog.setNegativeButton(null, null);
        dialog.show();
    }


    /**
     * Reports run before hangUp and finish because both read callInfo and context;
     * callHangupResponse is false only when no call was ever placed.
     */
    private void finishCall(boolean callHangupResponse) {
        sendIdleStatus();
        reportCallEnd();
        if (callHangupResponse) {
            AVChatController.getInstance().hangUp();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        LogUtil.log("AVChatManager AcquireSuccessActivity onDestory ");
        context = null;
        if (handler != null) {
            // Drops a pending timeout so it cannot call finishCall on a destroyed screen.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Also removed in onUserJoined; on the video path this second removal repeats it.
        observeCalleeAck(false);

        CallStateRegistry.getInstance().unregister(this);
        if (pointView != null) {
            pointView.stopPointAnim();
        }
        // Only when the call did not move on to NimAcquireVideoActivity is RTC turned off and the
        // shared call id cleared.
        if (!isNavigatedToVideo) {
            AVChatManager.getInstance().disableRtc();
            CallSession.currentCallId = "";
        }
        super.onDestroy();
    }

    private void sendIdleStatus() {
        if (callInfo != null) {
            // Marks the picker as "Idle"; the request is sent with the current context.
            MemberStatusRequest request = new MemberStatusRequest(callInfo.pickerId, "Idle");
            request.send(context);
        }
    }

    private void reportCallEnd() {
        if (callInfo == null) {
            return;
        }
        CallEndRequest request = new CallEndRequest(callInfo.callId, callInfo.memberId,
                callInfo.pickerId);
        // Result and error are ignored; it uses the same RetryPolicy arguments as the avatar
        // request in ConsumeFragment.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, request.getUrl(), response -> {

        }, error -> {

        }, new RetryPolicy(10000, 1,0 ));
        apiRequest.setPack(request.toPack());
        RequestManager.getInstance().add(apiRequest);
    }

    @Override
    public void isLocalIncoming(boolean localIncoming) {
        // A local incoming call ends this outgoing call with a hangup; false is ignored.
        if (localIncoming) {
            finishCall(true);
        }
    }

    private void startAvChatCall() {
        AVChatType type;
        // Only the exact string "Video" gives a video call; any other value, null included, places
        // an audio call.
        if("Video".equals(callInfo.callType)){
            type = AVChatType.VIDEO;
        }else{
            type=AVChatType.AUDIO;
        }

        // Shared controller parameters are applied before call2 so the call is placed with them.
        AVChatManager.getInstance().setParameters(AVChatController.getInstance().getChatParameters());  // 设置网易云通话参数

        // The callee is callInfo.memberId; success only uploads the chat id, and the screen keeps
        // waiting for an ack, onUserJoined or the timeout.
        AVChatManager.getInstance().call2(callInfo.memberId, type, buildNotifyOption(), new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                uploadNetEaseId(String.valueOf(data.getChatId()));
            }

            @Override
            public void onFailed(int code) {
                // 404 and 415 get their own messages and any other code a generic one; every
                // failure hangs up and finishes.
                if(code==404){
                    ToastUtils.show(context, "无法连接，对方账号不存在");
                }else if(code==415){
                    ToastUtils.show(context, "无法连接，请检查网络");
                }else{
                    ToastUtils.show(context, "链接失败");
                }
                finishCall(true);
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtil.log("call2 onException : " + throwable);
                ToastUtils.show(context, "链接失败");
                finishCall(true);
            }
        });
    }

    @Override
    public void onUserJoined(String account) {
        LogUtil.log("onUserJoined ");
        super.onUserJoined(account);
        Intent intent = new Intent();
        // The video screen gets the same CallInfo, callId included.
        intent.putExtra("callInfo", callInfo);
        intent.setClass(AcquireSuccessActivity.this, NimAcquireVideoActivity.class);
        startActivity(intent);

        //取消被叫响应监听
        observeCalleeAck(false);
        // Stops state callbacks to this activity, which is about to finish.
        AVChatManager.getInstance().observeAVChatState(this, false);

        // Must be set before finish, because onDestroy reads it to keep RTC on and the call id in
        // place.
        isNavigatedToVideo = true;

        LogUtil.log("AVChatManager AcquireSuccessActivity finish ");
        finish();
    }

    private AVChatNotifyOption buildNotifyOption() {
        AVChatNotifyOption param = new AVChatNotifyOption();

        // Each piece starts with the closing quote of the previous attribute, e.g. nickname Ann
        // gives PickerNickName = "Ann and the next piece opens with ", and the final "\" />"
        // closes the last value; values are passed through XmlUtils.escape except the CallType
        // constant.
        String PickerNickName = "PickerNickName = \"" + XmlUtils.escape(callInfo.pickerNickName);
        String PickerIconImage = "\" PickerIconImage = \"" + XmlUtils.escape(callInfo.pickerIconImage);
        String CallType = "\" CallType =\"" + com.zalravan.common.CallType.CA_CALL.getValue();
        String CallID = "\" CallID =\"" + XmlUtils.escape(callInfo.callId);
        String PickerTitleLevel = "\" PickerTitleLevel =\"" + XmlUtils.escape(callInfo.pickerTitleLevel);
        String CallIdentifySwitch = "\" CallIdentifySwitch =\"" + XmlUtils.escape(callInfo.callIdentifySwitch);

        param.extendMessage = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><Picker " + PickerNickName + PickerIconImage + CallType + CallID + PickerTitleLevel + CallIdentifySwitch + "\" />";

        param.forceKeepCalling = false;
        return param;
    }

    /**
     * AGREE only toasts and keeps waiting for onUserJoined; busy, reject and any other event end
     * the call with a hangup.
     */
    Observer<AVChatCalleeAckEvent> calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            // 对方正在忙
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                ToastUtils.showResource(AcquireSuccessActivity.this, R.string.kc_avchat_peer_busy);
                finishCall(true);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                ToastUtils.showResource(AcquireSuccessActivity.this, R.string.kc_avchat_peer_reject);
                finishCall(true);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                ToastUtils.showResource(AcquireSuccessActivity.this, R.string.kc_avchat_peer_agree);
            } else {
                ToastUtils.showResource(AcquireSuccessActivity.this, R.string.kc_avchat_call_failed);
                finishCall(true);
            }
        }
    };

    private void observeCalleeAck(boolean observe) {
        // The same observer instance is passed for register and unregister, so the removal matches
        // it.
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, observe);
    }
}
