/*
 * Runs both registration profile screens and the SMS-code registration screen under Robolectric,
 * with the server from StandIn.server() behind them. setUp creates a fresh member with a varied
 * phone and an empty nickname, and each screen is opened with the memberID, phoneNum and passWord
 * extras it reads. Photos and cities are supplied in one of two ways, depending on the screen.
 * AddPersonalInfoActivity gets them by feeding results back to the activities it starts.
 * RegsPersonInfoActivity gets them through the dialogs it shows. Validation tests call
 * assertRefused after each missing field is filled in, which shows the order the checks run in.
 * Success is checked on the member in the server's store, and on uploaded avatars in its files
 * map.
 */
package com.ixdarix.knowchat.activity.user;

import static com.ixdarix.knowchat.StandIn.click;
import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.type;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.personalinfo.CityChange;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** The old register (SMS code, then the profile steps of both versions), opened by the intent it reads, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldRegisterTest {

    private StandInServer server;
    private Store.Member member;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Takes the store's lock while creating and filling in the member, so server threads that
        // synchronize on the store see it complete.
        synchronized (server.store) {
            member = server.store.newMember();
            // 13700000000 plus a remainder below 100000000 stays eleven digits; a remainder of
            // 12345678 gives 13712345678.
            member.phone = String.valueOf(13700000000L + System.nanoTime() % 100000000L);
            member.password = "secret1";
        }
    }

    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPersonalInfoActivity.class)
                .putExtra("memberID", member.id).putExtra("phoneNum", member.phone).putExtra("passWord", "secret1");
        return Robolectric.buildActivity(AddPersonalInfoActivity.class, intent).setup().get();
    }

    private static File photo() throws Exception {
        // A real file is needed because the screens read the image from a path or a file Uri.
        File file = File.createTempFile("avatar", ".png");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 400 by 400 red image is written as a PNG, and PNG ignores the quality argument;
            // try-with-resources closes the stream so the file is complete before it is read.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void choosePhoto(Activity screen) throws Exception {
        File file = photo();
        click(screen, R.id.iconUploadBtn_regist3);
        // The upload button must start PhotoChooseActivity; its result is then delivered by hand
        // with a filePath extra, as the chooser would return it.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoChooseActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("filePath", file.getPath()));
    }

    private void chooseCity(Activity screen) {
        click(screen, R.id.cityLayout_regist3);
        Intent cityChange = shadowOf(screen).getNextStartedActivity();
        assertEquals(CityChange.class.getName(), cityChange.getComponent().getClassName());
        // The screen shows the province and city names joined by a hyphen and saves the cityID, as
        // the first test checks.
        shadowOf(screen).receiveResult(cityChange, Activity.RESULT_OK, new Intent().putExtra("provinceName", "广东")
                .putExtra("provinceID", "440000").putExtra("cityName", "深圳").putExtra("cityID", "440300"));
    }

    private void assertRefused(Activity screen, String message) {
        click(screen, R.id.confirmBtn_regist3);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The nickname stays empty until a profile is saved, so an empty value shows the refused
        // click sent nothing.
        assertTrue(member.nickname.isEmpty());
    }

    @Test
    public void completeProfileWithAvatarNicknameSexAndCity() throws Exception {
        Activity screen = open();
        choosePhoto(screen);
        type(screen, R.id.nicknameEditText_regist3, "小雨");
        click(screen, R.id.regist_sex_girl_layout);
        chooseCity(screen);
        // Shows that the city result was applied before confirming.
        assertEquals("广东-深圳", ((android.widget.TextView) screen.findViewById(R.id.cityTextView_regist3)).getText().toString());
        click(screen, R.id.confirmBtn_regist3);
        // The save goes through the server, so the screen finishing marks the reply.
        waitFor(screen::isFinishing);
        assertEquals("小雨", member.nickname);
        assertEquals("Female", member.gender);
        assertEquals("440300", member.city);
        // The birthday was never set, so the default birth text that futureBirthdayIsRefused also
        // expects is what gets saved.
        assertEquals("1990-01-01", member.birthday);
        assertTrue(server.store.files.containsKey(member.avatar));
    }

    @Test
    public void eachMissingFieldIsRefusedWithItsMessage() throws Exception {
        Activity screen = open();
        // With nothing filled in, the avatar is checked first; each later step fills one field and
        // expects the next check's message.
        assertRefused(screen, "头像不能为空");
        choosePhoto(screen);
        assertRefused(screen, screen.getString(R.string.nickname_error));
        // A nine-character nickname passes the empty check but fails the length check, which has
        // its own message.
        type(screen, R.id.nicknameEditText_regist3, "一二三四五六七八九");
        assertRefused(screen, screen.getString(R.string.nickname_hint));
        type(screen, R.id.nicknameEditText_regist3, "小雨");
        assertRefused(screen, "城市不能为空");
        chooseCity(screen);
        assertRefused(screen, "性别不能为空");
    }

    @Test
    public void futureBirthdayIsRefused() {
        AddPersonalInfoActivity screen = (AddPersonalInfoActivity) open();
        // Calls the date callback directly, skipping the picker; month 0 is January because
        // Calendar months start at zero.
        screen.onDateSet(null, 2999, 0, 1);
        assertEquals(screen.getString(R.string.birth_error), ShadowToast.getTextOfLatestToast());
        // The refused date leaves the birth text at its default.
        assertEquals("1990-01-01", ((android.widget.TextView) screen.findViewById(R.id.birthTextView_regist3)).getText().toString());
    }

    private Activity openRegs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegsPersonInfoActivity.class)
                .putExtra("memberID", member.id).putExtra("phoneNum", member.phone).putExtra("passWord", "secret1");
        return Robolectric.buildActivity(RegsPersonInfoActivity.class, intent).setup().get();
    }

    /** The gallery choice of the photo dialog, then the first city of the first province in the city picker. */
    private void choosePhotoAndCity(Activity screen) throws Exception {
        click(screen, R.id.iconUploadBtn_regist3);
        // The photo dialog's gallery option starts an ACTION_GET_CONTENT request, which is
        // answered with the temp file's Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo_layout).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        click(screen, R.id.cityLayout_regist3);
        ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.lv_city_picker_city);
        // Position 0 picks the first city in the list the dialog shows.
        cities.performItemClick(null, 0, 0);
    }

    @Test
    public void registerProfileWithTermsAccepted() throws Exception {
        Activity screen = openRegs();
        choosePhotoAndCity(screen);
        type(screen, R.id.nicknameEditText_regist3, "阿杰");
        click(screen, R.id.man_layout);
        ((CheckBox) screen.findViewById(R.id.agree_protocols_btn)).setChecked(true);
        click(screen, R.id.confirmBtn_regist3);
        waitFor(screen::isFinishing);
        assertEquals("阿杰", member.nickname);
        assertEquals("Male", member.gender);
        // The exact city depends on the picker's list, so only that one was saved is checked.
        assertTrue(!member.city.isEmpty());
        assertTrue(server.store.files.containsKey(member.avatar));
    }

    @Test
    public void registerProfileRefusesUntickedTermsAndEachMissingField() throws Exception {
        Activity screen = openRegs();
        // On this screen the terms check runs before the avatar check, unlike
        // AddPersonalInfoActivity, which has no terms box.
        assertRefused(screen, screen.getString(R.string.agree_protocals));
        ((CheckBox) screen.findViewById(R.id.agree_protocols_btn)).setChecked(true);
        assertRefused(screen, screen.getString(R.string.icon_not_upload));
        click(screen, R.id.iconUploadBtn_regist3);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo_layout).performClick();
        // Answers the gallery request that the dialog just started, in the same way
        // choosePhotoAndCity does.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo())));
        assertRefused(screen, screen.getString(R.string.niname_null));
        type(screen, R.id.nicknameEditText_regist3, "阿杰");
        assertRefused(screen, screen.getString(R.string.city_null));
        click(screen, R.id.cityLayout_regist3);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_city_picker_city)).performItemClick(null, 0, 0);
        assertRefused(screen, screen.getString(R.string.sex_null));
    }

    private Activity openRegist(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistActivity2.class)
                .putExtra("countryCode", "86").putExtra("phoneNum", phone).putExtra("passWord", "secret9");
        Activity screen = Robolectric.buildActivity(RegistActivity2.class, intent).setup().get();
        // Creating the screen requests the SMS code; settle lets that request finish so the store
        // holds the code.
        StandIn.settle();
        return screen;
    }

    @Test
    public void registerWithSmsCodeThenProfileMakesTheMember() throws Exception {
        String phone = String.valueOf(13600000000L + System.nanoTime() % 100000000L);
        Activity regist = openRegist(phone);
        // The code the server issued for this phone, typed in so registration succeeds.
        String code = server.store.authCodes.get(phone);
        type(regist, R.id.verification_code_et, code);
        click(regist, R.id.complete_btn);
        Intent next = nextStarted(regist);
        assertEquals(RegsPersonInfoActivity.class.getName(), next.getComponent().getClassName());
        // The server creates the member at the code step, with the password from the extras,
        // before any profile is entered.
        Store.Member registered = server.store.byPhone(phone);
        assertEquals("secret9", registered.password);
        // The next screen is passed the new member's id, so the profile it saves goes to that
        // member.
        assertEquals(registered.id, next.getStringExtra("memberID"));

        member = registered;
        Activity profile = Robolectric.buildActivity(RegsPersonInfoActivity.class, next).setup().get();
        choosePhotoAndCity(profile);
        type(profile, R.id.nicknameEditText_regist3, "新人");
        click(profile, R.id.girl_layout);
        ((CheckBox) profile.findViewById(R.id.agree_protocols_btn)).setChecked(true);
        click(profile, R.id.confirmBtn_regist3);
        waitFor(profile::isFinishing);
        assertEquals("新人", server.store.byPhone(phone).nickname);
        assertEquals("Female", server.store.byPhone(phone).gender);
    }

    @Test
    public void registerRefusesAnEmptyOrWrongCode() {
        String phone = String.valueOf(13500000000L + System.nanoTime() % 100000000L);
        Activity regist = openRegist(phone);
        click(regist, R.id.complete_btn);
        assertEquals(regist.getString(R.string.enter_verification_code), ShadowToast.getTextOfLatestToast());
        String code = server.store.authCodes.get(phone);
        // Chooses a code that surely differs from the issued one: "111111" if the issued code
        // happens to be "000000", else "000000".
        type(regist, R.id.verification_code_et, "000000".equals(code) ? "111111" : "000000");
        click(regist, R.id.complete_btn);
        StandIn.settle();
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // No member exists for the phone, which shows that a wrong code creates no account.
        assertNull(server.store.byPhone(phone));
        assertNull(shadowOf(regist).getNextStartedActivity());
    }
}
