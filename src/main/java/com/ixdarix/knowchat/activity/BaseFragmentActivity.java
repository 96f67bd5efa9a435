package com.ixdarix.knowchat.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * 承载 Fragment 的界面基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
