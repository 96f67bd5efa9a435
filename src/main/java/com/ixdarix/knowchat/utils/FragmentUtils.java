/*
 * Swaps the fragment shown in a container in a single transaction.
 */
package com.ixdarix.knowchat.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 碎片切换
 */
public class FragmentUtils {

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // commitAllowingStateLoss lets the swap run after the activity has saved its state, but
        // the change can then be lost on restore.
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
