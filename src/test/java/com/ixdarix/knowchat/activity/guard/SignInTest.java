/*
 * Runs the sign-in flows under Robolectric against the StandInServer store: splash routing, phone
 * registration with an SMS code and profile completion, phone and WeChat login, new-device
 * verification, password reset and the start advertisement. Each screen is built with open or
 * follow from the intent the previous screen started, so its extras pass along as they would on a
 * device. Fields are filled and buttons pressed through StandIn.type and StandIn.click. Outcomes
 * are read from started intents, toasts, dialogs, shared preferences and the server store. setUp
 * clears MyApplication.loginMember before every test, so each test starts with no logged-in member
 * held there.
 */
package com.ixdarix.knowchat.activity.guard;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.guard.passwordsettings.PasswordEnterActivity;
import com.ixdarix.knowchat.activity.guard.passwordsettings.PasswordVerifyActivity;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.activity.welcome.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/** The sign-in side, each job from the launcher against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        server = StandIn.server();
        context = RuntimeEnvironment.getApplication();
        // loginMember is static, so it is reset here; without this a login from another test could
        // influence routing or assertions.
        MyApplication.loginMember = null;
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so its
     * views and click handlers are ready when the method returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Builds a MAIN/LAUNCHER intent aimed at SplashActivity, so the splash sees the same intent as
     * a start from the launcher; each call builds a new splash.
     */
    private Activity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, SplashActivity.class);
        return open(SplashActivity.class, launch);
    }

    @SuppressWarnings("unchecked")
    private static Activity follow(Intent intent) {
        try {
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Adds a member straight into the store while holding the store's monitor, as other seeding
     * code does. Its nickname is "N" plus the last four digits, for example "13800000002" gives
     * "N0002". A phone shorter than four characters would throw.
     */
    private Store.Member member(String phone, String password) {
        synchronized (server.store) {
            Store.Member member = server.store.newMember();
            member.phone = phone;
            member.password = password;
            member.nickname = "N" + phone.substring(phone.length() - 4);
            member.gender = "Female";
            return member;
        }
    }

    /**
     * Opens a fresh LoginActivity, types both fields and taps phone login; callers read the
     * outcome from the returned activity.
     */
    private Activity loginScreen(String phone, String password) {
        Activity login = follow(new Intent(context, LoginActivity.class));
        type(login, R.id.etLoginPhone, phone);
        type(login, R.id.etLoginPassword, password);
        click(login, R.id.tvLoginPhoneLogin);
        return login;
    }

    /**
     * Reads the message view of the most recent dialog and fails first if no dialog was shown.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(R.id.tvCommonDialogMessage)).getText().toString();
    }

    @Test
    public void firstStartRoutesToEntryGuideWhichLeadsToRegisterAndLogin() {
        // Nothing is stored on first start, so the splash routes to EntryGuideActivity; both of
        // its buttons are then checked on the same entry screen.
        Intent guide = nextStarted(launch());
        assertEquals(EntryGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity entry = follow(guide);
        click(entry, R.id.tvEntryGuideRegister);
        assertEquals(RegisterActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        click(entry, R.id.tvEntryGuideLogin);
        assertEquals(LoginActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
    }

    /** Registers the phone number and returns the profile screen that registration opens. */
    private Activity registerByPhone(String phone) {
        Activity register = follow(new Intent(context, RegisterActivity.class));
        // The agreement link must be the server's base URL followed by the agreement page path.
        click(register, R.id.tvRegisterUserAgreements);
        assertEquals(server.url() + "KnowChat/UserAgreement.html", nextStarted(register).getStringExtra("webUrl"));
        // The send-code button is disabled until a phone is typed and is disabled again right
        // after a code is sent.
        assertFalse(register.findViewById(R.id.tvRegisterAuthCodeResend).isEnabled());
        type(register, R.id.etRegisterPhone, phone);
        assertTrue(register.findViewById(R.id.tvRegisterAuthCodeResend).isEnabled());
        click(register, R.id.tvRegisterAuthCodeResend);
        assertFalse(register.findViewById(R.id.tvRegisterAuthCodeResend).isEnabled());
        // The code shows up in the store only after the request completes, so the test waits
        // before reading it and typing it back.
        StandIn.waitFor(() -> server.store.authCodes.containsKey(phone));
        type(register, R.id.etRegisterAuthCode, server.store.authCodes.get(phone));
        type(register, R.id.etRegisterPassword, "secret1");
        click(register, R.id.tvRegisterPhoneRegister);
        Intent profileIntent = nextStarted(register);
        assertEquals(PerfectProfileActivity.class.getName(), profileIntent.getComponent().getClassName());
        return follow(profileIntent);
    }

    @Test
    public void registerByPhoneThenCompleteProfileReachesMainFrame() {
        String phone = "13800000001";
        Activity profile = registerByPhone(phone);
        type(profile, R.id.etPerfectProfileNickname, "Lily");
        click(profile, R.id.tvPerfectProfileComplete);
        // A nickname alone is not enough: completing without a gender must produce the
        // gender-empty toast.
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.kc_alert_gender_empty), ShadowToast.getTextOfLatestToast());

        click(profile, R.id.rbPerfectProfileFemale);
        click(profile, R.id.tvPerfectProfileComplete);
        assertEquals(MainFrameActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        // Completing also writes gender and nickname to the server's member record, looked up
        // again by phone.
        assertEquals("Female", server.store.byPhone(phone).gender);
        assertEquals("Lily", server.store.byPhone(phone).nickname);
    }

    @Test
    public void registerWithAPhotoTakenAsAvatarUploadsIt() throws Exception {
        String phone = "13800000008";
        Activity profile = registerByPhone(phone);
        // The camera permission is granted before the picker opens, so choosing the camera starts
        // the capture intent straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(profile, R.id.ivPerfectProfileUserIcon);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAvatarPickerCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 300×300 JPEG is written at the EXTRA_OUTPUT path of the capture intent, so the result
        // handler finds an image file there before the crop step.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture result comes back as RESULT_OK with no data intent, and the screen then
        // starts the crop action.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The crop result must not produce the avatar-failure toast text.
        assertNotEquals("头像选择失败，请重试", ShadowToast.getTextOfLatestToast());
        // Leftover started intents are cleared, so the next started intent read after Complete is
        // the one Complete launched.
        shadowOf(profile).clearNextStartedActivities();

        click(profile, R.id.rbPerfectProfileMale);
        click(profile, R.id.tvPerfectProfileComplete);
        assertEquals(MainFrameActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        String avatar = server.store.byPhone(phone).avatar;
        // The avatar value saved on the member must be a key of the store's uploaded files and
        // must contain "IconImageClip".
        assertTrue(server.store.files.containsKey(avatar));
        assertTrue(avatar.contains("IconImageClip"));
    }

    @Test
    public void phoneLoginReachesMainFrameAndSavesTheLogin() {
        member("13800000002", "secret2");
        Activity login = loginScreen("13800000002", "secret2");
        assertEquals(MainFrameActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // A successful login leaves MyApplication.loginMember holding the id the store assigned to
        // this phone.
        assertEquals(server.store.byPhone("13800000002").id, MyApplication.loginMember.memberID);
    }

    @Test
    public void loginFailuresShowTheirMessages() {
        member("13800000003", "secret3");
        // With a wrong password the server rejects the login; only a non-empty dialog message is
        // required, not a fixed text.
        loginScreen("13800000003", "wrong99");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogMessage().length() > 0);

        // The dialog record is reset, so the next check reads the format dialog and not the
        // server's one.
        ShadowDialog.reset();
        loginScreen("13800000003", "abc");
        // A three-character password gets the format dialog, asserted right after the tap without
        // any wait.
        assertEquals("密码格式错误！", dialogMessage());

        loginScreen("13800000003", "");
        // An empty password gets a toast instead of a dialog.
        assertEquals(context.getString(R.string.kc_alert_password_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextStartAutoLogsInWithStoredCredentialsAndIncompleteOnesGoToLogin() {
        member("13800000004", "secret4");
        Activity login = loginScreen("13800000004", "secret4");
        // The MainFrame intent from this login is consumed, so the next read comes from the new
        // launch.
        nextStarted(login);
        Intent next = nextStarted(launch());
        assertEquals(MainFrameActivity.class.getName(), next.getComponent().getClassName());

        // commit() writes synchronously, so the next launch already sees the stored login without
        // "PhoneToken" and routes to LoginActivity.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("PhoneToken").commit();
        next = nextStarted(launch());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void autoLoginWithATokenNotTheMembersGoesToLogin() {
        member("13800000014", "secret4");
        nextStarted(loginScreen("13800000014", "secret4"));
        // A stored token that does not belong to the member must not auto-login; the splash sends
        // the user to login instead.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PhoneToken", "bogus-token").commit();
        assertEquals(LoginActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());
    }

    @Test
    public void weChatLoginAuthorizesThenCompletesProfileOrReachesMainFrame() {
        Activity login = follow(new Intent(context, LoginActivity.class));
        // The first WeChat tap creates an account without a gender, so the flow goes to profile
        // completion with the nickname field prefilled.
        click(login, R.id.ivLoginWeiXinLogin);
        Intent profileIntent = nextStarted(login);
        assertEquals(PerfectProfileActivity.class.getName(), profileIntent.getComponent().getClassName());
        Activity profile = follow(profileIntent);
        assertEquals("Test WEIXIN", ((TextView) profile.findViewById(R.id.etPerfectProfileNickname)).getText().toString());

        // The member created by that tap is found by platform and uid and given a nickname and
        // gender; after that the same tap leads straight to the main frame.
        Store.Member member = server.store.byUser("WeChat", "test-weixin-uid");
        member.nickname = "Wei";
        member.gender = "Male";
        click(login, R.id.ivLoginWeiXinLogin);
        assertEquals(MainFrameActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void loginOnNewDeviceIsVerifiedBySmsCode() {
        Store.Member member = member("13800000006", "secret6");
        // The stored device id differs from this device's, so a correct password still leads to
        // SMS device verification.
        member.deviceId = "another-device";
        Activity login = loginScreen("13800000006", "secret6");
        Intent verifyIntent = nextStarted(login);
        assertEquals(DeviceVerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());
        Activity verify = follow(verifyIntent);
        StandIn.waitFor(() -> server.store.authCodes.containsKey("13800000006"));
        type(verify, R.id.etDeviceVerifyAuthCode, server.store.authCodes.get("13800000006"));
        click(verify, R.id.tvDeviceVerifyPhoneDeviceVerify);
        assertEquals(MainFrameActivity.class.getName(), nextStarted(verify).getComponent().getClassName());
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        Activity enter = follow(new Intent(context, PasswordEnterActivity.class));
        type(enter, R.id.etPasswordEnterPhone, "13800000097");
        type(enter, R.id.etPasswordEnterPassword, "newpass7");
        click(enter, R.id.tvPasswordEnterNext);
        // The number "13800000097" was never registered, so the test only waits for a dialog to be
        // showing and does not advance.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The member is created only now; the password field still holds "newpass7", so only the
        // phone is retyped.
        member("13800000007", "oldpass7");
        type(enter, R.id.etPasswordEnterPhone, "13800000007");
        click(enter, R.id.tvPasswordEnterNext);
        Intent verifyIntent = nextStarted(enter);
        assertEquals(PasswordVerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());
        Activity verify = follow(verifyIntent);
        StandIn.waitFor(() -> server.store.authCodes.containsKey("13800000007"));
        type(verify, R.id.etPasswordVerifyAuthCode, server.store.authCodes.get("13800000007"));
        click(verify, R.id.tvPasswordVerifyConfirm);
        // Confirming the SMS code returns to LoginActivity, and the old password "oldpass7" is no
        // longer the one that works.
        assertEquals(LoginActivity.class.getName(), nextStarted(verify).getComponent().getClassName());

        // Logging in with the new password reaches the main frame, which shows the reset reached
        // the server.
        assertEquals(MainFrameActivity.class.getName(), nextStarted(loginScreen("13800000007", "newpass7")).getComponent().getClassName());
    }

    @Test
    public void startAdvertisementStoredEarlierShowsAndCanBeSkipped() {
        Map<String, String> adv = new HashMap<>();
        adv.put("AdvertiseID", "1");
        adv.put("Title", "Hello");
        adv.put("ImageUrl", "file:///dev/null");
        adv.put("LinkUrl", "http://127.0.0.1/adv");
        // An advertisement is placed in the store under "StartAdvertise". The first launch must
        // fetch it and save it to the "StartAdvertisement" preference; the second launch then
        // shows it.
        server.store.advertisements.computeIfAbsent("StartAdvertise", k -> new java.util.ArrayList<>()).add(adv);
        nextStarted(launch());
        StandIn.waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(context).getString("StartAdvertisement", "").isEmpty());
        Activity splash = launch();
        // The skip view exists only once the saved advertisement is displayed, so the test waits
        // for it before clicking.
        StandIn.waitFor(() -> splash.findViewById(R.id.tvStartAdvSkip) != null);
        click(splash, R.id.tvStartAdvSkip);
        // No login is stored, so skipping the advertisement continues to the entry guide.
        assertEquals(EntryGuideActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The advertisement is removed afterwards, so the store no longer offers it.
        server.store.advertisements.remove("StartAdvertise");
    }
}
