/*
 * Shows the detail page of one provided chat item and handles every action a viewer or its owner
 * can take on it. onCreate reads the item ID and optional location extras, then initPage binds the
 * views and queues the detail and praise queries on a shared request queue, tagged with this
 * activity. pcDetail holds the loaded detail, and initData turns it into the header, level icons,
 * prices, counts and picture pager. showBottomChatLayout builds the visitor bar (calls, private
 * message) and showBottomSelfLayout the owner bar (pause, edit, delete); each tap sends a POST
 * request to its own listener. onClick, the dialogs, the handler and those listeners share
 * pcDetail, sayGoodState, collectState, statusChange and callPrice, and onBackPressed or
 * modifySuccessStatus pass the item's status back to the caller.
 */
package com.ixdarix.knowchat.activity.detail;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.melrarel.ui.friend.audio.AudioDialActivity;
import com.melrarel.ui.friend.video.VideoDialActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareAPI;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.discover.invite.ShareDialog;
import com.ixdarix.knowchat.activity.chatfriend.BlacklistAlertDialog;
import com.ixdarix.knowchat.activity.chatfriend.ClearRecordDialog;
import com.ixdarix.knowchat.activity.chatfriend.PersonHomeActivity2;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.controller.ChatDetailController;
import com.ixdarix.knowchat.entity.KnowCallInfo;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.Picture;
import com.ixdarix.knowchat.entity.ResultInfo;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.DecreaseAttentionRequest;
import com.ixdarix.knowchat.entity.IncreaseAttentionPack;
import com.ixdarix.knowchat.entity.DecreaseBlacklistPack;
import com.ixdarix.knowchat.entity.CallAvailableQuery;
import com.ixdarix.knowchat.entity.ChatStatusModifyQuery;
import com.ixdarix.knowchat.entity.PraiseDecreaseQuery;
import com.ixdarix.knowchat.entity.PraiseExistQuery;
import com.ixdarix.knowchat.entity.PraiseIncreaseQuery;
import com.ixdarix.knowchat.entity.ChatDetailQuery;
import com.ixdarix.knowchat.entity.ProvideChatDetail;
import com.ixdarix.knowchat.entity.ChatStatusSelectQuery;
import com.ixdarix.knowchat.entity.ChatCallPriceQuery;
import com.ixdarix.knowchat.entity.AttentionExistQuery;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.MoneyUtil;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.CityUtils;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.network.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.view.AlertDialogBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 问知页详情（提供聊天对话详情页-供别人查看）
 */
@SuppressLint("DefaultLocale")
public class ProvideChatDetailActivity extends FragmentActivity implements View.OnClickListener {
	
	
	/**
	 * Message codes used with the handler and the dialogs built on it, such as DELETE_PROVIDE_CHAT
	 * for ClearRecordDialog and BLACKLIST_DEC_AND_ATTENTION_INC for BlacklistAlertDialog;
	 * clickEvent holds one of these values and is reset to DEFAULT_EVENT at several points.
	 */
	public static final int REFRESH = 100;//刷新页面
	public static final int DELETE_PROVIDE_CHAT = 101;//删除项目
	public static final int DEFAULT_EVENT = 200;//默认事件
	public static final int BLACKLIST_DEC_AND_ATTENTION_INC = 600;//黑名单和收藏切换。
	public static final int MESSAGE = 203;//私信
	public static final int MESSAGE_4_STRANGER = 204;//私信（陌生人）
	public static final int MESSAGE_4_FRIEND = 205;//私信（好友）
	public static final int PAUSE_OR_OPEN_PROVIDE_CHAT=207;//暂停/开启
	public static final int UPDATE_PROVIDE_CHAT=208;//修改提供聊天
	public static final int SHARE_PROVIDE_CHAT=209;//分享提供聊天
	
	private static final int VIDEO_DIAL = 4097;// 视频拨号
	private static final int AUDIO_DIAL = 4098;// 语音拨号
	
	
	/**
	 * Request code for PersonHomeActivity2; onActivityResult reads the returned relation extras
	 * only for this code together with RESULT_OK.
	 */
	private static final int PERSONHOME_REQUESTCODE = 4099;	//进入用户主页
	
	private IconPageIndicator detail_clip_indicator;//指示器
	private TextView detail_audioPrice_tv,detail_videoPrice_tv,detail_CallEvaluateMark_tv,detail_callPickedRate_tv;
	private RelativeLayout detail_videoPrice_rl,detail_audioPrice_rl;
	LinearLayout detail_attention_ll ,detail_say_good_ll,detail_video_chat_ll,detail_audio_chat_ll,detail_update_ll;
	private LinearLayout detail_chat_bottom_ll,detail_self_bottom_ll,detail_pause_ll,detail_private_message_ll,detail_delete_ll;
	ImageView detail_attention_iv ,detail_say_good_iv,statusIconLarge,audit_pass,noVerify_iv;
	TextView detail_say_good_num_tv, detail_attention_num_tv;//点赞，收藏数量
	private ImageView detail_share_iv,goback_detail,photoImageView,genderImageView,detail_sun_iv,detail_moon_iv,detail_star_iv;
	private TextView nickNameTextView,cityTextView,ageTextView,detail_introduce_tv,detail_pause_text;
	private ImageView statusIcon;//暂停图标
	private ScrollView providechat_detail_sv;
	private LinearLayout share_screenshot_zone;//分享截屏区域
	private ViewPager detail_clip_vp;
	BlacklistAlertDialog inMyBlackAlertDialog ;//黑名单标示。
	
	Context mContext;//上下文
	private com.android.volley.RequestQueue mQueue;
	ChatDetailController detailController;//详情控制器	
	/**
	 * Detail of the item being shown; initData, both bottom layouts, call, gotoMessageUI and the
	 * back handling all dereference it, so they may only run once it has been set.
	 */
	public ProvideChatDetail pcDetail;//提供项目详情
	 
	private ShareDialog umengShareDialog ;// 友盟分享控件
	private String chatID;
	private String lon;//经度
	private String lat;//纬度
	private String zoomDistance;
	int clickEvent = DEFAULT_EVENT;
	/**
	 * Set when this screen changed the item's status or found the provider offline; onBackPressed
	 * uses it to choose between returning a chatStatus extra and plain result code 1.
	 */
	boolean statusChange = false;
	String memberID = "";
	/**
	 * 0 means the viewer has not praised (or collected) yet; onClick sends an increase request on
	 * 0 and a decrease request on any other value.
	 */
	int sayGoodState = 0;//点赞状态
	int collectState = 0;//收藏状态
	/**
	 * Read by share(): when true the share dialog is shown without calling setShareContent.
	 */
	boolean  isPublishBySelf = false;//是否是自己项目
	/**
	 * Replaced by a new dialog on each showProgressDialog call, so cancelProgressDialog only
	 * closes the one referenced last.
	 */
	private ProgressDialog pd = null;//拨号启动进度框
	/**
	 * Compared in onActivityResult with the relation returned from the home page; the empty
	 * default is treated the same as having no relation.
	 */
	String attentionRelation = "";//默认无关联。
	String blackRelation="";
	/**
	 * Matched with contains against ResultInfo.code in failToastByAnalysis to decide whether the
	 * dialog offers the rules link.
	 */
	private String INCIVI_FORBID = "#FAILURE#$Incivilization_Forbid$";//不文明禁止标识
	
	/**
	 * Shared by the dialogs and the posted dial runnables; onDestroy clears every pending message
	 * and callback on it.
	 */
	Handler handler = new DetailHandler(this);
	/**
	 * Copied into KnowCallInfo.price by call(); it stays "0" until another value is stored in this
	 * field.
	 */
	String callPrice = "0";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a logged-in member the method returns before setContentView, so no views,
		// requests, receiver or blacklist dialog are created for this instance.
		if(MyApplication.loginMember==null||StringUtils.isEmpty(MyApplication.loginMember.memberID)){
			DialogUtil.showReLoginDialog(this);
			return;
		}
		
		memberID = MyApplication.loginMember.memberID;
		
		umengShareDialog = new ShareDialog(this, memberID);//友盟第三方分享SDK		
		setContentView(R.layout.providechat_detail);	
		
		// Caller extras: chatID keys every item query, lon and lat are optional coordinates, and
		// zoomDistance, when present, is shown directly in the city line.
		chatID = getIntent().getStringExtra("chatID");// 详情问知ID
		lon = getIntent().getStringExtra("lon");
		lat = getIntent().getStringExtra("lat");
		zoomDistance = getIntent().getStringExtra("zoomDistance");
		
		mContext = this;
		// Every request of this page is added here with this activity's tag so that onDestroy can
		// cancel them together.
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		
		detailController = new ChatDetailController();
		
		// Must come after setContentView and the fields above, because initView looks up views and
		// queryDetail reads chatID and mQueue.
		initPage();

		registerBoradcastReceiver();
		// The blacklist dialog reports back through the handler with
		// BLACKLIST_DEC_AND_ATTENTION_INC.
		inMyBlackAlertDialog = new  BlacklistAlertDialog(this,handler,BLACKLIST_DEC_AND_ATTENTION_INC);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));
		MobclickAgent.onResume(this);
		// detail_update_ll is only bound once showBottomSelfLayout has run, and tapping it
		// disables it; making it clickable here restores it when the page returns to the front.
		if (detail_update_ll != null) {
			detail_update_ll.setClickable(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化页面
	 */
	final void initPage() {
		// Clears any pending click intent before the page is rebuilt.
		clickEvent = DEFAULT_EVENT;
		
		// Views are bound before the detail and praise requests are queued, so their responses
		// find the widgets already in place.
		initView();
		
		// 查询提供聊天详情
		queryDetail();
		
		//查询是否点过赞
		queryPraiseExist();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		// 控件初始化
		share_screenshot_zone = (LinearLayout) findViewById(R.id.share_screenshot_zone);
		goback_detail = (ImageView) findViewById(R.id.goback_detail);
		detail_share_iv = (ImageView) findViewById(R.id.detail_share_iv);
		
		goback_detail.setOnClickListener(this);
		detail_share_iv.setOnClickListener(this);
		
		providechat_detail_sv = (ScrollView) findViewById(R.id.providechat_detail_sv);
		photoImageView = (ImageView) findViewById(R.id.detail_photo_iv);
		photoImageView.setOnClickListener(this);
		genderImageView = (ImageView) findViewById(R.id.detail_gender_iv);
		detail_sun_iv = (ImageView) findViewById(R.id.detail_sun_iv);
		detail_moon_iv = (ImageView) findViewById(R.id.detail_moon_iv);
		detail_star_iv = (ImageView) findViewById(R.id.detail_stars_iv);
		nickNameTextView = (TextView) findViewById(R.id.detail_nickname_tv);
		cityTextView = (TextView) findViewById(R.id.detail_city_tv);
		// A distance handed in by the caller takes priority; initData only writes to this view
		// itself while it is still blank.
		if (!StringUtils.isBlank(zoomDistance)) {
			cityTextView.setText(zoomDistance);
		}
		
		ageTextView = (TextView) findViewById(R.id.detail_age_tv);
		detail_callPickedRate_tv = (TextView) findViewById(R.id.detail_callPickedRate_tv);
		detail_CallEvaluateMark_tv = (TextView) findViewById(R.id.detail_CallEvaluateMark_tv);
		//修改vp的高度
		RelativeLayout detail_vp_rl = (RelativeLayout) findViewById(R.id.knowchat_detail_vp_rl);
		// The picture area is made square, with height equal to screen width: a 1080 px wide
		// screen gives a 1080 by 1080 area.
		int screenWidth	 = (int) DensityUtils.getScreenWidth(mContext);
		int rlHeight = screenWidth;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,rlHeight);
		detail_vp_rl.setLayoutParams(params);
		
		//聊天		
		detail_clip_vp = (ViewPager) findViewById(R.id.detail_clip_vp);
		detail_clip_indicator = (IconPageIndicator) findViewById(R.id.detail_clip_indicator);
		
		// The large pause/irregular badge starts hidden; the bottom layout methods decide whether
		// it is shown.
		statusIconLarge = (ImageView)findViewById(R.id.statusIconLarge);//暂停或不规范的图标
		statusIconLarge.setVisibility(View.GONE);
		audit_pass = (ImageView) findViewById(R.id.audit_pass);
		noVerify_iv = (ImageView) findViewById(R.id.noVerify_iv);
		
		detail_introduce_tv = (TextView) findViewById(R.id.detail_introduce_tv);
		detail_say_good_ll = (LinearLayout) findViewById(R.id.detail_say_good_ll);
		detail_attention_ll = (LinearLayout) findViewById(R.id.detail_attention_ll);
		detail_say_good_iv = (ImageView) findViewById(R.id.detail_say_good_iv);
		detail_attention_iv = (ImageView) findViewById(R.id.detail_attention_iv);
		detail_say_good_num_tv = (TextView) findViewById(R.id.detail_say_good_num_tv);
		detail_attention_num_tv = (TextView) findViewById(R.id.detail_attention_num_tv);
		detail_say_good_ll.setOnClickListener(this);
		detail_attention_ll.setOnClickListener(this);
		// Listeners are attached now but both buttons stay non-clickable; onClick also disables
		// the button on each tap, so one tap sends only one request.
		detail_say_good_ll.setClickable(false);
		detail_attention_ll.setClickable(false);
		
		detail_videoPrice_rl = (RelativeLayout) findViewById(R.id.detail_videoPrice_rl);
		detail_audioPrice_rl = (RelativeLayout) findViewById(R.id.detail_audioPrice_rl);
		detail_videoPrice_tv = (TextView) findViewById(R.id.detail_videoPrice_tv);
		detail_audioPrice_tv = (TextView) findViewById(R.id.detail_audioPrice_tv);
		// Only one of these two bars is made visible, by showBottomChatLayout or
		// showBottomSelfLayout.
		detail_chat_bottom_ll = (LinearLayout) findViewById(R.id.detail_chat_bottom_ll);
		detail_self_bottom_ll = (LinearLayout) findViewById(R.id.detail_self_bottom_ll);
		
		
	}
	
	/*查询提供聊天详情*/
	private void queryDetail(){
		ChatDetailQuery query = new ChatDetailQuery(chatID);
		// Coordinates are sent only as a pair; if either one is blank, neither is put in the
		// query.
		if (!StringUtils.isBlank(lon)&&!StringUtils.isBlank(lat)) {
			query.lon = lon;
			query.lat = lat;
		}
		// The reply goes to DetailResponseListener and network errors to DetailErrorListener, both
		// holding this activity.
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, query.getRequestUrl(), new DetailResponseListener(this),new DetailErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());

		// The tag lets onDestroy cancel this request if the page closes first.
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);
	}
	
	/**
	 * 完成本页面 
	 * @param chatStatus 项目的状态
	 * @param resId 提示文字
	 */
	protected void finishPage(String chatStatus,int resId) {
		
		// Shows the given message, returns chatStatus to the caller with result code 0, and closes
		// the page.
		ToastUtils.show(mContext, resId);
		
		Intent intent = new Intent();
		intent.putExtra("chatStatus", chatStatus);
		setResult(0, intent);

		finish();
	}
	
	//初始化数据,填充界面
		final void initData() {
			
			// The avatar is cached in memory and on disk; an empty or failing URL shows
			// default_icon_75 instead.
			DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.considerExifParams(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.showImageForEmptyUri(R.drawable.default_icon_75)
					.showImageOnFail(R.drawable.default_icon_75)
					.build();
			ImageLoader.getInstance().displayImage(pcDetail.iconImage, photoImageView, mOptions);//"聊聊"用户头像
			
			String nickName = pcDetail.nickName;
			String cNickName = "";// 用于拼接截取昵称6个字符
			int nickNameLength = 0;// 用于昵称长度
			// Names longer than six characters are cut to their first six with no ellipsis, so a
			// nine-character name shows only its first six characters.
			if (pcDetail.nickName != null) {
				nickNameLength = pcDetail.nickName.length();
				if (nickNameLength > 6) {
					cNickName = pcDetail.nickName.substring(0, 6);
					nickName = cNickName + "";
				}
			}
			nickNameTextView.setText(nickName);//昵称
			
			// Any value other than exactly "Male", null included, gets the female icon and age
			// colour.
			if ("Male".equals(pcDetail.gender)) {//判断性别男性
				genderImageView.setImageResource(R.drawable.gender_male_blue);//男性头像
				ageTextView.setTextColor(getResources().getColor(R.color.detail_age_male));
			} else {// 女性
				genderImageView.setImageResource(R.drawable.gender_female_pink);//女性头像
				ageTextView.setTextColor(getResources().getColor(R.color.detail_age_female));
			}
			ageTextView.setText(pcDetail.age);//性别后面年龄
			
			//在默认没有附近列表传递过来距离情况下，显示数据的距离字段来显示，正常逻辑是被传过来的距离，显示被查看的距离，或者显示被查看的当前城市
			if  (StringUtils.isBlank(pcDetail.distance)) {
				String nextCityIsm = pcDetail.city==null?"":pcDetail.city;
				nextCityIsm = CityUtils.formatCity(nextCityIsm);
				if(StringUtils.isNotEmpty(nextCityIsm)){
					String provinceIsm = "";
					String cityIsm = "";
					// A "province-city" value is shortened to at most three and four characters,
					// so "ABCDEF-GHIJKL" becomes "ABC-GHIJ". A trailing dash, as in "ABCD-",
					// splits into one part and shows "ABC"; three or more parts leave both pieces
					// empty and the view is cleared.
					if(nextCityIsm.contains("-")){
						String ismArray[]=nextCityIsm.split("-");
						if(ismArray.length==1){
							provinceIsm = nextCityIsm.split("-")[0];
						}else if(ismArray.length==2){
							provinceIsm = nextCityIsm.split("-")[0];
							cityIsm = nextCityIsm.split("-")[1];
						}
						
						if(null!=provinceIsm&&provinceIsm.length()>3){
							provinceIsm = provinceIsm.substring(0,3)+"";
						}
						
						if(null!=cityIsm&&cityIsm.length()>4){
							cityIsm = cityIsm.substring(0,4)+"";
						}
						
						
						if(StringUtils.isEmpty(cityIsm)){// 只有省，没有市。
							cityTextView.setText(provinceIsm);
						}else{
							cityTextView.setText(provinceIsm+"-"+cityIsm);
						}
						
					}else{//只有市。
						cityTextView.setText(nextCityIsm);
					}
				}else{
					// An empty formatted city clears the view.
					cityTextView.setText(nextCityIsm);
				}
			} else {
				// Only fills in the distance when the caller did not already supply one.
				if(StringUtils.isBlank(cityTextView.getText().toString())){
					setZoomDistance(pcDetail.distance);//设置距离的单位值
				}
				
			}
			
			// level is read by position as three digits (sun, moon, star): "120" shows sun_1 and
			// moon_2 and hides the star, "003" shows only star_3, and "000" shows star_0.
			String starLevel = pcDetail.level;
			int sunNum = 0;
			int moonNum = 0;	
			int starNum = 0;
			// substring throws when level is null or shorter than three characters; sun and moon
			// are then reset to 0, and star keeps the value it had when the failure occurred,
			// which is 0 for a null or two-character value.
			try {
				sunNum = NumberParser.parseInt(starLevel.substring(0, 1));
				moonNum= NumberParser.parseInt(starLevel.substring(1, 2));
				starNum = NumberParser.parseInt(starLevel.substring(2, 3));
			} catch (Exception e) {
				sunNum = 0;
				moonNum = 0;
			}
			
			if(sunNum>0){
				// The drawable is looked up by name at run time, so each digit needs a matching
				// sun_N (or moon_N, star_N) resource.
				int sunId = mContext.getResources().getIdentifier("sun_"+ sunNum,"drawable", mContext.getPackageName());
				detail_sun_iv.setImageResource(sunId);
				detail_sun_iv.setVisibility(View.VISIBLE);
			}else{
				detail_sun_iv.setVisibility(View.GONE);
			}
			
			if(moonNum>0){
				int moonId = mContext.getResources().getIdentifier("moon_"+ moonNum,"drawable", mContext.getPackageName());
				detail_moon_iv.setImageResource(moonId);
				detail_moon_iv.setVisibility(View.VISIBLE);
			}else{
				detail_moon_iv.setVisibility(View.GONE);
			}
			
			// A zero star appears only when there is no sun and no moon, so an all-zero level
			// still shows one icon.
			int starId = mContext.getResources().getIdentifier("star_"+ starNum, "drawable", mContext.getPackageName());
			if(starNum==0){
				if(sunNum>0 || moonNum>0){
					detail_star_iv.setVisibility(View.GONE);
				}else{
					detail_star_iv.setImageResource(starId);
					detail_star_iv.setVisibility(View.VISIBLE);
				}
			}else{
				detail_star_iv.setImageResource(starId);
				detail_star_iv.setVisibility(View.VISIBLE);
			}
		
			// The rate arrives as a fraction and is truncated rather than rounded, so "0.876" is
			// shown as 87%.
			if (StringUtils.isEmpty(pcDetail.callPickedRate)) {
				detail_callPickedRate_tv.setText("0%");
			}else {
				int callRate = (int) (MoneyUtil.parseFloat(pcDetail.callPickedRate)*100);
				detail_callPickedRate_tv.setText(callRate+"%");//接通率
			}
			detail_CallEvaluateMark_tv.setText(pcDetail.callEvaluateMark);//用户接通评价
			
			// The eight picture slots are checked in order and empty ones are skipped, so three
			// filled slots give a three-page pager.
			List<Picture> pictures = new ArrayList<Picture>();
			if(StringUtils.isNotEmpty(pcDetail.picture1)){
				pictures.add(detailController.buildPicture(pcDetail.picture1, pcDetail.picture1Desc));
			}
			if(StringUtils.isNotEmpty(pcDetail.picture2)){
				pictures.add(detailController.buildPicture(pcDetail.picture2, pcDetail.picture2Desc));
			}
			if(StringUtils.isNotEmpty(pcDetail.picture3)){
				pictures.add(detailController.buildPicture(pcDetail.picture3, pcDetail.picture3Desc));
			}
			if(StringUtils.isNotEmpty(pcDetail.picture4)){
				pictures.add(detailController.buildPicture(pcDetail.picture4, pcDetail.picture4Desc));
			}
			if(StringUtils.isNotEmpty(pcDetail.picture5)){
				pictures.add(detailController.buildPicture(pcDetail.picture5, pcDetail.picture5Desc));
			}
			if(StringUtils.isNotEmpty(pcDetail.picture6)){
				pictures.add(detailController.buildPicture(pcDetail.picture6, pcDetail.picture6Desc));
			}
			if(StringUtils.isNotEmpty(pcDetail.picture7)){
				pictures.add(detailController.buildPicture(pcDetail.picture7, pcDetail.picture7Desc));
			}
			if(StringUtils.isNotEmpty(pcDetail.picture8)){
				pictures.add(detailController.buildPicture(pcDetail.picture8, pcDetail.picture8Desc));
			}
			
			// Any exception while setting up the adapter and indicator is swallowed, and the pager
			// is left as it was.
			try {
				DetailPagerAdapter madapter = new DetailPagerAdapter(getSupportFragmentManager(), pictures,0);// 详情图片适配器
				detail_clip_vp.setAdapter(madapter);// set adapter
				detail_clip_vp.setCurrentItem(0);// set currentItem
				detail_clip_indicator.setViewPager(detail_clip_vp);
				detail_clip_indicator.notifyDataSetChanged();//重置轮播圆点
				// Marks the first page in the indicator to match setCurrentItem(0).
				detail_clip_indicator.onPageSelected(0);//当前的位置，为0
			} catch (Exception e) {
			}
			
			// A "Forbid" status hides that price row; otherwise the row shows the label, the price
			// and the per-minute coin unit.
			if("Forbid".equals(pcDetail.videoStatus)){
				detail_videoPrice_rl.setVisibility(View.GONE);
			}else{
				detail_videoPrice_tv.setText(getString(R.string.chat_video)+""+pcDetail.videoPrice+getString(R.string.chat_coin_min));
				detail_videoPrice_rl.setVisibility(View.VISIBLE);
			}
			
			if("Forbid".equals(pcDetail.audioStatus)){
				detail_audioPrice_rl.setVisibility(View.GONE);
			}else{
				detail_audioPrice_tv.setText(getString(R.string.chat_audio)+""+pcDetail.audioPrice+getString(R.string.chat_coin_min));
				detail_audioPrice_rl.setVisibility(View.VISIBLE);
			}
			
			// Empty counts are stored back as "0", so later arithmetic on them, as in
			// onActivityResult, starts from zero.
			if (StringUtils.isEmpty(pcDetail.praiseCount)) {
				pcDetail.praiseCount = "0";
			}
			detail_say_good_num_tv.setText(pcDetail.praiseCount);//点赞数量
			
			
			if (StringUtils.isEmpty(pcDetail.attentionCount)) {
				pcDetail.attentionCount = "0";
			}
			detail_attention_num_tv.setText(pcDetail.attentionCount);//收藏数量
			detail_introduce_tv.setText(pcDetail.introduce);

		}
		
		/**
		 * 设置距离的默认值，以及单位。
		 */
		private void setZoomDistance(String zoomDistance) {
			try {
				// The value is in metres. Below 1000 it is shown as whole metres, so 456.7 gives
				// 457; from 1000 it is divided by 1000 and shown as whole kilometres, so 3600
				// gives 4. The "#" pattern rounds half to even, so 2500 gives 2.
				double zoomDistanceDouble = Double.parseDouble(zoomDistance);
				if(zoomDistanceDouble<1000){//米
					DecimalFormat df = new DecimalFormat("#");  
					zoomDistance = df.format(zoomDistanceDouble)+getString(R.string.metre);
					cityTextView.setText(zoomDistance);
				}else{
					double km = 0.001;
					zoomDistanceDouble = zoomDistanceDouble*km;
					DecimalFormat df = new DecimalFormat("#");  
					zoomDistance = df.format(zoomDistanceDouble)+getString(R.string.kilometre);
					cityTextView.setText(zoomDistance);
				}
			} catch (Exception e) {
				// Non-numeric or null input makes parseDouble throw, and the raw string is shown
				// instead.
				cityTextView.setText(zoomDistance);
			}
		}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.goback_detail: // 返回
			onBackPressed();
			break;
			
		case R.id.detail_share_iv:	//分享
			// The share icon stays disabled while share() runs; share() enables it again on every
			// path.
			detail_share_iv.setEnabled(false);
			share();
			break;
			
		case R.id.detail_audio_chat_ll: //语音聊天
			inspectAudio();
			break;
			
		case R.id.detail_video_chat_ll://视频按钮
			inspectCamera();
			break;
			
		case R.id.detail_private_message_ll:	//私信
			clickEvent = MESSAGE;
			gotoMessageUI();
			break;
		
		case R.id.detail_update_ll://修改
			// Stays disabled until onResume, so repeated taps cannot queue several status queries.
			detail_update_ll.setClickable(false);
			selectChatStatus();
			break;
		
		case R.id.detail_pause_ll://暂停
			// An open item is asked to pause; any other status, including Pausing, is asked to
			// open.
			if ("Opening".equals(pcDetail.chatStatus)) {//开启状态
				modifyChatStatus("Pausing");
			}else{
				modifyChatStatus("Opening");
			}
			break;
		
		case R.id.detail_delete_ll://删除
			// The dialog reports confirmation through the handler with DELETE_PROVIDE_CHAT.
			new ClearRecordDialog(mContext,handler, DELETE_PROVIDE_CHAT, getString(R.string.delete_provide_chat_alert)).showDialog();//删除提供聊天
			break;
			
		case R.id.detail_photo_iv:
			// Taps are ignored until a detail with a provider ID has loaded.
			if (pcDetail==null||StringUtils.isBlank(pcDetail.providerID)) {
			}else {
				Intent intent = new Intent(mContext,PersonHomeActivity2.class);
				intent.putExtra("personID", pcDetail.providerID);
				intent.putExtra("fromPage", "detail");
				// Started for a result so the home page can return changed attention and blacklist
				// relations.
				startActivityForResult(intent, PERSONHOME_REQUESTCODE);
			}
			break;
			
		case R.id.detail_say_good_ll://点赞
			// Disabled before the request is sent, so a double tap cannot send two praise changes.
			detail_say_good_ll.setClickable(false);
			if (sayGoodState==0) {
				//赞 +1，同时发送记录
				provideChatPraiseIncrease();
			}else {
				//赞 -1，同时发送记录
				provideChatPraiseDecrease();
			}
			
			break;
			
		case R.id.detail_attention_ll:	//收藏加入/取消	
			// Disabled before the request is sent, so a double tap cannot send two collect
			// changes.
			detail_attention_ll.setClickable(false);
			if (collectState==0) {
				//收藏 +1，同时发送记录
				provideChatAttentionIncrease();
			}else {
				//收藏 -1，同时发送记录
				provideChatAttentionDecrease();
			}
			break;
		default:
			break;
		}
		
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded first so the share SDK receives every result, whatever the request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if(requestCode==PERSONHOME_REQUESTCODE && resultCode==RESULT_OK &&null!=data&&pcDetail!=null){
			String fromAttentionRelation = data.getStringExtra("attentionRelation");
			String fromBlackRelation = data.getStringExtra("blackRelation");
			// If the relation is unchanged there is nothing to update, and blackRelation is also
			// left as it was.
			if (StringUtils.isEqual(attentionRelation, fromAttentionRelation)) {//关联关系相同
				
			}else {
				attentionRelation = fromAttentionRelation;
				blackRelation = fromBlackRelation;
				// Attention or friend counts as collected and adds one to the shown count, so "5"
				// becomes "6"; any other relation clears the state and subtracts one.
				if(AttentionRelation.ATTENTION.equals(attentionRelation)||AttentionRelation.FRIEND.equals(attentionRelation)){
					collectState =1;
					detail_attention_iv.setImageResource(R.drawable.detail_attention_icon_2);
					pcDetail.attentionCount = (NumberParser.parseInt(pcDetail.attentionCount)+1)+"";
					detail_attention_num_tv.setText(pcDetail.attentionCount);//收藏
				}else{//无关联，	
					collectState =0;
					detail_attention_iv.setImageResource(R.drawable.detail_attention_icon_1);
					pcDetail.attentionCount = (NumberParser.parseInt(pcDetail.attentionCount)-1)+"";
					detail_attention_num_tv.setText(pcDetail.attentionCount);//关注
				}
			}
			
		}
	}

	
	/**
	 * 	查询提供聊天的状态（修改前）
	 */
	private void selectChatStatus() {
		// Reads the item's current status before editing; the reply goes to
		// ChatStatusResponseListener.
		ChatStatusSelectQuery query = new ChatStatusSelectQuery(chatID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,query.getRequestUrl(), new ChatStatusResponseListener(this),new ChatStatusErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);
		
	}
	
	/**
	 * 	点击分享
	 */
	private void share() {
		// A lost login shows the re-login dialog and closes the page, re-enabling the icon first.
		if(MyApplication.loginMember==null||StringUtils.isBlank(MyApplication.loginMember.memberID)){
			DialogUtil.showReLoginDialog(this);
			detail_share_iv.setEnabled(true);
			finish();
			return;
		}
		
		// For the viewer's own item the dialog is shown without share content; the screenshot is
		// set only once pcDetail exists.
		if(isPublishBySelf){//被查看者和当前用户是一致的
			
			if (pcDetail != null) {
				setShareIcon();
			}
			umengShareDialog.show();
			
		}else{//分享不是自己的项目
			// For someone else's item both IDs are needed to build the share content; until the
			// detail arrives the user is asked to retry later.
			if (pcDetail==null||StringUtils.isBlank(pcDetail.providerID)||StringUtils.isBlank(pcDetail.provideChatID)) {
				ToastUtils.show(this, R.string.net_delay_retry_later);//网络延迟，请稍后再试。
			}else {
				umengShareDialog.setShareContent(pcDetail.providerID, "ProvideChat",pcDetail.provideChatID);
				setShareIcon();
				umengShareDialog.show();
			}
			
		}
		
		// Re-enables the icon that onClick disabled, whichever branch ran above.
		detail_share_iv.setEnabled(true);
	}
	

	/**
	 * 设置分享的图标、文本
	 */
	private void setShareIcon() {
		try {
			// The zone is drawn into its drawing cache and copied with createBitmap, so the image
			// survives the cache being turned off in finally. If any step throws, for example on a
			// null cache, the first picture URL is shared instead.
			share_screenshot_zone.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(share_screenshot_zone.getDrawingCache());
			umengShareDialog.setShareImage(bitmap);
		} catch(Exception e) {
			umengShareDialog.setShareImageUrl(pcDetail.picture1);
		}finally{
			share_screenshot_zone.setDrawingCacheEnabled(false);
		}
	}

	
	
	/**
	 * 显示一个进度框
	 */
	private void showProgressDialog() {
		// Cannot be dismissed by touching outside it; key events go to ProgressDialogKeyListener.
		pd = new ProgressDialog(mContext);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("...");
		pd.setOnKeyListener(new ProgressDialogKeyListener(this));
		pd.show();
	}

	/**
	 * 取消正在显示的进度框
	 */
	final void cancelProgressDialog() {
		// Safe to call when no dialog was ever shown or it is already closed.
		if (pd != null && pd.isShowing()) {
			pd.cancel();
		}
	}
	
	/**
	 * 跳转到聊天界面
	 */
	final void gotoMessageUI() {
		// Builds a conversation header for the provider and opens FriendChatActivity.
		KnowMessageHome messageHome = new KnowMessageHome();
		messageHome.addresser = pcDetail.providerID;//插入的是回答者的id
		messageHome.nickname = pcDetail.nickName;
		messageHome.iconImage = pcDetail.iconImage;
	  	
		Intent messageIntent = new Intent();
		messageIntent.setClass(mContext, FriendChatActivity.class);
		messageIntent.putExtra("kmh", messageHome);
		startActivity(messageIntent);
	}
	
	/**
	 * Sends the requested status; chatStatus is also passed to the listener so that success and
	 * failure handling know which change was asked for.
	 */
	final void modifyChatStatus(String chatStatus ) {
		ChatStatusModifyQuery query = new ChatStatusModifyQuery(chatID, chatStatus);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,query.getRequestUrl(), new ModifyStatusResponseListener(this,chatStatus),new ModifyStatusErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);
	}
	
	/**
	 * 状态修改返回响应失败的提示词。
	 * @param chatStatus 输入类型如下: Opening Pausing Removed
	 * 
	 */
	final void modifyFailToast(String chatStatus ) {
		 // Picks the failure toast for the status that was requested; any other value shows
		 // nothing.
		 if ("Removed".equals(chatStatus) ) {
			ToastUtils.show(mContext, R.string.delete_fail);
		} else if ("Opening".equals(chatStatus)) {
			ToastUtils.show(mContext, R.string.open_fail);
		} else if ("Pausing".equals(chatStatus) ){
			ToastUtils.show(mContext, R.string.pause_fail);
		}
	}
	
	/**
	 * 根据返回的状态码，解析返回异常的提示网络
	 * @param resultInfo
	 */
	final void failToastByAnalysis(ResultInfo resultInfo, String chatStatus) {
		// The result code decides whether the rules link is shown, and the text between the first
		// and last "$" of the message becomes the dialog body, so "a$Held$b" yields "Held". With
		// no "$" or only one, substring throws and the status-specific failure toast is shown
		// instead.
		boolean isImcividForbid = resultInfo.code.contains(INCIVI_FORBID);
		try {
			int subBegin = resultInfo.message.indexOf("$") + 1;
			int subEnd = resultInfo.message.lastIndexOf("$");
			String msgContent = resultInfo.message.substring(subBegin, subEnd);
			showIncivilizationDialog(msgContent, isImcividForbid);
		} catch (Exception e) {
			modifyFailToast(chatStatus);
		}
	}
	
	/**
	 * 修改问题的状态成功后操作
	 * @param chatStatus 输入类型如下: Opening Pausing Removed
	 */
	final void modifySuccessStatus(String chatStatus) {
		 // Removed returns that status and closes the page. Opening and Pausing relabel the pause
		 // button with the opposite action and set statusChange. Uses views that are only bound in
		 // showBottomSelfLayout.
		 if ("Removed".equals(chatStatus)) {
			Intent intent = new Intent();
			intent.putExtra("chatStatus", "Removed");// 当前状态，已删除
			setResult(0, intent);
			finish();
		} else if ("Opening".equals(chatStatus)) { 
			pcDetail.chatStatus = "Opening";
			detail_pause_text.setText(R.string.pause);
			statusIcon.setVisibility(View.INVISIBLE);
			statusChange = true;//标示该界面中改变了问题的状态
		} else if ("Pausing".equals(chatStatus)) { 
			pcDetail.chatStatus = "Pausing";
			detail_pause_text.setText(R.string.open);
			statusIcon.setVisibility(View.VISIBLE);
			statusChange = true;//标示该界面中改变了问题的状态
		} 
	}
	
	/**
	 * 修改成功后的提示词
	 * @param chatStatus 输入类型如下: Opening Pausing Removed
	 */
	final void modifySuccessToast(String chatStatus) {
		 if ("Removed".equals(chatStatus) ) {
			ToastUtils.show(mContext,  R.string.delete_success);
		} else if ("Opening".equals(chatStatus)) {
			ToastUtils.show(mContext,  R.string.open_success);
		} else if ("Pausing".equals(chatStatus) ) {
			ToastUtils.show(mContext, R.string.pause_success);
		} 
	}
	
	/**
	 * 根据返回的状态码，解析返回成功的提示网络
	 * @param successMsg
	 */
	final void successByAnalysis(String successMsg,String chatStatus) {
		// Same extraction as failToastByAnalysis: "x$Done$y" shows "Done", and a message with
		// fewer than two "$" falls back to the status-specific success toast.
		try {
			int subBegin = successMsg.indexOf("$") + 1;
			int subEnd = successMsg.lastIndexOf("$");
			String msgContent = successMsg.substring(subBegin, subEnd);
			
			ToastUtils.show(mContext,msgContent); 
		} catch (Exception e) {
			modifySuccessToast(chatStatus);
		}
	}
	
	

	/**
	 *按返回键
	 */
	@Override
	public void onBackPressed() {

		// Clears any pending click intent before the page closes.
		clickEvent = DEFAULT_EVENT;
		if (statusChange) {
			Intent intent = new Intent();
			// An offline provider is reported as "Offline" unless the viewer owns the item;
			// otherwise the current chatStatus is returned, always with result code 0.
			if ("Offline".equals(pcDetail.onlineStatus)&&!memberID.equals(pcDetail.providerID)) {
				intent.putExtra("chatStatus", "Offline");
			}else {
				intent.putExtra("chatStatus", pcDetail.chatStatus);
			}
			setResult(0, intent);
		} else {
			// Result code 1 tells the caller that nothing about the item changed here.
			setResult(1);//没有改变状态，返回1
		}
		super.onBackPressed();
		// Must run after super.onBackPressed so the slide animation applies to this page's exit.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	/**
	 * 拨打电话
	 * @param isCallVideo 是否是视频
	 */
	final void call(boolean isCallVideo) {
		// Both branches copy the same callPrice; only the target dial activity differs.
		Intent intent = new Intent();
		KnowCallInfo callInfo = new KnowCallInfo();
		Bundle bundle = new Bundle();
		if(isCallVideo){
			intent.setClass(mContext, VideoDialActivity.class);
			callInfo.price = callPrice;
			
		}else{
			intent.setClass(mContext, AudioDialActivity.class);
			callInfo.price = callPrice;
			
		}
		
		// The caller is the logged-in member and the callee is the item's provider.
		callInfo.chatId =  pcDetail.provideChatID;// 问题ID
		callInfo.dialerId = memberID;// 呼叫者ID-发问者
		callInfo.pickerId = pcDetail.providerID;// 被叫人ID
		callInfo.pickerName = pcDetail.nickName;// 被叫人昵称
		callInfo.pickerPhoto = pcDetail.iconImage;// 被叫人头像
	
		bundle.putParcelable("callInfo", callInfo);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * 视频拨号前检测
	 */
	private void inspectCamera() {
		// The progress dialog is shown first and the check is posted to the handler, so the check
		// runs on a later pass of the main loop with the dialog already up.
		showProgressDialog();
		handler.post(new VideoCallPostRunnable(this));
	}
	
	/**
	 * 语音拨号前检测
	 */
	private void inspectAudio() {
		showProgressDialog();
		handler.post(new AudioCallPostRunnable(this));
	}
	
	/**
	 * isCallVideo is passed to the listener so the reply knows which kind of call the price was
	 * requested for.
	 */
	final void queryChatCallPrice(boolean isCallVideo) {
		ChatCallPriceQuery query = new ChatCallPriceQuery(chatID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,query.getRequestUrl(), new CallPriceResponseListener(this, isCallVideo),new CallPriceErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);
	}
	
	/**
	 * 查询是否点过"赞"
	 */

	public void queryPraiseExist() {
		// Needs only chatID and memberID, so initPage can send it at the same time as queryDetail.
		PraiseExistQuery query = new PraiseExistQuery(chatID,memberID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,query.getRequestUrl(),new PraiseExistResponseListener(this),new PraiseExistErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);

	}
	
	/**
	 * 查询是否已收藏
	 */
	public void queryAttentionExist() {
		// Keyed by provider, so it can only be sent after the detail has arrived.
		AttentionExistQuery query = new AttentionExistQuery(pcDetail.providerID,memberID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, query.getRequestUrl(),new AttentionExistResponseListener(this),new AttentionExistErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);

	}
	

	/**
	 * "赞"+1
	 */

	public void provideChatPraiseIncrease() {
		// The listener receives the reply for the viewer's praise on this item.
		PraiseIncreaseQuery query = new PraiseIncreaseQuery(chatID,memberID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,query.getRequestUrl(),new PraiseIncreaseResponseListener(this),new PraiseIncreaseErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);

	}

	/**
	 * "赞"-1
	 */

	public void provideChatPraiseDecrease() {
		PraiseDecreaseQuery query = new PraiseDecreaseQuery(chatID,memberID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,query.getRequestUrl(),new PraiseDecreaseResponseListener(this),new PraiseDecreaseErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);

	}

	/**
	 * 收藏+1
	 */

	public void provideChatAttentionIncrease() {
		// Collecting applies to the provider, not to the chat item, and is skipped while no
		// provider ID is known.
		if (pcDetail==null||StringUtils.isBlank(pcDetail.providerID)) {
			return;
		}
		IncreaseAttentionPack query = new IncreaseAttentionPack(memberID,pcDetail.providerID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,query.getRequestUrl(),new AttentionIncreaseResponseListener(this),new AttentionIncreaseErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);

	}
	
	
	/**
	 * 将当前页的用户从我的黑名单移除。
	 */
	final void decreaseBlacklist(){
		// Also keyed by provider; nothing is sent until the detail is loaded.
		if (pcDetail==null||StringUtils.isBlank(pcDetail.providerID)) {
			return;
		}
		DecreaseBlacklistPack query = new DecreaseBlacklistPack(memberID,pcDetail.providerID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,query.getRequestUrl(),new BlacklistDecreaseResponseListener(this),new BlacklistDecreaseErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);
		
	}

	/**
	 * 收藏-1
	 */

	public void provideChatAttentionDecrease() {
		if (pcDetail==null||StringUtils.isBlank(pcDetail.providerID)) {
			return;
		}
		DecreaseAttentionRequest query = new DecreaseAttentionRequest(memberID,pcDetail.providerID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,query.getRequestUrl(),new AttentionDecreaseResponseListener(this),new AttentionDecreaseErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);

	}
	
	/**
	 * 显示底部聊天的布局
	 */
	public void showBottomChatLayout(){
		// Visitor bar. The owner bar is made INVISIBLE, so it still takes up its space in the
		// layout.
		clickEvent = DEFAULT_EVENT;
		detail_chat_bottom_ll.setVisibility(View.VISIBLE);
		detail_self_bottom_ll.setVisibility(View.INVISIBLE);
		detail_video_chat_ll = (LinearLayout) findViewById(R.id.detail_video_chat_ll);
		detail_audio_chat_ll = (LinearLayout) findViewById(R.id.detail_audio_chat_ll);
		detail_private_message_ll = (LinearLayout) findViewById(R.id.detail_private_message_ll);
		detail_private_message_ll.setOnClickListener(this);
		// An offline provider disables both call buttons, shows a toast and sets statusChange so
		// that going back reports "Offline"; no availability query is sent.
		if("Offline".equals(pcDetail.onlineStatus)){// 离线状态。
			ToastUtils.show(mContext, R.string.user_offline);
			detail_video_chat_ll.setEnabled(false);
			detail_audio_chat_ll.setEnabled(false);
			statusChange = true;
			statusIconLarge.setVisibility(View.GONE);
		} else { 
			// A paused item or a forbidden call type leaves that button disabled and without a
			// listener; otherwise it gets the click listener.
			if("Pausing".equals(pcDetail.chatStatus)||"Forbid".equals(pcDetail.videoStatus)){//暂停的情况。该用户禁止当前用户拨打视频
				detail_video_chat_ll.setEnabled(false);
			}else{
				detail_video_chat_ll.setOnClickListener(this);
			}
			if("Pausing".equals(pcDetail.chatStatus)||"Forbid".equals(pcDetail.audioStatus)){
				detail_audio_chat_ll.setEnabled(false);
			}else{
				detail_audio_chat_ll.setOnClickListener(this);
			}
			if("Pausing".equals(pcDetail.chatStatus)){
				statusIconLarge.setImageResource(R.drawable.pause_provide_chat_detail);
				statusIconLarge.setVisibility(View.VISIBLE);
			}else{
				statusIconLarge.setVisibility(View.GONE);
			}
			// Asks about call availability only for a provider who is online.
			selectCallAvailable(false);
		}
	}
	
	/**
	 * 显示自己底部操作的布局
	 */
	public void showBottomSelfLayout(){
		// Owner bar. Its views are bound here, which is why modifySuccessStatus and onResume
		// depend on this method having run.
		clickEvent = DEFAULT_EVENT;
		detail_self_bottom_ll.setVisibility(View.VISIBLE);
		detail_chat_bottom_ll.setVisibility(View.INVISIBLE);
		detail_pause_ll = (LinearLayout)findViewById(R.id.detail_pause_ll);
		detail_pause_text = (TextView)findViewById(R.id.detail_pause_text);
		statusIcon = (ImageView)findViewById(R.id.statusIcon);
		detail_update_ll = (LinearLayout)findViewById(R.id.detail_update_ll);
		detail_delete_ll = (LinearLayout)findViewById(R.id.detail_delete_ll);
		
		// A penalised item cannot be paused or opened, shows the large irregular badge, and skips
		// the availability query.
		if("Irregular".equals(pcDetail.auditStatus)){// 已被处罚的状态。
			detail_pause_ll.setEnabled(false);
			statusIcon.setVisibility(View.INVISIBLE);
			statusIconLarge.setImageResource(R.drawable.irregular);
			statusIconLarge.setVisibility(View.VISIBLE);
		}else{
			detail_pause_ll.setEnabled(true);
			// The label names the action a tap will perform: a paused item offers open and an open
			// item offers pause; any other status keeps the layout's own text.
			if("Pausing".equals(pcDetail.chatStatus)){
				detail_pause_text.setText(R.string.open);
				statusIcon.setVisibility(View.VISIBLE);
			}else if("Opening".equals(pcDetail.chatStatus)){
				detail_pause_text.setText(R.string.pause);
				statusIcon.setVisibility(View.INVISIBLE);
			}
			
			selectCallAvailable(true);
		}
		
		// Listeners are attached in every case; the disabled pause view receives no clicks.
		detail_pause_ll.setOnClickListener(this);
		detail_update_ll.setOnClickListener(this);
		detail_delete_ll.setOnClickListener(this);
		
	}
	
	/**
	 * 查询该用户的音视频通话资格
	 */
	private void selectCallAvailable(boolean isSelf) {
		// Asks whether the provider may take calls; isSelf tells the listener which bar is on
		// screen.
		CallAvailableQuery query = new CallAvailableQuery(pcDetail.providerID);
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, query.getRequestUrl(),new CallAvailableResponseListener(this,isSelf),new CallAvailableErrorListener(this));
		apiRequest.setRequestBody(query.getRequestBody());
		apiRequest.setTag(RequestManager.getRequestTag(this));
		mQueue.add(apiRequest);
	}
	
	/**
	 * 页面销毁
	 */
	@Override
	protected void onDestroy() {
		// The share dialog is closed before the activity goes away so its window is not left
		// attached.
		if(null != umengShareDialog && umengShareDialog. isShowing()){//分享框显示了。
			umengShareDialog.dismiss();
		}
		umengShareDialog = null;
		super.onDestroy();
		// Cancels tagged requests and clears handler messages so no callback reaches the destroyed
		// page; any exception is swallowed, and it also skips the remaining steps in this block.
		try {
			ImageLoader.getInstance().clearMemoryCache();
			mQueue.cancelAll(RequestManager.getRequestTag(this));
			handler.removeCallbacksAndMessages(null);
			cancelProgressDialog();
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		System.gc();
	}
	
	public void errorAlertDialog(){
		//弹出提示
		DialogUtil.showErrorDialog(this);
	}
	
	///***********************************************广播专区*******************************************************************/
	
	private BroadcastReceiver mBroadcastReceiver = new DetailReceiver(this);
	
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// Listens for the "release" action; DetailReceiver receives those broadcasts until
		// onDestroy unregisters it.
		IntentFilter myIntentFilter = new IntentFilter("release");
		myIntentFilter.addAction("release");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	/**
	 * 展示不文明的话题相关对话框。
	 * @param msgContent 提示内容
	 * @param isImcividForbid 是否显示不文明条例链接
	 */
	private void showIncivilizationDialog(String msgContent, boolean isImcividForbid) {
		// One span covers the whole link text, and taps on it go to IncivilizationSpanListener.
		SpannableString spanString = new SpannableString(getString(R.string.see_incivilization_article));
		spanString.setSpan(new IncivilizationSpanListener(this), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
		AlertDialogBuilder builder = new AlertDialogBuilder(mContext).builder()
				.setTitle(getString(R.string.hint))
				.setMessage(msgContent)
				.setNegativeButton(getString(R.string.cancel), new IncivilizationCancelListener(this))
				.setButtonTextColor(R.color.red_selector).setPositiveText(getString(R.string.got_it))
				.setLinkVisibility(View.GONE);
		// The link row is hidden by default and is only set up when the result code carried the
		// forbid marker.
		if (isImcividForbid) {
			builder.setLink(spanString, new IncivilizationGotItListener(this, builder))
					.setLinkTextSize(14);
		}
		builder.show();
	}
	
}
