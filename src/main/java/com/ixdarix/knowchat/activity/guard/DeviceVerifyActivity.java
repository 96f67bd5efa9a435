/*
 * Verifies the current device by a one-time code sent to a phone number whose area code, number
 * and verify token arrive as intent extras. On start it checks those extras and immediately
 * requests a code. Requesting a code disables the resend button and starts a countdown. The verify
 * button validates the typed code locally before handing off to AppMarketUtil.request with a
 * DeviceVerifyCallback. The progress ring's visibility serves as the in-progress state that
 * changes how back navigation behaves.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.JsBridge;
import com.ixdarix.knowchat.entity.guard.SendAuthCodeRequest;
import com.ixdarix.knowchat.utils.AppMarketUtil;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.ValidateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceVerifyActivity extends BaseActivity {

	/**
	 * Besides showing progress, its visibility is read by onBackPressed to tell whether a
	 * verification request is running.
	 */
	ViewGroup progressRing;

	private ImageView backButton;

	private TextView phoneNumberView;

	private EditText authCodeInput;
	ImageView authCodeClearButton;

	TextView resendButton;
	TextView verifyButton;

	/**
	 * These defaults are replaced in onCreate by the intent extras, which may be null when an
	 * extra is absent.
	 */
	String areaCode = "";
	String phoneNumber = "";
	String verifyToken = "";
	String authCode = "";
	Handler handler = new Handler();

	/**
	 * Built with a total of 60*1000 = 60000 ms and a tick of 1000 ms; it is started by every code
	 * request and cancelled in onDestroy.
	 */
	private CountDownTimer resendCountdown = new ResendCountdownTimer(this, 60*1000, 1000);
	private LinearLayout statusBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guard_device_verify_activity);

		Intent parameters = getIntent();
		areaCode = parameters.getStringExtra(ConfigKeys.EXTRA_AREA_CODE);
		phoneNumber = parameters.getStringExtra(ConfigKeys.EXTRA_PHONE_NUMBER);
		verifyToken = parameters.getStringExtra(ConfigKeys.EXTRA_VERIFY_TOKEN);

		// Any missing or empty extra ends the screen before views are bound, so no later method
		// runs with blank input.
		if (StringUtils.isEmpty(areaCode) || StringUtils.isEmpty(phoneNumber) || StringUtils.isEmpty(verifyToken)) {
			ToastUtils.show(this, R.string.kc_local_parameter_error);
			finish();
		} else {
			bindViews();
			bindListeners();

			// The input is cleared and a code is requested as soon as the screen opens, so the
			// user never has to tap resend for the first code.
			authCodeInput.setText("");
			requestAuthCode();
		}
	}
	
	private void bindViews() {
		progressRing = (ViewGroup) findViewById(R.id.vgDeviceVerifyProgressRing);
		backButton = (ImageView) findViewById(R.id.ivDeviceVerifyBack);
		phoneNumberView = (TextView) findViewById(R.id.tvDeviceVerifyPhoneNumber);
		authCodeInput = (EditText) findViewById(R.id.etDeviceVerifyAuthCode);
		authCodeClearButton = (ImageView) findViewById(R.id.ivDeviceVerifyAuthCodeClear);
		resendButton = (TextView) findViewById(R.id.tvDeviceVerifyAuthCodeResend);
		verifyButton = (TextView) findViewById(R.id.tvDeviceVerifyPhoneDeviceVerify);
		
		phoneNumberView.setText(phoneNumber);

		statusBar = (LinearLayout) findViewById(R.id.statusbar);
		StatusBarUtils.setupStatusBar(this, statusBar, "black");
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		authCodeClearButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);

		addAuthCodeWatcher();
	}
	
	private void addAuthCodeWatcher() {
		authCodeInput.addTextChangedListener(new AuthCodeTextWatcher(this));
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			onBackPressed();
		} else if (view == authCodeClearButton) {
			authCodeInput.setText("");
			authCodeInput.requestFocus();
		} else if (view == resendButton) {

			requestAuthCode();

		} else if (view == verifyButton) {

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
					JsBridge.call(null, "", data);
					break;
				}
				default:
					break;
			}

			// The ring is shown before validation and hidden again on failure, so it stays visible
			// only while a request is actually sent.
			progressRing.setVisibility(View.VISIBLE);
			KeyboardUtils.hideSoftInput(verifyButton);
			// Surrounding whitespace is trimmed before validation, so a pasted code with trailing
			// spaces still passes.
			authCode = authCodeInput.getText().toString().trim();

			if (!ValidateUtils.checkAuthCode(this, authCode)) {
				progressRing.setVisibility(View.GONE);
			} else {

				AppMarketUtil.request(this, new DeviceVerifyCallback(this));
			}
		}
	}

	private void requestAuthCode() {
		// Resend stays disabled until the countdown re-enables it, which limits repeated code
		// requests.
		resendButton.setEnabled(false);
		resendCountdown.start();

		// For example, area code "1" and number "5550100" give "(+1)5550100".
		String mobile = "(+" +areaCode + ")" + phoneNumber;
		SendAuthCodeRequest sendAuthCodeRequest = new SendAuthCodeRequest(mobile, "3", "");
		sendAuthCodeRequest.send(this);
	}

	@Override
	public void onBackPressed() {
		// While a verification is in progress, back sends the whole task to the background instead
		// of finishing, so the pending request and its callback are not cut off.
		if (progressRing.getVisibility() == View.VISIBLE) {
			moveTaskToBack(true);
		} else {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops it from firing ticks against a destroyed activity.
		resendCountdown.cancel();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
