package com.zalravan.common;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 通话常量
 */
public class CallConstants {

    /**
     * 举报的通话类别：0 抢聊接听方，1 抢聊拨号方，2 直连接听方，3 直连拨号方，4 聊场接听方，5 聊场拨号方
     */
    @IntDef({0, 1, 2, 3, 4, 5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OfferWallTradeType {
    }
}
