/*
 * Shows the call-start page: an advertisement banner carousel, two entry buttons that animate and
 * ask for camera permission, and background preloading of avatar images. onCreate works out the
 * banner sizes and member id, creates the RxPermissions and ConsumeChatCall helpers, and asks for
 * new avatars once ConsumeIconImageCache.lastBrowseTime is stale. onViewCreated binds the views,
 * sizes the banner, fills it from AdvertisementManager's cache or a network request, and wires the
 * button clicks. Permission results, call results and avatar responses are handled by separate
 * helper classes that take this fragment, calling back into its package-private methods. The
 * banner auto-turns only with more than one page and is paused in onPause and restarted in
 * onResume.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.zalravan.cacall.CallInfo;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.ZFBWapPayActivity;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.activity.discover.friendcircle.ReleaseDynamicActivity;
import com.ixdarix.knowchat.activity.discover.leaderboard.LeaderboardActivity;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.group.vip.SVipPayPackageDialogActivity;
import com.ixdarix.knowchat.activity.mine.accountbind.PhoneBindStepOneActivity;
import com.ixdarix.knowchat.activity.mine.certification.PhotoCertificationActivity;
import com.ixdarix.knowchat.activity.mine.seting.FeedbacksActivity;
import com.ixdarix.knowchat.activity.mine.wallet.WeiXinWithdrawActivity;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.entity.RandIconImageRequest;
import com.ixdarix.knowchat.event.TabSwitchEvent;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;
import com.ixdarix.knowchat.group.wallet.recharge.RechargeActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.AdvertisementManager;
import com.ixdarix.knowchat.utils.ClickUtils;
import com.ixdarix.knowchat.utils.ClipboardUtils;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.RequestBannerAdvertResult;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ThreadUtils;
import com.ixdarix.knowchat.utils.TimeFormatUtils;
import com.ixdarix.knowchat.view.convenientbanner.ConvenientBanner;
import com.ixdarix.knowchat.view.convenientbanner.Holder;
import com.ixdarix.knowchat.view.dialog.PermissionDialog;

import java.util.List;
import java.util.UUID;

/**
 * 找女神Fragment
 *
 */
public class ConsumeFragment extends BaseFragment {

    /**
     * Set in onAttach and nulled in onDetach; most methods use it, so they expect the fragment to
     * be attached.
     */
    Context mContext;
    /**
     * Shows "current/total"; visible only when there is more than one banner page.
     */
    TextView tvConsumeBannerCount;

    /**
     * Computed once in onCreate from screen size and used by ConsumeBannerHolder to size each
     * banner image.
     */
    private int advWidth, advHeight;//广告条的图片宽高
    private int bannerWidth;//Banner宽度
    /**
     * Milliseconds between pages, used by both startTurning calls.
     */
    private final int autoTurningTime = 3000;//自动切换的时间间隔
    /**
     * True only when the banner has more than one page; gates stopping and restarting
     * auto-turning.
     */
    private boolean isCanLoop;      //是否可以循环滚动或自动播放
    private ConvenientBanner cbConsume;
    private FrameLayout flConsumeBanner;
    private RelativeLayout mRlConsumeTopLayout;
    LinearLayout mLlHonourFemale, mLlGeneralFemale;

    com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    private ConsumeChatCall mConsumeChatCall;

    int btnBottom;//按钮到底部距离
    /**
     * Parsed to an int for CallInfo.price in consumeChatCall.
     */
    String consumePrice = "200";//默认价格
    /**
     * Filled in onCreate; used for the avatar request, the call and jump type 10018.
     */
    private String mMemberID = "";//当前用户id

    public static ConsumeFragment getInstance() {
        return new ConsumeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Width is screen width minus 15 dp on each side, e.g. 1080 px at density 3 gives 1080 -
        // 90 = 990 px; height is screen height minus 205 dp.
        advWidth = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 15 * 2);
        advHeight = DensityUtils.getScreenHeight(mContext) - DensityUtils.dp2px(mContext, 205);//Banner图片高度
        // Scales 345 out of 375 of the screen width, e.g. 1080 / 375 * 345 = 993.6, cast to 993
        // px.
        bannerWidth = (int) (DensityUtils.getScreenWidth(mContext) / 375.0f * 345.0f);

        mMemberID = UserManager.getMemberId();

        rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());
        // Relies on mContext from onAttach, which runs before onCreate.
        mConsumeChatCall = new ConsumeChatCall(mContext);

        //超过刷新间隔时重新请求头像
        if (TimeFormatUtils.needRefresh(ConsumeIconImageCache.lastBrowseTime)) {
            consumeChatCallRandIconImageBrowse();
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consume, container, false);
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // initView must run first because the following calls use the views it binds.
        initView(view);
        initBannerLayout();
        initBannerData();
        initListener();

        // Queued on the button's message queue so it runs after the view is attached and laid out;
        // the runnable gets this fragment.
        mLlHonourFemale.post(new ButtonPositionRunnable(this));
    }

    private void initBannerLayout() {
        // The cast relies on the banner frame's parent being a RelativeLayout.
        RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) flConsumeBanner.getLayoutParams();
        bannerLayoutParams.width = bannerWidth;
        bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//在父组件中居中显示。
        flConsumeBanner.setLayoutParams(bannerLayoutParams);
    }

    private void initView(View view) {
        mLlHonourFemale = view.findViewById(R.id.ll_honour_female);
        mLlGeneralFemale = view.findViewById(R.id.ll_general_female);
        mRlConsumeTopLayout = view.findViewById(R.id.rl_consume_top_layout);
        flConsumeBanner = view.findViewById(R.id.flConsumeBanner);
        cbConsume = view.findViewById(R.id.cbConsume);
        tvConsumeBannerCount = view.findViewById(R.id.tvConsumeBannerCount);

        onAdjustImmerse();
    }

    private void onAdjustImmerse() {
        // 沉侵式状态栏兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The top block is pushed below the status bar plus 45 dp, e.g. 72 px + 135 px = 207
            // px at density 3; older versions keep the layout margin.
            int statusHeight = StatusBarUtils.getStatusBarHeight((Context) getActivity());
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mRlConsumeTopLayout.getLayoutParams();
            marginParams.setMargins(0, statusHeight + DensityUtils.dp2px(getActivity(), 45), 0, 0);
        }
    }

    private void initListener() {
        //高贵女神
        mLlHonourFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDampScaleAnim(mLlHonourFemale, 1f, 0.95f, 1f);
                requestCameraPermission();
            }
        });

        //普通女神
        mLlGeneralFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDampScaleAnim(mLlGeneralFemale, 1f, 0.95f, 1f);
                requestCameraPermission();
            }
        });
    }

    /**
     * Animates scale through the given values over 300 ms, e.g. 1, 0.95, 1 shrinks the view by 5%
     * and back; a hardware layer is used while it runs and removed at the end.
     */
    public void startDampScaleAnim(View view, float... values) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(values);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view != null) {
                    float scaleValue = (float) animation.getAnimatedValue();
                    view.setScaleX(scaleValue);
                    view.setScaleY(scaleValue);

                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (view != null) {
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * 视频通话权限不足的弹窗
     */
    final void openVideoOpenPermissionDialog() {
        PermissionDialog dialog = new PermissionDialog(getActivity()).builder()
                .setTitle(R.string.kc_permission_title_camera_audio)
                .setMessage(R.string.kc_permission_msg_camera_audio)
                .setOnConfirmListener(new OpenPermissionSettingListener(this));
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAnimator(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseAnimator(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Pausing stops only a looping banner that is turning; resuming restarts turning whenever the
     * banner loops, so a single page never turns.
     */
    private void pauseAnimator(boolean isPause) {
        if (isPause) {
            if (cbConsume != null) {
                if (isCanLoop && cbConsume.isTurning()) {
                    cbConsume.stopTurning();
                }
            }
        } else {
            if (cbConsume != null) {
                if (isCanLoop) {
                    //重新开始自动滚动
                    cbConsume.startTurning(autoTurningTime);
                }
            }
        }
    }

    /**
     * 初始化Banner，由onViewCreated()调用。
     * <p>
     * 有缓存 直接初始化，否则网络获取
     */
    private void initBannerData() {
        // Reads the shared cache; null or empty triggers a request whose callback fills the banner
        // later.
        List<Advertisement> advertisementList = AdvertisementManager.getInstance().advertisementList;
        if (advertisementList == null || advertisementList.size() <= 0) {//banner为空,请求服务器数据
            AdvertisementManager.getInstance().requestAdvertisements(getActivity(), new RequestBannerAdvertResult() {
                @Override
                public void onRequestFinish(List<Advertisement> list) {
                    updateConsumeBanner(list);
                }
            });
        } else {//缓存不为空,直接初始化数据
            updateConsumeBanner(advertisementList);
        }
    }

    /**
     * 更新Banner轮播图片。由initBannerData()调用。
     * <p>
     *
     * @param dataList Banner的数据对象
     */
    final void updateConsumeBanner(List<Advertisement> dataList) {
        // Returns early when the views are not bound; dataList must not be null.
        if (flConsumeBanner == null) return;
        int bannerSize = dataList.size();
        cbConsume.setPages(new BannerHolderCreator(this), dataList)
                .setOnPageChangeListener(new BannerPageChangeListener(this, bannerSize))
                .setOnItemClickListener(new BannerItemClickListener(this, bannerSize, dataList));

        // With 3 ads the counter shows "1/3" and pages turn every 3000 ms; with 1 or 0 ads the
        // counter is hidden and looping stays off.
        if (bannerSize > 1) {
            isCanLoop = true;
            tvConsumeBannerCount.setVisibility(View.VISIBLE);
            tvConsumeBannerCount.setText("1/" + bannerSize);
            cbConsume.setCanLoop(true);
            cbConsume.startTurning(autoTurningTime);//开始自动切换,自动切换的时间间隔
        } else {
            isCanLoop = false;
            tvConsumeBannerCount.setVisibility(View.GONE);
            cbConsume.setCanLoop(false);//不循环播出
        }
    }

    /**
     * Non-static so it can use the fragment's Glide manager and banner image sizes.
     */
    public class ConsumeBannerHolder extends Holder<Advertisement> {
        private ImageView imageView;

        public ConsumeBannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.ivImageView);
        }

        @Override
        public void updateUI(Advertisement data) {
            // An empty imageUrl loads the default drawable instead; images are cropped to fill
            // advWidth by advHeight.
            mGlideManager
                    .load(StringUtils.isEmpty(data.imageUrl) ? R.drawable.consume_default_bg : data.imageUrl)
                    .override(advWidth, advHeight)
                    .placeholder(R.drawable.consume_adv_placeholder_bg)
                    .error(R.drawable.consume_default_bg)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * 设置广告点击事件
     */
    final void setADVListener(Advertisement data) {
        // Repeated fast clicks are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Values not listed in the switch, including ones that fail to parse, leave the click with
        // no action.
        int actionType = NumberParser.parseInt(data.jumpType);

        // Shared by the cases that only set a target class.
        Intent intent = new Intent();

        switch (actionType) {
            case 10001:
                intent.setClass(mContext, ZFBWapPayActivity.class);
                intent.putExtra("webUrl", data.linkUrl);
                mContext.startActivity(intent);
                break;
            case 10002:
                MainFrameActivity.start(mContext, 4097, 1);
                break;
            case 10003:
                ZFBWapPayActivity.start(mContext, AppConfig.honorQueryUrl);
                break;
            case 10004:
                // 10003 and 10004 open the same URL.
                ZFBWapPayActivity.start(mContext, AppConfig.honorQueryUrl);
                break;
            case 10005:
                // 10005 and 10006 both post the tab switch event and then start MainFrameActivity
                // with the same arguments.
                org.greenrobot.eventbus.EventBus.getDefault().post(new TabSwitchEvent("GoToAcquireFragment"));
                MainFrameActivity.start(mContext, 4097, 1);
                break;
            case 10006:
                org.greenrobot.eventbus.EventBus.getDefault().post(new TabSwitchEvent("GoToAcquireFragment"));
                MainFrameActivity.start(mContext, 4097, 1);
                break;
            case 10007:
                ZFBWapPayActivity.start(getActivity(), AppConfig.inviteFriendUrl);
                break;
            case 10008:
                mContext.startActivity(new Intent(mContext, ReleaseDynamicActivity.class));
                break;
            case 10009:
                intent.setClass(mContext, LeaderboardActivity.class);
                mContext.startActivity(intent);
                break;
            case 10010:
                SVipPayPackageDialogActivity.start(mContext, 9);
                break;
            case 10011:
                MainFrameActivity.start(mContext, 4097, 4);
                break;
            case 10012:
                intent.setClass(mContext, RechargeActivity.class);
                mContext.startActivity(intent);
                break;
            case 10013:
                intent.setClass(mContext, FeedbacksActivity.class);
                mContext.startActivity(intent);
                break;
            case 10014:
                intent.setClass(mContext, PhotoCertificationActivity.class);
                mContext.startActivity(intent);
                break;
            case 10015:
                ZFBWapPayActivity.start(mContext, AppConfig.onlineServiceUrl);
                break;
            case 10016:
                intent.setClass(mContext, PhoneBindStepOneActivity.class);
                mContext.startActivity(intent);
                break;
            case 10017:
                ThreadUtils.launch(mContext);
                break;
            case 10018:
                PersonHomeActivity.start(mContext, mMemberID);
                break;
            case 10019:
                WeiXinWithdrawActivity.start(mContext);
                break;
            case 10020:
                // Copies the ad's linkUrl instead of opening a page.
                ClipboardUtils.copy(mContext, data.linkUrl);
                break;

        }
    }

    /**
     * 向用户请求相机的权限
     */
    @SuppressLint("CheckResult")
    final void requestCameraPermission() {
        // The returned subscription is not kept, hence the suppression; CameraPermissionConsumer
        // handles the result.
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new CameraPermissionConsumer(this));
    }

    /**
     * 向用户请求录音的权限
     */
    final void requestAudioPermission() {
        // AudioPermissionConsumer handles the result.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new AudioPermissionConsumer(this));
    }

    /**
     * 向女神发起呼叫
     */
    final void consumeChatCall() {
        CallInfo callInfo = new CallInfo();
        // A random UUID with dashes removed and upper-cased, e.g.
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123E4567E89B12D3A456426614174000.
        callInfo.callId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        callInfo.memberId = mMemberID;
        callInfo.callType = "Video";
        callInfo.callerRole = "Female";
        // With the default "200" this sets price to 200.
        callInfo.price = NumberParser.parseInt(consumePrice);
        // ChatCallResultListener gets the same CallInfo to act on the result.
        mConsumeChatCall.call(callInfo, new ChatCallResultListener(this, callInfo));
    }

    /**
     * 请求头像图片
     */
    public void consumeChatCallRandIconImageBrowse() {
        RandIconImageRequest request = new RandIconImageRequest(mMemberID);
        // Response and error go to listener classes that take this fragment; sent from onCreate,
        // before the view exists.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, request.getUrl(), new RandIconImageListener(this), new RandIconImageErrorListener(this), new RetryPolicy(10000, 1, 0));
        apiRequest.setPack(request.toPack());
        RequestManager.getInstance().add(apiRequest);
    }

    final void loadingIconImage(List<String> headImageList) {
        // Each URL is preloaded as an 80 dp square (240 px at density 3) with the memory cache
        // skipped, so only Glide's disk cache is filled.
        int headWH = DensityUtils.dp2px(mContext, 80);
        for (int i = 0; i < headImageList.size(); i++) {
            mGlideManager.asDrawable().load(headImageList.get(i)).skipMemoryCache(true).into(com.bumptech.glide.request.target.PreloadTarget.obtain(mGlideManager, headWH, headWH));
        }
    }
}
