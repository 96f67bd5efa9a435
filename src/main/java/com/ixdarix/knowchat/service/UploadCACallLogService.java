/*
 * Reports call records for one call to the server as either hang or touch events. Each start
 * stores the action and callID extras and then schedules a CACallLogDelayedTask on the main-thread
 * handler after 2000 ms. CallLogUploadTask reads the records for callID from MessageDao in the
 * background. It then sends one POST per record through CACallLogVerifyPack and stops the service.
 */
package com.ixdarix.knowchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CACallLogVerifyPack;
import com.ixdarix.knowchat.entity.CallRecord;
import com.ixdarix.knowchat.network.RequestManager;

import java.util.List;

/**
 * 上报Verify统计参数Service
 */
public class UploadCACallLogService extends Service {

	MessageDao messageDao;
	private RequestQueue mQueue;
	/**
	 * This field and callID are overwritten by every start, so a task built later reads the newest
	 * values.
	 */
	private String action = "";
	public static final String HANG = "HANG";
	public static final String TOUCH = "TOUCH";
	private String callID = "";
	private Handler mHandler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		this.mQueue = RequestManager.getInstance(this).getRequestQueue();
		messageDao = MessageDao.getInstance(this);
		messageDao.initCACallLogs("");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent; then nothing is scheduled and the old action
		// and callID stay.
		if (intent != null) {
			action = intent.getStringExtra("action");
			callID = intent.getStringExtra("callID");
			// The delay is 2000 ms, counted from this start.
			mHandler.postDelayed(new CACallLogDelayedTask(this), 2000);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/** 发送挂断 */
	private void sendCAChatCallHangVerify(CallRecord record) {
		// Each record gets its own pack and request, and the record is passed to the success
		// listener.
		CACallLogVerifyPack logVerifyPack = new CACallLogVerifyPack();
		ApiRequest mHangVerifyRequest = new ApiRequest(Request.Method.POST,
				logVerifyPack.getHangUrl(), new HangVerifySuccessListener(this, record),
				new HangVerifyErrorListener(this));
		mHangVerifyRequest.setRequestBody(logVerifyPack.getHangBody(record));
		mQueue.add(mHangVerifyRequest);
	}

	/** 发送接触 */
	private void sendCAChatCallTouchVerify(CallRecord record) {
		CACallLogVerifyPack logVerifyPack = new CACallLogVerifyPack();
		ApiRequest mTouchVerifyRequest = new ApiRequest(Request.Method.POST,
				logVerifyPack.getTouchUrl(), new TouchVerifySuccessListener(this, record),
				new TouchVerifyErrorListener(this));
		mTouchVerifyRequest.setRequestBody(logVerifyPack.getTouchBody(record));
		mQueue.add(mTouchVerifyRequest);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class CallLogUploadTask extends AsyncTask<Void, Object, Void> {

		/**
		 * These values are copied when the task is built, so later starts do not change a task
		 * that is already built.
		 */
		private final String action = UploadCACallLogService.this.action;
		private final String callID = UploadCACallLogService.this.callID;
		private List<CallRecord> kcMainList;

		/**
		 * The database query runs off the main thread. If it throws, kcMainList stays null and
		 * nothing is sent.
		 */
		protected Void doInBackground(Void... params) {
			try {
				kcMainList = messageDao.queryCACallLogs(callID);
			} catch (Exception e) {}
			return null;
		}

		/** 上报查询到的通话记录 */
		@SuppressWarnings("unchecked")
		protected void onPostExecute(Void values) {
			super.onPostExecute(values);
			if (kcMainList != null && kcMainList.size() > 0) {
				for (CallRecord record : kcMainList) {
					// Only the exact string "HANG" sends a hang report. Any other action,
					// including null, sends a touch report.
					if (HANG.equals(action)) {
						sendCAChatCallHangVerify(record);
					} else {
						sendCAChatCallTouchVerify(record);
					}
				}
			}
			// This runs even when no records were found. Requests already queued are still sent by
			// the queue after the service stops.
			UploadCACallLogService.this.stopSelf();
		}
	}
}
