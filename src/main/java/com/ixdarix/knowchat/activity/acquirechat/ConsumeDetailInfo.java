/*
 * Lets the logged-in member set up a paid chat request (price, greeting text, whether the partner
 * is the opposite or the same sex, and audio or video) and then start it. onCreate reads the
 * member from MyApplication, wires the views in initView, fills them from per-member preferences
 * in initData, and posts a price-grade request through the shared Volley queue. Clicks open a
 * price picker or a greeting dialog. The start button writes the settings back to preferences and
 * launches ConsumeWaitingTask with a fresh order ID.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.ChargeGradeBrowse;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.network.RequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class ConsumeDetailInfo extends Activity implements View.OnClickListener{
	
	private static ConsumeDetailInfo instance;				//当前类静态实例，用以关闭
	private ImageButton image_close_consume_rule;			//关闭详情页按钮
	private LinearLayout layout_reward_consume_rule;		//定价按钮
	private LinearLayout layout_takewords_consume_rule;		//搭话打招呼语按钮
	private RadioGroup rg_chatobj_consume_rule;			//交流对象-选项组
	private RadioButton radiobutton_opposite_sex;			//交流对象-异性
	private RadioButton radiobutton_same_sex;				//交流对象-同性
	private RadioGroup rg_chatmode_consume_rule;			//交流模式-选项组
	private RadioButton radiobutton_audio_chat;			//交流模式-语音
	private RadioButton radiobutton_video_chat;			//交流模式-视频
	private Button button_begin_consume_chat;				//开始找Ta按钮
	
	/**
	 * Holds the activity itself, set when the object is constructed; used for preferences, the
	 * inflater and dialogs.
	 */
	Context mContext = this;
	private String memberID;								//自己的客聊号
	String gender;											//自己的性别
	
	/**
	 * These four values are stored under keys made of memberID plus the field name, so each member
	 * on the device keeps separate settings.
	 */
	private String ConsumeChatTakeWord;						//当前保存的搭话打招呼语
	String ConsumeChatPrice;								//当前保存的价格
	String ConsumeChatType;								//当前保存的交流模式   Video/Audio
	String ConsumeChatGender;								//当前保存的交流对象性别
	
	TextView textview_price_consume_rule;					//当前选中的价格显示
	private TextView textview_takeword_consume_rule;		//最近使用的搭话打招呼语
	
	/**
	 * Stays empty until the first price dialog opens, and is then filled from PriceOptions.PRICES.
	 */
	ArrayList<String> list = new ArrayList<String>();
	
	private com.android.volley.RequestQueue mQueue;
	private LayoutInflater inflater;
	Handler handler = new ConsumeDetailHandler(this);		//创建一个handler传递信息
	private Bundle bundle = new Bundle();		//取intent传过来的值
	
	private Dialog dialogTakeWord;		//谈话框-搭话打招呼语
	private TextView textview_close_take_words;	//关闭谈话框
	private TextView textview_save_take_words;		//保存搭话打招呼语
	private EditText edittext_take_words;
	private String currentText;		//先记录当前应该显示的文字
	private int currentIndex;		//当前字符串中光标的位置
	
	public static ConsumeDetailInfo instance(){
		return instance;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a static field so other screens can reach this activity through instance() and
		// close it. It holds the most recently created instance until that instance is destroyed.
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_consumedetailinfo);
		
		// The queue must exist before getChargeGradeBrowse runs at the end of onCreate, and is
		// also handed to ConsumeWaitingTask.
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		// Requires MyApplication.loginMember to be set; initData calls gender.equals, so a null
		// gender would throw there.
		memberID = MyApplication.loginMember.memberID;
		gender = MyApplication.loginMember.gender;
		
		inflater = LayoutInflater.from(mContext);
		
		Intent intent = getIntent();
		if(null != intent)
			bundle = intent.getExtras();
		
		// initView must run first because initData sets checked states on the views. The change
		// listeners are already attached by then, so those setChecked calls can reach them.
		initView();
		initData();
		
		getChargeGradeBrowse();
	}
	
	
	/**
	 * 控件初始化
	 */
	private void initView(){
		image_close_consume_rule = (ImageButton) findViewById(R.id.image_close_consume_rule);
		layout_reward_consume_rule = (LinearLayout) findViewById(R.id.layout_reward_consume_rule);
		layout_takewords_consume_rule = (LinearLayout) findViewById(R.id.layout_takewords_consume_rule);
		rg_chatobj_consume_rule = (RadioGroup) findViewById(R.id.rg_chatobj_consume_rule);
		rg_chatmode_consume_rule = (RadioGroup) findViewById(R.id.rg_chatmode_consume_rule);
		radiobutton_audio_chat = (RadioButton) findViewById(R.id.radiobutton_audio_chat);
		radiobutton_video_chat = (RadioButton) findViewById(R.id.radiobutton_video_chat);
		radiobutton_opposite_sex = (RadioButton) findViewById(R.id.radiobutton_opposite_sex);
		radiobutton_same_sex = (RadioButton) findViewById(R.id.radiobutton_same_sex);
		textview_price_consume_rule = (TextView) findViewById(R.id.textview_price_consume_rule);
		textview_takeword_consume_rule = (TextView) findViewById(R.id.textview_takeword_consume_rule);
		button_begin_consume_chat = (Button) findViewById(R.id.button_begin_consume_chat);
		
		image_close_consume_rule.setOnClickListener(this);
		layout_reward_consume_rule.setOnClickListener(this);
		layout_takewords_consume_rule.setOnClickListener(this);
		button_begin_consume_chat.setOnClickListener(this);
		rg_chatobj_consume_rule.setOnCheckedChangeListener(new ChatObjCheckedListener(this));
		rg_chatmode_consume_rule.setOnCheckedChangeListener(new ChatModeCheckedListener(this));
		
	}
	
	/**
	 * 初始化数据，从当前User的Preference中取出配置的信息，显示在视图上
	 */
	private void initData(){
		// Defaults when nothing is stored: an empty greeting, price "150" and type "Video".
		ConsumeChatTakeWord = PreferenceUtils.getString(mContext, memberID+"ConsumeChatTakeWord", "");
		ConsumeChatPrice = PreferenceUtils.getString(mContext, memberID+"ConsumeChatPrice", "150");
		ConsumeChatType = PreferenceUtils.getString(mContext, memberID+"ConsumeChatType", "Video");
		//开始判断性别的选择项
		if(gender.equals("Male")){
			ConsumeChatGender = PreferenceUtils.getString(mContext, memberID+"ConsumeChatGender", "Female");
			if(ConsumeChatGender.equals("Female")){
				radiobutton_opposite_sex.setChecked(true);
			} else {
				radiobutton_same_sex.setChecked(true);
			}
		} else {
			ConsumeChatGender = PreferenceUtils.getString(mContext, memberID+"ConsumeChatGender", "Male");
			if(ConsumeChatGender.equals("Male")){
				radiobutton_opposite_sex.setChecked(true);
			} else {
				radiobutton_same_sex.setChecked(true);
			}
		}
		
		// Any stored type other than "Audio", including an unexpected value, checks the video
		// option.
		if(ConsumeChatType.equals("Audio")){
			radiobutton_audio_chat.setChecked(true);
		} else {
			radiobutton_video_chat.setChecked(true);
		}
		currentText = ConsumeChatPrice;
		textview_price_consume_rule.setText(ConsumeChatPrice);
		textview_takeword_consume_rule.setText(ConsumeChatTakeWord);
	}
	
	
	/**
	 * 保存配置信息到Preference中去
	 */
	private void saveConsumeInfo(){
		// Price and greeting are read back from the text views, so whatever is displayed is what
		// gets saved. Type and gender are written from the fields as they stand.
		ConsumeChatPrice = textview_price_consume_rule.getText().toString();
		ConsumeChatTakeWord = textview_takeword_consume_rule.getText().toString();
		
		PreferenceUtils.putString(mContext, memberID+"ConsumeChatTakeWord", ConsumeChatTakeWord);
		PreferenceUtils.putString(mContext, memberID+"ConsumeChatPrice", ConsumeChatPrice);
		PreferenceUtils.putString(mContext, memberID+"ConsumeChatType", ConsumeChatType);
		PreferenceUtils.putString(mContext, memberID+"ConsumeChatGender", ConsumeChatGender);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_close_consume_rule:
			finish();
			overridePendingTransition(R.anim.consume_detail_in, R.anim.consume_detail_out);
			break;
		case R.id.layout_reward_consume_rule:
			// This shares lastClickTime with the start button, so a tap on one within a second of
			// an accepted tap on the other is ignored.
			if(!isFastDoubleClick()){
				setChangePriceDialog();
			}
			break;
		case R.id.layout_takewords_consume_rule:
			// Not debounced: each tap builds a new dialog and replaces the dialog fields.
			setTakeWordDialog();
			break;
		case R.id.button_begin_consume_chat:
			if(!isFastDoubleClick()){
				// Saving first means the task and the next launch of this screen see the same
				// values.
				saveConsumeInfo();
				// Removing the dashes from a random UUID and uppercasing it yields 32 uppercase
				// hexadecimal characters.
				String orderID = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
				
				new ConsumeWaitingTask(1
						,mContext
						,mQueue
						,orderID
						,"ConsumeWaiting"
						,memberID
						,ConsumeChatType //聊天类型
						,ConsumeChatGender //异性同性
						,ConsumeChatTakeWord //搭话打招呼语
						,ConsumeChatPrice //聊天价位
						).execute();
			}
			
			break;
		case R.id.textview_close_take_words:
			// Closing discards whatever was typed, because the field and text view are left
			// unchanged.
			dialogTakeWord.dismiss();
			break;
		case R.id.textview_save_take_words:
			// The greeting is only kept in memory and on screen here; it reaches preferences when
			// the start button calls saveConsumeInfo.
			dialogTakeWord.dismiss();
			ConsumeChatTakeWord = edittext_take_words.getText().toString();
			textview_takeword_consume_rule.setText(ConsumeChatTakeWord);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 设置搭话打招呼语对话框，并赋值
	 */
	private void setTakeWordDialog(){
		// onClick dismisses and reads through these fields, so they always refer to the most
		// recently opened dialog.
		dialogTakeWord = new Dialog(mContext,R.style.translucent);
		View view = inflater.inflate(R.layout.consume_takewords, null);
		dialogTakeWord.setContentView(view); 
		
		textview_close_take_words = (TextView)view.findViewById(R.id.textview_close_take_words);
		textview_save_take_words = (TextView)view.findViewById(R.id.textview_save_take_words);
		textview_close_take_words.setOnClickListener(this);
		textview_save_take_words.setOnClickListener(this);
		edittext_take_words = (EditText)view.findViewById(R.id.edittext_take_words);
		edittext_take_words.setText(ConsumeChatTakeWord);
		// The watcher is attached after setText, so filling in the current greeting does not
		// trigger it.
		edittext_take_words.addTextChangedListener(new TakeWordTextWatcher(this));
		Window dlgwin = dialogTakeWord.getWindow();
		dlgwin.setGravity(Gravity.BOTTOM);
		dlgwin.setWindowAnimations(R.style.anim_takeword); 
		dialogTakeWord.show();
	}
	
	
	/**
	 * 价格选择对话框
	 */
	private void setChangePriceDialog(){
		
		if(list == null || list.size() == 0)
			list = new ArrayList<String>(Arrays.asList(PriceOptions.PRICES));
		
		// indexOf gives -1 when the current price is not one of the options, for example a stored
		// value missing from PRICES, and that -1 is passed on as is.
		PriceSelectDialog priceSelectDialog = new PriceSelectDialog(this, list, list.indexOf(ConsumeChatPrice));
		priceSelectDialog.show();
		// The chosen price comes back through ChangePriceListener, which holds a reference to this
		// activity.
		priceSelectDialog.setChangePriceListener(new ChangePriceListener(this));
	}
	
	private long lastClickTime;
	
	/**
     * 判断是否是快速点击
     */
    public boolean isFastDoubleClick() {
        // lastClickTime starts at 0, so the first tap always passes. A rejected tap does not
        // update the time. With an accepted tap at t, a tap at t+600 returns true, and one at
        // t+1100 passes because it is measured from t.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.consume_detail_in, R.anim.consume_detail_out);
	}
	
	@Override
	protected void onDestroy() {
		// The static reference is cleared only if it still points here, so destroying an older
		// instance cannot wipe a newer one.
		if(instance == this)
			instance = null;
		super.onDestroy();
	}
	
	/**
	 * 获取价格档次
	 */
	private void getChargeGradeBrowse(){
		// Requests the charge grades for this member under the "CAChat" type. The reply and any
		// error go to listener objects that hold this activity.
		ChargeGradeBrowse chargeGrades = new ChargeGradeBrowse(memberID, "CAChat");
		
		ApiRequest mApiRequest = new ApiRequest(Request.Method.POST, chargeGrades.getUrl(), new ChargeGradeResponseListener(this), new ChargeGradeErrorListener(this));
		mApiRequest.setParams(chargeGrades.getParams());
		// The request runs asynchronously, so onCreate returns before any reply arrives.
		mQueue.add(mApiRequest);
	}

}
