/*
 * Shows a member's profile page and lets the viewer call, message, report or blacklist that
 * member. Setup runs through the base class hooks: initIntent decides from the intent whether the
 * page is the viewer's own, initView and initListener wire the views, and initData asks the
 * presenter for the profile and schedules a delayed task. The presenter callbacks then fill the
 * two child fragments, choose the bottom action area and can reveal the page with a circle or
 * plain animation. Call buttons build a verify pack, and the presenter checks it; on success one
 * of four dialer activities opens. A main-looper handler, a countdown timer and several animators
 * are shared state that onDestroyView tears down.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.zalravan.offercall.audio.NimOfferAudioDialerActivity;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.provide.audio.NimAudioDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicEventBus;
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicOperateListener;
import com.ixdarix.knowchat.activity.guard.FreeLeadDialogActivity;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.bean.RemindBean;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.common.listener.OfferCallListener;
import com.ixdarix.knowchat.common.manager.AnimationUtils2;
import com.ixdarix.knowchat.common.manager.AppManager;
import com.ixdarix.knowchat.common.manager.CallPermissionManager;
import com.ixdarix.knowchat.common.manager.ConfirmDialogHelper;
import com.ixdarix.knowchat.common.manager.GenderUtils;
import com.ixdarix.knowchat.common.manager.RemindManager;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.constant.BroadcastActions;
import com.ixdarix.knowchat.database.BlackListDbHelper;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.group.person.mvp.PersonHomeContract;
import com.ixdarix.knowchat.group.person.mvp.PersonHomePresenter;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.ErrorInfo;
import com.ixdarix.knowchat.network.onpack.FreeDialTimeReceiveOnPack;
import com.ixdarix.knowchat.network.onpack.MemberVisitorIncreaseOnPack;
import com.ixdarix.knowchat.network.onpack.OfferCallVerifyOnPack;
import com.ixdarix.knowchat.network.onpack.PrivateStoryBrowseOnPack;
import com.ixdarix.knowchat.network.topack.MemberBlacklistDecreaseToPack;
import com.ixdarix.knowchat.network.topack.MemberBlacklistIncreaseToPack;
import com.ixdarix.knowchat.network.topack.PersonHomeInfoQueryToPack;
import com.ixdarix.knowchat.network.topack.PrivateStoryBrowseToPack;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.anim.SpringAnimator;
import com.ixdarix.knowchat.view.dialog.ComplaintDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 个人主页
 */
public class PersonHomeFragment extends KcBasicMvpFragment<PersonHomePresenter> implements OfferCallListener, PersonHomeContract.PersonHomeView {
    // 是否开启提审模式
    public static final boolean AUDIT_MODE = false;
    /**
     * Message code for the remind rotation: initShowReminds sends a message with it three seconds
     * after the first remind, but only when the list holds more than one entry.
     */
    public static final int WHAT_REMINDS_HINT = 0x100;
    /**
     * Whether the viewed member is on the viewer's blacklist. It is set from the query result and
     * changed only in the add and remove success callbacks, and it decides which of the two
     * blacklist requests onBlackListAction sends.
     */
    boolean mIsBlackList = false;
    private PersonInfoFragment mChildInfoFragment;
    PersonImageFragment mChildImageFragment;
    /**
     * Profile from the last successful query. It is null until then, so the call entry points
     * return early while it is unset.
     */
    PersonHomeInfoQueryToPack mPeronInfoPack;

    RelativeLayout mRlHomeReminds, mRlHomeBottomArea;
    TextView mTvHomeReminds, mTvTipAndCountDown;
    FrameLayout mFlPersonHomeRoot;
    private NestedScrollView mNsvPersonHome;
    ImageView mIvRequestSexGod, mIvHomeClose;

    CallPermissionManager mCallPermissionManager;

    private ImageView mIvHomeNotice;
    private ImageView mIvHomeMore;
    private ImageView mIvHomeMainAction;
    private TextView mTvHomeMainAction;
    private AnimatorSet mRemindAnim;
    private RelativeLayout mRlHomeActionArea;
    private LinearLayout mLlHomeMainLayout;
    private LinearLayout mLlHomeContentRoot;
    private ViewGroup mRlHomeMore;

    private int mEnterType;
    boolean isRunCircleAnimTask = false;    // 标识圆动画的任务是否After Delayed执行

    String mUserMemberId;
    String mCurrentMemberId;
    private ComplaintDialog mComplaintDialog;
    private boolean mIsTrack = false;

    private boolean mIsMinePage = false;
    /**
     * Remind texts for the chosen call type. It stays null on the own page and in the message-only
     * layout, and in that case initShowReminds hides the remind box.
     */
    ArrayList<RemindBean> mReminds = null;
    /**
     * Index in mReminds of the remind to show. It starts at zero and is advanced before each
     * delayed rotation message is sent.
     */
    int mRemindIndex;
    /**
     * True until the first remind is shown. That first remind then only fades in, and it does not
     * fade out an empty box first.
     */
    private boolean mIsFirstShowRemind = true;

    boolean isRunCircleAnim = false;   // 标识圆动画是否正在执行

    int freeDialTime; // 限时免拨时间


    SpringAnimator mSpringAnim;
    Animator mCircleAnim;

    /**
     * Bound to the main looper, so posted tasks and delayed messages can touch views. It is
     * cleared and nulled in both onDestroyView and onDestroy.
     */
    Handler mHandler = new PersonHomeHandler(this, Looper.getMainLooper());
    /**
     * Registered with DynamicEventBus only on the viewer's own page, and unregistered in onDestroy
     * under the same condition.
     */
    private DynamicOperateListener mDynamicOperate = new DynamicOperateImpl(this);
    // 更新限时免拨按钮文案
    private CountDownTimer mCountDownTimer = new TodayCountDownTimer(this, getTodayEndTime(), 1000L);

    /**
     * The argument bundle stays empty. The member id and entry type are read later in initIntent
     * from an Intent, not from these arguments.
     */
    public static PersonHomeFragment newInstance() {
        Bundle args = new Bundle();
        PersonHomeFragment fragment = new PersonHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // Built from the hosting activity and the base class's mRxPermissions. It is registered
        // with this fragment in initListener and nulled in onDestroy.
        mCallPermissionManager = new CallPermissionManager(getActivity(), mRxPermissions);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_person_home;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Defaults to 0 when the extra is absent. Only value 1 enables the circle reveal and the
        // chat-room source label for the dialers. The tracking label in onQueryPersonInfoSuccess
        // also knows values 7 to 9.
        mEnterType = intent.getIntExtra("key_enter_type", 0); // 1.聊场 2.私信 3.动态 4.小视频 5.通话列表 6.附近
        mUserMemberId = UserManager.getMemberId();
        mCurrentMemberId = intent.getStringExtra("key_member_id");
        // Equal ids mark the own page. The own page hides reporting, registers for dynamic events,
        // skips the visitor record and gets its own bottom layout.
        mIsMinePage = mUserMemberId.equals(mCurrentMemberId);
    }

    @Override
    protected void initAction() {
        super.initAction();
        // Both actions are handled in onReceiverAction.
        registerAction(BroadcastActions.ACTION_REFRESH_PERSON_INFO);
        registerAction(BroadcastActions.ACTION_PRIVATE_STORY_BROWSE);
    }

    @Override
    protected boolean isNeedBroadcast() {
        return true;
    }

    @Override
    protected boolean isNeedRxPermissions() {
        return true;
    }

    @Override
    protected PersonHomePresenter setPresenter() {
        return new PersonHomePresenter(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mFlPersonHomeRoot = view.findViewById(R.id.fl_person_home_root);
        mNsvPersonHome = view.findViewById(R.id.nsv_person_home);

        mRlHomeBottomArea = view.findViewById(R.id.rl_home_bottom_area);

        mLlHomeContentRoot = view.findViewById(R.id.ll_home_content_root);

        // 切换性神按钮
        mIvRequestSexGod = view.findViewById(R.id.iv_request_sex_god);
        // 关闭按钮
        mIvHomeClose = view.findViewById(R.id.iv_home_close);
        // 更多，投诉按钮
        mRlHomeMore = view.findViewById(R.id.rl_home_more);
        mIvHomeMore = view.findViewById(R.id.iv_home_more);

        // 免费拨打或者视频聊按钮
        mRlHomeActionArea = view.findViewById(R.id.rl_home_action_area);
        mLlHomeMainLayout = view.findViewById(R.id.ll_home_main_layout);
        // 文字提示滚动框
        mRlHomeReminds = view.findViewById(R.id.rl_home_reminds);
        mTvHomeReminds = view.findViewById(R.id.tv_home_reminds);

        // 通话按钮
        mIvHomeMainAction = view.findViewById(R.id.iv_home_main_action);
        mTvHomeMainAction = view.findViewById(R.id.tv_home_main_action);
        mTvTipAndCountDown = view.findViewById(R.id.tv_tip_and_count_down);
        // 私信按钮
        mIvHomeNotice = view.findViewById(R.id.iv_home_notice);

        // 我的主页
        if (mIsMinePage) {
            // Viewers cannot report or blacklist themselves, so the more button is removed from
            // the layout.
            mIvHomeMore.setVisibility(View.GONE);
        }

        // AUDIT_MODE is a compile-time false constant here, so the audit stub is inflated only if
        // that constant is changed.
        if (AUDIT_MODE) {
            initAudit(view);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 权限回调
        mCallPermissionManager.register(this);
        // NestedScrollView 滚动监听
        mNsvPersonHome.setOnScrollChangeListener(new ScrollChangeListener(this));
        // 关闭按钮
        mIvHomeClose.setOnClickListener(new CloseClickListener(this));
        // 举报按钮
        mIvHomeMore.setOnClickListener(new MoreClickListener(this));
        // 想私聊TA按钮
        mIvHomeNotice.setOnClickListener(new NoticeClickListener(this));
        // 马上通话按钮
        mLlHomeMainLayout.setOnClickListener(new MainActionClickListener(this));
    }

    @Override
    protected void initData() {
        super.initData();

        // On the own page the fragment listens for dynamic changes instead of recording a visit to
        // itself.
        if (mIsMinePage) {
            // 我的主页
            DynamicEventBus.getInstance().register(mDynamicOperate);
        } else {
            // 增加访客记录
            MemberVisitorIncreaseOnPack increaseOnPack = new MemberVisitorIncreaseOnPack();
            // BeMemberID carries the viewer and MemberID the viewed member, as filled here.
            increaseOnPack.setBeMemberID(mUserMemberId);
            increaseOnPack.setMemberID(mCurrentMemberId);
            mPresenter.visitorIncrease(increaseOnPack);
        }

        // 沉浸式状态栏处理
        onAdjustImmerse();

        // Child fragments are looked up before the query is sent, so the success, failure and
        // story callbacks can hand them results. Both are expected to be declared in the layout
        // under these ids.
        mChildImageFragment = (PersonImageFragment) getChildFragmentManager().findFragmentById(R.id.child_fragment_image);
        mChildInfoFragment = (PersonInfoFragment) getChildFragmentManager().findFragmentById(R.id.child_fragment_info);

        // Arguments are the viewed member's id, then the viewer's id. The result arrives in
        // onQueryPersonInfoSuccess or onQueryPersonInfoFail.
        mPresenter.queryPersonInfo(mCurrentMemberId, mUserMemberId);

        // The delayed task runs 750 ms after data setup on the main looper.
        // removeCallbacksAndMessages drops it if the view is destroyed first.
        mHandler.postDelayed(new DelayedInitTask(this), 750);
    }

    // --------------------------------------------关于沉浸式状态栏START---------------------------------------

    /**
     * 沉浸式状态栏
     */
    private void onAdjustImmerse() {
        // Before API 21 no offset is applied. From API 21 on, the close and more buttons are
        // pushed below the status bar by setting their top margin to its height, which also sets
        // their other three margins to zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
            ((ViewGroup.MarginLayoutParams) mIvHomeClose.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
            ((ViewGroup.MarginLayoutParams) mRlHomeMore.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
        }
    }

    // --------------------------------------------关于沉浸式状态栏END---------------------------------------

    // 提交审核时期的功能
    private void initAudit(View view) {
        // A ViewStub can be inflated only once. This runs only from initView when AUDIT_MODE is
        // true.
        View inflateView = ((ViewStub) view.findViewById(R.id.stub_audit_layout)).inflate();
        TextView mTvForbidForever = inflateView.findViewById(R.id.tv_forbid_forever);
        TextView mTvForbidDevice = inflateView.findViewById(R.id.tv_forbid_device);
        mTvForbidForever.setOnClickListener(new ForbidForeverClickListener(this));
        mTvForbidDevice.setOnClickListener(new ForbidDeviceClickListener(this));
    }

    // --------------------------------------功能START--------------------------------------------

    /**
     * 展开举报列表
     */
    final void onShowHomeMore() {
        // The dialog is built on the first tap and reused afterwards, so its blacklist state and
        // report info are applied once at creation. Later blacklist changes reach it through
        // refreshBlackListState in the success callbacks.
        if (null == mComplaintDialog) {
            mComplaintDialog = createComplaintDialog();
        }
        mComplaintDialog.show();
    }

    private ComplaintDialog createComplaintDialog() {
        // A new dialog is created only when none exists. Blacklist and report info are then
        // applied to whichever dialog is returned.
        if (null == mComplaintDialog) {
            mComplaintDialog = new ComplaintDialog(getActivity(), true, false);
        }
        // 自己不需要显示举报信息
        if (!mIsMinePage) {
            // 设置黑名单信息
            mComplaintDialog.setBlackList(mIsBlackList, new ComplaintActionListener(this));
            // The report names the viewed member as target, typed "Member", reported by the viewer
            // from the "PersonalHomePage" source.
            mComplaintDialog.setReportInfo(mCurrentMemberId, "Member", mUserMemberId, "PersonalHomePage");
        }
        return mComplaintDialog;
    }

    /**
     * 移除、添加黑名单
     */
    final void onBlackListAction() {
        // Chooses the request from the current flag. The flag itself changes only in the success
        // callbacks, not here.
        if (mIsBlackList) {
            onRemoveBlackList();
        } else {
            onIncreaseBlackList();
        }
    }

    private void onIncreaseBlackList() {
        // 加入黑名单最先写入本地
        BlackListDbHelper.getInstance(getActivity()).addBlackList(mCurrentMemberId);
        // The server request follows the local write. onIncreaseBlackListSuccess then updates
        // AppManager, the flag and the dialog.
        mPresenter.increaseBlackList(mCurrentMemberId, mUserMemberId);
    }

    private void onRemoveBlackList() {
        // Unlike adding, removal writes nothing to the local database here. It only asks the
        // presenter, and the UI updates in onRemoveBlackListSuccess.
        mPresenter.decreaseBlackList(mCurrentMemberId, mUserMemberId);
    }

    /**
     * True only when both sides are female and both are certified. The viewer's gender comes from
     * the cached preference, while both cert states come from the query pack. Example: a certified
     * female viewer on a certified female profile gives true, which hides the bottom area. If
     * either side is uncertified or not female, the result is false.
     */
    private boolean isCertFemaleCheckOther(PersonHomeInfoQueryToPack personInfoPack) {
        //UI设计,过滤未认证
        String userGender = PreferenceUtils.get(AppConstants.CACHE_GENDER);

        String hisGender = personInfoPack.getGender();

        String userCertState = personInfoPack.getMyCertState();
        String hisCertState = personInfoPack.getCertState();

        boolean isUserCertFemale = GenderUtils.isFemale(userGender) && GenderUtils.isFemale(hisGender);
        boolean isHisCert = GenderUtils.isCertified(userCertState) && GenderUtils.isCertified(hisCertState);
        return isUserCertFemale && isHisCert;
    }


    /**
     * True when the logged-in viewer and the viewed member are both male. Together with the
     * certified-female check, this hides the bottom area for those same-gender pairs.
     */
    private boolean isFaleCheckOther(PersonHomeInfoQueryToPack personInfoPack) {
        String hisGender = personInfoPack.getGender();
        return UserManager.isMale() && GenderUtils.isMale(hisGender);
    }


    /**
     * 是否显示底部的拨打、留言区域
     */
    public void onShowBottomArea(PersonHomeInfoQueryToPack personInfoPack) {
        // Stored first because onVideoBottom, onShowFreeDialGuide, the call entry points and
        // createOfferCallOnPack read this field instead of an argument.
        this.mPeronInfoPack = personInfoPack;

        //根据认证状态、性别判断是否显示底部布局
        //若是女认证与女认证 或 男与男,隐藏底部布局
        boolean certFemaleCheckOther = isCertFemaleCheckOther(personInfoPack);
        boolean faleCheckOther = isFaleCheckOther(personInfoPack);


        // Three outcomes. The own page gets 115 dp bottom padding, a hidden action area and the
        // role button, which onBottomMinePage then refines. Other pages that pass the gender
        // filter get 90 dp padding and the action area. Filtered pairs get no padding and neither
        // control.
        if (mIsMinePage) {
            int bottomPadding = DensityUtils.dp2px(getActivity(), 115);
            mLlHomeContentRoot.setPadding(0, 0, 0, bottomPadding);

            mRlHomeActionArea.setVisibility(View.GONE);
            mIvRequestSexGod.setVisibility(View.VISIBLE);

            onBottomMinePage(personInfoPack);
        } else if (!certFemaleCheckOther && !faleCheckOther) {
            int bottomPadding = DensityUtils.dp2px(getActivity(), 90);
            mLlHomeContentRoot.setPadding(0, 0, 0, bottomPadding);

            mRlHomeActionArea.setVisibility(View.VISIBLE);
            mIvRequestSexGod.setVisibility(View.GONE);

            // Video outranks audio: a member with both enabled gets the video layout and video
            // reminds. With neither enabled, only the message layout is used and mReminds is left
            // unchanged.
            boolean showVideo = GenderUtils.isVideoEnabled(personInfoPack.getVideoEnabled());
            boolean showAudio = GenderUtils.isAudioEnabled(personInfoPack.getAudioEnabled());

            if (showVideo) {
                mReminds = RemindManager.getVideoReminds();
                onVideoBottom();
            } else if (showAudio) {
                mReminds = RemindManager.getAudioReminds();
                onAudioBottom();
            } else {
                onNoticeBottom();
            }
        } else {//过滤未认证
            mLlHomeContentRoot.setPadding(0, 0, 0, 0);

            mRlHomeActionArea.setVisibility(View.GONE);
            mIvRequestSexGod.setVisibility(View.GONE);
        }
    }

    /**
     * 显示下面的button动画
     */
    final void onShowBottomAreaAnim() {
        // 隐藏View
        mRlHomeBottomArea.setVisibility(View.INVISIBLE);
        // post 后再执行动画
        mRlHomeBottomArea.post(new BottomAreaAnimTask(this));
    }

    /**
     * 开始提示滚动
     */
    final void initShowReminds() {
        // With no reminds the box is hidden. With one remind it is shown once and never rotated.
        // With two or more, the first is shown and a rotation message is queued for three seconds
        // later, with the index already advanced to 1.
        if (null != mReminds && mReminds.size() > 0) {
            onShowCallRemind();
            if (mReminds.size() > 1) {
                Message message = Message.obtain();
                message.what = WHAT_REMINDS_HINT;
                mRemindIndex++;
                mHandler.sendMessageDelayed(message, 3000);
            }
        } else {
            mRlHomeReminds.setVisibility(View.GONE);
        }
    }

    /**
     * 播放轮询的滚动AnimSet
     */
    final void onShowCallRemind() {
        // Reads the text at mRemindIndex, so the index must lie inside the list when this runs.
        // The text is handed to RemindAnimListener rather than set directly.
        final String showText = mReminds.get(mRemindIndex).getRemindName();
        mRemindAnim = new AnimatorSet();
        // 显示动画 渐变
        ValueAnimator showAnimator = ObjectAnimator.ofFloat(mRlHomeReminds, View.ALPHA, 0, 1);
        showAnimator.setDuration(300);
        showAnimator.addListener(new RemindAnimListener(this, showText));

        // The first remind only fades in over 300 ms. Each later one fades the box out over 300 ms
        // and then back in over 300 ms, 600 ms in total.
        if (mIsFirstShowRemind) {
            mIsFirstShowRemind = false;
            mRemindAnim.play(showAnimator);
            mRemindAnim.start();
        } else {
            // 隐藏动画 渐变隐藏
            ValueAnimator hideAnimator = ObjectAnimator.ofFloat(mRlHomeReminds, View.ALPHA, 1, 0);
            hideAnimator.setDuration(300);
            mRemindAnim.playSequentially(hideAnimator, showAnimator);
            mRemindAnim.start();
        }
    }

    /**
     * 得到从现在到晚上12点的毫秒数
     *
     * @return
     */
    private long getTodayEndTime() {
        // Counts the seconds left until midnight from the hour, minute and second fields, ignoring
        // milliseconds. Example: at 22:30:15 it computes 86400 - (79200 + 1800 + 15) = 5385 s and
        // returns 5,385,000 ms. It runs in the timer's field initializer, so the countdown length
        // is fixed when the fragment object is created, not when the timer starts.
        Calendar now = Calendar.getInstance();
        long endTime = 24 * 60 * 60 - (now.get(Calendar.HOUR_OF_DAY) * 60 * 60 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND));
        return endTime * 1000;
    }

    private void onVideoBottom() {
        // 显示聊天按钮
        onShowMultipleButton();
        mIvHomeMainAction.setImageResource(R.drawable.ic_home_action_video);

        mIvHomeNotice.setVisibility(View.VISIBLE);

        // 限时免拨时间>0
        int freeDialTime = NumberParser.parseInt(mPeronInfoPack.getFreePickTime());
        // The value is parsed from the pack's free pick time. Any value above zero switches to the
        // free-call wording. Zero or less keeps the plain video label and the layout's own
        // background, with no animation.
        if (freeDialTime > 0) {
            // The plan string picks the button style. "A" shows the countdown tip, starts the
            // timer and pulses. "B" uses the red background and flashes. "C" uses the red
            // background with the today-only label and no animation. Any other plan shows the
            // one-ticket tip and pulses.
            String plan = mPeronInfoPack.getVideoButtonPlan();//视频试验结果

            if (plan.equals("A")) {
                mTvHomeMainAction.setText("免费拨打视频");
                mTvTipAndCountDown.setVisibility(View.VISIBLE);
                // Only plan A starts the midnight countdown; onDestroyView cancels it.
                mCountDownTimer.start();

                mLlHomeMainLayout.setBackgroundResource(R.drawable.selector_common_large_btn_bg);
                // 开启脉动动画
                AnimationUtils2.startPulseAnim(mLlHomeMainLayout, 0.9f, 1, 2, 2500);
            } else if (plan.equals("B")) {
                mTvHomeMainAction.setText("免费拨打视频");
                mLlHomeMainLayout.setBackgroundResource(R.drawable.selector_common_large_btn_bg_red);
                // 开启频闪动画
                AnimationUtils2.startFlashAnim(mLlHomeMainLayout, 2000);
            } else if (plan.equals("C")) {
                mTvHomeMainAction.setText("免费拨打（限今日）");
                mLlHomeMainLayout.setBackgroundResource(R.drawable.selector_common_large_btn_bg_red);
            } else {
                mTvHomeMainAction.setText("免费拨打");
                mTvTipAndCountDown.setVisibility(View.VISIBLE);
                mTvTipAndCountDown.setText("消耗一张券");
                mLlHomeMainLayout.setBackgroundResource(R.drawable.selector_common_large_btn_bg);
                // 开启脉动动画
                AnimationUtils2.startPulseAnim(mLlHomeMainLayout, 0.9f, 1, 2, 2500);
            }
        } else {
            // Without free time no background or animation is applied, so the button keeps
            // whatever the layout gives it.
            mTvHomeMainAction.setText("视频聊");
        }
    }

    private void onAudioBottom() {
        // Audio layout: a full-width main button plus the message button, with no free-call
        // variants.
        onShowMultipleButton();
        mIvHomeNotice.setVisibility(View.VISIBLE);
        mIvHomeMainAction.setImageResource(R.drawable.ic_home_action_phone);
        mTvHomeMainAction.setText("语音聊");
    }

    private void onNoticeBottom() {
        // 显示私信按钮
        onShowSingleButton();
        // 隐藏私信聊天
        mIvHomeNotice.setVisibility(View.GONE);
        // Message-only layout: the separate message button is hidden, and the main button,
        // narrowed by onShowSingleButton, carries the message icon and label instead.
        mIvHomeMainAction.setImageResource(R.drawable.ic_home_action_notice);
        mTvHomeMainAction.setText("私信聊");
    }

    /**
     * 我的主页：根据角色和性别设置性神按钮
     */
    private void onBottomMinePage(PersonHomeInfoQueryToPack personInfoPack) {
        // Members with a god role never see the role button. Otherwise female and male members
        // each get their own image, and any other gender hides the button. The click listener is
        // attached in every case and receives the female flag.
        boolean isGodRole = GenderUtils.isGodRole(personInfoPack.getRoleType());
        boolean isFemale = GenderUtils.isFemale(personInfoPack.getGender());
        boolean isMale = GenderUtils.isMale(personInfoPack.getGender());
        if (isGodRole) {
            mIvRequestSexGod.setVisibility(View.GONE);
        } else {
            if (isFemale) {
                mIvRequestSexGod.setImageResource(R.drawable.ic_home_female_gods);
            } else if (isMale) {
                mIvRequestSexGod.setImageResource(R.drawable.ic_home_male_gods);
            } else {
                mIvRequestSexGod.setVisibility(View.GONE);
            }
        }
        mIvRequestSexGod.setOnClickListener(new SexGodClickListener(this, isFemale));
    }

    /**
     * 只是显示"想私聊TA"
     */
    private void onShowSingleButton() {
        // The width is the screen width minus a fixed 107 dp. Example: a 1080 px wide screen at
        // density 3 gives 1080 - 321 = 759 px.
        int width = DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 107);
        RelativeLayout.LayoutParams mMainLayoutParams = (RelativeLayout.LayoutParams) mLlHomeMainLayout.getLayoutParams();
        mMainLayoutParams.width = width;
        mLlHomeMainLayout.setLayoutParams(mMainLayoutParams);
    }

    /**
     * 起码两个button显示的
     */
    private void onShowMultipleButton() {
        RelativeLayout.LayoutParams mMainLayoutParams = (RelativeLayout.LayoutParams) mLlHomeMainLayout.getLayoutParams();
        // Restores match-parent width, so a button narrowed by onShowSingleButton is widened
        // again.
        mMainLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mLlHomeMainLayout.setLayoutParams(mMainLayoutParams);
    }

    /**
     * 视频通话
     */
    @Override
    public void onEnterVideo() {
        // Taps are ignored until the profile has loaded, because the verify pack is built from it.
        if (null == mPeronInfoPack) {
            return;
        }

        // Video calls first make sure the free-dial time is current before verifying; audio calls
        // go straight to verification.
        onCheckVideoButtonTime(createOfferCallOnPack(true));

        // 神策数据统计
        SensorsTracker.trackPersonHome(mPeronInfoPack.getPrivateStorys(), mPeronInfoPack.getDynamicList().size(), mPeronInfoPack.getMemberVideos().size());
    }

    //检查限时免拨时间
    private void onCheckVideoButtonTime(final OfferCallVerifyOnPack callVerifyOnPack) {
        // Month and day are cached per viewer by prefixing the member id. The fetched-time marker
        // below uses a shared key.
        String cacheMonth = PreferenceUtils.get(mUserMemberId + AppConstants.CACHE_FREE_DIAL_MONTH);
        String cacheDate = PreferenceUtils.get(mUserMemberId + AppConstants.CACHE_FREE_DIAL_DAY);

        // An empty cached time means it was never fetched, so it is fetched before any
        // verification.
        if (StringUtils.isEmpty(PreferenceUtils.get(AppConstants.CACHE_FREE_DIAL_TIME))) {
            // 从没获取过时长，需要获取
            onFreeDialTimeReceive(callVerifyOnPack);
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so the month string runs from "0" to "11". Example: on
            // 5 March the strings are "2" and "5". The cached values must be stored in the same
            // form for the match to succeed.
            String month = calendar.get(Calendar.MONTH) + "";
            String date = calendar.get(Calendar.DATE) + "";

            // 两个都需要等于，跟当前时间比较
            if (cacheMonth.equals(month) && cacheDate.equals(date)) {
                // 需要继续拨打电话
                mPresenter.verifyOfferCall(callVerifyOnPack);
            } else {
                // 获取过时长，但时长已经过期
                onFreeDialTimeReceive(callVerifyOnPack);
            }
        }
    }

    private void onFreeDialTimeReceive(final OfferCallVerifyOnPack callVerifyOnPack) {
        // Posts the XML built from the viewer's id through the shared request queue. Both the
        // success and error listeners receive the verify pack.
        FreeDialTimeReceiveOnPack onPack = new FreeDialTimeReceiveOnPack(mUserMemberId);
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getFreeDialTimeReceiveUrl(), new FreeDialSuccessListener(this, callVerifyOnPack), new FreeDialErrorListener(this, callVerifyOnPack));
        request.setXml(onPack.getXml());
        RequestManager.getInstance().add(request);
    }

    /**
     * 音频通话
     */
    @Override
    public void onEnterAudio() {
        if (null == mPeronInfoPack) {
            return;
        }

        OfferCallVerifyOnPack callVerifyOnPack = createOfferCallOnPack(false);
        mPresenter.verifyOfferCall(callVerifyOnPack);

        // 神策数据统计
        SensorsTracker.trackPersonHome(mPeronInfoPack.getPrivateStorys(), mPeronInfoPack.getDynamicList().size(), mPeronInfoPack.getMemberVideos().size());
    }

    @Override
    public void onShowFreeDialGuide() {
        // Passes the first clip, cast to String, to the guide screen, or an empty string when the
        // list is null or empty. The low-balance toast is shown either way.
        if (mPeronInfoPack.getShowClips() != null && mPeronInfoPack.getShowClips().size() > 0) {
            FreeLeadDialogActivity.launchActivity(getActivity(), (String) mPeronInfoPack.getShowClips().get(0));
        } else {
            FreeLeadDialogActivity.launchActivity(getActivity(), "");
        }

        ToastUtils.show(getActivity(), "余额不足");
    }

    /**
     * 留言API
     */
    final void onEnterNotice() {
        // Plays the message button animation and hands NoticeAnimEndListener the follow-up.
        AnimationUtils2.startNoticeAnim(mIvHomeNotice, new NoticeAnimEndListener(this));
    }

    /**
     * 进入拨号界面
     */
    final void onStartCall(String chatType, String chatPlatform) {
        if (null == mPeronInfoPack) {
            return;
        }

        // Every dialer receives the same info: the caller id, the callee id, the nickname and the
        // third icon image.
        ProvideCallInfo provideInfo = new ProvideCallInfo(
                mUserMemberId,
                mPeronInfoPack.getMemberID(),
                mPeronInfoPack.getNickname(),
                mPeronInfoPack.getIconImage3());

        // Platform "NIM" opens the offer dialers with only the call info. Any other platform opens
        // the provide dialers, which also get a source label: "聊场" for entry type 1, otherwise
        // "其他". Chat type "PA" selects audio and any other value selects video.
        if ("NIM".equals(chatPlatform)) {
            if ("PA".equals(chatType)) {
                // 网易语音
                NimOfferAudioDialerActivity.launchActivity(getActivity(), provideInfo);
            } else {
                // 网易视频
                NimOfferVideoDialerActivity.launchActivity(getActivity(), provideInfo);
            }
        } else {
            if ("PA".equals(chatType)) {
                NimAudioDialerActivity.launchActivity(getActivity(), provideInfo, mEnterType == 1 ? "聊场" : "其他");
            } else {
                NimVideoDialerActivity.launchActivity(getActivity(), provideInfo, mEnterType == 1 ? "聊场" : "其他");
            }
        }
    }

    private OfferCallVerifyOnPack createOfferCallOnPack(boolean isVideo) {
        // Must be called only after mPeronInfoPack is set, because prices and free pick time are
        // copied from it. Both prices are sent whatever the chat type.
        OfferCallVerifyOnPack pack = new OfferCallVerifyOnPack();
        pack.setDialer(mUserMemberId);
        pack.setPicker(mCurrentMemberId);
        // Video is "PV" and audio is "PA", matching the "PA" check in onStartCall.
        if (isVideo) {
            pack.setChatType("PV");
        } else {
            pack.setChatType("PA");
        }
        pack.setAudioPrice(mPeronInfoPack.getAudioPrice());
        pack.setVideoPrice(mPeronInfoPack.getVideoPrice());
        pack.setFreePickTime(mPeronInfoPack.getFreePickTime());
        pack.setSourceType("PersonHome");
        return pack;
    }

    // --------------------------------------功能END--------------------------------------------

    /**
     * 是否需要执行圆形动画
     *
     * @return
     */
    private boolean isShowCircleAnim() {
        // 聊场过来才有圆形动画，Fragment已分离时不执行
        return mEnterType == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isDetached();
    }

    /**
     * 执行圆形动画，否则直接显示页面
     */
    final void onShowCircleAnim() {
        // Loading is hidden on every path. The circle path posts CircleAnimTask to the root view.
        // The plain path shows the root at once and starts the bottom area animation. A detached
        // fragment shows nothing.
        hideLoading();
        if (isShowCircleAnim()) {
            // mFlPersonHomeRoot是fragment的顶层布局
            mFlPersonHomeRoot.post(new CircleAnimTask(this));
        } else if (!isDetached()) {
            // 直接显示View
            mFlPersonHomeRoot.setVisibility(View.VISIBLE);

            // 执行物理动画
            onShowBottomAreaAnim();
        }
    }

    // --------------------------------------回调START--------------------------------------------

    @Override
    public void onIncreaseBlackListSuccess(MemberBlacklistIncreaseToPack blacklistIncreaseToPack) {
        AppManager.updateBlackList(blacklistIncreaseToPack.getBeMemberID(), blacklistIncreaseToPack.getBlackListExists());
        toast("已将TA加入黑名单!");
        // 回调后在更新UI
        mIsBlackList = true;
        // Relies on mComplaintDialog having been created earlier by onShowHomeMore; the same holds
        // for the removal callback.
        mComplaintDialog.refreshBlackListState(true);
    }

    @Override
    public void onRemoveBlackListSuccess(MemberBlacklistDecreaseToPack blacklistDecreaseToPack) {
        AppManager.updateBlackList(blacklistDecreaseToPack.getBeMemberID(), blacklistDecreaseToPack.getBlackListExists());
        toast("已将TA移出黑名单!");
        // 回调后在更新UI
        mIsBlackList = false;
        mComplaintDialog.refreshBlackListState(false);
    }

    @Override
    public void onQueryPersonInfoSuccess(PersonHomeInfoQueryToPack queryToPack) {
        // The flag is set before the bottom area and the children are refreshed, so a dialog
        // created afterwards starts with the current state.
        mIsBlackList = GenderUtils.isBlackList(queryToPack.getBlackListExists());

        onShowBottomArea(queryToPack);

        mChildImageFragment.initPersonInfo(queryToPack);
        mChildInfoFragment.initPersonInfo(queryToPack);

        // 只统计一次进入来源
        if (!mIsTrack) {
            // Set before tracking, so later re-queries from the refresh broadcast do not report
            // the entry source again. Entry types 1 to 9 map to labels; 0 or any other value
            // reports "其他".
            mIsTrack = true;
            SensorsTracker.trackPersonHome(queryToPack,
                    mEnterType == 1 ? "聊场" :
                            mEnterType == 2 ? "私信" :
                                    mEnterType == 3 ? "动态" :
                                            mEnterType == 4 ? "小视频" :
                                                    mEnterType == 5 ? "通话列表" :
                                                            mEnterType == 6 ? "附近" :
                                                                    mEnterType == 7 ? "拨打结束推荐" :
                                                                            mEnterType == 8 ? "免费拨打" :
                                                                                    mEnterType == 9 ? "私人订制" :
                                                                                            "其他");
        }
    }

    @Override
    public void onQueryPersonInfoFail() {
        // Only the image child is told of the failure. The info child and the bottom area keep
        // their previous state.
        mChildImageFragment.initPersonFail();
    }

    @Override
    public void onPrivateStoryBrowseSuccess(PrivateStoryBrowseToPack storyBrowseToPack) {
        // Both children receive the same story list from the browse reply.
        mChildInfoFragment.initPersonEmotionStory(storyBrowseToPack.getPrivateStorys());
        mChildImageFragment.initPersonEmotions(storyBrowseToPack.getPrivateStorys());
    }

    @Override
    public void onQueryPersonInfoFinish() {
        // 动画任务需要After Delayed执行
        if (isRunCircleAnimTask && !isRunCircleAnim) {
            // 只需要执行一次
            onShowCircleAnim();
        }
    }


    @Override
    public void onOfferCallVerifySuccess(String mode, String platform, String channelName, String token) {
        // Channel name and token are not passed on; only the mode and the platform choose the
        // dialer.
        onStartCall(mode, platform);
    }

    @Override
    public void onOfferCallVerifyFail(ErrorInfo errorInfo, final String channelName, final String platform) {
        String code = errorInfo.getCode();
        String msg = errorInfo.getMessage();

        // Codes "#FAILURE#$NoFreePickTime$" and "#FAILURE#$NoFreeDialTime$" each get their own
        // left-button label. Any other code leaves the label empty. The server message is shown in
        // every case.
        String leftBtn = "";

        switch (code) {
            case "#FAILURE#$NoFreePickTime$":
                leftBtn = "了解免费拨打规则";
                break;
            case "#FAILURE#$NoFreeDialTime$":
                leftBtn = "获取免费拨打时间";
                break;
            default:
                break;
        }

        // The dialog listener keeps the channel name and platform for whichever button is pressed.
        ConfirmDialogHelper.showConfirm(getActivity(), msg, leftBtn, new OfferCallFailDialogListener(this, channelName, platform));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases everything tied to the view: the spring listener, handler callbacks, the
        // countdown, the remind set and a running circle animation. The handler is nulled here, so
        // when onDestroy follows, its own null check skips the cleanup.
        if (null != mSpringAnim) {
            mSpringAnim.setListener(null);
            mSpringAnim = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Cancelling a CountDownTimer that was never started has no effect, so no check is needed.
        mCountDownTimer.cancel();
        if (null != mRemindAnim) {
            mRemindAnim.removeAllListeners();
            mRemindAnim.cancel();
            mRemindAnim = null;
        }

        // Only a running circle animator is cancelled and cleared. One that has already finished
        // stays referenced.
        if (null != mCircleAnim && mCircleAnim.isRunning()) {
            mCircleAnim.removeAllListeners();
            mCircleAnim.cancel();
            mCircleAnim = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallPermissionManager = null;
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Matches the registration in initData, which happens only on the own page.
        if (mIsMinePage) {
            DynamicEventBus.getInstance().unregister(mDynamicOperate);
        }
    }

    @Override
    public void onReceiverAction(Context context, Intent intent) {
        super.onReceiverAction(context, intent);
        String action = intent.getAction();
        // A refresh broadcast re-queries only one's own page. Story browse runs on any page and
        // uses the viewed member id.
        if (BroadcastActions.ACTION_REFRESH_PERSON_INFO.equals(action) && mIsMinePage) {
            mPresenter.queryPersonInfo(mCurrentMemberId, mUserMemberId);
        } else if (BroadcastActions.ACTION_PRIVATE_STORY_BROWSE.equals(action)) {
            PrivateStoryBrowseOnPack onPack = new PrivateStoryBrowseOnPack();
            onPack.setMemberID(mCurrentMemberId);
            mPresenter.browsePrivateStory(onPack);
        }
    }
}
