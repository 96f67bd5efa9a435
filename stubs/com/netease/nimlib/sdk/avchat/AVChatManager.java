/*
 * Stand-in for the NIM SDK's call engine (not served): an in-process engine that runs the call
 * flow the app expects. A dialled call is answered by the peer as the test switch peerAnswer says
 * (default: agree), after which the peer joins; an incoming call is delivered with
 * receiveIncomingCall to the observers the code registered; peerHangUp makes the peer leave.
 * Callbacks run on the main looper, as the SDK's do.
 */
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatTextureViewRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class AVChatManager {

    /** How the peer answers a dialled call (the switch tests set). */
    public enum PeerAnswer {AGREE, REJECT, BUSY, NO_ANSWER}

    /**
     * A test switch with no SDK counterpart. call2 reads it once per dial, so a change affects
     * only later dials.
     */
    public static volatile PeerAnswer peerAnswer = PeerAnswer.AGREE;
    /** Delay before the peer answers a dialled call. */
    public static volatile long answerDelayMs = 500;

    private static AVChatManager instance;
    private static final AtomicLong nextChatId = new AtomicLong(1000);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AVChatStateObserver> stateObservers = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> ackObservers = new ArrayList<>();
    private final List<Observer<AVChatData>> incomingObservers = new ArrayList<>();

    private boolean rtcEnabled;
    private AVChatData currentCall;
    private AVChatParameters parameters;
    private boolean audioMuted;
    private boolean speaker = true;
    private boolean frontCamera = true;

    public static synchronized AVChatManager getInstance() {
        if (instance == null) {
            instance = new AVChatManager();
        }
        return instance;
    }

    public boolean enableRtc() {
        rtcEnabled = true;
        return true;
    }

    public boolean disableRtc() {
        rtcEnabled = false;
        currentCall = null;
        return true;
    }

    public boolean isRtcEnabled() {
        return rtcEnabled;
    }

    public void setParameters(AVChatParameters parameters) {
        this.parameters = parameters;
    }

    public AVChatParameters getParameters() {
        return parameters;
    }

    /** The call in progress, or null. */
    public AVChatData getCurrentCall() {
        return currentCall;
    }

    public void call2(final String account, final AVChatType type, AVChatNotifyOption option, final AVChatCallback<AVChatData> callback) {
        if (!rtcEnabled) {
            handler.post(() -> callback.onFailed(-1));
            return;
        }
        if (account == null || account.isEmpty()) {
            handler.post(() -> callback.onFailed(404));
            return;
        }
        // Unlike the SDK, no network is used. Success is posted at once, and the peer's answer
        // follows after answerDelayMs. With NO_ANSWER no ack ever arrives, and the call stays
        // current until it is hung up.
        final AVChatData data = new AVChatData(nextChatId.incrementAndGet(), account, type, option == null ? "" : option.extendMessage);
        currentCall = data;
        handler.post(() -> callback.onSuccess(data));
        final PeerAnswer answer = peerAnswer;
        if (answer == PeerAnswer.NO_ANSWER) {
            return;
        }
        handler.postDelayed(() -> {
            // A call that is hung up or replaced before the delay ends gets no ack.
            if (currentCall != data) {
                return;
            }
            AVChatEventType event = answer == PeerAnswer.AGREE ? AVChatEventType.CALLEE_ACK_AGREE
                    : answer == PeerAnswer.BUSY ? AVChatEventType.CALLEE_ACK_BUSY : AVChatEventType.CALLEE_ACK_REJECT;
            if (answer != PeerAnswer.AGREE) {
                currentCall = null;
            }
            AVChatCalleeAckEvent ack = new AVChatCalleeAckEvent(event, data.getChatId());
            for (Observer<AVChatCalleeAckEvent> o : new ArrayList<>(ackObservers)) {
                o.onEvent(ack);
            }
            if (answer == PeerAnswer.AGREE) {
                join(data);
            }
        }, answerDelayMs);
    }

    /** An incoming call from account arrives at the observers registered with observeIncomingCall. */
    public AVChatData receiveIncomingCall(String account, AVChatType type, String extra) {
        final AVChatData data = new AVChatData(nextChatId.incrementAndGet(), account, type, extra);
        currentCall = data;
        handler.post(() -> {
            for (Observer<AVChatData> o : new ArrayList<>(incomingObservers)) {
                o.onEvent(data);
            }
        });
        return data;
    }

    public void accept2(long chatId, final AVChatCallback<Void> callback) {
        final AVChatData data = currentCall;
        if (!rtcEnabled || data == null || data.getChatId() != chatId) {
            handler.post(() -> callback.onFailed(-1));
            return;
        }
        handler.post(() -> {
            callback.onSuccess(null);
            join(data);
        });
    }

    /**
     * chatId is ignored here: whatever call is current is dropped, and state observers are not
     * told.
     */
    public void hangUp2(long chatId, final AVChatCallback<Void> callback) {
        currentCall = null;
        if (callback != null) {
            handler.post(() -> callback.onSuccess(null));
        }
    }

    /** The peer leaves the call in progress. */
    public void peerHangUp() {
        final AVChatData data = currentCall;
        if (data == null) {
            return;
        }
        currentCall = null;
        handler.post(() -> {
            for (AVChatStateObserver o : new ArrayList<>(stateObservers)) {
                o.onUserLeave(data.getAccount(), 0);
            }
        });
    }

    private void join(AVChatData data) {
        if (currentCall != data) {
            return;
        }
        // This stands in for the media join: every state observer gets onCallEstablished before
        // any observer gets onUserJoined.
        for (AVChatStateObserver o : new ArrayList<>(stateObservers)) {
            o.onCallEstablished();
        }
        for (AVChatStateObserver o : new ArrayList<>(stateObservers)) {
            o.onUserJoined(data.getAccount());
        }
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        toggle(stateObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        toggle(ackObservers, observer, register);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        toggle(incomingObservers, observer, register);
    }

    private static <T> void toggle(List<T> list, T item, boolean register) {
        list.remove(item);
        if (register) {
            list.add(item);
        }
    }

    /**
     * Only tags the renderer; unlike the SDK, no video is drawn into it.
     */
    public boolean setupLocalVideoRender(AVChatTextureViewRenderer render, boolean mirror, int scalingType) {
        if (render != null) {
            render.setTag("local");
        }
        return true;
    }

    public boolean setupRemoteVideoRender(String account, AVChatTextureViewRenderer render, boolean mirror, int scalingType) {
        if (render != null) {
            render.setTag(account);
        }
        return true;
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return audioMuted;
    }

    public void setSpeaker(boolean on) {
        speaker = on;
    }

    public boolean speakerEnabled() {
        return speaker;
    }

    /**
     * Only flips the flag; no camera is opened or switched in this stub.
     */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Records the call's audio into the file (the stand-in has no sound: it writes an empty WAV). */
    public boolean startAudioRecording(java.io.File file) {
        if (currentCall == null) {
            return false;
        }
        try {
            java.io.File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            byte[] header = new byte[44];
            System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
            header[4] = 36;
            System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
            header[16] = 16;
            header[20] = 1;
            header[22] = 1;
            header[24] = 0x40;
            header[25] = 0x1F;
            header[28] = (byte) 0x80;
            header[29] = 0x3E;
            header[32] = 2;
            header[34] = 16;
            System.arraycopy("data".getBytes(), 0, header, 36, 4);
            java.nio.file.Files.write(file.toPath(), header);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * Empty here, so the header-only WAV written by startAudioRecording stays as it is.
     */
    public void stopAudioRecording() {
    }
}
