/*
 * Gift page backed by the "CallGiftPresentedQuery" port, whose items are read from "Gift"
 * elements.
 */
package com.melrarel.ui;

/**
 * 送出礼物页：本次通话中我送给对方的礼物
 */
public class HasPresentedGiftFragment extends CallGiftListFragment {

    @Override
    protected String port() {
        return "CallGiftPresentedQuery";
    }

    @Override
    protected String itemTag() {
        return "Gift";
    }
}
