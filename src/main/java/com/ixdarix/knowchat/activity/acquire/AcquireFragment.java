/*
 * Loads a list of chat offers from the server, shows them in a RecyclerView, and lets the user
 * accept one; a successful accept opens AcquireSuccessActivity with a CallInfo. Loading starts
 * from setUserVisibleHint, onResume and MeetHiddenEvent through queryAcquireData. Losing
 * visibility, hiding, onPause and onStop all call cancelTimer, which sets isCanceled and empties
 * the list. Delayed reloads go through one shared runnable on handler, and queryAcquireData
 * removes any pending post before it sends a request. The accept flow runs acquireChatCall, then
 * disposeAcquireData, which branches on the server's resultCode.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalravan.cacall.CallInfo;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.AcquireChat;
import com.ixdarix.knowchat.entity.AcquireChatRequest;
import com.ixdarix.knowchat.entity.AcquireListRequest;
import com.ixdarix.knowchat.event.MeetHiddenEvent;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.CommonDialog;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;
import com.ixdarix.knowchat.view.SwitchButton;
import com.ixdarix.knowchat.view.dialog.PermissionDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抢聊
 */
public class AcquireFragment extends BaseFragment {

    /**
     * Last hidden state received through MeetHiddenEvent; onResume reloads only while this is
     * false.
     */
    private boolean isMeetHidden;

    /**
     * Created with the fragment; timerLoadData posts runnable through it, and queryAcquireData
     * removes pending posts from it.
     */
    private Handler handler = new Handler();

    int refreshType = 1;

    /**
     * Cleared again at the start of every queryAcquireData, so it only marks a stop made after the
     * latest query began.
     */
    boolean isCanceled = false; //手动停止时

    /**
     * Read once in onCreate; sent with list and accept requests and copied into CallInfo.pickerId.
     */
    private String memberID = "";

    /**
     * Cached from preferences in onCreate and not refreshed afterwards; it becomes
     * CallInfo.pickerNickName.
     */
    private String nickname = "";

    /**
     * Cached in onCreate like nickname; it becomes CallInfo.pickerIconImage.
     */
    private String iconImage = "";

    /**
     * Sent with every list query together with startHigherCallID; this class only reads it.
     */
    String startUnitCallID = "";

    private SwitchButton sbAcquireSwitch;

    private TextView tvAcquireSwitch;

    private ImageView mIvGrabChatStandard;

    String startHigherCallID = "";

    /**
     * Mirrors the last setUserVisibleHint value; it gates the reloads in onResume and when the
     * meet screen is shown again.
     */
    private boolean isVisibleToUser;

    /**
     * Set in onAttach and cleared in onDestroy; used for the layout manager, intents, toasts and
     * dialogs.
     */
    Context mContext;

    SwipeRefreshLayout mSwipeRefresh;

    private RecyclerView mRecyclerView;

    /**
     * Made visible when an accept request starts; its text is set once in onViewCreated.
     */
    LoadingFishFrameLayout flAcquireFragmentProgress;

    private LinearLayout llAcquireEmpty;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * RxPermissions is bound to the host activity here, so permissionVerify needs onCreate to have
     * run; the EventBus registration is undone in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        memberID = UserManager.getMemberID();
        nickname = PreferenceUtils.getString(AppConstants.KEY_DATA_CACHE_MEMBER_NICKNAME);
        iconImage = PreferenceUtils.getString(AppConstants.KEY_DATA_CACHE_MEMBER_IMAGE);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_acquire, container, false);
    }

    public static AcquireFragment getInstance() {
        return new AcquireFragment();
    }

    /**
     * Container of the quick-accept switch; initAcquireSwitch toggles it, and onAdjustImmerse
     * moves it below the status bar.
     */
    private View flGlobalChat;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The three switch views must be found before initAcquireSwitch runs, or it would return
        // early at its null check.
        flGlobalChat = view.findViewById(R.id.flGlobalChat);
        tvAcquireSwitch = view.findViewById(R.id.tvAcquireSwitch);
        sbAcquireSwitch = view.findViewById(R.id.sbAcquireSwitch);
        initAcquireSwitch();
        //抢单
        mIvGrabChatStandard = view.findViewById(R.id.iv_grab_chat_standard);
        mIvGrabChatStandard.setOnClickListener(new GrabClickListener(this));
        flAcquireFragmentProgress = view.findViewById(R.id.flAcquireFragmentProgress);
        flAcquireFragmentProgress.setText("努力抢单中...");
        //空数据
        llAcquireEmpty = (LinearLayout) findView(R.id.llAcquireEmpty); //空数据
        //刷新控件
        mSwipeRefresh = (SwipeRefreshLayout) findView(R.id.srlAcquire);
        //recyclerView
        mRecyclerView = view.findViewById(R.id.rvAcquireList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAcquireAdapter = new AcquireAdapter();
        mRecyclerView.setAdapter(mAcquireAdapter);
        mAcquireAdapter.setOnItemClickListener(new ItemClickListener(this));
        // A view can have only one parent, so the empty view is detached from its layout before
        // the adapter takes it as its empty view.
        ViewGroup mParent = (ViewGroup) llAcquireEmpty.getParent();
        if (mParent != null) {
            mParent.removeView(llAcquireEmpty);
        }
        mAcquireAdapter.setEmptyView(llAcquireEmpty);
        mSwipeRefresh.setOnRefreshListener(new RefreshListener(this));
        mRecyclerView.addOnScrollListener(new ScrollListener(this));
        mRecyclerView.setOnTouchListener(new TouchListener(this));
        // Runs last because it needs both flGlobalChat and llAcquireEmpty to be found.
        onAdjustImmerse();
    }

    /**
     * On API 21 and above it sets only a top margin on the switch bar and the empty view, equal to
     * the status bar height plus 45 dp. For example, a 63 px status bar plus 135 px for 45 dp
     * gives 198 px; the other margins are set to zero.
     */
    private void onAdjustImmerse() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            int moreHeight = StatusBarUtils.getStatusBarHeight((Context) getActivity()) + DensityUtils.dp2px(getActivity(), 45.0F);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flGlobalChat.getLayoutParams();
            params.setMargins(0, moreHeight, 0, 0);
            ViewGroup.MarginLayoutParams emptyParams = (ViewGroup.MarginLayoutParams) llAcquireEmpty.getLayoutParams();
            emptyParams.setMargins(0, moreHeight, 0, 0);
        }
    }

    /**
     * 初始化快速抢单
     */
    private void initAcquireSwitch() {
        // setUserVisibleHint can arrive before onViewCreated, when no views exist yet; the call
        // then does nothing.
        if (flGlobalChat == null) {
            return;
        }
        // Only a config value of exactly 1 shows the bar; any other value hides it.
        flGlobalChat.setVisibility(AppConfig.acquireSwitchShow == 1 ? View.VISIBLE : View.GONE);
        tvAcquireSwitch.setText(AppConfig.acquireSwitchText);
        // The checked state is applied before the listener is attached below; each later call
        // replaces the listener.
        if (UserManager.isAcquireSwitchOpen()) {
            sbAcquireSwitch.setChecked(true);
        } else {
            sbAcquireSwitch.setChecked(false);
        }
        sbAcquireSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));
    }


    /**
     * Created lazily by itemClickAnimator and reused, so its listener is added only once.
     */
    ObjectAnimator animator;

    /**
     * Shakes the view horizontally through 0, 50, 10, 50 and back to 0 pixels in 200 ms. setTarget
     * lets the single animator move whichever view was passed last.
     */
    final void itemClickAnimator(View view) {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(view, "TranslationX", new float[]{0, 50, 10, 50, 0});
            animator.setDuration(200);
            animator.addListener(new AnimatorListener(this));
        }
        animator.setTarget(view);
        animator.start();
    }

    //添加layout动画，通知数据
    final void playLayoutAnimation(Animation animation, boolean isReverse) {
        LayoutAnimationController controller =
                new LayoutAnimationController(animation);
        controller.setDelay(0.3f);
        controller.setOrder(isReverse ? LayoutAnimationController.ORDER_REVERSE : LayoutAnimationController.ORDER_NORMAL);
        mRecyclerView.setLayoutAnimation(controller);
        // Notifying before scheduleLayoutAnimation makes the next layout pass rebind the rows and
        // run the animation on them.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mRecyclerView.scheduleLayoutAnimation();
    }

    /**
     * One shared instance, so removeCallbacks in queryAcquireData can find and drop whatever
     * timerLoadData posted.
     */
    Runnable runnable = new AcquireTimerTask(this);

    /**
     * 定时加载抢聊数据
     * @param delayedMillis 延时执行时间
     */
    public void timerLoadData(int delayedMillis) {
        // Each call adds another post of the same runnable; queryAcquireData later removes all of
        // them.
        handler.postDelayed(runnable, delayedMillis);
    }

    /**
     * 手动停止定时加载并清空列表数据
     */
    public synchronized void cancelTimer() {
        isCanceled = true;
        if (mAcquireAdapter != null) {
            // The recycled view pool is cleared along with the data so that no old row holders are
            // kept.
            mRecyclerView.getRecycledViewPool().clear();
            mAcquireAdapter.getData().clear();
            mAcquireAdapter.notifyDataSetChanged();
        }
    }

    /**
     * fragment显示隐藏回调，EventBus
     *
     * @param event MeetHiddenEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetFragmentHiddenChange(MeetHiddenEvent event) {
        // Hiding stops loading and clears the list; showing reloads with type 1, but only while
        // this fragment is also visible to the user.
        isMeetHidden = event.isHidden;
        if (isMeetHidden) {
            cancelTimer();
        } else {
            if (isVisibleToUser) {
                queryAcquireData(1);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            queryAcquireData(2);
            initAcquireSwitch();
        } else {
            cancelTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the meet screen and this page must be showing for a reload to happen.
        if (!isMeetHidden && isVisibleToUser) {
            queryAcquireData(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
    }

    /**
     * Returns before onViewCreated because the result is shown in mRecyclerView. Otherwise it
     * drops pending timer posts, clears isCanceled and the view pool, and sends a POST; the result
     * goes to QuerySuccessListener or QueryErrorListener, both built with this fragment.
     */
    public void queryAcquireData(int type) {
        if (mRecyclerView == null) {
            return;
        }
        handler.removeCallbacks(runnable);
        isCanceled = false;
        mRecyclerView.getRecycledViewPool().clear();
        AcquireListRequest mRequest = new AcquireListRequest(
                memberID,
                startUnitCallID,
                startHigherCallID);
        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST,
                mRequest.getRequestUrl(),
                new QuerySuccessListener(this),
                new QueryErrorListener(this),
                new RetryPolicy(10 * 1000, 1, 0));
        mApiRequest.setRequestBody(mRequest.getRequestBody());
        RequestManager.getInstance().addRequest(mApiRequest);
    }


    //抢聊确认
    AcquireChat mAcquireChat;

    /**
     * 抢聊确认
     */
    final void acquireChatCall() {
        flAcquireFragmentProgress.setVisibility(View.VISIBLE);
        AcquireChatRequest mRequest = new AcquireChatRequest(
                mAcquireChat.orderID,
                mAcquireChat.callNo,
                memberID);
        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST,
                mRequest.getRequestUrl(),
                new AcquireChatListener(this),
                new AcquireChatErrorListener(this),
                null);
        mApiRequest.setRequestBody(mRequest.getRequestBody());
        RequestManager.getInstance().addRequest(mApiRequest);
    }

    /**
     * Branches on resultCode. AcquireWaiting opens the success screen. AcquireForbid, AcquireLated
     * and ConsumeMaintenancing show a blocking dialog. OrderIsCanceled, OrderTimeOut and
     * OrderIsMatched remove the offer and show a toast. NoCertUser offers certification. Any other
     * code, IsHisBlack included, only shows a toast with resultMsg.
     */
    final void disposeAcquireData(AcquireChatRequest mAcquireChatRequest) {
        String resultCode = mAcquireChatRequest.resultCode;
        String resultMSG = mAcquireChatRequest.resultMsg;
        if ("AcquireWaiting".equals(resultCode)) {  //抢单成功，【等待】
            Intent intent = new Intent(mContext, AcquireSuccessActivity.class);
            // CallInfo merges three sources: the selected list item (order, call number, peer
            // avatar, price, profile fields), the accept response (call ID, caller identity, call
            // type, coin cards, channels) and the identity cached in onCreate.
            CallInfo callInfo = new CallInfo();
            callInfo.orderID = mAcquireChat.orderID; //订单编号
            callInfo.chatType = mAcquireChat.chatType; //聊天类型
            callInfo.callNo = mAcquireChat.callNo; //呼叫编号
            callInfo.callId = mAcquireChatRequest.callID;//呼叫ID
            callInfo.peerIconImage = mAcquireChat.iconImage; //对方头像
            callInfo.memberId = mAcquireChatRequest.callerId; //主叫ID
            callInfo.nickName = mAcquireChatRequest.callerNickname; //主叫昵称
            callInfo.iconImage = mAcquireChatRequest.callerIconImage; //主叫头像
            callInfo.callType = mAcquireChatRequest.chatType; //通话类型
            callInfo.pickerId = memberID; //用户ID
            callInfo.pickerNickName = nickname; //昵称
            callInfo.pickerIconImage = iconImage; //图片地址
            callInfo.freeCallDuration = mAcquireChatRequest.freeCallDuration; //免费通话时长
            // The price string is parsed to an int; for example, "200" becomes 200.
            callInfo.price = NumberParser.parseInt(mAcquireChat.price);//标准
            callInfo.acquireExtra = mAcquireChatRequest.acquireExtra;
            callInfo.age = mAcquireChat.age;//年龄
            callInfo.gender = mAcquireChat.gender;//性别
            callInfo.location = mAcquireChat.location;//位置
            callInfo.onlineStatus = mAcquireChat.onlineStatus;//在线状态
            callInfo.chatCoinCard = mAcquireChatRequest.chatCoinCard;//聊币卡
            callInfo.giftChatCoinCard = mAcquireChatRequest.giftChatCoinCard;//赠送聊币卡
            callInfo.networkGift = mAcquireChatRequest.networkGift;//全网赠送
            callInfo.subChannel = mAcquireChatRequest.subChannel;//子渠道

            callInfo.mainChannel = mAcquireChatRequest.mainChannel;//主渠道
            // AcquireSuccessActivity reads the data back under the key "callInfo".
            intent.putExtra("callInfo", callInfo);
            startActivity(intent);
            // The list is emptied after launching, so the page stays empty until the next
            // queryAcquireData.
            cancelTimer();
        } else if ("AcquireForbid".equals(resultCode)) {//抢聊次数限制
            showErrorDialog(resultMSG);
        } else if ("AcquireLated".equals(resultCode)) {//太晚抢聊
            showErrorDialog(resultMSG);
        } else if ("OrderIsCanceled".equals(resultCode)) { //订单已经取消
            refreshData();
            ToastUtils.show(mContext, resultMSG);
        } else if ("OrderTimeOut".equals(resultCode)) { //订单超时
            refreshData();
            ToastUtils.show(mContext, resultMSG);
        } else if ("OrderIsMatched".equals(resultCode)) { //订单已经被抢
            refreshData();
            ToastUtils.show(mContext, resultMSG);
        } else if ("NoCertUser".equals(resultCode)) {  // 未认证用户
            showNoCertUserDialog(resultMSG);
        } else if ("IsHisBlack".equals(resultCode)) { //黑名单
            ToastUtils.show(mContext, resultMSG);
        } else if ("ConsumeMaintenancing".equals(resultCode)) { //系统维护
            showErrorDialog(resultMSG);
        } else {
            ToastUtils.show(mContext, resultMSG);
        }
    }

    /**
     * Removes only the offer the user tried to accept, leaving the other rows in place. Any
     * exception thrown here is printed and does not propagate.
     */
    private void refreshData() {
        try {
            // contains and remove both rely on AcquireChat.equals to match the selected offer.
            if (mAcquireAdapter.getData().contains(mAcquireChat)) {
                mAcquireAdapter.getData().remove(mAcquireChat);
                mAcquireAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 错误弹窗
     *
     * @param dialogMsg 弹窗内容
     */
    private void showErrorDialog(String dialogMsg) {
        // The dialog cannot be cancelled, so it closes only through its single button, handled by
        // DialogConfirmListener.
        final CommonDialog mDialog = new CommonDialog(mContext);
        mDialog.builder().setCancelable(false).setMessage(dialogMsg).setSingleButton(getString(R.string.kc_i_know), new DialogConfirmListener(this, mDialog)).show();
    }

    private void showNoCertUserDialog(String dialogMsg) {
        final CommonDialog mDialog = new CommonDialog(mContext);
        // Also cannot be cancelled; the positive button goes to DialogCertListener.
        mDialog.builder().setCancelable(false).setMessage(dialogMsg).setPositiveButton("去认证", new DialogCertListener(this, mDialog)).setNegativeButton(null, null).show();
    }

    /**
     * Created in onViewCreated; it stays null before that, which cancelTimer checks for.
     */
    AcquireAdapter mAcquireAdapter;


    @Override
    public void onStop() {
        // The list is cleared before super.onStop runs.
        cancelTimer();
        super.onStop();
    }

    private RxPermissions rxPermissions;

    /**
     * "Audio" needs only RECORD_AUDIO; any other chatType, null included, is treated as video and
     * needs both CAMERA and RECORD_AUDIO. When the permissions are missing, an explanation dialog
     * appears first; when they are already granted, the request goes straight to its consumer.
     */
    final void permissionVerify(String chatType) {
        if ("Audio".equals(chatType)) {
            if (rxPermissions.isGranted("android.permission.RECORD_AUDIO")) {
                requestRecordAudioPermission();
            } else {
                openAudioOpenPermissionDialog();
            }
        } else if (!rxPermissions.isGranted("android.permission.CAMERA") || !rxPermissions.isGranted("android.permission.RECORD_AUDIO")) {
            openVideoOpenPermissionDialog();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * 打开语音权限dialog
     */
    private void openAudioOpenPermissionDialog() {
        PermissionDialog mPermissionErrorDialog = new PermissionDialog(getActivity())
                .builder()
                .setTitle(R.string.kc_permission_title_audio)
                .setMessage(R.string.kc_permission_msg_audio)
                .setPermissionListener(new AudioPermissionDialogListener(this));
        if (mPermissionErrorDialog != null) {
            mPermissionErrorDialog.show();
        }
    }

    /**
     * 打开视频权限dialog
     */
    private void openVideoOpenPermissionDialog() {
        PermissionDialog mPermissionErrorDialog = new PermissionDialog(getActivity())
                .builder()
                .setTitle(R.string.kc_permission_title_camera_audio)
                .setMessage(R.string.kc_permission_msg_camera_audio)
                .setPermissionListener(new VideoPermissionDialogListener(this));
        if (mPermissionErrorDialog != null) {
            mPermissionErrorDialog.show();
        }
    }

    /**
     * 请求相机权限
     */
    final void requestCameraPermission() {
        // Within permissionVerify, this is reached only when camera and audio are both already
        // granted.
        rxPermissions.request("android.permission.CAMERA").subscribe(new CameraPermissionConsumer(this));
    }

    /**
     * 请求录音权限
     */
    final void requestRecordAudioPermission() {
        // The result is delivered to AudioPermissionConsumer, which is built with this fragment.
        rxPermissions.request("android.permission.RECORD_AUDIO").subscribe(new AudioPermissionConsumer(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreate, so no MeetHiddenEvent reaches this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        mContext = null;
    }

    /**
     * Stacks three horizontal translations, measured in fractions of the view's own width, with
     * start offsets of 0, 300 and 350 ms. The view slides from one full width left to 10% past its
     * rest position, moves back to 10% left, then returns to rest. The set shares its interpolator
     * with the children.
     */
    final AnimationSet getAnimationSetFromLeft() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(300);
        translate.setInterpolator(new DecelerateInterpolator());
        translate.setStartOffset(0);
        //越过原位后向左回弹
        TranslateAnimation translate2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.1f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translate2.setStartOffset(300);
        translate2.setInterpolator(new DecelerateInterpolator());
        translate2.setDuration(50);
        //再向右回到原位
        TranslateAnimation translate3 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                -0.1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translate3.setStartOffset(350);
        translate3.setInterpolator(new DecelerateInterpolator());
        translate3.setDuration(50);
        AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
        alpha.setDuration(400);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(translate);
        animationSet.addAnimation(translate2);
        animationSet.addAnimation(translate3);
        animationSet.setDuration(400);
        return animationSet;
    }

    /**
     * Items are stored untyped and cast to AcquireChat in convert, so the adapter data must hold
     * only AcquireChat objects.
     */
    class AcquireAdapter extends BaseQuickAdapter {

        private GradientDrawable[] cornerDrawables = new GradientDrawable[4];

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (AcquireChat) item);
        }

        protected void bindItem(BaseViewHolder helper, AcquireChat mAcquire) {
            // Rows cycle through the four drawables by position; for example, position 6 gives
            // index 2. Every row with the same index shares one drawable instance.
            int index = helper.getLayoutPosition() % cornerDrawables.length;
            View mIvAcquireItemGrab = helper.getView(R.id.ivAcquireItemGrab);
            mIvAcquireItemGrab.setBackground(cornerDrawables[index]);
            // The price label appears only when the price parses to a positive number; for
            // example, "200" shows as "200聊币/分钟", and any other value leaves the label blank.
            if (NumberParser.parseInt(mAcquire.price) > 0) {
                helper.setText(R.id.tvAcquireItemPrice, mAcquire.price + "聊币/分钟");
            } else {
                helper.setText(R.id.tvAcquireItemPrice, "");
            }
            // The hot badge compares the strings exactly, so "200" matches hotPrice while "200.0"
            // does not.
            helper.setVisible(R.id.ivHot, hotPrice.equals(mAcquire.price));
            //加载图像头像
            ImageView mIvAcquireItemIcon = (ImageView) helper.getView(R.id.ivAcquireItemIcon);
            // The same default head image is used as both the placeholder and the error image, and
            // dontAnimate skips the fade when the image loads.
            mGlideManager.load(mAcquire.iconImage).placeholder(R.drawable.news_bg_head)
                    .error(R.drawable.news_bg_head).dontAnimate()
                    .into(mIvAcquireItemIcon);
        }

        /**
         * Four start and end colour pairs, one for each entry in cornerDrawables.
         */
        private int[][] gradientColors = new int[][]{
                new int[]{0xFF37E5EA, 0xFF399BFF},
                new int[]{0xFF01E9B7, 0xFF34EBE9},
                new int[]{0xFFED8AFE, 0xFFFF5B5B},
                new int[]{0xFF5648DA, 0xFFE894F6}
        };

        public AcquireAdapter() {
            super(R.layout.acquire_item_layout);
            // Field initializers run before the constructor body, so this assignment replaces the
            // default "200" whenever at least two prices are configured.
            if (AppConfig.acquirePrices != null && AppConfig.acquirePrices.length > 1) {
                hotPrice = AppConfig.acquirePrices[1];
            }
            for (int byteIndex = 0; byteIndex < gradientColors.length; byteIndex++) {
                GradientDrawable cornerDrawable = new GradientDrawable();
                cornerDrawable.setColors(gradientColors[byteIndex]);
                // The radii come in pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the two right corners are rounded, by 16 px.
                cornerDrawable.setCornerRadii(new float[]{
                        0, 0,
                        16, 16,
                        16, 16,
                        0, 0
                });
                // The gradient runs from the first colour of the pair at the top-left to the
                // second at the bottom-right.
                cornerDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                cornerDrawables[byteIndex] = cornerDrawable;
            }
        }

        /**
         * Used only when AppConfig.acquirePrices is null or has fewer than two entries.
         */
        private String hotPrice = "200"; //默认热点金额

    }


}
