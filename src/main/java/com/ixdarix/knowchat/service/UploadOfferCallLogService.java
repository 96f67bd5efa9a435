/*
 * Uploads the saved call-log entries for one call ID as either hang-up or touch logs. start passes
 * the action and call ID in an Intent. onStartCommand copies them into fields and posts a runnable
 * that runs one second later on the service's handler. UploadCallLogTask captures the two values
 * when it is built, loads the matching entries on a worker thread, queues one POST per entry on
 * the main thread, and then stops the service.
 */
package com.ixdarix.knowchat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.db.dao.CallLogDao;
import com.ixdarix.knowchat.entity.CallLogEntry;
import com.ixdarix.knowchat.entity.CallLogRequestBuilder;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.LogUtil;

import java.util.List;

/**
 * 上传通话（挂断/点击）日志的服务
 */
public class UploadOfferCallLogService extends Service {
    /** 操作参数 */
    public static final String EXTRA_ACTION = "action";
    /** 语音请求ID参数 */
    public static final String EXTRA_CALL_ID = "callID";
    /** 通话挂断操作 */
    public static final String ACTION_HANG = "HANG";
    /** 通话点击操作 */
    public static final String ACTION_TOUCH = "TOUCH";

    /** 数据库操作对象 */
    CallLogDao callLogDao;
    /** 服务操作参数 */
    private String action = "";
    /** 语音请求ID */
    private String callId = "";

    /**
     * The shared request queue from RequestManager, so uploads still go out after the service
     * stops.
     */
    private RequestQueue requestQueue;

    /**
     * Created when the service is constructed, on the main thread, so the delayed runnables run on
     * the main thread.
     */
    private Handler handler = new Handler();


    /**
     * 开启该服务
     *
     * @param fromContext 应用上下文
     * @param action 操作参数
     * @param callId 语音请求ID
     */
    public static void start(Context fromContext, String action, String callId){
        Intent serviceIntent = new Intent(fromContext, UploadOfferCallLogService.class);
        serviceIntent.putExtra(EXTRA_ACTION, action);
        serviceIntent.putExtra(EXTRA_CALL_ID, callId);
        fromContext.startService(serviceIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs once per service instance, before its first start command, so the lookup below
        // applies to every upload batch this instance performs.
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        callLogDao = CallLogDao.getInstance(this);
        callLogDao.deleteByCallId("");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action or call ID, so nothing is scheduled.
        if (intent != null){
            // The delayed runnable's task takes these values now, so each start uploads its own call.
            action = intent.getStringExtra(EXTRA_ACTION);
            callId = intent.getStringExtra(EXTRA_CALL_ID);
            handler.postDelayed(new UploadStartRunnable(this), 1000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    class UploadCallLogTask extends AsyncTask<Void, Void, Void> {

        /**
         * Copied when the task is built, so later start commands that overwrite the service fields
         * do not change this task's action or call ID.
         */
        private final String action = UploadOfferCallLogService.this.action;
        private final String callId = UploadOfferCallLogService.this.callId;
        /** 待上传日志 */
        private List<CallLogEntry> pendingLogs;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any database failure is swallowed and leaves pendingLogs null, so that batch
                // uploads nothing.
                pendingLogs = callLogDao.queryByCallId(callId);
            } catch (Exception e) {
                //EMPTY
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pendingLogs != null && pendingLogs.size() > 0){
                for (CallLogEntry logEntry : pendingLogs) {
                    // Each entry is sent with the same action; an action that is neither HANG nor
                    // TOUCH sends nothing, but the service still stops.
                    if (ACTION_HANG.equals(action)){
                        uploadHangLog(logEntry);
                    } else if (ACTION_TOUCH.equals(action)){
                        uploadTouchLog(logEntry);
                    }
                }
            }
            // Requests have only been queued at this point; they complete on the shared queue
            // after the service has stopped.
            stopSelf();//服务自动结束
        }
    }

    /**
     * 上传挂断日志到服务器
     *
     * @param callLogEntry 通话日志实体
     */
    private void uploadHangLog(final CallLogEntry callLogEntry) {
        final CallLogRequestBuilder callLogRequestBuilder = new CallLogRequestBuilder();
        // The response listener gets the entry that was sent, so the reply can be tied to that
        // log.
        ApiRequest apiRequest = new ApiRequest(ApiRequest.Method.POST, callLogRequestBuilder.getHangUrl(), new HangLogResponseListener(this, callLogEntry), new HangLogErrorListener(this), null);
        apiRequest.setBody(callLogRequestBuilder.buildHangBody(callLogEntry));
        // The body is built a second time just for the log line.
        LogUtil.log("挂断上传日志 " + callLogRequestBuilder.buildHangBody(callLogEntry));
        requestQueue.add(apiRequest);
    }

    /**
     * 上传点击日志到服务器
     *
     * @param callLogEntry 通话日志实体
     */
    private void uploadTouchLog(final CallLogEntry callLogEntry) {
        final CallLogRequestBuilder callLogRequestBuilder = new CallLogRequestBuilder();
        // Same as the hang-up upload, but with the touch URL, body and listeners.
        ApiRequest apiRequest = new ApiRequest(ApiRequest.Method.POST, callLogRequestBuilder.getTouchUrl(), new TouchLogResponseListener(this, callLogEntry), new TouchLogErrorListener(this), null);
        apiRequest.setBody(callLogRequestBuilder.buildTouchBody(callLogEntry));
        LogUtil.log("触发上传日志 " + callLogRequestBuilder.buildTouchBody(callLogEntry));
        requestQueue.add(apiRequest);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only and cannot be bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
