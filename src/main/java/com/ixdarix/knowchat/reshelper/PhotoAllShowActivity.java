/*
 * Lets the user pick local photos or videos, chosen by the int extra "actvie_type", and returns
 * the picks to the calling screen. A background task loads the media and album lists, after which
 * the grid shows all items and a slide-in list of albums can swap which album's items the grid
 * shows. Each tap toggles an item in photoSelectList or videoSelectList and the selectNum counter,
 * capped by AddPublish.res_total plus selectNum against MaxNum. Finish adds selectNum to that
 * static total and returns the chosen list; cancel closes without touching the total. A broadcast
 * receiver for "audioCall_end" is registered from onCreate until onDestroy.
 */
package com.ixdarix.knowchat.reshelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.fragment.AddPublish;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.view.CheckableCoverView;
import com.ixdarix.knowchat.view.CheckableItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAllShowActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	/**
	 * Only one of the photo or video list pairs is filled per instance, decided by type; the other
	 * stays null.
	 */
	private List<VideoAlbum> videoibumList;
	private GridView gridview;
	private Button finishbtn;
	private Button cancalbtn;
	private MediaGridAdapter adapter;
	private AlbumHelper albumHelper;
	private VideoHelper videoHelper;
	private TextView allphoto;
	private TextView function_title;
	private ListView coverlistView;
	private AlbumCoverAdapter coverAdapter;
	private CoverItemClickListener itemListener;
	private List<Album>aibumList;
	private List<ImageResItem> photosList;
	private List<MediaResource> videosList;
	private FrameLayout showlistlayout;
	public static final int TYPE_LOC_ALBUM= 0;
	public static final int TYPE_LOC_VIDEO= 1;
	private Resources mResources;
	private int type = TYPE_LOC_ALBUM;
	/**
	 * Passed as the result code, not a request code, so the caller must match this value in its
	 * result handler.
	 */
	private static final int VIDEO_SELECT = 16;
	
	private List<ImageResItem> photoSelectList = new ArrayList<ImageResItem>();
	private List<MediaResource> videoSelectList = new ArrayList<MediaResource>();
	
	private Animation minAnimation,moutAnimation;
	/**
	 * True while the album panel (showlistlayout) is hidden; every show or hide of the panel flips
	 * it.
	 */
	private boolean ishide = true;
	/**
	 * Items picked in this session only; the earlier total lives in AddPublish.res_total.
	 */
	private int selectNum;
	private ProgressDialog mProgressDialog;
	private RelativeLayout selectfun_layout;
	ImageView translayout;
	/**
	 * Upper bound on AddPublish.res_total + selectNum; overwritten from the "total" extra in
	 * onCreate.
	 */
	private int MaxNum = 8;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_allshow_layout);
		initViews();
		initData();
		setListener();
		// The receiver field is created by its initializer before onCreate runs, so it already
		// exists here; it is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("audioCall_end");
		registerReceiver(audioCallEndReceiver, filter);
		//获取总的资源个数
		MaxNum = getIntent().getIntExtra("total", 8);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start here pairs with page end in onPause so the analytics library can time this
		// screen.
		MobclickAgent.onPageStart(PageNameUtil.getPageName("发布知聊图片选择界面", this));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("发布知聊图片选择界面", this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(audioCallEndReceiver);
		super.onDestroy();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		mResources = getResources();
		gridview = (GridView)findViewById(R.id.gridview);
		// A ColorDrawable of 0 is fully transparent.
		gridview.setSelector(new ColorDrawable(0));//取消GridView按下时默认背景
		//多个相册
		finishbtn = (Button) findViewById(R.id.finishbtn);
		allphoto = (TextView)findViewById(R.id.allphoto);
		coverlistView =(ListView)findViewById(R.id.coverlist);
		itemListener = new CoverItemClickListener();
		showlistlayout = (FrameLayout)findViewById(R.id.showlistlayout);
		minAnimation = AnimationUtils.loadAnimation(this, R.anim.from_bottom_in);
		moutAnimation = AnimationUtils.loadAnimation(this, R.anim.out_to_bottom);
		function_title = (TextView)findViewById(R.id.function_title);
		cancalbtn = (Button)findViewById(R.id.cancalbtn);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.loading_message));
		translayout = (ImageView)findViewById(R.id.translayout);
		selectfun_layout = (RelativeLayout)findViewById(R.id.selectfun_layout);
		minAnimation.setAnimationListener(new InAnimationListener(this));
		moutAnimation.setAnimationListener(new OutAnimationListener(this));
	}
	
	private void initData() {
		if(getIntent() !=null) {
			// getInt returns 0 when the key is absent, which selects TYPE_LOC_ALBUM.
			type = getIntent().getExtras().getInt("actvie_type");
		}
		albumHelper = new AlbumHelper(this);
		videoHelper = new VideoHelper(this);
		
		//根据参数来判断是展示图片还是视频
		if(type == TYPE_LOC_ALBUM) {
			allphoto.setText(mResources.getString(R.string.all_photo));
			function_title.setText(mResources.getString(R.string.choose_photo));
		}
		else {
			allphoto.setText(mResources.getString(R.string.all_video));
			function_title.setText(mResources.getString(R.string.choose_video));
		}
		
		new MediaLoadTask().execute();
	}
	
	/**
	 * loadMedia runs on a worker thread and only fills the lists; adapters are built in showResult
	 * on the UI thread, after the progress dialog is dismissed. The String result is always null.
	 */
	class MediaLoadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		@Override
		protected String doInBackground(String... params) {
			return loadMedia(params);
		}
		
		protected String loadMedia(String... params) {
			if(type == TYPE_LOC_ALBUM) {
				photosList = albumHelper.getPhotoList();
				aibumList = albumHelper.getAlbumList();
			}
			else {
				videosList = videoHelper.getVideoList();
				videoibumList = videoHelper.getVideoAlbumList();
			}
			return null;
		}
		
		protected void showResult(String result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if(type == TYPE_LOC_ALBUM) {
				adapter = new MediaGridAdapter(PhotoAllShowActivity.this, photosList);
				// Photos use mode 1 and videos use mode 2.
				adapter.setMode(1);
				gridview.setAdapter(adapter);
				coverAdapter = new AlbumCoverAdapter(aibumList, PhotoAllShowActivity.this);
				coverAdapter.setType(type);
				coverlistView.setAdapter(coverAdapter);
			}
			else {
				adapter = new MediaGridAdapter(PhotoAllShowActivity.this, videosList);
				adapter.setMode(2);
				gridview.setAdapter(adapter);
				coverAdapter = new AlbumCoverAdapter(videoibumList, PhotoAllShowActivity.this);
				coverAdapter.setType(type);
				coverlistView.setAdapter(coverAdapter);
			}
		}
	}
	
	private void setListener() {
		finishbtn.setOnClickListener(this);
		gridview.setOnItemClickListener(this);
		coverlistView.setOnItemClickListener(itemListener);
		showlistlayout.setOnClickListener(this);
		cancalbtn.setOnClickListener(this);
		selectfun_layout.setOnClickListener(this);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// 选择图片
		CheckableItemView cBox = (CheckableItemView) view;
		
		if(type == TYPE_LOC_ALBUM) {
			// position indexes whichever list the grid currently shows, which may be a single
			// album's list after an album is picked. Removal from the selection list relies on the
			// item's equality.
			if (cBox.isChecked()) {
				cBox.setChecked(false);
				photosList.get(position).setChecked(false);
				selectNum--;
				photoSelectList.remove(photosList.get(position));
			} else {
				//判断总选择数是否达到了最大值
				if(AddPublish.res_total+selectNum >= MaxNum) {
					if(MaxNum==9) {
						Toast.makeText(PhotoAllShowActivity.this, 
								new StringBuilder(mResources.getString(R.string.res_toast_notice)).append(MaxNum).append(mResources.getString(R.string.res_image_notice)).toString(), Toast.LENGTH_LONG).show();
					}
					else {
						Toast.makeText(PhotoAllShowActivity.this, 
								new StringBuilder(mResources.getString(R.string.res_toast_notice)).append(MaxNum).append(mResources.getString(R.string.res_res_notice)).toString(), Toast.LENGTH_LONG).show();
					}
					
				} else {
					cBox.setChecked(true);
					photosList.get(position).setChecked(true);
					selectNum++;
					photoSelectList.add(photosList.get(position));
				}
			}
		}
		else {
			if (cBox.isChecked()) {
				cBox.setChecked(false);
				videosList.get(position).setChecked(false);
				selectNum--;
				videoSelectList.remove(videosList.get(position));
			} else {
				//判断总选择数是否达到了最大值
				if(AddPublish.res_total+selectNum >= MaxNum) {
					if(MaxNum==9) {
						Toast.makeText(PhotoAllShowActivity.this, 
								new StringBuilder(mResources.getString(R.string.res_toast_notice)).append(MaxNum).append(mResources.getString(R.string.res_image_notice)).toString(), Toast.LENGTH_LONG).show();
					}
					else {
						Toast.makeText(PhotoAllShowActivity.this, 
								new StringBuilder(mResources.getString(R.string.res_toast_notice)).append(MaxNum).append(mResources.getString(R.string.res_res_notice)).toString(), Toast.LENGTH_LONG).show();
					}
					
				} else {
					cBox.setChecked(true);
					videosList.get(position).setChecked(true);
					selectNum++;
					videoSelectList.add(videosList.get(position));
				}
			}
		}
		
		// Shows the running total: res_total 3 plus 2 picks here gives "(5)".
		finishbtn.setText(new StringBuilder(mResources.getString(R.string.complete)).append("(").append(AddPublish.res_total+selectNum).append(")").toString());
		
	}
	
	/**
	 * Switching albums replaces photosList or videosList with that album's items. Earlier picks
	 * stay in the selection lists, so picks from several albums are returned together.
	 */
	class CoverItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//之前定义的自定义的checkableView
			CheckableCoverView cView = (CheckableCoverView) view;
			//adapter里存放的被选择的covercView
			CheckableCoverView curCoverView = coverAdapter.getCheckedCover();
			//取消选中
			if (curCoverView != null) {
				curCoverView.setChecked(false);
			}
			// Both getters are read here, but only the one matching type is used below.
			Album curAlbum = coverAdapter.getCheckedAlbum();
			VideoAlbum curVideoAlbum = coverAdapter.getCheckedVideoAlbum();
			//选中
			if(type == TYPE_LOC_ALBUM) {
				Album album = aibumList.get(position);
				// The old album is only unchecked when it differs, so tapping the current album
				// again keeps it checked.
				if(curAlbum !=null&&curAlbum!=album){
					curAlbum.setChecked(false);
				}
				photosList = album.getPhotos();
				allphoto.setText(album.getName());
				coverAdapter.setCheckedCover(cView);
				cView.setChecked(true);
				album.setChecked(true);
				coverAdapter.setCheckedAlbum(album);
			}
			else {
				VideoAlbum videoAlbum = videoibumList.get(position);
				if(curVideoAlbum !=null&&curVideoAlbum!=videoAlbum){
					curVideoAlbum.setChecked(false);
				}
				videosList = videoAlbum.getVideos();
				allphoto.setText(videoAlbum.getName());
				coverAdapter.setCheckedCover(cView);
				cView.setChecked(true);
				videoAlbum.setChecked(true);
				coverAdapter.setCheckedVideoAlbum(videoAlbum);
			}
			// Both lists are passed; the adapter's mode decides which one it shows.
			adapter.setData(photosList, videosList);
			showlistlayout.startAnimation(moutAnimation);
			showlistlayout.setVisibility(View.GONE);
			// This listener only fires while the panel is open, so the flip sets ishide back to
			// true.
			ishide = !ishide;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finishbtn:
			//将选中的资源数目记录到静态变量中，即已被选择的资源数目
			AddPublish.res_total += selectNum;
			Intent intent = new Intent();
			if(type == TYPE_LOC_ALBUM) {
				// Photos and videos are both returned under "video_list"; the caller tells them
				// apart with "actvie_type".
				intent.putExtra("video_list", (Serializable)photoSelectList);
			}
			else {
				intent.putExtra("video_list", (Serializable)videoSelectList);
			}
			intent.putExtra("actvie_type", type);
			setResult(VIDEO_SELECT, intent);
			finish();
			break;
		case R.id.cancalbtn:
			// Leaves AddPublish.res_total unchanged and sets no result.
			finish();
			break;
		case R.id.selectfun_layout:
			if(ishide) {
				showlistlayout.startAnimation(minAnimation);
				showlistlayout.setVisibility(View.VISIBLE);
			}
			else {
				showlistlayout.startAnimation(moutAnimation);
				showlistlayout.setVisibility(View.GONE);
			}
			ishide = !ishide;
			break;
		case R.id.showlistlayout:
			showlistlayout.startAnimation(moutAnimation);
			showlistlayout.setVisibility(View.GONE);
			ishide = !ishide;
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	public void onBackPressed() {
		// An open album panel is closed first, and only a second back press leaves the screen.
		if(!ishide) {
			showlistlayout.startAnimation(moutAnimation);
			showlistlayout.setVisibility(View.GONE);
			ishide = !ishide;
		}
		else {
			super.onBackPressed();
		}
	}


	/**
	 * 接收通话结束消息
	 * */
	BroadcastReceiver audioCallEndReceiver = new AudioCallEndReceiver(this);
}
