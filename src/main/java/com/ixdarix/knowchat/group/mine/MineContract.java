/*
 * Declares the callbacks a presenter uses to hand the Mine page's query and modify results to its
 * view. Successes carry the parsed ToPack objects and switch failures carry the requested value.
 * Toasts and explanatory dialogs receive plain message strings.
 */
package com.ixdarix.knowchat.group.mine;

import com.ixdarix.knowchat.network.topack.AudioChargingSettingModifyToPack;
import com.ixdarix.knowchat.network.topack.AudioChargingSwitchModifyToPack;
import com.ixdarix.knowchat.network.topack.AudioPaidChargeIntervalConfigQueryToPack;
import com.ixdarix.knowchat.network.topack.MyBalanceQueryToPack;
import com.ixdarix.knowchat.network.topack.NoticeChargingSettingModifyToPack;
import com.ixdarix.knowchat.network.topack.PersonalCentreInformationQueryToPack;
import com.ixdarix.knowchat.network.topack.VideoChargingSettingModifyToPack;
import com.ixdarix.knowchat.network.topack.VideoChargingSwitchModifyToPack;
import com.ixdarix.knowchat.network.topack.VideoPaidChargeIntervalConfigQueryToPack;

/**
 * “我的”页面：视图与 presenter 之间的约定
 */
public interface MineContract {

    /**
     * Inside MineContract the simple name View means this nested interface, not android.view.View.
     */
    interface View {

        void showLoading();

        void hideLoading();

        void toast(String text);

        void onQueryUserInfoSuccess(PersonalCentreInformationQueryToPack userPack);

        void onQueryUserBalanceSuccess(MyBalanceQueryToPack balancePack);

        void onModifyAudioSwitchSuccess(AudioChargingSwitchModifyToPack audioPack);

        /** audioChargeEnabled：请求修改成的值，失败后开关回到它的反面 */
        void onModifyAudioSwitchFail(String audioChargeEnabled);

        void onModifyVideoSwitchSuccess(VideoChargingSwitchModifyToPack videoPack);

        /**
         * Like the audio variant, receives the value that was requested.
         */
        void onModifyVideoSwitchFail(String videoChargeEnabled);

        void onModifyMessageSwitchSuccess(NoticeChargingSettingModifyToPack messagePack);

        void onModifyMessageSwitchFail(String roleCode);

        /**
         * Each dialog callback receives the full message text, such as the price cap message built
         * by ChargeIntervalSelectListener.
         */
        void onShowPickerForbidDialog(String forbidDialog);

        void onShowBecomeVipDialog(String becomeVip);

        void onShowBecomeFemaleHonorDialog(String becomeFemaleHonor);

        /**
         * Interval query results arrive as separate audio and video packs, one callback per type.
         */
        void onQueryAudioIntervalSuccess(AudioPaidChargeIntervalConfigQueryToPack audioIntervalPack);

        void onQueryVideoIntervalSuccess(VideoPaidChargeIntervalConfigQueryToPack videoIntervalPack);

        void onQueryAudioIntervalFinish();

        void onQueryVideoIntervalFinish();

        /**
         * Price modify results also come per type, matching the "a"-or-other split the price
         * listeners use.
         */
        void onModifyAudioChargeSuccess(AudioChargingSettingModifyToPack audioChargePack);

        void onModifyVideoChargeSuccess(VideoChargingSettingModifyToPack videoChargePack);
    }
}
