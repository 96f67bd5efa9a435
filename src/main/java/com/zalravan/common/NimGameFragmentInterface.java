package com.zalravan.common;

/**
 * 通话中游戏界面的宿主须实现的接口
 */
public interface NimGameFragmentInterface {
    /** 离开游戏，切回通话界面 */
    void onChangeCallingFragment();
}
