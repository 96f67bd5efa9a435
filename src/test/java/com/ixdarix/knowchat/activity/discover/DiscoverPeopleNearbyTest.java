/*
 * Runs DiscoverPeopleNearbyActivity against the StandInServer, with a male member signed in and a
 * GPS fix planted in Robolectric's LocationManager. The at helper places members at coordinates in
 * the server store, and shown collects the member ids held by the list adapter, so each test can
 * wait for the set it expects. One test checks that a distant member is left out and that the
 * female filter drops the male. The other walks the denied-permission path, the locate-error panel
 * and its retry.
 */
package com.ixdarix.knowchat.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.entity.BlacklistMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import standin.server.StandInServer;
import standin.server.Store;

/** People nearby with the gender filter (a screen with no caller, started by its intent after a login). */
@RunWith(RobolectricTestRunner.class)
public class DiscoverPeopleNearbyTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StandIn.server();
        app = RuntimeEnvironment.getApplication();
        StandIn.mainFrame(StandIn.member("Male"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.47);
        here.setLatitude(31.23);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and the fix stored as its last known location, so the screen can
        // read a position without waiting for live updates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Creates a member of the given gender and records its position as {longitude, latitude}, the
     * same order used for the fix in setUp. The write takes the store's lock because the screen's
     * requests reach the same store while the test runs.
     */
    private Store.Member at(String gender, double lng, double lat) {
        Store.Member m = StandIn.member(gender);
        synchronized (server.store) {
            server.store.positions.put(m.id, new double[]{lng, lat});
        }
        return m;
    }

    /**
     * Collects the memberId of every item in the pull-to-refresh widget's inner ListView. Each
     * item is cast to BlacklistMember, so the adapter must hold only that type.
     */
    private static Set<String> shown(Activity screen) {
        ListView list = ((KcPullToRefreshListView) screen.findViewById(R.id.lvPeopleNearby)).getRefreshableView();
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((BlacklistMember) list.getAdapter().getItem(i)).memberId);
        }
        return ids;
    }

    @Test
    public void nearbyPeopleThenOnlyWomenAfterTheFilter() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // She sits 0.01 degrees east and north of the fix and he 0.01 west and south, so both are
        // close. far sits about 8.67 degrees of latitude north, so only he and she are expected.
        Store.Member she = at("Female", 121.48, 31.24);
        Store.Member he = at("Male", 121.46, 31.22);
        Store.Member far = at("Female", 116.40, 39.90);
        Activity screen = Robolectric.buildActivity(DiscoverPeopleNearbyActivity.class).setup().get();
        // The list fills only after the request returns, so waitFor polls until both nearby
        // members appear.
        StandIn.waitFor(() -> shown(screen).contains(she.id) && shown(screen).contains(he.id));
        // The absence of far is checked only after the wait, once the list is known to be loaded,
        // so an empty list cannot pass.
        assertEquals(false, shown(screen).contains(far.id));

        screen.findViewById(R.id.tvPeopleNearbyFiltrate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPeopleNearbyConditionFemale).performClick();
        // The test waits for the male to drop out and then checks that she remains, so the filter
        // has to narrow the list rather than clear it.
        StandIn.waitFor(() -> !shown(screen).contains(he.id));
        assertEquals(true, shown(screen).contains(she.id));
    }

    @Test
    public void deniedLocationShowsLocateAgainWhichRetriesOnceGranted() {
        // Permission is denied before the screen starts, so setup is expected to ask for fine
        // location, as the next assertion checks.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        Store.Member she = at("Female", 121.48, 31.24);
        DiscoverPeopleNearbyActivity screen = Robolectric.buildActivity(DiscoverPeopleNearbyActivity.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by calling onRequestPermissionsResult directly with request code
        // 1 and a DENIED result. This should raise the toast and show the locate-error panel.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未取得所需权限", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llPeopleNearbyLocateError).getVisibility());

        // Permission is granted before the retry click, so the screen's next check finds it, the
        // list loads and the error panel hides.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.findViewById(R.id.tvPeopleNearbyLocateAgain).performClick();
        StandIn.waitFor(() -> shown(screen).contains(she.id));
        assertEquals(View.GONE, screen.findViewById(R.id.llPeopleNearbyLocateError).getVisibility());
    }
}
