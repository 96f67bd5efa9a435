/*
 * Checks that Mine screens load server addresses built from the logged-in member's data.
 * Robolectric records a web view's URL without fetching it. served therefore takes the path and
 * query of that URL, requests them from the StandInServer and returns the body, failing on any
 * status other than 200. Tests log in through StandIn.mainFrame and open each screen with an
 * explicit intent from the main activity.
 */
package com.ixdarix.knowchat.activity.mine;

import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.mine.seting.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;
import standin.server.Store;

/** The pages and images the Mine screens load from the server, built from the member's data. */
@RunWith(RobolectricTestRunner.class)
public class ServerPagesTest {

    private final StandInServer server = StandIn.server();

    /** What the stand-in serves at the path of the address a screen's web view loaded (Robolectric loads no page itself). */
    private String served(Activity screen, int webViewId) throws IOException {
        String loaded = shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
        assertNotNull(loaded);
        URL url = new URL(loaded);
        // getFile yields the path plus the query with a leading slash. The slash is dropped
        // because server.url() already ends in one, as the QRCode address below also assumes.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + url.getFile().substring(1)).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(from, type)).setup().get();
    }

    @Test
    public void qrCodeImageLoadsFromTheServer() {
        Store.Member me = StandIn.member("Female");
        me.avatar = server.url() + "QRCode/" + me.id + ".png"; // an image the server serves
        Activity main = StandIn.mainFrame(me);
        // the login keeps the avatar as LoginMember.iconImage, while this screen reads iconImage3
        MyApplication.loginMember.iconImage3 = me.avatar;
        // The test has no assertion after the wait, so it passes once qrCodeBitmap has been set.
        QrCodeInviteActivity screen = open(main, QrCodeInviteActivity.class);
        waitFor(() -> screen.qrCodeBitmap != null);
    }

    @Test
    public void personCreditAndInviteRewardPagesShowTheMembersData() throws IOException {
        Store.Member me = StandIn.member("Female");
        synchronized (server.store) {
            // A balance of 1250 is expected on the rewards page as 12.50, that is, divided by 100.
            server.store.inviteBalance.put(me.id, 1250);
        }
        Activity main = StandIn.mainFrame(me);
        assertTrue(served(open(main, PersonCreditActivity.class), R.id.webView).contains(me.nickname));
        String rewards = served(open(main, InvitationRewardsH5Activity.class), R.id.wvBaseBrowser);
        assertTrue(rewards.contains(me.nickname) && rewards.contains("12.50"));
    }

    @Test
    public void olderUserAgreementPageIsServed() throws IOException {
        // This screen is built with no intent, and its page must contain the agreement title.
        UserAgreementActivity screen = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        assertTrue(served(screen, R.id.webView).contains("用户协议"));
    }
}
