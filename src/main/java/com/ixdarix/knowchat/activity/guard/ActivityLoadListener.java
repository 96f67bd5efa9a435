/*
 * When a device token arrives, builds the login request that the profile page will send and stores
 * it on the activity. If a remote avatar address was passed in, it also starts a background
 * download. A non-empty sourceTag selects a third-party login; otherwise a phone login is built
 * from sourceCode, sourceName and sourceRemark. The download thread saves the image into the cache
 * directory and hands the file back to the main thread through the activity's handler.
 */
package com.ixdarix.knowchat.activity.guard;

import android.net.Uri;

import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.utils.AppMarketUtil;
import com.ixdarix.knowchat.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 完善资料页打开时取到本机设备口令后，备好资料提交后的登录请求：
 * 有第三方来源时用第三方账号登录，否则用注册时的国家码、手机号与密码登录。
 * 带来第三方头像地址时，把头像下载到缓存目录并显示，提交资料时上传它
 */
class ActivityLoadListener implements AppMarketUtil.TokenCallback {

    private final PerfectProfileActivity activity;

    ActivityLoadListener(PerfectProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String token) {
        if (!StringUtils.isEmpty(activity.sourceTag)) {
            // A null sourceExtra is replaced with an empty string before it goes into the request.
            activity.authorizeLoginPack = new AuthorizeUserLoginOnPack(activity, activity.sourceUid,
                    activity.sourceExtra == null ? "" : activity.sourceExtra, activity.sourceTag, token);
        } else {
            activity.phoneLoginPack = new PhoneLoginOnPack(activity, activity.sourceCode, activity.sourceName,
                    activity.sourceRemark, token);
            activity.phoneLoginPack.token = token;
        }
        if (!StringUtils.isEmpty(activity.avatarPath)) {
            new Thread(this::downloadAvatar, "AvatarDownload").start();
        }
    }

    private void downloadAvatar() {
        // The millisecond timestamp in the name gives each download its own cache file.
        File file = new File(activity.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = new URL(activity.avatarPath).openStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // On any failure the partial file is removed, so no broken image stays in the cache,
            // and the avatar view is left unchanged.
            file.delete();
            return;
        }
        activity.handler.post(() -> {
            // Runs on the main thread; if the user has already cropped a picture of their own by
            // the time the download ends, that picture wins and the downloaded file is ignored.
            if (activity.croppedAvatarFile == null) {
                activity.cachedAvatarFile = file;
                activity.userIcon.setImageURI(Uri.fromFile(file));
            }
        });
    }
}
