package com.zalravan.common;

import com.zalravan.beauty.BeautyParams;

/**
 * 通话界面（NimVideoCallingFragment）的宿主须实现的接口
 */
public interface NimCallingFragmentInterface {
    /** 用户确认挂断 */
    void onCallHangUp();

    /** 打开美颜设置：返回当前美颜参数，null 表示不支持 */
    BeautyParams onShowBeauty();
}
