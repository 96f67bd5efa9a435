/*
 * Unbound service whose creation builds the LinphoneManager singleton; isReady reports whether an
 * instance is alive, and onDestroy clears it.
 */
package com.melrarel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 音视频通话服务：在后台持有 LinphoneManager 的通话核心，使来电在界面关闭时也能送达
 */
public class KnowChatAVService extends Service {

	private static KnowChatAVService instance;

	/** 服务是否已在运行 */
	public static boolean isReady() {
		return instance != null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The manager is created first, so the core and its listeners exist before isReady turns
		// true.
		LinphoneManager.getInstance();
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
