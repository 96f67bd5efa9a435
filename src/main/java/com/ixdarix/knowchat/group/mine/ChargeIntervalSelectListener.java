/*
 * Checks a picked price against the role's maximum from the interval pack before asking the host
 * to submit it.
 */
package com.ixdarix.knowchat.group.mine;

import com.ixdarix.knowchat.network.topack.BasicIntervalToPack;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.view.PricePickerDialog;

/**
 * 选定收费价格：高于当前角色最高价时提示不可选，否则提交平台修改
 */
class ChargeIntervalSelectListener implements PricePickerDialog.OnPriceSelectListener {

    private final MineFragment host;

    private final String type;

    private final BasicIntervalToPack intervalPack;

    ChargeIntervalSelectListener(MineFragment host, String type, BasicIntervalToPack intervalPack) {
        this.host = host;
        this.type = type;
        this.intervalPack = intervalPack;
    }

    @Override
    public void onPriceSelect(String price) {
        int maxPrice = NumberParser.toInt(intervalPack.getRoleMaxPrice());
        // A maximum of 0 or less disables the cap. With a cap of 50, picking "60" shows the forbid
        // dialog and submits nothing, while "50" goes to onChargeModify.
        if (maxPrice > 0 && NumberParser.toInt(price) > maxPrice) {
            host.onShowPickerForbidDialog("当前等级最高可设置" + maxPrice + "聊币/分钟，提升等级后可设置更高价格");
            return;
        }
        host.onChargeModify(type, price);
    }
}
