/*
 * Drives the invitation reward page through InviteRewardPresenter. On each resume, it queries page
 * info. On success, it stores the response, computes an increment factor from the active invitees,
 * and restarts a one-second Timer that runs BalanceAnimTask. initData sets up the balance number
 * animation, asks the presenter for the lantern (withdrawal record) list, and loads cached share
 * configs into link and picture lists. onDestroyView stops the lantern polling, the animator set
 * and the timer, so no task outlives the view.
 */
package com.ixdarix.knowchat.group.invite;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.bean.InviteUserBean;
import com.ixdarix.knowchat.bean.WithdrawalsRecordBean;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.AppWordConfig;
import com.ixdarix.knowchat.entity.AppWordConfigStore;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.group.appword.AppWordConfigBrowseNewOnPack;
import com.ixdarix.knowchat.network.onpack.InvitationPageInfoQueryOnPack;
import com.ixdarix.knowchat.network.topack.InvitationPageInfoQueryToPack;
import com.ixdarix.knowchat.network.topack.InvitationWithdrawMoneyToPack;
import com.ixdarix.knowchat.network.topack.invite.InviteCashInTheLanternBrowseToPack;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.view.NumberAnimTextView;
import com.ixdarix.knowchat.view.autopoll.AutoPollRecyclerView;
import com.ixdarix.knowchat.view.autopoll.InviteLanternAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * <p/>
 * 邀请奖励
 */
public class InviteRewardFragment extends KcBasicMvpFragment<InviteRewardPresenter> implements InviteRewardContract.InviteRewardView {
    
    private NumberAnimTextView mTvInviteBalanceValue;
    
    private TextView mTvInviteRule;
    
    private TextView mTvInviteWithdraw;
    
    private TextView mTvInviteExchange;
    
    private TextView mBtnInvite;
    
    public TextView mTvInviteAccumulate;
    
    private InvitationPageInfoQueryToPack mInviteInfo;
    
    /**
     * The step has seven decimal places, matching the SCALE_SEVEN_ZERO pattern.
     */
    public static final String STEP_INVITE_REWARD = "0.0000001";
    
    public static final String NO_SCALE_ZERO = "0";
    
    public static final String SCALE_SEVEN_ZERO = "0.0000000";
    
    private AnimatorSet mBalanceSet;
    
    /**
     * At most one timer is kept. onStartUpdateInviteReward cancels the old one before replacing
     * it.
     */
    private Timer mTimer;
    
    /**
     * Reset to null each time a new timer is started.
     */
    BigDecimal mRecordDecimal;
    
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread even when the
     * post comes from the Timer thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    
    private TextView mTvMaleInviteAwardOne;
    
    private TextView mTvMaleInviteAwardTwo;
    
    private TextView mTvMaleInviteAwardThree;
    
    private TextView mTvMaleInviteAwardFour;
    
    private TextView mTvFemaleInviteAwardOne;
    
    private TextView mTvFemaleInviteAwardTwo;
    
    private AutoPollRecyclerView mRecyclerView;
    
    private InviteLanternAdapter adapter;
    
    private List<WithdrawalsRecordBean> invitationList = new ArrayList<>();
    
    public final static int SHOW_CHECK_ALL = 1;
    
    public final static int HIDE_CHECK_ALL = 0;

    /**
     * 链接类分享配置
     */
     List<AppWordConfig> linkShareList;
    /**
     * 图片类分享配置
     */
     List<AppWordConfig> picShareList;
    
    public static InviteRewardFragment newInstance() {
        Bundle args = new Bundle();
        InviteRewardFragment fragment = new InviteRewardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_invite_reward;
    }
    
    @Override
    protected InviteRewardPresenter setPresenter() {
        return new InviteRewardPresenter(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page info is fetched on every resume, so the balance and the timer restart each time the
        // fragment becomes visible again.
        onQueryInviteInfo();
    }
    
    @Override
    protected void initView(View view) {
        super.initView(view);
        mTvInviteBalanceValue = (NumberAnimTextView) view.findViewById(R.id.tv_invite_balance_value);
        mTvInviteRule = (TextView) view.findViewById(R.id.tv_invite_rule);
        mTvInviteWithdraw = (TextView) view.findViewById(R.id.tv_invite_withdraw);
        mTvInviteExchange = (TextView) view.findViewById(R.id.tv_invite_exchange);
        mBtnInvite = (TextView) view.findViewById(R.id.tv_invite_button);
        mTvInviteAccumulate = (TextView) view.findViewById(R.id.tv_invite_accumulate);
        mTvMaleInviteAwardOne = (TextView) view.findViewById(R.id.tv_male_invitation_award_one);
        mTvMaleInviteAwardTwo = (TextView) view.findViewById(R.id.tv_male_invitation_award_two);
        mTvMaleInviteAwardThree = (TextView) view.findViewById(R.id.tv_male_invitation_award_three);
        mTvMaleInviteAwardFour = (TextView) view.findViewById(R.id.tv_male_invitation_award_four);
        mTvFemaleInviteAwardOne = (TextView) view.findViewById(R.id.tv_female_invitation_award_one);
        mTvFemaleInviteAwardTwo = (TextView) view.findViewById(R.id.tv_female_invitation_award_two);
        mTvMaleInviteAwardOne.setText(Html.fromHtml(getString(R.string.kc_male_invitation_award_one)));
        mTvMaleInviteAwardTwo.setText(Html.fromHtml(getString(R.string.kc_male_invitation_award_two)));
        mTvMaleInviteAwardThree.setText(Html.fromHtml(getString(R.string.kc_male_invitation_award_three)));
        mTvMaleInviteAwardFour.setText(Html.fromHtml(getString(R.string.kc_male_invitation_award_four)));
        mTvFemaleInviteAwardOne.setText(Html.fromHtml(getString(R.string.kc_female_invitation_award_one)));
        mTvFemaleInviteAwardTwo.setText(Html.fromHtml(getString(R.string.kc_female_invitation_award_two)));
        mRecyclerView = view.findViewById(R.id.recycler_auto_poll);
    }
    
    @Override
    protected void initData() {
        super.initData();
        initNumberValueAnim();
        //邀请灯牌
        onInviteCashInTheLanternBrowse();
        initAppWordConfig();
    }
    
    private void initAppWordConfig() {
        // The lists are created here, and onAppWordConfigRefresh only clears them, so this method
        // must run before any refresh.
        linkShareList = new ArrayList<>();
        picShareList = new ArrayList<>();
        List<AppWordConfig> appWords = AppWordConfigStore.getConfigs(getActivity());
        // With a null or empty cache, both lists stay empty.
        if (appWords != null && appWords.size() > 0) {
            onFiltrate(appWords);
        }
    }
    
    final void onAppWordConfigRefresh() {
        // The lists are emptied before the request is sent, so they hold nothing until a response
        // is handled.
        linkShareList.clear();
        picShareList.clear();
        AppWordConfigBrowseNewOnPack configBrowseNewOnPack = new AppWordConfigBrowseNewOnPack(UserManager.getMemberId());
        XmlRequest loginRequest = new XmlRequest(Request.Method.POST, configBrowseNewOnPack.getAppWordConfigBrowseNewUrl(),
                                                 new AppWordSuccessListener(this),
                                                 new AppWordErrorListener(this));
        loginRequest.setXml(configBrowseNewOnPack.getXml());
        RequestManager.getInstance().add(loginRequest);
    }
    
    /**
     * First keeps only configs whose wordType is "10010" or "10011". Then it splits them by
     * showType: "1" goes to linkShareList, "2" goes to picShareList, and any other showType is
     * dropped. equals is called on the config's fields, so a null wordType or showType would
     * throw.
     */
    private void onFiltrate(List<AppWordConfig> totalShares) {
        List<AppWordConfig> shares = new ArrayList<>();
        for (int i = 0; i < totalShares.size(); i++) {
            if (totalShares.get(i).wordType.equals("10010")) {
                shares.add(totalShares.get(i));
            }
            if (totalShares.get(i).wordType.equals("10011")) {
                shares.add(totalShares.get(i));
            }
        }
        for (int j = 0; j < shares.size(); j++) {
            AppWordConfig appWord = shares.get(j);
            if (appWord.showType.equals("1")) {
                linkShareList.add(appWord);
            }
            if (appWord.showType.equals("2")) {
                picShareList.add(appWord);
            }
        }
    }

    /**
     * 邀请吹灯
     */
    private void onInviteCashInTheLanternBrowse() {
        mPresenter.queryCashInTheLanternBrowse(UserManager.getMemberId());
    }

    /**
     * 初始化跳字动画
     */
    private void initNumberValueAnim() {
        // The filter replaces any earlier filters on the view, so the balance text always passes
        // through NumberValueFilter.
        InputFilter[] filters = new InputFilter[]{new NumberValueFilter(this)};
        mTvInviteBalanceValue.setFilters(filters);
        // Each number change animates over 1500 ms.
        mTvInviteBalanceValue.setDuration(1500L);
    }
    
    private void onQueryInviteInfo() {
        InvitationPageInfoQueryOnPack pack = new InvitationPageInfoQueryOnPack(UserManager.getMemberId());
        mPresenter.queryInviteInfo(pack);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvInviteAccumulate.setOnClickListener(new AccumulateClickListener(this));
        mTvInviteExchange.setOnClickListener(new ExchangeClickListener(this));
        mTvInviteWithdraw.setOnClickListener(new WithdrawClickListener(this));
        mTvInviteRule.setOnClickListener(new RuleClickListener(this));
        mBtnInvite.setOnClickListener(new InviteClickListener(this));
    }
    
    @Override
    public void onQueryInviteInfoSuccess(InvitationPageInfoQueryToPack response) {
        // The response is stored before getIncreaseScale runs, because that method reads
        // mInviteInfo to count active invitees.
        mInviteInfo = response;
        onStartUpdateInviteReward(mInviteInfo.getMyMoney(), getIncreaseScale());
        mTvInviteBalanceValue.setText(mInviteInfo.getInvitationBalanceAmount());
    }
    
    @Override
    public void onInviteCashInTheLanternBrowseSuccess(InviteCashInTheLanternBrowseToPack response) {
        invitationList = response.getWithdrawalsRecordList();
        
        // The adapter is only replaced when the list has entries. Otherwise the earlier adapter,
        // or null on the first load, is attached, and polling still starts.
        if (invitationList.size() > 0) {
            adapter = new InviteLanternAdapter(getActivity(), invitationList);
        }
        // A new horizontal layout manager is installed on every successful response.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.startPoll();
    }
    
    @Override
    public void onStartDrawInviteMoney() {}
    
    @Override
    public void onEndDrawInviteMoney() {}
    
    @Override
    public void onDrawInviteMoneySuccess(InvitationWithdrawMoneyToPack response) {}
    
    /**
     * 根据前四位邀请用户中的活跃人数计算增量
     */
    private int getIncreaseScale() {
        // Without page info, the factor falls back to 1.
        if (mInviteInfo == null) {
            return 1;
        }
        List<InviteUserBean> inviteList = mInviteInfo.getInvitationList();
        List<InviteUserBean> showList = new ArrayList<>();
        if (inviteList != null) {
            // Only the first four invitees are counted. For example, with 6 invitees, items 0 to 3
            // are checked and the rest are ignored.
            if (inviteList.size() > 4) {
                showList.addAll(inviteList.subList(0, 4));
            } else {
                showList.addAll(inviteList);
            }
        }
        int activeCount = 0;
        for (InviteUserBean item : showList) {
            if (InviteRewardAdapter.STATUS_ACTIVE.equals(item.getIsActive())) {
                activeCount++;
            }
        }
        // The result ranges from 1 to 5. For example, if 3 of the first four invitees are active,
        // the factor is 4.
        return (1 + activeCount);
    }
    
    private void onStartUpdateInviteReward(final String balance, int factor) {
        // The previous timer is cancelled first, so two tasks never update the balance at the same
        // time.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mRecordDecimal = null;
        // The balance string is parsed into a BigDecimal once and passed to the task as its
        // starting value.
        BigDecimal currentDecimal = NumberParser.parseDecimal(balance);
        // The task runs immediately and then every 1000 ms on the Timer's background thread.
        mTimer.schedule(new BalanceAnimTask(this, factor, currentDecimal), 0, 1000);
    }

    private void setHolderHeight(View view, int offset) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The offset is added to the current height. For example, a height of 200 px with an
        // offset of 40 becomes 240 px. The result is reapplied so the view lays out again.
        layoutParams.height = layoutParams.height + offset;
        view.setLayoutParams(layoutParams);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRecyclerView != null) {
            // Polling is stopped because the recycler view goes away with the fragment's view.
            mRecyclerView.stopPoll();
        }
        if (mBalanceSet != null) {
            mBalanceSet.cancel();
            mBalanceSet.removeAllListeners();
            mBalanceSet = null;
        }
        if (mTimer != null) {
            // The timer is cancelled here so BalanceAnimTask stops once the view is destroyed.
            // onStartUpdateInviteReward creates a new timer on the next success.
            mTimer.cancel();
            mTimer = null;
        }
    }
}
