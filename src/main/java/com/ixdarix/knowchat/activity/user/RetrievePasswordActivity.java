/*
 * Phone number entry screen of password recovery. The country code and name come from the
 * launching intent through CountryUtil. The phone field is filled from the intent, or from the
 * saved phoneNum preference when the intent has none. Tapping the country row opens
 * NationPopupWindow with a NationSelectedListener. Tapping next checks the network, requires 5 to
 * 15 digits, shows a blocking progress dialog and posts a phone-exists query to
 * PhoneNumExistResponseListener or PhoneNumExistErrorListener; cancelProgressDialg undoes what
 * showProgressDialog did.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.network.RequestManager;
import com.umeng.analytics.MobclickAgent;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.PhoneNumExistParam;
import com.ixdarix.knowchat.utils.CountryUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号找回密码——输入手机号界面
 */
public class RetrievePasswordActivity extends BaseActivity {
	private Context mContext = null;
	
	private ImageView goBackImageView;                           //返回键
	private EditText phoneEditText;                              //手机号
	private LinearLayout countryLayout;                 //国家布局
	TextView countryTextView;						        //国家名称
	String countryText="";                                     //国家名称内容
	/**
	 * Holds 86 until onCreate replaces it with the CountryUtil result; the country label and the
	 * queried number both use it.
	 */
	String countryCode="86";                                       //国家区号
	String phoneNum="";                                        //手机号
	private Button nextBtn;                    //下一步
	/**
	 * Created anew on each valid next tap, and null until the first one.
	 */
	private ProgressDialog pd = null;   
	AlertDialog ad = null;
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		Intent intent=getIntent();
		// The code and name from the intent go through CountryUtil before they are used.
		countryCode=CountryUtil.getCountryCode(this, intent.getStringExtra("countryCode"), false);
		countryText=CountryUtil.getCountryName(this, intent.getStringExtra("countryText"), false);
		phoneNum=intent.getStringExtra("phoneNum");
	    // countryTextView and phoneEditText are assigned in initWidget, so these lines need
	    // initWidget to have run already; the label then shows the country name followed by (+86)
	    // for code 86.
	    countryTextView.setText(countryText+"(+"+countryCode+")");
	    
	    // A number passed in the intent wins over the saved phoneNum preference.
	    if (!StringUtils.isEmpty(phoneNum)) {
			phoneEditText.setText(phoneNum);              //显示手机号
		}else {
			phoneEditText.setText(PreferenceUtils.getString(mContext,"phoneNum")); //显示手机号
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));
		MobclickAgent.onResume(this); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_retrieve_password:
			this.onBackPressed();
			break;

		case R.id.countryLayout_retrieve_password:
			final NationPopupWindow nationPopupWindow=new NationPopupWindow();
			nationPopupWindow.setListener(new NationSelectedListener(RetrievePasswordActivity.this));
			nationPopupWindow.show(this);
			break;
		case R.id.nextBtn_retrieve_password:
			
			// The network check runs before any validation, so an offline tap only shows the
			// dialog.
			if (!NetworkUtils.isNetworkAvailable(this)) {  //网络不可用
				DialogUtil.showNetworkErrorDialog(this);
				return;
			}
			
			//1.非空判断
			phoneNum=phoneEditText.getText().toString();
			if(StringUtils.isBlank(phoneNum))
			{
				ToastUtils.show(mContext, "请输入手机号码!", Toast.LENGTH_SHORT);
				phoneEditText.requestFocus();
				break;
			}
			//2.判断手机号码的格式
			Pattern patternMobile = Pattern.compile("^[0-9]{5,15}$"); 
			Matcher matcherMobile = patternMobile.matcher(phoneNum);
			if(!matcherMobile.matches()){
				ToastUtils.showMessage(this, ""); 
				phoneEditText.requestFocus();
				break;
			}
			
			//3.弹出进度条
			showProgressDialog();
			
			//4.判断手机号是否存在
			phoneNumExist();
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 弹出进度条
	 */
	private void showProgressDialog(){
		// Disabling next first keeps a second tap from sending another query while this one is
		// pending.
		nextBtn.setEnabled(false);
		pd = new ProgressDialog(this);
		pd.setMessage("");
		// Outside touches do not close the dialog, and its key events go to
		// ProgressDialogKeyListener.
		pd.setCanceledOnTouchOutside(false);
		pd.setOnKeyListener(new ProgressDialogKeyListener(this));
		pd.show();
	}
	
	/**
	 * 取消进度条
	 */
	final void cancelProgressDialg(){
		nextBtn.setEnabled(true);
		// pd is null before the first query and may already be closed, so both checks are needed;
		// the button is re-enabled in either case.
		if (pd != null && pd.isShowing()) { 
			pd.cancel();
		}
	}
	
	/**
	 * 判断手机号是否存在
	 */
	public void phoneNumExist(){
		// The number is sent with its country prefix; code 86 and 13800138000 become
		// (+86)13800138000.
		PhoneNumExistParam phoneNumExistParam = new PhoneNumExistParam("(+"+countryCode+")"+phoneNum);
		// POST
		ApiRequest phoneNumExistRequest=new ApiRequest(Request.Method.POST, phoneNumExistParam.getUrl(), new PhoneNumExistResponseListener(this), new PhoneNumExistErrorListener(this));
		phoneNumExistRequest.setBody(phoneNumExistParam.toBody());
		mQueue.add(phoneNumExistRequest);
		
	}
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_retrieve_password);
		goBackImageView=(ImageView)findViewById(R.id.goback_retrieve_password);   //返回按钮
		countryLayout=(LinearLayout)findViewById(R.id.countryLayout_retrieve_password);      //国家布局
		countryTextView=(TextView)findViewById(R.id.countryTextView_retrieve_password);  //国家名称
		// Runs with the field defaults, an empty name and (+86); onCreate sets the label again
		// once it has the intent values.
		countryTextView.setText(countryText+"(+"+countryCode+")");
		phoneEditText=(EditText)findViewById(R.id.phoneEditText_retrieve_password);       //手机号
		nextBtn=(Button)findViewById(R.id.nextBtn_retrieve_password);      //下一步按钮
	}
	
	@Override
	public void setEvent() {
		
		// All three listeners are this activity, and onClick tells the views apart by id.
		goBackImageView.setOnClickListener(this);
		countryLayout.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}
	
	public void errorAlertDialog(){
		DialogUtil.showErrorDialog(this);
	}
	
}
