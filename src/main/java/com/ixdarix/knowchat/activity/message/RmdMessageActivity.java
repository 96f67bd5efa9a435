/*
 * Shows a paged history of messages from one addresser, taken from the KnowMessageHome that
 * arrives as a parcelable intent extra. initWidget reads the extras and builds the list, adapter
 * and load-more listener; onCreate then copies addresser and iconImage from messageHome, which
 * therefore must already have been set by initWidget. initData loads page 1, pulling from the end
 * hands off to RmdLoadMoreListener, and LoadHistoryTask fetches the next page and appends it
 * below. refreshUI inserts a single new message at the head. onPause writes the head message into
 * the home summary under the addresser "RMD" and sets its unread count through MessageDao.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.RmdMessageAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.audio.AudioLoader;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.MessageType;
import com.ixdarix.knowchat.location.CallSession;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RmdMessageActivity extends BaseActivity {

	private KnowMessageHome messageHome;
	private String messageType;
	private RmdMessageAdapter rmdMessageAdapter;
	private PullToRefreshListView rmd_messageListView;
	private ImageButton goback_rmd_message; // 返回上一个界面
	private ImageButton set_rmd_message;
	private TextView txt_message_title;
	MessageDao messageDao;
	private AudioLoader audioLoader;
	private ListView actualListView;
	/**
	 * Static and therefore shared by every instance, so each onCreate overwrites whatever value an
	 * earlier instance left.
	 */
	public static String addresser;
	List<KnowMessage> messageList = new ArrayList<KnowMessage>();
	/**
	 * Number of the last page loaded; loadHistoryData increments it before querying, and
	 * appendHistory decrements it again when that page comes back empty.
	 */
	private int currentPage = 1;
	private String iconImage;	
	public static RmdMessageActivity rmdActivity = null;
	
	private Handler handler = new RmdMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		rmdActivity = this;

		// Reads messageHome, which is assigned in initWidget, so this line depends on initWidget
		// having already run.
		addresser = messageHome.addresser;
		iconImage = messageHome.iconImage;

		messageDao = MessageDao.getInstance(this);
		initData();
		
		// Clears any call id left behind so this screen is not treated as part of a call.
		CallSession.currentCallId="";
	}
	
	@Override  
    protected void onResume() {  
        super.onResume();  
        MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));
	    MobclickAgent.onResume(this);
    }  
	
	private void initData() {
		KnowMessage answerEntity = new KnowMessage(addresser);
		// The query key is a KnowMessage built only from the addresser, fetching page 1.
		messageList = this.messageDao.queryMessagesPage(answerEntity, currentPage);
		
		txt_message_title.setText("");

		// The adapter was built in initWidget around the initial empty list, and updateMessages
		// hands it the loaded page.
		rmdMessageAdapter.updateMessages(messageList);
		actualListView.setSelection(0);
	}

	// 更新消息列表UI
	public void refreshUI(KnowMessage entity) {

		// Inserting at index 0 puts the new message at the top, and setSelection(0) scrolls to it.
		messageList.add(0, entity);

		rmdMessageAdapter.updateMessages(messageList);

		actualListView.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_rmd_message:// 返回
			finish();
			break;
		case R.id.set_rmd_message:// 消息设置
			new MessageSettingDialog(this, handler, MessageType.RECOMMEND.code,"").show();
			break;
		default:
			break;
		}
	}

	@Override
	public void initWidget() {

		messageHome = getIntent().getParcelableExtra("");
		messageType = getIntent().getStringExtra("type");

		setContentView(R.layout.rmd_message_layout);

		goback_rmd_message = (ImageButton) findViewById(R.id.goback_rmd_message);
		set_rmd_message = (ImageButton) findViewById(R.id.set_rmd_message);
		
		txt_message_title = (TextView) findViewById(R.id.txt_message_title);
			
		audioLoader = new AudioLoader(this);
		rmd_messageListView = (PullToRefreshListView) findViewById(R.id.rmd_messageListView);

		// Pulling from the bottom triggers the listener that loads older pages.
		rmd_messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		rmdMessageAdapter = new RmdMessageAdapter(this, messageList);
		rmd_messageListView.setAdapter(rmdMessageAdapter);
		actualListView = rmd_messageListView.getRefreshableView();

		rmd_messageListView.setOnRefreshListener(new RmdLoadMoreListener(this));
	}

	private List<KnowMessage> loadHistoryData() {
		// Incremented before the query, so the first pull asks for page 2.
		currentPage++;
		
		KnowMessage answerEntity = new KnowMessage(addresser);
		List<KnowMessage> arrList = new ArrayList<KnowMessage>();
		arrList = this.messageDao.queryMessagesPage(answerEntity, currentPage);
		return arrList;
	}

	@Override
	public void setEvent() {
		goback_rmd_message.setOnClickListener(this);
		set_rmd_message.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		rmdActivity = null;
	}
	
	@Override  
    protected void onPause() {  
        super.onPause();  
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
        MobclickAgent.onPause(this);   
        
        // Skipped when nothing is loaded, so an empty history leaves the home summary unchanged.
        if (messageList.size() > 0) {
			KnowMessage novelMsgEntity = messageList.get(0);
							
			// 更新Message_Home
			KnowMessageHome imModelEntity = new KnowMessageHome();	
			// The summary row is always keyed by "RMD", not by the static addresser, and the
			// read-count update below uses that same key.
			imModelEntity.addresser = "RMD";
			imModelEntity.messageType = novelMsgEntity.messageType;
			imModelEntity.messageBody = novelMsgEntity.messageBody;
			imModelEntity.remark = "";
			imModelEntity.sendTime = novelMsgEntity.sendTime;			
			messageDao.saveMessageHome(imModelEntity);
			messageDao.updateReadCount(Integer.MAX_VALUE, imModelEntity.addresser);// 提醒已看过，未读数清零
		} 
    } 
	
	/**
	 * 上拉加载历史消息
	 * 
	 */
	class LoadHistoryTask extends AsyncTask<Void, Void, List<KnowMessage>> {

		@Override
		protected List<KnowMessage> doInBackground(Void... arg0) {

			return loadHistory(arg0);
		}

		@Override
		protected void onPostExecute(List<KnowMessage> result) {

			appendHistory(result);
		}

		protected List<KnowMessage> loadHistory(Void... arg0) {

			return loadHistoryData();
		}

		protected void appendHistory(List<KnowMessage> messageList) {

			super.onPostExecute(messageList);

			rmd_messageListView.onRefreshComplete();

			// An empty page means the history is exhausted; rolling the counter back, for example
			// from 3 to 2, lets the next pull ask for page 3 again.
			if (messageList.size() == 0) {

				ToastUtils.showToast(RmdMessageActivity.this, "已没有更多数据!");
				currentPage = currentPage - 1;
			} else {

				// With 20 rows already shown, lastPosition is 19, so after the new page is
				// appended the list stays at the boundary between old and new rows; an empty list
				// gives 0.
				int lastPosition = 0;
				if (RmdMessageActivity.this.messageList.size() > 0)
					lastPosition = RmdMessageActivity.this.messageList.size() - 1;

				// The parameter messageList shadows the field, so the outer list has to be reached
				// through RmdMessageActivity.this.
				RmdMessageActivity.this.messageList.addAll(messageList);

				rmdMessageAdapter.updateMessages(RmdMessageActivity.this.messageList);

				actualListView.setSelection(lastPosition);
			}
		}
	}
}
