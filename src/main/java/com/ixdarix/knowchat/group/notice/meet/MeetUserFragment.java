/*
 * Shows the members the current user can meet, fetched through the presenter as soon as data
 * initialisation runs. On a successful browse result the fragment does several things in turn: it
 * saves the pull period, restarts a one-second countdown when that period is positive, hands the
 * result to MeetUserManager, subscribes to the online state of the listed members and fills the
 * adapter. Each row shows the avatar, a remark name or nickname, a VIP badge, the last login time,
 * an age styled by gender and the city, and the avatar and say-hi views have click listeners.
 * Charge and recharge dialogs are suppressed once onDestroy sets isDestroyed, and onDestroyView
 * stops the timer and clears pending handler work.
 */
package com.ixdarix.knowchat.group.notice.meet;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nim.NimOnlineStateHelper;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeDialog;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeSource;
import com.ixdarix.knowchat.activity.notice.NoticeSendManager;
import com.ixdarix.knowchat.activity.notice.popup.ChargeAlertDialog;
import com.ixdarix.knowchat.base.KcBasicMvpFragment;
import com.ixdarix.knowchat.bean.MeetMemberBean;
import com.ixdarix.knowchat.common.manager.GenderUtils;
import com.ixdarix.knowchat.common.manager.AppManager;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.common.manager.ItemDecorationFactory;
import com.ixdarix.knowchat.db.dao.RemarkNameDao;
import com.ixdarix.knowchat.entity.notice.Notice;
import com.ixdarix.knowchat.entity.notice.NoticeDetail;
import com.ixdarix.knowchat.entity.notice.NoticeSendResult;
import com.ixdarix.knowchat.network.onpack.notice.meet.MeetMemberBrowseOnPack;
import com.ixdarix.knowchat.network.topack.notice.meet.MeetMemberBrowseToPack;
import com.ixdarix.knowchat.utils.CityUtils;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.TimeAgoFormatter;
import com.ixdarix.knowchat.view.dialog.GreetingDialog;

import java.util.ArrayList;
import java.util.List;

public class MeetUserFragment extends KcBasicMvpFragment<MeetUserPresenter> implements MeetUserContract.MeetUserView {

    private RecyclerView mRvMeetUser;
    TextView mTvMeetCountTime;

    /**
     * At most one countdown is kept here; it is replaced on each browse success and set to null in
     * onDestroyView.
     */
    private CountDownTimer mTimer;

    private MeetUserAdapter mMeetUserAdapter;

    /**
     * Assigned during row binding in fillHolder, not during setup, so it stays null until the
     * first row is drawn.
     */
    private RemarkNameDao remarkNameDao;

    /**
     * Created in initData before the first query, so getMeetUserManager returns null if it is
     * called before initData.
     */
    private MeetUserManager mMeetUserManager;

    NoticeSendManager mNoticeSendManager;
    GreetingDialog mGreetingDialog;

    /**
     * Holds the latest browse result, which is also passed to MeetUserManager.
     */
    MeetMemberBrowseToPack mGreetingPack;

    /**
     * Set to true only in onDestroy; after that, dialog requests are ignored or reported as
     * failures instead of being shown.
     */
    private boolean isDestroyed = false;

    private RechargeDialog rechargeDialog;

    public MeetUserFragment() {
    }

    public static MeetUserFragment newInstance() {
        return new MeetUserFragment();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_meet_user;
    }

    @Override
    protected MeetUserPresenter setPresenter() {
        return new MeetUserPresenter(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTvMeetCountTime = view.findViewById(R.id.tv_meet_count_down_time);
        mRvMeetUser = view.findViewById(R.id.rv_meet_user);
    }

    @Override
    protected void initData() {
        super.initData();
        // The manager and the adapter must exist before the query, because the success callback
        // writes to both.
        mMeetUserManager = new MeetUserManager();

        initMeetUserRv();
        onQueryMeetUser();
    }

    private void initMeetUserRv() {
        mMeetUserAdapter = new MeetUserAdapter();
        mRvMeetUser.addItemDecoration(ItemDecorationFactory.create(getActivity()));
        mRvMeetUser.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvMeetUser.setAdapter(mMeetUserAdapter);

        mMeetUserAdapter.setOnItemClickListener(new MeetUserItemClickListener(this));
    }

    /**
     * Runs on the main looper; onDestroyView drops every callback and message queued on it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示充值提醒框
     */
    final void showChargeAlertDialog(String chargeTip, Notice notice, NoticeDetail detail, NoticeSendResult result) {
        // Once the fragment is destroyed, no dialog is shown; the send manager is instead given a
        // "failure" state with the same detail and result.
        if (isDestroyed) {
            mNoticeSendManager.notifySendState("failure", detail, result);
        } else {
            ChargeAlertDialog alertDialog = new ChargeAlertDialog(getActivity(), chargeTip, new ChargeAlertCallback(this, notice, detail, result));
            alertDialog.show();
        }
    }

    /**
     * 显示充值界面
     */
    final void showRechargeDialog(boolean show) {
        if (show) {
            if (isDestroyed) {
                return;
            }

            // The recharge dialog is created lazily once and then reused for every later show.
            if (rechargeDialog == null) {
                RechargeSource source = new RechargeSource("私信页面", "余额不足");
                rechargeDialog = new RechargeDialog(getActivity(), getString(R.string.kc_no_enough_money), source);
            }
            rechargeDialog.show();
        } else {
            // Hiding dismisses the dialog only if it was created and is currently showing, so a
            // false call before any show does nothing.
            if (rechargeDialog != null && rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
        }
    }

    /**
     * 拉取可见面用户
     */
    final void onQueryMeetUser() {
        String memberID = UserManager.getMemberId();
        // The request carries only the current member ID.
        MeetMemberBrowseOnPack onPack = new MeetMemberBrowseOnPack(memberID);
        mPresenter.queryMeetMembers(onPack);
    }

    private void onStartCountDownTime(long pullRemPeriod) {
        // The previous timer is cancelled first so that two countdowns never run at once.
        if (mTimer != null) {
            mTimer.cancel();
        }

        // The period is given in seconds: a value of 90 becomes 90000 ms with a tick every 1000
        // ms.
        mTimer = new MeetCountDownTimer(this, pullRemPeriod * 1000, 1000);
        mTimer.start();
    }

    @Override
    public MeetUserManager getMeetUserManager() {
        return mMeetUserManager;
    }


    @Override
    public void onMeetMemberBrowseSuccess(MeetMemberBrowseToPack mToPack) {
        long mPullRemperiod = mToPack.getPullRemperiod();
        //回写脉冲周期时长
        AppManager.savePullRemPeriod(mPullRemperiod);
        // A period of zero or less is still saved, but no new countdown starts and any earlier
        // timer keeps running.
        if (mPullRemperiod > 0) {
            onStartCountDownTime(mPullRemperiod);
        }
        mGreetingPack = mToPack;
        mMeetUserManager.setBrowseResult(mGreetingPack);
        //订阅已显示可见面用户在线状态
        subscribeOnlineState(mGreetingPack.getMeetMembers());
        mMeetUserAdapter.setNewData(mGreetingPack.getMeetMembers());
    }

    /**
     * 订阅云聊ID不小于10000的用户在线状态
     */
    private void subscribeOnlineState(List<MeetMemberBean> datas) {
        // A null or empty list returns at once, without calling subscribe.
        if (datas == null || datas.size() == 0) return;
        ArrayList<String> accounts = new ArrayList<>();
        for (MeetMemberBean data : datas) {
            // Member IDs are parsed as long values, so "9999" is skipped and "10000" is
            // subscribed.
            if (NumberParser.toLong(data.getMemberID()) >= 10000) {
                accounts.add(data.getMemberID());
            }
        }
        NimOnlineStateHelper.subscribe(accounts);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mHandler != null) {
            // Passing a null token removes all queued callbacks and messages for this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // This runs after isDestroyed is set, so a recharge dialog that is still open gets
        // dismissed.
        showRechargeDialog(false);
    }

    /**
     * A non-static inner class, so binding can write the fragment's remarkNameDao field.
     */
    public class MeetUserAdapter extends BaseQuickAdapter<MeetMemberBean, BaseViewHolder> {

        public MeetUserAdapter() {
            super(R.layout.holder_meet_user);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MeetMemberBean bean) {
            fillHolder(baseViewHolder, bean);
        }

        protected void fillHolder(BaseViewHolder helper, final MeetMemberBean meetMemberBean) {
            // The DAO is looked up again for every bound row, using the adapter's context.
            remarkNameDao = RemarkNameDao.getInstance(mContext);
            ImageView mMeetUserHeaderIv = helper.getView(R.id.holder_meet_user_header_iv);
            //头像
            String iconImage2 = meetMemberBean.getIconImage2();
            // The same square drawable is used as both the placeholder and the error image.
            Glide.with(mMeetUserHeaderIv).load(iconImage2)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.common_def_square_70)
                            .error(R.drawable.common_def_square_70)
                    ).into(mMeetUserHeaderIv);

            mMeetUserHeaderIv.setOnClickListener(new MeetUserHeaderClickListener(this, meetMemberBean));

            LinearLayout mMeetSayHiLl = helper.getView(R.id.ll_say_hi);
            //打招呼
            mMeetSayHiLl.setOnClickListener(new SayHiClickListener(this, meetMemberBean));

            //用户在线状态
            helper.setVisible(R.id.iv_user_online, NimOnlineStateHelper.onlineAccounts.contains(meetMemberBean.getMemberID()));

            TextView mMeetUserNameTv = helper.getView(R.id.holder_meet_user_name_tv);

            // A remark name takes priority over the nickname. If both are empty, the name text is
            // cleared.
            String remarkName = remarkNameDao.getRemarkName(meetMemberBean.getMemberID());
            if (StringUtils.isEmpty(remarkName)) {
                if (StringUtils.isNotEmpty(meetMemberBean.getNickname())) {
                    mMeetUserNameTv.setText(meetMemberBean.getNickname());
                } else {
                    mMeetUserNameTv.setText("");
                }
            }else {
                mMeetUserNameTv.setText(remarkName);
            }

            // The boolean passed to setGone means "visible": true shows the badge, and false
            // removes it from the layout.
            if (GenderUtils.isVip(meetMemberBean.getIsVip())) {
                helper.setGone(R.id.holder_meet_user_vip_iv, true);
            } else {
                helper.setGone(R.id.holder_meet_user_vip_iv, false);
            }
            // The login time is formatted relative to the current clock at the moment of binding,
            // so the text does not update until the row is bound again.
            helper.setText(R.id.holder_meet_user_login_tv, TimeAgoFormatter.format(meetMemberBean.getLoginTime(), System.currentTimeMillis()));
            TextView mMeetUserSexAgeTv = helper.getView(R.id.holder_meet_user_sex_tv);
            // Any value that GenderUtils does not treat as male gets the female background and
            // icon.
            if (GenderUtils.isMale(meetMemberBean.getGender())) {
                mMeetUserSexAgeTv.setBackgroundResource(R.drawable.shape_person_sex_male);
                mMeetUserSexAgeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_man, 0, 0, 0);
            } else {
                mMeetUserSexAgeTv.setBackgroundResource(R.drawable.shape_person_sex_female);
                mMeetUserSexAgeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_woman, 0, 0, 0);
            }
            mMeetUserSexAgeTv.setText(meetMemberBean.getAge());
            //城市
            helper.setText(R.id.holder_meet_user_city_tv, CityUtils.formatCity(meetMemberBean.getCity()));
        }
    }


}
