/*
 * Drives the short-video tab inside a bare FragmentActivity against the StandIn server's store,
 * which setUp fills with three videos. Two of the videos share one city code. The test switches
 * between the recommended and same-city lists and picks a city through CityPickerDialog. It checks
 * that a prompt appears before playback when mobile-network play is not allowed, and that the
 * record button shows only when the record switch is "1". The shown helper waits until the visible
 * list's ViewPager holds the expected number of pages.
 */
package com.ixdarix.knowchat.activity.accompany;

import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.accompany.svideo.SVideoListFragment;
import com.ixdarix.knowchat.activity.accompany.svideo.record.SVideoRecordActivity;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.view.CityPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;
import standin.server.Store;

/** The short-video tab's recommended and same-city lists from the server stand-in, the city picker and the record switch. */
@RunWith(RobolectricTestRunner.class)
public class SVideoTabTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // This is a static flag, so it is reset before every test. The mobile-data test then sets
        // it back to false itself.
        AppConfig.mobileNetworkPlayAllowed = true;
        // Three videos are created, each with a new owner. The same-city list is later expected to
        // hold one of them for the default city and two for the picked city, whose stored code
        // 01021101 is the one the last two videos carry.
        video("01011101");
        video("01021101");
        video("01021101");
    }

    private void video(String cityCode) {
        Store.Member owner = StandIn.member("F");
        // The id "sv" plus the owner's id is unique because every call makes a new owner.
        synchronized (server.store) {
            Store.Video v = new Store.Video();
            v.id = "sv" + owner.id;
            v.memberId = owner.id;
            v.cityCode = cityCode;
            server.store.videos.put(v.id, v);
        }
    }

    private SVideoFragment open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SVideoFragment tab = SVideoFragment.getInstance();
        // commitNow attaches the tab synchronously, so its view exists when open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Marks the tab as visible to the user, as a ViewPager does for its current page.
        tab.setUserVisibleHint(true);
        return tab;
    }

    /** How many videos the shown list of the tab holds once loaded. */
    private static int shown(SVideoFragment tab, int count) {
        // Only the first list fragment that is not hidden and has a view is checked, and its
        // answer is returned at once. Hidden lists, such as the one the other tab keeps, never
        // satisfy the wait.
        waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof SVideoListFragment && !f.isHidden() && f.getView() != null) {
                    ViewPager pager = f.getView().findViewById(R.id.vpVideoDetail);
                    return pager.getAdapter() != null && pager.getAdapter().getCount() == count;
                }
            }
            return false;
        });
        // Returns the expected count it was given, not a count it measured. A wrong count shows up
        // as a failing wait rather than a wrong return value.
        return count;
    }

    @Test
    public void recommendedThenSameCityAndTheCityPickerOnTheSecondTap() {
        SVideoFragment tab = open();
        View root = tab.requireView();
        // The record switch is not set to "1" in this test, so the record button stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.iv_video_record).getVisibility());
        shown(tab, 3);

        TextView city = root.findViewById(R.id.tvSVideoCity);
        assertEquals("北京", city.getText().toString());
        // The first tap on the city label switches to the same-city list and selects the label
        // instead of opening the picker.
        city.performClick();
        shown(tab, 1);
        assertTrue(city.isSelected());

        // A second tap on the already-selected label opens the city picker. Idling the looper lets
        // the dialog show before it is fetched.
        city.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof CityPickerDialog && picker.isShowing());
        ListView cities = picker.findViewById(R.id.lv_city_picker_city);
        // Province row 1 must be chosen first so the city list holds that province's cities. City
        // row 0 then fills in the label, the stored city code and a reload of the same-city list.
        shadowOf((ListView) picker.findViewById(R.id.lv_city_picker_province)).performItemClick(1);
        shadowOf(cities).performItemClick(0);
        assertEquals("上海", city.getText().toString());
        assertEquals("01021101", PreferenceUtils.getString(AppConstants.KEY_SELECTED_CITY_CODE));
        shown(tab, 2);

        // Going back to recommended lists all three videos again.
        root.findViewById(R.id.tvSVideoRecommend).performClick();
        shown(tab, 3);
    }

    @Test
    public void onMobileDataTheShownVideoAsksBeforePlaying() {
        // With mobile-network play not allowed, merely opening the tab leads the shown video to a
        // dialog whose message contains 非WiFi, before any playback starts.
        AppConfig.mobileNetworkPlayAllowed = false;
        open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString().contains("非WiFi"));
    }

    @Test
    public void recordButtonOnlyWhenTheSwitchIsOne() {
        // Stored before the tab opens, so the tab reads the switch while it builds its view.
        PreferenceUtils.put(AppConstants.RECORD_SWITCH_KEY, "1");
        SVideoFragment tab = open();
        View record = tab.requireView().findViewById(R.id.iv_video_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        record.performClick();
        // The click starts the recording screen from the tab's host activity.
        assertEquals(SVideoRecordActivity.class.getName(),
                shadowOf(tab.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
