/*
 * Handles broadcasts from the push SDK and dispatches on the integer "action" extra. A
 * pass-through payload is acknowledged to the SDK and stored in static MyApplication fields. It is
 * then parsed and handed to MessageService, either by unpausing the running message thread or by
 * starting the service. A client-id broadcast stores the id in memory and preferences, then
 * uploadClientInfo posts member, network, carrier and version details. On success, sendIdleStatus
 * posts an idle status through the same request queue; an empty id re-initializes the SDK instead.
 */
package com.ixdarix.knowchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.ClientInfo;
import com.ixdarix.knowchat.entity.MemberStatusPack;
import com.ixdarix.knowchat.service.MessageService;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 知聊个推消息接收
 */

public class KnowChatPushReceiver extends BroadcastReceiver {

	/**
	 * Volley queue shared by uploadClientInfo and sendIdleStatus; it is assigned only in the
	 * client-id branch of onReceive, before either method runs.
	 */
	private RequestQueue requestQueue;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Action values other than the two cases fall to the default branch and are ignored.
		switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// Feedback is sent before the payload is checked, so a broadcast whose payload is
				// null is still acknowledged.
				PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

				if (payload != null) {
					String data = new String(payload);
					String taskId = new String(taskid);
					String msgId = new String(messageid);
					// The raw payload and its ids are kept in static fields, where other code can
					// read the last push received.
					MyApplication.pushPayload = data;
					MyApplication.pushTaskId = taskId;
					MyApplication.pushMessageId = msgId;

					// 解析JSON获取接收的消息
					MyApplication.pushMessageParser.parse(data);

					// 如果MessageService已经存在，则重新通知执行消息处理
					if (MessageService.isReady() && MessageService.instance().messageThread != null) {
						// Unpausing the existing thread lets it process the newly parsed messages
						// without starting the service again.
						MessageService.instance().messageThread.setPaused(false);
					} else {
						// 如果MessageService不存在，则启动服务
						Intent intent_service = new Intent(Intent.ACTION_MAIN);
						intent_service.setClass(context, MessageService.class);
						context.startService(intent_service);
					}
				}
				break;
			case 10002:
				// 获取ClientID(CID)
				String cid = bundle.getString("clientid");
				if (StringUtils.isNotEmpty(cid)) {
					// The queue is fetched here so that the later calls in uploadClientInfo and
					// sendIdleStatus have one to add their requests to.
					requestQueue = RequestManager.getInstance(context).getRequestQueue();
					MyApplication.clientId = cid;
					PreferenceUtils.putString(context, "clientId", MyApplication.clientId);
					KnowChatPushReceiver.this.uploadClientInfo(context, cid);
				} else {
					// A null or empty client id re-initializes the SDK instead of uploading
					// anything.
					PushManager.getInstance().initialize(context);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 更新推送客户端信息
	 *
	 * @param clientId 客户端标示
	 */
	private void uploadClientInfo(final Context context, String clientId) {
		final boolean ifexit = PreferenceUtils.getBoolean(context, "exit");
		final String memberID = PreferenceUtils.getString(context, ConfigKeys.MEMBER_ID_KEY);
		// If the exit flag is set or no member id is stored, the push service is stopped and no
		// client info is sent.
		if (ifexit || StringUtils.isEmpty(memberID)) {
			PushManager.getInstance().stopService(context);
		} else {
			ClientInfo clientInfo = new ClientInfo();
			clientInfo.memberId = memberID;
			clientInfo.clientId = clientId;

			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
			// Any case other than an active Wi-Fi network, including no active network at all, is
			// reported as MOBILE.
			if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
				clientInfo.networkType = "WIFI";
			} else {
				clientInfo.networkType = "MOBILE";
			}

			//获取运营商信息
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getSimOperator();
			// Operator codes outside the ones listed below leave clientInfo.operator unset; the
			// upload still proceeds.
			if (operator != null) {
				if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
					//中国移动
					clientInfo.operator = "中国移动";
				} else if (operator.equals("46001")) {
					//中国联通
					clientInfo.operator = "中国联通";
				} else if (operator.equals("46003")) {
					//中国电信
					clientInfo.operator = "中国电信";
				}
			}

			//获取APP版本号
			PackageInfo info;
			// If the package lookup fails, versionName stays unset and the request is still sent.
			try {
				info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				//当前应用的版本名称
				clientInfo.versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}

			// 上传成功后设置用户空闲状态
			ApiRequest request = new ApiRequest(Request.Method.POST, clientInfo.getUrl(),
					new Response.Listener<String>() {

						// The idle status is posted only after a successful upload; upload errors
						// are dropped without retry.
						@Override public void onResponse(String response) {
							sendIdleStatus(memberID);
						}
					},
					new Response.ErrorListener() {

						@Override public void onErrorResponse(VolleyError error) {

						}
					});
			// The body is the XML form of clientInfo, posted to the URL that clientInfo supplies.
			request.setBody(clientInfo.toXml());
			requestQueue.add(request);
		}
	}

	/**
	 * 设置用户空闲状态
	 *
	 * @param userId 用户id
	 */
	final void sendIdleStatus(String userId) {
		// Posts the member's status as "Idle" in XML; both the response and any error are ignored.
		MemberStatusPack memberStatusPack = new MemberStatusPack(userId, "Idle");
		ApiRequest request = new ApiRequest(Request.Method.POST, memberStatusPack.getUrl(),
				new Response.Listener<String>() {

					@Override public void onResponse(String response) {

					}
				},
				new Response.ErrorListener() {

					@Override public void onErrorResponse(VolleyError error) {

					}
				});
		request.setBody(memberStatusPack.toXml());
		requestQueue.add(request);
	}
}
