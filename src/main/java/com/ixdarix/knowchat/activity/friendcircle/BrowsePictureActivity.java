/*
 * Full-screen viewer for a list of pictures passed in the intent, with arrow buttons, swipe paging
 * and a "current/total" counter. Leaving the viewer by the close button, an image tap or back goes
 * straight out only when the "pay" extra is "AccountPaid". Otherwise a dialog asks for a good or
 * bad photo rating, which addComment can post for the dynamic named by DynamicID through the
 * shared Volley queue.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.PictureFragmentAdapter;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CommentParams;
import com.ixdarix.knowchat.entity.Picture;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.view.AlertDialogBuilder;

import java.util.ArrayList;

public class BrowsePictureActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,PictureFragmentAdapter.OnImageClickListener{
	private ViewPager viewPager;
	/**
	 * Index of the shown page, updated only in onPageSelected and used as the base for the arrow
	 * buttons.
	 */
	private int currentItem;
	Resources mResources;
	private TextView pager_num;
	private ArrayList<Picture> clipList;
	private TextView ratetv;
	private String DynamicID="";
	/**
	 * Compared to "AccountPaid" to decide whether closing skips the rating dialog.
	 */
	private String pay="";
	private com.android.volley.RequestQueue mQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_picture_layout);
		 mResources = getResources();
		DynamicID=getIntent().getStringExtra("DynamicID");
		pay=getIntent().getStringExtra("pay");
		 mQueue = RequestManager.getInstance(this).getRequestQueue();
		initViews();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		ImageButton colseBtn = (ImageButton) findViewById(R.id.btn_colse);
		colseBtn.setOnClickListener(this);
		ImageButton leftBtn = (ImageButton) findViewById(R.id.btn_left);
		leftBtn.setOnClickListener(this);
		ImageButton rightBtn = (ImageButton) findViewById(R.id.btn_right);
		rightBtn.setOnClickListener(this);
		ratetv=(TextView)findViewById(R.id.ratetv);
		pager_num= (TextView) findViewById(R.id.pager_num);
		viewPager = (ViewPager) findViewById(R.id.pager);
		Intent intent = this.getIntent();
		clipList = intent.getParcelableArrayListExtra("list");
		int position = intent.getIntExtra("position", 0);
		// With no picture list the pager stays empty and the counter is left unset.
		if(clipList!= null ){
			viewPager.setAdapter(new PictureFragmentAdapter(getSupportFragmentManager(), clipList,true,this));
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(position);
			// The pre-increment turns the 0-based index into a 1-based count, e.g. position 2 in a
			// 5-picture list shows "3/5".
			ratetv.setText(new StringBuilder().append(++position).append("/").append(clipList.size()).toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭
		case R.id.btn_colse:
			// With no list there is nothing to rate, so the viewer just closes.
			if (clipList==null) {
				finish();
			} else {
				if(pay.equals("AccountPaid")){
					finish();
					overridePendingTransition(R.anim.no_anim,R.anim.activity_scale_out);
				}else{
					showNoticeDialog();
				}
			}
			break;
		// 向左
		case R.id.btn_left:
			// Both arrows check bounds, so they do nothing on the first or last page.
			if (currentItem - 1 >= 0) {
				viewPager.setCurrentItem(currentItem - 1);
			}
			break;
		// 向右
		case R.id.btn_right:
			if (clipList != null && currentItem + 1 < clipList.size()) {
				viewPager.setCurrentItem(currentItem + 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		if(clipList != null ){
			currentItem = position;
			// Both labels show the 1-based page number.
			pager_num.setText("第"+(position+1)+"页");
			ratetv.setText(new StringBuilder().append(position+1).append("/").append(clipList.size()).toString());
		}
	}
	@SuppressLint("ResourceAsColor") private void showNoticeDialog(){//评价照片对话框
		View contentView = LayoutInflater.from(this).inflate(R.layout.comment_layout, null);
		((TextView)contentView.findViewById(R.id.title)).setText(mResources.getString(R.string.apprasie_photo));
			// Any exception while building or showing the dialog is dropped, so the viewer then
			// stays open with no dialog.
			try {
				AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this).builder().setTypeface(Typeface.DEFAULT).setContentView(contentView)
						.setNegativeButton(getString(R.string.bad_comment), new BadCommentClickListener(this));
				alertDialogBuilder.setPositiveButton(getString(R.string.nice_comment), new NiceCommentClickListener(this));
				alertDialogBuilder.show();
			} catch (Exception e) {
			}
	}
	/**
	 * 添加评论
	 */
	public void  addComment(String type){
		// Expects a logged-in member, since it reads loginMember.userId directly. The POST body
		// and URL come from CommentParams, and the reply is handled by the success and error
		// listeners.
		CommentParams params = new CommentParams(MyApplication.loginMember.userId,DynamicID,type);
		ApiRequest request = new ApiRequest(Request.Method.POST,params.getUrl(),
				new CommentSuccessListener(this),
				new CommentErrorListener(this));
		request.setBody(params.getBody());
		mQueue.add(request);
	}

	@Override
	public void onClickImage() {
		// The adapter exists only when clipList is non-null, so this skips the null check the
		// close button needs.
		if(pay.equals("AccountPaid")){
			finish();
			overridePendingTransition(R.anim.no_anim,R.anim.activity_scale_out);
		}else{
			showNoticeDialog();
		}
	}

	@Override
	public void onBackPressed() {
		// Back mirrors the close button and never calls super, so an unpaid viewer shows the
		// dialog instead of closing.
		if (clipList==null) {
			finish();
		} else {
			if(pay.equals("AccountPaid")){
				finish();
				overridePendingTransition(R.anim.no_anim,R.anim.activity_scale_out);
			}else{
				showNoticeDialog();
			}
	
	}

}
}
