/*
 * Asks for runtime permissions through RxPermissions before a call. Once every requested
 * permission is granted, it hands off to the registered OfferCallListener; otherwise it shows a
 * toast. register must be called before either request method, because the grant handlers call the
 * listener directly.
 */
package com.ixdarix.knowchat.common.manager;

import android.Manifest;
import android.app.Activity;

import com.ixdarix.knowchat.common.listener.OfferCallListener;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 发起通话前申请权限：视频要相机与麦克风，语音要麦克风；得到后交给 OfferCallListener
 */
public class CallPermissionManager {

    private final Activity activity;
    private final RxPermissions rxPermissions;
    private OfferCallListener listener;

    public CallPermissionManager(Activity activity, RxPermissions rxPermissions) {
        this.activity = activity;
        this.rxPermissions = rxPermissions;
    }

    public void register(OfferCallListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("CheckResult")
    public void requestVideoCall() {
        // The single emitted Boolean is true only when camera and microphone are both granted; the
        // subscription is not kept, hence the CheckResult suppression.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
            if (granted) {
                listener.onEnterVideo();
            } else {
                ToastUtils.show(activity, "请允许使用相机和麦克风");
            }
        });
    }

    @SuppressWarnings("CheckResult")
    public void requestAudioCall() {
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
            if (granted) {
                listener.onEnterAudio();
            } else {
                ToastUtils.show(activity, "请允许使用麦克风");
            }
        });
    }
}
