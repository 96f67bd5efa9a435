/*
 * Handles a broadcast that carries extras by opening the video call screen when its "ChatType" is
 * "Video" and the audio screen otherwise. All of the broadcast's extras are forwarded, and any
 * current ConsumeLoading instance is finished.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrarel.ui.cacall.audio.AudioConsumeActivity;
import com.melrarel.ui.cacall.video.VideoConsumeActivity;

/**
 * 消费者模式的跳转广播,接通后打开视频或语音通话界面
 */
public class ConsumeConnectedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent && null != intent.getExtras()){
			Intent mIntent = new Intent();
			Bundle bundle = intent.getExtras();
			String chatType = intent.getStringExtra("ChatType");
			// Any value other than "Video", including an unknown type, opens the audio screen.
			if (chatType.equals("Video")) {
				// 打开视频界面
				mIntent.setClass(context,VideoConsumeActivity.class);
			} else {
				mIntent.setClass(context,AudioConsumeActivity.class);
			}
			//传递广播携带的通话参数
			mIntent.putExtras(bundle);
			//在广播中启动界面必须设置此flag
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 跳转界面
			context.startActivity(mIntent);
			//关闭等待界面
			if (ConsumeLoading.instance() != null) {
				ConsumeLoading.instance().finish();
			}
		}

	}
}
