/*
 * Runs one NIM audio or video call from ringing to teardown; subclasses supply only the peer, the
 * direction and the category through readExtras. The dialer asks the server to build the call
 * (Dial), then rings the peer over NIM. The callee posts Answer and accepts the NIM call once both
 * that reply and the incoming-call event have arrived. When the peer joins, a one-second tick
 * drives the clock and, for outgoing category-0 calls, a toll each minute. The ended flag makes
 * endCall and declineCall run once, posting Hang or Refuse and saving the call log.
 */
package com.zalravan.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeDialog;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeSource;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.db.dao.CallLogDao;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.CallLogEntry;
import com.ixdarix.knowchat.entity.CallRecord;
import com.ixdarix.knowchat.entity.ProvideChatCallPack;
import com.ixdarix.knowchat.entity.ProvideChatCallToPack;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.service.UploadCACallLogService;
import com.ixdarix.knowchat.service.UploadOfferCallLogService;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.TimeFormatUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.XmlUtils;
import com.ixdarix.knowchat.view.dialog.CallEvaluateDialogActivity;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.zalravan.beauty.BeautyParams;
import com.zalravan.cacall.CallInfo;
import com.zalravan.offercall.NimOfferCallingGameFragment;
import com.zalravan.offercall.audio.NimOfferAudioGameFragment;
import com.zalravan.offercall.video.NimOfferVideoGameFragment;

/**
 * 云信通话界面的共同流程：振铃（拨出或来电）、接通后的通话面板与计时计费、挂断后结束服务端通话、
 * 上传通话日志并打开评价。各拨号/接听界面只决定通话的对象、方向和类别。
 */
public abstract class NimCallActivity extends AVChatBaseActivity implements NimCallingFragmentInterface, NimGameFragmentInterface {

    /** 无人接听时自动挂断（毫秒） */
    static final long RING_TIMEOUT_MS = 30000;

    /**
     * Starts empty, is set to the logged-in member in onCreate, and is then overwritten by extras
     * that carry a non-empty id.
     */
    protected String memberId = "";
    protected String peerId = "";
    protected String peerNickName = "";
    protected String peerIconImage = "";
    protected String callId = "";
    protected String source = "";
    protected String couponId = "";
    protected boolean isVideo = true;
    /**
     * Decides the caller/callee order in every request pack, and whether the screen requests a
     * call or waits for the user to accept.
     */
    protected boolean isDialer = true;
    /** 云信直连（Offer）通话，可带 H5 小游戏 */
    protected boolean isOffer;
    /** 0 聊场通话，1 抢聊通话 */
    protected int callType;

    /**
     * Filled from server replies (applyCallInfo, onToll, onGiftSent); a balance below price after
     * a toll brings up the recharge prompt.
     */
    int price;
    int balance;
    String isVip = "No";
    String titleLevel = "";
    int redPacketTime;
    String gameUrl = "";
    String gameId = "";
    String typeCode = "";

    /**
     * Seconds since the peer joined, counted by tick; sent as the duration on Hang and stored in
     * the call logs.
     */
    int talkSeconds;
    protected boolean talking;
    protected boolean ended;
    /**
     * True once the server accepted our Answer but the NIM incoming-call event had not yet
     * arrived; the observer then accepts as soon as it does.
     */
    boolean acceptPending;
    /**
     * Set by the incoming-call observer; acceptNim needs it for the chat id.
     */
    AVChatData incomingData;
    final BeautyParams beautyParams = new BeautyParams();

    /**
     * Main-thread handler carrying ringTimeout and tick; endCall and onDestroy drop all its
     * callbacks at once.
     */
    final Handler handler = new Handler();
    NimVideoCallingFragment callingFragment;
    NimOfferCallingGameFragment gameFragment;

    View rlCallRing;
    ImageView ivCallPeerIcon;
    TextView tvCallPeerNick;
    TextView tvCallStatus;
    View ivCallAccept;
    View llAudioCalling;
    TextView tvAudioCallTime;
    TextView tvAudioCallCoin;
    ImageView ivAudioMute;
    ImageView ivAudioSpeaker;

    /** 从 Intent 读出通话对象与方向；返回 false 表示参数不全 */
    protected abstract boolean readExtras(Intent intent);

    /** 聊场/直连拨号：本人、对方与来源 */
    protected void readCallInfo(ProvideCallInfo info, Intent intent) {
        // Keeps the logged-in id when the info has none.
        if (StringUtils.isNotEmpty(info.memberID)) {
            memberId = info.memberID;
        }
        peerId = info.targetMemberID;
        peerNickName = info.nickName;
        peerIconImage = info.iconImage;
        // Either extra is null when the Intent lacks it.
        source = intent.getStringExtra("source");
        couponId = intent.getStringExtra("couponID");
        isDialer = true;
        callType = 0;
    }

    /** 抢聊/陪聊：通话已由前一界面接通 */
    protected void readCaCallInfo(CallInfo info) {
        if (StringUtils.isNotEmpty(info.memberId)) {
            memberId = info.memberId;
        }
        callId = info.callId;
        // Empty rather than null when no picker id is known.
        peerId = StringUtils.isNotEmpty(info.pickerId) ? info.pickerId : "";
        peerNickName = StringUtils.isNotEmpty(info.pickerNickName) ? info.pickerNickName : info.nickName;
        peerIconImage = StringUtils.isNotEmpty(info.pickerIconImage) ? info.pickerIconImage : info.peerIconImage;
        // Audio if either type field says "Audio", otherwise video.
        isVideo = !"Audio".equals(info.chatType) && !"Audio".equals(info.callType);
        // Falls back to chatPrice when price is zero or negative, e.g. price 0 and chatPrice 20
        // give 20.
        price = info.price > 0 ? info.price : info.chatPrice;
        callType = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_call_activity);
        if (MyApplication.loginMember != null) {
            memberId = MyApplication.loginMember.memberID;
        }
        // readExtras runs before bindViews, so view fields are still null there; on failure the
        // activity finishes before RTC is enabled or any observer is registered.
        if (!readExtras(getIntent())) {
            ToastUtils.show(this, "通话建立失败!");
            finish();
            return;
        }
        bindViews();
        // Busy/reject acks and incoming calls are observed before onCallStart, so events that
        // follow the first request are caught; onDestroy unregisters both observers.
        CallStateRegistry.getInstance().register(this);
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, true);
        AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, true);
        onCallStart();
    }

    /** 拨出方向服务端申请通话；接听方等待用户接听 */
    protected void onCallStart() {
        // Only the dialer contacts the server now; the callee shows the accept button and waits
        // for the user.
        if (isDialer) {
            tvCallStatus.setText(R.string.kc_call_requesting);
            requestCall();
        } else {
            tvCallStatus.setText(isVideo ? R.string.kc_call_incoming_video : R.string.kc_call_incoming_audio);
            ivCallAccept.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        rlCallRing = findView(R.id.rlCallRing);
        ivCallPeerIcon = findView(R.id.ivCallPeerIcon);
        tvCallPeerNick = findView(R.id.tvCallPeerNick);
        tvCallStatus = findView(R.id.tvCallStatus);
        ivCallAccept = findView(R.id.ivCallAccept);
        llAudioCalling = findView(R.id.llAudioCalling);
        tvAudioCallTime = findView(R.id.tvAudioCallTime);
        tvAudioCallCoin = findView(R.id.tvAudioCallCoin);
        ivAudioMute = findView(R.id.ivAudioMute);
        ivAudioSpeaker = findView(R.id.ivAudioSpeaker);
        findView(R.id.ivCallHangUp).setOnClickListener(this);
        ivCallAccept.setOnClickListener(this);
        ivAudioMute.setOnClickListener(this);
        ivAudioSpeaker.setOnClickListener(this);
        findView(R.id.ivAudioHangUp).setOnClickListener(this);
        tvCallPeerNick.setText(peerNickName);
        if (StringUtils.isNotEmpty(peerIconImage)) {
            mGlideManager.load(peerIconImage).placeholder(R.drawable.news_bg_head).error(R.drawable.news_bg_head).into(ivCallPeerIcon);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivCallHangUp) {
            // Before the call connects, the callee's hang-up is a refusal (Refuse) rather than a
            // hang (Hang).
            if (isDialer || talking) {
                endCall();
            } else {
                declineCall();
            }
        } else if (id == R.id.ivCallAccept) {
            acceptCall();
        } else if (id == R.id.ivAudioMute) {
            // Inverts the live mute state and mirrors it on the button's selected state; the
            // speaker button below works the same way.
            boolean mute = !AVChatManager.getInstance().isLocalAudioMuted();
            AVChatManager.getInstance().muteLocalAudio(mute);
            ivAudioMute.setSelected(mute);
        } else if (id == R.id.ivAudioSpeaker) {
            boolean speaker = !AVChatManager.getInstance().speakerEnabled();
            AVChatManager.getInstance().setSpeaker(speaker);
            ivAudioSpeaker.setSelected(speaker);
        } else if (id == R.id.ivAudioHangUp) {
            endCall();
        }
    }

    // ---------------- 建立通话 ----------------

    ProvideChatCallPack newPack(String status) {
        // The pack takes the caller before the callee, so the callee swaps its own id and the
        // peer's; e.g. a callee whose peer is A sends A as the caller.
        ProvideChatCallPack pack = isDialer ? new ProvideChatCallPack(callId, status, memberId, peerId, isVideo ? "Video" : "Audio")
                : new ProvideChatCallPack(callId, status, peerId, memberId, isVideo ? "Video" : "Audio");
        // "NIM" for offer calls, "CA" for grab calls (callType 1), "Provide" otherwise.
        pack.channel = isOffer ? "NIM" : (callType == 1 ? "CA" : "Provide");
        pack.couponId = couponId;
        pack.source = source;
        return pack;
    }

    void post(ProvideChatCallPack pack, CallReplyHandler replyHandler) {
        // Dial, Answer, Refuse, Talking and Hang all go through here and differ only in status and
        // reply handler; toll builds its own request to another port.
        XmlRequest request = new XmlRequest(Request.Method.POST, pack.getRequestUrl(),
                new CallReplyListener(this, replyHandler), new CallErrorListener(this, replyHandler));
        request.setBody(pack.toRequestBody());
        RequestManager.getInstance(this).add(request);
    }

    /** 向服务端申请通话（鉴权、定价、余额检查） */
    void requestCall() {
        post(newPack("Dial"), this::onCallBuilt);
    }

    void onCallBuilt(ProvideChatCallToPack pack) {
        // The user may have hung up while Dial was in flight; if the server still created a new
        // call id, it is adopted and Hang is sent so the server-side call is closed too.
        if (ended) {
            if (pack != null && pack.isSuccess() && StringUtils.isNotEmpty(pack.callId) && !StringUtils.equals(pack.callId, callId)) {
                callId = pack.callId;
                postHang();
            }
            return;
        }
        // A null pack means no usable reply. Low balance is checked before the success flag, so it
        // shows the recharge dialog instead of an error toast.
        if (pack == null) {
            ToastUtils.showResource(this, R.string.kc_response_server_busy);
            finish();
        } else if (pack.isBalanceLow()) {
            showBalanceDialog();
        } else if (!pack.isSuccess()) {
            ToastUtils.show(this, StringUtils.isNotEmpty(pack.returnText) ? pack.returnText : getString(R.string.kc_avchat_call_failed));
            finish();
        } else {
            applyCallInfo(pack);
            dial();
        }
    }

    void applyCallInfo(ProvideChatCallToPack pack) {
        // An empty call id in the reply keeps the one already known, e.g. one from the extras.
        if (StringUtils.isNotEmpty(pack.callId)) {
            callId = pack.callId;
        }
        price = pack.price;
        balance = pack.balance;
        isVip = pack.isVip;
        titleLevel = pack.titleLevel;
        redPacketTime = pack.redPacketTime;
        gameUrl = pack.gameUrl;
        gameId = pack.gameId;
        typeCode = pack.typeCode;
    }

    /** 余额不足：提示充值，关闭后结束本界面 */
    void showBalanceDialog() {
        RechargeDialog dialog = new RechargeDialog(this, getString(R.string.kc_balance_not_enough), new RechargeSource("通话拨号页面", "余额不足"));
        // However the dialog closes, the activity finishes.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }

    void dial() {
        tvCallStatus.setText(R.string.kc_call_waiting_answer);
        // Chat parameters are applied before call2 so they govern the new session.
        AVChatManager.getInstance().setParameters(AVChatController.getInstance().getChatParameters());
        AVChatNotifyOption option = new AVChatNotifyOption();
        // Peer nickname and call id are XML-escaped because they go into attribute values of the
        // notify extension message.
        option.extendMessage = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><Picker PickerNickName = \"" + XmlUtils.escape(peerNickName)
                + "\" CallType =\"" + (isOffer ? CallType.OFFER_CALL : CallType.PROVIDE_CALL).getValue()
                + "\" CallID =\"" + XmlUtils.escape(callId) + "\" />";
        option.forceKeepCalling = false;
        AVChatManager.getInstance().call2(peerId, isVideo ? AVChatType.VIDEO : AVChatType.AUDIO, option, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showResource(NimCallActivity.this, R.string.kc_avchat_call_failed);
                endCall();
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
        // Starts the 30-second no-answer timer; startTalking removes it, and endCall clears it
        // with every other callback.
        handler.postDelayed(ringTimeout, RING_TIMEOUT_MS);
    }

    final Runnable ringTimeout = () -> {
        // Does nothing if the peer already joined or the call already ended.
        if (!talking && !ended) {
            ToastUtils.showResource(this, R.string.kc_avchat_cancel_tip);
            endCall();
        }
    };

    final Observer<AVChatCalleeAckEvent> calleeAckObserver = ack -> {
        // Acks only matter to the dialer of a live call, and event types other than busy and
        // reject are ignored.
        if (ended || !isDialer) {
            return;
        }
        if (ack.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
            ToastUtils.showResource(this, R.string.kc_avchat_peer_busy);
            endCall();
        } else if (ack.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
            ToastUtils.showResource(this, R.string.kc_avchat_peer_reject);
            endCall();
        }
    };

    final Observer<AVChatData> incomingCallObserver = data -> {
        // Only a callee that has not ended keeps the incoming call. If the server already accepted
        // Answer, it accepts right away; otherwise the Answer reply will.
        if (isDialer || ended) {
            return;
        }
        incomingData = data;
        if (acceptPending) {
            acceptNim();
        }
    };

    /** 接听：告知服务端，再接通云信通话（云信来电未到时等它到达） */
    protected void acceptCall() {
        // Disabled so a second tap cannot post Answer twice.
        ivCallAccept.setEnabled(false);
        tvCallStatus.setText(R.string.kc_call_connecting);
        // Marks this call id as being answered; clearCallState resets it only when dialCallId
        // equals this call id.
        CallState.answerCallId = callId;
        post(newPack("Answer"), pack -> {
            if (pack != null && pack.isSuccess()) {
                applyCallInfo(pack);
                // Whichever comes second, this reply or the NIM incoming event, triggers
                // acceptNim.
                acceptPending = true;
                if (incomingData != null) {
                    acceptNim();
                }
            } else {
                ToastUtils.show(this, pack != null && StringUtils.isNotEmpty(pack.returnText) ? pack.returnText : getString(R.string.kc_avchat_call_failed));
                endCall();
            }
        });
    }

    void acceptNim() {
        // Cleared first so a later incoming event does not accept again.
        acceptPending = false;
        AVChatManager.getInstance().setParameters(AVChatController.getInstance().getChatParameters());
        AVChatManager.getInstance().accept2(incomingData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showResource(NimCallActivity.this, R.string.kc_avchat_call_failed);
                endCall();
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    /** 拒接：告知服务端后关闭 */
    protected void declineCall() {
        if (ended) {
            return;
        }
        ended = true;
        // The Refuse reply is ignored: NIM hang-up and closing follow at once without waiting for
        // it.
        post(newPack("Refuse"), pack -> {
        });
        AVChatController.getInstance().hangUp();
        clearCallState();
        finish();
    }

    // ---------------- 通话中 ----------------

    @Override
    public void onUserJoined(String account) {
        super.onUserJoined(account);
        // Only the first join of a live call starts talking.
        if (!ended && !talking) {
            startTalking();
        }
    }

    @Override
    public void onUserLeave(String account, int event) {
        super.onUserLeave(account, event);
        // Any peer leave while the call is live ends it, so Hang, the log and the evaluation
        // follow.
        if (!ended) {
            ToastUtils.showResource(this, R.string.kc_avchat_peer_hangup);
            endCall();
        }
    }

    /** 对方已加入：切到通话面板并开始计时 */
    protected void startTalking() {
        talking = true;
        // The peer answered, so the no-answer timeout must not fire.
        handler.removeCallbacks(ringTimeout);
        rlCallRing.setVisibility(View.GONE);
        // Recording is keyed by call id; endCall stops it only when talking was reached.
        AudioRecordManager.getInstance().startRecord(callId);
        if (isDialer && callType == 0) {
            // 拨号方告知服务端通话已接通，计费从此开始
            post(newPack("Talking"), pack -> {
            });
        }
        // Logs the connect as TOUCH; endCall logs HANG for the same call.
        saveCallLog("TOUCH");
        // Offer calls with a game URL open the game pane first; the others go straight to the
        // calling pane.
        if (isOffer && StringUtils.isNotEmpty(gameUrl)) {
            showGamePane();
        } else {
            showCallingPane();
        }
        // The first tick comes one second after the join, so talkSeconds counts whole seconds from
        // connect.
        handler.postDelayed(tick, 1000);
    }

    GameParameter gameParameter() {
        GameParameter p = new GameParameter();
        p.callId = callId;
        // The game room uses the call id as its id.
        p.roomId = callId;
        p.typeCode = typeCode;
        p.sourceId = "1000";
        p.gameId = gameId;
        p.gameUrl = gameUrl;
        // The sender is always the dialer side, whichever side this screen is.
        p.senderId = isDialer ? memberId : peerId;
        p.receiverId = isDialer ? peerId : memberId;
        p.oppositeUserId = peerId;
        p.oppositeIconImage = peerIconImage;
        p.redPacketCountDown = redPacketTime;
        return p;
    }

    void showGamePane() {
        llAudioCalling.setVisibility(View.GONE);
        // Video games get the direction flag; audio games do not.
        gameFragment = isVideo ? NimOfferVideoGameFragment.getInstance(gameParameter(), isDialer)
                : NimOfferAudioGameFragment.getInstance(gameParameter());
        getSupportFragmentManager().beginTransaction().replace(R.id.flCallPane, gameFragment).commitAllowingStateLoss();
    }

    void showCallingPane() {
        if (gameFragment != null) {
            // Removing the game pane first lets the user leave a game and return to the plain
            // calling pane through onChangeCallingFragment.
            getSupportFragmentManager().beginTransaction().remove(gameFragment).commitAllowingStateLoss();
            gameFragment = null;
        }
        if (isVideo) {
            CallingParameter parameter = new CallingParameter();
            parameter.targetMemberId = peerId;
            parameter.nickName = peerNickName;
            parameter.iconImage = peerIconImage;
            parameter.callId = callId;
            parameter.callType = callType;
            parameter.isVip = isVip;
            parameter.titleLevel = titleLevel;
            parameter.redPacketTime = redPacketTime;
            callingFragment = NimVideoCallingFragment.getInstance(parameter, isDialer);
            // 立即建好通话面板的视图，下面的余额才写得进去
            getSupportFragmentManager().beginTransaction().replace(R.id.flCallPane, callingFragment).commitNowAllowingStateLoss();
        } else {
            // Audio calls use the activity's own panel instead of a fragment.
            llAudioCalling.setVisibility(View.VISIBLE);
        }
        // Runs before the first tick; tick repeats it at one second for the panes whose views were
        // not ready yet.
        updateCoin();
    }

    @Override
    public void onChangeCallingFragment() {
        showCallingPane();
    }

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (ended) {
                return;
            }
            // e.g. when talkSeconds reaches 60, 120, and so on, an outgoing category-0 call sends
            // a toll.
            talkSeconds++;
            showTime();
            if (talkSeconds == 1) {
                // 通话面板此时已建好视图
                updateCoin();
            }
            // 拨出的聊场/直连通话按分钟计费
            if (isDialer && callType == 0 && talkSeconds % 60 == 0) {
                toll();
            }
            // Reschedules itself; returning once ended is what stops the chain.
            handler.postDelayed(this, 1000);
        }
    };

    void showTime() {
        if (callingFragment != null) {
            callingFragment.updateCallTime(talkSeconds);
        } else if (gameFragment instanceof NimOfferVideoGameFragment) {
            ((NimOfferVideoGameFragment) gameFragment).updateCallTime(talkSeconds);
        } else if (gameFragment instanceof NimOfferAudioGameFragment) {
            ((NimOfferAudioGameFragment) gameFragment).setCallingTime(TimeFormatUtils.formatSeconds(talkSeconds));
        }
        // The audio panel's clock is written even when a fragment pane is shown.
        tvAudioCallTime.setText(TimeFormatUtils.formatSeconds(talkSeconds));
    }

    void updateCoin() {
        // Balance text is shown only to the dialer of a category-0 call (chat-room or offer);
        // everyone else gets an empty string, which clears the label.
        String text = isDialer && callType == 0 ? getString(R.string.kc_call_balance, balance) : "";
        if (callingFragment != null) {
            callingFragment.setCallingCoin(text);
        } else if (gameFragment instanceof NimOfferVideoGameFragment) {
            ((NimOfferVideoGameFragment) gameFragment).setCallingCoin(text);
        } else if (gameFragment instanceof NimOfferAudioGameFragment) {
            ((NimOfferAudioGameFragment) gameFragment).setCallingCoin(text);
        }
        tvAudioCallCoin.setText(text);
    }

    /** 通话中送出礼物：显示应答里的余额 */
    public void onGiftSent(int balance) {
        // Uses the balance from the gift reply, so the shown balance follows spending between
        // tolls.
        this.balance = balance;
        updateCoin();
    }

    /** 每分钟扣费；余额不足一分钟时提醒充值，扣不出时挂断 */
    void toll() {
        ProvideChatCallPack pack = newPack("Toll");
        // Same pack as the call steps, but sent to the toll port by rewriting the URL. Errors are
        // ignored, so a failed toll waits until the next minute's toll.
        XmlRequest request = new XmlRequest(Request.Method.POST, pack.getRequestUrl().replace("Port=ProvideChatCall", "Port=ProvideChatToll"),
                new CallReplyListener(this, this::onToll), new CallErrorListener(this, p -> {
        }));
        request.setBody(pack.toRequestBody());
        RequestManager.getInstance(this).add(request);
    }

    void onToll(ProvideChatCallToPack pack) {
        // A toll reply after the call ended, or no reply at all, changes nothing.
        if (ended || pack == null) {
            return;
        }
        // The server refused the charge: the balance is shown and the call ends.
        if (pack.isBalanceLow()) {
            balance = pack.balance;
            updateCoin();
            ToastUtils.showResource(this, R.string.kc_balance_not_enough);
            endCall();
            return;
        }
        balance = pack.balance;
        updateCoin();
        // Balance still covers this minute but not the next, e.g. balance 15 with price 20; only
        // the video pane has a recharge prompt.
        if (balance < price && callingFragment != null) {
            callingFragment.showRechargePrompt();
        }
    }

    @Override
    public void onCallHangUp() {
        endCall();
    }

    @Override
    public BeautyParams onShowBeauty() {
        // Null for audio calls, which tells the calling pane there is no beauty setting.
        return isVideo ? beautyParams : null;
    }

    // ---------------- 结束 ----------------

    /** 挂断：结束云信通话与服务端通话，上传通话日志，接通过的通话打开评价 */
    protected void endCall() {
        // Hang-up button, back key, timeouts, observers and failed replies can all land here; only
        // the first call does anything.
        if (ended) {
            return;
        }
        ended = true;
        // Drops both ringTimeout and tick, so no toll or timeout fires after this point.
        handler.removeCallbacksAndMessages(null);
        if (talking) {
            AudioRecordManager.getInstance().stopRecord();
        }
        AVChatController.getInstance().hangUp();
        // With no call id yet (e.g. Dial still pending), no Hang is sent here; onCallBuilt sends
        // it when the id arrives.
        if (StringUtils.isNotEmpty(callId)) {
            postHang();
        }
        // Only connected calls are logged as HANG and offered an evaluation.
        if (talking) {
            saveCallLog("HANG");
            String dialer = isDialer ? memberId : peerId;
            String picker = isDialer ? peerId : memberId;
            CallEvaluateDialogActivity.start(this, "" + callType, callId, dialer, picker);
        }
        clearCallState();
        finish();
    }

    /** 通知服务端挂断本次通话，带上已通话的秒数 */
    private void postHang() {
        ProvideChatCallPack pack = newPack("Hang");
        // Talk time in whole seconds as a string, e.g. "125" for 2:05.
        pack.duration = String.valueOf(talkSeconds);
        post(pack, p -> {
        });
    }

    /** 记下通话日志并交给上传服务（抢聊与聊场各有各的日志） */
    void saveCallLog(String action) {
        String dialer = isDialer ? memberId : peerId;
        String picker = isDialer ? peerId : memberId;
        // Grab calls (callType 1) go to the message database and the CA upload service; all others
        // go to the call-log table and the offer upload service.
        if (callType == 1) {
            CallRecord record = new CallRecord();
            record.callId = callId;
            record.callerRole = isDialer ? "Dialer" : "Picker";
            // The record's member is the peer, not the local user.
            record.memberId = peerId;
            record.memberName = peerNickName;
            record.callStatus = action;
            record.createTime = TimeFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss");
            record.duration = talkSeconds;
            MessageDao.getInstance(this).insertCallRecord(record);
            Intent intent = new Intent(this, UploadCACallLogService.class);
            intent.putExtra("action", action);
            intent.putExtra("callID", callId);
            startService(intent);
        } else {
            CallLogEntry entry = new CallLogEntry(callId, dialer, picker, action, talkSeconds, System.currentTimeMillis());
            CallLogDao.getInstance(this).insert(entry);
            UploadOfferCallLogService.start(this, action, callId);
        }
    }

    void clearCallState() {
        // Clears the global ids only when they belong to this call, so state of a different call
        // is kept.
        if (StringUtils.equals(CallState.dialCallId, callId)) {
            CallState.dialCallId = "";
            CallState.answerCallId = "";
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing once connected; before that it hangs up for the dialer and refuses for
        // the callee.
        if (talking) {
            return;
        }
        if (isDialer) {
            endCall();
        } else {
            declineCall();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, false);
        AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, false);
        CallStateRegistry.getInstance().unregister(this);
        // rlCallRing is null only when onCreate returned before enabling RTC; otherwise RTC is
        // disabled if the call ended or never connected.
        if (ended || (!talking && rlCallRing != null)) {
            AVChatManager.getInstance().disableRtc();
        }
        super.onDestroy();
    }
}
