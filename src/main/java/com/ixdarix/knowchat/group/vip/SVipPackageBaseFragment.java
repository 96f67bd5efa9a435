/*
 * Shows SVIP payment packages fetched from the server, lets the user pick a package and a pay way,
 * and sends the matching order request. initView wires the views and the horizontal package list,
 * then immediately posts the package-config request, whose listener objects receive this fragment.
 * onSVipPackageChooseSelected moves the single selected flag, fills sVipPayPackageConfigBean,
 * updates the pay button and slogans, and redraws the list. Redrawing also shows or hides the
 * WeChat row according to the selected package. onSVipSendPayRequest reads mPayWay and
 * mWeiXinPaySwitch to choose an Alipay order, a WeChat wap order or a WeChat SDK order; all three
 * read sVipPayPackageConfigBean, so a package must already be selected.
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
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.stx.xhb.xbanner.XBanner;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.group.vip.onpack.SVIPAliTradePaySendIncreaseOnPack;
import com.ixdarix.knowchat.group.vip.onpack.SVIPAndroidWeiXinPaySendIncreaseOnPack;
import com.ixdarix.knowchat.group.vip.onpack.SVIPWeiXinWapPaySendIncreaseOnPack;
import com.ixdarix.knowchat.group.vip.onpack.SVipPayPackageConfigBrowseOnPack;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.TimeFormatUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款套餐界面
 */
public class SVipPackageBaseFragment extends BasicFragment {
    LinearLayout mLlVipDialogEmpty;
    private RecyclerView mRvPackageChoose;
    private TextView mTvVipDialogEmptyReload;
    private XBanner mTopBanner;
    private final static int ALIPAY = 1;
    private final static int WEIXIN = 2;
    private ImageView mIvZfbSelected;
    private ImageView mIvWxSelected;
    private TextView mTvZfbPayTypeSlogan;
    private TextView mTvWxPayTypeSlogan;
    private TextView mTvPayRightNow;
    private RelativeLayout mRlVipPayWayAli;
    private RelativeLayout mRlVipPayWayWX;
    SVipPayPackageAdapter mSvipAdapter;
    /**
     * Set to ALIPAY in initView. onPayTypeSelected only moves the check marks and does not write
     * this field.
     */
    int mPayWay; //支付方式
    Context mContext;
    FrameLayout fmProgressRing; //进度条
    /**
     * onSVipPackageChooseSelected requires this list to be non-null and the selected position to
     * be in range.
     */
    List<SVipPayPackageConfigBean> svipPayPackageConfigList; //VIP套餐配置信息
    List<String> rollImageList = new ArrayList<String>(); //VIP轮播图片
    SVipPayPackageConfigBean sVipPayPackageConfigBean = null; //当前选中的VIP套餐配置信息
    private int mSelectedPos = 0; //记录VIP套餐配置选择位置
    private String mMemberID = "";
    String mAccess = ""; //界面来源
    /**
     * Starts as an empty string, so until it is set to "1" the WeChat path uses the SDK order.
     */
    String mWeiXinPaySwitch = "";//微信支付方式开关：1为wap支付，否则调用微信支付SDK

    public static SVipPackageBaseFragment newInstance(String access) {
        Bundle args = new Bundle();
        args.putString("Access", access);
        SVipPackageBaseFragment fragment = new SVipPackageBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Reads the value that newInstance stored under the same "Access" key. It is later passed
        // into every order pack and tracking call.
        mAccess = bundle.getString("Access");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.holder_vip_package_base;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Kept for Glide and the toasts. It is null while the fragment is not attached to an
        // activity.
        mContext = getActivity();
        mMemberID = UserManager.getMemberId();
        fmProgressRing = (FrameLayout) view.findViewById(R.id.fmProgressRing);
        mLlVipDialogEmpty = (LinearLayout) view.findViewById(R.id.holder_vip_dialog_empty);
        mTvVipDialogEmptyReload = (TextView) view.findViewById(R.id.tv_vip_dialog_empty_reload);
        mTopBanner = (XBanner) view.findViewById(R.id.top_banner);
        mRlVipPayWayAli = (RelativeLayout) view.findViewById(R.id.rl_vip_pay_way_ali);
        mRlVipPayWayWX = (RelativeLayout) view.findViewById(R.id.rl_vip_pay_way_wx);
        mIvZfbSelected = (ImageView) view.findViewById(R.id.iv_zfb_selected);
        mIvWxSelected = (ImageView) view.findViewById(R.id.iv_wx_selected);
        mTvZfbPayTypeSlogan = (TextView) view.findViewById(R.id.tv_zfb_pay_type_slogan);
        mTvWxPayTypeSlogan = (TextView) view.findViewById(R.id.tv_wx_pay_type_slogan);
        mPayWay = ALIPAY; //默认支付方式为：支付宝
        mTvPayRightNow = (TextView) view.findViewById(R.id.btn_pay_right_now);
        mRvPackageChoose = (RecyclerView) view.findViewById(R.id.rv_vip_package_choose);
        mRvPackageChoose.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mSvipAdapter = new SVipPayPackageAdapter();
        mRvPackageChoose.setAdapter(mSvipAdapter);
        //初始化支付按钮
        mTvPayRightNow.setBackgroundResource(R.drawable.bg_svip_pay_right_now);
        // The config request is sent from view setup, so it runs again each time the view is
        // rebuilt. The progress ring is made visible first.
        onSVipPayPackageConfigBrowse();
    }

    /**
     * Passes whatever rollImageList holds at call time to the banner, with a 1500 ms page change
     * duration.
     */
    final void initTopBanner() {
        mTopBanner.setBannerData(rollImageList);
        mTopBanner.loadImage(new TopBannerImageLoader(this));
        mTopBanner.setPageChangeDuration(1500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay runs only between onResume and onStop.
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
        // Shows the Alipay check mark to match the ALIPAY default that initView gave mPayWay.
        onPayTypeSelected(ALIPAY);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // One WXAPI instance is created and registered here and handed to the pay button listener.
        // The same instance is later used for the install check and for the SDK order.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        mTvPayRightNow.setOnClickListener(new PayButtonClickListener(this, wxapi));
        mRlVipPayWayAli.setOnClickListener(new AliPayWayClickListener(this));
        mRlVipPayWayWX.setOnClickListener(new WeiXinPayWayClickListener(this));
        mSvipAdapter.setOnItemClickListener(new PackageItemClickListener(this));
        mTvVipDialogEmptyReload.setOnClickListener(new EmptyReloadClickListener(this));
    }

    public class SVipPayPackageAdapter extends BaseQuickAdapter<SVipPayPackageConfigBean, BaseViewHolder> {

        public SVipPayPackageAdapter() {
            super(R.layout.item_vip_pay_package_config);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, SVipPayPackageConfigBean sVipPayPackageConfigBean) {
            bindPayPackage(baseViewHolder, sVipPayPackageConfigBean);
        }

        /**
         * 绑定VIP套餐信息
         */
        protected void bindPayPackage(BaseViewHolder baseViewHolder,
                                      SVipPayPackageConfigBean sVipPayPackageConfigBean) {
            TextView packageName = (TextView) baseViewHolder.getView(R.id.tv_package_name);
            TextView packageCurrentPrice = (TextView) baseViewHolder.getView(R.id.tv_package_current_price);
            TextView packageOriginalPrice = (TextView) baseViewHolder.getView(R.id.tv_package_original_price);
            ImageView packageSelected = (ImageView) baseViewHolder.getView(R.id.iv_package_selected);
            ImageView packageHotTagIcon = (ImageView) baseViewHolder.getView(R.id.iv_vip_hot_tag);
            // The label icon is loaded for every item, but the selection branch below keeps it
            // visible only on the selected package.
            Glide.with(mContext).load(sVipPayPackageConfigBean.getLabelIcon()).into(packageHotTagIcon);
            // An empty label, fee or original fee clears the text the recycled holder showed
            // last.
            if (StringUtils.isNotEmpty(sVipPayPackageConfigBean.getLabelText())) {
                packageName.setText(sVipPayPackageConfigBean.getLabelText());
            } else {
                packageName.setText("");
            }

            if (StringUtils.isNotEmpty(sVipPayPackageConfigBean.getTotal_Fee())) {
                packageCurrentPrice.setText(sVipPayPackageConfigBean.getTotal_Fee());
            } else {
                packageCurrentPrice.setText("");
            }
            if (StringUtils.isNotEmpty(sVipPayPackageConfigBean.getOriginalTotal_Fee())) {
                packageOriginalPrice.setText(sVipPayPackageConfigBean.getOriginalTotal_Fee());
                // setFlags replaces all paint flags with the strike-through flag. setAntiAlias
                // then adds anti-aliasing back, leaving exactly strike-through plus anti-alias.
                packageOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //添加删除线
                packageOriginalPrice.getPaint().setAntiAlias(true);//去锯齿
            } else {
                packageOriginalPrice.setText("");
            }
            if (sVipPayPackageConfigBean.isSelected()) {
                packageSelected.setVisibility(View.VISIBLE);
                packageHotTagIcon.setVisibility(View.VISIBLE);
            } else {
                packageSelected.setVisibility(View.GONE);
                packageHotTagIcon.setVisibility(View.GONE);
            }

            //微信 判断是否显示微信支付（按选中的套餐）
            if (sVipPayPackageConfigBean.isSelected()) {
                if (sVipPayPackageConfigBean.getIsWeiXinShow().equals("1")) {
                    mRlVipPayWayWX.setVisibility(View.VISIBLE);
                } else {
                    mRlVipPayWayWX.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 处理VIP套餐选择变化 以及界面变换
     *
     * @param selectedPos 选中的位置
     */
    final void onSVipPackageChooseSelected(int selectedPos) {
        //清除之前的选中状态
        for (int i = 0; i < svipPayPackageConfigList.size(); i++) {
            if (svipPayPackageConfigList.get(i).isSelected()) {
                svipPayPackageConfigList.get(i).setSelected(false);
            }
        }
        mSelectedPos = selectedPos;
        sVipPayPackageConfigBean = svipPayPackageConfigList.get(mSelectedPos);
        svipPayPackageConfigList.get(mSelectedPos).setSelected(true);
        //更新支付按钮
        if (null != sVipPayPackageConfigBean && null != sVipPayPackageConfigBean.getTotal_Fee() &&
                sVipPayPackageConfigBean.getTotal_Fee().length() > 0) {
            // getString needs an attached fragment. When it is detached and a fee is present, the
            // button keeps its previous text. A missing or empty fee always falls back to the
            // fixed label.
            if (isAdded()) {
                mTvPayRightNow.setText(Html.fromHtml(String.format(getString(R.string.kc_vip_package_pay_right_now),
                        sVipPayPackageConfigBean.getTotal_Fee())));
            }
        } else {
            mTvPayRightNow.setText("立即支付");
        }

        if (StringUtils.isNotEmpty(sVipPayPackageConfigBean.getPayTypeSlogan())) {//假如包含支付类型提示语：
            onShowSlogan(sVipPayPackageConfigBean.getPayTypeSlogan());
        } else { //隐藏提示框
            mTvZfbPayTypeSlogan.setVisibility(View.GONE);
            mTvWxPayTypeSlogan.setVisibility(View.GONE);
        }

        // Redraws every item so the old and new selection marks update, and with them the WeChat
        // row visibility.
        mSvipAdapter.notifyDataSetChanged();
    }

    /**
     * 显示提示语
     */
    private void onShowSlogan(String paySlogan) {
        if (StringUtils.isEmpty(paySlogan)) {
            mTvZfbPayTypeSlogan.setVisibility(View.GONE);
            mTvWxPayTypeSlogan.setVisibility(View.GONE);
        } else {
            String alipaySlogan = "";
            String weixinPaySlogan = "";
            // "A##B" gives Alipay "A" and WeChat "B". With a limit of -1, "A##" yields ["A", ""],
            // which hides the WeChat slogan. Text without "##" goes entirely to Alipay, and parts
            // after a second "##" are ignored.
            if (paySlogan.contains("##")) {
                String[] sloganArr = paySlogan.split("##", -1);
                alipaySlogan = sloganArr[0]; //支付宝
                weixinPaySlogan = sloganArr[1]; //微信
            } else {
                alipaySlogan = paySlogan;
            }
            // An empty part hides that slogan view.
            if (StringUtils.isNotEmpty(alipaySlogan)) {
                mTvZfbPayTypeSlogan.setVisibility(View.VISIBLE);
                mTvZfbPayTypeSlogan.setText(alipaySlogan);
            } else {
                mTvZfbPayTypeSlogan.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(weixinPaySlogan)) {
                mTvWxPayTypeSlogan.setVisibility(View.VISIBLE);
                mTvWxPayTypeSlogan.setText(weixinPaySlogan);
            } else {
                mTvWxPayTypeSlogan.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求支付
     */
    final void onSVipSendPayRequest(IWXAPI wxapi) {
        // The progress ring is shown only when a request is actually sent. A missing WeChat app
        // shows a toast instead, and a mPayWay other than the two constants does nothing.
        if (mPayWay == ALIPAY) { //选择支付宝付款
            fmProgressRing.setVisibility(View.VISIBLE);
            aliTradeSVipPaySendIncrease();
        } else if (mPayWay == WEIXIN) { //选择微信付款
            if (wxapi.isWXAppInstalled()) {
                fmProgressRing.setVisibility(View.VISIBLE);
                //微信wap支付开关
                if (mWeiXinPaySwitch.equals("1")) {
                    // 微信wap支付
                    submitSVipWeiXinWapPayOrder();
                } else {
                    //调用微信支付SDK支付
                    startSVipWeixinPayOrder(wxapi);
                }
            } else {
                ToastUtils.show(mContext, "本地未安装微信");
            }
        }
    }

    /**
     * 请求VIP套餐配置信息
     */
    final void onSVipPayPackageConfigBrowse() {
        fmProgressRing.setVisibility(View.VISIBLE);
        SVipPayPackageConfigBrowseOnPack onPack =
                new SVipPayPackageConfigBrowseOnPack(mMemberID);
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getSVipPayPackageConfigBrowseUrl(),
                new PackageConfigBrowseSuccessListener(this),
                new PackageConfigBrowseErrorListener(this));
        // The XML body is set before queuing. RequestManager receives the finished request.
        request.setRequestXml(onPack.getXml());
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * 切换VIP支付方式
     */
    final void onPayTypeSelected(int payWay) {
        if (payWay == ALIPAY) { //选择支付宝付款
            mIvZfbSelected.setVisibility(View.VISIBLE);
            mIvWxSelected.setVisibility(View.GONE);
        } else { //选择微信付款
            mIvZfbSelected.setVisibility(View.GONE);
            mIvWxSelected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交微信支付订单信息至平台
     */
    private void submitSVipWeiXinWapPayOrder() {
        // The order ID is "J", then the member ID, then a 14-digit yyyyMMddHHmmss timestamp:
        // member "123" gives "J123" followed by the 14 digits. The same ID goes to the success
        // listener.
        String orderID = "J" + mMemberID + TimeFormatUtils.formatNow("yyyyMMddHHmmss");
        ////点击支付方式-神策跟踪埋点
        SensorsTracker.trackPayWayClick(sVipPayPackageConfigBean.getMonthNum() + "个月", NumberParser.parseNumber(sVipPayPackageConfigBean.getTotal_Fee()),
                "微信", mAccess, "SVIP");
        SVIPWeiXinWapPaySendIncreaseOnPack paySendIncreaseOnPack = new SVIPWeiXinWapPaySendIncreaseOnPack(mMemberID,
                orderID, sVipPayPackageConfigBean.getTotal_Fee(), sVipPayPackageConfigBean.getMonthNum(), mAccess, "");
        String request = paySendIncreaseOnPack.getSVIPWeiXinWapPaySendIncreaseUrl();

        XmlRequest drawCashRequest = new XmlRequest(Request.Method.POST, request,
                new WeiXinWapPaySuccessListener(this,orderID),
                new WeiXinWapPayErrorListener(this));
        drawCashRequest.setRequestXml(paySendIncreaseOnPack.getXml());
        RequestManager.getInstance().addRequest(drawCashRequest);
    }

    /**
     * 开始微信支付订单
     */
    private void startSVipWeixinPayOrder(IWXAPI wxapi) {
        // No order ID is generated on the SDK path. The success listener receives the WXAPI
        // instance instead.
        SVIPAndroidWeiXinPaySendIncreaseOnPack sendIncreaseOnPack = new SVIPAndroidWeiXinPaySendIncreaseOnPack(mMemberID,
                sVipPayPackageConfigBean.getTotal_Fee(), sVipPayPackageConfigBean.getMonthNum(), mAccess, "");
        String request = sendIncreaseOnPack.getVIPWeiXinPaySendIncreaseUrl();

        XmlRequest xmlRequest = new XmlRequest(Request.Method.POST, request,
                new WeiXinPaySuccessListener(this, wxapi),
                new WeiXinPayErrorListener(this));
        xmlRequest.setRequestXml(sendIncreaseOnPack.getXml());
        RequestManager.getInstance().addRequest(xmlRequest);
    }

    /**
     * 开始支付宝支付订单
     */
    private void aliTradeSVipPaySendIncrease() {
        // Builds the same kind of ID as the wap path but with an "H" prefix. It goes both into the
        // order pack and to the success listener.
        String orderID = "H" + mMemberID + TimeFormatUtils.formatNow("yyyyMMddHHmmss");
        SVIPAliTradePaySendIncreaseOnPack sVipAliTradePaySendIncreaseOnPack = new SVIPAliTradePaySendIncreaseOnPack(mMemberID,
                orderID, sVipPayPackageConfigBean.getTotal_Fee(), sVipPayPackageConfigBean.getMonthNum(), mAccess, "");
        ////点击支付方式-神策跟踪埋点
        SensorsTracker.trackPayWayClick(sVipPayPackageConfigBean.getMonthNum() + "个月", NumberParser.parseNumber(sVipPayPackageConfigBean.getTotal_Fee()),
                "支付宝", mAccess, "SVIP");
        String request = sVipAliTradePaySendIncreaseOnPack.getSVIPAliTradePaySendIncreaseUrl();
        XmlRequest xmlRequest = new XmlRequest(Request.Method.POST, request,
                new AliPaySuccessListener(this,orderID),
                new AliPayErrorListener(this));
        xmlRequest.setRequestXml(sVipAliTradePaySendIncreaseOnPack.getXml());
        RequestManager.getInstance().addRequest(xmlRequest);
    }
}
