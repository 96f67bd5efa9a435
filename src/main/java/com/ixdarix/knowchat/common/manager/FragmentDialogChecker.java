/*
 * Wraps one FragmentManager and reports whether any of its dialog fragments currently has a
 * visible dialog.
 */
package com.ixdarix.knowchat.common.manager;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 检查界面上是否已有对话框碎片在显示
 */
public class FragmentDialogChecker {

    private final FragmentManager fragmentManager;

    public FragmentDialogChecker(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public boolean hasShowingDialog() {
        // getFragments lists only the fragments added directly to this manager, so dialogs inside
        // child fragments are not seen; a DialogFragment with no dialog, or with a hidden one,
        // does not count.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }
}
