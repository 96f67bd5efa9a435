/*
 * Sends each request of the mine page as an XML POST through the shared RequestManager queue and
 * turns each reply into the matching view callback. Every public method takes a ready-built
 * request pack, reads its URL and XML body, parses the string reply with the paired reply pack's
 * parse method and branches on isSuccess. Switch and price changes that the platform refuses go
 * through showRefusal, which picks a dialog by the marker in the reply flag; switch failures also
 * hand the requested value back to the view. Network errors reach the view only as the per-method
 * fallback given to send.
 */
package com.ixdarix.knowchat.group.mine;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.AudioChargingSettingModifyOnPack;
import com.ixdarix.knowchat.network.onpack.AudioChargingSwitchModifyOnPack;
import com.ixdarix.knowchat.network.onpack.AudioPaidChargeIntervalConfigQueryOnPack;
import com.ixdarix.knowchat.network.onpack.MyBalanceQueryOnPack;
import com.ixdarix.knowchat.network.onpack.NoticeChargingSettingModifyOnPack;
import com.ixdarix.knowchat.network.onpack.PersonalCentreInformationQueryOnPack;
import com.ixdarix.knowchat.network.onpack.VideoChargingSettingModifyOnPack;
import com.ixdarix.knowchat.network.onpack.VideoChargingSwitchModifyOnPack;
import com.ixdarix.knowchat.network.onpack.VideoPaidChargeIntervalConfigQueryOnPack;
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
 * “我的”页面的数据：资料、余额、收费开关、收费价格与价格区间。
 * 平台拒绝时按失败标记提示：$NotVip$ 开通 VIP，$NotHonor$ 成为荣誉女神，$PickerForbid$ 价格不可选
 */
public class MinePresenter {

    /**
     * Refusal markers are matched with contains, so each may sit anywhere inside the reply flag
     * alongside other text.
     */
    private static final String NOT_VIP = "$NotVip$";
    private static final String NOT_HONOR = "$NotHonor$";
    private static final String PICKER_FORBID = "$PickerForbid$";

    /**
     * The only state held; every reply and error callback below reports to this view.
     */
    private final MineContract.View mView;

    public MinePresenter(MineContract.View view) {
        this.mView = view;
    }

    /**
     * Wraps the error listener so the VolleyError is dropped and only onError runs; the reply
     * listener receives the raw XML string.
     */
    private void send(String url, String xml, Response.Listener<String> onReply, Runnable onError) {
        XmlRequest request = new XmlRequest(Request.Method.POST, url, onReply, error -> onError.run());
        request.setXml(xml);
        RequestManager.getInstance().add(request);
    }

    /** 按失败标记弹出对应提示，其余失败显示平台文字 */
    private void showRefusal(String returnFlag, String returnText) {
        // Checked in the order VIP, honor, picker, so a flag holding both $NotVip$ and $NotHonor$
        // shows only the VIP dialog. With no marker, an empty text falls back to the fixed retry
        // message; for example flag "Fail" with text "" toasts that message.
        if (returnFlag.contains(NOT_VIP)) {
            mView.onShowBecomeVipDialog(returnText);
        } else if (returnFlag.contains(NOT_HONOR)) {
            mView.onShowBecomeFemaleHonorDialog(returnText);
        } else if (returnFlag.contains(PICKER_FORBID)) {
            mView.onShowPickerForbidDialog(returnText);
        } else {
            mView.toast(returnText.isEmpty() ? "设置失败，请稍后再试" : returnText);
        }
    }

    public void queryUserInfo(PersonalCentreInformationQueryOnPack onPack) {
        // Loading is shown before sending and hidden on both reply and network error; a reply that
        // is not a success hides the loading and shows nothing else.
        mView.showLoading();
        send(onPack.getUrl(), onPack.getXml(), reply -> {
            mView.hideLoading();
            PersonalCentreInformationQueryToPack pack = PersonalCentreInformationQueryToPack.parse(reply);
            if (pack.isSuccess()) {
                mView.onQueryUserInfoSuccess(pack);
            }
        }, mView::hideLoading);
    }

    public void queryUserBalance(MyBalanceQueryOnPack onPack) {
        // No loading indicator here, and the error fallback is an empty Runnable, so a failed or
        // refused balance query leaves the view as it was.
        send(onPack.getUrl(), onPack.getXml(), reply -> {
            MyBalanceQueryToPack pack = MyBalanceQueryToPack.parse(reply);
            if (pack.isSuccess()) {
                mView.onQueryUserBalanceSuccess(pack);
            }
        }, () -> {
        });
    }

    public void modifyAudioSwitch(AudioChargingSwitchModifyOnPack onPack) {
        send(onPack.getUrl(), onPack.getXml(), reply -> {
            AudioChargingSwitchModifyToPack pack = AudioChargingSwitchModifyToPack.parse(reply);
            if (pack.isSuccess()) {
                mView.onModifyAudioSwitchSuccess(pack);
            } else {
                // On refusal the dialog or toast comes first, then the Fail callback with
                // audioEnabled from the request that was sent, the same value the network-error
                // path passes.
                showRefusal(pack.returnFlag, pack.returnText);
                mView.onModifyAudioSwitchFail(onPack.audioEnabled);
            }
        }, () -> mView.onModifyAudioSwitchFail(onPack.audioEnabled));
    }

    public void modifyVideoSwitch(VideoChargingSwitchModifyOnPack onPack) {
        send(onPack.getUrl(), onPack.getXml(), reply -> {
            VideoChargingSwitchModifyToPack pack = VideoChargingSwitchModifyToPack.parse(reply);
            if (pack.isSuccess()) {
                mView.onModifyVideoSwitchSuccess(pack);
            } else {
                // Same order as the audio switch: refusal prompt, then onModifyVideoSwitchFail
                // with the requested videoEnabled.
                showRefusal(pack.returnFlag, pack.returnText);
                mView.onModifyVideoSwitchFail(onPack.videoEnabled);
            }
        }, () -> mView.onModifyVideoSwitchFail(onPack.videoEnabled));
    }

    public void modifyMessageSwitch(NoticeChargingSettingModifyOnPack onPack) {
        send(onPack.getUrl(), onPack.getXml(), reply -> {
            NoticeChargingSettingModifyToPack pack = NoticeChargingSettingModifyToPack.parse(reply);
            if (pack.isSuccess()) {
                mView.onModifyMessageSwitchSuccess(pack);
            } else {
                showRefusal(pack.returnFlag, pack.returnText);
                mView.onModifyMessageSwitchFail(onPack.noticeEnabled);
            }
        }, () -> mView.onModifyMessageSwitchFail(onPack.noticeEnabled));
    }

    public void queryAudioInterval(AudioPaidChargeIntervalConfigQueryOnPack onPack) {
        send(onPack.getUrl(), onPack.getXml(), reply -> {
            AudioPaidChargeIntervalConfigQueryToPack pack = AudioPaidChargeIntervalConfigQueryToPack.parse(reply);
            if (pack.isSuccess()) {
                mView.onQueryAudioIntervalSuccess(pack);
            }
            // Finish runs after the success callback and also for a refused reply, and the error
            // path calls it too, so each delivered reply or error ends with one Finish call.
            mView.onQueryAudioIntervalFinish();
        }, mView::onQueryAudioIntervalFinish);
    }

    public void queryVideoInterval(VideoPaidChargeIntervalConfigQueryOnPack onPack) {
        send(onPack.getUrl(), onPack.getXml(), reply -> {
            VideoPaidChargeIntervalConfigQueryToPack pack = VideoPaidChargeIntervalConfigQueryToPack.parse(reply);
            if (pack.isSuccess()) {
                mView.onQueryVideoIntervalSuccess(pack);
            }
            // Mirrors the audio interval query: Finish follows any reply and any network error.
            mView.onQueryVideoIntervalFinish();
        }, mView::onQueryVideoIntervalFinish);
    }

    public void modifyAudioCharge(AudioChargingSettingModifyOnPack onPack) {
        send(onPack.getUrl(), onPack.getXml(), reply -> {
            AudioChargingSettingModifyToPack pack = AudioChargingSettingModifyToPack.parse(reply);
            if (pack.isSuccess()) {
                mView.onModifyAudioChargeSuccess(pack);
            } else {
                // Unlike the switch methods, no Fail callback follows a refusal; the view sees
                // only the refusal prompt, and on a network error only the fixed retry toast.
                showRefusal(pack.returnFlag, pack.returnText);
            }
        }, () -> mView.toast("设置失败，请稍后再试"));
    }

    public void modifyVideoCharge(VideoChargingSettingModifyOnPack onPack) {
        send(onPack.getUrl(), onPack.getXml(), reply -> {
            VideoChargingSettingModifyToPack pack = VideoChargingSettingModifyToPack.parse(reply);
            if (pack.isSuccess()) {
                mView.onModifyVideoChargeSuccess(pack);
            } else {
                // Same handling as modifyAudioCharge, for the video price.
                showRefusal(pack.returnFlag, pack.returnText);
            }
        }, () -> mView.toast("设置失败，请稍后再试"));
    }
}
