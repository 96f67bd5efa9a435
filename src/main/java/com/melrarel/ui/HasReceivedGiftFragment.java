/*
 * Same page shape as the presented list, but queried from "CallGiftQuery"; items come from "Gift"
 * elements.
 */
package com.melrarel.ui;

/**
 * 收到礼物页：本次通话中对方送给我的礼物
 */
public class HasReceivedGiftFragment extends CallGiftListFragment {

    @Override
    protected String port() {
        return "CallGiftQuery";
    }

    @Override
    protected String itemTag() {
        return "Gift";
    }
}
