/*
 * Shows the logged-in member's wallet page and lets them reach the account, bank card, recharge
 * and withdraw pages. On create, initData posts a balance query for that member to the shared
 * Volley queue, tagged with this activity so onDestroy can cancel it. onClick maps each view id to
 * a page. Recharge and withdraw are started for a result, and onActivityResult uses that result to
 * query the balance again: after a 7-second delay for recharge, at once for withdraw. Without a
 * logged-in member ID, a re-login dialog is shown and nothing is requested.
 */
package com.ixdarix.knowchat.activity.mine;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.mine.wallet.AccountPaymentActivity;
import com.ixdarix.knowchat.activity.mine.wallet.AccountReceiptActivity;
import com.ixdarix.knowchat.activity.mine.wallet.AccountRechargeActivity;
import com.ixdarix.knowchat.activity.mine.wallet.AccountWithdrawActivity;
import com.ixdarix.knowchat.activity.mine.wallet.AddAlipayAccountActivity;
import com.ixdarix.knowchat.activity.mine.wallet.WeiXinWithdrawActivity;
import com.ixdarix.knowchat.group.wallet.recharge.RechargeActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.WalletQueryParams;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 功能描述：我的钱包
 * 
 */
public class MyWalletActivity extends BaseActivity {
	/**
	 * 返回图标
	 */
	private ImageView goBackImageView;
	/**
	 * 账户余额
	 */
	TextView balanceTextView;
	/**
	 * 待账
	 */
	TextView notToAccountTextView;
	/**
	 * 收款账户
	 */
	private TextView accountReceiptTextView;
	/**
	 * 付款账户
	 */
	private TextView accountPaymentTextView;
	/**
	 * 充值账户
	 */
	private TextView accountRechargeTextView;
	/**
	 * 提现账户
	 */
	private TextView accountWithdrawTextView;
	/**
	 * 银行卡入口
	 */
	private TextView bankcardTextView;
	/**
	 * 充值
	 */
	private Button rechargeBtn;
	/**
	 * 提现
	 */
	private Button withdrawBtn;
	/**
	 * 请求队列
	 */
	private RequestQueue mQueue;
	/**
	 * 延时刷新余额
	 */
	Handler mHandler = new Handler();
	/**
	 * RECHARGE_ACTIVITY 充值页面返回数据的请求码
	 */
	public static final int RECHARGE_ACTIVITY = 101;
	/**
	 * WITHDRAW_ACTIVITY 提现页面返回数据的请求码
	 */
	public static final int WITHDRAW_ACTIVITY = 102;

	/**
	 * Dispatches on the same ids that initWidget looks up. Only recharge and withdraw are started
	 * with request codes, so returning from any other page does not refresh the balance.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack_mywallet: // 返回
			finish();
			break;
		case R.id.accountReceipt_mywallet: // 收款账户
			this.startActivity(new Intent(this, AccountReceiptActivity.class));
			break;
		case R.id.accountPayment_mywallet: // 付款账户
			this.startActivity(new Intent(this, AccountPaymentActivity.class));
			break;
		case R.id.accountRecharge_mywallet: // 充值账户
			this.startActivity(new Intent(this, AccountRechargeActivity.class));
			break;
		case R.id.accountWithdraw_mywallet: // 提现账户
			this.startActivity(new Intent(this, AccountWithdrawActivity.class));
			break;
		case R.id.bankcard_mywallet: // 银行卡入口
			this.startActivity(new Intent(this, AddAlipayAccountActivity.class));// 跳转到“绑定银行卡”页
			break;
		case R.id.rechargeBtn_mywallet: // 充值
			this.startActivityForResult(
					new Intent(MyWalletActivity.this, RechargeActivity.class), RECHARGE_ACTIVITY);// 跳转到“充值”页
			break;
		case R.id.withdrawBtn_mywallet: // 提现
			this.startActivityForResult(
					new Intent(MyWalletActivity.this, WeiXinWithdrawActivity.class), WITHDRAW_ACTIVITY);
			break;
		}
	}

	/**
	 * Result code 201 is the only value that triggers a new query. Any other code, or any other
	 * request code, leaves the displayed balance as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RECHARGE_ACTIVITY) {
			if (resultCode == 201) {
				// 7秒钟后，再请求一次余额
				mHandler.postDelayed(new WalletRefreshTask(this), 7 * 1000);
			}
		} else if (requestCode == WITHDRAW_ACTIVITY) {
			if (resultCode == 201) {
				// 重新请求数据
				initData();
			}
		}
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must be assigned before initData runs, because initData adds its request to
		// it. The same queue is reused when a withdraw result calls initData again.
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		initData();
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(PageNameUtil.getPageName("",this));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("",this));
		MobclickAgent.onPause(this);
	}

	/**
	 * Binds the layout's views to fields. setEvent then attaches listeners to them, so it relies
	 * on these fields being non-null.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.mine_mywallet);
		goBackImageView = (ImageView) findViewById(R.id.goBack_mywallet);
		balanceTextView = (TextView) findViewById(R.id.balance_mywallet);
		notToAccountTextView = (TextView) findViewById(R.id.notToAccount_mywallet);
		accountReceiptTextView = (TextView) findViewById(R.id.accountReceipt_mywallet);
		accountPaymentTextView = (TextView) findViewById(R.id.accountPayment_mywallet);
		accountRechargeTextView = (TextView) findViewById(R.id.accountRecharge_mywallet);
		accountWithdrawTextView = (TextView) findViewById(R.id.accountWithdraw_mywallet);
		bankcardTextView = (TextView) findViewById(R.id.bankcard_mywallet);
		rechargeBtn = (Button) findViewById(R.id.rechargeBtn_mywallet);
		withdrawBtn = (Button) findViewById(R.id.withdrawBtn_mywallet);
	}

	/**
	 * 请求账户余额
	 */
	final void initData() {
		// A null member or an empty member ID stops the query and asks the user to log in again,
		// so no request is built without an ID.
		if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
			DialogUtil.showReLoginDialog(this);
			return;
		}
		WalletQueryParams mWalletParams = new WalletQueryParams(MyApplication.loginMember.memberID);
		// The response goes to WalletDataListener and failures go to WalletErrorListener, each
		// given this activity. The body is the serialized query parameters, sent with POST.
		ApiRequest request = new ApiRequest(Request.Method.POST, mWalletParams.getRequestUrl(),
				new WalletDataListener(this), new WalletErrorListener(this));
		request.setRequestBody(mWalletParams.toRequestBody(mWalletParams));
		// The tag groups this request with any others from the activity so that onDestroy can
		// cancel them together.
		request.setTag(RequestManager.getRequestTag(this));
		mQueue.add(request);
	}

	/**
	 * Makes this activity the click handler for all eight clickable views. Any view left out here
	 * never reaches onClick.
	 */
	@Override
	public void setEvent() {
		goBackImageView.setOnClickListener(this);
		accountReceiptTextView.setOnClickListener(this);
		accountPaymentTextView.setOnClickListener(this);
		accountRechargeTextView.setOnClickListener(this);
		accountWithdrawTextView.setOnClickListener(this);
		bankcardTextView.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);
		withdrawBtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The queue is null only if onCreate never reached its assignment. Cancelling by tag stops
		// Volley from delivering pending responses to listeners that hold this destroyed activity.
		if (mQueue != null) {
			mQueue.cancelAll(RequestManager.getRequestTag(this));
		}
		super.onDestroy();
	}
}
