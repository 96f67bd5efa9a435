/*
 * Shows the dialer's end-of-call screen, built from the CallRefundEvaluatePack passed in the
 * intent: the other party's icon and nickname, a duration, a cost, a rating bar with a submit
 * button, and a refund link. The refund link posts a RefundRequest through the shared Volley
 * queue, and handerVerifyRefundResponse turns the result code into a toast or one of several
 * dialogs whose listeners lead to rule pages. Submitting posts the rating in an evaluation request
 * built from the same pack, after deleting the call's local audio clip. On destroy, dialogs are
 * dismissed and, unless refund was clicked, RedPacketService is started for the call.
 */
package com.melrarel.ui.cacall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.activity.release.LoadingDialog;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.RefundRequest;
import com.ixdarix.knowchat.service.RedPacketService;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.AlertDialogBuilder;
import com.ixdarix.knowchat.view.CircleImageView;

import java.io.File;

/**
 * 知聊拨打方结束通话 Activity
 * <p/>
 * 包含评价和退款
 *
 */
public class ConsumeChatFinishActivity extends BaseActivity {

    /**
     * Static handle to the live screen, set at the end of onCreate and cleared in onDestroy, so
     * instance() and isInstanciated() report null or false before setup and after teardown.
     */
    private static ConsumeChatFinishActivity instance;

    private RequestQueue mQueue;

    /**
     * Call summary read from the intent extra "rre"; initView dereferences it at once, so the
     * extra must be present. Its refundStatus drives both the duration text and the refund
     * visibility, evaluateScore the cost, and refundContent carries the rating into the evaluation
     * request.
     */
    CallRefundEvaluatePack rre;

    private CircleImageView providedialer_finish_icon_iv;
    private TextView providedialer_finish_nickName_tv;
    private TextView providedialer_finish_costs_tv;
    private TextView providedialer_finish_duration_tv;
    TextView providedialer_finish_refund_tv;
    private RatingBar providedialer_finish_ratingBar;
    TextView providedialer_finish_rating_tv;
    Button providedialer_finish_submit;

    /**
     * Rating that onClick copies into rre.refundContent as a decimal string on submit; if it is
     * not changed first, it is sent as "0".
     */
    int evaluate_rating = 0;

    /**
     * 是否点击退款
     */
    private boolean isRefundClick = false;

    /**
     * 等待弹出框
     */
    LoadingDialog circleDialog = null;

    /**
     * 退款提示框
     */
    private AlertDialogBuilder refundDialog;

    public static ConsumeChatFinishActivity instance() {
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_providedialer_finish_layout);
        mQueue = RequestManager.getInstance(this).getRequestQueue();
        rre = getIntent().getParcelableExtra("rre");
        initView();
        // Published only after initView and initData have run, so isInstanciated() stays false
        // while views are still being bound.
        instance = this;
        // refund() and evaluate() also create the loading dialog themselves if this field is null.
        circleDialog = new LoadingDialog(this);
    }

    /**
     * 初始化UI
     */
    public void initView() {
        providedialer_finish_icon_iv = (CircleImageView) findViewById(R.id.providedialer_finish_icon_iv);
        providedialer_finish_nickName_tv = (TextView) findViewById(R.id.providedialer_finish_nickName_tv);
        providedialer_finish_costs_tv = (TextView) findViewById(R.id.providedialer_finish_costs_tv);
        providedialer_finish_duration_tv = (TextView) findViewById(R.id.providedialer_finish_duration_tv);
        providedialer_finish_refund_tv = (TextView) findViewById(R.id.providedialer_finish_refund_tv);
        // The refund link and its tips are hidden when refundStatus exceeds 50, e.g. 51 hides both
        // and 50 keeps them; initData formats this same value as the call duration in seconds.
        if (rre.refundStatus > 50) {
            providedialer_finish_refund_tv.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.providedialer_finish_refund_tips)).setVisibility(View.GONE);
        }
        providedialer_finish_ratingBar = (RatingBar) findViewById(R.id.providedialer_finish_ratingBar);
        providedialer_finish_rating_tv = (TextView) findViewById(R.id.providedialer_finish_rating_tv);
        providedialer_finish_submit = (Button) findViewById(R.id.providedialer_finish_submit);

        // The activity itself is the click listener, and onClick dispatches on the view id.
        providedialer_finish_refund_tv.setOnClickListener(this);
        providedialer_finish_submit.setOnClickListener(this);
        providedialer_finish_ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        initData();
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(rre.pickerIcon, providedialer_finish_icon_iv);
        providedialer_finish_nickName_tv.setText(rre.pickerNickname);
        // The label is the call_duration string followed by formatMiss(refundStatus), e.g. 3725
        // appends "01:02:05".
        providedialer_finish_duration_tv.setText(new StringBuilder(String.valueOf(getString(R.string.call_duration))).append(formatMiss(rre.refundStatus)).toString());
        // A non-positive refundStatus shows "-0" whatever evaluateScore holds; otherwise the cost
        // is "-" plus evaluateScore, e.g. 30 gives "-30".
        if (rre.refundStatus <= 0) {
            providedialer_finish_costs_tv.setText("-0");
        } else {
            providedialer_finish_costs_tv.setText("-" + rre.evaluateScore);// 花费
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.providedialer_finish_refund_tv:
                // Once refund() has sent its request, isRefundClick stays true for the rest of the
                // screen's life, which stops onDestroy from starting RedPacketService even if the
                // refund is declined.
                refund();// 退款
                isRefundClick = true;
                break;
            case R.id.providedialer_finish_submit:
                // The rating is stored on rre before evaluate() because evaluate() builds the
                // request body from rre.
                rre.refundContent = String.valueOf(evaluate_rating);
                evaluate();// 评价
                break;
            default:
                break;
        }
    }

    /**
     * 退款方法
     *
     */
    public void refund() {
        if (circleDialog == null) {
            circleDialog = new LoadingDialog(ConsumeChatFinishActivity.this);
        }
        circleDialog.showDialog();
        // The link is disabled while the refund check is in flight, which blocks duplicate
        // requests; handerVerifyRefundResponse enables it again at its end.
        providedialer_finish_refund_tv.setClickable(false);
        RefundRequest refundRequest = new RefundRequest();
        refundRequest.callId = rre.callId;
        refundRequest.dialer = rre.dialer;
        refundRequest.picker = rre.picker;
        ApiRequest request = new ApiRequest(Request.Method.POST, refundRequest.getUrl(),
                new RefundSuccessListener(this), new RefundErrorListener(this));
        // The body is the XML from RefundRequest, carrying the callId, dialer and picker copied
        // from rre.
        request.setBody(refundRequest.getXml());
        mQueue.add(request);
    }

    /**
     * 验证接口响应
     *
     */
    final void handerVerifyRefundResponse(RefundRequest rr) {
        // Matches the exact result string: success opens the confirm dialog, plain failure and a
        // null response toast a retry message, the uncivil-user code opens its own dialog, and any
        // other code shows the message text in a refund-rule dialog.
        if (rr != null) {
            if ("#SUCCESS#".equals(rr.result)) {//验证成功
                refundVerifySuccess();
            } else if ("#FAILURE#".equals(rr.result)) {//验证失败
                ToastUtils.showToast(this, R.string.timeout_retry);
            } else if ("#FAILURE#$IncivilizationUser$".equals(rr.result)) {//不文明用户
                refundVerifyIncivilizationUser();
            } else {
                String msg = rr.message;
                try {
                    // Keeps the text between the first "$" and the final character, e.g. "a$bc$"
                    // gives "bc"; with no "$" only the last character is dropped, and a null or
                    // empty message throws and falls back to timeout_retry.
                    msg = msg.substring(msg.indexOf("$") + 1, msg.length() - 1);
                } catch (Exception e) {
                    msg = getString(R.string.timeout_retry);
                }
                refundDialog = new AlertDialogBuilder(this).init();
                refundDialog.setTitle(getString(R.string.refund_tips_title));
                refundDialog.setMessage(msg);
                // The left button leads to the refund rule page and the right one acknowledges the
                // message.
                refundDialog.setLeftButton(getString(R.string.refund_rule), new RefundRuleClickListener(this));
                refundDialog.setRightButton(getString(R.string.i_know), new RefundRuleConfirmListener(this));
                refundDialog.setCancelable(false);
                refundDialog.setCanceledOnTouchOutside(true);
                refundDialog.show();

                if("#FAILURE#$MoreThanTimesDay$".equals(rr.result)) {
                    //超过最大退款次数，按天;
                } else if("#FAILURE#$MoreThanTimesMember$".equals(rr.result)) {
                    //超过最大退款次数，按会员;
                } else if("#FAILURE#$NOAuthority$".equals(rr.result)) {
                    //无退款权限；
                }
            }
        } else {
            ToastUtils.showToast(this, R.string.timeout_retry);
        }
        // Runs after every branch, including a null response, to restore the link that refund()
        // disabled.
        providedialer_finish_refund_tv.setClickable(true);
    }

    /**
     * 验证通过，进入选择保留或取消弹出框
     *
     */
    private void refundVerifySuccess() {
        // The confirm dialog comes from callrefund_tips_layout; its rule link, cancel button and
        // confirm button each route to a listener that holds this activity.
        refundDialog = new AlertDialogBuilder(this).init();
        View view = LayoutInflater.from(this).inflate(R.layout.callrefund_tips_layout, null);
        ((TextView)view.findViewById(R.id.view_refund_rule_tv)).setOnClickListener(new RefundTipsRuleClickListener(this));
        refundDialog.setView(view);
        refundDialog.setLeftButton(getString(R.string.refund_cancle), new RefundCancelListener(this));
        refundDialog.setRightButton(getString(R.string.refund_confirm), new RefundConfirmListener(this));
        refundDialog.setCancelable(false);
        refundDialog.setCanceledOnTouchOutside(true);
        refundDialog.show();
    }

    /**
     * 不文明用户
     *
     */
    private void refundVerifyIncivilizationUser() {
        // Single-button dialog whose rule link, through its listener, leads to the uncivil-user
        // rule page.
        refundDialog = new AlertDialogBuilder(this).init();
        View view = LayoutInflater.from(this).inflate(R.layout.callrefund_incivilization_tips_layout, null);
        ((TextView)view.findViewById(R.id.view_incivilization_rule_tv)).setOnClickListener(new IncivilizationRuleClickListener(this));
        refundDialog.setView(view);
        refundDialog.setLeftButton(getString(R.string.i_know), new IncivilizationKnownListener(this));
        refundDialog.setCancelable(false);
        refundDialog.setCanceledOnTouchOutside(true);
        refundDialog.show();
    }

    /**
     * 查看不文明规则
     *
     */
    final void viewRefundIncivilizationRule() {
        Intent intent = new Intent(this, BaseBrowserH5Activity.class);
        intent.putExtra("titleName", "不文明标签规则");
        // The rule page URL is AppConfig.serverUrl plus the page path, with the dialer id as the
        // Mid parameter, opened in BaseBrowserH5Activity.
        intent.putExtra("webUrl", AppConfig.serverUrl + "Misc/IncivilizationRule.aspx?Mid=" + rre.dialer);
        startActivity(intent);
        // The dialog that led here is dismissed and dropped so it is not still showing when the
        // user returns.
        if (refundDialog != null) {
            refundDialog.dismiss();
            refundDialog = null;
        }
    }

    /**
     * Opens the general refund rule page in the in-app browser and closes any open refund dialog.
     */
    final void viewRefundRule() {
        Intent intent = new Intent(this, BaseBrowserH5Activity.class);
        intent.putExtra("titleName", getString(R.string.refund_rule));
        intent.putExtra("webUrl", AppConfig.serverUrl + "Misc/refund.html");
        startActivity(intent);
        if (refundDialog != null) {
            refundDialog.dismiss();
            refundDialog = null;
        }
    }

    /**
     * 评价
     *
     */
    public void evaluate() {
        if (circleDialog == null) {
            circleDialog = new LoadingDialog(ConsumeChatFinishActivity.this);
        }
        circleDialog.showDialog();
        // The path is STORAGE_ROOT/knowchat/clip/.ard/<callId>.amr; this call's clip is deleted
        // before the evaluation is posted, whatever the request's later outcome.
        String clip = new StringBuilder(String.valueOf(AppConfig.STORAGE_ROOT)).append(File.separator).append("knowchat/clip/.ard").append(File.separator).append(rre.callId).append(".amr").toString();
        File file = new File(clip);
        if (file.exists()) {
            file.delete();
        }
        ApiRequest request = new ApiRequest(Request.Method.POST,
                rre.consumeChatCallEvaluateModifyUrl(),
                new EvaluateSuccessListener(this), new EvaluateErrorListener(this));
        // The body is built from rre, including the refundContent that onClick set from the
        // rating.
        request.setBody(rre.consumeChatCallEvaluateModifyXml(rre));
        mQueue.add(request);
    }

    /**
     * Formats seconds as HH:MM:SS with each part zero-padded to two digits, and non-positive input
     * gives "00:00:00". For 3725: 3725/3600=1 gives "01", the remainder 125 over 60 gives "02",
     * and 125%60=5 gives "05". Hours above 99 print in full, e.g. 360000 gives "100:00:00".
     */
    public String formatMiss(int miss) {
        String str = "";
        if (miss <= 0) {
            return "00:00:00";
        }
        String strHour = miss / 3600 > 9 ? miss / 3600 + "" : "0" + miss / 3600;
        String strMinute = (miss % 3600) / 60 > 9 ? (miss % 3600) / 60 + "" : "0" + (miss % 3600) / 60;
        String strSecond = (miss % 3600) % 60 > 9 ? (miss % 3600) % 60 + "" : "0" + (miss % 3600) % 60;
        str = strHour + ":" + strMinute + ":" + strSecond;
        return str;
    }

    @Override
    protected void onDestroy() {
        instance = null;
        if (circleDialog != null) {
            circleDialog.dismissDialog();
            circleDialog = null;
        }

        // Open dialogs are dismissed so none outlives the activity window.
        if (refundDialog != null) {
            refundDialog.dismiss();
            refundDialog = null;
        }

        // Unless refund was clicked, RedPacketService starts with WordType "10005" and this call's
        // callId; rre is read here, so it must still be set.
        if (!isRefundClick) {
            Intent intent = new Intent(this, RedPacketService.class);
            intent.putExtra("WordType", "10005");
            intent.putExtra("callId", rre.callId);
            startService(intent);
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart(PageNameUtil.getPageName("知聊拨打方结束界面", this));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("知聊拨打方结束界面", this));
        MobclickAgent.onPause(this);
    }
}
