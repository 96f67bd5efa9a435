/*
 * Form for adding or editing an Alipay account. initWidget reads an optional "bankcard" parcelable
 * from the intent. A card with a non-empty bankCardID switches the screen to edit mode and
 * prefills both fields; otherwise oldBankCard stays null. onClick checks that both fields are
 * non-empty and then posts either a new account through addAlipayAccount or the edited card
 * through updateAlipayAccount on the shared Volley queue. The add or update listener classes
 * receive the outcome.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.BankCard;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.BankCardAddPack;
import com.ixdarix.knowchat.entity.BankCardUpdatePack;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

public class AddAlipayAccountActivity extends BaseActivity  {
	
	Context context;
	private ImageView backImageView; // 返回
	private TextView titleTextView; // 标题
	private EditText alipayUsername; // 支付宝账户姓名
	private EditText alipayAccount; // 支付宝账号
	Button completeBtn; // 按钮提交
	private RequestQueue mQueue;
	/**
	 * Non-null only in edit mode, and onClick uses it to choose between update and add.
	 */
	private BankCard oldBankCard; //原始的支付宝账号对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only calls super; the view setup is done in the initWidget and setEvent overrides.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PageNameUtil.getPageName("",this));
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("",this));
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == backImageView) {
			onBackPressed();
		} else if(v == completeBtn){
			KeyboardUtils.hideKeyboard(alipayUsername);
			KeyboardUtils.hideKeyboard(alipayAccount);
			// Disabled before validation so repeated taps cannot send duplicate requests; each
			// validation failure turns it back on before returning.
			completeBtn.setEnabled(false);
			String alipayUsernameStr = alipayUsername.getText().toString();
			if(StringUtils.isEmpty(alipayUsernameStr)){
				ToastUtils.show(context, R.string.account_owner_cannot_be_empty);
				completeBtn.setEnabled(true);
				return;
			}else{
				String alipayAccountStr = alipayAccount.getText().toString();
				if(StringUtils.isEmpty(alipayAccountStr)){
					ToastUtils.show(context, R.string.account_cannot_be_empty);
					completeBtn.setEnabled(true);
					return;
				}else{
					// Example: opened with no extra, or with a card whose bankCardID is empty,
					// oldBankCard is null and the add path runs.
					if (oldBankCard == null) {
						// Values are trimmed only after the emptiness checks have passed.
						addAlipayAccount(alipayUsernameStr.trim(),alipayAccountStr.trim());
					}else{
						updateAlipayAccount(alipayUsernameStr.trim(),alipayAccountStr.trim());
					}
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The null checks cover a back press before initWidget has found the fields.
		if (alipayUsername != null) {
			KeyboardUtils.hideKeyboard(alipayUsername);
		}
		if (alipayAccount != null) {
			KeyboardUtils.hideKeyboard(alipayAccount);
		}
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}
	
	/**修改支付宝账户*/
	private void updateAlipayAccount(String alipayUsernameStr,String alipayAccountStr) {
		// Writes the edited values into the card from the intent, so the update pack keeps that
		// card's other fields as they were received.
		oldBankCard.cardName = alipayUsernameStr;
		oldBankCard.cardNo = alipayAccountStr;
    	BankCardUpdatePack bankCardUpdatePack = new BankCardUpdatePack(oldBankCard);
		ApiRequest pRequest = new ApiRequest(Request.Method.POST, bankCardUpdatePack.getUrl(), new AlipayUpdateSuccessListener(this), new AlipayUpdateErrorListener(this));
		pRequest.setBody(bankCardUpdatePack.getBody());
		mQueue.add(pRequest);
	}
	
	/**添加支付宝账户*/
	private void addAlipayAccount(String alipayUsernameStr,String alipayAccountStr) {
		// Login is checked only on the add path; the update path sends the card without this
		// check.
		if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
			DialogUtil.showNotLoggedInDialog(context);
		} else {
	    	// The type constant "ALIPAY" is followed by an empty string, the trimmed account, the
	    	// owner name and another empty string.
	    	BankCardAddPack pack = new BankCardAddPack(MyApplication.loginMember.memberID, "ALIPAY", "", alipayAccountStr, alipayUsernameStr, "");
			ApiRequest pRequest = new ApiRequest(Request.Method.POST, pack.getUrl(), new AlipayAddSuccessListener(this), new AlipayAddErrorListener(this));
			pRequest.setBody(pack.getBody());
			mQueue.add(pRequest);
		}
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_add_alipay_account);
		backImageView = (ImageView) findViewById(R.id.back);
		titleTextView = (TextView) findViewById(R.id.title);
        alipayUsername = (EditText) findViewById(R.id.alipay_username);
		alipayAccount = (EditText) findViewById(R.id.alipay_account);
		completeBtn = (Button) findViewById(R.id.completeBtn);
		context = this;
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		Intent intent = getIntent();
		if (intent != null) {
			// A card with an empty bankCardID is dropped in the else branch, so it cannot lead to
			// an update.
			oldBankCard = intent.getParcelableExtra("bankcard");
			if (oldBankCard != null && !StringUtils.isEmpty(oldBankCard.bankCardID)) {
				titleTextView.setText(R.string.modify_alipay);
				alipayUsername.setText(oldBankCard.cardName);
				alipayAccount.setText(oldBankCard.cardNo);
			}else{
				oldBankCard = null;
			}
		}
	}

	@Override
	public void setEvent() {
		backImageView.setOnClickListener(this);
		// Only these two views are wired, and onClick tells them apart by reference.
		completeBtn.setOnClickListener(this);
	}

	/** 生命周期方法，当Activity销毁时执行 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
