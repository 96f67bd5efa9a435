/*
 * Runs the launcher activity under Robolectric through four starts: a first run with its five
 * guide pages, a later start that reports the device, a start with a saved login, and a start on
 * an emulator. Tests that need preferences set before launch build an unstarted IndexActivity only
 * to get a Context, then build a second one with setup(). Device reports are checked in the
 * channelDevices list of the server's store. One test changes the static Build.FINGERPRINT, which
 * tearDown puts back.
 */
package com.ixdarix.knowchat.activity.user;

import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.DeviceInfo;
import com.ixdarix.knowchat.fragment.FragmentMainActivity;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.DeviceUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** The old launcher — the first-run guide pages, then the old main screen; an emulator is turned away. */
@RunWith(RobolectricTestRunner.class)
public class OldLauncherTest {

    /**
     * JUnit makes a new instance for each test, so this holds the fingerprint as it was before
     * that test changed it.
     */
    private final String fingerprint = Build.FINGERPRINT;

    @After
    public void tearDown() {
        // Build.FINGERPRINT is static, so without this restore the emulator fingerprint set in
        // anEmulatorIsTurnedAway could leak into later tests in the same class loader.
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", fingerprint);
    }

    @Test
    public void aFirstRunShowsTheGuideThenTheMainScreen() {
        StandInServer server = StandIn.server();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(() -> index.findViewById(R.id.intro_guide_view_pager) != null);
        StandIn.settle();
        boolean reported = false;
        // Holds the store's monitor while iterating, so any writer that synchronizes on the same
        // object cannot change the list mid-loop.
        synchronized (server.store) {
            for (java.util.Map<String, String> device : server.store.channelDevices) {
                // reported becomes true when any stored device has this device's id, whatever its
                // position in the list.
                reported |= DeviceUtil.getDeviceId(index).equals(device.get("DeviceID"));
            }
        }
        assertTrue(reported);
        ViewPager pager = index.findViewById(R.id.intro_guide_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Device info is saved asynchronously, so the test waits for it to load before checking
        // its ip field.
        waitFor(() -> DeviceInfo.load(index) != null);
        assertEquals("127.0.0.1", DeviceInfo.load(index).ip);

        // Index 4 is the last of the five pages, the only one where the test expects the enter
        // button to be visible.
        pager.setCurrentItem(4);
        assertEquals(View.VISIBLE, index.findViewById(R.id.into_main).getVisibility());
        StandIn.click(index, R.id.into_main);

        assertEquals(FragmentMainActivity.class.getName(), nextStarted(index).getComponent().getClassName());
        assertTrue(index.isFinishing());
    }

    @Test
    public void aStartTwoDaysAfterTheFirstReportsTheActivatedDeviceOnce() {
        StandInServer server = StandIn.server();
        // get() without setup() creates the activity without running its lifecycle, so it only
        // serves as a Context for writing preferences before the real launch.
        IndexActivity setup = Robolectric.buildActivity(IndexActivity.class).get();
        PreferenceUtils.putBoolean(setup, "isFirstStart", false);
        // Replaces the leading four-digit year with 2000, so the saved first-start time lies years
        // in the past, which is well over two days earlier; this assumes DATE_FORMAT starts with
        // the year.
        PreferenceUtils.putString(setup, "isFirstStartTime", DateUtil.getCurrentTime(DateUtil.DATE_FORMAT).replaceFirst("^\\d{4}", "2000"));
        int before = server.store.channelDevices.size();

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();

        // Exactly one new entry is expected; the flag check below shows the launcher recorded that
        // the report was done.
        StandIn.waitFor(() -> server.store.channelDevices.size() == before + 1);
        assertFalse(PreferenceUtils.getBoolean(index, "isNeedVerifyActivitedUser", true));
    }

    @Test
    public void aLoggedOnMemberGoesStraightToTheMainScreen() {
        StandIn.server();
        IndexActivity setup = Robolectric.buildActivity(IndexActivity.class).get();
        // With these three values saved before launch, the launcher should skip the guide.
        PreferenceUtils.putFlag(setup, "isPhoneLogin", true);
        PreferenceUtils.putString(setup, "phoneNum", "13900000001");
        PreferenceUtils.putString(setup, ConfigKeys.MEMBER_ID_KEY, "1001");

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();

        assertEquals(FragmentMainActivity.class.getName(), nextStarted(index).getComponent().getClassName());
    }

    @Test
    public void anEmulatorIsTurnedAway() {
        StandIn.server();
        // Sets a fingerprint of the kind an emulator image reports, before the activity is built,
        // so the launcher sees it from the start.
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk_phone_x86/generic_x86");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(() -> index.findViewById(R.id.pass_intro_guide) != null);

        StandIn.click(index, R.id.pass_intro_guide);

        assertEquals(index.getString(R.string.emulator_device_remind), ShadowToast.getTextOfLatestToast());
        assertTrue(index.isFinishing());
    }
}
