/*
 * Runs the password-entry step for a phone: the user types phone and password, and Next validates
 * both locally. It then POSTs a VerifyPasswordRequest, built from country code and phone, through
 * the shared Volley queue. The outcome goes to PhoneCheckSuccessListener or
 * PhoneCheckErrorListener, which are given this activity and the request, and
 * showUnregisteredDialog offers a button wired to RegisterClickListener. The progress ring marks a
 * request in flight and switches Back from finishing to backgrounding the task.
 */
package com.ixdarix.knowchat.activity.guard.passwordsettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.ixdarix.knowchat.entity.guard.VerifyPasswordRequest;
import com.ixdarix.knowchat.network.ProfileRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ValidateUtils;
import com.ixdarix.knowchat.view.CommonDialog;

public class PasswordEnterActivity extends BaseActivity implements View.OnFocusChangeListener {

	// Variables
	String countryCode = "86";
	/**
	 * phone and password hold the trimmed input captured by verifyPassword, and phone can also be
	 * preset from the intent; countryCode defaults to "86" unless an extra overrides it.
	 */
	String phone = "";
	String password = "";

	// Context
	Context context;
	/**
	 * Shown for the duration of a check; onBackPressed reads it.
	 */
	ViewGroup progressRing;

	// Views
	private ImageView backButton;
	private EditText phoneEdit;
	ImageView phoneClear;
	EditText passwordEdit;
	ImageView passwordClear;
	TextView nextButton;
	private LinearLayout statusBar;

	// Network
	private com.android.volley.RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();

		setContentView(R.layout.guard_password_enter_activity);

		initViews();

		bindClickListeners();

		// Runs after initViews so phoneEdit exists; on this screen the intent is read only in
		// onCreate.
		handleIntent(getIntent());

	}

	private void initViews() {
		progressRing = (ViewGroup) findViewById(R.id.vgPasswordEnterProgressRing);
		backButton = (ImageView) findViewById(R.id.ivPasswordEnterBack);
		phoneEdit = (EditText) findViewById(R.id.etPasswordEnterPhone);
		phoneClear = (ImageView) findViewById(R.id.ivPasswordEnterPhoneClear);
		passwordEdit = (EditText) findViewById(R.id.etPasswordEnterPassword);
		passwordClear = (ImageView) findViewById(R.id.ivPasswordEnterPasswordClear);
		nextButton = (TextView) findViewById(R.id.tvPasswordEnterNext);
		statusBar = (LinearLayout) findViewById(R.id.statusbar);
		StatusBarUtils.setStatusBar(this, statusBar, "black");

	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		phoneClear.setOnClickListener(this);
		passwordClear.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		bindInputListeners();
	}

	/**
	 * Missing or empty extras leave the defaults in place; a phone extra fills both the edit box
	 * and the phone field.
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
		passwordEdit.setOnFocusChangeListener(this);
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// A clear icon shows only while its field is focused and non-empty; losing focus hides it.
		if (view == phoneEdit) {
			if (hasFocus && phoneEdit.getText().toString().length() > 0) {
				phoneClear.setVisibility(View.VISIBLE);
			} else {
				phoneClear.setVisibility(View.GONE);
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
			// Clearing and then refocusing keeps input in the emptied field.
			phoneEdit.setText("");
			phoneEdit.requestFocus();
		} else if (view == passwordClear) {
			passwordEdit.setText("");
			passwordEdit.requestFocus();
		} else if (view == nextButton) {
			verifyPassword();
		}
	}

	private void verifyPassword() {
		// The ring and keyboard change before validation; a failed check hides the ring again,
		// while a pass leaves it up for the request.
		progressRing.setVisibility(View.VISIBLE);
		KeyboardUtils.hideKeyboard(nextButton);
		phone = phoneEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		if (ValidateUtils.checkPhone(this, phone)
				&& ValidateUtils.checkPassword(this, password)) {

			// The request carries only country code and phone; the password is checked locally
			// here and kept in the password field.
			VerifyPasswordRequest request = new VerifyPasswordRequest(countryCode,phone);
			ProfileRequest req = new ProfileRequest(Request.Method.POST,
					request.getUrl(),
					new PhoneCheckSuccessListener(this, request),
					new PhoneCheckErrorListener(this, request), null);
			req.setParams(request.toParams());
			requestQueue.add(req);

		} else {
			progressRing.setVisibility(View.GONE);
		}
	}

	final CommonDialog showUnregisteredDialog() {
		// The message comes from a string resource. The negative button gets a null listener, the
		// positive button goes to RegisterClickListener, and cancel is turned off.
		String msgTextPart = getString(R.string.kc_user_unregistered_tips_2);
		CommonDialog commonDialog = new CommonDialog(this).builder()
				.setMessage(msgTextPart)
				.setNegativeButton(
						"\u6211\u77e5\u9053\u4e86",
						null).setPositiveButton(
						"\u53bb\u6ce8\u518c",
						new RegisterClickListener(this));
		commonDialog.setCancelable(false);
		commonDialog.show();
		return commonDialog;
	}

	@Override
	public void onBackPressed() {
		// With a request in flight, the task moves to the background rather than the activity
		// finishing.
		if (progressRing.getVisibility() == View.VISIBLE) {
			moveTaskToBack(true);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
