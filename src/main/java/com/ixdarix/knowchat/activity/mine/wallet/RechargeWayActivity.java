/*
 * Lets the user pick a recharge channel (Alipay, WeChat or UnionPay) for an amount handed in by
 * the caller, then runs a chain of server requests and payment SDK calls for that channel and
 * reports the outcome through activity result codes (201 success, 202 back, 203 UnionPay failure,
 * or a code passed on from request 300). Selection lives in currentSelected and the three check
 * icons. The next button is disabled on submit and re-enabled by whichever error or result path
 * runs later. Each channel first registers an order numbered as member ID plus formatted current
 * time, sent on the shared Volley queue with listener objects built around this activity; later
 * steps take that order number, a prepay id or a token id as input.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.switfpass.pay.activity.PayPlugin;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.config.PayConfig;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.UnionPayOrderPack;
import com.ixdarix.knowchat.entity.DebugLogUtil;
import com.ixdarix.knowchat.entity.WftOrderPack;
import com.ixdarix.knowchat.entity.WeiXinOrderPack;
import com.ixdarix.knowchat.entity.WftSwitchQueryPack;
import com.ixdarix.knowchat.utils.AliPayResult;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.MoneyUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.RsaUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值方式选择界面;
 */
public class RechargeWayActivity extends BaseActivity {
    private ImageView goBackImageView;
    /**
     * The three channel rows; onClick compares currentSelected against them by reference, so these
     * exact view instances decide which payment path runs.
     */
    private LinearLayout zfbLayout, weiXinLayout, yinLianLayout;
    /**
     * Check marks shown beside the channel rows; showSelectedIcon keeps exactly one of them
     * visible.
     */
    private ImageView zfbSelectedIcon, weiXinSelectedIcon, yinLianSelectedIcon;
    Button nextBtn;

    /**
     * Holds one of the three row layouts, never a copy; initWidget preselects the Alipay row, so
     * the null check in onClick only guards the state before that.
     */
    private LinearLayout currentSelected;

    /**
     * Amount text from the launching intent's rechargeAmount extra; it is used unchanged for
     * Alipay and UnionPay, while the WFT order also carries it converted to cents.
     */
    private String rechargeAmountString;

    /**
     * One queue taken from RequestManager in initWidget and shared by every request this activity
     * sends, so initWidget must run before any submit.
     */
    private RequestQueue mQueue;

    /**
     * 银联支付模块参数；
     */
    private UnionPayOrderPack unionPaySendIncreaseOnPack;
    /**
     * Created by submitUnoinPayOrder as a non-cancelable spinner; closed by errorAlertDialog or by
     * the request-code-10 result.
     */
    private ProgressDialog unionPayLoadingDialog;

    /**
     * 获取打开支付宝页面的Intent标识；
     */
    public static final int LOAD_ALI_PAY_URL_ACTIVITY = 300;

    /**
     * Set in the Alipay branch of onClick and read later by AliPayTask.executePay, which has no
     * other way to get the trade.
     */
    private OrderInfo mTrade;
    String mMode = "00";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is already set for any code the base class runs
        // during creation; errorAlertDialog shows its dialog on it.
        context = this;
        super.onCreate(savedInstanceState);
        api.registerApp("");
        // The receiver listens for the weiXinPay_finish broadcast; it must stay paired with
        // unregisterReceiver in onDestroy, since Android throws when unregistering a receiver that
        // was never registered.
        IntentFilter mFilter = new IntentFilter("weiXinPay_finish");
        registerReceiver(mReceiver, mFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在Activity 中声明需要统计的页面，以方法启动的起始点
        MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));
        // Paired with onPageEnd and onPause below using the same page name, so the analytics page
        // span opens and closes around each visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        // The activity is the single click listener (see setEvent), so every view is dispatched
        // here by id.
        switch (v.getId()) {
            // 返回上一级页面；
            case R.id.goBackIcon_rechargeWay:
                onBackPressed();
                 break;
            case R.id.zfb_layout://支付宝
                currentSelected = zfbLayout;
                showSelectedIcon(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case R.id.weiXin_layout://微信支付
                currentSelected = weiXinLayout;
                showSelectedIcon(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            case R.id.yinLian_layout://银联
                currentSelected = yinLianLayout;
                showSelectedIcon(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
            case R.id.nextBtn_rechargeWay:
                // Disabled first to block a second submit while a request is in flight; the
                // early-exit branches below re-enable it, while the submit paths leave it disabled
                // until a later result, error or SDK handoff re-enables it.
                nextBtn.setEnabled(false);
                if (currentSelected == null) {
                    ToastUtils.show(this, "请先选择充值方式");
                    nextBtn.setEnabled(true);
                    break;
                }
                // Reference comparison picks the channel; the WeChat row goes through the WFT
                // switch query rather than the direct WeChat order methods.
                if (currentSelected == yinLianLayout)//调取银联
                    submitUnoinPayOrder();
                else if (currentSelected == zfbLayout) {//调取支付宝支付
                    // The Alipay trade is kept in mTrade so AliPayTask can rebuild and sign the
                    // same order later; payType Client is sent to the server inside the order XML.
                    mTrade = new OrderInfo(rechargeAmountString);
                    mTrade.payType="Client";
                    requestChat(mTrade);
                }else if (currentSelected == weiXinLayout) {//调取微信支付
                    // Checked before any request, so a device without WeChat gets a toast and no
                    // order is created.
                    if(api.isWXAppInstalled())
                        wftWeiXinSwitchQuery();
                    else {
                        ToastUtils.show(this, "本地没有安装微信");
                        nextBtn.setEnabled(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour and does not call super; the caller always gets 202
        // on back, whether from the hardware key or the back icon.
        setResult(202);
        finish();
    }

    /**
     * 显示选中样式；
     *
     * @param zfb     zfbSelectedIcon.
     * @param weiXin  weiXinSelectedIcon.
     * @param yinLian yinLianSelectedIcon.
     */
    private void showSelectedIcon(int zfb, int weiXin, int yinLian) {
        // Callers pass View.VISIBLE or View.INVISIBLE; INVISIBLE keeps the icon's space, so the
        // rows do not shift when the selection changes.
        zfbSelectedIcon.setVisibility(zfb);
        weiXinSelectedIcon.setVisibility(weiXin);
        yinLianSelectedIcon.setVisibility(yinLian);
    }

    @Override
    public void initWidget() {
        // The layout must be set before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout.activity_recharge_way);
        goBackImageView = (ImageView) findViewById(R.id.goBackIcon_rechargeWay);
        zfbLayout = (LinearLayout) findViewById(R.id.zfb_layout);
        zfbSelectedIcon = (ImageView) findViewById(R.id.zfbSelectedIcon);
        weiXinLayout = (LinearLayout) findViewById(R.id.weiXin_layout);
        weiXinSelectedIcon = (ImageView) findViewById(R.id.weiXinSelectedIcon);
        yinLianLayout = (LinearLayout) findViewById(R.id.yinLian_layout);
        yinLianSelectedIcon = (ImageView) findViewById(R.id.yinLianSelectedIcon);
        nextBtn = (Button) findViewById(R.id.nextBtn_rechargeWay);
        /*
        获取要充值的金额；
        */
        rechargeAmountString = getIntent().getStringExtra("rechargeAmount");

        /*
        初始化通道选中状态；
         */
        currentSelected = zfbLayout;
        // Matches the Alipay preselection above so the icon state and currentSelected start in
        // agreement.
        showSelectedIcon(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);

        /*
        创建请求队列；
         */
        mQueue = RequestManager.getInstance(this).getRequestQueue();
    }

    @Override
    public void setEvent() {
        // Registers the activity for the back icon, the three channel rows and the next button;
        // any new clickable view also needs a case in onClick.
        goBackImageView.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        weiXinLayout.setOnClickListener(this);
        yinLianLayout.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.log(null, "", data);
                break;
            }
            default:
                break;
        }
        // Returns the pair with the value already wrapped in double quotes, matching the quoted
        // key="value" style of getNewOrderInfo so it can be appended directly.
        String content = "sign_type=" + "\"RSA" + "\"";
        return content;
    }

    /**
     * get the newest order info. 获取订单信息
     */
    private String getNewOrderInfo(OrderInfo trade) {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.log(null, "", data);
                break;
            }
            default:
                break;
        }
        // Builds an Alipay mobile order string of key="value" pairs joined by &, e.g.
        // partner="P"&out_trade_no="T"... Partner and seller come from PayConfig, not from
        // trade.sellerId, and the timeout is fixed at 1m here rather than read from trade.itBPay.
        String orderInfo = "";
        // 签约合作者身份ID
        orderInfo = "partner=" + "\"" + PayConfig.getPartner() + "\"";
        // 商户订单号
        orderInfo += "&out_trade_no=" + "\"" + trade.outTradeNo + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + trade.subject + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + trade.body + "\"";
        //商品金额
        orderInfo += "&total_fee=" + "\"" + trade.totalFee + "\"";
        //服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + URLEncoder.encode(AppConfig.serverUrl + "AliPay3V/AliPayReceive.aspx") + "\"";
        //接口名称
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        //参数编码
        orderInfo += "&_input_charset=\"UTF-8\"";
        //同步返回地址
        orderInfo += "&return_url=\"" + URLEncoder.encode("http://m.alipay.com") + "\"";
        //付款类型
        orderInfo += "&payment_type=" + "\"1\"";
        //商户账号
        orderInfo += "&seller_id=" + "\"" + PayConfig.getSellerId() + "\"";
        //未付款交易的超时时间
        orderInfo += "&it_b_pay=" + "\"" + "1m" + "\"";
        // The notify and return URLs above use the single-argument URLEncoder.encode, which
        // applies the platform default charset.
        String newOrderInfo = new String(orderInfo);
        return newOrderInfo;
    }

    /**
     * Get the trade data to request chat.
     * 完整订单号=充值用户ID+时间串
     */
    private void requestChat(OrderInfo trade) {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.log(null, "", data);
                break;
            }
            default:
                break;
        }
        // Orders are only created for a logged-in member with a non-empty ID; otherwise a
        // not-logged-in dialog is shown and no request is sent.
        if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            //订单号生成
            trade.outTradeNo="" + MyApplication.loginMember.memberID+ DateUtil.formatNow("");
            // A random UUID with its four hyphens removed and letters uppercased gives a
            // 32-character hex request id, e.g. 123e4567-e89b-... becomes 123E4567E89B....
            String number = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
            String Unid = number;
            String Port_Name = "AliPaySendIncrease";
            // The server endpoint is picked by the Port query value; Unid identifies this single
            // call.
            final String url = AppConfig.serverUrl + AppConfig.servicePath + "PortCall" + "?Unid=" + Unid + "&Port=" + Port_Name;
            StringBuffer bodyContent = new StringBuffer();
            // The body is assembled by string concatenation, so each trade value goes into the XML
            // as-is with no escaping; values must not contain markup characters such as < or &.
            bodyContent.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
            bodyContent.append("<AliPaySendIncreaseOnPack>");
            bodyContent.append("<MemberID>" + MyApplication.loginMember.memberID + "</MemberID>");
            bodyContent.append("<Out_Trade_No>" + trade.outTradeNo + "</Out_Trade_No>");
            bodyContent.append("<Subject>" + trade.subject + "</Subject>");
            bodyContent.append("<Payment_Type>" +trade.paymentType + "</Payment_Type>");
            bodyContent.append("<Seller_Id>" + PayConfig.getSellerId() + "</Seller_Id>");
            bodyContent.append("<Total_Fee>" + trade.totalFee + "</Total_Fee>");
            bodyContent.append("<Body>" + trade.body + "</Body>");
            bodyContent.append("<It_b_pay>" + trade.itBPay + "</It_b_pay>");
            bodyContent.append("<Show_Url>" + trade.showUrl + "</Show_Url>");
            bodyContent.append("<Extern_Token>" + trade.externToken + "</Extern_Token>");
            bodyContent.append("<PayType>"+trade.payType+"</PayType>");
            bodyContent.append("</AliPaySendIncreaseOnPack>");
            // The trade object goes to the first listener along with the activity, so later steps
            // can reuse the same order number and amount.
            ApiRequest mApiRequest = new ApiRequest(Request.Method.POST, url, new CallModifySuccessListener(RechargeWayActivity.this, trade), new CallModifyErrorListener(RechargeWayActivity.this));
            mApiRequest.setRequestBody(bodyContent.toString());
            mQueue.add(mApiRequest);
        } else {
            DialogUtil.showNotLoggedInDialog(RechargeWayActivity.this);
        }
    }

    /**
     * 支付页面返回后的回调方法；
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the activity launched with request code 300 is passed straight to the caller,
        // and this screen closes.
        if (requestCode == LOAD_ALI_PAY_URL_ACTIVITY) {
            setResult(resultCode);
            finish();
        } else if (requestCode == 10) {
            nextBtn.setEnabled(true);
            if (unionPayLoadingDialog != null) {
                unionPayLoadingDialog.dismiss();
            }
            // Request code 10 carries the bank-channel result in a pay_result extra; the button
            // and dialog are reset above before these early returns, so a missing result still
            // leaves the screen usable.
            if (data == null || data.getExtras() == null) {
                return;
            }
            String payResult = data.getExtras().getString("pay_result");// 银行通道支付结果
            if (payResult == null) {
                return;
            }
            // success and fail close the screen with 201 or 203; cancel keeps the screen open so
            // another channel can be chosen.
            if (payResult.equalsIgnoreCase("success")) {
                setResult(201);
                finish();
            } else if (payResult.equalsIgnoreCase("fail")) {
                ToastUtils.show(this, R.string.in_chat_fail);
                setResult(203);
                finish();
            } else if (payResult.equalsIgnoreCase("cancel")) {
            }
        } else {
            // Any other request code is read from a resultCode extra; when data is null the method
            // returns here, so super.onActivityResult is not reached.
            if (data == null) {
                return;
            }
            String resultString = data.getExtras() != null ? data.getExtras().getString("resultCode") : null;
            // Only a non-empty value equal to success, ignoring case, counts as paid; every other
            // value, including a missing extra, takes the failure branch.
            if (StringUtils.isNotEmpty(resultString)&&resultString.equalsIgnoreCase("success")){
                setResult(201);
                finish();

            }else {
                nextBtn.setEnabled(true);
                // The WeChat spinner is created in wftWeiXinSwitchQuery and may not exist on other
                // paths, hence the null and isShowing checks.
                if (weiXinPayLoadingDialog != null&&weiXinPayLoadingDialog.isShowing()) {
                    weiXinPayLoadingDialog.dismiss();
                }
                ToastUtils.show(this, "");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 用于弹出提示框告诉用户订单出现错误，无法支付；
     */
    Context context;
    /**
     * Shows the shared error dialog on the stored context and restores the screen for another try;
     * only the UnionPay spinner is closed here, not the WeChat one.
     */
    public void errorAlertDialog() {
        DialogUtil.showErrorDialog(context);
        nextBtn.setEnabled(true);
        if (unionPayLoadingDialog != null&&unionPayLoadingDialog.isShowing()) {
            unionPayLoadingDialog.dismiss();
        }
    }

    /**
     * 发送银联支付请求给系统订单号；
     */
    private void submitUnoinPayOrder() {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.log(null, "", data);
                break;
            }
            default:
                break;
        }
        if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            // Indeterminate and non-cancelable, so the user cannot dismiss it while the order
            // request runs; it is closed by errorAlertDialog or the request-code-10 result.
            unionPayLoadingDialog = ProgressDialog.show(this, "", "...", true, false);
            String memberID = MyApplication.loginMember.memberID;
            // 订单号
            String outTradeNo = "" + memberID + DateUtil.formatNow("");
            // Kept in a field because getUnionPayTN later reads its outTradeNo; calling
            // getUnionPayTN before this assignment would hit a null field.
            unionPaySendIncreaseOnPack = new UnionPayOrderPack(memberID, outTradeNo, rechargeAmountString);
            // The pack supplies both the URL and the XML body, so the endpoint and payload for the
            // UnionPay order live in UnionPayOrderPack.
            ApiRequest submitUnoinPayOrderApiRequest = new ApiRequest(Request.Method.POST, unionPaySendIncreaseOnPack.getUrl(), new BalanceDialogListener(RechargeWayActivity.this), new MemberIdleSuccessListener(RechargeWayActivity.this));
            submitUnoinPayOrderApiRequest.setRequestBody(unionPaySendIncreaseOnPack.getRequestBody());
            mQueue.add(submitUnoinPayOrderApiRequest);
        } else {
            DialogUtil.showNotLoggedInDialog(RechargeWayActivity.this);
        }
    }


    /**
     * 调用银联支付器调用银联支付端口；
     */

    final void getUnionPayTN() {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.log(null, "", data);
                break;
            }
            default:
                break;
        }
        // Builds the fetch URL from the order number stored by submitUnoinPayOrder, so the two
        // calls must run in that order.
        String url = AppConfig.serverUrl + "UnionPay/UnionPaySend.aspx?Out_Trade_No=" + unionPaySendIncreaseOnPack.outTradeNo;
        // The numeric 1 is Volley's Request.Method.POST; this constructor form also takes the
        // noAddCode tag, and the body is sent empty because the order number travels in the query
        // string.
        ApiRequest payApiRequest = new ApiRequest("noAddCode", 1, url, new MemberIdleErrorListener(RechargeWayActivity.this), new CallListener(RechargeWayActivity.this));
        payApiRequest.setRequestBody("");
        mQueue.add(payApiRequest);
    }
    /* 微信支付开始*/


    ProgressDialog weiXinPayLoadingDialog;
    /**
     * Created as a field initializer, so it exists when the activity object is constructed, before
     * onCreate registers it and onClick checks isWXAppInstalled.
     */
    final IWXAPI api = WXAPIFactory.createWXAPI(this, null);

    /**
     * 发送微信支付请求给系统订单号；
     */
    final void submitWeiXinPayOrder() {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.log(null, "", data);
                break;
            }
            default:
                break;
        }
        // The member ID is read from saved preferences rather than MyApplication.loginMember, so
        // this path does no login check of its own.
        String memberID = PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID);
        // 订单号
        String outTradeNo = "" + memberID + DateUtil.formatNow("");
        WeiXinOrderPack mWeiXinOrderPack = new WeiXinOrderPack(memberID, outTradeNo, rechargeAmountString);
        // The order number is handed to the first listener so getWeiXinPrepayId can be called with
        // the same value.
        ApiRequest submitUnoinPayOrderApiRequest = new ApiRequest(Request.Method.POST, mWeiXinOrderPack.getUrl(), new PickerInfoListener(RechargeWayActivity.this, outTradeNo), new PickerInfoErrorListener(RechargeWayActivity.this));
        submitUnoinPayOrderApiRequest.setRequestBody(mWeiXinOrderPack.getRequestBody());
        mQueue.add(submitUnoinPayOrderApiRequest);
    }

    /**
     * 调用微信支付；
     * 获取微信预支付 Id；
     */
    final void getWeiXinPrepayId(String outTradeNo) {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.log(null, "", data);
                break;
            }
            default:
                break;
        }
        String payUrl = AppConfig.serverUrl + "WeiXinPay/WeiXinPaySend.aspx?Out_Trade_No=" + outTradeNo;
        // Same POST shape as getUnionPayTN: an empty body, with the order number carried in the
        // URL.
        ApiRequest payApiRequest = new ApiRequest("noAddCode", 1, payUrl, new BuildCallErrorListener(RechargeWayActivity.this), new ConsumeResetSuccessListener(RechargeWayActivity.this));
        payApiRequest.setRequestBody("");
        mQueue.add(payApiRequest);
    }

    /**
     * 调起微信支付；
     */
    final void sendWeiXinPayReq(String prepayId) {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.log(null, "", data);
                break;
            }
            default:
                break;
        }
        // Fills the WeChat app-pay request from the prepay id plus a fresh nonce and a timestamp
        // in whole seconds; the sign is computed last because it covers every other field.
        PayReq req = new PayReq();
        req.appId = "";
        req.partnerId = "";
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();//随机字符串
        req.timeStamp = String.valueOf(genTimeStamp());


        // Pairs are added in ascending key order (appid, noncestr, package, partnerid, prepayid,
        // timestamp); genAppSign hashes them in list order, so this order must be kept.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        //签名
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = genAppSign(signParams);
        api.sendReq(req);
        nextBtn.setEnabled(true);
        // Dismissed without a null check, so the spinner created by wftWeiXinSwitchQuery must
        // exist before this is called.
        weiXinPayLoadingDialog.dismiss();
    }

    /**
     * 产生随机字符串；
     *
     * @return 随机字符串；
     */
    @SuppressWarnings("static-access")
    private String genNonceStr() {
        Random random = new Random();
        // Hashes a random integer from 0 to 9999 given as decimal text, e.g. 42 hashes the bytes
        // of "42", so there are only 10,000 possible nonces.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    @SuppressWarnings("static-access")
    private long genTimeStamp() {
        // Whole seconds since the epoch; integer division drops the milliseconds, e.g. 5,250 ms
        // gives 5.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 生成签名
     */
    @SuppressWarnings("static-access")
    private String genAppSign(List<NameValuePair> params) {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.log(null, "", data);
                break;
            }
            default:
                break;
        }
        StringBuilder sb = new StringBuilder();

        // Each pair is written as name=value followed by &, so the trailing & joins straight onto
        // key=, e.g. appid=A&noncestr=N&...&timestamp=T&key= plus the key text.
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("");

        // The MD5 digest of the whole string, using the platform default charset, is uppercased to
        // form the sign.
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    /* 微信支付结束*/
    /* 威富通微信支付开始*/

    /**
     * 查询威富通渠道是否开通
     */
    private void wftWeiXinSwitchQuery(){
        // The WeChat spinner is opened here at the start of the WFT flow; the later steps and the
        // result handler dismiss it.
        weiXinPayLoadingDialog = ProgressDialog.show(this, "", "...", true, false);
        String memberID = PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID);
        // Only the member ID is sent; the query checks whether the WFT channel is open before any
        // order is created.
        WftSwitchQueryPack mWftSwitchQueryPack = new WftSwitchQueryPack(memberID);
        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST, mWftSwitchQueryPack.getUrl(), new ConsumeResetErrorListener(RechargeWayActivity.this), new CallTollSuccessListener(RechargeWayActivity.this));
        mApiRequest.setRequestBody(mWftSwitchQueryPack.getRequestBody());
        mQueue.add(mApiRequest);
    }

    /**
     * 发送威富通微信支付请求给系统订单号；
     */
    final void submitWFTPayOrder() {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.log(null, "", data);
                break;
            }
            default:
                break;
        }
        String memberID = PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID);
        // 订单号
        String outTradeNo = "" + memberID + DateUtil.formatNow("");
        // 金额
        float rechargeAmountFloat = MoneyUtil.parseFloat(rechargeAmountString);
        // Converts the amount to cents by multiplying by 100 and casting, which truncates toward
        // zero, e.g. "12.50" gives 1250.
        int rechargeAmountInt = (int) (rechargeAmountFloat * 100);
        // Carries both the original amount text and the cent value as a string, plus the Client
        // pay type.
        WftOrderPack mWftOrderPack = new WftOrderPack(memberID, outTradeNo, rechargeAmountString, rechargeAmountInt + "","Client");
        ApiRequest mApiRequest = new ApiRequest(Request.Method.POST, mWftOrderPack.getUrl(), new CallTollErrorListener(RechargeWayActivity.this, outTradeNo), new CallResetSuccessListener(RechargeWayActivity.this));
        // The pack is passed to its own getRequestBody call to produce the XML body.
        mApiRequest.setRequestBody(mWftOrderPack.getRequestBody(mWftOrderPack));
        mQueue.add(mApiRequest);
    }

    /**
     * 调用微信支付；
     * 获取威富通支付的 TokenId；
     */
    final void getWTFTokenId(String outTradeNo) {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.log(null, "", data);
                break;
            }
            default:
                break;
        }
        // Same pattern as the other fetch steps: the order number goes in the query string and the
        // body is empty.
        String payUrl = AppConfig.serverUrl + "WFTPay/WFTPaySend.aspx?Out_Trade_No=" + outTradeNo;
        // The order number is also given to the first listener, so the token step can pass it on
        // to sendWTFPayReq.
        ApiRequest payApiRequest = new ApiRequest("noAddCode", 1, payUrl, new CallResetErrorListener(RechargeWayActivity.this, outTradeNo), new CallTimerTask(RechargeWayActivity.this));
        payApiRequest.setRequestBody("");
        mQueue.add(payApiRequest);
    }

    /**
     * 调起威富通微信支付；
     */
    final void sendWTFPayReq(String tokenId, String orderNo) {
        // Builds the plugin request from the server-issued token id and the same order number used
        // when the order was registered.
        com.switfpass.pay.bean.RequestMsg payInfo = new com.switfpass.pay.bean.RequestMsg();
        payInfo.setOutTradeNo(orderNo);//订单号
        payInfo.setTokenId(tokenId);//认证
        // Uses the plugin's WeChat WAP trade type, and unifiedH5Pay then hands the payment over to
        // the WFT plugin from this activity.
        payInfo.setTradeType(com.switfpass.pay.PayConstants.TRADE_TYPE_WX_WAP);
        PayPlugin.unifiedH5Pay(this, payInfo);
    }

    /* 威富通微信支付结束*/


    /*
    * 调用微信支付的结果；
     */
     BroadcastReceiver mReceiver = new BuildCallSuccessListener(this);

    /**
     * Raw AsyncTask: the Alipay call runs in doInBackground because PayTask.pay blocks until the
     * Alipay flow returns, and the result is handled on the main thread in onPostExecute.
     */
    class AliPayTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return executePay((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handlePayResult((String) o);
        }

        /**
         * Ignores its arguments and rebuilds the order from mTrade, so mTrade must be set before
         * the task starts.
         */
        protected String executePay(String... arg0) {
            String orderInfo = getNewOrderInfo(mTrade);
            // The order string is RSA-signed with the PayConfig private key, and the signature is
            // URL-encoded because it sits inside an &-joined string.
            String sign = RsaUtil.sign(orderInfo, PayConfig.getPrivateKey());
            sign = URLEncoder.encode(sign);

            // Final format is orderInfo&sign="S"&sign_type="RSA"; the signature covers only
            // orderInfo, not the sign fields appended after it.
            String info = orderInfo + "&sign=\"" + sign + "\"&"+ getSignType();
            PayTask task = new PayTask(RechargeWayActivity.this);
            task.checkAccountIfExist();
            String ret = task.pay(info);
            return ret;
        }

        protected void handlePayResult(String result) {
            // Re-enables the next button on every outcome so the user can retry or switch channel.
            super.onPostExecute(result);
            nextBtn.setEnabled(true);
            // 验证交易状态
            AliPayResult aliPayResult = new AliPayResult(result);
            String resultInfo = aliPayResult.getResultStatus();
            String resultStatus = resultInfo;
            // Only status 9000 closes the screen with 201; 8000 keeps the screen open with a
            // still-paying notice, and any other status shows the failure toast.
            if (resultStatus.equals("9000")) {//支付成功；
                setResult(201);
                finish();
            } else if (resultStatus.equals("8000")) {//支付结果因为支付渠道原因或者系统原因的还在等待支付结果确认中
                ToastUtils.show(RechargeWayActivity.this, R.string.paying);
            } else {
                ToastUtils.show(RechargeWayActivity.this, R.string.in_chat_fail);
            }
        }
    }

    /**
     * Trade fields for the server-side Alipay order XML built in requestChat; outTradeNo and
     * payType are filled in by the caller after construction.
     */
    class OrderInfo {
        String outTradeNo;
        String subject;
        String paymentType;
        String sellerId;
        String totalFee;
        String body;
        String itBPay;
        String showUrl;
        String externToken;
        String payType;

        public OrderInfo(String rechargeAmount){
            switch (0) {
                case 1001: {
                    String data = null;
                    try {
                        JSONObject object = new JSONObject("");
                        data = object.getString("data");
                        object.getBoolean("isclose");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLogUtil.log(null, "", data);
                    break;
                }
                default:
                    break;
            }
            outTradeNo = "";
            subject = "";
            paymentType = "1";
            sellerId = PayConfig.getSellerId();
            // Keeps the amount text as given, e.g. "12.50", with no conversion to cents, unlike
            // the WFT order.
            totalFee = rechargeAmount;
            body = "";
            // Sent to the server as It_b_pay; the locally signed Alipay string sets its own
            // it_b_pay of 1m instead of reading this value.
            itBPay = "15";
            showUrl = "";
            externToken = "";
        }
    }



}
