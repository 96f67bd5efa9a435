/*
 * Shows the logged-in member's charge setting for messages from strangers, and lets them follow,
 * unfollow, blacklist, unblacklist or report another member. That member's ID and current
 * relations arrive as intent extras. Startup checks the extras and builds the confirmation dialogs
 * around one shared handler. It then loads the charge setting with a POST request while the
 * relation buttons are set from the passed strings. Button and switch states live in view tags
 * ("Inc"/"Dec", "Charge"/"Free", a price), which the click and save code read back. Leaving, by
 * back or on a self relation, sends the charge setting unless it matches the loaded one and
 * returns the relation strings with RESULT_OK.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.user.ReportIncreaseActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.entity.DecreaseAttentionRequest;
import com.ixdarix.knowchat.entity.IncreaseAttentionPack;
import com.ixdarix.knowchat.entity.DecreaseBlacklistPack;
import com.ixdarix.knowchat.entity.IncreaseBlacklistRequest;
import com.ixdarix.knowchat.entity.StrangerChargeQuery;
import com.ixdarix.knowchat.entity.StrangerChargeInfo;
import com.ixdarix.knowchat.entity.StrangerChargeSave;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;

/**
 * 个人主页_陌生人设置功能
 *
 */
public class PersonHomeStrangerSetActivity extends BaseActivity {
	private Context context;
	/** 声明Volley请求队列对象 **/
	private RequestQueue queue;
	/**
	 * Single reused toast; see showToastAlert.
	 */
	private Toast toast;
	private ImageView back_iv;
	FrameLayout progressLayout;

	/**
	 * Its tag holds "Charge" or "Free", written by setChargeOption or switchCharge and read by
	 * switchCharge and saveStrangerCharge.
	 */
	private ImageView msg_charge_switch_iv;
	/**
	 * The price view's tag holds the bare price string, such as "10", while its text adds the
	 * per-message unit.
	 */
	private TextView msg_price_tv, msg_free_tv;
	/**
	 * The attention and blacklist buttons carry the tag "Inc" or "Dec", which tells the click
	 * handlers which way to change the relation.
	 */
	private Button modify_attention_btn, modify_black_btn, inform_btn;

	private String memberID, personID;
	/**
	 * Relation strings from the intent, compared with AttentionRelation constants and put back
	 * into the result intent on exit.
	 */
	String attentionRelation, blackRelation;
    private CancelAttentionDialog rmcDialog;
    private IncreaseBlacklistDialog incBlackDialog;
    BlacklistAlertDialog inMyBlackAlertDialog;

    /**
     * When non-null, saveStrangerCharge compares against it and takes its record IDs, so its
     * chargeType and price must then be non-null.
     */
    StrangerChargeInfo scosToPack;


	/**
	 * One handler, shared with the three dialogs; its pending messages are dropped in onDestroy.
	 */
	private Handler handler = new PersonHomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personhome_strangerset);
		context = this;
		queue = RequestManager.getInstance(this).getRequestQueue();
		// Without a logged-in member no views are bound and only the login dialog appears.
		if (MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
			memberID = MyApplication.loginMember.memberID;
			Intent intent = getIntent();
			personID = intent.getStringExtra("personID");
			attentionRelation = intent.getStringExtra("attentionRelation");
			blackRelation = intent.getStringExtra("blackRelation");
			// The screen is refused for a missing person, the member's own ID, or a missing
			// relation string, and the caller gets RESULT_CANCELED.
			if (StringUtils.isEmpty(personID) || memberID.equals(personID) || StringUtils.isEmpty(attentionRelation) || StringUtils.isEmpty(blackRelation)){
            	ToastUtils.showToast(context, "Invalid argument");
            	setResult(Activity.RESULT_CANCELED);
            	finish();
            } else {
                rmcDialog = new CancelAttentionDialog(this, handler);
                // The 601 and 600 codes are passed to the dialogs as the operation each one
                // confirms.
                incBlackDialog = new IncreaseBlacklistDialog(this, handler, BLACKLIST_INC);
                inMyBlackAlertDialog = new BlacklistAlertDialog(this, handler, BLACKLIST_DEC_AND_ATTENTION_INC);
                initView();
            }	
		} else {
			DialogUtil.showLoginDialog(context);
		}
	}

	private void initView() {
		progressLayout = (FrameLayout) findViewById(R.id.phs_set_progress);
		back_iv = (ImageView) findViewById(R.id.phs_set_back);

		msg_charge_switch_iv = (ImageView) findViewById(R.id.phs_set_msg_charge_switch);
		msg_price_tv = (TextView) findViewById(R.id.phs_set_msg_price);
		msg_free_tv = (TextView) findViewById(R.id.phs_set_msg_free);
		modify_attention_btn = (Button) findViewById(R.id.phs_set_modify_attention);
		modify_black_btn = (Button) findViewById(R.id.phs_set_modify_black);
		inform_btn = (Button) findViewById(R.id.phs_set_inform);

		// The charge query is asynchronous, so on a self relation setRelationBtn can finish the
		// activity before the reply arrives.
		queryStrangerCharge();
		setRelationBtn();

		// Listeners are attached after setRelationBtn, so the relation tags the click handlers
		// read are already set.
		back_iv.setOnClickListener(this);
		msg_charge_switch_iv.setOnClickListener(this);
		modify_attention_btn.setOnClickListener(this);
		modify_black_btn.setOnClickListener(this);
		inform_btn.setOnClickListener(this);
	}

	private void queryStrangerCharge(){
		progressLayout.setVisibility(View.VISIBLE);
		StrangerChargeQuery qsco = new StrangerChargeQuery(memberID);
		ApiRequest request = new ApiRequest(Method.POST, qsco.getUrl(), new QueryChargeSuccessListener(this), new QueryChargeErrorListener(this));
		request.setBody(qsco.getBody());
		queue.add(request);
	}

	/**
	 * For example, ("Charge", "20") turns the switch on, shows "20" plus the unit and tags the
	 * price "20". ("Free", anything) hides the price and leaves its tag as it was. A Charge call
	 * with an empty price keeps the previous price text and tag.
	 */
	final void setChargeOption(String currenSwitchStatus, String currentPrice) {
		if (currenSwitchStatus.equals("Charge")) {
			msg_charge_switch_iv.setTag("Charge");
			msg_charge_switch_iv.setImageResource(R.drawable.ic_button_open);
			msg_free_tv.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(currentPrice)) {
				msg_price_tv.setText(currentPrice + getString(R.string.chat_coin_a_msg));
				msg_price_tv.setTag(currentPrice);
			}
			msg_price_tv.setVisibility(View.VISIBLE);
		} else {
			msg_charge_switch_iv.setTag("Free");
			msg_charge_switch_iv.setImageResource(R.drawable.ic_button_cloes);
			msg_price_tv.setVisibility(View.GONE);
			msg_free_tv.setVisibility(View.VISIBLE);
		}
	}

	/** 根据关注关系和黑名单关系设置关注和黑名单按钮 */
    final void setRelationBtn(){
    	// A self relation needs no settings, so the screen saves and closes at once.
    	if (AttentionRelation.ATTENTION_SELF.equals(attentionRelation)) { //本人
    		setResultForPrevActivity();
    	} else { //不是本人
    		if (AttentionRelation.ATTENTION_FOLLOWED.equals(attentionRelation)) { //已关注
    			modify_attention_btn.setText(R.string.cancel_attention);
        		modify_attention_btn.setTag("Dec");
    		} else {
    			modify_attention_btn.setText(R.string.add_attention);
        		modify_attention_btn.setTag("Inc");
    		}
    		// Both "blocked by me" and mutual blocking mean the member has blocked this person, so
    		// the button offers removal.
    		if (AttentionRelation.BLACK_BY_ME.equals(blackRelation) || AttentionRelation.BLACK_MUTUAL.equals(blackRelation)){ //在黑名单中
    			modify_black_btn.setText(R.string.relieve_blacklist);
        		modify_black_btn.setTag("Dec");
    		} else {
    			modify_black_btn.setText(R.string.increase_blacklist);
        		modify_black_btn.setTag("Inc");
    		}
    	}
    }

    /**
     * Reached from back and from a self relation. The save request is queued before finish, so the
     * activity does not wait for its reply.
     */
    private void setResultForPrevActivity(){
    	saveStrangerCharge();
		Intent intent = new Intent();
		intent.putExtra("attentionRelation", attentionRelation);
		intent.putExtra("blackRelation", blackRelation);
		setResult(Activity.RESULT_OK, intent);
		finish();
    }

    private void saveStrangerCharge(){
		// Nothing is sent until both tags exist (nor without a login, when no view is bound). The
		// price tag is set only by a received price or by switching to Charge.
		if (msg_charge_switch_iv != null && msg_charge_switch_iv.getTag() != null && msg_price_tv.getTag() != null) {
			String newSwitchStatus = msg_charge_switch_iv.getTag().toString();
			String newPrice = msg_price_tv.getTag().toString();
			StrangerChargeSave sc = new StrangerChargeSave(memberID);
			sc.setCharge(newSwitchStatus, newPrice);
			// An unchanged setting sends nothing; for example, a loaded Charge/10 with the tags
			// still Charge/10 returns here.
			if (scosToPack != null){
				if (scosToPack.chargeType.equals(newSwitchStatus) && scosToPack.price.equals(newPrice)){ //跟原来的没改变
					return;
				}
				sc.setRecord(scosToPack.recordID, scosToPack.recordOwnerID);
			}
			ApiRequest request = new ApiRequest(Method.POST, sc.getUrl(), new SaveChargeSuccessListener(this), new SaveChargeErrorListener2(this));
			request.setBody(sc.getBody());
			queue.add(request);
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PageNameUtil.getPageName("个人主页_陌生人设置", this));
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("个人主页_陌生人设置", this));
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back_iv) {
			onBackPressed();
		} else if (v == msg_charge_switch_iv) {
			switchCharge();
		} else if (v == modify_attention_btn) {
			modifyAttentionRelation();
		} else if (v == modify_black_btn) {
			modifyBlackRelation();
		} else if (v == inform_btn) {
			// Reports the member: personID is passed both as the person reported and as the report
			// target ID.
			Intent intent = new Intent(context, ReportIncreaseActivity.class);
			intent.putExtra("beInformer", personID);
			intent.putExtra("reportType", "Member");
			intent.putExtra("reportID", personID);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Back always takes the save-and-return path with RESULT_OK rather than the default finish.
	 */
	@Override
	public void onBackPressed() {
		setResultForPrevActivity();
	}

    private void modifyAttentionRelation(){
    	// Following someone the member has blacklisted goes through the alert dialog with code
    	// 600, which covers removing the block and then following.
    	if ("Inc".equals(modify_attention_btn.getTag().toString())){
    		if (AttentionRelation.BLACK_BY_ME.equals(blackRelation) || AttentionRelation.BLACK_MUTUAL.equals(blackRelation)){ // 在黑名单中
    			inMyBlackAlertDialog.show(); //弹出提示框
    		} else {
    			increaseAttention();
    		}
    	} else {
    		// 501 marks unfollow and 502 blacklist removal for the shared confirmation dialog.
    		rmcDialog.setOperationType(501); //取消关注
            rmcDialog.show();
    	}
    }

    private void modifyBlackRelation(){
    	if ("Inc".equals(modify_black_btn.getTag().toString())){
    		incBlackDialog.show();
    	} else {
    		rmcDialog.setOperationType(502); //解除黑名单
            rmcDialog.show();
    	}
    }

	/** 切换陌生人消息的收费开关 */
	private void switchCharge() {
		// Turning the switch on always resets the price to 10 and discards any loaded price.
		// Turning it off keeps the old price tag, so a later save sends Free with that price.
		if (msg_charge_switch_iv.getTag().equals("Free")) { //原来为免费
			msg_charge_switch_iv.setTag("Charge");
			msg_charge_switch_iv.setImageResource(R.drawable.ic_button_open);
			msg_free_tv.setVisibility(View.GONE);
			msg_price_tv.setText("10" + getString(R.string.chat_coin_a_msg));
			msg_price_tv.setTag("10");
			msg_price_tv.setVisibility(View.VISIBLE);
		} else {
			msg_charge_switch_iv.setTag("Free");
			msg_charge_switch_iv.setImageResource(R.drawable.ic_button_cloes);
			msg_price_tv.setVisibility(View.GONE);
			msg_free_tv.setVisibility(View.VISIBLE);
		}
	}

	/** 帐号关注减少的请求操作 */
    final void decreaseAttention() {
    	// Shows the progress overlay, then hands the outcome to the request listeners.
    	progressLayout.setVisibility(View.VISIBLE);
    	DecreaseAttentionRequest dac = new DecreaseAttentionRequest(memberID, personID);
        ApiRequest request = new ApiRequest(Method.POST, dac.getUrl(), new DecreaseAttentionSuccessListener(this), new DecreaseAttentionErrorListener3(this));
        request.setBody(dac.getBody());
        queue.add(request);
    }
    
    /** 帐号关注增加操作 */
    final void increaseAttention() {
    	progressLayout.setVisibility(View.VISIBLE);
        IncreaseAttentionPack iac = new IncreaseAttentionPack(memberID, personID);
        ApiRequest request = new ApiRequest(Method.POST, iac.getUrl(), new IncreaseAttentionSuccessListener(this), new IncreaseAttentionErrorListener2(this));
        request.setBody(iac.getBody());
        queue.add(request);
    }
    
    /** 黑名单减少的请求操作 */
    final void decreaseBlacklist(final boolean isAttentionDec) {
    	// isAttentionDec is only passed through to the success listener.
    	progressLayout.setVisibility(View.VISIBLE);
    	DecreaseBlacklistPack dbk = new DecreaseBlacklistPack(memberID, personID);
        ApiRequest request = new ApiRequest(Method.POST, dbk.getUrl(), new DecreaseBlacklistSuccessListener(this, isAttentionDec), new DecreaseBlacklistErrorListener2(this));
        request.setBody(dbk.getBody());
        queue.add(request);
    }
    
    /** 黑名单增加操作 */
    final void increaseBlacklist() {
    	progressLayout.setVisibility(View.VISIBLE);
    	IncreaseBlacklistRequest ibk = new IncreaseBlacklistRequest(memberID, personID);
        ApiRequest request = new ApiRequest(Method.POST, ibk.getUrl(), new IncreaseBlacklistSuccessListener(this), new IncreaseBlacklistErrorListener2(this));
        request.setBody(ibk.getBody());
        queue.add(request);
    }
    
    /**
	 * 显示Toast提示控件
	 * @param resId int值，指定字串资源Id值
	 */
	final void showToastAlert(int resId) {
		// One toast is reused, so a new message replaces the text shown rather than queueing
		// another toast.
		if (toast == null) {
			toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}

    /**
     * Operation codes given to the blacklist dialogs in onCreate.
     */
    private static final int BLACKLIST_DEC_AND_ATTENTION_INC = 600; //黑名单减少和关注的增加
    private static final int BLACKLIST_INC = 601; //黑名单的增加
    
	private void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
	}
	
	@Override
	protected void onDestroy() {
		// Showing dialogs are dismissed so they don't outlive the window, and pending handler
		// messages are removed so none reach the destroyed activity.
		closeDialog(rmcDialog);
		closeDialog(incBlackDialog);
		closeDialog(inMyBlackAlertDialog);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
