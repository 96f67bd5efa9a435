/*
 * Lets a logged-in member manage their relation with another member: per-friend charge settings
 * for video, audio and text chat, plus cancel-attention, blacklist and report actions. onCreate
 * checks the login and the intent extras, then initView binds the views and initData queries the
 * current charge options. Each network call is queued on the shared Volley RequestQueue with
 * listener objects that are handed this activity. The state of each charge switch lives in its
 * ImageView tag ("Charge" or "Free"). On exit, saveCharge compares those tags and the price texts
 * with the queried snapshot and posts only when something differs. isShowDialog stops overlapping
 * credit checks and price dialogs, and the dialog's dismiss() callback clears it.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.ArrayWheelAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.release.CreditRateDialog;
import com.ixdarix.knowchat.activity.user.ReportIncreaseActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.ChargeOptionQuery;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;
import com.ixdarix.knowchat.entity.CreditGradeQueryParams;
import com.ixdarix.knowchat.entity.DecreaseAttentionRequest;
import com.ixdarix.knowchat.entity.FriendChargeOption;
import com.ixdarix.knowchat.entity.FriendChargeOptionSaveRequest;
import com.ixdarix.knowchat.entity.IncreaseBlacklistRequest;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.AlertDialogBuilder;
import com.ixdarix.knowchat.view.WheelView;

/**
 * 主题:个人主页好友设置(取消关注、拉黑、举报)
 */

public class PersonHomeFriendSetActivity extends BaseActivity implements AlertDialogBuilder.DialogDismissListener {

    //拉黑
    private static final int BLACKLIST_INC = 601;

    /**
     * Activity context kept for dialogs and toasts that need a Context.
     */
    Context context;
    private ImageView goBackImageView;//返回
    /**
     * The tag on each charge switch ("Charge" or "Free") is the state that switchCharge toggles
     * and saveCharge sends.
     */
    ImageView videoChargeSwitch;//视频聊天收费开关
    LinearLayout videoPriceLayout;
    TextView videoPriceText;
    TextView videoFreeText;//视频聊天免费文字
    ImageView audioChargeSwitch;//语音聊天收费开关
    LinearLayout audioPriceLayout;
    TextView audioPriceText;
    TextView audioFreeText;//语音聊天免费文字
    ImageView msgChargeSwitch;//文字聊天收费开关
    LinearLayout msgPriceLayout;
    TextView msgPriceText;
    TextView msgFreeText;//文字聊天免费文字
    private Button cancelAttentionBtn;//取消关注
    private Button incBlackBtn;//拉黑
    private Button informBtn;//举报
    CreditRateDialog mCreditrateDialog;

    /**
     * Snapshot of the charge options as queried from the server; it stays null until that reply is
     * stored, and while it is null saveCharge always posts.
     */
    FriendChargeOption friendChargeOptionQueryToPack; //文字、音频、视频收费属性包
    private AlertDialogBuilder priceDialog;
    /**
     * Width in pixels for the price wheel, scaled from the screen width in initView.
     */
    private int wheelWidth;
    /**
     * Price currently selected on the wheel; showSetPriceDialog seeds it with the preselected
     * entry.
     */
    String priceString = "";

    /**
     * Flags passed through the credit check and the price dialog so the right switch and price
     * text are updated; text chat has no flag.
     */
    private int VIDEO = 1;
    private int AUDIO = 2;
    /**
     * True from a credit-check request until the price dialog is dismissed; taps that would start
     * another check are ignored meanwhile.
     */
    boolean isShowDialog = false;

    private String memberID;
    private String personID;//An ID of the person who wants to preview to the details of
    String attentionRelation; //好友关系
    String blackRelation; //黑名单关系

    private CancelAttentionDialog rmcDialog;//取消关注dialog
    private IncreaseBlacklistDialog incBlackDialog;//拉黑dialog

    /**
     * Receives messages from the cancel-attention and blacklist dialogs; its pending messages are
     * removed in onDestroy.
     */
    private Handler handler = new PersonHomeFriendSetHandler(this);

    /**
     * Cap passed in on the last showSetPriceDialog call; getPriceIndexByType keeps the preselected
     * price at or below it.
     */
    String MaxLiaoValue = "";
    /**
     * Single Toast reused so repeated alerts replace each other instead of queueing up.
     */
    private Toast toast;

    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personhome_friendset);

        this.context = this;

        mQueue = RequestManager.getInstance(this).getRequestQueue();

        // Without a login only the login dialog is shown and no views are bound, which is why
        // onBackPressed checks msgChargeSwitch for null.
        if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
            DialogUtil.showLoginDialog(context);
            return;
        }

        memberID = MyApplication.loginMember.memberID;

        Intent intent = getIntent();
        personID = intent.getStringExtra("personID");
        attentionRelation = intent.getStringExtra("attentionRelation");
        blackRelation = intent.getStringExtra("blackRelation");

        // Rejects missing extras and the case of viewing one's own ID, returning RESULT_CANCELED
        // to the caller.
        if (StringUtils.isEmpty(personID) || memberID.equals(personID)
                || StringUtils.isEmpty(attentionRelation) || StringUtils.isEmpty(blackRelation)) {
            ToastUtils.show(context, "Invalid argument");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Both dialogs report back through the handler; the blacklist dialog is also given
        // BLACKLIST_INC.
        rmcDialog = new CancelAttentionDialog(this, handler);
        incBlackDialog = new IncreaseBlacklistDialog(this, handler, BLACKLIST_INC);
        initView();
    }

    public void initView() {
        // Scales a 150px-at-480px-wide design to the screen, e.g. a 1080px-wide screen gives
        // 1080*150/480 = 337.5, cast to 337.
        wheelWidth = (int) (getResources().getDisplayMetrics().widthPixels * 150 * 1.00 / 480);

        goBackImageView = (ImageView) findViewById(R.id.phf_set_iv_back);
        videoChargeSwitch = (ImageView) findViewById(R.id.videoChargeSwitch_set_phf);
        videoPriceLayout = (LinearLayout) findViewById(R.id.videoPriceLayout_set_phf);
        videoPriceText = (TextView) findViewById(R.id.videoPriceText_set_phf);
        videoFreeText = (TextView) findViewById(R.id.videoFreeText_set_phf);
        audioChargeSwitch = (ImageView) findViewById(R.id.audioChargeSwitch_set_phf);
        audioPriceLayout = (LinearLayout) findViewById(R.id.audioPriceLayout_set_phf);
        audioPriceText = (TextView) findViewById(R.id.audioPriceText_set_phf);
        audioFreeText = (TextView) findViewById(R.id.audioFreeText_set_phf);
        msgChargeSwitch = (ImageView) findViewById(R.id.msgChargeSwitch_set_phf);
        msgPriceLayout = (LinearLayout) findViewById(R.id.msgPriceLayout_set_phf);
        msgPriceText = (TextView) findViewById(R.id.msgPriceText_set_phf);
        msgFreeText = (TextView) findViewById(R.id.msgFreeText_set_phf);
        cancelAttentionBtn = (Button) findViewById(R.id.phf_set_cancel_attention);
        incBlackBtn = (Button) findViewById(R.id.phf_set_inc_black);
        informBtn = (Button) findViewById(R.id.phf_set_inform);

        // The charge-option query is asynchronous, so its reply cannot arrive before the click
        // listeners below are attached.
        initData();

        goBackImageView.setOnClickListener(this);
        videoChargeSwitch.setOnClickListener(this);
        videoPriceLayout.setOnClickListener(this);
        audioChargeSwitch.setOnClickListener(this);
        audioPriceLayout.setOnClickListener(this);
        msgChargeSwitch.setOnClickListener(this);
        msgPriceLayout.setOnClickListener(this);
        cancelAttentionBtn.setOnClickListener(this);
        incBlackBtn.setOnClickListener(this);
        informBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields.
        if (v == goBackImageView) {
            onBackPressed();
        } else if (v == videoChargeSwitch) {
            switchCharge(videoChargeSwitch, videoPriceLayout, videoFreeText, VIDEO);
        } else if (v == videoPriceLayout) {
            // Tapping the price row starts a credit check without touching the switch (isCharge
            // false); isShowDialog blocks a second check until the dialog is dismissed.
            if (!isShowDialog) {
                checkUserCreditGrade(VIDEO, false);
                isShowDialog = true;
            }
        } else if (v == audioChargeSwitch) {
            switchCharge(audioChargeSwitch, audioPriceLayout, audioFreeText, AUDIO);
        } else if (v == audioPriceLayout) {
            if (!isShowDialog) {
                checkUserCreditGrade(AUDIO, false);
                isShowDialog = true;
            }
        } else if (v == msgChargeSwitch) {
            // Text chat has a fixed price of 10 and uses the overload that skips the credit check.
            msgPriceText.setText("10");//文字聊天费用10
            switchCharge(msgChargeSwitch, msgPriceLayout, msgFreeText);
        } else if (v == cancelAttentionBtn) {
            // 501 is the action code the cancel-attention dialog is given before it is shown.
            rmcDialog.setAction(501);
            rmcDialog.show();
        } else if (v == incBlackBtn) {
            incBlackDialog.show();
        } else if (v == informBtn) {
            // The report screen gets personID as both the reported member and the report ID, with
            // report type "Member".
            Intent intent = new Intent(this, ReportIncreaseActivity.class);
            intent.putExtra("beInformer", personID);
            intent.putExtra("reportType", "Member");
            intent.putExtra("reportID", personID);
            startActivity(intent);
        }
    }

    /**
     * 取消关注
     */
    final void decreaseAttention() {
        // Posts the unfollow; the outcome is handled by the listener pair, which receives this
        // activity.
        DecreaseAttentionRequest decreaseAttentionRequest = new DecreaseAttentionRequest(memberID, personID);
        ApiRequest decreaseAttentionApiRequest = new ApiRequest(Request.Method.POST, decreaseAttentionRequest.getUrl(), new DecreaseAttentionResponseListener2(this), new DecreaseAttentionErrorListener2(this));
        decreaseAttentionApiRequest.setBody(decreaseAttentionRequest.getBody());
        mQueue.add(decreaseAttentionApiRequest);
    }

    /**
     * 增加黑名单
     */
    final void increaseBlacklist() {
        // Posts the blacklist addition; the result is handled by the listener pair built with this
        // activity.
        IncreaseBlacklistRequest increaseBlacklistRequest = new IncreaseBlacklistRequest(memberID, personID);
        ApiRequest increaseBlacklistApiRequest = new ApiRequest(Request.Method.POST, increaseBlacklistRequest.getUrl(), new IncreaseBlacklistResponseListener(this), new IncreaseBlacklistErrorListener(this));
        increaseBlacklistApiRequest.setBody(increaseBlacklistRequest.getBody());
        mQueue.add(increaseBlacklistApiRequest);
    }

    /**
     * 开关状态改变,变为收费时先验证信誉等级
     */
    private void switchCharge(ImageView switchImg, LinearLayout priceLayout, TextView freeText, int flag) {
        // Charge to Free takes effect at once. Free to Charge flips the tag and icon but leaves
        // the price row hidden while the credit check runs. setCancelValue can turn the switch
        // back to Free later. The tag must already be set, by the layout or by setChargeInfo.
        if (switchImg.getTag().equals("Charge")) {//Charge变Free
            switchImg.setTag("Free");
            switchImg.setImageResource(R.drawable.ic_button_cloes);
            priceLayout.setVisibility(View.GONE);
            freeText.setVisibility(View.VISIBLE);
        } else {//Free变Charge
            // While a check or dialog is in progress, further Free-to-Charge taps are ignored and
            // the switch stays Free.
            if (!isShowDialog) {
                switchImg.setTag("Charge");
                switchImg.setImageResource(R.drawable.ic_button_open);
                isShowDialog = true;
                checkUserCreditGrade(flag, true);
            }
        }
    }

    /**
     * 开关状态改变
     */
    private void switchCharge(ImageView switchImg, LinearLayout priceLayout, TextView freeText) {
        // Plain toggle with no credit check; used for text chat and by setCancelValue to revert a
        // switch.
        if (switchImg.getTag().equals("Charge")) {//Charge变Free
            switchImg.setTag("Free");
            switchImg.setImageResource(R.drawable.ic_button_cloes);
            priceLayout.setVisibility(View.GONE);
            freeText.setVisibility(View.VISIBLE);
        } else {//Free变Charge
            switchImg.setTag("Charge");
            switchImg.setImageResource(R.drawable.ic_button_open);
            priceLayout.setVisibility(View.VISIBLE);
            freeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The back arrow also routes here, so both exits save changed charge options before
        // closing. Without a login the views were never bound and nothing is saved.
        if (msgChargeSwitch != null) saveCharge();
        // The save request, if any, is already queued and is not cancelled by finishing.
        finish();
    }

    private void saveCharge() {
        // Builds the request from the switch tags and the normalised price texts.
        FriendChargeOptionSaveRequest friendChargeOptionSaveRequest = new FriendChargeOptionSaveRequest(memberID, personID);
        friendChargeOptionSaveRequest.setMessageCharge(msgChargeSwitch.getTag().toString(), getPriceString(msgPriceText));//文字
        friendChargeOptionSaveRequest.setVideoCharge(videoChargeSwitch.getTag().toString(), getPriceString(videoPriceText));//视频
        friendChargeOptionSaveRequest.setAudioCharge(audioChargeSwitch.getTag().toString(), getPriceString(audioPriceText));//语音

        // Posts only when a flag or price differs from the snapshot, e.g. video still "Charge" at
        // "20" with nothing else changed sends nothing.
        if (friendChargeOptionQueryToPack == null
                || !friendChargeOptionSaveRequest.messageChargeFlag.equals(friendChargeOptionQueryToPack.messageChargeFlag)
                || !friendChargeOptionSaveRequest.messagePrice.equals(friendChargeOptionQueryToPack.messagePrice)
                || !friendChargeOptionSaveRequest.videoChargeFlag.equals(friendChargeOptionQueryToPack.videoChargeFlag)
                || !friendChargeOptionSaveRequest.videoPrice.equals(friendChargeOptionQueryToPack.videoPrice)
                || !friendChargeOptionSaveRequest.audioChargeFlag.equals(friendChargeOptionQueryToPack.audioChargeFlag)
                || !friendChargeOptionSaveRequest.audioPrice.equals(friendChargeOptionQueryToPack.audioPrice)) {

            // Forced after the comparison, so the comparison itself still uses the displayed text
            // price.
            friendChargeOptionSaveRequest.messagePrice = "10";//文字聊天价格固定为10

            ApiRequest saveApiRequest = new ApiRequest(Request.Method.POST, friendChargeOptionSaveRequest.getUrl(),new SaveChargeResponseListener(this), new SaveChargeErrorListener(this));
            saveApiRequest.setBody(friendChargeOptionSaveRequest.getBody());
            mQueue.add(saveApiRequest);
        }
    }

    /**
     * Blank text becomes "0"; digits are normalised through parseInt, so "020" becomes "20".
     * Non-numeric text throws NumberFormatException.
     */
    private String getPriceString(TextView t) {
        String priceString = t.getText().toString();
        if (priceString == null || priceString.trim().equals("")) {
            priceString = "0";
        } else {
            priceString = new StringBuilder(String.valueOf(Integer.parseInt(priceString))).toString();
        }

        return priceString;
    }

    /**
     * 把关系结果返回给上一个页面
     */
    final void setResultForPrevActivity() {
        // Hands the current relation strings back to the caller with RESULT_OK and closes this
        // screen.
        Intent intent = new Intent();
        intent.putExtra("attentionRelation", attentionRelation);
        intent.putExtra("blackRelation", blackRelation);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计
        MobclickAgent.onPageStart(PageNameUtil.getPageName("个人主页_好友设置", this));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("个人主页_好友设置", this));
        MobclickAgent.onPause(this);
    }

    /**
     * 获取收费填充数据
     */
    private void initData() {
        // Queries the saved charge options between this member and personID; the reply goes to the
        // init-data listeners.
        ChargeOptionQuery chargeOptionQuery = new ChargeOptionQuery(memberID, personID);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, chargeOptionQuery.getUrl(), new InitDataResponseListener(this), new InitDataErrorListener(this));
        apiRequest.setBody(chargeOptionQuery.getBody());
        mQueue.add(apiRequest);
    }


    /**
     * 设置开关的值和图标
     *
     * @param flag        "Charge" 为收费,其他为免费
     * @param msgSwitch
     * @param msgPriLayout
     * @param msgPriceText
     */
    final void setChargeInfo(String flag, ImageView msgSwitch,
                             LinearLayout msgPriLayout, TextView msgPriceText) {
        // Any flag other than "Charge" ends up tagged "Free". The fourth view is hidden when
        // charging and shown when free, the opposite of the price row.
        msgSwitch.setTag(flag);
        if (flag.equals("Charge")) {
            msgSwitch.setImageResource(R.drawable.ic_button_open);
            msgPriLayout.setVisibility(View.VISIBLE);
            msgPriceText.setVisibility(View.GONE);
            msgSwitch.setTag("Charge");
        } else {
            msgSwitch.setImageResource(R.drawable.ic_button_cloes);
            msgPriLayout.setVisibility(View.GONE);
            msgPriceText.setVisibility(View.VISIBLE);
            msgSwitch.setTag("Free");
        }
    }

    /**
     * 设置费用Dialog
     */
    final void showSetPriceDialog(final int flag, final boolean isCharge, String MaxLiaoValue) {
        // Stored so the wheel listeners and later calls see the same cap.
        this.MaxLiaoValue = MaxLiaoValue;

        // Builds a cyclic wheel over PriceOptions.PRICES showing three entries, sized to
        // wheelWidth.
        View popView = LayoutInflater.from(PersonHomeFriendSetActivity.this).inflate(R.layout.wheel_price_layout, null);
        WheelView wheelView = (WheelView) popView.findViewById(R.id.wheelcity_country);
        ViewGroup.LayoutParams params = wheelView.getLayoutParams();
        params.width = wheelWidth;
        wheelView.setLayoutParams(params);
        wheelView.setVisibleItems(3);
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, PriceOptions.PRICES));
        wheelView.setCyclic(true);
        wheelView.addChangingListener(new WheelChangedListener(this, wheelView));
        wheelView.addScrollingListener(new WheelScrollListener(this, MaxLiaoValue, wheelView));
        // Preselects the current price for this flag, capped by MaxLiaoValue.
        int index = getPriceIndexByType(flag, MaxLiaoValue);
        wheelView.setCurrentItem(index);
        // Seeded here so confirming without scrolling keeps the preselected price.
        priceString = PriceOptions.PRICES[wheelView.getCurrentItem()];

        try {
            priceDialog = new AlertDialogBuilder(this).builder()
                    .setView(popView)
                    .setNegativeButton(getString(R.string.cancel), new CancelPriceListener(this, isCharge, flag));
            priceDialog.setPositiveButton(getString(R.string.confirm), new ConfirmPriceListener(this, flag));
            priceDialog.show();
            // Registered after show; dismiss() clears isShowDialog so the price row and switch
            // respond again.
            priceDialog.setOnDismissListener(this);
        } catch (Exception e) {
        }
    }

    private int getPriceIndexByType(int flag, String MaxLiaoValue) {
        // A blank cap is treated as "0". Any flag other than VIDEO reads the audio price. Example:
        // price 50 with cap 30 selects the index of "30"; price 20 with cap 30 selects "20". With
        // a blank cap, any positive price selects "0".
        if (StringUtils.isBlank(MaxLiaoValue)) {
            MaxLiaoValue = "0";
        }
        String priceString = "0";
        if (flag == VIDEO) {
            priceString = videoPriceText.getText().toString();
        } else {// === AUDIO
            priceString = audioPriceText.getText().toString();
        }
        if (StringUtils.isBlank(priceString)) {
            priceString = "0";
        }

        int index = 0;
        if (Integer.valueOf(priceString) > Integer.valueOf(MaxLiaoValue)) {
            index = PriceOptions.getPriceIndex(PriceOptions.PRICES, MaxLiaoValue);
        } else {
            index = PriceOptions.getPriceIndex(PriceOptions.PRICES, priceString);
        }
        return index;
    }

    /**
     * 把选择价格的开关状态设置为免费
     *
     * @param flag VIDEO 或 AUDIO
     */
    final void setCancelValue(int flag) {
        // Reverts the switch to Free only when it is currently "Charge", using the overload
        // without a credit check.
        if (flag == VIDEO) {// ===== 修改视频聊天开关状态
            if ("Charge".equals(videoChargeSwitch.getTag())) {
                switchCharge(videoChargeSwitch, videoPriceLayout, videoFreeText);
            }
        } else if (flag == AUDIO) {// ===== 修改音频聊天开关状态
            if ("Charge".equals(audioChargeSwitch.getTag())) {
                switchCharge(audioChargeSwitch, audioPriceLayout, audioFreeText);
            }
        }
    }

    /**
     * 根据flag设置不同的值
     *
     * @param flag  VIDEO 或 AUDIO
     * @param price 价格
     */
    final void setPriceByFlag(int flag, String price) {
        // Stores the chosen price and shows the switch as charging. Flags other than AUDIO and
        // VIDEO change nothing.
        if (flag == AUDIO) {// ===== 设置音频聊天价格
            audioChargeSwitch.setImageResource(R.drawable.ic_button_open);
            audioPriceText.setText(price);
            audioPriceLayout.setVisibility(View.VISIBLE);
            audioFreeText.setVisibility(View.GONE);
            audioChargeSwitch.setTag("Charge");
        } else if (flag == VIDEO) {// ===== 设置视频聊天价格
            videoChargeSwitch.setImageResource(R.drawable.ic_button_open);
            videoPriceText.setText(price);
            videoPriceLayout.setVisibility(View.VISIBLE);
            videoFreeText.setVisibility(View.GONE);
            videoChargeSwitch.setTag("Charge");
        }
    }

    final void checkCreditGrade(int flag, boolean isCharge, CreditGradeListener l) {
        // Posts a credit-grade check for "ProvideChatCall"; flag, isCharge and l go to the
        // response listener.
        CreditGradeCheckParams checkParams = new CreditGradeCheckParams(MyApplication.loginMember.memberID, "ProvideChatCall");
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, checkParams.getUrl(), new CreditGradeResponseListener(this, flag, isCharge, l), new CreditGradeErrorListener(this));
        apiRequest.setBody(checkParams.getBody());
        mQueue.add(apiRequest);
    }

    final void showToastAlert(int id) {
        // Reusing the Toast means rapid calls update one message instead of stacking several.
        if (toast == null) {
            toast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
        } else {
            toast.setText(id);
        }
        toast.show();
    }

    /**
     * 获取用户信誉等级
     *
     * @param flag     VIDEO 或 AUDIO
     * @param isCharge 是否由收费开关触发
     */
    private void checkUserCreditGrade(int flag, boolean isCharge) {
        // Queries the member's credit grade for "ProvideChatCall"; the response listener is given
        // flag and isCharge so it knows which switch started the query.
        CreditGradeQueryParams creditGradeQueryParams = new CreditGradeQueryParams(MyApplication.loginMember.memberID, "ProvideChatCall");
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, creditGradeQueryParams.getUrl(), new UserCreditGradeResponseListener(this, flag, isCharge), new UserCreditGradeErrorListener(this));
        apiRequest.setBody(creditGradeQueryParams.getBody());
        mQueue.add(apiRequest);
    }


    private void closeDialog(Dialog mDialog) {
        // Tolerates null and dialogs that are not showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses open dialogs before the window goes away and drops queued handler messages so
        // none arrive after destroy.
        closeDialog(rmcDialog);
        closeDialog(incBlackDialog);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void errorAlertDialog() {
        DialogUtil.showErrorDialog(this);
    }

    @Override
    public void dismiss() {
        // Callback from the price dialog; clearing the guard lets the price rows and switches
        // start a new credit check.
        isShowDialog = false;
    }
}
