/*
 * Lazily created singleton that builds call parameters and hangs up the SDK's current call.
 */
package com.zalravan.common;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

/**
 * 云信通话控制：通话参数与挂断
 */
public class AVChatController {

    private static AVChatController instance;

    /**
     * Synchronized, so two threads racing on first use still share one instance.
     */
    public static synchronized AVChatController getInstance() {
        if (instance == null) {
            instance = new AVChatController();
        }
        return instance;
    }

    /** 通话参数：音视频、服务端录制 */
    public AVChatParameters getChatParameters() {
        AVChatParameters parameters = new AVChatParameters();
        // Sets 480p video and turns on server-side audio recording. A new object is built on each
        // call, so callers may change it freely.
        parameters.set("video_quality", "480p");
        parameters.set("server_record_audio", true);
        return parameters;
    }

    /** 挂断当前通话 */
    public void hangUp() {
        AVChatData data = AVChatManager.getInstance().getCurrentCall();
        // With no current call, chat id 0 is passed instead of reading from null data.
        AVChatManager.getInstance().hangUp2(data == null ? 0 : data.getChatId(), null);
    }
}
