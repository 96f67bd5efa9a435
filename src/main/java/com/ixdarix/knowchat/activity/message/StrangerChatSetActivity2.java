/*
 * Settings screen for a chat with a member who is not a friend. It shows that person's profile
 * header, the logged-in member's own per-message charge setting for strangers, and buttons to
 * follow or unfollow, blacklist or unblock, clear the local chat record and report. Start-up reads
 * personID and the two relation strings from the launching intent, queues two Volley queries and
 * labels the buttons from the relations. Button and charge state is kept in view tags
 * ("Inc"/"Dec", "Charge"/"Free", the price string), which the click handlers and the save step
 * read back. The back arrow, the back key and a FRIEND relation all leave through
 * setResultForPrevActivity, which saves a changed charge setting and returns both relations with
 * RESULT_OK.
 */
package com.ixdarix.knowchat.activity.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.chatfriend.BlacklistAlertDialog;
import com.ixdarix.knowchat.activity.chatfriend.CancelAttentionDialog;
import com.ixdarix.knowchat.activity.chatfriend.ClearRecordDialog;
import com.ixdarix.knowchat.activity.chatfriend.IncreaseBlacklistDialog;
import com.ixdarix.knowchat.activity.chatfriend.PersonHomeActivity2;
import com.ixdarix.knowchat.activity.user.ReportIncreaseActivity;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.entity.DecreaseAttentionRequest;
import com.ixdarix.knowchat.entity.DecreaseBlacklistPack;
import com.ixdarix.knowchat.entity.IncreaseAttentionPack;
import com.ixdarix.knowchat.entity.IncreaseBlacklistRequest;
import com.ixdarix.knowchat.entity.PickerInfoPack;
import com.ixdarix.knowchat.entity.StrangerChargeInfo;
import com.ixdarix.knowchat.entity.StrangerChargeQuery;
import com.ixdarix.knowchat.entity.StrangerChargeSave;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;

public class StrangerChatSetActivity2 extends BaseActivity {
	/**
	 * Request code for the person home screen; onActivityResult acts only on results carrying this
	 * code (0x1001 = 4097).
	 */
	private static final int PERSONHOME_REQUESTCODE = 0x1001;
	
    private Context context;
    private RequestQueue mQueue;
    private MessageDao messageDao;
    
    FrameLayout chatSet_loading_progress;
    private ImageView chatSet_goBack_iv;//返回
    TextView chatSet_title;//“聊天设置”标题
    private LinearLayout chatSet_selflayout;//头像,昵称介绍
    ImageView chatSet_icon_iv;//头像
    TextView chatSet_nickName_tv;//昵称
    TextView chatSet_introduce_tv;//介绍
    private ImageView chatSet_msg_charge_switch_iv;//消息收费的开关
    private TextView chatSet_msg_price_tv;//消息收费的价格
    private TextView chatSet_msg_free_tv;//消息免费
    
    private Button chatSet_attention_btn;//“取消关注”“ 添加关注”
    private Button chatSet_black_btn;//“解除屏蔽”“加入黑名单”
    private Button chatSet_clearRecord_btn;//"清除聊天记录"
    private Button chatSet_inform_btn;//"聊天举报"
    
    ClearRecordDialog mDialog;//清除聊天记录对话框
    private CancelAttentionDialog rmcDialog;//解除关注、屏蔽共用一个Dialog
    private IncreaseBlacklistDialog incBlackDialog;//加入黑名单确认对话框
    
    
    private String memberID;
    private String personID;
    /**
     * Both relation strings start as intent extras, are replaced by the person home result and are
     * handed back to the caller on exit; a null value matches no constant, so both buttons then
     * get the "Inc" labels.
     */
    String blackRelation;//当前我与对方的黑名单关系
    String attentionRelation;//当前我与对方的关注关系
    /**
     * Baseline charge settings that saveStrangerCharge compares the current tags against; while it
     * is null no save request is ever sent.
     */
    StrangerChargeInfo scosToPack;
    
    /**
     * Operation codes passed with handler to the confirmation dialogs, so a confirmed dialog can
     * report which action it stands for.
     */
    private static final int BLACKLIST_DEC_AND_ATTENTION_INC = 600;/*黑名单的解除(也要修改相应的关注关系)*/
    private static final int BLACKLIST_INC = 601;/*黑名单的拉入(也要修改相应的关注关系)*/
    
    private BlacklistAlertDialog inMyBlackAlertDialog;
	
	/**
	 * Shared by every dialog built in onCreate and by the clear-record dialog; onDestroy drops its
	 * pending messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ChatSetHandler(this);
	
	/**
	 * One Toast is reused so quick successive alerts replace the text instead of queueing several
	 * toasts.
	 */
	private Toast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stranger_chat_set_layout2);
		// Without a logged-in member only the relogin dialog is shown; fields, dialogs and views
		// stay unset and no request is queued.
		if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
			DialogUtil.showReLoginDialog(this);
		} else {
			context = this;
			
			mQueue = RequestManager.getInstance(this).getRequestQueue();
			
			messageDao = MessageDao.getInstance(this);
			
			memberID = MyApplication.loginMember.memberID;
			
			Intent intent = getIntent();
			personID = intent.getStringExtra("personID");
			attentionRelation = intent.getStringExtra("attentionRelation");
			blackRelation = intent.getStringExtra("blackRelation");
			
			// rmcDialog serves both unfollow and unblock, so its operation type must be set before
			// each show.
			rmcDialog= new CancelAttentionDialog(this,handler);
			incBlackDialog = new IncreaseBlacklistDialog(this,handler,BLACKLIST_INC);
			inMyBlackAlertDialog = new BlacklistAlertDialog(this,handler,BLACKLIST_DEC_AND_ATTENTION_INC);
			
			initView();
		}
	}
	
	/**
	 * 初始化前端显示控件
	 */
	private void initView() {
		chatSet_loading_progress = (FrameLayout) findViewById(R.id.chatSet_loading_progress);
		chatSet_goBack_iv = (ImageView) findViewById(R.id.chatSet_goBack_iv);
		chatSet_title = (TextView) findViewById(R.id.chatSet_title);
		chatSet_selflayout=(LinearLayout)findViewById(R.id.chatSet_selflayout);
		chatSet_icon_iv=(ImageView)findViewById(R.id.chatSet_icon_iv);
		chatSet_nickName_tv=(TextView)findViewById(R.id.chatSet_nickName_tv);
		chatSet_introduce_tv=(TextView)findViewById(R.id.chatSet_introduce_tv);
		chatSet_msg_charge_switch_iv = (ImageView) findViewById(R.id.chatSet_msg_charge_switch_iv);
		chatSet_msg_price_tv = (TextView) findViewById(R.id.chatSet_msg_price_tv);
		chatSet_msg_free_tv = (TextView) findViewById(R.id.chatSet_msg_free_tv);
		chatSet_attention_btn = (Button) findViewById(R.id.chatSet_attention_btn);
		chatSet_black_btn = (Button) findViewById(R.id.chatSet_black_btn);
		chatSet_clearRecord_btn = (Button) findViewById(R.id.chatSet_clearRecord_btn);
		chatSet_inform_btn = (Button) findViewById(R.id.chatSet_inform_btn);
		
		// All clickable views report to this activity's onClick, which dispatches on the view id.
		chatSet_goBack_iv.setOnClickListener(this);
		chatSet_selflayout.setOnClickListener(this);
		chatSet_msg_charge_switch_iv.setOnClickListener(this);
		chatSet_attention_btn.setOnClickListener(this);
		chatSet_black_btn.setOnClickListener(this);
		chatSet_clearRecord_btn.setOnClickListener(this);
		chatSet_inform_btn.setOnClickListener(this);
		
		// 查询个人信息
		personQuery();
		//查询陌生人消息收费设置
		queryStrangerCharge();
		//设置关注与黑名单按钮
		setRelationBtn();
	}
    
    /**
     * Asks for the other person's profile by personID; the response goes to the listener pair,
     * which receives this activity.
     */
    private void personQuery(){
    	PickerInfoPack pack = new PickerInfoPack(personID);
    	ApiRequest request = new ApiRequest(Request.Method.POST, pack.getUrl(), new PersonQuerySuccessListener(this), new PersonQueryErrorListener(this));
    	request.setRequestBody(pack.getRequestBody());
        mQueue.add(request);
    }
	
	/**
	 * 查询陌生人消息收费设置
	 */
	private void queryStrangerCharge() {
		// The loading overlay is made visible before the member's own charge settings are queried
		// by memberID.
		chatSet_loading_progress.setVisibility(View.VISIBLE);
		StrangerChargeQuery request = new StrangerChargeQuery(memberID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, request.getUrl(), new ChargeQuerySuccessListener(this),
				new ChargeQueryErrorListener(this));
		apiRequest.setRequestBody(request.getRequestBody());
		mQueue.add(apiRequest);
	}
	
	/**
	 * 设置/切换界面上消息收费选项
	 * @param isCharge 是否需要收费
	 * @param price 收费金额
	 */
	final void setChargeOption(String isCharge,String price){
		// Only the exact string "Charge" selects charging; any other value shows the free option.
		// For ("Charge", "20") the text becomes "20" plus the per-message suffix and the price tag
		// becomes "20".
		if (isCharge.equals("Charge")) {// 收费、免费选项切换为收费
			chatSet_msg_charge_switch_iv.setTag("Charge");
			chatSet_msg_charge_switch_iv.setImageResource(R.drawable.ic_button_open);
			chatSet_msg_free_tv.setVisibility(View.GONE);
			// An empty price leaves the previous price tag in place, or null, which blocks saving.
			if (!StringUtils.isEmpty(price)) {
				chatSet_msg_price_tv.setText(price + getString(R.string.chat_coin_a_msg));
				chatSet_msg_price_tv.setTag(price);
			}
			chatSet_msg_price_tv.setVisibility(View.VISIBLE);
		} else {// 收费、免费选项切换为免费
			chatSet_msg_charge_switch_iv.setTag("Free");
			chatSet_msg_charge_switch_iv.setImageResource(R.drawable.ic_button_cloes);
			chatSet_msg_price_tv.setVisibility(View.GONE);
			chatSet_msg_free_tv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置与对方的关注关系与黑名单
	 */
	final void setRelationBtn(){
		// Once the two members are friends this screen no longer applies, so it saves and closes
		// at once.
		if (AttentionRelation.FRIEND.equals(attentionRelation)) {
			setResultForPrevActivity();
		}else{
			if (AttentionRelation.ATTENTION_FOLLOWED.equals(attentionRelation)) {
				chatSet_attention_btn.setText(R.string.cancel_attention);
				chatSet_attention_btn.setTag("Dec");
			}else{
				chatSet_attention_btn.setText(R.string.add_attention);
				chatSet_attention_btn.setTag("Inc");
			}
			
			// The blacklist button offers "remove" only when the relation shows the member has
			// blacklisted the other person, either alone or mutually.
			if (AttentionRelation.BLACK_BY_ME.equals(blackRelation) || AttentionRelation.BLACK_MUTUAL.equals(blackRelation)) {
				chatSet_black_btn.setText(R.string.relieve_blacklist);
				chatSet_black_btn.setTag("Dec");
			}else{
				chatSet_black_btn.setText(R.string.increase_blacklist);
				chatSet_black_btn.setTag("Inc");
			}
		}
	}
	
	/**
	 * 离开页面
	 */
    private void setResultForPrevActivity(){
    	// The save is queued before the result is set and the activity finishes.
    	saveStrangerCharge();
    	
    	Intent intent = new Intent();
    	intent.putExtra("attentionRelation", attentionRelation);
		intent.putExtra("blackRelation", blackRelation);
		setResult(RESULT_OK, intent);
    	finish();
    }
	
	/**
	 * 对陌生人消息收费设置的相关信息发生改变时发起保存
	 */
	private void saveStrangerCharge(){
		// Both tags are needed; the price tag stays null until a price has been shown, so a
		// setting that was never priced is not saved.
		if (chatSet_msg_charge_switch_iv.getTag() == null || chatSet_msg_price_tv.getTag() == null) {
			return;
		}
		String isCharge = chatSet_msg_charge_switch_iv.getTag().toString();
		String price = chatSet_msg_price_tv.getTag().toString();
		// Example: loaded Charge/20, the user switches to free and back, so the price tag is reset
		// to "10"; "10" differs from "20", so Charge/10 is saved.
		if (scosToPack == null || !scosToPack.chargeType.equals(isCharge) || !scosToPack.price.equals(price)) {
			// The update reuses the loaded record's ID and owner, which is why nothing is sent
			// without a loaded record.
			if (scosToPack != null) {// 只更新已查询到的设置记录
				StrangerChargeSave request = new StrangerChargeSave(memberID);
				request.setCharge(isCharge, price);
				request.setRecord(scosToPack.recordID, scosToPack.recordOwnerID);
				ApiRequest apiRequest = new ApiRequest(Request.Method.POST, request.getUrl(), new ChargeSaveSuccessListener(this),
						new ChargeSaveErrorListener(this));
				apiRequest.setRequestBody(request.getRequestBody());
				mQueue.add(apiRequest);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start here and page end in onPause use the same page name, so the analytics library
		// can time the visit.
		MobclickAgent.onPageStart(PageNameUtil.getPageName("个人主页_陌生人设置", this));
		//友盟统计时长
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计时长
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("个人主页_陌生人设置", this));
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
		// Confirm button of the clear-record dialog, routed here through setButtonClickListener.
		case R.id.confirm_btn_confirm_operation_dialog:
			messageDao.clearMessages(personID);
			// Finishes directly with code 302, so this exit neither saves the charge setting nor
			// returns the relation extras.
			setResult(302,new Intent(this,FriendChatActivity.class));
			finish();
			break;
		case R.id.cancel_btn_confirm_operation_dialog:
			mDialog.dismissDialog();
			break;
		case R.id.chatSet_goBack_iv:
			onBackPressed();
			break;
		case R.id.chatSet_selflayout:
			Intent toPersonHome = new Intent(context, PersonHomeActivity2.class);
			toPersonHome.putExtra("personID", personID);
			startActivityForResult(toPersonHome, PERSONHOME_REQUESTCODE);
			break;
		case R.id.chatSet_clearRecord_btn:
			String clearRecord_alert = getResources().getString(R.string.clear_chat_record_alert);
			// A new dialog is built on each click and kept in mDialog so the cancel branch can
			// dismiss it.
			mDialog = new ClearRecordDialog(context,personID,handler,302,clearRecord_alert);
			mDialog.setButtonClickListener(this);
			mDialog.showDialog();
			break;
		case R.id.chatSet_inform_btn:
			Intent toInformerIntent = new Intent(context, ReportIncreaseActivity.class);
			toInformerIntent.putExtra("beInformer", personID);
			toInformerIntent.putExtra("reportType", "Member");
			toInformerIntent.putExtra("reportID", personID);
			// The report screen is started without expecting a result.
			context.startActivity(toInformerIntent);
			break;
		case R.id.chatSet_msg_charge_switch_iv:
			switchCharge();
			break;
		case R.id.chatSet_attention_btn:// 加关注/取消关注
			modifyAttentionRelation();
			break;
		case R.id.chatSet_black_btn:// 拉入/解除黑名单
			modifyBlackRelation();
			break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case PERSONHOME_REQUESTCODE:
				// Only a RESULT_OK result with data replaces the relations; setRelationBtn may
				// then close this screen if they are now friends.
				if (resultCode == RESULT_OK && data != null) {
					attentionRelation = data.getStringExtra("attentionRelation");
					blackRelation = data.getStringExtra("blackRelation");
					setRelationBtn();
				}
				break;
		}
	}
	
	/**
	 * 返回出口
	 */
	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour so leaving always saves and reports the relations to
		// the caller.
		setResultForPrevActivity();
	}
	
	/**
	 * 增加或者取消关注关系
	 */
	private void modifyAttentionRelation(){
		// Relies on setRelationBtn having set the tag; "Inc" means the member does not follow yet.
		if ("Inc".equals(chatSet_attention_btn.getTag().toString())) {
			// Following someone the member has blacklisted shows the alert built with code 600
			// instead of sending a follow request.
			if (AttentionRelation.BLACK_BY_ME.equals(blackRelation) || AttentionRelation.BLACK_MUTUAL.equals(blackRelation)) {
				inMyBlackAlertDialog.show();
			}else{
				increaseAttention();
			}
		}else{
			// 501 marks unfollow on the shared dialog; modifyBlackRelation uses 502 for unblock.
			rmcDialog.setOperationType(501);
			rmcDialog.show();
		}
	}
	
	/**
	 * 增加或者取消黑名单关系
	 */
	private void modifyBlackRelation(){
		// "Inc" asks for confirmation through the dialog built with code 601; otherwise the shared
		// dialog is used for unblocking.
		if ("Inc".equals(chatSet_black_btn.getTag().toString())) {
			incBlackDialog.show();
		}else{
			rmcDialog.setOperationType(502);
			rmcDialog.show();
		}
	}
	
	/**
	 * 切换收费、免费
	 */
	private void switchCharge(){
		// A null tag (settings not loaded yet) does not equal "Free", so the first tap then shows
		// the free option.
		if ("Free".equals(chatSet_msg_charge_switch_iv.getTag())) {// 收费、免费选项切换为收费
			chatSet_msg_charge_switch_iv.setTag("Charge");
			chatSet_msg_charge_switch_iv.setImageResource(R.drawable.ic_button_open);
			chatSet_msg_free_tv.setVisibility(View.GONE);
			// Switching to charging always resets the price to the default "10", discarding any
			// earlier price.
			chatSet_msg_price_tv.setText("10" + getString(R.string.chat_coin_a_msg));
			chatSet_msg_price_tv.setTag("10");
			chatSet_msg_price_tv.setVisibility(View.VISIBLE);
		} else {// 收费、免费选项切换为免费
			chatSet_msg_charge_switch_iv.setTag("Free");
			chatSet_msg_charge_switch_iv.setImageResource(R.drawable.ic_button_cloes);
			chatSet_msg_price_tv.setVisibility(View.GONE);
			chatSet_msg_free_tv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 取消关注
	 */
	final void decreaseAttention(){
		// Shows the overlay and queues an unfollow request for memberID and personID; the outcome
		// goes to the listener pair.
		chatSet_loading_progress.setVisibility(View.VISIBLE);
		DecreaseAttentionRequest request = new DecreaseAttentionRequest(memberID,personID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, request.getUrl(), new DecreaseAttentionSuccessListener(this),
				new DecreaseAttentionErrorListener(this));
		apiRequest.setRequestBody(request.getRequestBody());
		mQueue.add(apiRequest);
	}
	
	/**
	 * 增加关注
	 */
	final void increaseAttention(){
		// Same pattern as decreaseAttention, but the request adds a follow.
		chatSet_loading_progress.setVisibility(View.VISIBLE);
		IncreaseAttentionPack pack = new IncreaseAttentionPack(memberID, personID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, pack.getUrl(), new IncreaseAttentionSuccessListener(this),
				new IncreaseAttentionErrorListener(this));
		apiRequest.setRequestBody(pack.getRequestBody());
		mQueue.add(apiRequest);
	}
	
	/**
	 * 解除黑名单 (可能因为“加关注”而引发)
	 * @param ifAttentionInc 是否需要同时增加关注
	 */
	final void decreaseBlacklist(boolean ifAttentionInc){
		chatSet_loading_progress.setVisibility(View.VISIBLE);
		DecreaseBlacklistPack pack = new DecreaseBlacklistPack(memberID,personID);
		// The flag is forwarded to the success listener, which receives it with this activity.
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, pack.getUrl(), new DecreaseBlacklistSuccessListener(this,ifAttentionInc),
				new DecreaseBlacklistErrorListener(this));
		apiRequest.setRequestBody(pack.getRequestBody());
		mQueue.add(apiRequest);
	}
	
	/**
	 * 增加黑名单
	 */
	final void increaseBlacklist(){
		chatSet_loading_progress.setVisibility(View.VISIBLE);
		// Same pattern, queuing a request that adds personID to the member's blacklist.
		IncreaseBlacklistRequest request = new IncreaseBlacklistRequest(memberID, personID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, request.getUrl(), new IncreaseBlacklistSuccessListener(this),
				new IncreaseBlacklistErrorListener(this));
		apiRequest.setRequestBody(request.getRequestBody());
		mQueue.add(apiRequest);
	}
	
	/**
	 * 提示
	 */
	final void showToastAlert(int msg){
        // msg is a string resource id; the first call creates the Toast, later calls only change
        // its text.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
	}
	
	/**
	 * 关闭对话框
	 * @param dialog
	 */
	private void closeDialog(Dialog dialog){
		// Null-safe, and dismisses only a dialog that is showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		closeDialog(rmcDialog);
		closeDialog(incBlackDialog);
		closeDialog(inMyBlackAlertDialog);
		// Passing null removes every pending callback and message, so nothing queued for the
		// handler is delivered after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);// 清空该Activity所有Message
		super.onDestroy();
	}
	
}
