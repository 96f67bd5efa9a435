/*
 * Runs one background thread that drains MyApplication.messageQueue and passes each JSON string to
 * MessageController.handleMessage. After each drain the thread marks itself paused and waits on
 * its lock until setPaused(false) wakes it. The static instance is set in onCreate, and callers
 * check isReady() before calling instance().
 */
package com.ixdarix.knowchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.core.MessageController;
import com.ixdarix.knowchat.entity.MessageQueue;

/**
 * 用于接收处理未读消息
 */
public class MessageService extends Service {

	public MessageThread messageThread;
	private MessageController messageController;
	private boolean stopThread = false;
	/**
	 * Assigned in onCreate and never cleared here; instance() throws if onCreate has not run yet.
	 */
	private static MessageService instance;

	/** 服务是否准备好 */
	public static boolean isReady() {
		return instance != null;
	}

	/** 获取服务实例 */
	public static MessageService instance() {
		if (isReady()) {
			return instance;
		} else {
			throw new RuntimeException("MessageService not instantiated yet");
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		messageController = new MessageController(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start reuses the running thread, so each service object starts the thread
		// only once.
		if (messageThread == null) {
			messageThread = new MessageThread();
			messageThread.start();
		}
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		// The loop reads this flag only at the top of each pass, so the thread finishes its
		// current drain before it stops.
		this.stopThread = true;
		this.messageThread = null;
		super.onDestroy();
		System.gc();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public class MessageThread extends Thread {

		public volatile boolean paused = false;
		public String lock = "";

		/**
		 * 设置暂停状态，用于线程轮询等待未读消息处理状态
		 */
		public void setPaused(boolean pause) {
			synchronized (lock) {
				this.paused = pause;
				if (!pause) {
					lock.notifyAll();
				}
			}
		}

		/**
		 * 是否暂停
		 */
		public boolean isPaused() {
			return this.paused;
		}

		@Override
		public void run() {
			while (!stopThread) {
				synchronized (lock) {
					// The thread waits only when it is paused and the queue is empty, so messages
					// already queued are handled without waiting.
					if (this.paused && MyApplication.messageQueue.isEmpty()) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				MessageQueue<String> massageQueue = MyApplication.messageQueue;
				// Exceptions from handleMessage are discarded, so one bad message does not stop
				// the remaining ones from being handled.
				while (massageQueue.size() > 0) {
					String jsonString = massageQueue.poll();
					if (jsonString != null) {
						try {
							messageController.handleMessage(jsonString);
						} catch (Exception e) {
						}
					}
				}
				// Pausing after each drain makes the next pass block until setPaused(false) is
				// called.
				setPaused(true);
			}
		}
	}

}
