/*
 * Dialog that shows a 480 by 480 pixel QR code image for the share URL, loaded by Glide from the
 * server's qrcode endpoint, above the URL as text. The image therefore appears only if that server
 * request succeeds.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 邀请二维码框：显示分享地址的二维码（服务器生成的图片）与地址本身
 */
class QrCodeDialog extends Dialog {

    QrCodeDialog(Context context, String shareUrl) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 40, 40, 40);
        ImageView code = new ImageView(context);
        // Fixed IDs let the image and URL views be found with findViewById.
        code.setId(R.id.ivInviteQrCode);
        root.addView(code, new LinearLayout.LayoutParams(480, 480));
        TextView url = new TextView(context);
        url.setId(R.id.tvInviteQrCodeUrl);
        url.setText(shareUrl);
        root.addView(url);
        setContentView(root);
        // The share URL goes through StringUtils.encode before it is appended after text=.
        Glide.with(context).load(AppConfig.serverUrl + "qrcode?text=" + StringUtils.encode(shareUrl)).into(code);
    }
}
