/*
 * Opens Mine screens through explicit component intents after StandIn.mainFrame logs a member in,
 * then checks each screen's effect on server.store or on its own views. setUp creates a female
 * member, names her avatar from her ID, logs her in and settles pending work before any screen
 * opens. The tests cover profile hiding toggled on and off, a call log upload, the member's QR
 * code, the version check on two About screens and the invite rewards address.
 */
package com.ixdarix.knowchat.activity.mine;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.mine.seting.KeyHideActivity;
import com.ixdarix.knowchat.activity.mine.seting.SubmitTestLogActivity;
import com.ixdarix.knowchat.activity.mine.setup.AboutKnowChatActivity;
import com.ixdarix.knowchat.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * The mine screens that nothing in the build opens (started by the intent they read), after a login from
 * the launcher, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    private StandInServer server;
    private Store.Member member;

    @Before
    public void setUp() {
        server = StandIn.server();
        member = StandIn.member("Female");
        member.avatar = "avatar_" + member.id + ".jpg";
        StandIn.mainFrame(member);
        // settle lets the login finish before a test opens its screen.
        StandIn.settle();
    }

    private <T extends Activity> T open(Class<T> type) {
        // The intent carries only the package and class name, with no extras, so each screen must
        // work from the login alone.
        return Robolectric.buildActivity(type, new Intent().setClassName("com.ixdarix.knowchat", type.getName())).setup().get();
    }

    @Test
    public void hidingTheProfileIsStoredForTheLoggedInMember() {
        Activity hide = open(KeyHideActivity.class);
        // The switch is clicked twice. Each click must reach the store, first adding the member ID
        // and then removing it, and the last toast must not be the missing-user message.
        click(hide, R.id.my_key_hide_ss);
        waitFor(() -> server.store.hiddenMembers.contains(member.id));
        click(hide, R.id.my_key_hide_ss);
        waitFor(() -> !server.store.hiddenMembers.contains(member.id));
        assertFalse("用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theTestLogIsUploadedForTheLoggedInMember() throws Exception {
        Activity log = open(SubmitTestLogActivity.class);
        // The log file is named with today's date in DATE_PATTERN before the screen looks for it.
        // The submit button starts disabled and is enabled by the my_submit_testlog_ss switch.
        File file = new File(log.getFilesDir(), "linphone_" + DateUtils.formatCurrentTime(DateUtils.DATE_PATTERN) + ".log");
        Files.writeString(file.toPath(), "call log");
        assertFalse(log.findViewById(R.id.my_submit_testlog_btn).isEnabled());
        click(log, R.id.my_submit_testlog_ss);
        click(log, R.id.my_submit_testlog_btn);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(log.getString(R.string.submut_success), ShadowToast.getTextOfLatestToast());
        // The stored key is the member ID, _LinPhoneLog_ and the store's file count after the
        // upload, which is 1 for a single upload. The local file must be gone afterwards.
        assertTrue(server.store.files.containsKey(member.id + "_LinPhoneLog_" + server.store.files.size()));
        assertFalse(file.exists());
    }

    @Test
    public void qrCodeInviteAsksTheServerForTheMembersCodeWithoutAskingToLogInAgain() {
        QrCodeInviteActivity invite = open(QrCodeInviteActivity.class);
        // memberQRCodeToPack is read directly from the activity once the server reply arrives, and
        // its URL must contain the member ID.
        waitFor(() -> invite.memberQRCodeToPack != null);
        assertTrue(invite.memberQRCodeToPack.qrCodeUrl.contains(member.id));
    }

    @Test
    public void aboutShowsTheVersionAndTheUpgradeCheckSendsIt() {
        // With latestVersion equal to the shown version, both upgrade checks report that the app
        // is current. finally restores the shared store field even when an assertion fails.
        server.store.latestVersion = "1.0.0";
        try {
            AboutKnowChatActivity about = open(AboutKnowChatActivity.class);
            assertEquals("当前版本：1.0.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
            click(about, R.id.llAboutKnowChatUpgrade);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

            // Clearing the toast record makes the next wait see only the second screen's toast.
            ShadowToast.reset();
            // A second AboutKnowChatActivity in the seting package has its own label format and
            // its own upgrade row id, and it is checked the same way.
            Activity older = open(com.ixdarix.knowchat.activity.mine.seting.AboutKnowChatActivity.class);
            assertEquals("版本：1.0.0", ((TextView) older.findViewById(R.id.version_tv)).getText().toString());
            click(older, R.id.upgrade_rl);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        } finally {
            server.store.latestVersion = "";
        }
    }

    @Test
    public void invitationRewardsPageLoadsFromTheServer() {
        Activity rewards = open(InvitationRewardsH5Activity.class);
        WebView page = rewards.findViewById(R.id.wvBaseBrowser);
        // Robolectric records the loaded URL without fetching it, so only the address prefix is
        // checked.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "invite/rewards.html?ID="));
    }
}
