/*
 * Connects AvatarPickerDialog to PerfectProfileActivity, forwarding each of the two choices to a
 * permission-request method of the activity.
 */
package com.ixdarix.knowchat.activity.guard;

/**
 * 选头像的方式：拍照先申请相机权限，相册先申请存储权限
 */
class AvatarPickListener implements AvatarPickerDialog.OnPickListener {

    private final PerfectProfileActivity activity;

    AvatarPickListener(PerfectProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCamera() {
        activity.requestCameraPermission();
    }

    @Override
    public void onGallery() {
        activity.requestStoragePermission();
    }
}
