/*
 * Sends the hang or touch reports for a single call's records, using KnowCallLogVerifyPack for the
 * URLs and bodies. onStartCommand saves the action and callID extras and then posts a
 * KnowCallLogDelayedTask to the handler with a 2000 ms delay. KnowCallLogUploadTask loads the
 * records for that callID through MessageDao.queryCACallLogs off the main thread. It then queues
 * one POST per record on the main thread and stops the service.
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
import com.ixdarix.knowchat.entity.CallRecord;
import com.ixdarix.knowchat.entity.KnowCallLogVerifyPack;
import com.ixdarix.knowchat.network.RequestManager;

import java.util.List;

/**
 * 通话统计Verify网络Service
 */
public class UploadKnowCallLogService extends Service {

	MessageDao messageDao;
	private RequestQueue mQueue;
	/**
	 * Replaced by each start command together with callID; a task built after a later start sees
	 * the later values.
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
		// With a null intent nothing is posted, and the fields keep their previous values.
		if (intent != null) {
			action = intent.getStringExtra("action");
			callID = intent.getStringExtra("callID");
			// The delayed task runs on the handler created with this service, 2000 ms after this
			// call.
			mHandler.postDelayed(new KnowCallLogDelayedTask(this), 2000);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/** 发送挂断 */
	private void sendKnowCallHangVerify(CallRecord record) {
		// A fresh pack and request is built for every record, and the record is passed to
		// KnowHangSuccessListener.
		KnowCallLogVerifyPack logVerifyPack = new KnowCallLogVerifyPack();
		ApiRequest mHangVerifyRequest = new ApiRequest(Request.Method.POST,
				logVerifyPack.getHangUrl(), new KnowHangSuccessListener(this, record),
				new KnowHangErrorListener(this));
		mHangVerifyRequest.setRequestBody(logVerifyPack.getHangBody(record));
		mQueue.add(mHangVerifyRequest);
	}

	/** 发送接触 */
	private void sendKnowCallTouchVerify(CallRecord record) {
		KnowCallLogVerifyPack logVerifyPack = new KnowCallLogVerifyPack();
		ApiRequest mTouchVerifyRequest = new ApiRequest(Request.Method.POST,
				logVerifyPack.getTouchUrl(), new KnowTouchSuccessListener(this, record),
				new KnowTouchErrorListener(this));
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

	class KnowCallLogUploadTask extends AsyncTask<Void, Object, Void> {

		/**
		 * Captured when the task object is created, so changes from later starts do not reach a
		 * task that already exists.
		 */
		private final String action = UploadKnowCallLogService.this.action;
		private final String callID = UploadKnowCallLogService.this.callID;
		private List<CallRecord> kcMainList;

		/**
		 * A failed query is ignored, leaving kcMainList null, so no report is sent.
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
					// Only an action equal to "HANG" sends a hang report; every other value,
					// including null, sends a touch report.
					if (HANG.equals(action)) {
						sendKnowCallHangVerify(record);
					} else {
						sendKnowCallTouchVerify(record);
					}
				}
			}
			// The service stops once the requests are queued, whether or not any records were
			// found; the queue still sends what it already holds.
			UploadKnowCallLogService.this.stopSelf();
		}
	}

}
