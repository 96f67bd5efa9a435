/*
 * Shows the messages of a single call record whose message body arrives in the intent extra under
 * the empty key, the same key RefHomeActivity uses. initData parses that body into a CallRecord2,
 * titles the screen with the other party's name, publishes the call id in
 * CallSession.currentCallId and loads that call's messages. Both exit paths clear the call's
 * messages through MessageDao, save the change and set result 0, which RefHomeActivity's
 * onActivityResult answers by reloading its list. onDestroy clears the static instance and resets
 * CallSession.currentCallId.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.RefundCallAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.CallRecord2;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.location.CallSession;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.MessageBodyParser;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RefundCallActivity extends BaseActivity {
	
	private ImageButton goback_message;// 返回上一个界面
	private TextView txt_message_title;
	private MessageDao messageDao;
	private List<KnowMessage> messageList;
	private RefundCallAdapter refundCallAdapter;
	private PullToRefreshListView messageListView;
	private ListView actualListView;
	public static RefundCallActivity refundCallActivity = null;
	/**
	 * Stays empty until initData parses a record; refreshUI and both exit paths query or clear
	 * messages by this id.
	 */
	private String CallID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		refundCallActivity = this;
		
		messageDao = MessageDao.getInstance(this);
		initData();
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
	
	private void initData() {
		String messageBody = getIntent().getStringExtra("");
		CallRecord2 callRecord2 =  MessageBodyParser.parseCallRecord(messageBody);
		// When parsing yields null nothing below runs, so no adapter is attached and CallID stays
		// empty.
		if( callRecord2 != null){
			// A logged-in user who is the caller sees the callee's name and one who is the callee
			// sees the caller's name; if the user is neither, the title is left unchanged.
			if(MyApplication.loginMember!=null && !StringUtils.isEmpty(MyApplication.loginMember.userId)){
				// 标题显示通话的另一方
				if(MyApplication.loginMember.userId.equals(callRecord2.callerId)){
					txt_message_title.setText(callRecord2.calleeName);
				}else if(MyApplication.loginMember.userId.equals(callRecord2.calleeId)){
					txt_message_title.setText(callRecord2.callerName);
				}
			}else{
				// Returns before the call id is recorded, so a missing login leaves
				// CallSession.currentCallId and CallID untouched.
				DialogUtil.showMissingInfoDialog(this);
				return;
			}
			
			CallSession.currentCallId = callRecord2.callId;
			CallID = callRecord2.callId;
			messageList = this.messageDao.queryCallMessages(CallID);
			refundCallAdapter = new RefundCallAdapter(this, messageList);

			actualListView = messageListView.getRefreshableView();
			actualListView.setAdapter(refundCallAdapter);
			// Scrolls to the last row so the newest part of the call's message list is visible.
			actualListView.setSelection(messageList.size() - 1);
		}
		
	}
	
	public void refreshUI(){
		messageList = this.messageDao.queryCallMessages(CallID);
		refundCallAdapter.updateMessages(messageList);
		// The size check keeps setSelection from being given -1 when the call has no messages.
		if(messageList.size()>0){
			actualListView.setSelection(messageList.size() - 1);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_ref_call_message:// 返回
			// The clear has to come before saveChanges so the deletion is included in what is
			// saved.
			messageDao.clearCallMessages(CallID);
			messageDao.saveChanges();
			setResult(0);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.refund_call_activity);
		goback_message = (ImageButton) findViewById(R.id.goback_ref_call_message);
		txt_message_title = (TextView) findViewById(R.id.txt_message_title);
		messageListView = (PullToRefreshListView) findViewById(R.id.ref_call_messageListView);
		messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void setEvent() {
		goback_message.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		messageDao.clearCallMessages(CallID);
		messageDao.saveChanges();
		setResult(0);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		refundCallActivity = null;
		// Resets the shared call id so other screens no longer see this call as the current one.
		CallSession.currentCallId = "";
	}
}
