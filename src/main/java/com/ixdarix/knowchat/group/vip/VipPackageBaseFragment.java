/*
 * Lists VIP packages loaded from the server, lets the user pick one package and a payment way, and
 * then starts an order. initView sets up the views and the horizontal package list and immediately
 * sends the package query; the separate response and error listeners receive this fragment.
 * onVipPackageChooseSelected updates the shared selection state: vipPayPackageConfigBean, the item
 * flags, the pay button text and the slogans. The order methods later read that state.
 * onVipSendPayRequest branches on mPayWay into an Alipay order or one of two WeChat flows chosen
 * by mWeiXinPaySwitch, and each flow posts an XML body through RequestManager.
 */
package com.ixdarix.knowchat.group.vip;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.stx.xhb.xbanner.XBanner;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.VipAliPaySendIncreaseOnPack;
import com.ixdarix.knowchat.entity.VipPayPackageConfig;
import com.ixdarix.knowchat.entity.VipPayPackageConfigBrowseOnPack;
import com.ixdarix.knowchat.entity.VipWeiXinWapPayOnPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.VIPAndroidWeiXinPaySendIncreaseOnPack;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.TimeFormatUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP套餐
 */
public class VipPackageBaseFragment extends BasicFragment {
    Context mContext;

    FrameLayout fmProgressRing;

    LinearLayout mLlVipDialogEmpty;
    private TextView mTvVipDialogEmptyReload;

    private XBanner mTopBanner;

    private RelativeLayout mRlVipPayWayAli, mRlVipPayWayWX;

    private ImageView mIvZfbSelected, mIvWxSelected;

    private TextView mTvZfbPayTypeSlogan, mTvWxPayTypeSlogan;

    /**
     * Values stored in mPayWay; onPayTypeSelected treats any value other than ALIPAY as WeChat
     * when switching the checkmarks.
     */
    private static final int ALIPAY = 1;
    private static final int WEIXIN = 2;
    /**
     * 支付类型（支付宝=1、微信=2）
     */
    int mPayWay;

    private TextView mTvPayRightNow;

    private RecyclerView mRvPackageChoose;

    /**
     * The label is stored under "Access" and read back by initBundle into mAccess, which goes into
     * every order request and tracking event.
     */
    public static VipPackageBaseFragment newInstance(String accessName) {
        VipPackageBaseFragment fragment = new VipPackageBaseFragment();
        Bundle args = new Bundle();
        args.putString("Access", accessName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle arguments) {
        super.initBundle(arguments);
        mAccess = arguments.getString("Access");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.holder_vip_package_base;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        mContext = getActivity();
        // The member ID is read once when the views are created; it is used by the package query
        // and inside each order ID.
        mMemberID = UserManager.getMemberID();
        fmProgressRing = (FrameLayout) rootView.findViewById(R.id.fmProgressRing);

        mLlVipDialogEmpty = (LinearLayout) rootView.findViewById(R.id.holder_vip_dialog_empty);
        mTvVipDialogEmptyReload = (TextView) rootView.findViewById(R.id.tv_vip_dialog_empty_reload);

        mTopBanner = (XBanner) rootView.findViewById(R.id.top_banner);

        mRlVipPayWayAli = (RelativeLayout) rootView.findViewById(R.id.rl_vip_pay_way_ali);
        mRlVipPayWayWX = (RelativeLayout) rootView.findViewById(R.id.rl_vip_pay_way_wx);

        mIvZfbSelected = (ImageView) rootView.findViewById(R.id.iv_zfb_selected);
        mIvWxSelected = (ImageView) rootView.findViewById(R.id.iv_wx_selected);

        mTvZfbPayTypeSlogan = (TextView) rootView.findViewById(R.id.tv_zfb_pay_type_slogan);
        mTvWxPayTypeSlogan = (TextView) rootView.findViewById(R.id.tv_wx_pay_type_slogan);

        // Alipay is the default payment way; initData then shows its checkmark through
        // onPayTypeSelected.
        mPayWay = ALIPAY;
        mTvPayRightNow = (TextView) rootView.findViewById(R.id.btn_pay_right_now);
        mTvPayRightNow.setBackgroundResource(R.drawable.bg_vip_pay_right_now);

        mRvPackageChoose = (RecyclerView) rootView.findViewById(R.id.rv_vip_package_choose);
        mRvPackageChoose.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        mVipAdapter = new VipPayPackageAdapter();
        mRvPackageChoose.setAdapter(mVipAdapter);

        // The package query starts as soon as the views exist, and the progress ring it shows is
        // the first feedback the user sees.
        onVipPayPackageConfigBrowse();
    }

    /**
     * Image sources for the top banner; initTopBanner binds whatever this list holds when it is
     * called, so the list must be filled first.
     */
    List<String> rollImageList = new ArrayList<>();

    /**
     * 初始化VIP介绍轮播
     */
    final void initTopBanner() {
        mTopBanner.setBannerData(rollImageList);
        mTopBanner.loadImage(new BannerImageLoader(this));

        mTopBanner.setPageChangeDuration(1500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay runs only between onResume and onStop, so the banner stops cycling while the
        // fragment is not visible.
        mTopBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mTopBanner.stopAutoPlay();
    }

    @Override
    protected void initData() {
        super.initData();
        onPayTypeSelected(ALIPAY);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // One IWXAPI is created and registered on each initListener call and handed to the pay-now
        // listener; onVipSendPayRequest takes an instance of this type for its install check and
        // for the client-side WeChat flow.
        final IWXAPI iwxApi = WXAPIFactory.createWXAPI(getContext(), null);
        iwxApi.registerApp("YOUR_WX_APP_ID");
        ////支付
        mTvPayRightNow.setOnClickListener(new PayNowClickListener(this, iwxApi));

        mRlVipPayWayAli.setOnClickListener(new AliPayWayClickListener(this));

        mRlVipPayWayWX.setOnClickListener(new WeiXinPayWayClickListener(this));

        mVipAdapter.setOnItemClickListener(new PackageItemClickListener(this));

        mTvVipDialogEmptyReload.setOnClickListener(new EmptyReloadClickListener(this));
    }


    /**
     * Index of the chosen package in vipPayPackageConfigList; it starts at 0.
     */
    private int mSelectedPos = 0;
    /**
     * Null until a package is chosen; all three order methods read price and months from it, so a
     * selection must happen before paying.
     */
    VipPayPackageConfig vipPayPackageConfigBean = null;
    /**
     * VIP 套餐配置列表
     */
    List<VipPayPackageConfig> vipPayPackageConfigList;

    /**
     * VIP 选择套餐回调
     */
    final void onVipPackageChooseSelected(int position) {
        // Clears every flag before setting the one at position, so exactly one item is marked
        // selected afterwards; position must be a valid index into the list.
        for (int i = 0; i < vipPayPackageConfigList.size(); i++) {
            if (vipPayPackageConfigList.get(i).selected == true) {
                vipPayPackageConfigList.get(i).selected = false;
            }
        }

        mSelectedPos = position;
        vipPayPackageConfigBean = vipPayPackageConfigList.get(mSelectedPos);
        vipPayPackageConfigList.get(mSelectedPos).selected = true;

        // With a non-empty price such as "30", the button shows the kc_vip_package_pay_right_now
        // string with the price formatted in and parsed as HTML. isAdded guards getString, which
        // needs the fragment to be attached. An empty price shows the plain "立即支付" text.
        if (vipPayPackageConfigBean != null && vipPayPackageConfigBean.price != null && vipPayPackageConfigBean.price.length() > 0) {
            if (isAdded()) {
                mTvPayRightNow.setText(Html.fromHtml(String.format(getString(R.string.kc_vip_package_pay_right_now), vipPayPackageConfigBean.price)));
            }
        } else
            mTvPayRightNow.setText("立即支付");

        String payTypeSlogan = vipPayPackageConfigBean.payTypeSlogan;
        if (StringUtils.isNotEmpty(payTypeSlogan)) {
            onShowSlogan(payTypeSlogan);
        } else {
            mTvZfbPayTypeSlogan.setVisibility(View.GONE);
            mTvWxPayTypeSlogan.setVisibility(View.GONE);
        }
        // Rebinds every item so each card's check and hot tag follow the updated flags.
        mVipAdapter.notifyDataSetChanged();
    }

    /**
     * 处理文案显示
     *
     * @param payTypeSlogan 支付文案
     */
    private void onShowSlogan(String payTypeSlogan) {
        if (StringUtils.isEmpty(payTypeSlogan)) {
            mTvZfbPayTypeSlogan.setVisibility(View.GONE);
            mTvWxPayTypeSlogan.setVisibility(View.GONE);
        } else {
            String zfb = "";
            String wx = "";
            //包含标识符，则说明有两条文案，否则就是只要显示支付宝文案
            if (payTypeSlogan.contains("##")) {
                String[] strings = payTypeSlogan.split("##");
                zfb = strings[0];
                wx = strings[1];
            } else {
                zfb = payTypeSlogan;
            }

            // These branches only make views visible and never hide them, so a side whose part is
            // empty keeps the visibility it had before.
            if (StringUtils.isNotEmpty(zfb)) {
                mTvZfbPayTypeSlogan.setVisibility(View.VISIBLE);
                mTvZfbPayTypeSlogan.setText(zfb);
            }

            if (StringUtils.isNotEmpty(wx)) {
                mTvWxPayTypeSlogan.setVisibility(View.VISIBLE);
                mTvWxPayTypeSlogan.setText(wx);
            }
        }
    }

    /**
     * 按所选支付类型发起支付
     */
    final void onVipSendPayRequest(IWXAPI iwxApi) {
        // Both branches show the progress ring before sending; the WeChat branch does so only
        // after confirming the app is installed, and otherwise shows a toast and sends nothing.
        if (mPayWay == ALIPAY) {
            fmProgressRing.setVisibility(View.VISIBLE);
            //支付宝支付
            aliTradeVipPaySendIncrease();
        } else if (mPayWay == WEIXIN) {
            if (iwxApi.isWXAppInstalled()) {
                fmProgressRing.setVisibility(View.VISIBLE);

                // "1" selects the server-side order interface; any other value, including the
                // initial "", selects the client-side one.
                if (mWeiXinPaySwitch.equals("1"))
                    submitVipWeiXinWapPayOrder();//微信支付
                else
                    startVipWeixinPayOrder(iwxApi);//微信支付
            } else {
                ToastUtils.show(mContext, "本地未安装微信");
            }
        }
    }

    String mWeiXinPaySwitch = "";//微信支付开关(0：客户端接口 1：服务端接口)

    /**
     * VIP套餐查询
     */
    final void onVipPayPackageConfigBrowse() {
        fmProgressRing.setVisibility(View.VISIBLE);

        VipPayPackageConfigBrowseOnPack request = new VipPayPackageConfigBrowseOnPack(mMemberID);

        // Sent with a RetryPolicy and added to the queue with this fragment as its tag, unlike the
        // order requests, which are added without a tag.
        ApiRequest apiRequest = new ApiRequest(
                1,
                request.getUrl(), new PayConfigResponseListener(this),
                new PayConfigErrorListener(this),
                new RetryPolicy(
                        10000,
                        1,
                        1.0F));
        apiRequest.setRequestBody(request.getXml());
        RequestManager.getInstance().add(apiRequest, this);
    }

    /**
     * Only swaps the two checkmarks; mPayWay itself is not changed here.
     */
    final void onPayTypeSelected(int payWay) {
        if (payWay == ALIPAY) {
            mIvZfbSelected.setVisibility(View.VISIBLE);
            mIvWxSelected.setVisibility(View.GONE);
        } else {
            mIvZfbSelected.setVisibility(View.GONE);
            mIvWxSelected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * VIP套餐适配器
     */
    public class VipPayPackageAdapter extends BaseQuickAdapter<VipPayPackageConfig, BaseViewHolder> {

        public VipPayPackageAdapter() {
            super(R.layout.item_vip_pay_package_config);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipPayPackageConfig item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, VipPayPackageConfig vipItem) {
            TextView tvPackageName = (TextView) helper.getView(R.id.tv_package_name);
            TextView tvPackageCurrentPrice = (TextView) helper.getView(R.id.tv_package_current_price);
            TextView tvPackageOriginalPrice = (TextView) helper.getView(R.id.tv_package_original_price);
            ImageView ivPackageSelected = (ImageView) helper.getView(R.id.iv_package_selected);
            ImageView ivVipHotTag = (ImageView) helper.getView(R.id.iv_vip_hot_tag);

            // Months other than "1", "3" or "12" leave the name text as it was, so a recycled view
            // can keep an earlier label.
            if (vipItem.months.equals("1")) {
                tvPackageName.setText("月卡");
            } else if (vipItem.months.equals("3")) {
                tvPackageName.setText("季卡");
            } else if (vipItem.months.equals("12")) {
                tvPackageName.setText("年卡");
            }

            if (StringUtils.isNotEmpty(vipItem.price)) {
                tvPackageCurrentPrice.setText(vipItem.price);
            }

            if (StringUtils.isNotEmpty(vipItem.originalPrice)) {
                tvPackageOriginalPrice.setText(vipItem.originalPrice);
                //中划线
                tvPackageOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //抗锯齿
                tvPackageOriginalPrice.getPaint().setAntiAlias(true);
            }

            // The check icon and the hot tag both follow the item's selected flag.
            if (vipItem.selected == true) {
                ivPackageSelected.setVisibility(View.VISIBLE);
                ivVipHotTag.setVisibility(View.VISIBLE);
            } else {
                ivPackageSelected.setVisibility(View.GONE);
                ivVipHotTag.setVisibility(View.GONE);
            }

            // The WeChat row belongs to the fragment, not to the item, so its visibility follows
            // whichever item was bound last.
            if (vipItem.weiXinPayShow.equals("1")) {
                mRlVipPayWayWX.setVisibility(View.VISIBLE);
            } else {
                mRlVipPayWayWX.setVisibility(View.GONE);
            }
        }
    }

    VipPayPackageAdapter mVipAdapter;
    /**
     * 来源
     */
    String mAccess = "";
    /**
     * 用户ID
     */
    private String mMemberID = "";

    /**
     * 提交订单-- 微信支付（服务端接口）
     */
    private void submitVipWeiXinWapPayOrder() {
        // The order ID is "J" followed by the member ID and a 14-digit yyyyMMddHHmmss stamp of the
        // current time; the same ID goes into the request and to the response listener.
        String mPayOrderID = 'J' + mMemberID + TimeFormatUtils.formatNow("yyyyMMddHHmmss");

        // The tracking label joins the months with "个月", so "3" becomes "3个月", and the price is
        // parsed to a number.
        SensorsTracker.trackVipPayOrder(vipPayPackageConfigBean.months + "个月",
                NumberParser.parse(vipPayPackageConfigBean.price),
                "微信",
                mAccess, "VIP");

        VipWeiXinWapPayOnPack weiXinSubmitOrderRequest = new VipWeiXinWapPayOnPack(
                mMemberID,
                mPayOrderID,
                vipPayPackageConfigBean.price,
                vipPayPackageConfigBean.months, mAccess, "");

        ApiRequest apiRequest = new ApiRequest(
                1, weiXinSubmitOrderRequest.getUrl(),
                new WeiXinSubmitOrderResponseListener(this, mPayOrderID),
                new WeiXinOrderErrorListener(this),
                null);
        apiRequest.setRequestBody(weiXinSubmitOrderRequest.getXml());
        RequestManager.getInstance().add(apiRequest);
    }

    /**
     * 提交订单--发起 微信支付（客户端接口）
     */
    private void startVipWeixinPayOrder(IWXAPI iwxApi) {
        // The client-side flow builds no order ID here; the request carries member, price, months
        // and source, and its response listener receives iwxApi.
        VIPAndroidWeiXinPaySendIncreaseOnPack weiXinPaySendIncreaseOnPack = new VIPAndroidWeiXinPaySendIncreaseOnPack(
                mMemberID, vipPayPackageConfigBean.price,
                vipPayPackageConfigBean.months, mAccess, "");

        // Unlike the other order flows, this one uses XmlRequest with Volley's POST method instead
        // of ApiRequest.
        XmlRequest request = new XmlRequest(Request.Method.POST, weiXinPaySendIncreaseOnPack.getVIPWeiXinPaySendIncreaseUrl(),
                new WeiXinPayResponseListener(this, iwxApi),
                new WeiXinPayErrorListener(this));

        request.setRequestBody(weiXinPaySendIncreaseOnPack.getXml());
        RequestManager.getInstance().add(request);
    }

    /**
     * 提交订单--发起 支付宝支付
     */
    private void aliTradeVipPaySendIncrease() {
        // Alipay IDs follow the same pattern as the server-side WeChat IDs but start with "H"
        // instead of "J", so the prefix tells the two flows apart.
        String mPayOrderID = 'H' + mMemberID + TimeFormatUtils.formatNow("yyyyMMddHHmmss");

        VipAliPaySendIncreaseOnPack aliPayOrderRequest = new VipAliPaySendIncreaseOnPack(
                mMemberID,
                mPayOrderID,
                vipPayPackageConfigBean.price,
                vipPayPackageConfigBean.months, mAccess, "");

        // Tracked the same way as the WeChat order, but labelled "支付宝".
        SensorsTracker.trackVipPayOrder(vipPayPackageConfigBean.months + "个月",
                NumberParser.parse(vipPayPackageConfigBean.price),
                "支付宝",
                mAccess, "VIP");
        ApiRequest request = new ApiRequest(
                1,
                aliPayOrderRequest.getUrl(), new AliPayOrderResponseListener(this, mPayOrderID),
                new AliPayOrderErrorListener(this),
                null);
        request.setRequestBody(aliPayOrderRequest.getXml());
        RequestManager.getInstance().add(request);
    }
}
