/*
 * Lazy process-wide singleton that wraps one Linphone core and the system AudioManager. The
 * constructor registers two listeners: one unmutes the mic and routes audio back to the earpiece
 * whenever a call is released, and the other handles incoming calls. The instance methods forward
 * dialing, answering, hanging up, muting and speaker routing to the core, keeping the AudioManager
 * speakerphone flag in step. The static helpers switch the activity's volume-key stream.
 */
package com.melrarel;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ixdarix.knowchat.activity.MyApplication;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 通话管理：持有进程内唯一的 Linphone core，拨打 SIP 地址、接听、挂断、静音、扬声器/听筒切换、回音校准。
 * 通话界面在前台时音量键调节通话音量；通话结束后恢复静音与扬声器设置。
 */
public final class LinphoneManager {

    private static final String TAG = "LinphoneManager";
    private static LinphoneManager instance;

    private final LinphoneCore core;
    private final AudioManager audioManager;

    private LinphoneManager(Context context) {
        core = LinphoneCoreFactory.instance().createLinphoneCore();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        core.addListener(new LinphoneCoreListenerBase() {
            @Override
            public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
                // CallReleased is a call's last state, so this reset makes the next call start
                // unmuted on the earpiece.
                if (state == LinphoneCall.State.CallReleased) {
                    lc.muteMic(false);
                    routeToEarpiece();
                }
            }
        });
        core.addListener(new IncomingCallListener());
    }

    /**
     * synchronized so that concurrent first calls cannot build two cores.
     */
    public static synchronized LinphoneManager getInstance() {
        if (instance == null) {
            instance = new LinphoneManager(MyApplication.getContext());
        }
        return instance;
    }

    public static LinphoneCore getCore() {
        return getInstance().core;
    }

    /** The core, or null while the application is not up. */
    public static LinphoneCore getCoreOrNull() {
        // Returns null only when no instance exists and the application context is null; otherwise
        // it creates the manager if needed.
        return instance == null && MyApplication.getContext() == null ? null : getCore();
    }

    /** 通话界面进入前台：音量键调节通话音量 */
    public static void onActivityResume(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    public static void onActivityPause(Activity activity) {
        // Restores the default volume-key behavior when the call screen leaves the foreground.
        activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    /** 拨打 info 的 SIP 地址（"成员@域"） */
    public void startCall(CallInfo info) {
        try {
            // A failed invite is only logged, and the caller gets no error.
            core.invite(info.getSipAddress(), info.isVideo());
        } catch (LinphoneCoreException e) {
            Log.w(TAG, "cannot dial " + info.getSipAddress(), e);
        }
    }

    /** 接听来电，没有来电时返回 false */
    public boolean answer() {
        try {
            // Answers the current call; the result is false when there is no call or accepting
            // throws.
            LinphoneCall call = core.getCurrentCall();
            if (call == null) {
                return false;
            }
            core.acceptCall(call);
            return true;
        } catch (LinphoneCoreException e) {
            Log.w(TAG, "cannot answer", e);
            return false;
        }
    }

    public void terminate() {
        core.terminateAllCalls();
    }

    public void mute(boolean muted) {
        core.muteMic(muted);
    }

    public void routeToSpeaker() {
        core.enableSpeaker(true);
        // The core and the AudioManager are switched together so they agree on the route.
        audioManager.setSpeakerphoneOn(true);
    }

    public void routeToEarpiece() {
        core.enableSpeaker(false);
        audioManager.setSpeakerphoneOn(false);
    }

    /** 回音校准：经扬声器播放并录音，结果交给 listener 的 ecCalibrationStatus */
    public void startEchoCalibration(LinphoneCoreListenerBase listener) throws LinphoneCoreException {
        // Routes to the speaker first so calibration plays through it; the route stays on the
        // speaker until routeToEarpiece is called or a call is released.
        routeToSpeaker();
        core.startEchoCalibration(listener);
    }
}
