/*
 * Runs the phone sign-up screen. The user fills in phone, SMS code and password, can request a
 * code (which starts a countdown), or can hand off to WEIXIN or QQ authorization through
 * UMShareAPI. A register tap validates the three fields and stores them in fields.
 * checkAndRegister then picks a prompt string, and showPrompt asks AppMarketUtil for a token.
 * submitRegister later builds the POST from the stored fields, so it must run only after onClick
 * has captured them. All network calls share one Volley queue from RequestManager, and the visible
 * progress ring doubles as the busy flag that changes Back behaviour.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Context;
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

import com.android.volley.Request;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.activity.welcome.WelcomeConfig;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.JsBridge;
import com.ixdarix.knowchat.entity.guard.ProfileParams;
import com.ixdarix.knowchat.entity.guard.RegisterRequest;
import com.ixdarix.knowchat.entity.guard.SendAuthCodeRequest;
import com.ixdarix.knowchat.network.ProfileRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.AppInfoUtils;
import com.ixdarix.knowchat.utils.AppMarketUtil;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ValidateUtils;
import com.ixdarix.knowchat.view.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnFocusChangeListener {

	// Variables
	String countryCode = "86";
	/**
	 * phone and password hold the trimmed input captured on a register tap (phone also on a code
	 * request or from the intent); submitRegister reads these fields, not the edit boxes.
	 * countryCode defaults to "86" unless an intent extra replaces it.
	 */
	String phone = "";
	String password = "";

	// Context
	Context context;
	/**
	 * Visible while a registration attempt is running; onBackPressed reads it to choose between
	 * backgrounding the task and finishing.
	 */
	ViewGroup progressRing;

	// Views
	private ImageView backButton;
	EditText phoneEdit;
	ImageView phoneClear;
	private EditText authCodeEdit;
	ImageView authCodeClear;
	TextView authCodeResend;
	private EditText passwordEdit;
	ImageView passwordClear;
	TextView phoneRegister;
	private ImageView weixinRegister;
	private ImageView qqRegister;
	private TextView userAgreements;
	private LinearLayout statusBar;

	// Network
	private com.android.volley.RequestQueue requestQueue;

	// Third Part Login
	private UMShareAPI shareApi;
	/**
	 * Set only by thirdPartyLogin and null until then, which is why onDestroy checks it before
	 * releasing.
	 */
	private ShareLoginHelper shareHelper;
    /**
     * Trimmed SMS code captured on a register tap and passed into RegisterRequest by
     * submitRegister.
     */
    private String authCode = "";

    Handler handler = new Handler();

	/**
	 * Built with a 60000 ms span and a 1000 ms step; sendAuthCode starts it right after disabling
	 * the resend link.
	 */
	CountDownTimer countDownTimer = new AuthCodeCountdownTimer(this, 60000L, 1000L);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guard_register_activity);

		context = this;

		// One shared Volley queue carries both the profile lookup and the registration POST.
		requestQueue = RequestManager.getInstance(this).getRequestQueue();

		initViews();

		bindClickListeners();

		// Runs after initViews so that phoneEdit exists when the intent's phone is copied into it.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A relaunch with new extras can replace the country code and phone without recreating the
		// screen; empty extras keep the current values.
		handleIntent(intent);
	}

	private void initViews() {
		progressRing = (ViewGroup) findViewById(R.id.vgRegisterProgressRing);
		backButton = (ImageView) findViewById(R.id.ivRegisterBack);
		phoneEdit = (EditText) findViewById(R.id.etRegisterPhone);
		phoneClear = (ImageView) findViewById(R.id.ivRegisterPhoneClear);
		authCodeEdit = (EditText) findViewById(R.id.etRegisterAuthCode);
		authCodeClear = (ImageView) findViewById(R.id.ivRegisterAuthCodeClear);
		authCodeResend = (TextView) findViewById(R.id.tvRegisterAuthCodeResend);
		passwordEdit = (EditText) findViewById(R.id.etRegisterPassword);
		passwordClear = (ImageView) findViewById(R.id.ivRegisterPasswordClear);
		phoneRegister = (TextView) findViewById(R.id.tvRegisterPhoneRegister);
		weixinRegister = (ImageView) findViewById(R.id.ivRegisterWeiXinRegister);
		qqRegister = (ImageView) findViewById(R.id.ivRegisterQQRegister);
		userAgreements = (TextView) findViewById(R.id.tvRegisterUserAgreements);
		statusBar = (LinearLayout) findViewById(R.id.statusbar);
		StatusBarUtils.setStatusBar(this, statusBar, "black");

	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		phoneClear.setOnClickListener(this);
		authCodeClear.setOnClickListener(this);
		authCodeResend.setOnClickListener(this);
		passwordClear.setOnClickListener(this);
		phoneRegister.setOnClickListener(this);
		weixinRegister.setOnClickListener(this);
		qqRegister.setOnClickListener(this);
		userAgreements.setOnClickListener(this);
		// The resend link starts disabled; sendAuthCode disables it again whenever a code is
		// requested.
		authCodeResend.setEnabled(false);
		bindInputListeners();
	}

	/**
	 * A null intent or an empty extra leaves the field unchanged, e.g. no country extra keeps
	 * "86"; a phone extra fills both the edit box and the phone field.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			String countryCodeKey = intent.getStringExtra(ConfigKeys.EXTRA_COUNTRY_CODE);
			if (!StringUtils.isEmpty(countryCodeKey)) {
				countryCode = countryCodeKey;
			}
			String phoneKey = intent.getStringExtra(ConfigKeys.EXTRA_PHONE);
			if (!StringUtils.isEmpty(phoneKey)) {
				phoneEdit.setText(phoneKey);
				phone = phoneKey;
			}

		}
	}

	private void bindInputListeners() {
		phoneEdit.setOnFocusChangeListener(this);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		authCodeEdit.setOnFocusChangeListener(this);
		authCodeEdit.addTextChangedListener(new AuthCodeTextWatcher(this));
		passwordEdit.setOnFocusChangeListener(this);
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Each clear icon shows only while its own field has focus and holds at least one
		// character; losing focus always hides it.
		if (view == phoneEdit) {
			if (hasFocus && phoneEdit.getText().toString().length() > 0) {
				phoneClear.setVisibility(View.VISIBLE);
			} else {
				phoneClear.setVisibility(View.GONE);
			}
		} else if (view == authCodeEdit) {
			if (hasFocus && authCodeEdit.getText().toString().length() > 0) {
				authCodeClear.setVisibility(View.VISIBLE);
			} else {
				authCodeClear.setVisibility(View.GONE);
			}
		} else if (view == passwordEdit) {
			if (hasFocus && passwordEdit.getText().toString().length() > 0) {
				passwordClear.setVisibility(View.VISIBLE);
			} else {
				passwordClear.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			onBackPressed();
		} else if (view == phoneClear) {
			clearText(phoneEdit);
		} else if (view == authCodeClear) {
			clearText(authCodeEdit);
		} else if (view == authCodeResend) {
			sendAuthCode();
		} else if (view == passwordClear) {
			clearText(passwordEdit);
		} else if (view == phoneRegister) {
			// The ring is shown before validation so the busy state covers the whole attempt; a
			// failed check hides it again, while a pass leaves it up for the request.
			progressRing.setVisibility(View.VISIBLE);
			KeyboardUtils.hideKeyboard(phoneRegister);
			// Captured into fields because submitRegister runs later, after the token callback,
			// and reads these values instead of the edit boxes.
			phone = phoneEdit.getText().toString().trim();
			authCode = authCodeEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			// Short-circuit order means a bad phone stops the chain before the code and password
			// are checked, so only the first failing check runs.
			if (ValidateUtils.checkPhone(this, phone)
					&& ValidateUtils.checkAuthCode(this, authCode)
					&& ValidateUtils.checkPassword(this, password)) {

				checkAndRegister();

			} else {
				progressRing.setVisibility(View.GONE);
			}
		} else if (view == weixinRegister) {
			thirdPartyLogin(SHARE_MEDIA.WEIXIN);
		} else if (view == qqRegister) {
			thirdPartyLogin(SHARE_MEDIA.QQ);
		} else if (view == userAgreements) {
			Intent intent = new Intent(RegisterActivity.this,
					BaseBrowserH5Activity.class);
			// The agreement page opens in the in-app browser, with its URL passed as the webUrl
			// extra.
			intent.putExtra("webUrl", AppConfig.USER_AGREEMENT_URL);
			startActivity(intent);
		}
	}

	private void thirdPartyLogin(SHARE_MEDIA origin) {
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
		// Each call fetches UMShareAPI, asks it to authorize when reading user info, and starts a
		// fresh helper for the chosen platform; onActivityResult forwards results to this
		// shareApi.
		shareApi = UMShareAPI.get(this);
		shareApi.setShareConfig(new UMShareConfig()
				.isNeedAuthOnGetUserInfo(true));
		shareHelper = new ShareLoginHelper(this, shareApi, origin,
				new ThirdPartyLoginCallback(this));
		shareHelper.start();
	}

	@Override
	public void onBackPressed() {
		// While a request is running, the task is sent to the background instead of finishing, so
		// the activity stays alive for the pending response.
		if (progressRing.getVisibility() == View.VISIBLE) {
			moveTaskToBack(true);
		} else {
			finish();
		}
	}

	private void clearText(EditText view) {
		// Refocusing after clearing keeps the cursor in the emptied field.
		view.setText("");
		view.requestFocus();
	}

	private void sendAuthCode() {
		// Reads the phone box directly so a code can be requested before any register tap; nothing
		// is sent if the phone fails validation.
		phone = phoneEdit.getText().toString().trim();
		if (ValidateUtils.checkPhone(this, phone)) {
			authCodeResend.setEnabled(false);
			countDownTimer.start();
			// The number is sent as "(+code)phone", e.g. code 86 and phone 13800000000 give
			// "(+86)13800000000"; the "1" argument is passed as is.
			String number = "(+" + countryCode + ")" + phone;
			new SendAuthCodeRequest(number, "1", "")
					.send(this);
		}
	}

	// Picks the channel tips from the preloaded config, the saved profile or the app channel, else asks the server
	public void checkAndRegister() {
		// The flag defaults to true when never saved; false skips every lookup and continues with
		// an empty prompt.
		boolean check = PreferenceUtils.getBoolean(this, ConfigKeys.PREF_CHANNEL_TIPS_ENABLED, true);
		if (!check) {
			showPrompt("");
		} else {
			final String finalConfigurationTips = WelcomeConfig.configurationTips;
			if (StringUtils.isNotEmpty(finalConfigurationTips)) {
				showPrompt(finalConfigurationTips);
			} else {

				ProfileParams params = ProfileParams.load(this);
				if (params != null && StringUtils.isNotEmpty(params.configurationTips)) {
					showPrompt(params.configurationTips);
				} else {
					String channel = AppInfoUtils.getChannel();
					if (!StringUtils.isEmpty(channel)) {
						// Removes every "knowchat" occurrence, so a channel of "knowchat_store"
						// becomes "_store".
						showPrompt(channel.replace("knowchat", ""));
					} else {
						// Last resort is a POST carrying device info; the result goes to
						// ProfileSuccessListener or ProfileErrorListener, so no prompt is shown
						// here.
						ProfileParams p = new ProfileParams();
						ProfileRequest request = new ProfileRequest(
								Request.Method.POST, p.getUrl(),
								new ProfileSuccessListener(this),
								new ProfileErrorListener(this), null);
						request.setParams(p.toParams(AppMarketUtil.getDeviceInfo()));
						requestQueue.add(request);
					}
				}
			}
		}
	}

	final void showPrompt(String prompt) {
		// Shows nothing itself: it requests a token from AppMarketUtil and hands the prompt, with
		// this activity, to AppMarketCallback.
		AppMarketUtil.requestToken(this, new AppMarketCallback(this, prompt));
	}

	final void submitRegister(String token, String verifyToken) {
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
		// Uses the same "(+code)phone" form as the code request, built from the fields captured on
		// the register tap.
		String number = "(+" + countryCode + ")" + phone;
		RegisterRequest registerRequest = new RegisterRequest(this, number,
				password, authCode, verifyToken);
		// The token is assigned after construction because the constructor takes only number,
		// password, code and verify token.
		registerRequest.token = token;
		// Both listeners are given the RegisterRequest along with this activity.
		ProfileRequest request = new ProfileRequest(Request.Method.POST,
				registerRequest.getUrl(),
				new RegisterSuccessListener(this, registerRequest),
				new RegisterErrorListener(this, registerRequest), null);
		request.setParams(registerRequest.toParams());
		requestQueue.add(request);
	}

	final CommonDialog showLoginPromptDialog(String msg) {
		// A non-cancelable dialog with a negative button given null arguments and a positive
		// button wired to LoginPromptClickListener; it is returned so callers can keep or dismiss
		// it.
		CommonDialog dialog = new CommonDialog(this).builder().setMessage(msg)
				.setNegativeButton(null, null).setPositiveButton(
						"\u9a6c\u4e0a\u767b\u5f55",
						new LoginPromptClickListener(this));
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public CommonDialog showMessageDialog(String msg) {
		// A single confirm button given null arguments; cancel is turned off, so Back cannot
		// dismiss it.
		CommonDialog dialog = new CommonDialog(this).builder().setMessage(msg)
				.setConfirmButton(null, null);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// shareHelper exists only if a third-party login was started.
		if (shareHelper != null) {
			shareHelper.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// shareApi stays null until thirdPartyLogin runs; once set, results coming back from the
		// platform app are passed on to it.
		if (shareApi != null) {
			shareApi.onActivityResult(requestCode, resultCode, data);
		}
	}

}
