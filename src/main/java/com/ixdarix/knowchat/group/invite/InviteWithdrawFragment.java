/*
 * Shows a two-page withdrawal screen, with ZFB at page 0 and WeChat at page 1. Each page is an
 * InviteWithDrawModeLayout that holds the bound account and the amount typed in. On view creation
 * it builds both pages into a pager with scrolling turned off, queries the member's withdraw
 * accounts, ties a tab indicator to the pager and attaches listener objects that are each handed
 * this fragment. Those listeners call back into the package-private final methods, which share the
 * account fields, mMemberID, the isFirstWithdraw flag and the mFlProgress overlay that is made
 * visible before every request. A withdrawal request is sent only after the matching apply
 * method's account and amount checks pass.
 */
package com.ixdarix.knowchat.group.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragment;
import com.ixdarix.knowchat.activity.invite.InviteWithDrawModeLayout;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.BindWeChatAccountBean;
import com.ixdarix.knowchat.entity.WeChatInvitationIncreaseBean;
import com.ixdarix.knowchat.entity.WithdrawAccountQueryBean;
import com.ixdarix.knowchat.entity.AliInvitationIncreaseBean;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;
import com.ixdarix.knowchat.view.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class InviteWithdrawFragment extends BaseFragment {

    /**
     * Request code that onActivityResult compares against to recognise a result carrying a bound
     * ZFB account.
     */
    private final int BINDZFBACCOUNT = 1;
    /**
     * Page positions in InviteWithdrawAdapter: the ZFB view is index 0 and the WeChat view is
     * index 1.
     */
    private static final int TYPE_ZFB_WITHDRAW = 0;
    private static final int TYPE_WEIXIN_WITHDRAW = 1;


    Context          mContext;

    float       mCurBalanceAmount;
    /**
     * The ZFB account name and number start empty, so onZfbWithDrawApply refuses to withdraw until
     * onActivityResult fills both.
     */
    String  zfbAccountNo = "";
    String  zfbAccountName = "";
    /**
     * The WeChat openid and nickname also start empty, and onWeiXinWithDrawApply needs both of
     * them.
     */
    String  mOpenID = "";
    String  mWeChatNickName = "";
    private String  mMemberID;

    InviteWithDrawModeLayout zfbModeView;
    InviteWithDrawModeLayout weiXinModeView;
    /**
     * Chooses the minimum amount in the apply checks: 0 gives a floor of 5, and any value above 0
     * gives a floor of 50.
     */
    int isFirstWithdraw;

    CustomViewPager mVpInviteWithdraw;

    InviteWithdrawAdapter mAdapter;
    TextView mTvTotalFee;
    /**
     * Set only by weiXinAuth, so deleteOauth relies on an earlier weiXinAuth call, and onDestroy
     * null-checks it.
     */
    private UMShareAPI umShareAPI;
    private TextView mTvWithDrawApply;
    TextView mTvInviteRule;
    FrameLayout mFlProgress;

    public static InviteWithdrawFragment newInstance() {
        return new InviteWithdrawFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building views, dialogs and toasts; weiXinAuth and deleteOauth cast it to
        // Activity, so the host must be an Activity.
        mContext = context;
        // Read once at attach; every request bean below is built with this id.
        mMemberID = UserManager.getMemberId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_withdraw, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvTotalFee = view.findViewById(R.id.tv_total_fee);
        mTvInviteRule = view.findViewById(R.id.tv_invite_rule);
        mTvWithDrawApply = view.findViewById(R.id.tv_with_draw_apply);
        mFlProgress = (FrameLayout)view.findViewById(R.id.fl_progress);
        mVpInviteWithdraw = (CustomViewPager) findView(R.id.vp_invite_withdraw);

        // Both pages are built up front and handed to the adapter, which reuses them instead of
        // inflating per position.
        zfbModeView = new InviteWithDrawModeLayout(mContext, "ZFB" );
        weiXinModeView = new InviteWithDrawModeLayout(mContext, "WeiXin" );
        mAdapter = new InviteWithdrawAdapter(new View[]{zfbModeView,weiXinModeView});
        mVpInviteWithdraw.setAdapter(mAdapter);
        mVpInviteWithdraw.setCanScroll(false);
        // initMagicIndicator runs after mVpInviteWithdraw is assigned, since ViewPagerHelper.bind
        // takes the pager.
        initData();
        initMagicIndicator();
        initListener();
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator)findView(R.id.invite_withdraw_magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the tabs evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new InviteTitleNavigatorAdapter( this ));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator,mVpInviteWithdraw);
    }


    private void initData() {
        onWithdrawAccountQuery();
    }

    private void initListener() {
        mTvInviteRule.setOnClickListener(new InviteRuleClickListener(this));
        mTvWithDrawApply.setOnClickListener(new WithdrawApplyClickListener(this));
        mVpInviteWithdraw.addOnPageChangeListener(new WithdrawPageChangeListener(this));

        zfbModeView.setOnAccountNameClickLinstener(new ZfbAccountNameClickListener(this));
        weiXinModeView.setOnAccountNameClickLinstener(new WeiXinAccountNameClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled; a cancelled result leaves the
        // stored ZFB account untouched.
        if(data != null && resultCode == Activity.RESULT_OK){
            if(requestCode == BINDZFBACCOUNT){
                // Both fields are replaced before the emptiness check, so a result lacking either
                // value still overwrites the stored account, and a later ZFB apply then fails the
                // bound-account test.
                zfbAccountName = data.getStringExtra("accountName");
                zfbAccountNo = data.getStringExtra("accountNo");
                if(!StringUtils.hasEmpty(new String[]{zfbAccountName, zfbAccountNo})){
                    zfbModeView.setAccount(StringUtils.join( zfbAccountName, zfbAccountNo ),true);
                }
            }
        }
    }

    final void weiXinAuth(){
        umShareAPI = UMShareAPI.get( mContext );
        // Requests WeChat user info through the share SDK; the result goes to a WeChatAuthListener
        // built with this fragment.
        umShareAPI.getPlatformInfo(((Activity)mContext),SHARE_MEDIA.WEIXIN,new WeChatAuthListener(this));
    }

    final void deleteOauth(){
        umShareAPI.deleteOauth(((Activity)mContext),SHARE_MEDIA.WEIXIN,new DeleteOauthListener(this));
    }

    final void changeWeChatAccount(){
        // The dialog is only built while the host activity is not destroyed.
        if(!getActivity().isDestroyed()){
            ConfirmDialog mConfirmDailog = new ConfirmDialog(mContext).builder();
            mConfirmDailog.setMessage((CharSequence) ("已绑定微信账户" + mWeChatNickName + "，是否更换提现账户？"));
            mConfirmDailog.setNegativeButton("取消",null);
            // Only the confirm button carries a listener; cancel passes none.
            mConfirmDailog.setPositiveButton("确定",new ChangeWeChatConfirmListener(this));
            mConfirmDailog.show();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: account bound, amount
     * non-zero, then the floor set by isFirstWithdraw. For example, flag 0 with amount 3 gives the
     * ≥5 toast, flag 1 with amount 30 gives the ≥50 toast, and flag 1 with amount 60 is sent.
     */
    final void onZfbWithDrawApply(){
        if(StringUtils.hasEmpty(new String[]{zfbAccountNo,zfbAccountName})){
            ToastUtils.show( mContext,"请绑定提现账户" );
            return;
        }

        if(zfbModeView.getWithDrawMoney() == 0){
            ToastUtils.show( mContext,"请输入提现金额" );
            return;
        }

        if(zfbModeView.getWithDrawMoney() < 5 && isFirstWithdraw == 0){
            ToastUtils.show( mContext,"提现金额须≥5元" );
            return;
        }

        if(zfbModeView.getWithDrawMoney() < 50 && isFirstWithdraw > 0){
            ToastUtils.show( mContext,"提现金额须≥50元" );
            return;
        }

        aliInvitationIncrease(zfbModeView.getWithDrawMoney());
    }

    /**
     * Same chain as onZfbWithDrawApply, except the account test uses the WeChat openid and
     * nickname and a pass calls weChatInvitationIncrease.
     */
    final void onWeiXinWithDrawApply(){
        if(StringUtils.hasEmpty(new String[]{mOpenID,mWeChatNickName})){
            ToastUtils.show( mContext,"请绑定提现账户" );
            return;
        }

        if(weiXinModeView.getWithDrawMoney() == 0){
            ToastUtils.show( mContext,"请输入提现金额" );
            return;
        }

        if(weiXinModeView.getWithDrawMoney() < 5 && isFirstWithdraw == 0){
            ToastUtils.show( mContext,"提现金额须≥5元" );
            return;
        }

        if(weiXinModeView.getWithDrawMoney() < 50 && isFirstWithdraw > 0){
            ToastUtils.show( mContext,"提现金额须≥50元" );
            return;
        }

        weChatInvitationIncrease(weiXinModeView.getWithDrawMoney());
    }

    final void iknowDialog(String tips){
        // Concatenating with an empty string turns a null tips into the text "null" instead of
        // passing null to setMessage.
        new ConfirmDialog(mContext).builder()
                .setMessage(""+tips)
                .setSingleButton(getString(R.string.kc_i_know),new IKnowClickListener(this))
                .show();
    }

    /**
     * The success listener gets the nickname, unionid and bean, while the openid reaches it only
     * through the bean; unlike the other requests here, this one passes no RetryPolicy.
     */
    final void bindWeChatAccount(String WeChatOpenID, String WeChatNickName, String unionid){
        mFlProgress.setVisibility( View.VISIBLE );
        BindWeChatAccountBean mBindWeChatAccountBean = new BindWeChatAccountBean( mMemberID,WeChatOpenID,WeChatNickName,unionid );
        ApiRequest mApiRequest = new ApiRequest( 1,mBindWeChatAccountBean.getUrl(),
                new BindWeChatSuccessListener(this,WeChatNickName,unionid,mBindWeChatAccountBean),
                new BindWeChatErrorListener(this,mBindWeChatAccountBean),
                null );
        mApiRequest.setRequestBody(mBindWeChatAccountBean.getRequestBody());
        RequestManager.getInstance().addRequest( mApiRequest,this );
    }

    /**
     * Loads the member's withdraw accounts; it runs from initData on every view creation, and its
     * results go to the listener pair built with this fragment.
     */
    final void onWithdrawAccountQuery(){
        mFlProgress.setVisibility( View.VISIBLE );

        WithdrawAccountQueryBean mWithdrawAccountQueryBean = new WithdrawAccountQueryBean( mMemberID );

        ApiRequest mApiRequest = new ApiRequest( 1,
                mWithdrawAccountQueryBean.getUrl(), new WithdrawAccountSuccessListener(this),
                new WithdrawAccountErrorListener(this),
                new RetryPolicy(10000, 1, 1.0f) );
        mApiRequest.setRequestBody(mWithdrawAccountQueryBean.getRequestBody());
        RequestManager.getInstance().addRequest( mApiRequest,this );
    }

    /**
     * Uses the stored ZFB name and number, which onZfbWithDrawApply has already checked along with
     * the amount.
     */
    private void aliInvitationIncrease(long applyMoney){
        mFlProgress.setVisibility( View.VISIBLE );
        //向服务端发送数据
        AliInvitationIncreaseBean mAliInvitationIncreaseBean = new AliInvitationIncreaseBean( mMemberID,
                zfbAccountNo, zfbAccountName,applyMoney);
        ApiRequest mApiRequest = new ApiRequest( 1,
                mAliInvitationIncreaseBean.getUrl(), new AliInvitationSuccessListener(this),
                new AliInvitationErrorListener(this),
                new RetryPolicy(10000, 1, 1.0f) );
        mApiRequest.setRequestBody(mAliInvitationIncreaseBean.getRequestBody());
        RequestManager.getInstance().addRequest( mApiRequest,this );
    }

    /**
     * WeChat counterpart of aliInvitationIncrease, sending mOpenID and mWeChatNickName with the
     * amount.
     */
    private void weChatInvitationIncrease(long applyMoney){
        mFlProgress.setVisibility( View.VISIBLE );
        WeChatInvitationIncreaseBean mWeChatInvitationIncreaseBean = new WeChatInvitationIncreaseBean( mMemberID,
                mOpenID, mWeChatNickName,applyMoney);
        ApiRequest mApiRequest = new ApiRequest( 1,
                mWeChatInvitationIncreaseBean.getUrl(), new WeChatInvitationSuccessListener(this),
                new WeChatInvitationErrorListener(this),
                new RetryPolicy(10000, 1, 1.0f) );
        mApiRequest.setRequestBody(mWeChatInvitationIncreaseBean.getRequestBody());
        RequestManager.getInstance().addRequest( mApiRequest,this );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // umShareAPI exists only if weiXinAuth ran, so release is skipped otherwise.
        if(umShareAPI != null){
            umShareAPI.release();
        }
    }

    /**
     * Serves the two prebuilt mode views; getCount comes from title, so title and the views array
     * must stay the same length and order.
     */
    class InviteWithdrawAdapter extends PagerAdapter {
        private View[]     mModeViews;
        private String    title[] = {"提现到支付宝", "提现到微信"};

        public InviteWithdrawAdapter(View[] mModeViews) {
            this.mModeViews = mModeViews;
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The prebuilt view is added to the container here and removed again in destroyItem,
            // rather than being recreated.
            View view = mModeViews[position];
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // page key.
            return view == o;
        }
    }


}
