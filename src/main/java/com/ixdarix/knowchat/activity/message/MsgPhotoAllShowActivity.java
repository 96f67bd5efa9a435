/*
 * Lets the user pick one local photo or video from a grid, narrow the grid by album through a
 * slide-in cover list, and return the pick to the caller as a free or paid message. The
 * "actvie_type" extra chooses photos or videos. A background task loads the media and album lists,
 * then builds the grid and cover adapters. Grid taps keep a single checked item and store its path
 * in fileName. A free send returns at once; a paid send first posts a credit-grade query through
 * the shared Volley queue, and the non-private hooks checkCreditGrade, showSetPriceDialog and
 * setPriceByFlag build the check request, the price wheel dialog and the paid result. A call-end
 * broadcast receiver lives from onCreate to onDestroy.
 */
package com.ixdarix.knowchat.activity.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.ArrayWheelAdapter;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.release.CreditRateDialog;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;
import com.ixdarix.knowchat.entity.CreditGradeQueryParams;
import com.ixdarix.knowchat.reshelper.Album;
import com.ixdarix.knowchat.reshelper.AlbumCoverAdapter;
import com.ixdarix.knowchat.reshelper.AlbumHelper;
import com.ixdarix.knowchat.reshelper.ImageResItem;
import com.ixdarix.knowchat.reshelper.MediaGridAdapter;
import com.ixdarix.knowchat.reshelper.MediaResource;
import com.ixdarix.knowchat.reshelper.VideoAlbum;
import com.ixdarix.knowchat.reshelper.VideoHelper;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.AlertDialogBuilder;
import com.ixdarix.knowchat.view.CheckableCoverView;
import com.ixdarix.knowchat.view.CheckableItemView;
import com.ixdarix.knowchat.view.WheelView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgPhotoAllShowActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Result code under which the finish button returns the selection lists.
	 */
	private static final int VIDEO_SELECT = 16;
	/**
	 * Result code for a photo result; a video result uses this value plus one (11).
	 */
	private final int GET_MSG_IMG = 10;
	ImageView translayout;

	private Button cancalbtn;
	private TextView allphoto;
	private TextView function_title;
	private FrameLayout showlistlayout;
	private ListView coverlistView;
	private Button finishbtn;
	private Button paidsend;
	private Button freesend;
	private GridView gridview;
	private MediaGridAdapter adapter;

	private AlbumHelper albumHelper;
	private VideoHelper videoHelper;
	/**
	 * Values of type, read from the launching intent: 0 means photos, and anything else is handled
	 * as videos.
	 */
	public static final int TYPE_LOC_ALBUM = 0;
	public static final int TYPE_LOC_VIDEO = 1;
	int type = 0;
	private List<Album> aibumList;
	private List<VideoAlbum> videoibumList;
	private List<ImageResItem> photosList;
	private List<MediaResource> videosList;
	private AlbumCoverAdapter coverAdapter;
	private Animation moutAnimation;
	private Animation minAnimation;
	/**
	 * Returned under "video_list" when the finish button is clicked.
	 */
	private List<ImageResItem> photoSelectList = new ArrayList<ImageResItem>();
	private List<MediaResource> videoSelectList = new ArrayList<MediaResource>();
	/**
	 * True while the album cover list is hidden; every place that shows or hides the list flips
	 * it.
	 */
	private boolean ishide =true;
	private CoverItemClickListener itemListener;
	private ArrayList<String> selectedPath = new ArrayList<String>();

	private LinearLayout select_layout;
	/**
	 * Path of the currently checked grid item; set on check and reset to empty on uncheck, and
	 * both send buttons test it.
	 */
	String fileName = "";
	/**
	 * Price chosen when the price dialog opens, either the saved price clamped to the maximum or
	 * the default wheel entry.
	 */
	String priceString = "";
	private RequestQueue mQueue;
	private Resources mResources;
	private ProgressDialog mProgressDialog;
	/**
	 * Used when no price has been saved for this member and type, or the saved value is empty.
	 */
	private int defaultPrice = 30;//默认价格
	/**
	 * Width in pixels for the price wheel, scaled from a 480-pixel-wide design.
	 */
	private int wheelWidth;
	CreditRateDialog mCreditrateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_msgallshow_layout);
		initViews();
		initData();
		setListener();
		
		// Paired with unregisterReceiver in onDestroy; registering here keeps both calls balanced
		// across one activity lifetime.
		IntentFilter intentFilter = new IntentFilter("audioCall_end");
		registerReceiver(audioCallEndReceiver, intentFilter);
	}
	
	//统计打开页
	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause, so start and end events match.
		MobclickAgent.onPageStart(PageNameUtil.getPageName("有偿无偿消息图片发送的界面", this)); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("有偿无偿消息图片发送的界面", this)); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(audioCallEndReceiver);
		mProgressDialog.dismiss();
		super.onDestroy();
	}
	/*接收通话结束广播*/
	BroadcastReceiver audioCallEndReceiver = new AudioCallEndReceiver(this);
	private void initViews() {
		mResources = getResources();
		// Scales 150 px at 480 px screen width proportionally; e.g. 720 px gives 225, and 1080 px
		// gives 337 after the int cast drops .5.
		wheelWidth = (int) (150 * 1.0 *
				mResources.getDisplayMetrics().widthPixels / 480);
		gridview = (GridView) findViewById(R.id.gridview);
		// A transparent selector, so only the item views' own checked state shows the selection.
		gridview.setSelector(new ColorDrawable(0));
		finishbtn = (Button) findViewById(R.id.finishbtn);
		// Hidden, so results leave this screen through the free or paid send buttons.
		finishbtn.setVisibility(View.GONE);
		allphoto = (TextView) findViewById(R.id.allphoto);
		coverlistView = (ListView) findViewById(R.id.coverlist);
		itemListener = new CoverItemClickListener();
		showlistlayout = (FrameLayout) findViewById(R.id.showlistlayout);
		minAnimation = AnimationUtils.loadAnimation(this,
				R.anim.from_bottom_in);
		moutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.out_to_bottom);
		function_title = (TextView) findViewById(R.id.function_title);
		cancalbtn = (Button) findViewById(R.id.cancalbtn);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.loading_message));
		paidsend = (Button) findViewById(R.id.paidsend);
		freesend = (Button) findViewById(R.id.freesend);
		translayout = (ImageView) findViewById(R.id.translayout);
		select_layout = (LinearLayout) findViewById(R.id.select_layout);
		// Listeners run when the album list slides in or out.
		minAnimation.setAnimationListener(new PriceSelectListener(this));
		moutAnimation.setAnimationListener(new CancelClickListener(this));
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		// Chooses photo or video mode for labels, loading, adapters and result codes.
		type = getIntent().getExtras().getInt("actvie_type");
		albumHelper = new AlbumHelper(this);
		videoHelper = new VideoHelper(this);
		if (type == TYPE_LOC_ALBUM) {
			allphoto.setText(R.string.all_photo);
			function_title.setText(R.string.choose_photo);
		} else {
			allphoto.setText(R.string.all_video);
			function_title.setText(R.string.choose_video);
		}
		// The task shows mProgressDialog in onPreExecute, so initViews must have created it before
		// this runs.
		new LoadMediaTask().execute();//异步加载媒体数据
	}

	private void setListener() {

		finishbtn.setOnClickListener(this);

		gridview.setOnItemClickListener(this);

		coverlistView.setOnItemClickListener(itemListener);

		showlistlayout.setOnClickListener(this);

		cancalbtn.setOnClickListener(this);

		paidsend.setOnClickListener(this);

		freesend.setOnClickListener(this);
		
		select_layout.setOnClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		CheckableItemView view2 = (CheckableItemView) view;

		selectedPath.clear();

		// Read before the adapter is updated below, so the previous selection can still be
		// unchecked.
		ImageResItem selectPhoto = adapter.getSelectedPhoto();
		MediaResource selectVideo = adapter.getSelectedVideo();
		CheckableItemView selectCheckableView = adapter.getSelectedView();


		if (type == TYPE_LOC_ALBUM) {
			// Position indexes photosList, which the cover listener replaces with the chosen
			// album's photos, matching the grid's data.
			photoItem = photosList.get(position);
			if (!photoItem.isChecked()) {
				view2.setChecked(true);
				photoItem.setChecked(true);
				fileName = photoItem.getPath();
				adapter.setSelectedPhoto(photoItem);
				adapter.setSelectedView(view2);
				// The identity check stops the tapped item from being unchecked right after it was
				// checked.
				if (selectPhoto != null && selectPhoto != photoItem) {
					selectPhoto.setChecked(false);
				}
				if (selectCheckableView != null && selectCheckableView != view2) {
					selectCheckableView.setChecked(false);
				}
			} else {
				view2.setChecked(false);
				photoItem.setChecked(false);
				fileName = "";
			}
		} else {
			videoItem = videosList.get(position);
			if (!videoItem.isChecked()) {
				view2.setChecked(true);
				videoItem.setChecked(true);
				fileName = videoItem.getPath();//视频的地址
				adapter.setSelectedVideo(videoItem);
				adapter.setSelectedView(view2);
				if (selectVideo != null && selectVideo != videoItem) {
					selectVideo.setChecked(false);
				}
				if (selectCheckableView != null && selectCheckableView != view2) {
					selectCheckableView.setChecked(false);
				}
			} else {
				view2.setChecked(false);
				videoItem.setChecked(false);
				fileName = "";
			}

		}

	}

	/**
	 * Last tapped item; sent back as "res" by both the free and the paid result.
	 */
	ImageResItem photoItem = null;
	MediaResource videoItem = null;
	/**
	 * Maximum price passed to the latest price dialog.
	 */
	String MaxLiaoValue = "";

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.finishbtn://带返回值的
			Intent intent = new Intent();
			if (type == TYPE_LOC_ALBUM) {
				intent.putExtra("video_list", (Serializable)photoSelectList);
			} else {
				intent.putExtra("video_list", (Serializable)videoSelectList);
			}
			intent.putExtra("actvie_type", type);
			setResult(VIDEO_SELECT, intent);
			finish();
			break;
		case R.id.cancalbtn:
			finish();
			break;
		case R.id.paidsend://有偿发送
			// Refuses to go on unless fileName names an existing file, e.g. after the checked item
			// was tapped again.
			File file = new File(fileName);
			if (!file.exists()) {
				ToastUtils.showToast(this, R.string.not_choose_photo);
				return;
			}

			// The paid flow goes on asynchronously; the result is set later by setPriceByFlag, not
			// here.
			checkUserCreditGrade();
			break;
		case R.id.freesend://发送免费、直接返回数据
			File file1 = new File(fileName);
			if (!file1.exists()) {
				ToastUtils.showToast(this, R.string.not_choose_photo);
				return;
			}

			// Free result: path, free flag, price "0", media type and the picked item, then the
			// activity closes.
			Intent intent1 = new Intent();
			intent1.putExtra("imgpath", fileName);
			// "21" marks a free send and "20" a paid one (see setPriceByFlag). Photos return under
			// result code GET_MSG_IMG (10), videos under 11.
			intent1.putExtra("paidtype", "21");//免费
			intent1.putExtra("price", "0");
			if (type == TYPE_LOC_ALBUM) {
				intent1.putExtra("restype", 0);//资源的类型：图片
				intent1.putExtra("res", photoItem);//资源
			} else {
				intent1.putExtra("restype", 1);//资源的类型：视频
				intent1.putExtra("res", videoItem);//资源
			}
			setResult(type == TYPE_LOC_ALBUM ? GET_MSG_IMG : GET_MSG_IMG + 1, intent1);
			finish();
			break;
		case R.id.showlistlayout:
			// Tapping the overlay around the album list hides it again.
			showlistlayout.startAnimation(moutAnimation);
			showlistlayout.setVisibility(View.GONE);
			ishide = !ishide;
			break;
		case R.id.select_layout:
			// Shows the list with the slide-in animation if hidden, otherwise slides it out; the
			// flag flips either way.
			if (ishide) {
				showlistlayout.startAnimation(minAnimation);
				showlistlayout.setVisibility(View.VISIBLE);
			}else {
				showlistlayout.startAnimation(moutAnimation);
				showlistlayout.setVisibility(View.GONE);
			}
			ishide = !ishide;
			break;
		default:
			break;
		}
	}

	/**
	 * 查询信用等级
	 * @param listener
	 */
	final void checkCreditGrade(CreditGradeListener listener) {
		// Builds a credit-grade check for the logged-in member with the "Picture" tag, used in
		// both photo and video mode.
		CreditGradeCheckParams checkParams = new CreditGradeCheckParams(
                MyApplication.loginMember.memberID, "Picture");
		// The success listener wraps the caller's listener; failures go to a separate error
		// listener.
		ApiRequest request = new ApiRequest(Method.POST, checkParams.getUrl(),
				new ConfirmClickListener(this, listener),
				new CreditGradeErrorListener2(this));
		request.setBody(checkParams.getBody());
		mQueue.add(request);
	}


	/**
	 * 设置图片或视频的价格
	 */
	final void showSetPriceDialog(String maxPrice) {
		// Opens a cyclic wheel over PriceOptions.PRICES. The start entry is the price saved for
		// this member and type, clamped to maxPrice, or defaultPrice if none is saved. Example:
		// saved "50" with maxPrice "40" starts at "40"; saved "" starts at "30". Both strings are
		// parsed with Integer.valueOf, so they must be whole numbers.
		MaxLiaoValue = maxPrice;
		View dialogView = LayoutInflater.from(this).inflate(R.layout.wheel_price_layout, null);
		WheelView mWheelView = (WheelView) dialogView.findViewById(R.id.wheelcity_country);

		ViewGroup.LayoutParams params = mWheelView.getLayoutParams();
		params.width = wheelWidth;
		mWheelView.setLayoutParams(params);
		// Shows three entries at a time and wraps from the last price back to the first.
		mWheelView.setVisibleItems(3);
		mWheelView.setViewAdapter(new ArrayWheelAdapter(this, PriceOptions.PRICES));
		mWheelView.setCyclic(true);
		// Click and scroll listeners get the wheel, and the scroll listener also gets maxPrice.
		mWheelView.addClickingListener(new SaveClickListener(this, mWheelView));
		mWheelView.addScrollingListener(new WheelPriceScrollListener(this,maxPrice,mWheelView));
		String savePrice = PriceOptions.getSavedPrice(this, MyApplication.loginMember.memberID, type);
		if (savePrice != null) {
			if (StringUtils.isEmpty(savePrice)) {
				savePrice = defaultPrice + "";
			}
			if (Integer.valueOf(savePrice) > Integer.valueOf(maxPrice)) {
				savePrice = maxPrice;
				mWheelView.setCurrentItem(PriceOptions.getPriceIndex(PriceOptions.PRICES, savePrice));
			} else {
				mWheelView.setCurrentItem(PriceOptions.getPriceIndex(PriceOptions.PRICES, savePrice));
			}
			priceString = savePrice;
		} else {
			mWheelView.setCurrentItem(PriceOptions.getPriceIndex(PriceOptions.PRICES, defaultPrice + ""));
			// Read back from the wheel, so priceString equals the entry actually shown.
			priceString = PriceOptions.PRICES[mWheelView.getCurrentItem()];
		}

		// An exception while building or showing the dialog is caught here, and no dialog appears.
		try {
			AlertDialogBuilder builder = new AlertDialogBuilder(this)
			.builder()
			.setView(dialogView)
			.setNegativeButton(this.getString(R.string.cancel), new CancelPriceClickListener(this));

			builder.setPositiveButton(this.getString(R.string.confirm), new ConfirmPriceClickListener(this));
			builder.show();
		} catch (Exception e) {
		}
	}


	/**
	 * flag is the media type. The price is stored as the next default for this member and type.
	 * The paid result carries flag "20", the price and the picked item, using result code 10 for
	 * photos or 11 for videos.
	 */
	final void setPriceByFlag(final int flag, String price) {
		PriceOptions.savePrice(this,
				MyApplication.loginMember.memberID, flag, price);
		Intent intent = new Intent();
		intent.putExtra("imgpath", fileName);
		intent.putExtra("paidtype", "20");//有偿
		intent.putExtra("price", price);//资源价格
		if (flag == TYPE_LOC_ALBUM) {
			intent.putExtra("restype", 0);//资源的类型：图片
			intent.putExtra("res", photoItem);//资源
		} else {
			intent.putExtra("restype", 1);//资源的类型：视频
			intent.putExtra("res", videoItem);//资源
		}
		setResult(flag == TYPE_LOC_ALBUM ? GET_MSG_IMG : GET_MSG_IMG + 1, intent);
		finish();
	}

	/**
	 * 查询用户信用等级
	 */
	private void checkUserCreditGrade() {
		// Queries the member's credit grade for paid sending; the response goes to
		// DelayedStartRunnable and failures go to UserCreditGradeErrorListener.
		CreditGradeQueryParams queryParams = new CreditGradeQueryParams(
                MyApplication.loginMember.memberID, "Picture");
		// 返回监听
		ApiRequest request = new ApiRequest(Method.POST, queryParams.getUrl(),
				new DelayedStartRunnable(this), new UserCreditGradeErrorListener(this));
		request.setBody(queryParams.getBody());
		mQueue.add(request);
	}


	public void errorAlertDialog() {
		DialogUtil.showErrorDialog(this);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open album list; only when it is hidden does back leave the screen.
		if (!ishide) {
			showlistlayout.startAnimation(moutAnimation);
			showlistlayout.setVisibility(View.GONE);
			ishide = !ishide;
		}else {
			super.onBackPressed();
		}

	}
	/**
	 * 加载文件数据
	 *
	 */
	class LoadMediaTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... paths) {
			// Runs off the main thread and only fills list fields; views are touched in
			// onPostExecute.
			if (type == TYPE_LOC_ALBUM) {
				photosList = albumHelper.getPhotoList();
				aibumList = albumHelper.getAlbumList();
			} else {
				videosList = videoHelper.getVideoList();
				videoibumList = videoHelper.getVideoAlbumList();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread after loading, so the grid and cover list can be given
			// adapters here.
			mProgressDialog.dismiss();
			if (type == TYPE_LOC_ALBUM) {
				adapter = new MediaGridAdapter(MsgPhotoAllShowActivity.this, photosList);
				// Mode 1 for photos and 2 for videos.
				adapter.setMode(1);
				gridview.setAdapter(adapter);

				coverAdapter = new AlbumCoverAdapter(aibumList,MsgPhotoAllShowActivity.this);
				coverAdapter.setType(type);
				coverlistView.setAdapter(coverAdapter);

			} else {
				adapter = new MediaGridAdapter(MsgPhotoAllShowActivity.this, videosList);
				adapter.setMode(2);
				gridview.setAdapter(adapter);
				coverAdapter = new AlbumCoverAdapter(videoibumList,MsgPhotoAllShowActivity.this);
				coverAdapter.setType(type);
				coverlistView.setAdapter(coverAdapter);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}
	}

	/**
	 * 相册封面的点击事件响应
	 *
	 */
	class CoverItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			CheckableCoverView coverView = (CheckableCoverView) view;

			CheckableCoverView selectedView = coverAdapter.getCheckedCover();
			if (selectedView != null) {
				selectedView.setChecked(false);
			}
			Album album2 = coverAdapter.getCheckedAlbum();
			VideoAlbum albumV = coverAdapter.getCheckedVideoAlbum();
			if (type == TYPE_LOC_ALBUM) {
				Album album = (Album) aibumList.get(position);

				if (album2 != album && album2 != null) {
					album2.setChecked(false);
				}

				photosList = album.getPhotos();
				allphoto.setText(album.getName());

				coverAdapter.setCheckedCover(coverView);
				coverView.setChecked(true);
				album.setChecked(true);
				coverAdapter.setCheckedAlbum(album);
			} else {
				VideoAlbum vAlbum = (VideoAlbum) videoibumList.get(position);
				if (albumV != vAlbum && albumV != null) {
					albumV.setChecked(false);
				}
				videosList = vAlbum.getVideos();
				allphoto.setText(vAlbum.getName());

				coverAdapter.setCheckedCover(coverView);
				coverView.setChecked(true);
				vAlbum.setChecked(true);
				coverAdapter.setCheckedVideoAlbum(vAlbum);
			}
			// Both lists are passed; only the one for the current type was replaced above.
			adapter.setData(photosList, videosList);
			showlistlayout.startAnimation(moutAnimation);
			showlistlayout.setVisibility(View.GONE);
			// The list was visible for this tap, so flipping marks it hidden again.
			ishide = !ishide;
		}

	}
}
