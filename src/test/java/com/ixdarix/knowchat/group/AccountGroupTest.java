/*
 * Starts group activities directly with the intent extras each one reads and checks them against
 * StandIn.server(), whose store holds auth codes, members and songs. Device replacement needs a
 * code the server generated, so replaceDevice waits until the store has one before typing. The
 * password reset test writes its own code into the store. The song search tests seed songs and
 * read result rows. The advert page test drives WebView history through Robolectric's shadow.
 */
package com.ixdarix.knowchat.group;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.settle;
import static com.ixdarix.knowchat.StandIn.type;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.fragment.chatsquare.AdvertisementWebActivity;
import com.ixdarix.knowchat.group.device.replace.ReplaceDeviceActivity;
import com.ixdarix.knowchat.group.password.reset.ResetPasswordActivity;
import com.ixdarix.knowchat.group.sound.search.SearchSongActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** Group screens started by the intent they read, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountGroupTest {

    /**
     * Fetched fresh in setUp for each test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    private Activity replaceDevice(Store.Member member) {
        // A different device id marks the member as logged in elsewhere; tests check whether
        // confirmation replaced it.
        member.deviceId = "another-device";
        // The phone and password travel in a nested Bundle under key_change_device_extra.
        Bundle extra = new Bundle();
        extra.putString("key_phone_num", member.phone);
        extra.putString("key_password", member.password);
        Intent intent = new Intent().putExtra("key_change_device_extra", extra);
        Activity screen = Robolectric.buildActivity(ReplaceDeviceActivity.class, intent).setup().get();
        // The screen requests an SMS code when it starts; the test waits until the store holds one
        // for this phone.
        waitFor(() -> server.store.authCodes.containsKey(member.phone));
        settle();
        return screen;
    }

    @Test
    public void smsCodeConfirmsTheNewDevice() {
        Store.Member member = StandIn.member("Female");
        Activity screen = replaceDevice(member);
        // Typing the correct code alone, with no button click, leads to the main frame.
        type(screen, R.id.et_pin_edit_code, server.store.authCodes.get(member.phone));
        Intent next = nextStarted(screen);
        assertEquals(MainFrameActivity.class.getName(), next.getComponent().getClassName());
        // Confirmation replaced the member's device id.
        assertFalse("another-device".equals(member.deviceId));
    }

    @Test
    public void thirdWrongCodeShowsTheResendLink() {
        Store.Member member = StandIn.member("Male");
        Activity screen = replaceDevice(member);
        // Picks a code certain to differ: "000000" unless that is the real code, then "111111".
        String wrong = server.store.authCodes.get(member.phone).equals("000000") ? "111111" : "000000";
        View resend = screen.findViewById(R.id.tv_resend_sms_code);
        for (int i = 1; i <= 3; i++) {
            // Checked before each of the three tries, so the link is still hidden after the first
            // and second wrong codes.
            assertEquals(View.GONE, resend.getVisibility());
            // Reset, so the wait only matches this attempt's toast.
            ShadowToast.reset();
            type(screen, R.id.et_pin_edit_code, wrong);
            waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            settle();
        }
        assertEquals(View.VISIBLE, resend.getVisibility());
        // Three failures leave the device unchanged.
        assertEquals("another-device", member.deviceId);
    }

    @Test
    public void newPasswordAfterTheCodeIsSavedAndAnEmptyOneRefused() {
        Store.Member member = StandIn.member("Female");
        // The code is written into the store directly and passed in the intent, so no SMS step is
        // needed.
        server.store.authCodes.put(member.phone, "246810");
        Intent intent = new Intent().putExtra(ResetPasswordActivity.RESET_TYPE_KEY, ResetPasswordActivity.RESET_TYPE_PASSWORD)
                .putExtra(ResetPasswordActivity.RESET_PHONE_NUM_KEY, member.phone)
                .putExtra(ResetPasswordActivity.RESET_CODE_KEY, "246810");
        Activity screen = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        // With the field empty the screen refuses with a toast.
        click(screen, R.id.tv_sure_reset_password);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ViewGroup input = screen.findViewById(R.id.et_input_password);
        ((TextView) input.getChildAt(0)).setText("newpass9");
        click(screen, R.id.tv_sure_reset_password);
        // The screen finishes on success; after that the member's stored password has changed.
        waitFor(screen::isFinishing);
        assertEquals("newpass9", member.password);
    }

    private Activity searchSong(String keyword) {
        Activity screen = Robolectric.buildActivity(SearchSongActivity.class).setup().get();
        // The keyword is typed, then the search button clicked.
        type(screen, R.id.et_search_song, keyword);
        click(screen, R.id.btn_search);
        return screen;
    }

    @Test
    public void songSearchShowsSongsAndSingers() {
        server.store.songs.add(new String[]{"s1", "夜空中最亮的星", "逃跑计划", "http://x/1.mp3"});
        server.store.songs.add(new String[]{"s2", "海阔天空", "星光乐队", "http://x/2.mp3"});
        server.store.songs.add(new String[]{"s3", "平凡之路", "朴树", "http://x/3.mp3"});
        Activity screen = searchSong("星");
        waitFor(() -> screen.findViewById(R.id.ll_result_list) != null);
        ViewGroup list = screen.findViewById(R.id.ll_result_list);
        // Only the first seeded song has the keyword in its name, so the song tab shows one row.
        // The second song has it only in its singer, and the third not at all.
        assertEquals(1, list.getChildCount());
        assertEquals("夜空中最亮的星 - 逃跑计划", ((TextView) list.getChildAt(0)).getText().toString());
        click(screen, R.id.tv_singer_tab);
        assertEquals("海阔天空 - 星光乐队", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void songSearchWithoutMatchShowsTheEmptyPage() {
        // The nanoTime suffix keeps the keyword from matching any seeded song.
        Activity screen = searchSong("无此歌曲" + System.nanoTime());
        waitFor(() -> screen.findViewById(R.id.tv_empty) != null);
        assertTrue(screen.findViewById(R.id.tv_empty).isShown());
    }

    @Test
    public void emptySongQueryIsRefused() {
        Activity screen = searchSong("   ");
        settle();
        assertEquals("请输入歌曲名/歌手名", ShadowToast.getTextOfLatestToast());
        // A blank query is refused with a toast and no result page is added to the content frame.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.fl_search_content)).getChildCount());
    }

    @Test
    public void adPageShowsItsPageAndStepsBackThroughTheHistory() {
        Intent intent = new Intent().putExtra("advName", "周末活动").putExtra("advURL", server.url() + "ad/1");
        Activity screen = Robolectric.buildActivity(AdvertisementWebActivity.class, intent).setup().get();
        assertEquals("周末活动", ((TextView) screen.findViewById(R.id.adv_titleName_tv)).getText().toString());
        WebView web = screen.findViewById(R.id.webView);
        // The page URL comes from the advURL extra and the title from advName.
        assertEquals(server.url() + "ad/1", shadowOf(web).getLastLoadedUrl());
        // the user follows a link on the page: the web view records both pages
        shadowOf(web).pushEntryToHistory(server.url() + "ad/1");
        shadowOf(web).pushEntryToHistory(server.url() + "ad/2");
        // The first back tap steps back in the web view instead of closing the screen.
        click(screen, R.id.adv_goback_iv);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        click(screen, R.id.adv_goback_iv);
        // After one step back there is no earlier page, so the second tap finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
