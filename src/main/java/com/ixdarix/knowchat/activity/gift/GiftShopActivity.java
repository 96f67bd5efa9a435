/*
 * Shows a grid of gifts loaded in the background from GiftRepository and sends a chosen gift to
 * one person through a POST request. The person and source details arrive as Intent extras, and
 * they are checked before any view is built. sendGift hands GiftSendCallback and
 * GiftSendErrorListener the same notice objects that onSendResult later updates and saves. The
 * sending flag blocks back navigation while a send is in progress. On back, the activity returns
 * the giftsSent list to its caller, and an ActionCallEnd broadcast closes it early.
 */
package com.ixdarix.knowchat.activity.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.dialog.GiftShopDialog;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.manager.NoticeManager;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftSendParams;
import com.ixdarix.knowchat.entity.notice.NoticeDetail;
import com.ixdarix.knowchat.entity.notice.NoticeMessage;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物商店
 * 
 */
public class GiftShopActivity extends BaseActivity {
	
	private String giftSourceType;//送礼来源方式
	/**
	 * Unlike the other extras, checkParams does not check this one, so it may be null.
	 */
	private String giftSourceId;//礼物来源编号
	
	private String selfId;
	private String personId;
	private String personNickName;
	private String personIcon;
	
	private ImageView headBack;	//自定义标题栏
	ViewGroup progressRing;
	private GridView shelf;	//礼物列表
	GiftShopDialog giftDialog;
	
	/**
	 * Extra key under which onBackPressed returns giftsSent to the caller.
	 */
	public static final String GIFT_SENT_LIST_KEY = "GiftSentList";
	
	private GiftAdapter adapter;
	FrameLayout animLayer;
	ImageView animView;
	AnimatorSet animSet;
	
	private NoticeManager noticeManager;
	private RequestQueue requestQueue;
	Context context;
	private ConfirmGiftDialog confirmDialog;
	ArrayList<Gift> giftsSent = new ArrayList<Gift>();
	/** 全部礼物 */
	private ArrayList<Gift> gifts = new ArrayList<Gift>();
	
	boolean sending = false;	//标记发送礼物请求是否进行中
	/**
	 * Set first thing in onDestroy; loadGiftImage checks it so that no image load starts after
	 * teardown.
	 */
	boolean destroyed = false;
	
	/**
	 * Closes the shop when an ActionCallEnd broadcast arrives. Calling finish without setResult
	 * leaves the result as RESULT_CANCELED and skips the giftsSent hand-back done in
	 * onBackPressed.
	 */
	private BroadcastReceiver callEndReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if ("ActionCallEnd".equals(action)) {
				finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On invalid extras the activity ends before a layout is set, so no views, request queue
		// or receiver exist; onDestroy has to cope with that.
		if (checkParams(getIntent())) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		context = this;
		requestQueue = RequestManager.getInstance(this).getRequestQueue();
		noticeManager = NoticeManager.getInstance(this);
		
		setContentView(R.layout.gift_shop_activity);
		initViews();
		registerCallEndReceiver();
	}
	
	/** 检查参数，无效时返回true */
	private boolean checkParams(Intent intent) {
		// Reads the extras into fields as a side effect. The stored self id, personId, nickname,
		// icon and source type must all be non-empty, while giftSourceId may be missing. A null
		// intent also counts as invalid.
		if (intent != null) {
			selfId = PreferenceUtils.getString(this, ConfigKeys.SELF_ID);
			personId = intent.getStringExtra("PersonID");
			personNickName = intent.getStringExtra("PersonNickName");
			personIcon = intent.getStringExtra("PersonIconImage");
			giftSourceType = intent.getStringExtra("GiftSourceType");
			giftSourceId = intent.getStringExtra("GiftSourceID");
			
			if (StringUtils.isEmpty(selfId) ||
					StringUtils.isEmpty(personId) ||
					StringUtils.isEmpty(personNickName) ||
					StringUtils.isEmpty(personIcon) ||
					StringUtils.isEmpty(giftSourceType)) {
				//参数无效
				ToastUtils.show(this, R.string.kc_local_parameter_error);
				return true;
			}
			return false;
		}
		return true;
	}

	/** 初始化界面组件 */
	private void initViews() {
		StatusBarUtils.setStatusBarStyle(this, findViewById(R.id.statusbar), "black");
		
		progressRing = (ViewGroup)findViewById(R.id.vgGiftShopProgressRing);
		headBack = (ImageView)findViewById(R.id.ivGiftShopHeadBack);
		animLayer = (FrameLayout)findViewById(R.id.flGiftAnimLayer);
		animView = (ImageView)findViewById(R.id.ivGiftAnimView);
		shelf = (GridView)findViewById(R.id.gvGiftShopShelf);
		// Listeners are bound before the load starts, but the grid has no adapter until
		// LoadGiftsTask finishes.
		bindListeners();
		
		//加载礼物
		new LoadGiftsTask().execute();
	}
	
	/** 设置组件事件监听 */
	private void bindListeners() {
		headBack.setOnClickListener(this);
		shelf.setOnItemClickListener(new GiftItemClickListener(this));
	}
	
	/** 显示赠送礼物对话框 */
	protected void showConfirmDialog(Gift gift) {
		// One dialog is created and then reused; later calls only swap in the new gift, so the
		// GiftDialogCallback built on first use stays in place.
		if (confirmDialog == null) {
			confirmDialog = new ConfirmGiftDialog(this, gift, new GiftDialogCallback(this));
		} else {
			confirmDialog.setGift(gift);
		}
		confirmDialog.show();
	}
	
	/** 发送赠送礼物的请求 */
	final void sendGift(Gift gift) {
		// Set before the request is queued, so onBackPressed ignores back presses while the gift
		// is in flight.
		sending = true;
		progressRing.setVisibility(View.VISIBLE);
		GiftSendParams requestParams = new GiftSendParams(selfId, personId, gift, giftSourceType, giftSourceId);
		// These notice objects start with status "sending" and are passed to both listeners, so
		// the outcome is written into these same instances.
		final NoticeDetail noticeDetail = new NoticeDetail(requestParams.getContent(), "sending");
		final NoticeMessage noticeMessage = new NoticeMessage(this, requestParams.getContent(), personIcon, personNickName);
		ApiRequest request = new ApiRequest(Method.POST, requestParams.getUrl(),
			new GiftSendCallback(this, gift, noticeDetail, noticeMessage, requestParams),
			new GiftSendErrorListener(this, noticeDetail, noticeMessage, requestParams),
			new RetryPolicy(20 * 1000, 0, 1f));
		request.setParams(requestParams.getParams());
		requestQueue.add(request);
	}
	
	/** 更新通知中心数据 */
	final void onSendResult(String messageId, String status, NoticeDetail noticeDetail, NoticeMessage noticeMsg) {
		// An empty messageId keeps whatever ids the objects already carry, while the status is
		// always overwritten.
		if (!StringUtils.isEmpty(messageId)) {
			noticeDetail.messageId = messageId;
			noticeMsg.messageId = messageId;
		}
		
		noticeDetail.status = status;
		noticeMsg.status = status;
		
		// Gifts from a message are saved whatever their status. Otherwise a notice with a session
		// id goes to the session store, and one without a session id is kept only when its status
		// is "success". For example, a failed send outside a session is dropped.
		if ("Message".equals(giftSourceType)) { //消息
			noticeManager.saveNotice(noticeDetail, noticeMsg);
		} else {
			if (!StringUtils.isEmpty(noticeDetail.sessionId)) {
				noticeManager.saveSessionNotice(noticeDetail, noticeMsg);
			} else if ("success".equals(noticeDetail.status)) {
				noticeManager.saveNotice(noticeDetail, noticeMsg);
			}
		}
	}

	/**
	 * 向{@link #animView}加载动画图片
	 */
	void loadGiftImage(String giftImageUrl) {
		// Skips loading once destroyed; the bitmap goes to a GiftImageCallback wrapping animView
		// rather than straight into the view.
		if (!destroyed) {
			mGlideManager.asBitmap().load(giftImageUrl).override(Integer.MIN_VALUE, Integer.MIN_VALUE).dontAnimate()
					.placeholder(R.drawable.gift_default).error(R.drawable.gift_default).into(new GiftImageCallback(this, animView));
		}
	}
	
	/**
	 * 礼物播放动画
	 * @param animLayer	动画容器视图
	 * @param animView	动画对象视图
	 */
	final AnimatorSet buildAnimation(FrameLayout animLayer, View animView) {
		// h is the vertical travel inside the layer's padding. Example: height 1000, top padding
		// 20, bottom padding 30 and view height 150 give h = 800, so enlarge ends at -400 and
		// shrink at -800. h / 2 is integer division, so h = 801 also gives -400.
		int h = animLayer.getHeight() - animLayer.getPaddingBottom() - animLayer.getPaddingTop() - animView.getHeight();
		//图像出现，大小保持不变
		ObjectAnimator appear = ObjectAnimator.ofPropertyValuesHolder(animView,
				PropertyValuesHolder.ofFloat("alpha", 0, 1),
				PropertyValuesHolder.ofFloat("translationY", 0, 0))
				.setDuration(200);
		//图像放大，向上移动一半距离
		ObjectAnimator enlarge = ObjectAnimator.ofPropertyValuesHolder(animView,
				PropertyValuesHolder.ofFloat("scaleX", 1f, 4.0f),
				PropertyValuesHolder.ofFloat("scaleY", 1f, 4.0f),
				PropertyValuesHolder.ofFloat("translationY", 0, - (h / 2)))
				.setDuration(400);
		//图像弹起一点儿
		ObjectAnimator recoil = ObjectAnimator.ofPropertyValuesHolder(animView,
				PropertyValuesHolder.ofFloat("scaleX", 4.0f, 5.0f),
				PropertyValuesHolder.ofFloat("scaleY", 4.0f, 5.0f))
				.setDuration(500);
		//图像弹下一点儿
		ObjectAnimator recoilBack = ObjectAnimator.ofPropertyValuesHolder(animView,
				PropertyValuesHolder.ofFloat("scaleX", 5.0f, 4.0f),
				PropertyValuesHolder.ofFloat("scaleY", 5.0f, 4.0f))
				.setDuration(500);
		//图像缩小、继续向上移动到容器顶部
		ObjectAnimator shrink = ObjectAnimator.ofPropertyValuesHolder(animView,
				PropertyValuesHolder.ofFloat("scaleX", 4f, 1f),
				PropertyValuesHolder.ofFloat("scaleY", 4f, 1f),
				PropertyValuesHolder.ofFloat("translationY", - (h / 2), - h))
				.setDuration(400);
		//图像消失
		ObjectAnimator disappear = ObjectAnimator.ofPropertyValuesHolder(animView,
				PropertyValuesHolder.ofFloat("alpha", 1, 0))
				.setDuration(200);
		
		AnimatorSet set = new AnimatorSet();
		// Played one after another, the six steps last 200+400+500+500+400+200 = 2200 ms, with
		// scale peaking at 5x and returning to 1x before the fade. The appear step animates
		// translationY from 0 to 0, so each run starts from the original position even after a
		// previous run left the view at -h.
		set.playSequentially(appear, enlarge, recoil, recoilBack, shrink, disappear);
		set.addListener(new GiftAnimListener(this, animLayer));
		return set;
	}

	@Override
	public void onClick(View v) {
		if (v == headBack) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (sending) { //正在发送礼物
			return; //不处理
		}
		
		//向requestCode关联窗口返回
		Intent data = new Intent();
		// The caller gets whatever giftsSent holds, possibly an empty list, with RESULT_OK.
		data.putExtra(GIFT_SENT_LIST_KEY, giftsSent);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// unregisterReceiver throws if the receiver was never registered, which happens when
		// onCreate returned early after checkParams; the catch absorbs that.
		try {
			unregisterReceiver(callEndReceiver);
		} catch (Exception e) {
		}
		// Also null after that early return; otherwise pending requests tagged for this activity
		// are cancelled.
		if (requestQueue != null) {
			requestQueue.cancelAll(RequestManager.getTag(this));
		}
		
		// Open dialogs are dismissed here so they do not outlive their window.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		if (giftDialog != null && giftDialog.isShowing()) {
			giftDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void registerCallEndReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ActionCallEnd");
		registerReceiver(callEndReceiver, filter);
	}
	
	private class GiftAdapter extends BaseAdapter {
		
		private Context context;
		private LayoutInflater inflater;
		private int layoutId;
		private List<Gift> gifts = new ArrayList<Gift>();
		/**礼物图片尺寸*/
		private int itemSize;
		/**礼物图片距控件边框的边距*/
		private int imageMargin;
		
		public GiftAdapter(Context context, List<Gift> gifts) {
			this.context = context;
			this.gifts = gifts;
			inflater = LayoutInflater.from(context);
			layoutId = R.layout.gift_shelf_item;
			// Example: if dp2px scales by 3 on a 1080 px wide screen, itemSize is (1080 - 180) / 4
			// = 225 px and the margin is 42 px, so each image is 183 px square.
			imageMargin = DensityUtils.dp2px(context, 14);
			itemSize = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 60)) / 4;
		}
		
		@Override
		public int getCount() {
			// A null list reads as empty.
			return gifts != null ? gifts.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return gifts != null ? gifts.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Views are inflated and sized once, then recycled through the ViewHolder tag; the
			// image is always reloaded because a recycled view may still show another gift.
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView)convertView.findViewById(R.id.ivGiftShelfItemGiftImage);
				viewHolder.name = (TextView)convertView.findViewById(R.id.tvGiftShelfItemGiftName);
				viewHolder.price = (TextView)convertView.findViewById(R.id.tvGiftShelfItemGiftPrice);
				viewHolder.image.getLayoutParams().width = itemSize - imageMargin;
				viewHolder.image.getLayoutParams().height = itemSize - imageMargin;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			Gift gift = gifts.get(position);
			mGlideManager.load(gift.iconUrl).dontAnimate().placeholder(R.drawable.gift_default).error(R.drawable.gift_default)
					.into(viewHolder.image);
			viewHolder.name.setText(gift.name);
			if (gift.price.matches("^[0-9]+$")) { //价格为纯数字时才显示
				viewHolder.price.setText(gift.price);
				viewHolder.price.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the price's space in the cell; prices such as
				// "1.5" or "" land here.
				viewHolder.price.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}
		
		class ViewHolder {
			private ImageView image;
			private TextView name;
			private TextView price;
		}
	}
	
	/**
	 * Shows the progress ring on the UI thread, refreshes and reads the gift list off it, then
	 * builds the adapter and hides the ring back on the UI thread.
	 */
	private class LoadGiftsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressRing.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread. The gifts are copied after update(context) has refreshed them.
			GiftRepository.getInstance().update(context);
			gifts = GiftRepository.getInstance().getGifts();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Each run makes a new adapter holding the list reference read in doInBackground.
			adapter = new GiftAdapter(context, gifts);
			shelf.setAdapter(adapter);
			progressRing.setVisibility(View.GONE);
		}
	}
}
