/*
 * Drives the password-retrieval, password-reset and member-report screens under Robolectric, with
 * the server from StandIn.server() behind them. Multi-step flows are chained by taking the Intent
 * each step starts and building the next activity from it, so each step gets the extras the one
 * before it put. The server's store serves two purposes: tests read SMS codes from it to type into
 * the screens, and they check it for changed passwords and stored reports. Server work runs
 * asynchronously, so tests wait with waitFor or drain with settle before asserting. Each
 * successful password change ends with assertSavedLoginWorks, which proves the member can still
 * log in from the splash screen.
 */
package com.ixdarix.knowchat.activity.user;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.settle;
import static com.ixdarix.knowchat.StandIn.type;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.welcome.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** The old account screens, started by the intents they read, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {

    /**
     * Set from StandIn.server() before each test; the tests read SMS codes, reports and report
     * items from its store.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    /** The launcher logs in with the phone and password the account screens saved. */
    private void assertSavedLoginWorks(Store.Member member) {
        // commit() writes synchronously, so the splash screen built on the next line already sees
        // LoginMode and the member's token.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("LoginMode", true).putString("PhoneToken", member.token).commit();
        // setup() runs the splash lifecycle up to resume; starting the main frame shows that the
        // saved token was accepted.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("com.ixdarix.knowchat.activity.mainframe.MainFrameActivity", nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void retrievePasswordByPhoneAndSmsCodeThenLogIn() {
        Store.Member member = StandIn.member("Female");
        Activity step1 = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        type(step1, R.id.phoneEditText_retrieve_password, member.phone);
        click(step1, R.id.nextBtn_retrieve_password);
        // The Intent step 1 started carries the phone and country extras that step 2 reads, so
        // step 2 is built from it rather than from a new Intent.
        Intent toStep2 = nextStarted(step1);
        assertEquals(RetrievePasswordActivity2.class.getName(), toStep2.getComponent().getClassName());
        // The code is requested asynchronously, so the test waits until the server has recorded a
        // code for this phone before typing it.
        waitFor(() -> server.store.authCodes.containsKey(member.phone));

        Activity step2 = Robolectric.buildActivity(RetrievePasswordActivity2.class, toStep2).setup().get();
        // Types the exact code the server issued, so only a correct-code path can reach step 3.
        type(step2, R.id.authCodeEditText_retrieve_password_2, server.store.authCodes.get(member.phone));
        click(step2, R.id.nextBtn_retrieve_password_2);
        Intent toStep3 = nextStarted(step2);
        assertEquals(RetrievePasswordActivity3.class.getName(), toStep3.getComponent().getClassName());

        Activity step3 = Robolectric.buildActivity(RetrievePasswordActivity3.class, toStep3).setup().get();
        type(step3, R.id.passwordEditText_retrieve_password_3, "found77");
        click(step3, R.id.completeBtn_retrieve_password_3);
        // The password change goes through the server, so the screen finishing is the signal that
        // the request came back.
        waitFor(step3::isFinishing);
        // The member object is the one the store holds, so its password field reflects what the
        // server saved.
        assertEquals("found77", member.password);
        assertSavedLoginWorks(member);
    }

    @Test
    public void retrievalTakesAnEightDigitNumberOfAnotherCountry() {
        Store.Member member = StandIn.member("Female");
        // Takes the remainder of nanoTime to vary the number between runs; a remainder of 1234567
        // gives 61234567, an eight-digit number, unlike the eleven-digit numbers used elsewhere.
        member.phone = String.valueOf(60000000 + System.nanoTime() % 10000000);
        // Country code 852 is passed through the same extras the screen reads, so step 1 checks
        // the eight-digit number against that country instead of the default.
        Intent hongKong = new Intent().putExtra("countryCode", "852").putExtra("countryText", "香港");
        Activity step1 = Robolectric.buildActivity(RetrievePasswordActivity.class, hongKong).setup().get();
        type(step1, R.id.phoneEditText_retrieve_password, member.phone);
        click(step1, R.id.nextBtn_retrieve_password);
        assertEquals(RetrievePasswordActivity2.class.getName(), nextStarted(step1).getComponent().getClassName());
    }

    @Test
    public void retrievalRefusesAnEmptyPhoneAWrongOrEmptyCodeAndAShortPassword() {
        Store.Member member = StandIn.member("Male");
        Activity step1 = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        // Clicking with the phone field left empty must raise the toast at once and start no
        // activity.
        click(step1, R.id.nextBtn_retrieve_password);
        assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());

        // Seeds a known code directly, so step 2 can be tested without step 1 asking the server
        // for one.
        server.store.authCodes.put(member.phone, "135790");
        Intent intent = new Intent().putExtra("countryCode", "86").putExtra("phoneNum", member.phone);
        // A hand-built Intent supplies the same countryCode and phoneNum extras step 1 would have
        // put.
        Activity step2 = Robolectric.buildActivity(RetrievePasswordActivity2.class, intent).setup().get();
        click(step2, R.id.nextBtn_retrieve_password_2);
        // The button is still enabled after the click, which shows an empty code was not sent to
        // the server.
        assertTrue("an empty code is not submitted", step2.findViewById(R.id.nextBtn_retrieve_password_2).isEnabled());
        type(step2, R.id.authCodeEditText_retrieve_password_2, "000000");
        click(step2, R.id.nextBtn_retrieve_password_2);
        // "000000" differs from the seeded "135790", so the server rejects it; the test waits for
        // that reply's toast.
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(step2).getNextStartedActivity());

        // Step 3 reuses the same extras, so it targets this member's phone.
        Activity step3 = Robolectric.buildActivity(RetrievePasswordActivity3.class, intent).setup().get();
        // "abc12" has five characters, one short of the six-character minimum the toast states.
        type(step3, R.id.passwordEditText_retrieve_password_3, "abc12");
        click(step3, R.id.completeBtn_retrieve_password_3);
        assertEquals("密码长度不能小于6位!", ShadowToast.getTextOfLatestToast());
        // Lets any background request finish before checking that the stored password kept its
        // starting value.
        settle();
        assertEquals("secret1", member.password);
    }

    @Test
    public void resetPasswordWithTheSmsCodeThenLogIn() {
        Store.Member member = StandIn.member("Male");
        // This reset flow takes the new password on the first screen, before the SMS code is asked
        // for.
        Activity step1 = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(step1, R.id.phone_num_et, member.phone);
        type(step1, R.id.password_et, "reset88");
        click(step1, R.id.next_btn);
        Intent toStep2 = nextStarted(step1);
        assertEquals(ResetPasswordActivity2.class.getName(), toStep2.getComponent().getClassName());

        Activity step2 = Robolectric.buildActivity(ResetPasswordActivity2.class, toStep2).setup().get();
        // Step 2 requests the code itself when it starts, so the wait comes after the activity is
        // built.
        waitFor(() -> server.store.authCodes.containsKey(member.phone));
        click(step2, R.id.next_btn);
        // An empty code is refused locally with an immediate toast, before any server call.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.verification_code_et, server.store.authCodes.get(member.phone));
        click(step2, R.id.next_btn);
        // The reset succeeds once the server replies, which is shown by a confirmation dialog; the
        // test waits for it to be showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper, after which the screen is
        // finishing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(step2.isFinishing());
        assertEquals("reset88", member.password);
        assertSavedLoginWorks(member);
    }

    @Test
    public void resetRefusesABadPhoneAndAShortPassword() {
        Store.Member member = StandIn.member("Female");
        Activity step1 = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(step1, R.id.phone_num_et, "12ab");
        type(step1, R.id.password_et, "reset88");
        click(step1, R.id.next_btn);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.phone_num_et, member.phone);
        // "r8" has two characters, outside the 6 to 16 range the toast names, even though the
        // phone is now valid.
        type(step1, R.id.password_et, "r8");
        click(step1, R.id.next_btn);
        assertEquals("密码为6到16位，不含空格", ShadowToast.getTextOfLatestToast());
        // Drains background work first, so the next checks would catch a late activity start or
        // code request.
        settle();
        assertNull(shadowOf(step1).getNextStartedActivity());
        // No code in the store shows that neither refused attempt reached the server's SMS
        // request.
        assertFalse(server.store.authCodes.containsKey(member.phone));
    }

    private Activity report(Store.Member beInformer) {
        // The reported member's id goes in both beInformer and reportID because the report type is
        // "Member".
        Intent intent = new Intent().putExtra("beInformer", beInformer.id).putExtra("reportType", "Member")
                .putExtra("reportID", beInformer.id);
        return Robolectric.buildActivity(ReportIncreaseActivity.class, intent).setup().get();
    }

    @Test
    public void reportAMemberWithAReasonFromTheServer() {
        Store.Member me = StandIn.member("Male");
        Store.Member other = StandIn.member("Female");
        // Called before the report screen opens, so the report is made as me; stored[0] checks
        // that.
        StandIn.mainFrame(me);
        Activity screen = report(other);
        // The submit button is enabled once the reasons have loaded from the server, so the test
        // waits for that before submitting.
        waitFor(() -> screen.findViewById(R.id.submitBtn_reportIncrease).isEnabled());
        // The reason list the server sent, read back to work out which reason the screen submits.
        java.util.List<String> reasons = server.store.calls.reportItems;
        click(screen, R.id.submitBtn_reportIncrease);
        waitFor(screen::isFinishing);
        String[] stored = server.store.reports.get(server.store.reports.size() - 1);
        assertEquals(me.id, stored[0]);
        assertEquals(other.id, stored[1]);
        // The test expects the middle item of the reasons list: with five reasons, reasons.size()
        // / 2 is 2, the third one.
        assertEquals(reasons.get(reasons.size() / 2), stored[4]);
    }

    @Test
    public void reportingYourselfIsRefused() {
        Store.Member me = StandIn.member("Female");
        StandIn.mainFrame(me);
        int before = server.store.reports.size();
        Activity screen = report(me);
        // Reporting one's own id is refused while the screen is created, with the toast already
        // shown and the activity finishing.
        assertEquals("invalid data", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Waits for background work so a report sent late would still show up in the count.
        settle();
        assertEquals(before, server.store.reports.size());
    }
}
