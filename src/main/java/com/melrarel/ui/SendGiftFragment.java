/*
 * Gift browsing page on "GiftBrowse", whose items sit under "Item" elements. Tapping a row returns
 * that Gift to the host as a result.
 */
package com.melrarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 送礼页：在售礼物，选中一件交回通话界面（结果 "gift"）由它送出
 */
public class SendGiftFragment extends CallGiftListFragment {

    @Override
    protected String port() {
        return "GiftBrowse";
    }

    @Override
    protected String itemTag() {
        return "Item";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // listView is assigned in onCreateView, which runs before this method. The position also
        // indexes gifts, because rows and gifts are added in the same order.
        listView.setOnItemClickListener((parent, item, position, id) -> {
            Activity host = requireActivity();
            host.setResult(Activity.RESULT_OK, new Intent().putExtra("gift", (android.os.Parcelable) gifts.get(position)));
            host.finish();
        });
    }
}
