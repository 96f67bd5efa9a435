/*
 * Shows the home list of refund-type messages loaded through MessageDao and lets the user open one
 * in RefundCallActivity, delete one after a long press, or open the message settings dialog.
 * initData dereferences pullRefreshView, which only initWidget assigns, so initWidget must have
 * run before onCreate reaches initData. The static refHomeActivity field exposes the live instance
 * between onCreate and onDestroy so refreshUI can be reached from outside. Pull-down refresh goes
 * to RefHomeRefreshListener, and LoadMessagesTask reloads the list off the UI thread and swaps it
 * into the adapter. Leaving by either exit path marks the first message read, or removes
 * refund-type rows when the list is empty.
 */
package com.ixdarix.knowchat.activity.message;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.MessageListAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.MessageType;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.view.DeleteDialog;

import java.util.List;

public class RefHomeActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	private int currentPage = 1;
	ListView actualListView;
	MessageListAdapter messageAdapter;	
	private ImageView goback_friendchat;// 返回上一个界面
	private ImageView set_friendchat;	//消息设置
	private PullToRefreshListView pullRefreshView;
	MessageDao messageDao;
	DeleteDialog deleteDialog;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	public static RefHomeActivity refHomeActivity = null;

	private Handler handler = new RefHomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageDao = MessageDao.getInstance(this);
		initData();
		refHomeActivity = this;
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
	 * The snapshot the adapter currently shows; initData, refreshUI, onActivityResult and the
	 * refresh task replace it as a whole, and the click handlers index into it.
	 */
	List<KnowMessage> refList;
	private void initData() {
		refList = messageDao.loadHomeMessages();

		messageAdapter = new MessageListAdapter(this, refList);
		actualListView = pullRefreshView.getRefreshableView();
		actualListView.setAdapter(messageAdapter);
		// Scrolls back to the first row so a fresh load always starts at the top.
		actualListView.setSelection(0);		
		actualListView.setOnItemClickListener(this);
		actualListView.setOnItemLongClickListener(this);
	}
	
	public void refreshUI() {
		refList = messageDao.loadHomeMessages();
		messageAdapter.updateMessages(refList);
		actualListView.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_friendchat:// 返回
			
			// A non-empty list marks the message body of its first entry read, and an empty one
			// removes every stored refund-type message; onBackPressed repeats this same branch.
			if (refList.size() > 0) {				
				messageDao.markRead(refList.get(0).messageBody);
			} else if (refList.size() == 0) {
				messageDao.deleteByType(MessageType.REFUND.code);
			}	
			finish();
			break;
		case R.id.set_friendchat:// 消息设置
			// The settings dialog is opened for the refund message type and receives this
			// activity's handler.
			MessageSettingDialog refMsgSetting = new MessageSettingDialog(this,handler, MessageType.REFUND.code,"");
			refMsgSetting.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.ref_home_activity);
		goback_friendchat = (ImageView) findViewById(R.id.goback_friendchat);
		set_friendchat = (ImageView) findViewById(R.id.set_friendchat);

		pullRefreshView = (PullToRefreshListView) findViewById(R.id.ref_listView);
		pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullRefreshView.setOnRefreshListener(new RefHomeRefreshListener(this));
	}

	@Override
	public void setEvent() {
		goback_friendchat.setOnClickListener(this);
		set_friendchat.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		refHomeActivity = null;
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {

		Intent intent = new Intent(RefHomeActivity.this,RefundCallActivity.class);
		// The list position is one ahead of the refList index, so tapping position 1 opens
		// refList.get(0); the message body is passed under the empty key that RefundCallActivity
		// reads.
		intent.putExtra("", refList.get(position - 1).messageBody);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 equals Activity.RESULT_CANCELED, which is also what a started activity
		// returns when it finishes without setting a result, so the reload runs on any such
		// return; requestCode is not checked.
		switch(resultCode) {
		case 0:
			refList = messageDao.loadHomeMessages();
			messageAdapter.updateMessages(refList);
			actualListView.setSelection(0);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (refList.size() > 0) {				
			messageDao.markRead(refList.get(0).messageBody);
		} else if (refList.size() == 0) {
			messageDao.deleteByType(MessageType.REFUND.code);
		}		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Without this guard an empty list would have nothing to delete.
		if (refList != null && refList.size() != 0){
			//弹出删除对话框
			deleteDialog = new DeleteDialog(this,R.style.deleteDialogStyle,new DeleteMessageListener(this,position - 1));
			int[] viewPos = new int[2];
			view.getLocationOnScreen(viewPos);
			WindowManager.LayoutParams lp = deleteDialog.getWindow().getAttributes();
			lp.gravity = Gravity.BOTTOM;
			// With BOTTOM gravity, y is measured up from the screen bottom; on a 1920-pixel screen
			// with the row's top at 600, y = 1320, which puts the dialog's lower edge at the top
			// of the pressed row.
			lp.y = (int)(DensityUtils.getScreenHeight(this)-viewPos[1]);  
			deleteDialog.getWindow().setAttributes(lp);
			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.show();
		}
	
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	/**
	 * 下拉刷新消息列表最新数据
	 * 
	 */
	class LoadMessagesTask extends AsyncTask<Void, Void, List<KnowMessage>> {

		@Override
		protected List<KnowMessage> doInBackground(Void... arg0) {

			// Runs on a worker thread, so the database read stays off the UI thread.
			return loadMessages(arg0);
		}

		@Override
		protected void onPostExecute(List<KnowMessage> result) {

			showMessages(result);
		}

		protected List<KnowMessage> loadMessages(Void... arg0) {

			List<KnowMessage> arrList = messageDao.loadHomeMessages();
			return arrList;
		}

		protected void showMessages(List<KnowMessage> messageList) {

			super.onPostExecute(messageList);

			// Ends the refresh animation on the UI thread before the new list goes in, and does so
			// even when the list comes back empty.
			pullRefreshView.onRefreshComplete();

			refList = messageList;

			messageAdapter.updateMessages(refList);

			actualListView.setSelection(0);
		}
	}
}
