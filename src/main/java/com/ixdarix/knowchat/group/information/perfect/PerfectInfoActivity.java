/*
 * Hosts PerfectInfoFragment as the page content, asks the base activity for an immersive,
 * fits-system-windows layout, and closes itself when the finish-page broadcast arrives.
 */
package com.ixdarix.knowchat.group.information.perfect;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.base.KcStatusBarActivity;
import com.ixdarix.knowchat.constant.BroadcastActions;

public class PerfectInfoActivity extends KcStatusBarActivity {

    @Override
    protected Fragment createFragment() {
        return PerfectInfoFragment.newInstance();
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return true;
    }

    @Override
    protected void initReceivers() {
        super.initReceivers();
        // Registering here is what routes ACTION_FINISH_PAGE to onReceiverAction.
        registerAction(BroadcastActions.ACTION_FINISH_PAGE);
    }

    @Override
    public void onReceiverAction(Context context, Intent data) {
        super.onReceiverAction(context, data);
        final String action = data.getAction();
        if (BroadcastActions.ACTION_FINISH_PAGE.equals(action)){
            // When isKeepAlive() returns true, the broadcast is ignored and the page stays open.
            if (!isKeepAlive()){
                finish();
            }
        }
    }
}
