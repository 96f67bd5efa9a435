/*
 * RxJava consumer for the camera permission result: true calls the host's takePhoto, and false
 * shows the permission-failure string resource without asking again.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 相机权限申请结果：已授予就拍照，否则提示
 */
class CameraPermissionAction implements Consumer<Boolean> {

    private final PickImageActivity host;

    CameraPermissionAction(PickImageActivity host) {
        this.host = host;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            host.takePhoto();
        } else {
            ToastUtils.showResource(host, R.string.kc_fail_request_permission);
        }
    }
}
