/*
 * Singleton holding the current call session, made of a call id string and an SDK chat id. It
 * records call audio to a file named after the call id, for upload as report evidence. It also
 * forwards SDK incoming calls to at most one registered listener.
 */
package com.zalravan.common;

import android.content.Context;

import com.ixdarix.knowchat.config.AppConfig;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

import java.io.File;

/**
 * 通话录音与通话会话：按呼叫编号录音（投诉时作为凭据上传），并转发云信来电
 */
public class AudioRecordManager {

    /** 通话状态回调 */
    public interface CallStateListener {
        /** 云信来电到达 */
        void onIncomingCall(AVChatData data);
    }

    private static AudioRecordManager instance;

    /**
     * Starts as "" and is never null: acquire maps a null id to "", and resetSession restores "".
     */
    private String currentCallId = "";
    private long currentChatId;
    private CallStateListener listener;

    /**
     * The observer reads listener at the moment a call arrives, so a listener set or cleared later
     * takes effect without registering again.
     */
    private final Observer<AVChatData> incomingObserver = data -> {
        if (listener != null) {
            listener.onIncomingCall(data);
        }
    };

    public static synchronized AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    /** 以呼叫编号开始一次会话（来电振铃前） */
    public void acquire(String callId) {
        currentCallId = callId == null ? "" : callId;
    }

    /** 当前会话的呼叫编号 */
    public String getCurrentCallId() {
        return currentCallId;
    }

    /** 本次通话录音文件的路径 */
    public String getRecordPath(String callId) {
        // Builds the file from the call id, so id "abc" gives
        // STORAGE_ROOT/knowchat/record/abc.wav. The same id always maps to the same file.
        return AppConfig.STORAGE_ROOT + File.separator + "knowchat/record" + File.separator + callId + ".wav";
    }

    /** 接通后开始录音 */
    public void startRecord(String callId) {
        // The id is stored before recording starts, so getCurrentCallId matches the file being
        // written.
        acquire(callId);
        AVChatManager.getInstance().startAudioRecording(new File(getRecordPath(callId)));
    }

    public void stopRecord() {
        AVChatManager.getInstance().stopAudioRecording();
    }

    /** 清空会话，准备下一次匹配 */
    public void resetSession() {
        // Clears both ids together, leaving no call id from the last match paired with a new chat
        // id.
        currentCallId = "";
        currentChatId = 0;
    }

    public void setCurrentChatId(long chatId) {
        currentChatId = chatId;
    }

    public long getCurrentChatId() {
        return currentChatId;
    }

    /** 开始/停止转发云信来电 */
    public void observeCallState(CallStateListener callStateListener, boolean observe) {
        // Only the current listener can clear itself, so a stale caller cannot remove a newer
        // listener. The SDK observer is registered while any listener remains and removed when
        // none does.
        if (observe) {
            listener = callStateListener;
        } else if (listener == callStateListener) {
            listener = null;
        }
        AVChatManager.getInstance().observeIncomingCall(incomingObserver, listener != null);
    }

    public AVChatParameters getChatParameters(Context context) {
        return AVChatController.getInstance().getChatParameters();
    }
}
