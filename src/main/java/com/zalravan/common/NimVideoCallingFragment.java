/*
 * Runs the screen of an ongoing one-to-one video call. It reads a CallingParameter and the dialer
 * and tripartite flags from its arguments, puts the local AVChatTextureViewRenderer in the small
 * frame and the remote one in the big frame, and wires the menu buttons to the recharge, gift,
 * notice, beauty, hang-up and xyq panels. The host activity must implement
 * NimCallingFragmentInterface, which supplies hang-up and beauty parameters. Callers push state in
 * through public methods such as updateCallTime, setCallingCoin, stickerFaceDetection and
 * faceDetectionUI, while EventBus delivers CallCommandEvent. Dragging or tapping the small frame
 * swaps the renderers, and the setScale and translation helpers keep the zoomed big frame inside
 * its container.
 */
package com.zalravan.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.faceunity.wrapper.faceunity;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.video.AVChatTextureViewRenderer;
import com.zalravan.beauty.BeautyDialog;
import com.zalravan.beauty.BeautyParams;
import com.zalravan.xyq.XyqBean;
import com.zalravan.xyq.XyqManager;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.activity.gift.GiftAnimInCallManager;
import com.ixdarix.knowchat.activity.gift.GiftShopInNoticeFragment;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeDialog;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeSource;
import com.ixdarix.knowchat.config.CallTextResolver;
import com.ixdarix.knowchat.common.manager.AnimationUtils2;
import com.ixdarix.knowchat.common.manager.DialogFactory;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.common.manager.SoftKeyboardWatcher;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.event.CallCommandEvent;
import com.ixdarix.knowchat.event.CallStateEvent;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.MemberRoleQueryPack;
import com.ixdarix.knowchat.entity.call.CallCardReceivePack;
import com.ixdarix.knowchat.entity.notice.GreenWarming.GreenWarningToPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.newpack.onpack.QueryActivityConfigBrowseOnPack;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.TimeFormatUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;
import com.ixdarix.knowchat.view.dialog.CallEvaluateDialogActivity;
import com.ixdarix.knowchat.view.dialog.GestureGuideDialog;

import java.security.InvalidParameterException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云信 视频通话过程Fragment
 */
public class NimVideoCallingFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, SoftKeyboardWatcher.SoftKeyboardListener {
    private ImageView ivVideoCallingBeauty;
    Context mContext;
    FrameLayout mFlVideoCallingContainer;

    /**
     * True when the local member placed the call. It decides which id is dialer and which is
     * picker, sets callerType, and controls whether the xyq button is shown.
     */
    boolean isDialer;
    /**
     * When true, the gift and recharge buttons are hidden in initBottomContent.
     */
    private boolean isTripartite;
    FrameLayout flVideoCallingBig;
    /**
     * Layout params of the small frame, edited in place by onTouch. The drag position is stored as
     * rightMargin and topMargin.
     */
    FrameLayout.LayoutParams flSmallLayoutParams;
    /**
     * Size of the small frame, captured on each ACTION_DOWN and used to clamp the drag.
     */
    private int flSmallLayoutWidth;
    private int flSmallLayoutHeight;
    public BeautyDialog beautyDialog;
    GestureGuideDialog gestureGuideDialog;
    /**
     * True while the local renderer sits in the small frame. It flips at the end of every
     * switchRender, and stickerFaceDetection only queries face tracking when it is false.
     */
    public boolean isMineSmall = true;
    private ImageView ivCallRecharge;
    private ImageView ivVideoCallingSendGift;
    private ImageView ivVideoCallingLuckRedPacket;
    private ImageView ivVideoCallingHangUp;
    private ImageView mIvVideoCallNotice;
    private ImageView mIvVideoCallXyq;
    private ImageView mIvVideoCallXyqChange;
    private FrameLayout flVideoCallingSmall;
    private LinearLayout llVideoCallingBottomMenu;
    private ImageView ivVideoCallMore;
    ImageView ivVideoCallingMagnifyingGlass;
    private TextView tvVideoCallingTime;
    public TextView tvVideoCallingCoin;
    public ImageView ivCallRechargePrompt;
    private TextView tvVideoCallingLuckRedPacket;
    private ImageView ivVideoCallingTitleLevel;
    private LinearLayout llVideoCallingLuckRedPacket;
    private TextView tvVideoCallingNickName;
    private TextView mTvVideoCallXyqText;
    private TextView mTvVideoCallXyqSend;
    private LinearLayout mLlVideoCallXyq;

    private ImageView mIvGreenGlassBg;
    TextView tvFaceDetectionHint;
    TextView tvFaceDetectionCountdown;
    RelativeLayout rlVideoCallingFaceDetection;
    private TextView tvNoFaceInterface;
    public TextView tvVideoCallingNoFace;
    /**
     * Both renderers are created once in onCreate and then only moved between the two frames. A
     * View can have one parent, so each is detached before it is re-added.
     */
    private AVChatTextureViewRenderer localRender;
    private AVChatTextureViewRenderer remoteRender;
    CallingParameter mParameter;// 通话参数
    private XyqBean mXyqBean;

    NimCallingFragmentInterface mCallInterface;
    String mIsVip;
    private RemarkNameDao remarkNameDao;
    private RechargeLevelPopupWindow rechargeLevelPopupWindow;
    private GiftAnimInCallManager giftAnimInCallManager;
    private ConfirmDialog hangUpConfirmDialog;
    /**
     * Pending callbacks (prompt hiding, face detection UI) are all removed in onDestroy so none of
     * them run after the fragment is gone.
     */
    private Handler mHandler = new Handler();
    /**
     * Loaded in onViewCreated and set to null once the red-packet countdown reaches zero or the
     * fragment is destroyed.
     */
    private Animation redPacketAnim = null;
    /**
     * Guards the red-packet animation so that updateCallTime starts it only once.
     */
    private boolean redAnimatorStart;

    // 小窗口拖动
    private int lastRawX;
    private int lastRawY;
    /**
     * Time of the last ACTION_DOWN. A release within 200 ms counts as a tap.
     */
    private long lastTouchTime;
    private int moveX;
    private int moveY;

    // 是否全屏
    boolean isFullGroup = false;
    boolean isCameraToggle = true;
    private ImageView mIvVideoCallXyqShow;

    /**
     * Delegates with isTripartite set to false.
     */
    public static NimVideoCallingFragment getInstance(CallingParameter parameter, boolean isDialer) {
        return getInstance(parameter, isDialer, false);
    }

    /**
     * Argument keys must match the ones read back in onCreate.
     */
    public static NimVideoCallingFragment getInstance(CallingParameter parameter, boolean isDialer, boolean isTripartite) {
        NimVideoCallingFragment callingFragment = new NimVideoCallingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CallingParameter", parameter);
        bundle.putBoolean("IsDialer", isDialer);
        bundle.putBoolean("IsTripartite", isTripartite);
        callingFragment.setArguments(bundle);
        return callingFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Makes attaching to a host that lacks NimCallingFragmentInterface fail at once, so
        // mCallInterface is set whenever the fragment is attached.
        if (context instanceof NimCallingFragmentInterface) {
            mCallInterface = (NimCallingFragmentInterface) context;
        } else {
            throw new InvalidParameterException("Activity Must Implements NimCallingFragmentInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments built by getInstance. A missing CallingParameter makes the isVip
        // read throw a NullPointerException.
        Bundle bundle = getArguments();
        mParameter = bundle.getParcelable("CallingParameter");
        isDialer = bundle.getBoolean("IsDialer", false);
        isTripartite = bundle.getBoolean("IsTripartite", false);
        mIsVip = mParameter.isVip;
        mContext = getActivity();
        screenWidth = DensityUtils.getScreenWidth(getActivity());
        screenHeight = DensityUtils.getScreenHeight(getActivity());
        // The subscription is removed in onDestroy. The only @Subscribe method here is
        // onEvent(CallCommandEvent).
        EventBus.getDefault().register(this);

        memberId = UserManager.getMemberId();
        // Example: local member A calls target B, giving dialer A, picker B and callerType "0". On
        // B's device the roles swap and callerType is "1". These three values feed the config
        // query, callCardReceive and the evaluation dialog.
        if (isDialer) {
            dialer = memberId;
            picker = mParameter.targetMemberId;
            callerType = "0";
        } else {
            dialer = mParameter.targetMemberId;
            picker = memberId;
            callerType = "1";
        }

        // The two listener fields are final field initializers, so they already exist when the
        // detectors are built here.
        mGestureDetector = new GestureDetector(mContext, mOnGestureListener);
        mScaleGestureDetector = new ScaleGestureDetector(mContext, mOnScaleGestureListener);

        // 全局 音视频通话 辅助类
        CallStateRegistry.getInstance().register(this);

        // Created before the view exists so that setUpRender in onViewCreated can attach them.
        localRender = new AVChatTextureViewRenderer(getActivity());
        remoteRender = new AVChatTextureViewRenderer(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The membership role is re-queried on every resume. The result goes to
        // MemberRoleResponseListener or MemberRoleErrorListener.
        memberRoleTypeQuery();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_calling_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // From Lollipop on, the top bar's margin is set to the status-bar height. The params are
        // edited in place before the first layout pass.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout rlTopBar = (RelativeLayout) view.findViewById(R.id.rlTopBar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
            params.topMargin = StatusBarUtils.getStatusBarHeight(getActivity());
        }
        remarkNameDao = RemarkNameDao.getInstance(getActivity());
        mIvGreenGlassBg = (ImageView) view.findViewById(R.id.iv_glass_bg);
        SoftKeyboardWatcher keyboardWatcher = new SoftKeyboardWatcher(view);
        keyboardWatcher.addSoftKeyboardListener(this);
        // Order matters. initTopContent finds ivCallRecharge, which initBottomContent may hide.
        // initData, setUpRender and addListener all use views found by these init calls.
        initVideoChat(view);
        initTopContent(view);
        initBottomContent(view);
        initMagnifyingGlass(view);

        rlVideoCallingFaceDetection = (RelativeLayout) view.findViewById(R.id.rlVideoCallingFaceDetection);
        tvFaceDetectionHint = (TextView) view.findViewById(R.id.tvFaceDetectionHint);
        tvNoFaceInterface = (TextView) view.findViewById(R.id.tvNoFaceInterface);
        tvFaceDetectionCountdown = (TextView) view.findViewById(R.id.tvFaceDetectionCountdown);
        mNoticeContainer = (FrameLayout) view.findViewById(R.id.fl_notice_module);
        mTvBonusTips = (TextView) view.findViewById(R.id.tv_bonus_tips);
        mFlCallEvaluateScoreGift = (FrameLayout) view.findViewById(R.id.fl_call_evaluate_score_gift);

        initData();
        setUpRender();
        addListener();

        // CycleInterpolator(2) makes the rotation swing back and forth twice within one run of the
        // animation.
        redPacketAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.calling_redpacket_rotate_anim);// 加载动画资源文件
        redPacketAnim.setInterpolator(new CycleInterpolator(2));//循环次数
        redAnimatorStart = false;

        // The notice fragment is created once per view and added as a child of fl_notice_module.
        // commitAllowingStateLoss avoids an exception if the state has already been saved.
        mNoticeFragment = NoticeInVideoCallFragment.newInstance(mParameter.targetMemberId, mParameter.nickName, mParameter.iconImage, mParameter.callId, "ProvideChatVideo");
        getChildFragmentManager().beginTransaction().add(R.id.fl_notice_module, mNoticeFragment).commitAllowingStateLoss();
    }

    private void initData() {
        // A local remark name takes precedence over mParameter.nickName. If both are empty, the
        // layout's text is left unchanged.
        String nickName = remarkNameDao.getRemarkName(mParameter.targetMemberId);
        if (StringUtils.isEmpty(nickName)) {
            if (StringUtils.isNotEmpty(mParameter.nickName)) {
                tvVideoCallingNickName.setText(mParameter.nickName);
            }
        } else {
            tvVideoCallingNickName.setText(nickName);
        }
        if (StringUtils.isNotEmpty(mParameter.titleLevel)) {
            Resources resources = getResources();
            // The drawable is looked up by name, so titleLevel "3" maps to mine_title_level_3.
            // getIdentifier returns 0 when no such drawable exists, and the badge is then hidden.
            // An empty titleLevel leaves the badge's visibility untouched.
            int titleLevelResId = resources.getIdentifier("mine_title_level_" + mParameter.titleLevel, "drawable", getActivity().getPackageName());
            if (titleLevelResId > 0) {
                ivVideoCallingTitleLevel.setVisibility(View.VISIBLE);
                ivVideoCallingTitleLevel.setImageResource(titleLevelResId);
                ivVideoCallingTitleLevel.setOnClickListener(this);
            } else {
                ivVideoCallingTitleLevel.setVisibility(View.GONE);
            }
        }
        // Fires the activity config request once the header is filled. QueryConfigResponseListener
        // handles the response.
        onQueryActivityConfigBrowse();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallCommandEvent event) {
        if (StringUtils.isNotEmpty(event.getCommand())) {
            if ("hangUpCall".equals(event.getCommand())) {
                if (mCallInterface != null) {
                    mCallInterface.onCallHangUp();
                }
            } else if ("showGlassBg".equals(event.getCommand())) {
                mIvGreenGlassBg.setVisibility(View.VISIBLE);
            }
        }
        if (StringUtils.isNotEmpty(event.getGreenWarning())) {
            // The warning dialog appears only when the parsed pack has a non-empty title.
            GreenWarningToPack greenWarningToPack = GreenWarningToPack.parse(event.getGreenWarning());
            if (StringUtils.isNotEmpty(greenWarningToPack.getTitle())) {
                onCreateGreenWarningDialog(greenWarningToPack);
            }
        }
    }

    private void onCreateGreenWarningDialog(GreenWarningToPack pack) {
        if (mContext != null) {
            DialogFactory.createGreenWarningDialog(mContext, pack.getTitle(), pack.getMsg()).show();
        }
    }


    /**
     * Every click routes to onClick. Because onTouch always returns true, a touch on the small
     * frame never reaches its click listener, and taps there are detected inside onTouch instead.
     */
    private void addListener() {
        flVideoCallingSmall.setOnClickListener(this);
        flVideoCallingSmall.setOnTouchListener(this);
        ivVideoCallMore.setOnClickListener(this);
        ivCallRecharge.setOnClickListener(this);
        ivVideoCallingSendGift.setOnClickListener(this);
        mIvVideoCallNotice.setOnClickListener(this);
        ivVideoCallingBeauty.setOnClickListener(this);
        ivVideoCallingHangUp.setOnClickListener(this);
        mIvVideoCallXyq.setOnClickListener(this);
        mIvVideoCallXyqChange.setOnClickListener(this);
        mTvVideoCallXyqSend.setOnClickListener(this);
    }

    private void setUpRender() {
        // Without parameters no renderer is bound; only a toast is shown.
        if (mParameter == null) {
            ToastUtils.show(getActivity(), "参数丢失");
            return;
        }
        // Local video goes to the small frame and remote video to the big frame. The remote view
        // is inserted at index 0 so it stays beneath the big frame's other children.
        AVChatManager.getInstance().setupLocalVideoRender(localRender, false, 2);
        if (localRender.getParent() != null) {
            ((ViewGroup) localRender.getParent()).removeView(localRender);
        }
        flVideoCallingSmall.addView(localRender);


        AVChatManager.getInstance().setupRemoteVideoRender(mParameter.targetMemberId, remoteRender, false, 2);
        if (remoteRender.getParent() != null) {
            ((ViewGroup) remoteRender.getParent()).removeView(remoteRender);
        }
        flVideoCallingBig.addView(remoteRender, 0);
    }

    /**
     * 初始化 聊天
     */
    private void initVideoChat(View view) {
        // The zoom and pan touch listener is installed only when the call is marked "Yes" for VIP
        // and the local user is also a VIP. Otherwise the container has no gesture handling.
        mFlVideoCallingContainer = (FrameLayout) view.findViewById(R.id.fl_video_calling_container);
        flVideoCallingBig = (FrameLayout) view.findViewById(R.id.flVideoCallingBig);
        flVideoCallingSmall = (FrameLayout) view.findViewById(R.id.flVideoCallingSmall);
        flSmallLayoutParams = (FrameLayout.LayoutParams) flVideoCallingSmall.getLayoutParams();
        tvVideoCallingNoFace = (TextView) view.findViewById(R.id.tvVideoCallingNoFace);
        if ("Yes".equals(mParameter.isVip) && UserManager.isVip()) {
            mFlVideoCallingContainer.setOnTouchListener(new VideoContainerTouchListener(this));
        }
    }

    /**
     * 初始化 顶部
     */
    private void initTopContent(View view) {
        tvVideoCallingNickName = (TextView) view.findViewById(R.id.tvVideoCallingNickName);
        ivVideoCallingTitleLevel = (ImageView) view.findViewById(R.id.ivVideoCallingTitleLevel);
        tvVideoCallingTime = (TextView) view.findViewById(R.id.tvVideoCallingTime);
        tvVideoCallingCoin = (TextView) view.findViewById(R.id.tvVideoCallingCoin);
        initSmallViewLayout();

        llVideoCallingLuckRedPacket = (LinearLayout) view.findViewById(R.id.llVideoCallingLuckRedPacket);
        ivVideoCallingLuckRedPacket = (ImageView) view.findViewById(R.id.ivVideoCallingLuckRedPacket);
        tvVideoCallingLuckRedPacket = (TextView) view.findViewById(R.id.tvVideoCallingLuckRedPacket);

        ivCallRecharge = (ImageView) view.findViewById(R.id.ivCallRecharge);
        ivCallRechargePrompt = (ImageView) view.findViewById(R.id.ivCallRechargePrompt);
        ivVideoCallMore = (ImageView) view.findViewById(R.id.ivVideoCallMore);

        // Built once per view creation with isDialer and shown from onClick. Its item clicks go to
        // MorePopupItemListener.
        mMorePopupWindow = new MorePopupWindow(getActivity(), isDialer);
        mMorePopupWindow.setOnItemClickListener(new MorePopupItemListener(this));
    }

    private void initSmallViewLayout() {
        // SmallViewLayoutListener receives a callback on every global layout pass of the coin
        // text's view tree.
        tvVideoCallingCoin.getViewTreeObserver().addOnGlobalLayoutListener(new SmallViewLayoutListener(this));
    }

    /**
     * 初始化 底部
     */
    private void initBottomContent(View view) {
        llVideoCallingBottomMenu = (LinearLayout) view.findViewById(R.id.llVideoCallingBottomMenu);
        ivVideoCallingSendGift = (ImageView) view.findViewById(R.id.ivVideoCallingSendGift);
        ivVideoCallingBeauty = (ImageView) view.findViewById(R.id.ivVideoCallingBeauty);
        mIvVideoCallNotice = (ImageView) view.findViewById(R.id.iv_video_call_notice);
        ivVideoCallingHangUp = (ImageView) view.findViewById(R.id.ivVideoCallingHangUp);

        // The gift button's visibility is decided again at the end of this method; this branch
        // also hides recharge.
        if (isTripartite) {
            ivVideoCallingSendGift.setVisibility(View.GONE);
            ivCallRecharge.setVisibility(View.GONE);
        }

        mIvVideoCallXyq = (ImageView) view.findViewById(R.id.iv_video_call_xyq);
        mLlVideoCallXyq = (LinearLayout) view.findViewById(R.id.ll_video_call_xyq);
        mTvVideoCallXyqText = (TextView) view.findViewById(R.id.tv_video_call_xyq_text);
        mIvVideoCallXyqChange = (ImageView) view.findViewById(R.id.iv_video_call_xyq_change);
        mTvVideoCallXyqSend = (TextView) view.findViewById(R.id.tv_video_call_xyq_send);

        mIvVideoCallXyqShow = (ImageView) view.findViewById(R.id.iv_video_call_xyq_show);

        // The xyq entry is made visible only on the dialer's side; otherwise it keeps its layout
        // default.
        if (isDialer) {
            mIvVideoCallXyq.setVisibility(View.VISIBLE);
        }

        // Gift is hidden when gifts are disabled for the user or the call is tripartite.
        ivVideoCallingSendGift.setVisibility((UserManager.isGiftDisabled() || isTripartite) ? View.GONE : View.VISIBLE);
    }

    /**
     * 放大镜
     */
    private void initMagnifyingGlass(View view) {
        // The magnifying glass is visible only for VIP users, but its click listener is attached
        // in every case.
        boolean isVip = UserManager.isVip();
        ivVideoCallingMagnifyingGlass = (ImageView) view.findViewById(R.id.iv_video_calling_magnifying_glass);
        ivVideoCallingMagnifyingGlass.setVisibility((isVip) ? View.VISIBLE : View.GONE);
        ivVideoCallingMagnifyingGlass.setOnClickListener(new MagnifyingGlassClickListener(this));
    }

    /**
     * 更新 通话 计时
     */
    public void updateCallTime(int totalSec) {
        try {
            if (isDetached()) {
                return;
            }
            tvVideoCallingTime.setText(TimeFormatUtils.formatSeconds(totalSec));

            if (scorePopUpTime >= 0 && totalSec == scorePopUpTime) {
                if (scoringPopUpSwitch.equals("ON")) {
                    CallEvaluateDialogActivity.start(mContext, "" + mParameter.callType, mParameter.callId, dialer, picker);
                }
                popUpTips = defaultPopUpTips;
            }

            // Example with redPacketTime 60. At totalSec 10 the countdown is 50: the panel shows,
            // the animation starts once, and the text shows 50. At totalSec 60 the countdown is 0:
            // the animation is cancelled, the panel is hidden and callCardReceive runs. After 60
            // the outer test fails and nothing happens.
            if (mParameter.redPacketTime > 0 && mParameter.redPacketTime >= totalSec) {
                int countdown = mParameter.redPacketTime - totalSec;
                if (countdown > 0) {
                    if (!redPacketAnim.hasStarted() && !redAnimatorStart) {
                        redAnimatorStart = true;
                        llVideoCallingLuckRedPacket.setVisibility(View.VISIBLE);
                        ivVideoCallingLuckRedPacket.startAnimation(redPacketAnim);
                    }
                    tvVideoCallingLuckRedPacket.setText(String.format(getString(R.string.kc_call_luck_redpacket), ("" + countdown)));
                } else if (countdown == 0) {
                    if (redPacketAnim != null) {
                        redPacketAnim.cancel();
                        redPacketAnim = null;
                    }
                    llVideoCallingLuckRedPacket.setVisibility(View.GONE);
                    callCardReceive();
                } else {
                    llVideoCallingLuckRedPacket.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询活动配置
     */
    private void onQueryActivityConfigBrowse() {
        // The XML body carries dialer, picker and callerType. Success and error are handled by
        // listener objects that hold this fragment.
        QueryActivityConfigBrowseOnPack onPack = new QueryActivityConfigBrowseOnPack(dialer, picker, callerType);
        XmlRequest xmlRequest = new XmlRequest(Request.Method.POST, onPack.getQueryActivityConfigBrowseUrl(),
                new QueryConfigResponseListener(this), new QueryConfigErrorListener(this));
        xmlRequest.setBody(onPack.getXml());
        RequestManager.getInstance().add(xmlRequest);
    }

    /**
     * 开奖接口
     */
    public void callCardReceive() {
        // Posted with no error listener, so only a successful response reaches
        // CallCardReceiveListener.
        CallCardReceivePack pack = new CallCardReceivePack(mParameter.callId, dialer, picker);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, pack.getUrl(), new CallCardReceiveListener(this), null, null);
        apiRequest.setBody(pack.getRequestBody());
        RequestManager.getInstance().add(apiRequest);
    }

    // 设置对方画面
    public void setRemoteRender() {
        // Rebinds remote video to remoteRender and puts it in the big frame at index 0, detaching
        // it first from whichever frame holds it. isMineSmall is left as it is.
        AVChatManager.getInstance().setupRemoteVideoRender(mParameter.targetMemberId, remoteRender, false, 2);
        if (remoteRender.getParent() != null) {
            ((ViewGroup) remoteRender.getParent()).removeView(remoteRender);
        }
        // 默认显示大图
        flVideoCallingBig.addView(remoteRender, 0);
    }

    /**
     * 请求会员状态
     */
    private void memberRoleTypeQuery() {
        // Queries the current member's role. Both outcomes are handled by listener objects that
        // hold this fragment.
        MemberRoleQueryPack pack = new MemberRoleQueryPack(UserManager.getMemberId());
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, pack.getUrl(), new MemberRoleResponseListener(this),
                new MemberRoleErrorListener(this), null);
        apiRequest.setBody(pack.getRequestBody());
        RequestManager.getInstance().add(apiRequest, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flVideoCallingSmall:
                switchRender();
                break;
            case R.id.ivCallRecharge:
                showRechargeDialog(true);
                break;
            case R.id.ivVideoCallMore:
                mMorePopupWindow.show(ivVideoCallMore);
                break;
            case R.id.ivVideoCallingSendGift:
                showGiftShop(true);
                break;
            case R.id.iv_video_call_notice: {// 显隐通知框
                // The notice fragment is re-added if it has been removed, then shown, and its
                // layout is toggled. The xyq panel is closed afterwards so the two panels are not
                // open together.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (mNoticeFragment.isAdded()) {
                    transaction.show(mNoticeFragment);
                } else {
                    transaction.add(R.id.fl_notice_module, mNoticeFragment);
                    transaction.show(mNoticeFragment);
                }
                transaction.commitAllowingStateLoss();
                mNoticeFragment.showOrHideNoticeLayout();

                dismissSendXyq();
            }
            break;
            case R.id.ivVideoCallingHangUp:
                hangUp();
                break;
            case R.id.ivVideoCallingBeauty:
                SensorsTracker.trackBeautyButtonClick("主按钮");
                showBeautyDialog(0);
                break;
            case R.id.ivVideoCallingTitleLevel:
                // The title-level popup is created lazily with "PA" and reused on later clicks.
                if (rechargeLevelPopupWindow == null) {
                    rechargeLevelPopupWindow = new RechargeLevelPopupWindow(getActivity(), "PA");
                }
                rechargeLevelPopupWindow.show(ivVideoCallingTitleLevel);
                break;
            case R.id.iv_video_call_xyq: {// 展开或关闭 xyq 面板
                SensorsTracker.trackXyqButtonClick("触发按钮");
                showSendXyq();
                // Opening the xyq panel clears every notice view.
                if (mNoticeFragment != null) {
                    mNoticeFragment.clearNoticeAllView();
                }
            }
            break;
            case R.id.iv_video_call_xyq_change: {// 切换 xyq
                SensorsTracker.trackXyqButtonClick("刷新按钮");
                xyqChange(true);
            }
            break;
            case R.id.tv_video_call_xyq_send: {// 发送 xyq
                SensorsTracker.trackXyqButtonClick("发送按钮");
                xyqSend();
            }
            break;
        }
    }

    /**
     * 展开或关闭 xyq 面板
     */
    private void showSendXyq() {
        // Toggles the panel. Opening it loads a fresh entry without the click animation; the
        // refresh button passes true to get the animation.
        if (mLlVideoCallXyq.getVisibility() == View.VISIBLE) {
            dismissSendXyq();
        } else {
            mLlVideoCallXyq.setVisibility(View.VISIBLE);
            xyqChange(false);
        }
    }

    public void dismissSendXyq() {
        // Null-checked because it may be called before onViewCreated has found the panel.
        if (mLlVideoCallXyq != null) {
            mLlVideoCallXyq.setVisibility(View.GONE);
        }
    }

    /**
     * 切换 xyq
     *
     * @param isAnim 是否开始动画
     */
    private void xyqChange(boolean isAnim) {
        if (isAnim) {
            AnimationUtils2.playClickAnimation(mIvVideoCallXyqChange);
        }
        // mXyqBean is overwritten even when nextXyq returns null; in that case the previous text
        // stays on screen.
        mXyqBean = XyqManager.getInstance().nextXyq();
        if (mXyqBean != null) {
            mTvVideoCallXyqText.setText(mXyqBean.getText());
        }
    }

    /**
     * 发送 xyq
     */
    private void xyqSend() {
        AnimationUtils2.playClickAnimation(mTvVideoCallXyqSend);
        // Sends whatever mXyqBean currently holds to the call target, then closes the panel.
        XyqManager.getInstance().send(mParameter.targetMemberId, mXyqBean);
        dismissSendXyq();
    }

    /**
     * 接收 xyq
     */
    public void receiveXyq(XyqBean xyqBean) {
        // A null entry is ignored, and nothing is shown once the fragment is detached.
        if (xyqBean == null) {
            return;
        }
        if (!isDetached()) {
            XyqManager.getInstance().show(mIvVideoCallXyqShow, xyqBean);
        }
    }

    /**
     * 隐藏 xyq 展示
     */
    public void dismissXyqShow() {
        XyqManager.getInstance().dismissShow();
    }

    /**
     * Created in onViewCreated and hosted as a child fragment in fl_notice_module.
     */
    NoticeInVideoCallFragment mNoticeFragment;

    /**
     * 清除通知框
     */
    public void clearNoticeView() {
        if (mNoticeFragment != null) {
            mNoticeFragment.clearNoticeView();
        }
    }

    /**
     * 结束通话
     */
    private void hangUp() {
        // A new dialog is built on every hang-up request. The custom popUpTips is used only when
        // both the switch and the tips are non-empty and the switch is exactly "ON". For example,
        // switch "OFF" with tips "x" falls back to kc_hangup_tips.
        hangUpConfirmDialog = new ConfirmDialog(getActivity()).builder();
        if (StringUtils.isNotEmpty(popUpTipSwitch) && StringUtils.isNotEmpty(popUpTips)) {
            if (popUpTipSwitch.equals("ON")) {
                hangUpConfirmDialog.setMessage((CharSequence) popUpTips);
            } else {
                hangUpConfirmDialog.setMessage((CharSequence) getString(R.string.kc_hangup_tips));
            }
        } else {
            hangUpConfirmDialog.setMessage((CharSequence) getString(R.string.kc_hangup_tips));
        }

        hangUpConfirmDialog.setNegativeButton(getString(R.string.kc_hangup_no), new HangUpCancelClickListener(this));

        hangUpConfirmDialog.setPositiveButton(getString(R.string.kc_hangup_yes), new HangUpConfirmClickListener(this));

        // Showing a dialog on a destroyed activity would fail, so the show is skipped in that
        // case.
        if (!getActivity().isDestroyed()) {
            hangUpConfirmDialog.show();
        }
    }

    private RechargeDialog rechargeDialog;

    /**
     * true creates the dialog lazily and shows it. false dismisses it only if it is showing and
     * then drops the reference, so the next show builds a new dialog. A dialog that is not showing
     * is kept.
     */
    private void showRechargeDialog(boolean isShow) {
        if (isShow) {
            if (isDetached())
                return;
            if (rechargeDialog == null) {
                RechargeSource rechargeSource = new RechargeSource("视频通话页面", "主动充值");
                rechargeDialog = new RechargeDialog(getActivity(), getString(R.string.kc_buy_chat_coin), rechargeSource);
            }
            rechargeDialog.show();
        } else {
            if (rechargeDialog != null && rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
                rechargeDialog = null;
            }
        }
    }

    public void setCallingCoin(String text) {
        if (tvVideoCallingCoin == null || isDetached()) {
            return;
        }
        // String concatenation turns a null argument into the text "null" instead of throwing.
        String s = text + "";
        tvVideoCallingCoin.setText(s);
    }

    public void showRechargePrompt() {
        if (isDetached()) {
            return;
        }
        if (null != ivCallRechargePrompt) {
            ivCallRechargePrompt.setVisibility(View.VISIBLE);
        }
        // Each call posts another hide runnable after 5000 ms. onDestroy removes any that are
        // still pending.
        mHandler.postDelayed(new PromptHideRunnable(this), 5000);
    }

    private GiftShopInNoticeFragment giftShopInNoticeFragment;

    public void addVideoCallingGift(Gift gift) {
    }

    private void showGiftShop(boolean isShow) {
        if (mParameter == null)
            return;
        if (isShow) {
            // The xyq panel and notice views are closed before the gift shop opens.
            dismissSendXyq();

            if (mNoticeFragment != null) {
                mNoticeFragment.clearNoticeAllView();
            }

            if (giftShopInNoticeFragment == null) {
                String from = "ProvideChatVideo";
                // The fragment is created once. Its source tag is "CAChatVideo" when callType is 1
                // and "ProvideChatVideo" otherwise.
                if (mParameter.callType == 1) {
                    from = "CAChatVideo";
                }
                giftShopInNoticeFragment = GiftShopInNoticeFragment.newInstance(true, mParameter.targetMemberId, mParameter.nickName, mParameter.iconImage, from, mParameter.callId);
            }

            // The isAdded check avoids adding the same fragment instance twice.
            if (!giftShopInNoticeFragment.isAdded()) {
                giftShopInNoticeFragment.showLoss(getChildFragmentManager(), GiftShopInNoticeFragment.class.getCanonicalName());
            }
            // The gift animation manager is started on the first opening only and released in
            // onDestroy.
            if (giftAnimInCallManager == null) {
                // 礼物动画
                giftAnimInCallManager = new GiftAnimInCallManager(getActivity(), mParameter.targetMemberId, mParameter.callId);
                giftAnimInCallManager.start();
            }
        } else {
            if (giftShopInNoticeFragment != null && giftShopInNoticeFragment.isAdded()) {
                giftShopInNoticeFragment.dismissAllowingStateLoss();
            }
        }
    }

    // 展示美颜设置界面
    final void showBeautyDialog(int hasAreaLimit) {
        dismissSendXyq();
        if (mNoticeFragment != null) {
            mNoticeFragment.clearNoticeAllView();
        }

        // The host supplies the beauty parameters; if it returns null, nothing is shown.
        BeautyParams beautyParams = mCallInterface.onShowBeauty();
        if (beautyParams != null) {
            // The dialog is built once with the first parameters. Later calls reuse it and do not
            // pass it the newer BeautyParams object.
            if (beautyDialog == null) {
                beautyDialog = new BeautyDialog(mContext, mIsVip, beautyParams);
                beautyDialog.setOnShowListener(new BeautyShowListener(this));
                beautyDialog.setOnCancelListener(new BeautyCancelListener(this));
            }
            // A non-zero hasAreaLimit builds the dialog without showing it.
            if (hasAreaLimit == 0 && !getActivity().isDestroyed()) {
                beautyDialog.show();
            }
        }
    }

    // 显示隐藏底部美颜等按钮
    final void alphaBottomMenu(int show) {
        // 0 fades the bottom menu out and 1 fades it in, each over 500 ms; any other value does
        // nothing. Only alpha changes, so a faded-out menu remains in the layout.
        if (show == 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(llVideoCallingBottomMenu, "alpha", 1f, 0f);
            animator.setDuration(500);
            animator.start();
        } else if (show == 1) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(llVideoCallingBottomMenu, "alpha", 0f, 1f);
            animator.setDuration(500);
            animator.start();
        }
    }

    // 切换大小屏
    private synchronized void switchRender() {
        if (isMineSmall) {
            if (localRender.getParent() != null) {
                ((ViewGroup) localRender.getParent()).removeView(localRender);
            }
            flVideoCallingBig.addView(localRender, 0);

            if (remoteRender.getParent() != null) {
                ((ViewGroup) remoteRender.getParent()).removeView(remoteRender);
            }
            flVideoCallingSmall.addView(remoteRender);
        } else {
            if (localRender.getParent() != null) {
                ((ViewGroup) localRender.getParent()).removeView(localRender);
            }
            flVideoCallingSmall.addView(localRender);

            if (remoteRender.getParent() != null) {
                ((ViewGroup) remoteRender.getParent()).removeView(remoteRender);
            }
            // 默认显示大图
            flVideoCallingBig.addView(remoteRender, 0);
        }
        isMineSmall = !isMineSmall;
    }

    /**
     * 人脸检测
     */
    public int stickerFaceDetection(BeautyParams beautyParams, int isTracking) {
        // Returns the tracking state the caller should pass back on its next call. Without params,
        // or once detached, the input is returned unchanged.
        if (beautyParams == null || isDetached()) {
            return isTracking;
        }
        String currentSticker = beautyParams.getSticker();
        int fuIsTracking;
        // The face tracker is queried only when local video fills the big frame and a sticker
        // other than "none" is active. A UI update is posted only when the state changes. Example:
        // input 1 and tracker 0 posts with 0 and returns 0; the next call with 0 and tracker 0
        // posts nothing.
        if (!isMineSmall && StringUtils.isNotEmpty(currentSticker) && !"none".equals(currentSticker)) {
            fuIsTracking = faceunity.fuIsTracking();
            if (fuIsTracking != isTracking) {
                mHandler.post(new FaceDetectionRunnable(this, fuIsTracking));
            }
        } else {
            // In every other case NoFaceRunnable is posted on each call and the caller's value is
            // returned unchanged.
            mHandler.post(new NoFaceRunnable(this));
            fuIsTracking = isTracking;
        }
        return fuIsTracking;
    }

    private String faceMess;
    /**
     * Filled lazily by splitting the resolved text on "##".
     */
    String[] nofaceArray;

    /**
     * 人脸检测 UI
     */
    public void faceDetectionUI(int isNoFace, FaceDetectionCallback faceDetectionCallback) {
        // Face texts are resolved once and then cached. isNoFace 0 shows the no-face notice, hides
        // the countdown, and makes the hint INVISIBLE and empty so it keeps its space. Any other
        // value shows the countdown and faceMess instead. The countdown always restarts.
        try {
            if (isDetached()) {
                return;
            }
            if (StringUtils.isBlank(faceMess)) {
                faceMess = CallTextResolver.getText(CallTextResolver.CallKey.CALL_FACE);
            }
            if (nofaceArray == null || nofaceArray.length == 0) {
                nofaceArray = CallTextResolver.getText(CallTextResolver.CallKey.CALL_NOFACE).split("##");
            }
            if (rlVideoCallingFaceDetection.getVisibility() != View.VISIBLE) {
                rlVideoCallingFaceDetection.setVisibility(View.VISIBLE);
            }
            tvNoFaceInterface.setVisibility(isNoFace == 0 ? View.VISIBLE : View.GONE);
            tvFaceDetectionCountdown.setVisibility(isNoFace == 0 ? View.GONE : View.VISIBLE);
            tvFaceDetectionHint.setVisibility(isNoFace == 0 ? View.INVISIBLE : View.VISIBLE);
            tvFaceDetectionHint.setText(isNoFace == 0 ? "" : faceMess);
            faceDetectionCountDown(isNoFace, faceDetectionCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CountDownTimer countDownTimer;

    private void faceDetectionCountDown(int isNoFace, FaceDetectionCallback faceDetectionCallback) {
        // The previous timer is cancelled first so only one countdown runs at a time. The new one
        // lasts 5 s with 1 s ticks, and its ticks and finish are handled by
        // FaceDetectionCountDownTimer with the callback.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new FaceDetectionCountDownTimer(this, 5 * 1000, 1000L, isNoFace, faceDetectionCallback);
        countDownTimer.start();
    }


    @Override
    public void onDestroy() {
        // CallStateEvent is posted while this fragment is still registered. Removing the handler
        // callbacks stops delayed prompt and face runnables from touching views after destruction.
        XyqManager.getInstance().release();
        EventBus.getDefault().post(new CallStateEvent(true, null));
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        CallStateRegistry.getInstance().unregister(this);
        showRechargeDialog(false);
        if (giftAnimInCallManager != null) {
            giftAnimInCallManager.release();
            giftAnimInCallManager = null;
        }
        // beautyDialog is cleared only when it was showing; a hidden dialog reference is kept.
        if (beautyDialog != null && beautyDialog.isShowing()) {
            beautyDialog.dismiss();
            beautyDialog = null;
        }
        if (hangUpConfirmDialog != null) {
            hangUpConfirmDialog.dismiss();
            hangUpConfirmDialog = null;
        }
        if (redPacketAnim != null) {
            redPacketAnim.cancel();
            redPacketAnim = null;
        }
        super.onDestroy();
    }

    /**
     * 拖动小窗口，轻点时切换大小屏
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                flSmallLayoutWidth = view.getWidth();
                flSmallLayoutHeight = view.getHeight();
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                // Once the big frame has been laid out, its height replaces the screen height, so
                // vertical clamping uses the video area.
                int bigHeight = flVideoCallingBig.getHeight();
                if (bigHeight > 0) {
                    screenHeight = bigHeight;
                }
                lastTouchTime = System.currentTimeMillis();
            }
            break;
            case MotionEvent.ACTION_UP:
                // A tap means the last MOVE step was under 2 px on both axes and under 200 ms
                // passed since ACTION_DOWN.
                if (Math.abs(moveX) < 2 && Math.abs(moveY) < 2 && System.currentTimeMillis() - lastTouchTime < 200) {
                    switchRender();
                }
                moveX = 0;
                moveY = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                moveX = (int) event.getRawX() - lastRawX;
                moveY = (int) event.getRawY() - lastRawY;
                // The new bounds are clamped so right stays between the frame width and
                // screenWidth and top stays between 0 and screenHeight minus the frame height.
                // Example: screenWidth 1080, width 300, right 1000, moveX +200 gives right 1200,
                // clamped to 1080, so rightMargin is 0.
                int right = view.getRight() + moveX;
                int top = view.getTop() + moveY;
                if (right < flSmallLayoutWidth) {
                    right = flSmallLayoutWidth;
                }
                if (right > screenWidth) {
                    right = screenWidth;
                }
                if (top < 0) {
                    top = 0;
                }
                if (top > screenHeight - flSmallLayoutHeight) {
                    top = screenHeight - flSmallLayoutHeight;
                }
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                flSmallLayoutParams.rightMargin = screenWidth - right;
                flSmallLayoutParams.topMargin = top;
                flVideoCallingSmall.setLayoutParams(flSmallLayoutParams);
            }
            break;
            default:
                break;
        }
        return true;
    }

    /**
     * Member ids set in onCreate from isDialer; empty before that.
     */
    private String dialer = "";
    private String picker = "";
    private String callerType = "";
    private String memberId = "";
    // 第几秒出现评分弹窗
    float scorePopUpTime = 0;
    // 退出 气泡
    String popUpTips = "";
    /**
     * Only the exact value "ON" lets hangUp show popUpTips.
     */
    String popUpTipSwitch = "";
    // 评分 气泡开关
    String scoringPopUpSwitch = "";
    // 默认 退出 气泡
    String defaultPopUpTips = "";


    // 屏幕宽高
    private int screenWidth;
    private int screenHeight;

    // 判断手势
    ScaleGestureDetector mScaleGestureDetector;
    GestureDetector mGestureDetector;
    /**
     * These listeners are created during field initialization, before onCreate builds the
     * detectors that use them.
     */
    private final ScaleGestureDetector.OnScaleGestureListener mOnScaleGestureListener = new ScaleGestureHandler(this);
    private final GestureDetector.OnGestureListener mOnGestureListener = new GestureHandler(this);

    // 比例系数
    float mScale = 1f;
    float scaleTemp = 1f;

    // 放大后的宽与高
    float childRealWidth = 0;
    float childRealHeight = 0;

    // 上一次滑动的距离
    private float distanceXTemp = 0;
    private float distanceYTemp = 0;

    // 上一次的宽与高
    float viewWidthRealTemp = 0;
    float viewHeightRealTemp = 0;
    int viewWidthNormal = 0;// 画布宽
    int viewHeightNormal = 0;//画布高
    int parentWidth = 0;//父布局宽
    int parentHeight = 0;//父布局高
    // 上一次缩放系数
    private float mOldScale;

    /**
     * How far the big frame may be translated left, up, right and down. The left and top values
     * are magnitudes and are applied with a negative sign. All four are recomputed in setScale.
     */
    float maxTranslationLeft = 0;
    float maxTranslationTop = 0;
    float maxTranslationRight = 0;
    float maxTranslationBottom = 0;
    boolean isCalculate = false;

    final void translationXOnScrollEvent(float deltaX) {
        // Adds deltaX to the pan offset while the offset stays inside [-maxTranslationLeft,
        // maxTranslationRight]; otherwise it snaps to the bound. Example: maxLeft 100, offset -80,
        // delta -30 gives 110 > 100, so it snaps to -100. A sum landing exactly on a bound matches
        // neither branch and leaves the offset unchanged.
        if ((deltaX < 0 && (Math.abs(distanceXTemp + deltaX) < maxTranslationLeft)) || (deltaX > 0 && (distanceXTemp + deltaX < maxTranslationRight))) {
            distanceXTemp += deltaX;
            flVideoCallingBig.setTranslationX(distanceXTemp);
        } else {
            if (deltaX < 0 && (Math.abs(distanceXTemp + deltaX) > maxTranslationLeft)) {
                distanceXTemp = -maxTranslationLeft;
                flVideoCallingBig.setTranslationX(-maxTranslationLeft);
            }
            if (deltaX > 0 && (distanceXTemp + deltaX > maxTranslationRight)) {
                distanceXTemp = maxTranslationRight;
                flVideoCallingBig.setTranslationX(maxTranslationRight);
            }
        }
    }

    final void translationYOnScrollEvent(float deltaY) {
        // Same rule as the horizontal case, using the top and bottom bounds.
        if ((deltaY < 0 && (Math.abs(distanceYTemp + deltaY) < maxTranslationTop)) || (deltaY > 0 && (distanceYTemp + deltaY < maxTranslationBottom))) {
            distanceYTemp += deltaY;
            flVideoCallingBig.setTranslationY(distanceYTemp);
        } else {
            if (deltaY < 0 && (Math.abs(distanceYTemp + deltaY) > maxTranslationTop)) {
                distanceYTemp = -maxTranslationTop;
                flVideoCallingBig.setTranslationY(-maxTranslationTop);
            }
            if (deltaY > 0 && (distanceYTemp + deltaY > maxTranslationBottom)) {
                distanceYTemp = maxTranslationBottom;
                flVideoCallingBig.setTranslationY(maxTranslationBottom);
            }
        }
    }

    final void setScale() {
        // Scaling is around the frame's centre, so each side grows by half the size change.
        childRealWidth = viewWidthNormal * mScale;
        childRealHeight = viewHeightNormal * mScale;
        float result;
        // Scaled width smaller than the parent: each bound is the gap to the container edge minus
        // half the growth. Example: normal 400, left 100, container 600, scale 1.2 gives child
        // 480, growth 80, so both bounds are 60. When zooming in with the offset past a bound, the
        // frame is pulled back by half the size change.
        if (childRealWidth < parentWidth) {
            if (isFullGroup) {
                distanceXTemp = 0;
                flVideoCallingBig.setTranslationX(0);
            }
            float deltaWidth = childRealWidth - viewWidthNormal;
            maxTranslationLeft = flVideoCallingBig.getLeft() - deltaWidth / 2;
            maxTranslationRight = (mFlVideoCallingContainer.getWidth() - flVideoCallingBig.getRight()) - deltaWidth / 2;
            if (mScale > mOldScale && distanceXTemp < 0 && (-distanceXTemp > maxTranslationLeft)) {
                result = (childRealWidth - viewWidthRealTemp) / 2;
                flVideoCallingBig.setTranslationX(flVideoCallingBig.getTranslationX() + result);
                distanceXTemp += result;
            } else if (mScale > mOldScale && distanceXTemp > 0 && (distanceXTemp > maxTranslationRight)) {
                result = (childRealWidth - viewWidthRealTemp) / 2;
                flVideoCallingBig.setTranslationX(flVideoCallingBig.getTranslationX() - result);
                distanceXTemp -= result;
            }
        } else {
            // Scaled width at least the parent's: each bound is the half overhang minus the gap on
            // the opposite side. Example: normal 400, gaps 100, scale 2 gives child 800, so both
            // bounds are 200 - 100 = 100. When zooming out past a bound, the offset moves back by
            // half the shrink.
            maxTranslationLeft = (childRealWidth - viewWidthNormal) / 2 - (mFlVideoCallingContainer.getWidth() - flVideoCallingBig.getRight());
            maxTranslationRight = (childRealWidth - viewWidthNormal) / 2 - flVideoCallingBig.getLeft();
            if (mScale < mOldScale && distanceXTemp < 0 && (-distanceXTemp > maxTranslationLeft)) {
                result = (viewWidthRealTemp - childRealWidth) / 2;
                flVideoCallingBig.setTranslationX(flVideoCallingBig.getTranslationX() + result);
                distanceXTemp += result;
            } else if (mScale < mOldScale && distanceXTemp > 0 && (distanceXTemp > maxTranslationRight)) {
                result = (viewWidthRealTemp - childRealWidth) / 2;
                flVideoCallingBig.setTranslationX(flVideoCallingBig.getTranslationX() - result);
                distanceXTemp -= result;
            }
        }
        // The vertical axis follows the same two cases using the top and bottom gaps.
        if (childRealHeight < parentHeight) {
            maxTranslationTop = flVideoCallingBig.getTop() - (childRealHeight - viewHeightNormal) / 2;
            maxTranslationBottom = (mFlVideoCallingContainer.getHeight() - flVideoCallingBig.getBottom()) - (childRealHeight - viewHeightNormal) / 2;
            if (isFullGroup) {
                distanceYTemp = 0;
                flVideoCallingBig.setTranslationY(0);
            }
            if (mScale > mOldScale && distanceYTemp < 0 && (-distanceYTemp > maxTranslationTop)) {
                result = (childRealHeight - viewHeightRealTemp) / 2;
                flVideoCallingBig.setTranslationY(flVideoCallingBig.getTranslationY() + result);
                distanceYTemp += result;
            } else if (mScale > mOldScale && distanceYTemp > 0 && (distanceYTemp > maxTranslationBottom)) {
                result = (childRealHeight - viewHeightRealTemp) / 2;
                flVideoCallingBig.setTranslationY(flVideoCallingBig.getTranslationY() - result);
                distanceYTemp -= result;
            }
        } else {
            maxTranslationTop = (childRealHeight - viewHeightNormal) / 2 - (mFlVideoCallingContainer.getHeight() - flVideoCallingBig.getBottom());
            maxTranslationBottom = (childRealHeight - viewHeightNormal) / 2 - flVideoCallingBig.getTop();
            if (mScale < mOldScale && distanceYTemp < 0 && (-distanceYTemp > maxTranslationTop)) {
                result = (viewHeightRealTemp - childRealHeight) / 2;
                flVideoCallingBig.setTranslationY(flVideoCallingBig.getTranslationY() + result);
                distanceYTemp += result;
            } else if (mScale < mOldScale && distanceYTemp > 0 && (distanceYTemp > maxTranslationBottom)) {
                result = (viewHeightRealTemp - childRealHeight) / 2;
                flVideoCallingBig.setTranslationY(flVideoCallingBig.getTranslationY() - result);
                distanceYTemp -= result;
            }
        }
        // Stores this size and scale so the next call can tell zoom-in from zoom-out and size the
        // correction.
        viewWidthRealTemp = childRealWidth;
        viewHeightRealTemp = childRealHeight;
        mOldScale = mScale;
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardSize) {
        // With the keyboard open the notice container returns to its layout position.
        changeNoticeTransY(0);
    }

    @Override
    public void onSoftKeyboardClosed() {
        // With the keyboard closed the notice container is raised by 80 dp; a negative translation
        // moves it up.
        int transY = -DensityUtils.dp2px(getActivity(), 80f);
        changeNoticeTransY(transY);
    }

    public void changeNoticeTransY(int transY) {
        // mNoticeContainer is found in onViewCreated, so calling this before the view exists
        // throws a NullPointerException.
        mNoticeContainer.setTranslationY(transY);
    }

    private FrameLayout mNoticeContainer;
    TextView mTvBonusTips;
    FrameLayout mFlCallEvaluateScoreGift;
    /**
     * Built in initTopContent and anchored to the more button when it is clicked.
     */
    private MorePopupWindow mMorePopupWindow;
}
