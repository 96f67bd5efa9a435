/*
 * RxJava consumer for the camera permission result on the moments screen. On grant, it hands the
 * member ID and call type to the record-audio request. On denial, it shows a toast while the
 * fragment still has a context.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 相机权限结果：允许后再申请录音权限
 */
class CameraPermissionConsumer implements Consumer<Boolean> {

    private final DynamicBaseFragment fragment;
    private final String beMemberId;
    private final String callType;

    CameraPermissionConsumer(DynamicBaseFragment fragment, String beMemberId, String callType) {
        this.fragment = fragment;
        this.beMemberId = beMemberId;
        this.callType = callType;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            fragment.requestRecordAudioPermission(beMemberId, callType);
        } else if (fragment.mContext != null) {
            ToastUtils.show(fragment.mContext, R.string.kc_fail_request_permission);
        }
    }
}
