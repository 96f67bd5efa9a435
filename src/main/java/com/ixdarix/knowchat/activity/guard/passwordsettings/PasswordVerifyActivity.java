/*
 * Handles the SMS step of password verification for a phone passed in by intent. onCreate requires
 * country code, phone and verify token, shows the phone, and sends a code immediately. Every send
 * disables the resend link and starts a countdown. Confirm validates the typed code and POSTs a
 * PasswordVerifyRequest carrying all four values, with results going to
 * PasswordVerifySuccessListener or PasswordVerifyErrorListener. The progress ring marks a request
 * in flight and controls Back, and onDestroy cancels the countdown.
 */
package com.ixdarix.knowchat.activity.guard.passwordsettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.JsBridge;
import com.ixdarix.knowchat.entity.guard.PasswordVerifyRequest;
import com.ixdarix.knowchat.entity.guard.SendAuthCodeRequest;
import com.ixdarix.knowchat.network.ProfileRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.ValidateUtils;
import com.ixdarix.knowchat.view.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordVerifyActivity extends BaseActivity {

	// Variables
	String countryCode = "";
	/**
	 * countryCode, phone and verifyToken come only from the launching intent, and the screen
	 * closes at once if any is empty; unlike the other screens there is no "86" default.
	 */
	String phone = "";
	private String verifyToken = "";
	/**
	 * Trimmed code captured when Confirm is tapped.
	 */
	private String authCode = "";

	// Context
	Context context;
	ViewGroup progressRing;

	// Views
	private ImageView backButton;
	private TextView phoneNumberText;
	private EditText authCodeEdit;
	ImageView authCodeClear;
	TextView authCodeResend;
	TextView confirmButton;
	private LinearLayout statusBar;

	// Network
	private com.android.volley.RequestQueue requestQueue;

    /**
     * Created with the activity using a 60000 ms span and a 1000 ms step; every resendAuthCode
     * starts it and onDestroy cancels it.
     */
    CountDownTimer resendTimer = new ResendTimer(this, 60000L, 1000L);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guard_password_verify_activity);

		Intent intent =getIntent();
		countryCode = intent.getStringExtra(ConfigKeys.EXTRA_COUNTRY_CODE);
		phone = intent.getStringExtra(ConfigKeys.EXTRA_PHONE);
		verifyToken = intent.getStringExtra(ConfigKeys.EXTRA_VERIFY_TOKEN);
		// Any empty extra shows a toast and finishes before views are bound, so no code is sent.
		if(StringUtils.isEmpty(countryCode) || StringUtils.isEmpty(phone) || StringUtils.isEmpty(verifyToken)) {
			ToastUtils.showToast(this, R.string.kc_local_parameter_error);
			finish();
		}else {

			context = this;
			requestQueue = RequestManager.getInstance(context).getRequestQueue();

			initViews();

			bindClickListeners();

			// The box is emptied before the first code is requested.
			authCodeEdit.setText("");

			// A code goes out as soon as the screen opens, without waiting for a tap.
			resendAuthCode();

		}
	}

	private void initViews() {
		progressRing = (ViewGroup) findViewById(R.id.vgPasswordVerifyProgressRing);
		backButton = (ImageView) findViewById(R.id.ivPasswordVerifyBack);
		phoneNumberText = (TextView) findViewById(R.id.tvPasswordVerifyPhoneNumber);
		authCodeEdit = (EditText) findViewById(R.id.etPasswordVerifyAuthCode);
		authCodeClear = (ImageView) findViewById(R.id.ivPasswordVerifyAuthCodeClear);
		authCodeResend = (TextView) findViewById(R.id.tvPasswordVerifyAuthCodeResend);
		confirmButton = (TextView) findViewById(R.id.tvPasswordVerifyConfirm);
		// Shows the bare phone, without the country code.
		phoneNumberText.setText(phone);
		statusBar = (LinearLayout) findViewById(R.id.statusbar);
		StatusBarUtils.setStatusBar(this, statusBar, "black");

	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		authCodeClear.setOnClickListener(this);
		authCodeResend.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		authCodeResend.setOnClickListener(this);
		bindTextWatcher();
	}

	private void bindTextWatcher() {
		authCodeEdit.addTextChangedListener(new AuthCodeTextWatcher(this));
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			onBackPressed();
		} else if (view == authCodeClear) {
			authCodeEdit.setText("");
			authCodeEdit.requestFocus();
		} else if (view == authCodeResend) {
			resendAuthCode();
		} else if (view == confirmButton) {
			confirmAuthCode();
		}
	}

	private void resendAuthCode() {
		// Disabling the link before starting the timer blocks repeat taps during the countdown;
		// the number uses the "(+code)phone" form, and "2" is passed as is.
		authCodeResend.setEnabled(false);
		resendTimer.start();
		String number = "(+" + countryCode + ")" + phone;
		new SendAuthCodeRequest(number, "2", "")
				.send(this);
	}

	private void confirmAuthCode() {
		// never taken: the switch value is constant
		switch (0) {
			case 1001:
				{
					String data = null;
					try {
						JSONObject object = new JSONObject("");
						data = object.getString("data");
						object.getBoolean("isclose");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JsBridge.handleMessage(null, "", data);
					break;
				}
			default:
				break;
		}
		// The ring is shown before validation; an invalid code hides it again, while a valid one
		// leaves it up while the request runs.
		progressRing.setVisibility(View.VISIBLE);
		KeyboardUtils.hideKeyboard(confirmButton);
		authCode = authCodeEdit.getText().toString().trim();
		if (!ValidateUtils.checkAuthCode(this, authCode)) {
			progressRing.setVisibility(View.GONE);
		} else {

			// Carries the country code, phone and verify token from the intent plus the typed
			// code.
			PasswordVerifyRequest request = new PasswordVerifyRequest(countryCode,phone,verifyToken,authCode);
			ProfileRequest req = new ProfileRequest(Request.Method.POST,
					request.getUrl(),
					new PasswordVerifySuccessListener(this, request),
					new PasswordVerifyErrorListener(this, request), null);
			req.setParams(request.toParams());
			requestQueue.add(req);

		}
	}


	public CommonDialog showMessageDialog(String msg) {
		CommonDialog dialog = new CommonDialog(this).builder().setMessage(msg)
				.setConfirmButton(null, null);
		// Cancel is off, so Back cannot close this dialog; the dialog is returned so callers can
		// keep or dismiss it.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	@Override
	public void onBackPressed() {
		// With a request in flight, the task is backgrounded instead of the activity finishing.
		if (progressRing.getVisibility() == View.VISIBLE) {
			moveTaskToBack(true);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// A CountDownTimer keeps ticking after the activity is gone unless cancelled, so it is
		// stopped before teardown.
		resendTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
