/*
 * Shows one member's profile page and lets the logged-in member act on it. onCreate checks the
 * login and the personID extra. initView then sizes the header and fills placeholders from intent
 * extras, and refresh sends six POST requests. Each request owns one slot of isLoading, so the
 * progress overlay hides only once every slot is cleared. Responses reach the page through
 * listener objects built with this activity; the package-visible final methods (the setters,
 * loadImage, refreshBottomLayout, call and others) are the ones reachable from them.
 * memberID.equals(personID) selects own-page versus other-page behaviour, and the relation strings
 * kept in basicInfoToPack drive the bottom bar and are returned to the caller on exit.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.melrarel.ui.friend.audio.AudioDialActivity;
import com.melrarel.ui.friend.video.VideoDialActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.GiftCountAdapter;
import com.ixdarix.knowchat.adapter.VisitorAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.friendcircle.GiftPagerDialog;
import com.ixdarix.knowchat.activity.friendcircle.MyDynamicActivity;
import com.ixdarix.knowchat.activity.friendcircle.ReleaseContentActivity;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.activity.personalinfo.LargePhoto;
import com.ixdarix.knowchat.activity.person.PersonInfoEditActivity;
import com.ixdarix.knowchat.activity.personalinfo.SelfInfoChange;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.AttentionExistQuery;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.entity.BasicInfoOnPack;
import com.ixdarix.knowchat.entity.BasicInfoToPack;
import com.ixdarix.knowchat.entity.ChargeOptionQuery;
import com.ixdarix.knowchat.entity.City;
import com.ixdarix.knowchat.entity.DecreaseAttentionRequest;
import com.ixdarix.knowchat.entity.DecreaseBlacklistPack;
import com.ixdarix.knowchat.entity.DynamicOnPack;
import com.ixdarix.knowchat.entity.DynamicToPack;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftOnPack;
import com.ixdarix.knowchat.entity.GiftReceive;
import com.ixdarix.knowchat.entity.IncivilizationOnPack;
import com.ixdarix.knowchat.entity.IncreaseAttentionPack;
import com.ixdarix.knowchat.entity.KnowCallInfo;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.NearbyPeopleInfo;
import com.ixdarix.knowchat.entity.ProvideChatInfo;
import com.ixdarix.knowchat.entity.ProvideChatOnPack;
import com.ixdarix.knowchat.entity.Province;
import com.ixdarix.knowchat.entity.VisitorOnPack;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.MessageBodyParser;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.ObservableScrollView;
import com.ixdarix.knowchat.view.ScrollChangedListener;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 * 
 *
 */
public class PersonHomeActivity2 extends BaseActivity implements View.OnTouchListener,ScrollChangedListener{
	/** 音频拨号 */
	private final static int AUDIO_DIAL = 4098;
	/** 基本资料-修改-回调 */
	private final static int BASIC_INFO_MODIFY = 100;
	/** 签名修改回调 */
	private final static int SIGNATURE_MODIFY = 101;
	/** 好友相关设置修改回调 */
	private final static int CHATFRIEND_SET = 102;
	/** 发送礼物回调 */
	private final static int SEND_GIFT = 103;
	/** 赠送礼物-成功 */
	private final static int SEND_GIFT_SUCCESS = 104;
	/** 赠送礼物-失败 */
	private final static int SEND_GIFT_FAIL = 105;
	/** 提供陪聊-详情-回调 */
	private final static int PROVIDE_CHAT_DETAIL = 106;
	/** 从黑名单移除并关注 */
	private final static int BLACKLIST_DEC_AND_ATTENTION_INC = 600;
	/** 视频拨号 */
	private final static int VIDEO_DIAL = 4097;
	
	/**
	 * Decoded once in setBaseInfoLayoutBg; onDestroy detaches it from the header before recycling
	 * it.
	 */
	private Bitmap baseInfoBg;
	/**
	 * memberID is the logged-in member and personID the profile owner; every own-page test is
	 * memberID.equals(personID), so both must be set before initView runs.
	 */
	String memberID;
	String personID;
	/**
	 * Copied into KnowCallInfo by call(); it starts at "0" and is package-visible, so anything in
	 * the package may replace it before a call starts.
	 */
	String callPrice = "0";

	/**
	 * The three bar containers bottom4friend, bottom4attentionYes and bottom4attentionNo are only
	 * ever shown or hidden together, through switchBottomContent; the child rows below them are
	 * the clickable buttons.
	 */
	private LinearLayout bottom4friend;
	private LinearLayout bottom4friend_video;
	private LinearLayout bottom4friend_audio;
	private LinearLayout bottom4friend_msg;
	private LinearLayout bottom4attentionYes;//关注_是
	private LinearLayout bottom4attentionYes_decrease;//关注_是 , 减关注
	private LinearLayout bottom4attentionYes_msg ;//关注_是 ,发消息
	private LinearLayout bottom4attentionNo;//关注_否
	private LinearLayout bottom4attentionNo_increase;//关注_否, 加关注
	private LinearLayout bottom4attentionNo_msg ;//关注_否 ,发消息
	
	private LinearLayout visitor_title_ll;
	private com.android.volley.RequestQueue queue;
	FrameLayout progressLayout;
    Context context;
	/**
	 * Given to the dialogs along with result codes such as SEND_GIFT_SUCCESS; onDestroy removes
	 * everything still queued on it.
	 */
	Handler handler = new CallResetSuccessListener(this);
    /**
     * gotoSetUI sets this to CHATFRIEND_SET before queryRelation, gotoProvideChatDetailUI sets it
     * to PROVIDE_CHAT_DETAIL, and an irregular chat on someone else's page puts it back to -1.
     */
    int eventCode = -1;//-1:默认; 102：查询别人关系之后转到“好友设置”界面;106:然后转到“提供陪聊详情”界面
    
	/** 黑名单-提醒 */
	BlacklistAlertDialog inMyBlackAlertDialog; 
    private CancelAttentionDialog rmcDialog;
    private GiftPagerDialog giftPagerDialog;
    private ResendDialog visitorListDialog;
    private ReceivedGiftsRecordsDialog receivedGiftsRecordsDialog;
    
    
	/**
	 * Rebuilt on every refreshBaseInfo call and holds the outgoing request for the current
	 * personID.
	 */
	private BasicInfoOnPack basicInfoOnPack;
    /**
     * Not assigned anywhere in this class. While it is null, refreshBottomLayout hides all bars,
     * gotoSetUI shows a retry toast and setResultForPrevActivity returns RESULT_CANCELED.
     */
    BasicInfoToPack basicInfoToPack;
    ProvideChatInfo provideChat;
    private DynamicOnPack dynamicOnPack;
    DynamicToPack dynamicToPack;
	
	private ImageView back_iv;
	private ImageView set_iv;
	TextView nickname_tv;
	
	/**
	 * Measured lazily on the first scroll event, because the title view has no height until
	 * layout.
	 */
	private int titleBarHeight;
	private ObservableScrollView content_sv;
	private LinearLayout baseinfo_layout;
    ImageView unfriendly_iv;	
	TextView send_gift_tv;
	
	ImageView usericon_iv;
	private ImageView auth_iv;
	private TextView memberid_tv;
	private ImageView sun_iv;
	private ImageView moon_iv;
	private ImageView star_iv;
	private LinearLayout gender_ll;
	private ImageView gender_iv;
	TextView age_tv;
	TextView city_tv;
	private TextView fans_sum_tv;
	private TextView signature_tv;
	
	private LinearLayout providechat_area_ll;
	ImageView providechat_coverimage_iv;
	TextView providechat_introduction_tv;
	TextView providechat_time_tv;
	
	private LinearLayout dynaminc_area_ll;
	private TextView dynaminc_sum_tv;
	ImageView dynaminc_coverimage_iv;
	TextView dynaminc_introduction_tv;
	TextView dynaminc_time;
	
	private LinearLayout visitor_area_ll;
	TextView visitor_sum_tv;
	private TextView visitor_null_tv;
	
	private GridView visitor_gv;
	
	private LinearLayout gift_area_ll;
	private LinearLayout gift_title_ll;
	private TextView gift_sum_tv;
	private GridView gift_gv;
	
	private String fromPage;
	
	/**
	 * These counters are longs so that setFansSum and setGiftSum can either replace them or add
	 * signed deltas to them.
	 */
	private long fansSum = 0;//粉丝总数
	long visitorSum = 0; //来访者总数
	private long giftSum = 0; //礼物总数
	/**
	 * Each array is indexed by one digit of creditGrade (0–5). Index 0 of sun and moon reuses
	 * level-1 art, but setGradeRank hides those icons at 0. star_0 is shown only when all three
	 * digits are 0.
	 */
	private int[] sunResIds = new int[]{R.drawable.sun_1, R.drawable.sun_1,R.drawable.sun_2, R.drawable.sun_3, R.drawable.sun_4, R.drawable.sun_5};
	private int[] moonResIds = new int[]{R.drawable.moon_1, R.drawable.moon_1,R.drawable.moon_2, R.drawable.moon_3, R.drawable.moon_4, R.drawable.moon_5};
	private int[] starResIds = new int[]{R.drawable.star_0, R.drawable.star_1,R.drawable.star_2, R.drawable.star_3, R.drawable.star_4, R.drawable.star_5};
	
	/**
	 * A single Toast is reused by showToastAlert so that repeated errors replace its text, and
	 * onStop cancels it.
	 */
	private Toast toast = null;
	
	private GiftCountAdapter giftCountAdapter;
	/**
	 * Backs giftCountAdapter. With no received gifts it holds exactly one placeholder whose giftId
	 * is "0", and onTouch, onClick and updateReceiveGiftInfo test for it.
	 */
	List<Gift> giftList = new ArrayList<Gift>();
	
	/**
	 * Six slots, indexed 0–5 as assigned in refresh; the overlay stays up while any slot is true.
	 */
	private boolean[] isLoading = new boolean[6];//用于进度条的显示与隐藏
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personhome);
        context = this;
        // The queue is fetched before the login check, so onDestroy can always call cancelAll even
        // when initView never ran.
        queue = RequestManager.getInstance(this).getRequestQueue();
        // With no logged-in member only the re-login dialog is shown; initView is skipped, so the
        // views and personID stay unset.
        if(MyApplication.loginMember!=null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)){
        	memberID = MyApplication.loginMember.memberID;
        	Intent indata = getIntent();
        	fromPage = indata.getStringExtra("fromPage");
        	personID = indata.getStringExtra("personID");
        	// A missing personID ends the page at once. setResultForPrevActivity finds memberID
        	// not equal to a null personID and basicInfoToPack null, so it sets RESULT_CANCELED
        	// and finishes.
        	if(StringUtils.isEmpty(personID)){
        		ToastUtils.show(this, "invalid data");
				setResultForPrevActivity();
				return;
        	}
        	
        	
            // Both dialogs are created once and reused. The blacklist alert carries
            // BLACKLIST_DEC_AND_ATTENTION_INC so that its outcome comes back through handler under
            // that code.
            inMyBlackAlertDialog = new BlacklistAlertDialog(this,handler,BLACKLIST_DEC_AND_ATTENTION_INC);
        	rmcDialog = new CancelAttentionDialog(this,handler);
        	
			initView();
        }else{
        	DialogUtil.showReLoginDialog(context);
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Page-start here is paired with page-end in onPause, so MobclickAgent times each visible
        // period of this page.
        MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
        MobclickAgent.onPause(this);
    }	
	
	private void initView(){
		// Views are looked up first because adjusUserInfoLayout and setCoverImageSize resize them.
		// setDefaultData must run before refresh so placeholders show until responses arrive, and
		// listeners are attached last.
		progressLayout = (FrameLayout)findViewById(R.id.progress_layout);
		back_iv = (ImageView)findViewById(R.id.ph_iv_back);
		
		nickname_tv = (TextView)findViewById(R.id.ph_tv_nickname);
		set_iv = (ImageView)findViewById(R.id.ph_iv_set);
		content_sv = (ObservableScrollView)findViewById(R.id.ph_sv_content);
		baseinfo_layout = (LinearLayout)findViewById(R.id.ph_head_layout);
		
		send_gift_tv = (TextView)findViewById(R.id.ph_tv_send_gift);
		unfriendly_iv = (ImageView)findViewById(R.id.ph_iv_unfriendly);
		usericon_iv = (ImageView)findViewById(R.id.ph_iv_usericon);
		auth_iv = (ImageView)findViewById(R.id.ph_iv_auth);
		memberid_tv = (TextView)findViewById(R.id.ph_tv_memberid);
		sun_iv = (ImageView)findViewById(R.id.ph_iv_sun);
		moon_iv = (ImageView)findViewById(R.id.ph_iv_moon);
		star_iv = (ImageView)findViewById(R.id.ph_iv_star);
		gender_ll = (LinearLayout)findViewById(R.id.ph_ll_gender);
		gender_iv = (ImageView)findViewById(R.id.ph_iv_gender);
		age_tv = (TextView)findViewById(R.id.ph_tv_age);
		city_tv = (TextView)findViewById(R.id.ph_tv_city);
		fans_sum_tv = (TextView)findViewById(R.id.ph_tv_fans_sum);
		signature_tv = (TextView)findViewById(R.id.ph_tv_signature);

		// Resizing happens before setBaseInfoLayoutBg measures the header, so the measured height
		// already includes the enlarged avatar.
		adjusUserInfoLayout();
		
		// 陪聊展示
		providechat_area_ll = (LinearLayout)findViewById(R.id.ph_ll_providechat_area);
		providechat_coverimage_iv = (ImageView)findViewById(R.id.ph_iv_providechat_coverimage);
		setCoverImageSize(providechat_coverimage_iv);
		providechat_introduction_tv = (TextView)findViewById(R.id.ph_tv_providechat_introduction);
		providechat_time_tv = (TextView)findViewById(R.id.ph_tv_providechat_time);
		
		// 动态展示
		dynaminc_area_ll = (LinearLayout)findViewById(R.id.ph_ll_dynaminc_area);
		dynaminc_sum_tv = (TextView)findViewById(R.id.ph_tv_dynaminc_sum);
		dynaminc_coverimage_iv = (ImageView)findViewById(R.id.ph_iv_dynaminc_coverimage);
		setCoverImageSize(dynaminc_coverimage_iv);
		dynaminc_introduction_tv = (TextView)findViewById(R.id.ph_tv_dynaminc_introduction);
		dynaminc_time = (TextView)findViewById(R.id.ph_tv_dynaminc_time);
		
		visitor_area_ll = (LinearLayout)findViewById(R.id.ph_ll_visitor_area);
		visitor_title_ll = (LinearLayout)findViewById(R.id.ph_ll_visitor_title);
		visitor_sum_tv = (TextView)findViewById(R.id.ph_tv_visitor_sum);
		visitor_null_tv = (TextView)findViewById(R.id.ph_tv_visitor_null);
		visitor_gv =  (GridView)findViewById(R.id.ph_gv_visitor);
		
		gift_area_ll = (LinearLayout)findViewById(R.id.ph_ll_gift_area);
		gift_title_ll = (LinearLayout)findViewById(R.id.ph_ll_gift_title);
		gift_sum_tv = (TextView)findViewById(R.id.ph_tv_gift_sum);
		gift_gv = (GridView)findViewById(R.id.ph_gv_gift);
		
		bottom4friend = (LinearLayout)findViewById(R.id.ph_bottom4friend);
		bottom4friend_video = (LinearLayout)findViewById(R.id.ph_bottom4friend_video);
		bottom4friend_audio = (LinearLayout)findViewById(R.id.ph_bottom4friend_audio);
		bottom4friend_msg = (LinearLayout)findViewById(R.id.ph_bottom4friend_msg);
		bottom4attentionYes = (LinearLayout)findViewById(R.id.ph_bottom_4attention_yes);
		bottom4attentionYes_decrease = (LinearLayout)findViewById(R.id.ph_bottom_4attention_yes_decrease);
		bottom4attentionYes_msg = (LinearLayout)findViewById(R.id.ph_bottom_4attention_yes_msg);
		bottom4attentionNo = (LinearLayout)findViewById(R.id.ph_bottom_4attention_no);
		bottom4attentionNo_increase = (LinearLayout)findViewById(R.id.ph_bottom_4attention_no_increase);
		bottom4attentionNo_msg = (LinearLayout)findViewById(R.id.ph_bottom_4attention_no_msg);
		// The header height is fixed here, before setDefaultData fills text, so later text changes
		// do not resize the background area.
		setBaseInfoLayoutBg();
		
		setDefaultData();
		refresh(true);
		setEventListener();
		// Focus is requested on the header after everything else is built, so the header holds
		// focus instead of any later focusable child.
		baseinfo_layout.setFocusable(true);
		baseinfo_layout.setFocusableInTouchMode(true);
		baseinfo_layout.requestFocus(); 
	}
	
	
	private void adjusUserInfoLayout(){
		//宽、高
		int widh = (int)(DensityUtils.getScreenWidth(this) * 0.1875);
		ViewGroup.LayoutParams params = usericon_iv.getLayoutParams();
		params.width = widh;
		params.height = widh;
		usericon_iv.setLayoutParams(params);
		//间距
		int margin = DensityUtils.dip2px(this, 5f);
		//总高度
		int sumHeight = widh/2 + margin;
		
		//第二个白色layout
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ph_ll_userinfo_2);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
		params2.height = sumHeight;
		linearLayout.setLayoutParams(params2);
		//白色区域背景铺满
		View bgView = findViewById(R.id.ph_v_userinfo_2_bg);
		ViewGroup.LayoutParams params3 = bgView.getLayoutParams();
		params3.height = sumHeight;
		bgView.setLayoutParams(params3);
	}
	
	private void setCoverImageSize(ImageView imageView) {
		// Cover thumbnails are squares one eighth of the screen width; 1080 px gives 135 px.
		int w = (int)(DensityUtils.getScreenWidth(this) / 8f);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageView.getLayoutParams();
		params.width = w;
		params.height = w;
		imageView.setLayoutParams(params);
	}
	/**
	 * 设置基础信息布局背景
	 */
	private void setBaseInfoLayoutBg(){
        // 确定layout的高度
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		// makeMeasureSpec(0, 0) has mode UNSPECIFIED, so measure reports the header's natural
		// content height. Writing that height into the params before the background is set stops
		// the bitmap's own size from changing the header height.
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		baseinfo_layout.measure(widthMeasureSpec, heightMeasureSpec);
		int baseinfoLayoutHeight = baseinfo_layout.getMeasuredHeight();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)baseinfo_layout.getLayoutParams();
		params.height = baseinfoLayoutHeight;
		baseinfo_layout.setLayoutParams(params);
		InputStream stream;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four. The purgeable and shareable flags only
		// matter on platform versions that still honour them.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// Any Throwable is caught, including an OutOfMemoryError during decoding; on failure the
		// header simply keeps no background image.
		try {
			stream = getResources().openRawResource(R.drawable.bg_head_personhome);
			baseInfoBg = BitmapFactory.decodeStream(stream, null, opt);
			stream.close();
			baseinfo_layout.setBackgroundDrawable(new BitmapDrawable(getResources(), baseInfoBg));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置默认数据
	 */
	private void setDefaultData(){
		
		// On your own page the edit icon replaces the options icon, and the gift button becomes
		// INVISIBLE, which still keeps its place in the layout.
		if(memberID.equals(personID)){
			set_iv.setImageResource(R.drawable.sl_ic_edit);
			//如果是我的个人主页，赠送礼物按钮不可用
			send_gift_tv.setVisibility(View.INVISIBLE);
		}else{
			set_iv.setImageResource(R.drawable.sl_ic_more_options);
			send_gift_tv.setVisibility(View.VISIBLE);
		}
		
		// Nickname, gender and age come from the launching intent as quick placeholders until the
		// base-info response arrives; an empty age leaves the view's existing text.
		Intent indata = getIntent();
		String nickname = indata.getStringExtra("nickname");
		String gender = indata.getStringExtra("gender");
		String age  = indata.getStringExtra("age");
		
		// personID must parse as a long, otherwise NumberFormatException escapes; parsing drops
		// leading zeros, so "00123" is shown as "123".
		memberid_tv.setText(new StringBuilder(
				String.valueOf(Long.parseLong(personID))).toString());
		nickname_tv.setText(nickname);
		setGender(gender);
		if(!StringUtils.isEmpty(age)){
			age_tv.setText(age);
		}
		// An empty signature makes the page show the hint that setSignature picks for own or other
		// pages.
		setSignature("");
		
		// All four content areas start from their empty state; resetGiftArea also creates the gift
		// adapter on the first call.
		resetProvideChatArea();
		resetDynamicArea();
		resetVisitorArea();
		resetGiftArea();
	}
	
	private void refresh(boolean refresh){
		// Slot indexes 0–5 must stay below isLoading.length (6). Each request marks its slot
		// through showProgressLayout before it is queued, so the overlay is visible from the first
		// request on.
		refreshBaseInfo(refresh, 0);
		refreshProvideChat(refresh, 1);
		refreshDynamic(refresh, 2);
		refreshVisitor(refresh, 3);
		refreshGift(refresh, 4);
		
		queryIncivilizationState(5);
	}
	
	/**
	 * 显示进度条布局
	 * @param checkResultIndex 本次检查的数据结果
	 */
	private void showProgressLayout(int checkResultIndex) {
		// An index outside 0–5 is ignored completely: no slot is marked and the overlay is not
		// shown.
		if(checkResultIndex < 0 ||checkResultIndex >= isLoading.length){
			return;
		}
		isLoading[checkResultIndex] = true;
		progressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 决定进度条布局是显示还是隐藏
	 * @param checkResultIndex 本次检查的数据结果
	 */
	final void hideProgressLayout(int checkResultIndex){
		// An index outside 0–5 returns without touching either the slots or the overlay.
		if(checkResultIndex < 0 ||checkResultIndex >= isLoading.length){
			return;
		}
		
		isLoading[checkResultIndex] = false;
		// The overlay is hidden only when all six slots are false. If slots 0–4 are cleared but
		// slot 5 is still true, this call clears its own slot and returns with the overlay still
		// visible.
		for(int i=0; i < isLoading.length; i++){
			if(isLoading[i] == true){
				//还有请求没有完成，不允许隐藏布局，直接返回
				return;
			}
		}
		//所有请求都已经完成，隐藏进度条
		progressLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 获取基本数据
	 * @param checkResultIndex 本次检查的数据结果
	 */
	private void refreshBaseInfo(boolean refresh, final int checkResultIndex){
		// Slot 0 is marked before the request is built, and basicInfoOnPack is kept in its field
		// rather than a local variable.
		showProgressLayout(checkResultIndex);
		basicInfoOnPack= new BasicInfoOnPack(personID, memberID);
		ApiRequest jsObjRequest = new ApiRequest(Request.Method.POST, basicInfoOnPack.getUrl(),
				new BasicInfoSuccessListener(this, refresh, checkResultIndex),
				new BasicInfoErrorListener(this, refresh, checkResultIndex));
		jsObjRequest.setBody(basicInfoOnPack.getBody());
		// Tagging with RequestManager.getTag(this) lets onDestroy cancel every request of this
		// page with a single cancelAll.
		jsObjRequest.setTag(RequestManager.getTag(this));
		queue.add(jsObjRequest);
	}
	
	/**
	 * 把网络图片加载到显示区域上
	 * @param url 图片链接
	 * @param defaultResID 默认图片的ID
	 * @param imageView 加载图片的区域
	 */
	final void loadImage(String url, int defaultResID, ImageView imageView) {
		// defaultResID is shown while loading, for an empty URI and on failure, so the view is
		// never left blank. EXACTLY scaling plus memory and disk caching apply to every image
		// loaded through this method.
		DisplayImageOptions options = new DisplayImageOptions.Builder()// 对内存，硬盘图片读取策略
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888)
				.considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(defaultResID)
				.showImageForEmptyUri(defaultResID).showImageOnFail(defaultResID).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
	/**
	 * 设置不是我的好友图标
	 * @param isFriend "NotFriendly"时显示图标,否则不显示
	 */
	private void setUnfriendlyIcon(String isFriend){
		// INVISIBLE keeps the icon's space, so the surrounding header layout does not shift when
		// it toggles.
		if("NotFriendly".equals(isFriend)){
			unfriendly_iv.setVisibility(View.VISIBLE);
		}else{
			unfriendly_iv.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 设置认证标识
	 * @param imageAuthentication "Yes" 显示; 其他不显示
	 */
	final void setImageAuthentication(String imageAuthentication){
		// Only the exact string "Yes" shows the badge; GONE collapses its space.
		if("Yes".equals(imageAuthentication)){
			auth_iv.setVisibility(View.VISIBLE);
		}else{
			auth_iv.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置信誉等级(太阳、月亮、星星)
	 * @param creditGrade
	 */
	final void setGradeRank(String creditGrade){
		try {
			// creditGrade needs at least three digit characters, each 0–5. For "305": sun_3 is
			// shown, the moon is hidden, and star_5 is shown. For "300": the sun is shown, while
			// the moon and star are hidden because grade01 > 0. For "000": only star_0 is shown.
			int grade01 = Integer.parseInt(creditGrade.substring(0, 1));
			int grade02 = Integer.parseInt(creditGrade.substring(1, 2));
			int grade03 = Integer.parseInt(creditGrade.substring(2, 3));
			sun_iv.setImageResource(sunResIds[grade01]);
			moon_iv.setImageResource(moonResIds[grade02]);
			star_iv.setImageResource(starResIds[grade03]);
			
			if (grade01 > 0){
				sun_iv.setVisibility(View.VISIBLE);
			}else{
				sun_iv.setVisibility(View.GONE);
			}
			if(grade02 > 0){
				moon_iv.setVisibility(View.VISIBLE);
			}else{
				moon_iv.setVisibility(View.GONE);
			}
			if(grade03 > 0){
				star_iv.setVisibility(View.VISIBLE);
			}else if(grade01 > 0 || grade02 > 0){
				star_iv.setVisibility(View.GONE);
			}else{
				star_iv.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any failure lands here and leaves only star_0 visible. Failures include a null or
			// too-short string, a non-digit character, or a digit above 5, which indexes past the
			// arrays.
			star_iv.setImageResource(R.drawable.star_0);
			star_iv.setVisibility(View.VISIBLE);
			moon_iv.setVisibility(View.GONE);
			sun_iv.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置性别
	 * @param sex 性别
	 */
	final void setGender(String sex){
		// Any value other than "Female", including null, gets the male icon and blue background.
		if("Female".equals(sex)){
			gender_iv.setImageResource(R.drawable.gender_female_white);
			gender_ll.setBackgroundResource(R.drawable.shape_roundrect_redsolid);
		}else{
			gender_iv.setImageResource(R.drawable.gender_male_white);
			gender_ll.setBackgroundResource(R.drawable.shape_roundrect_bluesolid);
		}
	}
	/**
	 * 获取地区文字
	 * @param areaCode 地区代码
	 * @return
	 */
	final String getRegionText(String areaCode) {
		String s = "";
		// Null, empty and 4-character codes all return the empty string.
		if(areaCode==null || areaCode.equals("")){
			return s;
		}
		if(areaCode.length() == 4){
			return s;
		}
		String provinceCode = null;
		String cityCode = null;
		// Only lengths 6, 8 and 10 set a province. For "12345678", provinceCode is "123456" and
		// cityCode is "12345678". For "1234567890", provinceCode is "123456" and cityCode is
		// "12345678". Any other length leaves provinceCode null, no province matches, and the
		// result is empty.
		if(areaCode.length() == 6){
			provinceCode = areaCode;
		}else if(areaCode.length() == 8){
			provinceCode = areaCode.substring(0, areaCode.length()-2);
			cityCode = areaCode;
		}else if(areaCode.length() == 10){
			provinceCode = areaCode.substring(0, areaCode.length()-4);
			cityCode = areaCode.substring(0, areaCode.length()-2);
		}
		
		try {
			// The province list is parsed on every call. An exception is logged and the method
			// returns whatever s held at that point.
			List<Province> provinces = MessageBodyParser.parseProvinces(this);
			for(Province p : provinces){
				if(p.getCode().equals(provinceCode)){
					// A 6-character code equals its province code in length, so the province name
					// is the result.
					if(provinceCode.length() == areaCode.length()){
						s = p.getName();
						break;
					}
					// For longer codes the first city whose code equals cityCode is returned at
					// once; a 10-character code therefore resolves only to city level. If no city
					// matches, the loop goes on and the result stays empty.
					if(provinceCode.length() < areaCode.length()){
						List<City> cities = p.getCities();
						for(City city : cities){
							if(city.getCode().equals(cityCode)){
								return city.getName();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	/**
	 * 设置粉丝数量
	 * @param fansSum
	 * @param isAdd 是否是增加
	 */
	final void setFansSum(String fansSum, boolean isAdd){
		// An empty string is ignored. A non-numeric string is caught and logged, leaving the count
		// and the label unchanged.
		if(!StringUtils.isEmpty(fansSum)){
			try {
				// With isAdd the parsed value is added and may be negative; onActivityResult
				// passes "-1" or "1" from getFansDelta.
				if(isAdd){
					this.fansSum += Long.parseLong(fansSum);
				}else{
					this.fansSum = Long.parseLong(fansSum);
				}
				
				// The new total is copied into basicInfoToPack so that the stored profile matches
				// the label.
				if(basicInfoToPack != null){
					basicInfoToPack.fansSum = new StringBuilder(String.valueOf(this.fansSum)).toString();
				}
				// Below 10000 the exact count is shown. Larger counts are scaled by 10^-4, or by
				// 10^-8 from 100000000 upward, and formatted with DecimalFormat("#"). That drops
				// decimals with half-even rounding, so 12345 shows "1" and 56789 shows "6"; the
				// append("") adds nothing.
				if(this.fansSum < 10000){
					fans_sum_tv.setText(new StringBuilder(String.valueOf(this.fansSum)).toString());
				}else if (this.fansSum < 100000000){
					fans_sum_tv.setText(new StringBuilder(String.valueOf(new DecimalFormat("#").format(this.fansSum * 0.0001))).append("").toString());
				}else{
					fans_sum_tv.setText(new StringBuilder(String.valueOf(new DecimalFormat("#").format(this.fansSum * 0.00000001))).append("").toString());
				}
			} catch (Exception e) {
				Log.i("knowchat", "setFansSum ==>" + e.toString());
			}
		}
	}
	/**
	 * 设置个性签名
	 * @param signature 签名
	 */
	final void setSignature(String signature){
		if(memberID.equals(personID)){
			signature_tv.setHint(R.string.signature_empty_to_self);
		}else{
			signature_tv.setHint(R.string.signature_empty_to_other);
		}
		signature_tv.setText(signature);
	}
	/**
	 * 设置动态总数
	 * @param dynaminicSum
	 */
	final void setDynamicSum(String dynaminicSum){
		// Empty input is ignored. 42 becomes "(42)" and any count from 100 upward becomes "(99+)".
		if(!StringUtils.isEmpty(dynaminicSum)){
			try {
				long sum = Long.parseLong(dynaminicSum);
				if(sum < 100){
					dynaminc_sum_tv.setText("(" + sum + ")");
				}else{
					dynaminc_sum_tv.setText("(99+)");
				}
			} catch (Exception e) {
				Log.i("knowchat", "setDynamicSum ==>" + e.toString());
			}
		}
	}
	/**
	 * 设置来访者总数
	 * @param visitorSum
	 */
	final void setVisitorSum(String visitorSum){
		if(!StringUtils.isEmpty(visitorSum)){
			try {
				// Unlike fans and gifts, the visitor total is always replaced, never added to.
				this.visitorSum = Long.parseLong(visitorSum);
				if(this.visitorSum < 100){
					visitor_sum_tv.setText("(" + this.visitorSum + ")");
				}else{
					visitor_sum_tv.setText("(99+)");
				}
				// The count copies the grid's visibility, so it is shown only once showVisitorList
				// has made the grid visible.
				visitor_sum_tv.setVisibility(visitor_gv.getVisibility());
			} catch (Exception e) {
				Log.i("knowchat", "setVisitorSum ==>" + e.toString());
			}
		}
	}
	/**
	 * 设置礼物总数
	 * @param giftSum
	 * @param isAdd 是否增加
	 */
	final void setGiftSum(String giftSum, boolean isAdd){
		if(!StringUtils.isEmpty(giftSum)){
			try {
				// Same add-or-replace rule as setFansSum, but shown as "(n)" capped at "(99+)";
				// updateReceiveGiftInfo adds "1" per gift.
				if(isAdd){
					this.giftSum += Long.parseLong(giftSum);
				}else{
					this.giftSum = Long.parseLong(giftSum);
				}
				
				if(basicInfoToPack != null){
					basicInfoToPack.giftSum = new StringBuilder(String.valueOf(this.giftSum)).toString();
				}
				if(this.giftSum < 100){
					gift_sum_tv.setText("(" + this.giftSum + ")");
				}else{
					gift_sum_tv.setText("(99+)");
				}
			} catch (Exception e) {
				Log.i("knowchat", "setGiftSum ==>" + e.toString());
			}  
		}
	}
	/**
	 * 刷新底部区域
	 * @param attentionRelation 关注关系
	 * @param blackRelation 黑名单关系
	 */
	final void refreshBottomLayout(String attentionRelation, String blackRelation){
		// Without profile data all bars are hidden, and the relations are not stored.
		if(basicInfoToPack == null){
			switchBottomContent(View.GONE, View.GONE, View.GONE);
			
			return;
		}
		// The relations are stored before any branch, so gotoSetUI and setResultForPrevActivity
		// see the latest values even when every bar ends up hidden.
		basicInfoToPack.attentionRelation = attentionRelation;
		basicInfoToPack.blackRelation = blackRelation;
		// On your own page, or when the attention relation is empty, no bar is shown.
		if(memberID.equals(personID) || StringUtils.isEmpty(attentionRelation)){
			switchBottomContent(View.GONE, View.GONE, View.GONE);
		}else{
			// When the other member blocked you, ATTENTION shows the followed bar and NONE the
			// not-followed bar; any other relation leaves the bars as they were.
			if(AttentionRelation.BLACK_BY_OTHER.equals(blackRelation)){
				if(AttentionRelation.ATTENTION.equals(attentionRelation)){
					switchBottomContent(View.GONE, View.VISIBLE, View.GONE);
				}else if(AttentionRelation.NONE.equals(attentionRelation)){
					switchBottomContent(View.GONE, View.GONE, View.VISIBLE);
				}
			}else if(AttentionRelation.BLACK_BY_ME.equals(blackRelation)
					|| AttentionRelation.BLACK_MUTUAL.equals(blackRelation)){
				// When you blocked them, or the block is mutual, the not-followed bar is shown;
				// its follow button then opens the blacklist alert instead of following.
				switchBottomContent(View.GONE, View.GONE, View.VISIBLE);
			}else if(AttentionRelation.BLACK_NONE.equals(blackRelation)){
				// With no block, FRIEND shows the call and message bar, ATTENTION the followed
				// bar, and FOLLOWER or NONE the not-followed bar; unknown values hide everything.
				if(AttentionRelation.FRIEND.equals(attentionRelation)){
					switchBottomContent(View.VISIBLE, View.GONE, View.GONE);
				}else if(AttentionRelation.ATTENTION.equals(attentionRelation)){
					switchBottomContent(View.GONE, View.VISIBLE, View.GONE);
				}else if(AttentionRelation.FOLLOWER.equals(attentionRelation)
						|| AttentionRelation.NONE.equals(attentionRelation)){
					switchBottomContent(View.GONE, View.GONE, View.VISIBLE);
				}else{
					switchBottomContent(View.GONE, View.GONE, View.GONE);
				}
			}else{
				switchBottomContent(View.GONE, View.GONE, View.GONE);
			}
		}
	}
    private void switchBottomContent(int atom1, int atom2, int atom3){
    	// The arguments map in order to the friend bar, the followed bar and the not-followed bar.
    	bottom4friend.setVisibility(atom1);
    	bottom4attentionYes.setVisibility(atom2);
    	bottom4attentionNo.setVisibility(atom3);
    }
	
	
	/**
	 * 通过网络获取陪聊数据
	 * @param checkResultIndex 本次检查的数据结果
	 */
	private void refreshProvideChat(boolean refresh, final int checkResultIndex){
		// Uses slot 1, and the refresh flag is passed on to both listeners.
		showProgressLayout(checkResultIndex);
		ProvideChatOnPack provideChatOnPack = new ProvideChatOnPack(personID, memberID);
		ApiRequest jsObjRequest = new ApiRequest(Request.Method.POST, provideChatOnPack.getUrl(),
				new ProvideChatSuccessListener(this, refresh, checkResultIndex),
				new ProvideChatErrorListener(this, refresh, checkResultIndex));
		jsObjRequest.setBody(provideChatOnPack.getBody());
		jsObjRequest.setTag(RequestManager.getTag(this));
		queue.add(jsObjRequest);
	}
	final void resetProvideChatArea(){
		// Clearing provideChat marks the area as having no data, which gotoProvideChatDetailUI
		// checks.
		provideChat = null;
		providechat_coverimage_iv.setImageResource(R.drawable.sad);
		if(memberID.equals(personID)){
			providechat_introduction_tv.setText(R.string.provide_chat_empty_to_self);
	        providechat_time_tv.setText(R.string.increase_provide_chat_immediately);
		}else{
			providechat_introduction_tv.setText(R.string.provide_chat_empty_to_other);
	        providechat_time_tv.setText(R.string.stay_tuned);
		}
	}
	
	/**
	 * 通过网络获取动态数据
	 * @param checkResultIndex 本次检查的数据结果
	 */
	private void refreshDynamic(final boolean refresh, final int checkResultIndex){
		// Uses slot 2. The two listeners, CreditGradeErrorListener and CreditCheckCallback, are
		// passed in the order ApiRequest expects, with the refresh flag and slot index.
		showProgressLayout(checkResultIndex);
		dynamicOnPack = new DynamicOnPack(personID, memberID);
		ApiRequest jsObjRequest = new ApiRequest(Request.Method.POST, dynamicOnPack.getUrl(), 
				new CreditGradeErrorListener(this, refresh, checkResultIndex),
				new CreditCheckCallback(this, refresh, checkResultIndex));
		jsObjRequest.setBody(dynamicOnPack.getBody());
		jsObjRequest.setTag(RequestManager.getTag(this));
		queue.add(jsObjRequest);

	}
	final void resetDynamicArea(){
		// The placeholder text differs for own and other pages, mirroring resetProvideChatArea.
		dynaminc_coverimage_iv.setImageResource(R.drawable.sad);
		if(memberID.equals(personID)){
			dynaminc_introduction_tv.setText(R.string.album_empty_to_self);
	        dynaminc_time.setText(R.string.upload_photos_immediately);
		}else{
			dynaminc_introduction_tv.setText(R.string.album_empty_to_other);
	        dynaminc_time.setText(R.string.stay_tuned);
		}
	}
	
	/**
	 * 通过网络获取访客数据
	 * @param checkResultIndex 本次检查的数据结果
	 */
	private void refreshVisitor(boolean refresh, final int checkResultIndex){
		// Uses slot 3, with CreditCheckErrorListener and TakePhotoClickListener as the two
		// listeners.
		showProgressLayout(checkResultIndex);
		VisitorOnPack visitorOnPack = new VisitorOnPack(personID, memberID);
		ApiRequest jsObjRequest = new ApiRequest(Request.Method.POST, visitorOnPack.getUrl(), new CreditCheckErrorListener(this, refresh, checkResultIndex), 
		 		new TakePhotoClickListener(this,refresh, checkResultIndex));
		jsObjRequest.setBody(visitorOnPack.getBody());
		jsObjRequest.setTag(RequestManager.getTag(this));
		queue.add(jsObjRequest);
	}
	final void showVisitorList(List<NearbyPeopleInfo> visitorList){
		int colWidh;
		 // Six columns share the width of the empty-text view minus 35 dp. For example, 900 px
		 // minus a dip2px result of 105 gives 795 / 6 = 132 px. Before layout that width is 0, so
		 // the screen width minus 135 dp is used instead.
		 if(visitor_null_tv.getWidth() > 0){
			 colWidh = (visitor_null_tv.getWidth() - DensityUtils.dip2px(this, 35f)) / 6;
		 }else{
			 colWidh = (int)((DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 135f)) / 6f);
		 }
		visitor_gv.setColumnWidth(colWidh);
		// At most 12 visitors are shown. subList is a view onto the caller's list, not a copy.
		if(visitorList.size() > 12){
			visitor_gv.setAdapter(new VisitorAdapter(this, visitorList.subList(0, 12),colWidh));
		}else{
			visitor_gv.setAdapter(new VisitorAdapter(this, visitorList,colWidh));
		}
		// The empty text becomes INVISIBLE rather than GONE, so the area keeps its height.
		visitor_null_tv.setVisibility(View.INVISIBLE);
		visitor_gv.setVisibility(View.VISIBLE);
	}
	final void resetVisitorArea(){
		// The count label is hidden together with the grid, so it reappears only after
		// showVisitorList and setVisitorSum.
		visitor_sum_tv.setVisibility(View.GONE);
		visitor_null_tv.setVisibility(View.VISIBLE);
		visitor_gv.setVisibility(View.GONE);
	}
	
	/**
	 * 通过网络获取礼物数据
	 * @param checkResultIndex 本次检查的数据结果
	 */
	private void refreshGift(boolean refresh, final int checkResultIndex){
		// Uses slot 4, with CallResetErrorListener and CallTimerTask as the two listeners.
		showProgressLayout(checkResultIndex);
		GiftOnPack giftOnPack = new GiftOnPack(personID, memberID);
		ApiRequest jsObjRequest = new ApiRequest(Request.Method.POST, giftOnPack.getUrl(), new CallResetErrorListener(this, refresh, checkResultIndex), new CallTimerTask(this, refresh, checkResultIndex));
		jsObjRequest.setBody(giftOnPack.getBody());
		jsObjRequest.setTag(RequestManager.getTag(this));
		queue.add(jsObjRequest);
	}
	final void showGiftList(){
		// Redraws the grid after giftList has been edited in place, for example by
		// updateReceiveGiftInfo.
		giftCountAdapter.notifyDataSetChanged();
	}
	private void resetGiftArea(){
		// The adapter and column width are set up only on the first call; later calls only reset
		// giftList.
		if(giftCountAdapter == null){
			int colWidh;
			 // With a measured width the columns are (width − 20 dp) / 5. Otherwise they are
			 // (screen − 120 dp) / 4: for 1080 px, if dip2px gives 360, that is 720 / 4 = 180 px.
			 if(visitor_null_tv.getWidth() > 0){
				 colWidh = (visitor_null_tv.getWidth() - DensityUtils.dip2px(this, 20f)) / 5;
			 }else{
				 colWidh = (int)((DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 120f)) / 4f);
			 }
			giftCountAdapter = new GiftCountAdapter(this, giftList, colWidh); 
			gift_gv.setAdapter(giftCountAdapter);
			gift_gv.setColumnWidth(colWidh);
		}
		
		giftList.clear();
		Gift gift = new Gift();
		gift.giftId = "0";//用于标识虚假礼物
		gift.iconUrl = "drawable://" + R.drawable.send_gift_large;
		if(memberID.equals(personID)){
			gift.name = getString(R.string.ask_for_gift);
		}else{
			gift.name = getString(R.string.send_gift);
		}
		giftList.add(gift);
		
		giftCountAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 设置事件监听
	 */
	private void setEventListener(){
		// Both grids get touch listeners instead of item clicks, because onTouch routes their taps
		// to the area actions.
		content_sv.setScrollChangedListener(this);
		back_iv.setOnClickListener(this);
		set_iv.setOnClickListener(this);
		
		send_gift_tv.setOnClickListener(this);
		
		usericon_iv.setOnClickListener(this);
		signature_tv.setOnClickListener(this);
		
		providechat_area_ll.setOnClickListener(this);
		dynaminc_area_ll.setOnClickListener(this);
		
		visitor_area_ll.setOnClickListener(this);
		visitor_gv.setOnTouchListener(this);
		
		gift_area_ll.setOnClickListener(this);
		gift_gv.setOnTouchListener(this);
		
		bottom4friend_video.setOnClickListener(this);
		bottom4friend_audio.setOnClickListener(this);
		bottom4friend_msg.setOnClickListener(this);
		bottom4attentionYes_decrease.setOnClickListener(this);
		bottom4attentionYes_msg.setOnClickListener(this); 
		bottom4attentionNo_increase.setOnClickListener(this);
		bottom4attentionNo_msg.setOnClickListener(this);
	}
	
	@Override
	protected void onStop() {
		// The shared toast is cancelled so it does not keep showing after the page leaves the
		// screen.
		if(toast != null){
			toast.cancel();
		}
		super.onStop();
	}
	
	private void closeDialog(Dialog dialog){
		// Null-safe, and dismisses only dialogs that are currently showing.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		closeDialog(giftPagerDialog);
		closeDialog(rmcDialog);
		closeDialog(inMyBlackAlertDialog);
		closeDialog(visitorListDialog);
		closeDialog(receivedGiftsRecordsDialog);
		// Cancelling by tag stops queued or in-flight requests from delivering to listeners after
		// the page is gone.
		queue.cancelAll(RequestManager.getTag(this));
		// A null token removes every pending message and runnable on the handler.
		handler.removeCallbacksAndMessages(null);
		// The bitmap is detached from the header before it is recycled, so the view never draws a
		// recycled bitmap.
		if(baseinfo_layout != null){
			baseinfo_layout.setBackgroundDrawable(null);
		}
		if(baseInfoBg != null && !baseInfoBg.isRecycled()){
			baseInfoBg.recycle();
			baseInfoBg = null;
		}
		super.onDestroy();
		
	}
	
	@Override
	public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl,
			int oldt) {
		// A title height of 0 before layout is harmless: t >= 0 then takes the first branch. The
		// division below runs only when 0 < t < titleBarHeight.
		if(titleBarHeight <= 0){
			titleBarHeight = nickname_tv.getHeight();
		}
		if(t >= titleBarHeight){
			nickname_tv.setBackgroundColor(Color.argb(255, 4, 185, 216));
		}else if(t <= 0){
			nickname_tv.setBackgroundColor(Color.argb(0, 4, 185, 216));
		}else{
			// The alpha grows in step with the scroll; for titleBarHeight 150 and t 75, 255 × 75 /
			// 150 = 127 in integer math.
			nickname_tv.setBackgroundColor(Color.argb((255 * t / titleBarHeight), 4, 185, 216));
		}
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP triggers an action; every other action returns false so the grids still
		// scroll normally.
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(v == visitor_gv){
				onClick(visitor_area_ll);
				return true;//消耗点击事件
			}
			if(v == gift_gv){
				// Item 0 is the placeholder whenever no gifts have been received.
				Gift gift = (Gift)gift_gv.getItemAtPosition(0);
				if("0".equals(gift.giftId) && !memberID.equals(personID)){
					View view = gift_gv.getChildAt(0);
					Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
					// A tap inside the placeholder cell on someone else's page opens the gift
					// dialog. Returning false leaves the event to the grid.
					if(rect.contains((int)event.getX(), (int)event.getY())){
						onClick(send_gift_tv);
						return false;
					}
				}else{
					// Otherwise the tap acts as a tap on the gift area. On your own page with only
					// the placeholder, that click returns early without opening anything.
					onClick(gift_area_ll);
				}
				// A tap outside the placeholder cell on someone else's page is consumed and does
				// nothing.
				return true;//消耗点击事件
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// The default back behaviour is replaced so that the result is set before the page
		// finishes.
		setResultForPrevActivity();
	}
	private void setResultForPrevActivity(){
		// personID等于当前登录用户时，返回不带返回值
		if(memberID.equals(personID)){
			setResult(RESULT_CANCELED);
		}else if(basicInfoToPack != null){
			Intent data = new Intent();
			data.putExtra("personID", personID);
			data.putExtra("attentionRelation", basicInfoToPack.attentionRelation);
			data.putExtra("blackRelation", basicInfoToPack.blackRelation);
			setResult(RESULT_OK, data);
		}else{
			setResult(RESULT_CANCELED);
		}
		finish();
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == CHATFRIEND_SET){
			if(resultCode == RESULT_OK && data != null){
				String attentionRelation = data.getStringExtra("attentionRelation");
				String blackRelation = data.getStringExtra("blackRelation");
				if(!StringUtils.isEmpty(attentionRelation) && !StringUtils.isEmpty(blackRelation)){
					
					// The delta must be computed before refreshBottomLayout overwrites
					// basicInfoToPack.attentionRelation. For example, ATTENTION changing to NONE
					// gives -1, which is then applied through setFansSum("-1", true).
					// basicInfoToPack is non-null here because gotoSetUI starts this screen only
					// when it exists.
					int deltaFans = getFansDelta(basicInfoToPack.attentionRelation, attentionRelation); //粉丝差距
					setFansSum(new StringBuilder(String.valueOf(deltaFans)).toString(), true);
					refreshBottomLayout(attentionRelation, blackRelation);
				}
			}
		}else if(requestCode == BASIC_INFO_MODIFY){
			// Result code 1 equals RESULT_FIRST_USER. Base info is re-requested through slot 0,
			// which shows the overlay again.
			if(resultCode == 1 && data != null && data.getBooleanExtra("modified", false)){
				refreshBaseInfo(true,0);//刷新基础信息区域
			}
		}else if(requestCode == SIGNATURE_MODIFY){
			if(resultCode == RESULT_OK && data != null){
				// The returned signature is shown as it is; a null or empty value falls back to
				// the hint.
				String signature = data.getStringExtra("selfIntroduce");
				setSignature(signature);
			}
		}
	}
	
	/**
	 * 刷新收到的礼物信息
	 * @param receiveGift 收到的礼物
	 */
	final void updateReceiveGiftInfo(GiftReceive receiveGift){
		try {
			// Null gifts and ids of 0 or below, including the placeholder "0", are ignored. A
			// non-numeric id throws, is caught and is logged.
			if(!(receiveGift == null || Integer.parseInt(receiveGift.giftId) <= 0)){
				boolean find = false;
				// A gift already in the list gets its count raised by one and is moved to the
				// front.
				for(int i=0; i < giftList.size(); i++){
					Gift gift = giftList.get(i);
					if(gift.giftId.equals(receiveGift.giftId)){
						gift.count = gift.count + 1;
						giftList.remove(i);
						giftList.add(0, gift);
						find = true;
						break;
					}
				}
				if(!find){
					Gift recGift = new Gift();
					recGift.giftId = receiveGift.giftId;
					recGift.name = receiveGift.giftName;
					recGift.price = receiveGift.giftPrice;
					recGift.iconUrl = receiveGift.giftIcon;
					recGift.count = 1;
					
					// The placeholder is removed only when it is the sole entry, so the new gift
					// takes its place.
					if(giftList.size() == 1 && "0".equals(giftList.get(0).giftId)){
						giftList.clear();
					}
					giftList.add(0, recGift);
				}
				// The total rises by one for each received gift, whether it is new or repeated.
				setGiftSum("1", true);
				showGiftList();
			}
		} catch (Exception e) {
			Log.i("knowchat", e.toString());
		}
	}
	
	/**
	 * 获取主页用户(粉丝)改变的数量
	 * @param oldRelation 之前的关系
	 * @param newRelation 现在的关系
	 * @return -1:减少一个  0: 不变  1: 增加一个
	 */
	private int getFansDelta(String oldRelation, String newRelation){
		int delta = 0;
		// Counts as following only when the relation is FRIEND or ATTENTION. Moving from following
		// to not following gives -1; for example, FRIEND becoming FOLLOWER gives -1.
		if (oldRelation.equals(AttentionRelation.FRIEND) || oldRelation.equals(AttentionRelation.ATTENTION)) {
			// 我关注对方 减关注或者解除好友后，都没有关注对方
			if (!newRelation.equals(AttentionRelation.FRIEND) && !newRelation.equals(AttentionRelation.ATTENTION)) {
				return -1;// 粉丝数量减1
			}
		} else if (!oldRelation.equals(AttentionRelation.FRIEND) && !oldRelation.equals(AttentionRelation.ATTENTION)) {
			// 我之前未关注对方，现在关注了对方
			if (newRelation.equals(AttentionRelation.FRIEND) || newRelation.equals(AttentionRelation.ATTENTION)) {
				// Moving from not following to following gives +1, for example NONE becoming
				// ATTENTION. Any other change gives 0.
				return 1;// 粉丝数量加1
			}
		}
	
		return delta;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, and the first match returns, so each tap runs exactly one
		// action.
		if (back_iv == v) {
			onBackPressed();
			return;
		}
		if (set_iv == v) {
			gotoSetUI(true);
			return;
		}
		if (send_gift_tv == v) {// 送礼物
			// The overlay is shown while the gift dialog is built; results come back through
			// handler as SEND_GIFT_SUCCESS or SEND_GIFT_FAIL.
			progressLayout.setVisibility(View.VISIBLE);
			giftPagerDialog = new GiftPagerDialog(context, personID, "PersonageHome", personID, GiftPagerDialog.DEFAULT_MODE);
			giftPagerDialog.setResultHandler(handler, SEND_GIFT_SUCCESS, SEND_GIFT_FAIL);
			giftPagerDialog.setOnShowListener(new CallModifySuccessListener(this));
			giftPagerDialog.show();
			return;
		}

		if (usericon_iv == v) {
			// The avatar is disabled while LargePhoto is started and enabled again right after;
			// without an icon URL nothing opens.
			usericon_iv.setEnabled(false);
			if (basicInfoToPack != null && !StringUtils.isEmpty(basicInfoToPack.userIcon)) {
				Intent intent = new Intent(this, LargePhoto.class);
				intent.putExtra("picIntent", basicInfoToPack.userIcon);
				startActivity(intent);
			}

			usericon_iv.setEnabled(true);
			return;
		}
		if (signature_tv == v) {// "个性签名"区域
			// Only your own signature can be edited; on other pages the tap does nothing.
			if (memberID.equals(personID)) {
				Intent intent = new Intent(this, SelfInfoChange.class);
				intent.putExtra("introduce", signature_tv.getText().toString());
				startActivityForResult(intent, SIGNATURE_MODIFY);
			}
			return;
		}
		if (providechat_area_ll == v) {//陪聊
			gotoProvideChatDetailUI();
			return;
		}
		if (dynaminc_area_ll == v) {//动态
			gotoDynamicBrowseUI();
			return;
		}
		if (visitor_area_ll == v) {//查看访客
			progressLayout.setVisibility(View.VISIBLE);
			// With an empty visitor grid the overlay is hidden again and no dialog opens.
			if (visitor_gv.getCount() == 0) {
				progressLayout.setVisibility(View.GONE);
				return;
			}
			visitorListDialog = new ResendDialog(this, personID, memberID);
			visitorListDialog.setOnShowListener(new CallModifyErrorListener(this));
			visitorListDialog.show();
			return;
		}
		if (gift_area_ll == v) {//查看收到的礼物
			progressLayout.setVisibility(View.VISIBLE);
			// An empty list or a leading placeholder means no gifts were received, so no records
			// dialog opens.
			if (giftList.size() < 1 || "0".equals(giftList.get(0).giftId)) {
				progressLayout.setVisibility(View.GONE);
				return;
			}
			receivedGiftsRecordsDialog = new ReceivedGiftsRecordsDialog(this, handler, personID, memberID, SEND_GIFT);
			receivedGiftsRecordsDialog.setOnShowListener(new BalanceDialogListener(this));
			receivedGiftsRecordsDialog.show();
			return;
		}

		if (bottom4friend_video == v) {
			inspectCamera();
			return;
		}
		if (bottom4friend_audio == v) {
			inspectAudio();
			return;
		}
		if (bottom4attentionYes_decrease == v) {// 已经关注时减关注
			// The reused dialog gets its action code before every show.
			rmcDialog.setActionCode(501);
			rmcDialog.show();
			return;
		}
		if (bottom4attentionNo_increase == v) {//未关注时注增关注;如果在黑名单中，提醒移除
			// basicInfoToPack is read without a null check. This button is only reachable after
			// refreshBottomLayout has shown the not-followed bar, which requires non-null data.
			if (AttentionRelation.BLACK_BY_ME.equals(basicInfoToPack.blackRelation)
					|| AttentionRelation.BLACK_MUTUAL.equals(basicInfoToPack.blackRelation)) {
				// The show check stops a second alert from stacking over the first.
				if (!inMyBlackAlertDialog.isShowing()) {
					inMyBlackAlertDialog.show();
				}
			} else {
				increaseAttention();
			}
			return;
		}
		if (bottom4friend_msg == v
				|| bottom4attentionYes_msg == v
				|| bottom4attentionNo_msg == v) {
			// startMessagePage reads basicInfoToPack, which these buttons also require through
			// refreshBottomLayout.
			gotoMessageUI();
			return;
		}
	
	}
	
	final void gotoSetUI(boolean query) {
		// Your own page goes straight to profile editing; its result is handled under
		// BASIC_INFO_MODIFY.
		if (memberID.equals(personID)) {
			Intent intent = new Intent(this, PersonInfoEditActivity.class);
			startActivityForResult(intent, BASIC_INFO_MODIFY);
			return;
		} 
		// Both relations must be known before either settings screen can open.
		if (basicInfoToPack == null || StringUtils.isEmpty(basicInfoToPack.attentionRelation)
				|| StringUtils.isEmpty(basicInfoToPack.blackRelation)) {
			ToastUtils.show(this, R.string.net_delay_retry_later);
			return;
		}
		// Compared with the literal "Friend", not an AttentionRelation constant.
		if ("Friend".equals(basicInfoToPack.attentionRelation)) {
			// With query set, the relation is fetched from the server first and eventCode records
			// that friend settings were requested. Without query, the friend settings screen opens
			// directly with the stored relations.
			if (query) {
				eventCode = CHATFRIEND_SET;
				queryRelation();
			} else {
				Intent intent = new Intent(this, PersonHomeFriendSetActivity.class);
				intent.putExtra("personID", personID);
				intent.putExtra("attentionRelation", basicInfoToPack.attentionRelation);
				intent.putExtra("blackRelation", basicInfoToPack.blackRelation);
				startActivityForResult(intent, CHATFRIEND_SET);
			}
		} else {
			Intent intent = new Intent(this, PersonHomeStrangerSetActivity.class);
			intent.putExtra("personID", personID);
			intent.putExtra("attentionRelation", basicInfoToPack.attentionRelation);
			intent.putExtra("blackRelation", basicInfoToPack.blackRelation);
			startActivityForResult(intent, CHATFRIEND_SET);
		}
	}

	/**
	 * 查询别人关系
	 */
	private void queryRelation(){
		// The overlay is shown without marking an isLoading slot, so it is not counted by
		// hideProgressLayout.
		progressLayout.setVisibility(View.VISIBLE);
		AttentionExistQuery attentionExistQuery = new AttentionExistQuery(personID, memberID);
		ApiRequest request = new ApiRequest(Request.Method.POST, attentionExistQuery.getUrl(),
				new MemberIdleSuccessListener(this), new MemberIdleErrorListener(this));
		request.setBody(attentionExistQuery.getBody());
		request.setTag(RequestManager.getTag(this));
		queue.add(request);
	}
	
	private void gotoProvideChatDetailUI() {
		eventCode = PROVIDE_CHAT_DETAIL;
		// An irregular chat on someone else's page does nothing and resets eventCode. Any other
		// known chat, or your own page with no chat data, re-requests slot 1. Someone else's page
		// with no data sends no request, while eventCode stays PROVIDE_CHAT_DETAIL.
		if (provideChat != null) {
			if ("Irregular".equals(provideChat.state)  // 不规范状态
					&&
					!personID.equals(memberID)) { // 并且不在自己的页面
				eventCode = -1;
			} else {
				refreshProvideChat(true, 1);
			}
		} else if (memberID.equals(personID)) {
			// 当前为自己的信息，并且数据为空的话就去从新请求一次
			refreshProvideChat(true, 1);
		}
	}

	private void gotoDynamicBrowseUI() {
		// With any posts, both branches open MyDynamicActivity; memberId is set to whoever owns
		// this page.
		if (dynamicToPack != null && dynamicToPack.dynamicList != null
				&& dynamicToPack.dynamicList.size() != 0) {
			if (memberID.equals(personID)) {// 当前已经登录用户
				Intent intent = new Intent(this, MyDynamicActivity.class);
				intent.putExtra("memberId", memberID);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MyDynamicActivity.class);
				intent.putExtra("memberId", personID);
				startActivity(intent);
			}
		} else if (memberID.equals(personID)) {// 当前为自己的信息，并且数据为空的话就去,发动态
			// Only your own page with no posts opens the composer; someone else's empty page does
			// nothing.
			Intent intent = new Intent(this, ReleaseContentActivity.class);
			startActivity(intent);
		}
	}
	
    
	final void decreaseAttention() {
		// Like increaseAttention and decreaseBlacklist, this shows the overlay without marking a
		// slot and sends one tagged POST.
		progressLayout.setVisibility(View.VISIBLE);
		DecreaseAttentionRequest decreaseRequest = new DecreaseAttentionRequest(memberID, personID);
		ApiRequest request = new ApiRequest(Request.Method.POST,decreaseRequest.getUrl(),
				new CallListener(this), 
				new PickerInfoListener(this));
		request.setBody(decreaseRequest.getBody());
		request.setTag(RequestManager.getTag(this));
		queue.add(request);
	
	}

	final void increaseAttention() {
		progressLayout.setVisibility(View.VISIBLE);
		IncreaseAttentionPack increaseRequest = new IncreaseAttentionPack(memberID, personID);
		// The member IDs go in the order (memberID, personID), the same order as decreaseAttention
		// and decreaseBlacklist.
		ApiRequest request = new ApiRequest(Request.Method.POST,increaseRequest.getUrl(),
				new PickerInfoErrorListener(this),
				new ReportClickListener(this));
		request.setBody(increaseRequest.getBody());
		request.setTag(RequestManager.getTag(this));
		queue.add(request);
		
	}

	final void decreaseBlacklist() {
		progressLayout.setVisibility(View.VISIBLE);
		DecreaseBlacklistPack blacklistRequest = new DecreaseBlacklistPack(memberID, personID);
		ApiRequest request = new ApiRequest(Request.Method.POST, blacklistRequest.getUrl(), new CommentNegativeListener(this),new AudioCallingFragment(this));
		request.setBody(blacklistRequest.getBody());
		request.setTag(RequestManager.getTag(this));
		queue.add(request);
	}

	
	private void gotoMessageUI(){
		// In most cases chat with this person opens; the middle branch instead finishes this page
		// through setResultForPrevActivity.
		if(StringUtils.isEmpty(fromPage)){
			startMessagePage();
		}else if(fromPage.equals("")){
			setResultForPrevActivity();
		}else{
			startMessagePage();
		}
	}
	private void startMessagePage(){
		// The chat screen gets the person's ID, icon and nickname from basicInfoToPack inside a
		// KnowMessageHome extra named "kmh".
		KnowMessageHome knowMessageHome = new KnowMessageHome();
		knowMessageHome.addresser = personID;
		knowMessageHome.iconImage = basicInfoToPack.userIcon;
		knowMessageHome.nickname = basicInfoToPack.nickname;
		Intent intent = new Intent();
		intent.setClass(this, FriendChatActivity.class);
		intent.putExtra("kmh",knowMessageHome);
		startActivity(intent);
	}
	
	/**
	 * 显示提示信息(在不退出的情况下临时提醒，故而不终止处理流程)
	 * @param isError 是否为错误提示
	 * @param msgResID 信息ID
	 */
	final void showToastAlert(boolean isError, int msgResID){
		// Only error messages are shown, and only while the page is not finishing. The single
		// toast is created once and afterwards only re-texted.
		if (!isFinishing() && isError) {
			if (toast == null) {
				toast = Toast.makeText(this, msgResID,
						Toast.LENGTH_SHORT);
			} else {
				toast.setText(msgResID);
			}
			toast.show();
		}
	}
	
	
	
	private void inspectCamera(){
		progressLayout.setVisibility(View.VISIBLE);
		// The camera check is queued on handler rather than run inside the click, with the overlay
		// already showing.
		handler.post(new InspectCameraRunnable(this));
	}
	private void inspectAudio(){
		progressLayout.setVisibility(View.VISIBLE);
		handler.post(new InspectAudioRunnable(this));
	}
	final void queryFriendCallPrice(final boolean video){
		// The video flag goes to the success listener, so one price query serves both video and
		// audio calls.
		ChargeOptionQuery chargeQuery = new ChargeOptionQuery(personID, memberID);
		ApiRequest request = new ApiRequest(Request.Method.POST, chargeQuery.getUrl(), 
				new FriendCallPriceSuccessListener(this, video), 
				new FriendCallPriceErrorListener(this));
		request.setBody(chargeQuery.getBody());
		request.setTag(RequestManager.getTag(this));
		queue.add(request);
	}
	
	final void call(boolean video){
		Intent intent = new Intent();
		KnowCallInfo callInfo = new KnowCallInfo();
		Bundle bundle = new Bundle();
		// The video flag selects the dial screen. pickerName and pickerPhoto come from
		// basicInfoToPack, so profile data must already exist.
		if(video){
			intent.setClass(this, VideoDialActivity.class);
		}else{
			intent.setClass(this, AudioDialActivity.class);
		}
		callInfo.price = callPrice;
		callInfo.chatId = "";
		callInfo.dialerId = memberID;
		callInfo.pickerId = personID;
		callInfo.pickerName = basicInfoToPack.nickname;
		callInfo.pickerPhoto = basicInfoToPack.userIcon;
		bundle.putParcelable("callInfo", callInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void queryIncivilizationState(final int checkResultIndex){
		// Uses slot 5, the last index of isLoading, and sends only personID.
		showProgressLayout(checkResultIndex);
		IncivilizationOnPack incivilizationOnPack = new IncivilizationOnPack(personID);
		ApiRequest jsObjRequest = new ApiRequest(Request.Method.POST, incivilizationOnPack.getUrl(), new IncivilizationSuccessListener(this,checkResultIndex), 
				new IncivilizationErrorListener(this,checkResultIndex));
		jsObjRequest.setBody(incivilizationOnPack.getBody());
		jsObjRequest.setTag(RequestManager.getTag(this));
		queue.add(jsObjRequest);
	}
}
