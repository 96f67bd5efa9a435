/* Stand-in for the NIM SDK (not served): the view one side's video is drawn into (a plain view here; its tag names the side). */
package com.netease.nimlib.sdk.avchat.video;

import android.content.Context;
import android.view.View;

public class AVChatTextureViewRenderer extends View {

    public AVChatTextureViewRenderer(Context context) {
        super(context);
    }
}
