/*
 * Tests the post-call red packet. RedPacketService is started with a word type and a call id, and
 * for this call it starts OpenRedPacketActivity. Clicking the open image there credits the
 * member's wallet and moves on to RedPacketShareActivity. endedCall seeds a call record with a
 * chosen duration and status, and open builds the packet screen directly for tests that skip the
 * service. The static flag RedPacketShareActivity.redPacketIsOpen lives across screens and tests,
 * so setUp resets it.
 */
package com.melrarel.ui.friend;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.LoginMember;
import com.ixdarix.knowchat.service.RedPacketService;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.CallData;
import standin.server.StandInServer;
import standin.server.Store;

/** The red packet after a call — the service finds it, the member opens it and shares it. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private Store.Member member;

    @Before
    public void setUp() {
        server = StandIn.server();
        member = StandIn.member("Female");
        // The member id is put both into preferences and into MyApplication.loginMember, so either
        // lookup of the current member yields this member.
        PreferenceUtils.putString(app, ConfigKeys.MEMBER_ID_KEY, member.id);
        MyApplication.loginMember = new LoginMember();
        MyApplication.loginMember.memberID = member.id;
        // Reset here because a static flag set by one test would otherwise be seen by the next.
        RedPacketShareActivity.redPacketIsOpen = false;
    }

    /** A call of the member with another that has ended after the given seconds. */
    private String endedCall(int seconds, String status) {
        // Each call gets a nanoTime id and a freshly made dialer, and the member is always the
        // picker, so calls from different tests never collide.
        CallData.Record call = new CallData.Record();
        call.id = "C" + System.nanoTime();
        call.dialer = StandIn.member("Male").id;
        call.picker = member.id;
        call.status = status;
        call.duration = seconds;
        server.store.calls.calls.put(call.id, call);
        return call.id;
    }

    private OpenRedPacketActivity open(String callId, String wordType) {
        Intent intent = new Intent(app, OpenRedPacketActivity.class).putExtra("callId", callId).putExtra("wordType", wordType);
        return Robolectric.buildActivity(OpenRedPacketActivity.class, intent).setup().get();
    }

    @Test
    public void afterACallTheRedPacketIsFoundOpenedAndShared() {
        String callId = endedCall(660, "Ended");
        // startCommand(0, 1) delivers the Intent as the service's first start. The service is not
        // an activity, so its started screen is read from the application's shadow.
        Robolectric.buildService(RedPacketService.class, new Intent(app, RedPacketService.class)
                .putExtra("WordType", "10003").putExtra("callId", callId)).create().startCommand(0, 1);
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the Intent it polled, because a lambda can
        // capture only effectively final locals.
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(OpenRedPacketActivity.class.getName(), opened[0].getComponent().getClassName());

        OpenRedPacketActivity packet = Robolectric.buildActivity(OpenRedPacketActivity.class, opened[0]).setup().get();
        // The balance is read first so the credit is checked relative to it: this 660-second ended
        // call adds 3, which matches the share screen's text.
        int before = server.store.wallet(member.id).balance;
        click(packet, R.id.openiv);
        Intent share = nextStarted(packet);
        assertEquals(RedPacketShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(packet.isFinishing());
        assertEquals(before + 3, server.store.wallet(member.id).balance);

        RedPacketShareActivity shareScreen = Robolectric.buildActivity(RedPacketShareActivity.class, share).setup().get();
        assertEquals("恭喜你获得3元红包", ((TextView) shareScreen.findViewById(R.id.remark_iv)).getText().toString());
        // Building the share screen sets the static flag, and closing it clears it again.
        assertTrue(RedPacketShareActivity.redPacketIsOpen);
        click(shareScreen, R.id.wx_share_iv);
        // ShareAction.SHARED collects share actions, so the last entry is the one this click made.
        // Its platform and target URL are compared with the share Intent.
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.platform);
        assertEquals(share.getStringExtra("shareUrl"), shared.targetUrl);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        click(shareScreen, R.id.close_iv);
        assertTrue(shareScreen.isFinishing());
        assertFalse(RedPacketShareActivity.redPacketIsOpen);
    }

    @Test
    public void aPacketThatCannotBeTakenShowsTheFailureDialog() {
        // A call still in Talking status yields no packet. The failure dialog appears, the wallet
        // stays at 0, and the dialog's positive button closes the packet screen.
        String callId = endedCall(60, "Talking");
        OpenRedPacketActivity packet = open(callId, "10004");
        click(packet, R.id.openiv);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("红包领取失败", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        assertEquals(0, server.store.wallet(member.id).balance);
        dialog.findViewById(R.id.alert_positive).performClick();
        assertTrue(packet.isFinishing());
    }

    @Test
    public void aPacketIsTakenOnlyOnce() {
        // A 60-second ended call credits 1. A second screen for the same call ends in a dialog and
        // the balance stays 1, so the packet is credited only once.
        String callId = endedCall(60, "Ended");
        OpenRedPacketActivity first = open(callId, "10003");
        click(first, R.id.openiv);
        nextStarted(first);
        OpenRedPacketActivity second = open(callId, "10003");
        click(second, R.id.openiv);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.store.wallet(member.id).balance);
    }
}
