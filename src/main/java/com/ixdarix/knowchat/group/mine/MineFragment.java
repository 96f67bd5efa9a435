/*
 * Drives the personal-centre tab. It fills a user header, a wallet block, charge switches and
 * prices, and badge dots. Data comes first from cached preferences and then from presenter
 * callbacks, and user edits go back through the presenter. Refreshes start from onResume, or from
 * onHiddenChanged behind a stored timestamp, and fan out through onQueryMineData into separate
 * queries. A switch or price edit sends a request and then runs a success or fail callback:
 * success updates the cached mUserPack and shows a toast or hint dialog, while failure flips the
 * switch back. The int codes route the switch flows and the string codes route the price flows.
 */
package com.ixdarix.knowchat.group.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.activity.mine.wallet.WeiXinWithdrawActivity;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.common.manager.AvatarTransform;
import com.ixdarix.knowchat.common.manager.DialogFactory;
import com.ixdarix.knowchat.common.manager.ProfileHelper;
import com.ixdarix.knowchat.common.manager.StatusBarHelper;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.HonorLevelIcons;
import com.ixdarix.knowchat.constant.PrefKeys;
import com.ixdarix.knowchat.entity.AppWordConfig;
import com.ixdarix.knowchat.entity.AppWordConfigStore;
import com.ixdarix.knowchat.entity.PageViewStat;
import com.ixdarix.knowchat.group.appword.AppWordConfigBrowseNewOnPack;
import com.ixdarix.knowchat.group.wallet.recharge.RechargeActivity;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.AudioChargingSettingModifyOnPack;
import com.ixdarix.knowchat.network.onpack.AudioChargingSwitchModifyOnPack;
import com.ixdarix.knowchat.network.onpack.AudioPaidChargeIntervalConfigQueryOnPack;
import com.ixdarix.knowchat.network.onpack.MyBalanceQueryOnPack;
import com.ixdarix.knowchat.network.onpack.NoticeChargingSettingModifyOnPack;
import com.ixdarix.knowchat.network.onpack.PersonalCentreInformationQueryOnPack;
import com.ixdarix.knowchat.network.onpack.VideoChargingSettingModifyOnPack;
import com.ixdarix.knowchat.network.onpack.VideoChargingSwitchModifyOnPack;
import com.ixdarix.knowchat.network.onpack.VideoPaidChargeIntervalConfigQueryOnPack;
import com.ixdarix.knowchat.network.topack.AudioChargingSettingModifyToPack;
import com.ixdarix.knowchat.network.topack.AudioChargingSwitchModifyToPack;
import com.ixdarix.knowchat.network.topack.AudioPaidChargeIntervalConfigQueryToPack;
import com.ixdarix.knowchat.network.topack.BasicIntervalToPack;
import com.ixdarix.knowchat.network.topack.MyBalanceQueryToPack;
import com.ixdarix.knowchat.network.topack.NoticeChargingSettingModifyToPack;
import com.ixdarix.knowchat.network.topack.PersonalCentreInformationQueryToPack;
import com.ixdarix.knowchat.network.topack.VideoChargingSettingModifyToPack;
import com.ixdarix.knowchat.network.topack.VideoChargingSwitchModifyToPack;
import com.ixdarix.knowchat.network.topack.VideoPaidChargeIntervalConfigQueryToPack;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;
import com.ixdarix.knowchat.view.PricePickerDialog;
import com.ixdarix.knowchat.view.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Listener objects created in initListener each receive this fragment. Through that reference they
 * can reach the package-private fields and the final package-private methods declared here.
 */
public class MineFragment extends KcBasicMvpFragment<MinePresenter> implements MineContract.View {

    /**
     * Switch codes used by onSwitchChange, initPriceSwitch, onModifySwitchSuccess,
     * onModifySwitchFail and onShowPriceHintDialog. Any other value falls to the default branch
     * and does nothing.
     */
    private static final int AUDIO_SWITCH = 1;

    private static final int VIDEO_SWITCH = 2;

    private static final int MESSAGE_SWITCH = 3;

    /**
     * Type codes for the price-interval and price-modify flows, compared with equals. Only audio
     * and video have a price flow here; messages have none.
     */
    private static final String TYPE_AUDIO = "a";

    private static final String TYPE_VIDEO = "v";

    /**
     * Spacer views that initStatusBarHolder pads to the status-bar height, so the content and
     * title are not drawn under the status bar.
     */
    private View mContentHolder;

    private View mTitleHolder;

    private View mSettingHolder;

    /**
     * 用户头像
     */
    private RoundedImageView mIvUserIcon;

    /**
     * Vip特权
     */
    private ImageView mIvMineVipPrivileges;

    private LinearLayout mLlMineVipPrivileges;

    /**
     * 现金邀请
     */
    private LinearLayout mLlMineCashInvitation;

    private ImageView mIvMineCashInvitation;

    /**
     * Scroll container whose scroll changes go to ContentScrollListener.
     */
    private NestedScrollView mNsMineContent;

    RelativeLayout mRlMineTitle;

    LinearLayout mLlMineUserInfo;

    private TextView mTvMineTitle;
    ImageView mIvMineSetting;

    private TextView mTvMineNickname;
    private ImageView mIvMineVip;
    private ImageView mIvMineSVip;
    private TextView mTvMineMemberId;
    private TextView mTvMineEditProfile;
    ImageView mIvMineMemberLevel;
    private TextView mTvFemaleProportion;
    ImageView mIvMineHonorLevel;
    ImageView mIvMineBecomeHonor;

    private TextView mTvWalletTitle;
    private TextView mTvUserBalance;
    private TextView mWalletMainButton;
    private TextView mWalletSubButton;

    private SwitchButton mAudioButton;
    private TextView mTvAudioPrice;

    private SwitchButton mVideoButton;
    private TextView mTvVideoPrice;

    private SwitchButton mMessageButton;
    private TextView mTvMessagePrice;

    private RelativeLayout mRlFreeInfo;
    private RelativeLayout mRlFreeDialInfo;

    private TextView mTvFreeRule;
    private TextView mTvFreeListenerTime;
    private TextView mTvFreeDialInfo;


    private TextView mTvMineUseBtn;
    private TextView mTvMineAddBtn;
    TextView mWhoSeePoint;
    ImageView mTaskPoint;
    TextView mGiftPoint;

    private RelativeLayout mWhoSeeAction;
    private RelativeLayout mTaskRewardAction;
    private RelativeLayout mGiftAction;
    private RelativeLayout mSelfPhotoActionHead;
    private RelativeLayout mSelfPhotoActionEnd;
    private RelativeLayout mMyCardVoucherAction;
    private View mMineLoading;

    /**
     * Seconds since the epoch, kept as a string and read from preferences on each show;
     * onHiddenChanged compares it with the current time.
     */
    private String lastRefreshTime = "";

    /**
     * Lets a show inside the 60-second window still load data once. It is cleared only on that
     * in-window path.
     */
    private boolean isFirstRefresh = true;

    /**
     * When true, the next onResume skips its reload and resets the flag, so exactly one resume is
     * skipped per set.
     */
    boolean isFromAddDialog = false;

    /**
     * Last user-info response, null until onQueryUserInfoSuccess runs, so every reader checks for
     * null. Switch-success callbacks write the new enabled flag or message price into it, so
     * onShowChargeModify compares against up-to-date values.
     */
    private PersonalCentreInformationQueryToPack mUserPack;

    /**
     * Free dial time from the last balance response; it stays an empty string until one arrives.
     */
    String mFreeDialTime = "";

    /**
     * Set to true by onModifySwitchFail before the matching switch is flipped back, so the flag is
     * already true while that change happens.
     */
    boolean mAudioModifyFail = false;

    boolean mVideoModifyFail = false;

    boolean mMessageModifyFail = false;

    /**
     * Unread counts parsed from the user-info response. Any positive count turns on the tab dot in
     * onShowMinePoint.
     */
    int mInviteCount;

    int mWhoSeeCount;

    int mGiftCount;

    /**
     * Copied from UserManager in onQueryTaskReward; it also decides the task dot.
     */
    boolean hasTaskReward = false;

    /**
     * Config entries with word type "10010" and show type "1", rebuilt as a new list on every
     * show.
     */
    List<AppWordConfig> linkShareList;

    /**
     * Attaches an empty arguments bundle; the fragment takes no parameters.
     */
    public static MineFragment newInstance() {

        Bundle args = new Bundle();

        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MinePresenter setPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Pixel value that DensityUtils gives for 45dp, computed once here because the conversion
     * needs the activity.
     */
    int mChangeHeight;

    @Override
    protected void initComponent() {
        super.initComponent();
        mChangeHeight = DensityUtils.dp2px(getActivity(), 45f);
    }

    /**
     * Reloads only while the fragment is visible. Unlike onHiddenChanged, it neither checks nor
     * updates the 60-second timestamp, so each plain resume reloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            // A set flag consumes this resume without a reload.
            if (isFromAddDialog) {
                isFromAddDialog = false;
            } else {
                onQueryMineData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the tab becomes visible; the getActivity check skips the work while the
        // fragment is detached.
        if (!hidden && getActivity() != null) {
            lastRefreshTime = PreferenceUtils.getString("isMineRefreshLastTime");
            //每隔60秒刷新一次
            initAppWordConfig();
            // Compares whole seconds and needs strictly more than 60. With a stored 1000, a
            // current 1061 gives 61 and reloads, while a current 1060 gives 60 and does not.
            if (Calendar.getInstance().getTimeInMillis() / 1000 - NumberParser.toLong(lastRefreshTime) > 60) {
                onQueryMineData();
                // The new timestamp is stored and the page view reported only on this throttled
                // path, never on the first-refresh path or in onResume.
                PreferenceUtils.putString("isMineRefreshLastTime", "" + Calendar.getInstance().getTimeInMillis() / 1000);
                new PageViewStat(UserManager.getMemberId(), "1005").report();
            } else if (isFirstRefresh) {
                onQueryMineData();
                isFirstRefresh = false;
            }
        }
    }

    /**
     * Fires the user-info and balance queries through the presenter, refreshes the task dot from
     * local state, and posts icon expansions. The expansions check icon visibility as it stands at
     * this call.
     */
    public void onQueryMineData() {
        onQueryUserInfo();
        onQueryUserBalance();
        onQueryTaskReward();
        onExpandIconArea();
    }

    /**
     * Binds every view by id. The two visibility choices made here read UserManager only once, at
     * bind time, and are not rechecked on refresh.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        mLlMineVipPrivileges = (LinearLayout) view.findViewById(R.id.ll_mine_vip_privileges);
        mLlMineCashInvitation = (LinearLayout) view.findViewById(R.id.ll_mine_cash_invitation);

        mIvMineVipPrivileges = (ImageView) view.findViewById(R.id.iv_mine_vip_privileges);
        mIvMineCashInvitation = (ImageView) view.findViewById(R.id.iv_mine_cash_invitation);

        mNsMineContent = (NestedScrollView) view.findViewById(R.id.ns_mine_content);

        mRlMineTitle = (RelativeLayout) view.findViewById(R.id.rl_mine_title);
        mTvMineTitle = (TextView) view.findViewById(R.id.tv_mine_title);
        mIvMineSetting = (ImageView) view.findViewById(R.id.iv_mine_setting);
        mTitleHolder = view.findViewById(R.id.view_mine_holder_title);
        mSettingHolder = view.findViewById(R.id.view_mine_holder_setting);
        mContentHolder = view.findViewById(R.id.view_mine_content_holder);

        mLlMineUserInfo = (LinearLayout) view.findViewById(R.id.ll_user_info);
        mIvUserIcon = (RoundedImageView) view.findViewById(R.id.iv_mine_user_icon);
        mTvMineNickname = (TextView) view.findViewById(R.id.tv_mine_nickname);
        mIvMineVip = (ImageView) view.findViewById(R.id.iv_mine_vip);
        mIvMineSVip = (ImageView) view.findViewById(R.id.iv_mine_s_vip);
        mIvMineBecomeHonor = (ImageView) view.findViewById(R.id.iv_mine_become_honor);
        mIvMineHonorLevel = (ImageView) view.findViewById(R.id.iv_mine_honor_level);
        mIvMineMemberLevel = (ImageView) view.findViewById(R.id.iv_mine_member_level);
        mTvMineMemberId = (TextView) view.findViewById(R.id.tv_mine_member_id);
        mTvMineEditProfile = (TextView) view.findViewById(R.id.tv_mine_edit_profile);

        mTvWalletTitle = (TextView) view.findViewById(R.id.tv_wallet_title);
        mTvUserBalance = (TextView) view.findViewById(R.id.tv_user_wallet_balance);
        mWalletMainButton = (TextView) view.findViewById(R.id.tv_wallet_main_button);
        mWalletSubButton = (TextView) view.findViewById(R.id.tv_wallet_sub_button);

        mTvFemaleProportion = (TextView) view.findViewById(R.id.tv_female_proportion);
        // The female proportion entry is shown only when UserManager allows female info.
        if (UserManager.isShowFemaleInfo()) {
            mTvFemaleProportion.setVisibility(View.VISIBLE);
        } else {
            mTvFemaleProportion.setVisibility(View.GONE);
        }

        mAudioButton = (SwitchButton) view.findViewById(R.id.ss_mine_audio);
        mVideoButton = (SwitchButton) view.findViewById(R.id.ss_mine_video);
        mMessageButton = (SwitchButton) view.findViewById(R.id.ss_mine_message);

        mTvAudioPrice = (TextView) view.findViewById(R.id.tv_mine_audio_price);
        mTvVideoPrice = (TextView) view.findViewById(R.id.tv_mine_video_price);
        mTvMessagePrice = (TextView) view.findViewById(R.id.tv_mine_message_price);

        mTvFreeRule = (TextView) view.findViewById(R.id.tv_free_rule_button);
        mTvFreeListenerTime = (TextView) view.findViewById(R.id.tv_free_listener_time);
        mRlFreeInfo = (RelativeLayout) view.findViewById(R.id.rl_free_info);
        mRlFreeDialInfo = (RelativeLayout) view.findViewById(R.id.rl_free_dial_info);
        mTvFreeDialInfo = (TextView) view.findViewById(R.id.tv_free_dial_info);

        mTvMineUseBtn = (TextView) view.findViewById(R.id.tv_mine_use_btn);
        mTvMineAddBtn = (TextView) view.findViewById(R.id.tv_mine_add_btn);

        mWhoSeePoint = (TextView) view.findViewById(R.id.tv_who_see_point);
        mTaskPoint = (ImageView) view.findViewById(R.id.iv_task_point);
        mGiftPoint = (TextView) view.findViewById(R.id.tv_gift_receiver_point);

        mWhoSeeAction = (RelativeLayout) view.findViewById(R.id.rl_who_see_action);
        mTaskRewardAction = (RelativeLayout) view.findViewById(R.id.rl_task_reward_action);
        mGiftAction = (RelativeLayout) view.findViewById(R.id.rl_gift_action);
        mSelfPhotoActionHead = (RelativeLayout) view.findViewById(R.id.rl_self_photo_action_head);
        mSelfPhotoActionEnd = (RelativeLayout) view.findViewById(R.id.rl_self_photo_action_end);
        mMyCardVoucherAction = (RelativeLayout) view.findViewById(R.id.rl_my_card_voucher_action);
        // The card-voucher entry is shown only for female users.
        if (UserManager.isFemale()) {
            mMyCardVoucherAction.setVisibility(View.VISIBLE);
        } else {
            mMyCardVoucherAction.setVisibility(View.GONE);
        }

        mMineLoading = view.findViewById(R.id.loading_mine);
    }

    @Override
    protected void initData() {
        super.initData();
        // "--" placeholders fill both free-time templates, so the lines read sensibly until
        // onQueryUserBalanceSuccess replaces them with real values.
        mTvFreeDialInfo.setText(Html.fromHtml(String.format(getString(R.string.kc_mine_free_dial_info), "--")));
        mTvFreeListenerTime.setText(Html.fromHtml(String.format(getString(R.string.kc_mine_free_info), "--")));
        // Order: status-bar padding, then the cached header, then the wallet button roles.
        initStatusBarHolder();
        initLocalUserInfo();
        initUserWallet();
    }

    private void initStatusBarHolder() {
        StatusBarHelper.fitStatusBarHeight(mTitleHolder);
        StatusBarHelper.fitStatusBarHeight(mSettingHolder);
        StatusBarHelper.fitStatusBarHeight(mContentHolder);
    }

    /**
     * Fills the header from preferences so it shows before any network reply.
     * onQueryUserInfoSuccess later overwrites it with server values through the same
     * initBaseUserInfo.
     */
    private void initLocalUserInfo() {
        initBaseUserInfo(PreferenceUtils.getString(PrefKeys.ICON_IMAGE), PreferenceUtils.getString(PrefKeys.NICKNAME),
                PreferenceUtils.getString(PrefKeys.MEMBER_ID));
        boolean isFemaleShow = UserManager.isShowFemaleInfo();
        boolean isFemale = UserManager.isFemale();
        // Two different flags apply here: the free-listening row follows isShowFemaleInfo and the
        // free-dial row follows isFemale.
        mRlFreeInfo.setVisibility(isFemaleShow ? View.VISIBLE : View.GONE);
        mRlFreeDialInfo.setVisibility(isFemale ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads local state only and sends no request. INVISIBLE keeps the dot's space, so the row
     * layout does not shift.
     */
    private void onQueryTaskReward() {
        hasTaskReward = UserManager.hasTaskReward();
        mTaskPoint.setVisibility(hasTaskReward ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Swaps the two wallet buttons by gender. Female users get recharge as the main button,
     * withdraw as the sub button and a balance title; others get withdraw, recharge and an
     * earnings title. The lambdas capture isFemale as read here, so labels and actions always stay
     * paired.
     */
    private void initUserWallet() {
        boolean isFemale = UserManager.isFemale();
        if (isFemale) {
            mWalletMainButton.setText(R.string.kc_recharge);
            mWalletSubButton.setText(R.string.kc_withdraw);
            mTvWalletTitle.setText(R.string.kc_balance);
        } else {
            mWalletMainButton.setText(R.string.kc_withdraw);
            mWalletSubButton.setText(R.string.kc_recharge);
            mTvWalletTitle.setText(R.string.kc_earnings);
        }
        mWalletMainButton.setOnClickListener(v -> {
            if (isFemale) {
                onUserRecharge();
            } else {
                onUserWithdraw();
            }
        });
        mWalletSubButton.setOnClickListener(v -> {
            if (isFemale) {
                onUserWithdraw();
            } else {
                onUserRecharge();
            }
        });
    }

    private void onQueryUserInfo() {
        // The member id is read at call time, so each query uses whichever member UserManager
        // holds now.
        String userId = UserManager.getMemberId();
        PersonalCentreInformationQueryOnPack onPack = new PersonalCentreInformationQueryOnPack(userId);
        mPresenter.queryUserInfo(onPack);
    }

    private void onQueryUserBalance() {
        String userId = UserManager.getMemberId();
        MyBalanceQueryOnPack onPack = new MyBalanceQueryOnPack(userId);
        mPresenter.queryUserBalance(onPack);
    }

    /**
     * 文案配置
     */
    private void initAppWordConfig() {
        // Starts a fresh list on each call, so entries from an earlier show never pile up. A null
        // or empty cache leaves the list empty.
        linkShareList = new ArrayList<>();
        List<AppWordConfig> appWordConfigList = AppWordConfigStore.getConfigs(getActivity());
        if (appWordConfigList != null && appWordConfigList.size() != 0) {
            onFiltrate(appWordConfigList);
        }
    }

    /**
     * Builds a POST XmlRequest to the URL supplied by the pack, with the pack's XML as the body,
     * and queues it on the shared RequestManager. The success and error handling are in the two
     * listener objects, which each hold this fragment.
     */
    final void onAppWordConfigRefresh() {
        AppWordConfigBrowseNewOnPack onPack = new AppWordConfigBrowseNewOnPack(UserManager.getMemberId());
        XmlRequest xmlRequest = new XmlRequest(Request.Method.POST, onPack.getAppWordConfigBrowseNewUrl(),
                new AppWordConfigSuccessListener(this),
                new AppWordConfigErrorListener(this));
        xmlRequest.setBody(onPack.getXml());
        RequestManager.getInstance().add(xmlRequest);
    }

    /**
     * Two passes: the first keeps entries with wordType "10010", the second adds those with
     * showType "1" to linkShareList. For entries (10010,1), (10010,2) and (20000,1), only the
     * first is added. equals is called on the fields, so each entry needs a non-null wordType and
     * showType.
     */
    private void onFiltrate(List<AppWordConfig> appWordConfigList) {
        List<AppWordConfig> mineWordList = new ArrayList<>();
        for (int i = 0; i < appWordConfigList.size(); i++) {
            if (appWordConfigList.get(i).wordType.equals("10010")) {
                mineWordList.add(appWordConfigList.get(i));
            }
        }
        for (int i = 0; i < mineWordList.size(); i++) {
            AppWordConfig appWordConfig = mineWordList.get(i);
            //"1"：链接分享
            if (appWordConfig.showType.equals("1")) {
                linkShareList.add(appWordConfig);
            }
        }
    }

    /**
     * Each listener receives this fragment; click, check and scroll handling lives in those
     * classes. initActionListener runs last to wire the row-level actions.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mIvMineVipPrivileges.setOnClickListener(new VipPrivilegesClickListener(this));
        mIvMineCashInvitation.setOnClickListener(new CashInvitationClickListener(this));
        mTvMineAddBtn.setOnClickListener(new AddBtnClickListener(this));
        mTvMineUseBtn.setOnClickListener(new UseBtnClickListener(this));
        mTvFemaleProportion.setOnClickListener(new FemaleProportionClickListener(this));
        mNsMineContent.setOnScrollChangeListener(new ContentScrollListener(this));

        mIvUserIcon.setOnClickListener(new UserIconClickListener(this));
        mIvMineBecomeHonor.setOnClickListener(new BecomeHonorClickListener(this));
        mIvMineHonorLevel.setOnClickListener(new HonorLevelClickListener(this));
        mIvMineMemberLevel.setOnClickListener(new MemberLevelClickListener(this));
        mTvMineEditProfile.setOnClickListener(new EditProfileClickListener(this));
        mIvMineSetting.setOnClickListener(new SettingClickListener(this));
        mAudioButton.setOnCheckedChangeListener(new AudioCheckedListener(this));
        mVideoButton.setOnCheckedChangeListener(new VideoCheckedListener(this));
        mMessageButton.setOnCheckedChangeListener(new MessageCheckedListener(this));
        mTvAudioPrice.setOnClickListener(new AudioPriceClickListener(this));
        mTvVideoPrice.setOnClickListener(new VideoPriceClickListener(this));
        mTvFreeRule.setOnClickListener(new FreeRuleClickListener(this));
        initActionListener();
    }

    private void initActionListener() {
        mLlMineVipPrivileges.setOnClickListener(new VipPrivilegesActionListener(this));
        mLlMineCashInvitation.setOnClickListener(new CashInvitationActionListener(this));

        mWhoSeeAction.setOnClickListener(new WhoSeeActionListener(this));
        mTaskRewardAction.setOnClickListener(new TaskRewardActionListener(this));
        mGiftAction.setOnClickListener(new GiftActionListener(this));

        mSelfPhotoActionHead.setOnClickListener(new SelfPhotoHeadListener(this));
        mSelfPhotoActionEnd.setOnClickListener(new SelfPhotoEndListener(this));
        mMyCardVoucherAction.setOnClickListener(new CardVoucherActionListener(this));
    }

    /**
     * Maps the switch code to its request pack and passes isOpen through as a string. An unknown
     * code sends nothing.
     */
    final void onSwitchChange(int type, String isOpen) {
        String userId = UserManager.getMemberId();
        switch (type) {
            case AUDIO_SWITCH:
                AudioChargingSwitchModifyOnPack audioChargeOnPack = new AudioChargingSwitchModifyOnPack(userId, isOpen);
                mPresenter.modifyAudioSwitch(audioChargeOnPack);
                break;
            case VIDEO_SWITCH:
                VideoChargingSwitchModifyOnPack videoChargeOnPack = new VideoChargingSwitchModifyOnPack(userId, isOpen);
                mPresenter.modifyVideoSwitch(videoChargeOnPack);
                break;
            case MESSAGE_SWITCH:
                NoticeChargingSettingModifyOnPack noticeChargeOnPack = new NoticeChargingSettingModifyOnPack(userId, isOpen);
                mPresenter.modifyMessageSwitch(noticeChargeOnPack);
                break;
            default:
                break;
        }
    }

    /**
     * 用户充值
     */
    final void onUserRecharge() {
        RechargeActivity.start(getActivity(), "我的钱包页面");
    }

    /**
     * 用户提现
     */
    final void onUserWithdraw() {
        Intent intent = new Intent(getActivity(), WeiXinWithdrawActivity.class);
        startActivity(intent);
    }

    /**
     * 设置头像、昵称和ID
     */
    private void initBaseUserInfo(String memberIcon, String nickname, String memberId) {
        int iconWidth = DensityUtils.dp2px(getActivity(), 80f);
        Glide.with(this).load(memberIcon).apply(AvatarTransform.create(iconWidth)).into(mIvUserIcon);
        mTvMineTitle.setText(nickname);
        mTvMineNickname.setText(nickname);
        mTvMineMemberId.setText(ProfileHelper.formatMemberId(memberId));
    }

    @Override
    public void onQueryUserInfoSuccess(PersonalCentreInformationQueryToPack userPack) {
        // The response is cached first, so the later switch and price callbacks can compare
        // against it.
        mUserPack = userPack;
        // The divide ratio is inserted into an HTML template and rendered with Html.fromHtml.
        mTvFemaleProportion.setText(Html.fromHtml(String.format(getString(R.string.kc_mine_font_female_proportion), userPack.getDivideRatio())));
        initBaseUserInfo(userPack.getIconImage(), userPack.getNickname(), userPack.getMemberID());
        boolean isVip = ProfileHelper.isVip(userPack.getVipStatus());
        // SVIP wins: when getIsSVip is 1 the VIP icon is hidden whatever the VIP status. Otherwise
        // the VIP icon follows isVip.
        if (userPack.getIsSVip() == 1) {
            mIvMineSVip.setVisibility(View.VISIBLE);
            mIvMineVip.setVisibility(View.GONE);
        } else {
            mIvMineSVip.setVisibility(View.GONE);
            mIvMineVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
        }
        String roleType = userPack.getRoleType();
        String roleLevel = userPack.getRoleLevel();
        // The honor-level icon needs both an honor role and a mapped resource for the level; an
        // unmapped level hides it.
        Integer levelResId = HonorLevelIcons.ROLE_LEVEL_ICONS.get(roleLevel);
        if (ProfileHelper.isHonorRole(roleType) && levelResId != null) {
            mIvMineHonorLevel.setVisibility(View.VISIBLE);
            mIvMineHonorLevel.setImageResource(levelResId);
        } else {
            mIvMineHonorLevel.setVisibility(View.GONE);
        }
        // The become-honor button appears only for role type "1001".
        if ("1001".equals(roleType)) {
            mIvMineBecomeHonor.setVisibility(View.VISIBLE);
            mIvMineBecomeHonor.setImageResource(R.drawable.ic_mine_become_goddess_selector);
        } else {
            mIvMineBecomeHonor.setVisibility(View.GONE);
        }
        int titleLevel = NumberParser.toInt(userPack.getTitleLevel());
        // Looks the drawable up by name, so a title level of 3 looks for "mine_title_level_3".
        // getIdentifier returns 0 for a missing name, and the icon is then hidden.
        int resId = getResources().getIdentifier("mine_title_level_" + titleLevel, "drawable", getActivity().getPackageName());
        if (resId > 0) {
            mIvMineMemberLevel.setVisibility(View.VISIBLE);
            mIvMineMemberLevel.setImageResource(resId);
        } else {
            mIvMineMemberLevel.setVisibility(View.GONE);
        }
        boolean isAudioOpen = ProfileHelper.isAudioEnabled(userPack.getAudioEnabled());
        boolean isVideoOpen = ProfileHelper.isVideoEnabled(userPack.getVideoEnabled());
        // The response has no enabled flag for message charging, so it counts as open whenever the
        // parsed message price is above zero.
        boolean isMessageOpen = NumberParser.toInt(userPack.getMessagePrice()) > 0;
        initPriceSwitch(AUDIO_SWITCH, userPack.getAudioPrice(), isAudioOpen);
        initPriceSwitch(VIDEO_SWITCH, userPack.getVideoPrice(), isVideoOpen);
        initPriceSwitch(MESSAGE_SWITCH, userPack.getMessagePrice(), isMessageOpen);
        mInviteCount = NumberParser.toInt(userPack.getInviteNoread());
        mWhoSeeCount = NumberParser.toInt(userPack.getNewVisitorCount());
        // INVISIBLE rather than GONE keeps each dot's space reserved.
        mWhoSeePoint.setVisibility(mWhoSeeCount > 0 ? View.VISIBLE : View.INVISIBLE);
        mGiftCount = NumberParser.toInt(userPack.getNewReceiveGiftCount());
        mGiftPoint.setVisibility(mGiftCount > 0 ? View.VISIBLE : View.INVISIBLE);
        // The tab dot is recomputed after the counts change. The invite count has no dot on this
        // page but still counts toward the tab dot.
        onShowMinePoint();

        // Exactly one self-photo entry is visible: the end one for certified users and the head
        // one otherwise.
        if (ProfileHelper.isCertified(userPack.getCertState())) {
            mSelfPhotoActionHead.setVisibility(View.GONE);
            mSelfPhotoActionEnd.setVisibility(View.VISIBLE);
        } else {
            mSelfPhotoActionHead.setVisibility(View.VISIBLE);
            mSelfPhotoActionEnd.setVisibility(View.GONE);
        }
    }

    /**
     * A positive parsed price is formatted; zero or below shows the free string, so "0" shows
     * free. For audio and video, the switch state comes from isOpen and not from the price.
     */
    private void initPriceSwitch(int type, String price, boolean isOpen) {
        int priceValue = NumberParser.toInt(price);
        switch (type) {
            case AUDIO_SWITCH:
                if (priceValue > 0) {
                    mTvAudioPrice.setText(ProfileHelper.formatPrice(priceValue));
                } else {
                    mTvAudioPrice.setText(getString(R.string.kc_free));
                }
                mAudioButton.setChecked(isOpen);
                break;
            case VIDEO_SWITCH:
                if (priceValue > 0) {
                    mTvVideoPrice.setText(ProfileHelper.formatPrice(priceValue));
                } else {
                    mTvVideoPrice.setText(getString(R.string.kc_free));
                }
                mVideoButton.setChecked(isOpen);
                break;
            case MESSAGE_SWITCH:
                if (priceValue > 0) {
                    mTvMessagePrice.setText(ProfileHelper.formatPrice(priceValue));
                } else {
                    mTvMessagePrice.setText(getString(R.string.kc_free));
                }
                mMessageButton.setChecked(isOpen);
                break;
            default:
                break;
        }
    }

    @Override
    public void onQueryUserBalanceSuccess(MyBalanceQueryToPack mBalancePack) {
        // The balance total is shown exactly as returned. The free dial and free pick times
        // replace the "--" placeholders set in initData.
        mTvUserBalance.setText(mBalancePack.getAccountBalanceTotal());
        mFreeDialTime = mBalancePack.getFreeDialTime();
        mTvFreeDialInfo.setText(Html.fromHtml(String.format(getString(R.string.kc_mine_free_dial_info), mBalancePack.getFreeDialTime())));
        mTvFreeListenerTime.setText(Html.fromHtml(String.format(getString(R.string.kc_mine_free_info), mBalancePack.getFreePickTime())));
    }

    @Override
    public void onModifyVideoSwitchSuccess(VideoChargingSwitchModifyToPack videoPack) {
        // The cached flag is updated before the toast or dialog, so a later onShowChargeModify
        // does not switch video on again.
        if (mUserPack != null) {
            mUserPack.setVideoEnabled(videoPack.getVideoEnabled());
        }
        onModifySwitchSuccess(VIDEO_SWITCH, ProfileHelper.isVideoEnabled(videoPack.getVideoEnabled()));
    }

    @Override
    public void onModifyVideoSwitchFail(String videoChargeEnabled) {
        onModifySwitchFail(VIDEO_SWITCH, videoChargeEnabled);
    }

    @Override
    public void onModifyAudioSwitchSuccess(AudioChargingSwitchModifyToPack audioPack) {
        if (mUserPack != null) {
            mUserPack.setAudioEnabled(audioPack.getAudioEnabled());
        }
        onModifySwitchSuccess(AUDIO_SWITCH, ProfileHelper.isVideoEnabled(audioPack.getAudioEnabled()));
    }

    @Override
    public void onModifyAudioSwitchFail(String audioChargeEnabled) {
        onModifySwitchFail(AUDIO_SWITCH, audioChargeEnabled);
    }

    @Override
    public void onModifyMessageSwitchSuccess(NoticeChargingSettingModifyToPack messagePack) {
        int priceValue = NumberParser.toInt(messagePack.getNoticePrice());
        boolean isOpen = priceValue > 0;
        if (priceValue > 0) {
            mTvMessagePrice.setText(ProfileHelper.formatPrice(priceValue));
        } else {
            mTvMessagePrice.setText(getString(R.string.kc_free));
        }
        if (mUserPack != null) {
            mUserPack.setMessagePrice(messagePack.getNoticePrice());
        }
        onModifySwitchSuccess(MESSAGE_SWITCH, isOpen);
    }

    @Override
    public void onModifyMessageSwitchFail(String roleCode) {
        onModifySwitchFail(MESSAGE_SWITCH, roleCode);
    }

    @Override
    public void onShowPickerForbidDialog(String forbidDialog) {
        // Dialogs requested by the presenter are built by DialogFactory with the given text and
        // shown at once.
        DialogFactory.createPickerForbidDialog(getActivity(), forbidDialog).show();
    }

    @Override
    public void onShowBecomeVipDialog(String becomeVip) {
        DialogFactory.createBecomeVipDialog(getActivity(), becomeVip).show();
    }

    @Override
    public void onShowBecomeFemaleHonorDialog(String becomeFemaleHonor) {
        DialogFactory.createBecomeFemaleHonorDialog(getActivity(), becomeFemaleHonor).show();
    }

    @Override
    public void onQueryAudioIntervalSuccess(AudioPaidChargeIntervalConfigQueryToPack audioIntervalPack) {
        onShowPriceSetDialog(TYPE_AUDIO, audioIntervalPack);
    }

    @Override
    public void onQueryVideoIntervalSuccess(VideoPaidChargeIntervalConfigQueryToPack videoIntervalPack) {
        onShowPriceSetDialog(TYPE_VIDEO, videoIntervalPack);
    }

    @Override
    public void onQueryAudioIntervalFinish() {
        mTvAudioPrice.setEnabled(true);
    }

    @Override
    public void onQueryVideoIntervalFinish() {
        mTvVideoPrice.setEnabled(true);
    }

    @Override
    public void onModifyVideoChargeSuccess(VideoChargingSettingModifyToPack videoChargePack) {
        onShowChargeModify(TYPE_VIDEO, videoChargePack.getVideoPrice());
    }

    @Override
    public void onModifyAudioChargeSuccess(AudioChargingSettingModifyToPack audioChargePack) {
        onShowChargeModify(TYPE_AUDIO, audioChargePack.getAudioPrice());
    }

    @Override
    public void showLoading() {
        if (mMineLoading.getVisibility() != View.VISIBLE) {
            mMineLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (mMineLoading.getVisibility() == View.VISIBLE) {
            mMineLoading.setVisibility(View.GONE);
        }
    }

    /**
     * For audio and video, a toast appears only if that direction's hint-shown preference is
     * already true; otherwise the explanatory dialog opens. Opening audio with
     * AUDIO_OPEN_HINT_SHOWN false shows the dialog, and with it true shows a toast. Messages
     * always get a toast.
     */
    private void onModifySwitchSuccess(int type, boolean isOpen) {
        switch (type) {
            case AUDIO_SWITCH: {
                boolean isPreOpen = PreferenceUtils.getBoolean(PrefKeys.AUDIO_OPEN_HINT_SHOWN);
                boolean isPreClose = PreferenceUtils.getBoolean(PrefKeys.AUDIO_CLOSE_HINT_SHOWN);
                if (isOpen && isPreOpen) {
                    toast("语音接听已开启");
                } else if (!isOpen && isPreClose) {
                    toast("语音接听已关闭");
                } else {
                    onShowPriceHintDialog(type, isOpen);
                }
                break;
            }
            case VIDEO_SWITCH: {
                boolean isPreOpen = PreferenceUtils.getBoolean(PrefKeys.VIDEO_OPEN_HINT_SHOWN);
                boolean isPreClose = PreferenceUtils.getBoolean(PrefKeys.VIDEO_CLOSE_HINT_SHOWN);
                if (isOpen && isPreOpen) {
                    toast("视频接听已开启");
                } else if (!isOpen && isPreClose) {
                    toast("视频接听已关闭");
                } else {
                    onShowPriceHintDialog(type, isOpen);
                }
                break;
            }
            case MESSAGE_SWITCH: {
                if (isOpen) {
                    toast("私信收费已开启");
                } else {
                    toast("私信收费已关闭");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets the failure flag first, then sets the switch to the opposite of what ProfileHelper
     * reports for the returned code.
     */
    private void onModifySwitchFail(int type, String roleCode) {
        switch (type) {
            case AUDIO_SWITCH:
                mAudioModifyFail = true;
                mAudioButton.setChecked(!ProfileHelper.isAudioEnabled(roleCode));
                break;
            case VIDEO_SWITCH:
                mVideoModifyFail = true;
                mVideoButton.setChecked(!ProfileHelper.isVideoEnabled(roleCode));
                break;
            case MESSAGE_SWITCH:
                mMessageModifyFail = true;
                mMessageButton.setChecked(!ProfileHelper.isMessageEnabled(roleCode));
                break;
            default:
                break;
        }
    }

    /**
     * The title is the subject followed by the state. The body repeats state and subject and adds
     * advice: the open version asks the user to answer calls and says the price can be tapped to
     * adjust it, the closed one invites reopening. Only audio and video reach here from
     * onModifySwitchSuccess; any other code leaves the subject empty.
     */
    private void onShowPriceHintDialog(int type, boolean isOpen) {
        String hintClose = isOpen ? "已开启" : "已关闭";
        String infoMsg = isOpen ? "记得及时接听对方来电哦，点击右侧价格可以调整你想要的价格" : "下次想聊天赚钱记得来此开启哦";
        String makeMsg = "";
        switch (type) {
            case AUDIO_SWITCH:
                makeMsg = "语音接听";
                break;
            case VIDEO_SWITCH:
                makeMsg = "视频接听";
                break;
            default:
                break;
        }
        String titleTxt = String.format("%1$s%2$s", makeMsg, hintClose);
        String contentTxt = String.format("你%1$s%2$s,%3$s", hintClose, makeMsg, infoMsg);
        // The dialog is set not cancelable and not closed by outside touch.
        // PriceHintConfirmListener on the positive button gets the type and the new state.
        new ConfirmDialog(getActivity()).builder().setTitle((CharSequence) titleTxt).setMessage(contentTxt).setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.kc_i_know, new PriceHintConfirmListener(this, isOpen, type)).show();
    }

    private void onShowPriceSetDialog(String type, BasicIntervalToPack basicIntervalToPack) {
        List<String> chargeIntervals = basicIntervalToPack.getChargeIntervals();
        // A missing or empty interval list returns without showing a picker.
        if (chargeIntervals == null || chargeIntervals.size() == 0) {
            return;
        }
        // The picker gets the intervals, the default price and the role's maximum price. Both
        // listeners keep the type, and the select listener also keeps the pack, so the choice
        // routes to the right charge request.
        PricePickerDialog priceDialog = new PricePickerDialog(getActivity(), basicIntervalToPack.getChargeIntervals(),
                basicIntervalToPack.getDefaultPrice(), basicIntervalToPack.getRoleMaxPrice());
        priceDialog.setTitle("向TA收费");
        priceDialog.setUnit(getString(R.string.kc_chatcoin));
        priceDialog.setOnPriceSelectListener(new ChargeIntervalSelectListener(this, type, basicIntervalToPack));
        priceDialog.setOnPriceCancelListener(new ChargeIntervalCancelListener(this, type));
        priceDialog.show();
    }

    public void onQueryVideoChargeInterval() {
        onQueryChargeInterval(TYPE_VIDEO);
    }

    final void onQueryChargeInterval(String type) {
        // Disables the matching price field before the request, so further taps are ignored until
        // the finish callback re-enables it. An unknown type sends nothing and changes no field.
        if (TYPE_VIDEO.equals(type)) {
            mTvVideoPrice.setEnabled(false);
            VideoPaidChargeIntervalConfigQueryOnPack videoIntervalOnPack = new VideoPaidChargeIntervalConfigQueryOnPack(UserManager.getMemberId());
            mPresenter.queryVideoInterval(videoIntervalOnPack);
        } else if (TYPE_AUDIO.equals(type)) {
            mTvAudioPrice.setEnabled(false);
            AudioPaidChargeIntervalConfigQueryOnPack audioIntervalOnPack = new AudioPaidChargeIntervalConfigQueryOnPack(UserManager.getMemberId());
            mPresenter.queryAudioInterval(audioIntervalOnPack);
        }
    }

    /**
     * Sends the chosen price string as given; an unknown type sends nothing.
     */
    final void onChargeModify(String type, String newPrice) {
        String userId = UserManager.getMemberId();
        if (TYPE_AUDIO.equals(type)) {
            AudioChargingSettingModifyOnPack audioModifyPack = new AudioChargingSettingModifyOnPack(userId, newPrice);
            mPresenter.modifyAudioCharge(audioModifyPack);
        } else if (TYPE_VIDEO.equals(type)) {
            VideoChargingSettingModifyOnPack videoModifyPack = new VideoChargingSettingModifyOnPack(userId, newPrice);
            mPresenter.modifyVideoCharge(videoModifyPack);
        }
    }

    /**
     * A parsed price of zero or less shows the free text. If mUserPack shows that type as
     * disabled, its switch is checked, even for a zero price. For example, with audio disabled and
     * a new price "10", the audio text shows the formatted price and the switch turns on.
     * mUserPack itself is not changed here.
     */
    private void onShowChargeModify(String type, String newPrice) {
        int priceValue = NumberParser.toInt(newPrice);
        String priceTxt;
        if (priceValue <= 0) {
            priceTxt = getString(R.string.kc_free);
        } else {
            priceTxt = ProfileHelper.formatPrice(priceValue);
        }
        if (TYPE_AUDIO.equals(type)) {
            mTvAudioPrice.setText(priceTxt);
        } else if (TYPE_VIDEO.equals(type)) {
            mTvVideoPrice.setText(priceTxt);
        }
        if (mUserPack != null) {
            boolean isAudioOpen = ProfileHelper.isAudioEnabled(mUserPack.getAudioEnabled());
            boolean isVideoOpen = ProfileHelper.isVideoEnabled(mUserPack.getVideoEnabled());
            if (TYPE_AUDIO.equals(type) && !isAudioOpen) {
                mAudioButton.setChecked(true);
            } else if (TYPE_VIDEO.equals(type) && !isVideoOpen) {
                mVideoButton.setChecked(true);
            }
        }
    }

    final void onShowMinePoint() {
        // Acts only when hosted by MainFrameActivity; the instanceof test also rejects a null
        // activity.
        if (getActivity() != null && getActivity() instanceof MainFrameActivity) {
            // Tab 101 gets 0 when any of the invite, visitor or gift counts is positive, and 4
            // when all are zero or less.
            if (mInviteCount > 0 || mWhoSeeCount > 0 || mGiftCount > 0) {
                ((MainFrameActivity) getActivity()).setTabPointVisibility(101, 0);
            } else {
                ((MainFrameActivity) getActivity()).setTabPointVisibility(101, 4);
            }
        }
    }

    /**
     * Posts a runnable to each visible icon's message queue, so it runs later on the UI thread
     * instead of at once. Hidden icons get no runnable.
     */
    private void onExpandIconArea() {
        if (mIvMineBecomeHonor.getVisibility() == View.VISIBLE) {
            mIvMineBecomeHonor.post(new BecomeHonorExpandRunnable(this));
        }
        if (mIvMineHonorLevel.getVisibility() == View.VISIBLE) {
            mIvMineHonorLevel.post(new HonorLevelExpandRunnable(this));
        }
        if (mIvMineMemberLevel.getVisibility() == View.VISIBLE) {
            mIvMineMemberLevel.post(new MemberLevelExpandRunnable(this));
        }
    }

}
