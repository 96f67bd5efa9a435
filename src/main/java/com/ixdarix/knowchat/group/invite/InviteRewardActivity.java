/*
 * Hosts the invitation reward screen. It sets a title with a right-hand leaderboard button and
 * supplies a single InviteRewardFragment, created in the constructor, as its content. initData
 * reads the access key passed by launch and builds a request ID. Each time the activity resumes,
 * it sends an invitation balance query for the current member, and the result goes to the reward
 * info listeners.
 */
package com.ixdarix.knowchat.group.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.KcTitleActivity;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.InvitationBalanceQueryPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.view.title.AppTitleView;

import java.util.UUID;

/**
 * <p/>
 * 邀请奖励页
 */
public class InviteRewardActivity extends KcTitleActivity {
    
    private String mAccessKey = "";
    
    /**
     * Built in initData as "0_" followed by a random UUID with the dashes removed and the letters
     * upper-cased, which is 34 characters in total.
     */
    private String mRequestId = "";
    
    InviteRewardFragment mRewardFragment;

    /**
     * The fragment is created when the activity object is constructed, so createContentFragment
     * always returns this same instance.
     */
    public InviteRewardActivity() {
        mRewardFragment =  InviteRewardFragment.newInstance();
    }
    
    /**
     * The key is stored under the "Access" extra, and initData reads it back from there. If launch
     * is bypassed, the field becomes null.
     */
    public static void launch(Context context, String mAccessKey) {
        Intent intent = new Intent(context, InviteRewardActivity.class);
        intent.putExtra("Access", mAccessKey);
        context.startActivity(intent);
    }
    
    @Override
    protected void initTitleView(AppTitleView appTitleView) {
        super.initTitleView(appTitleView);
        appTitleView.setTitle("邀请奖励");
        appTitleView.setRightText("排行榜");
        appTitleView.getRightBtn().setTextColor(ContextCompat.getColorStateList(this, R.color.selector_font_black));
        appTitleView.getRightBtn().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        appTitleView.setRightClick(new RankClickListener(this));
    }

    @Override
    protected Fragment createContentFragment() {
        return mRewardFragment;
    }

    @Override
    protected void initData() {
        super.initData();
        mAccessKey = getIntent().getStringExtra("Access");
        // For example, UUID "1a2b…-…" becomes "0_1A2B…", a new value for each initData call.
        mRequestId = "0_" + UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, not just the first one, so the reward info is refreshed
        // after returning from other screens.
        queryRewardInfo();
    }

    private void queryRewardInfo() {
        InvitationBalanceQueryPack balanceQueryPack = new InvitationBalanceQueryPack(UserManager.getMemberId());
        ApiRequest historyRequest = new ApiRequest(
                1,
                balanceQueryPack.getUrl(),
                new RewardInfoSuccessListener(this),
                new RewardInfoErrorListener(this), null
        );
        historyRequest.setXml(balanceQueryPack.getXml());
        RequestManager.getInstance().add(historyRequest, this);
    }
}
