/*
 * Shows the user's invitation balance and lets them exchange part of it for in-app coins. When the
 * view is created, the fields are bound, a balance query is sent for the cached member ID, and the
 * apply-click and text-change listeners are attached. onInvitationConvertIncrease sends the
 * exchange request and shows the progress overlay. setAmount renders mInvitationBalanceRMB into
 * the total and exchangeable labels. Both requests depend on mMemberID, which is set in onAttach.
 */
package com.ixdarix.knowchat.group.invite;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.InvitationBalanceQueryPack;
import com.ixdarix.knowchat.entity.InvitationExchangePack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;

import java.text.DecimalFormat;

public class InviteExchangeFragment extends BaseFragment {

    Context mContext;
    
    private TextView mTvTotalFee;
    
    private TextView mTvExchangedMoney;
    
    TextView mTvExchangedHint;
    
    private TextView mTvExchangedApply;
    
    EditText mEtInputExchangeMoney;
    
    FrameLayout mFmProgress;
    
    /**
     * Template with one %s slot, meant to be filled by String.format with an amount.
     */
    String EXCHANGE_HINT = "可兑换%s聊币，兑换的聊币不可提现";

    /**
     * The three characters before %s are a fixed prefix, which is why setAmount starts its colour
     * span at index 3.
     */
    private String EXCHANGE_TEXT = "可兑换%s";

    /**
     * setAmount reads this balance, but nothing in this class assigns it, so it must be set before
     * setAmount runs or the labels show 0.
     */
    float mInvitationBalanceRMB;
    private String mMemberID;
	
	public static InviteExchangeFragment newInstance() {
        return new InviteExchangeFragment();
    }
	
	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The member ID is cached once at attach time and reused by both requests, so a different
        // logged-in member is only picked up after the fragment re-attaches.
        mMemberID = UserManager.getMemberId();
    }
	
	@Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_exchange, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvTotalFee = view.findViewById(R.id.tv_total_fee);
        mTvExchangedMoney = view.findViewById(R.id.tv_exchanged_money);
        mTvExchangedHint = view.findViewById(R.id.tv_exchanged_hint);
        mTvExchangedApply = view.findViewById(R.id.tv_exchanged_apply);
        mEtInputExchangeMoney = view.findViewById(R.id.et_input_exchange_money);
        mFmProgress = view.findViewById(R.id.fl_progress);
        // Every view is bound before the query is sent and the listeners are attached, because
        // their callbacks touch these fields.
        onInvitationBalanceQuery();
        initListener();
    }

    private void initListener() {
        mTvExchangedApply.setOnClickListener(new ApplyClickListener(this));
        mEtInputExchangeMoney.addTextChangedListener(new ExchangeTextWatcher(this));
    }

    private void onInvitationBalanceQuery() {
        InvitationBalanceQueryPack balanceQueryPack = new InvitationBalanceQueryPack(mMemberID);
        ApiRequest historyRequest = new ApiRequest(
                1,
                balanceQueryPack.getUrl(),
                new BalanceSuccessListener(this),
                new BalanceErrorListener(this), null
        );
        historyRequest.setXml(balanceQueryPack.getXml());
        // The fragment is passed along with the balance request, unlike the exchange request,
        // which is added without it.
        RequestManager.getInstance().add(historyRequest, this);
    }
    
    /**
     * The argument is scaled by 100 and sent as a string. For example, 5 becomes "500".
     */
    final void onInvitationConvertIncrease(final int recycleLaunchbox) {
        // The progress overlay is shown before the request is queued, so the user sees the
        // exchange is pending.
        mFmProgress.setVisibility(View.VISIBLE);
        InvitationExchangePack exchangePack = new InvitationExchangePack(mMemberID, (100 * recycleLaunchbox) + "");
        final ApiRequest historyRequest = new ApiRequest(
                1,
                exchangePack.getUrl(),
                new ConvertSuccessListener(this, recycleLaunchbox),
                new ConvertErrorListener(this), null
        );
        historyRequest.setXml(exchangePack.getXml());
        RequestManager.getInstance().add(historyRequest);
    }
    
    final void setAmount() {
        // The balance is printed with exactly two decimals. For example, 12.5 becomes "12.50" and
        // 0 becomes "0.00".
        mTvTotalFee.setText(new DecimalFormat("0.00").format(mInvitationBalanceRMB));
        // The cast binds before the multiplication, so the balance is truncated to a whole number
        // first. For example, 12.75 becomes 12, then 1200.
        int amount = ((int) mInvitationBalanceRMB * 100);
        
        String exchangeText = String.format(EXCHANGE_TEXT, amount);
        SpannableString spanString = new SpannableString(exchangeText);
        // The colour covers everything from index 3 to the end, which is the formatted amount
        // after the fixed prefix.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#30C8FA")), 3, exchangeText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvExchangedMoney.setText(spanString);
    }
}
