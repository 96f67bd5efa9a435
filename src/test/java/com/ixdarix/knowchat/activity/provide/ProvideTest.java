/*
 * Exercises the provide pages of the main frame against the server: the typed tab lists, the
 * filter and city picker, the private customisation module with its locked and SVIP paths, and the
 * first-start guides. Members are seeded with a gender and a city code, and mainFrame opens the
 * launcher for a viewer. Helpers walk the fragment tree, tap MagicIndicator titles and idle the
 * main looper. They then wait until a ProvideBaseFragment of the wanted type has hidden its
 * progress ring and holds the expected member. Customisation modules are added to the shared Store
 * under its lock and removed in finally, which also leaves customizeLocked true.
 */
package com.ixdarix.knowchat.activity.provide;

import static com.ixdarix.knowchat.StandIn.nextStarted;
import static com.ixdarix.knowchat.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.dynamic.customize.CustomizeDetailActivity;
import com.ixdarix.knowchat.activity.dynamic.customize.ProvideCustomizeFragment;
import com.ixdarix.knowchat.activity.notice.NoticePersonActivity;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.entity.MemberAlbum;
import com.ixdarix.knowchat.group.guide.ProvideFemaleDialogFragment;
import com.ixdarix.knowchat.group.guide.ProvideGuideTabDialogFragment;
import com.ixdarix.knowchat.group.guide.ProvideMaleDialogFragment;
import com.ixdarix.knowchat.group.vip.SVipPayPackageDialogActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.server.Store;

/** The provide pages, private customisation and the provide guides, from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProvideTest {

    /**
     * City codes put on members and compared with album cities; the constant names are labels
     * only.
     */
    private static final String BEIJING = "01011101";
    private static final String CHENGDU = "01061101";
    private static final String ZHUHAI = "01031301";

    /**
     * City is set on the member object right after creation, before any main frame lists it.
     */
    private static Store.Member seed(String gender, String city) {
        Store.Member member = StandIn.member(gender);
        member.city = city;
        return member;
    }

    /**
     * Depth-first: each fragment is listed before its children. Child managers are walked only for
     * added fragments, since getChildFragmentManager throws for a fragment with no host.
     */
    private static List<Fragment> fragments(FragmentManager fm) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            all.add(f);
            if (f.isAdded()) {
                all.addAll(fragments(f.getChildFragmentManager()));
            }
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(Activity main, Class<T> type, Predicate<T> which) {
        for (Fragment f : fragments(((FragmentActivity) main).getSupportFragmentManager())) {
            if (type.isInstance(f) && f.getView() != null && which.test((T) f)) {
                return (T) f;
            }
        }
        return null;
    }

    /** The titles of a tab row (home page or provide page). */
    private static ViewGroup titles(Activity main, int indicatorId) {
        // The navigator keeps one child view per title in this container, so child index equals
        // tab index.
        return ((CommonNavigator) ((MagicIndicator) main.findViewById(indicatorId)).getNavigator()).getTitleContainer();
    }

    /**
     * Idling after the click makes the page switch finish before the caller looks.
     */
    private static void tab(Activity main, int indicatorId, int index) {
        titles(main, indicatorId).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects a provide tab and waits for its list (type 1 recommend, 2 city, 3 active, 4 newcomers) to load and hold the member (if any). */
    private static ProvideBaseFragment list(Activity main, int tab, Store.Member expected) {
        tab(main, R.id.provideMagicIndicator, tab);
        ProvideBaseFragment[] page = new ProvideBaseFragment[1];
        // The fragment is looked up again on each poll because it may not exist until its tab is
        // selected. mProvideType is one-based, so tab 0 matches type 1. A null expected skips the
        // membership check and only waits for loading to end.
        waitFor(() -> (page[0] = find(main, ProvideBaseFragment.class, p -> p.mProvideType == tab + 1)) != null
                && page[0].flProgressRing.getVisibility() == View.GONE && (expected == null || ids(page[0]).contains(expected.id)));
        return page[0];
    }

    /**
     * Ids in adapter order, so index 0 is the first row shown.
     */
    private static List<String> ids(ProvideBaseFragment page) {
        List<String> ids = new ArrayList<>();
        for (MemberAlbum album : page.mAdapter.getData()) {
            ids.add(album.memberID);
        }
        return ids;
    }

    /** Lays the list out on a tall screen and returns the item view at the position. */
    private static View item(RecyclerView list, int position) {
        // Measuring at 1080 by 4000 and laying out binds enough rows for the position to have a
        // holder. A position that does not fit gives null and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Consumes the next started Intent; a missing Access extra reads as 0 and fails the check.
     */
    private static void assertSvipPage(Activity from, int access) {
        Intent intent = nextStarted(from);
        assertEquals(SVipPayPackageDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(access, intent.getIntExtra("Access", 0));
    }

    /**
     * Only top-level fragments are searched; returns the first DialogFragment whose dialog is
     * showing, or null.
     */
    private static DialogFragment guide(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** Leaves the provide page for the next home tab and comes back, as a person swiping would. */
    private static void revisitProvide(Activity main) {
        // Home tab 1, then back to tab 0.
        tab(main, R.id.magic_indicator_homepage, 1);
        tab(main, R.id.magic_indicator_homepage, 0);
    }

    /**
     * Idling lets the next guide, if any, show before the caller checks for it.
     */
    private static void tapGuide(DialogFragment guide, int imageId) {
        guide.getDialog().findViewById(imageId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void providePagesListMembersFromTheServerByType() {
        Store.Member woman = seed("Female", BEIJING);
        woman.svip = true;
        // Active just now, so she is first on the active tab (type 3), as asserted below.
        woman.lastActive = System.currentTimeMillis();
        Store.Member man = seed("Male", BEIJING);
        // The viewer is male, and every recommended album is checked to be a female member in the
        // server's store.
        Activity main = StandIn.mainFrame(StandIn.member("Male"));
        // Four provide tabs while no customisation module exists.
        waitFor(() -> titles(main, R.id.provideMagicIndicator).getChildCount() == 4);

        ProvideBaseFragment recommend = list(main, 0, woman);
        assertFalse(ids(recommend).contains(man.id));
        for (MemberAlbum album : recommend.mAdapter.getData()) {
            assertEquals("Female", StandIn.server().store.members.get(album.memberID).gender);
        }
        ProvideBaseFragment city = list(main, 1, woman);
        for (MemberAlbum album : city.mAdapter.getData()) {
            assertEquals(BEIJING, album.city);
        }
        assertEquals(woman.id, ids(list(main, 2, woman)).get(0));
        assertTrue(ids(list(main, 3, woman)).contains(woman.id));
    }

    @Test
    public void filterAndCityPickerNarrowTheList() {
        Store.Member dear = seed("Female", ZHUHAI);
        // dear charges 50 for video; free keeps the default price; audioOnly also charges 50 but
        // has video forbidden. The female, video, high price filter must keep only albums with
        // video price above 30 and video allowed, which among these three is only dear.
        dear.videoPrice = 50;
        Store.Member free = seed("Female", ZHUHAI);
        Store.Member audioOnly = seed("Female", ZHUHAI);
        audioOnly.videoEnabled = "Forbid";
        audioOnly.videoPrice = 50;
        Activity main = StandIn.mainFrame(StandIn.member("Male"));
        ProvideBaseFragment recommend = list(main, 0, null);

        main.findViewById(R.id.ivProvideFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.rb_filter_gender_female).performClick();
        filter.findViewById(R.id.rb_filter_call_video).performClick();
        filter.findViewById(R.id.rb_filter_price_high).performClick();
        filter.findViewById(R.id.btn_filter_confirm).performClick();
        waitFor(() -> ids(recommend).contains(dear.id) && recommend.mAdapter.getData().stream()
                .allMatch(album -> Integer.parseInt(album.videoPrice) > 30 && "Allow".equals(album.videoEnabled)));
        assertFalse(ids(recommend).contains(free.id) || ids(recommend).contains(audioOnly.id));

        ProvideBaseFragment city = list(main, 1, null);
        // Clicking the already-selected city tab again opens the city picker dialog.
        tab(main, R.id.provideMagicIndicator, 1);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picked rows are verified only through the result: every album's city must equal
        // ZHUHAI.
        shadowOf((ListView) picker.findViewById(R.id.lv_city_picker_province)).performItemClick(2);
        shadowOf((ListView) picker.findViewById(R.id.lv_city_picker_city)).performItemClick(2);
        waitFor(() -> ids(city).contains(free.id) && ids(city).contains(dear.id));
        for (MemberAlbum album : city.mAdapter.getData()) {
            assertEquals(ZHUHAI, album.city);
        }
        // The chosen code is saved in preferences as CityCode, and a new main frame reads it back
        // for its tab title and list.
        assertEquals(ZHUHAI, PreferenceUtils.getString("CityCode"));
        assertEquals("珠海", ((TextView) titles(main, R.id.provideMagicIndicator).getChildAt(1)).getText().toString());

        Activity again = StandIn.mainFrame(StandIn.member("Male"));
        assertEquals("珠海", ((TextView) titles(again, R.id.provideMagicIndicator).getChildAt(1)).getText().toString());
        list(again, 1, dear);
    }

    /** Adds a private-customisation module of Chengdu members for one test and removes it afterwards. */
    private static Store.CustomizeModule module(boolean locked) {
        Store store = StandIn.server().store;
        Store.CustomizeModule module = new Store.CustomizeModule();
        // nanoTime keeps detail ids distinct between tests that share the store.
        module.detailID = "D" + System.nanoTime();
        module.name = "成都";
        module.filed = CHENGDU;
        synchronized (store) {
            store.customizeModules.add(module);
            // customizeLocked applies to the whole store, not to this module.
            store.customizeLocked = locked;
        }
        return module;
    }

    /**
     * Sets customizeLocked to true whatever it was before, so later tests start locked.
     */
    private static void drop(Store.CustomizeModule module) {
        Store store = StandIn.server().store;
        synchronized (store) {
            store.customizeModules.remove(module);
            store.customizeLocked = true;
        }
    }

    /** Opens the customisation tab (fifth, present once the home config has module 5) and waits for its first row. */
    private static View customizeRow(Activity main) {
        // A fifth title appears once the module exists; index 4 selects it.
        waitFor(() -> titles(main, R.id.provideMagicIndicator).getChildCount() == 5);
        tab(main, R.id.provideMagicIndicator, 4);
        RecyclerView[] modules = new RecyclerView[1];
        waitFor(() -> {
            ProvideCustomizeFragment page = find(main, ProvideCustomizeFragment.class, p -> true);
            modules[0] = page == null ? null : page.getView().findViewById(R.id.rv_customize);
            return modules[0] != null && modules[0].getAdapter().getItemCount() > 0;
        });
        // The last row is taken, and the caller checks it carries the added module's name.
        return item(modules[0], modules[0].getAdapter().getItemCount() - 1);
    }

    @Test
    public void customizeModuleOpensItsDetailGridFromTheServer() {
        Store.CustomizeModule module = module(false);
        try {
            Store.Member woman = seed("Female", CHENGDU);
            Activity main = StandIn.mainFrame(StandIn.member("Male"));
            View row = customizeRow(main);
            assertEquals("成都", ((TextView) row.findViewById(R.id.tv_customize_moudle_name)).getText().toString());

            // While unlocked, the people-count label starts CustomizeDetailActivity with the
            // module's DetailID and Filed.
            row.findViewById(R.id.tv_customize_people_num).performClick();
            Intent detail = nextStarted(main);
            assertEquals(CustomizeDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(module.detailID, detail.getStringExtra("DetailID"));
            assertEquals(CHENGDU, detail.getStringExtra("Filed"));
            CustomizeDetailActivity screen = Robolectric.buildActivity(CustomizeDetailActivity.class, detail).setup().get();
            RecyclerView grid = screen.findViewById(R.id.rv_acquaintance_list);
            List<String> ids = new ArrayList<>();
            // Polled because the grid fills after a request; ids is rebuilt on each pass.
            waitFor(() -> {
                ids.clear();
                for (Object album : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
                    // This grid's adapter holds a different MemberAlbum type, read through its
                    // getter.
                    ids.add(((com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum) album).getMemberID());
                }
                return ids.contains(woman.id);
            });

            // The first picture opens the member notice screen.
            row.findViewById(R.id.iv_customize_first_pic).performClick();
            assertEquals(NoticePersonActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        } finally {
            drop(module);
        }
    }

    @Test
    public void lockedCustomizeAndSvipCardsOpenTheSvipPageForOthers() {
        Store.CustomizeModule module = module(true);
        try {
            seed("Female", CHENGDU);
            Store.Member svip = seed("Female", BEIJING);
            svip.svip = true;
            Activity main = StandIn.mainFrame(StandIn.member("Male"));
            View row = customizeRow(main);
            // While locked, both the picture and the count open the SVIP page with Access 15
            // instead of their targets, and nothing else is started.
            row.findViewById(R.id.iv_customize_first_pic).performClick();
            assertSvipPage(main, 15);
            row.findViewById(R.id.tv_customize_people_num).performClick();
            assertSvipPage(main, 15);
            assertNull(shadowOf(main).getNextStartedActivity());

            // Started directly because the locked row does not open it; a row in its grid also
            // leads to Access 15.
            CustomizeDetailActivity.start(main, module.name, module.detailID, module.filed);
            CustomizeDetailActivity detail = Robolectric.buildActivity(CustomizeDetailActivity.class, nextStarted(main)).setup().get();
            RecyclerView grid = detail.findViewById(R.id.rv_acquaintance_list);
            waitFor(() -> grid.getAdapter().getItemCount() > 0);
            item(grid, 0).performClick();
            assertSvipPage(detail, 15);

            // An SVIP member's card on the recommend list sends this non-SVIP viewer to the SVIP
            // page with Access 10.
            ProvideBaseFragment recommend = list(main, 0, svip);
            item(recommend.rvProvide, ids(recommend).indexOf(svip.id)).performClick();
            assertSvipPage(main, 10);
        } finally {
            drop(module);
        }
    }

    @Test
    public void memberTheMinePageShowsAsSvipOpensLockedCustomizeModules() {
        Store.CustomizeModule module = module(true);
        try {
            seed("Female", CHENGDU);
            Store.Member me = StandIn.member("Male");
            me.svip = true;
            Activity main = StandIn.mainFrame(me);
            View row = customizeRow(main);
            // The row is expected to open the detail page once the Mine page has shown the SVIP
            // badge for this member.
            StandIn.click(main, R.id.fl_main_menu_mine);
            waitFor(() -> main.findViewById(R.id.iv_mine_s_vip) != null && main.findViewById(R.id.iv_mine_s_vip).getVisibility() == View.VISIBLE);
            row.findViewById(R.id.tv_customize_people_num).performClick();
            assertEquals(CustomizeDetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        } finally {
            drop(module);
        }
    }

    @Test
    public void videoSwitchedOffOnTheMinePageIsWhatTheProvideListShows() {
        Store.Member woman = seed("Female", BEIJING);
        Activity hers = StandIn.mainFrame(woman);
        StandIn.click(hers, R.id.fl_main_menu_mine);
        CompoundButton video = hers.findViewById(R.id.ss_mine_video);
        // Waits until the switch shows on before toggling it, so the click turns video off rather
        // than on.
        waitFor(video::isChecked);
        StandIn.settle();
        video.performClick();
        // The toggle ends with videoEnabled Forbid on her Store member.
        waitFor(() -> "Forbid".equals(woman.videoEnabled));

        // A male viewer's recommend list then carries Forbid on her album.
        ProvideBaseFragment recommend = list(StandIn.mainFrame(StandIn.member("Male")), 0, woman);
        for (MemberAlbum album : recommend.mAdapter.getData()) {
            if (album.memberID.equals(woman.id)) {
                assertEquals("Forbid", album.videoEnabled);
            }
        }
    }

    @Test
    public void provideGuidesShowAfterTheFirstStartTabThenMaleGuide() {
        Activity main = StandIn.mainFrame(StandIn.member("Male"));
        // On first start the tab guide shows first. Tapping it brings the male guide for a male
        // member; tapping that closes all guides and stores ProvideGuideShown as 1.
        StandIn.waitFor(() -> guide(main) != null);
        DialogFragment tabGuide = guide(main);
        assertTrue(tabGuide instanceof ProvideGuideTabDialogFragment);
        tapGuide(tabGuide, R.id.iv_guide_tab_hint);
        DialogFragment genderGuide = guide(main);
        assertTrue(genderGuide instanceof ProvideMaleDialogFragment);
        tapGuide(genderGuide, R.id.iv_male_guide_hint);
        assertNull(guide(main));
        assertEquals("1", PreferenceUtils.getString("ProvideGuideShown"));
    }

    @Test
    public void femaleSeesTheFemaleGuideAndGuidesShowOncePerInstall() {
        Activity main = StandIn.mainFrame(StandIn.member("Female"));
        // Switching away and back brings up the guide on this frame; the female member then gets
        // the female guide.
        revisitProvide(main);
        tapGuide(guide(main), R.id.iv_guide_tab_hint);
        DialogFragment genderGuide = guide(main);
        assertTrue(genderGuide instanceof ProvideFemaleDialogFragment);
        tapGuide(genderGuide, R.id.iv_female_guide_center);
        assertNull(guide(main));

        // ProvideGuideShown stays in preferences, so another main frame, here for a male member,
        // shows no guide even after revisiting.
        Activity again = StandIn.mainFrame(StandIn.member("Male"));
        revisitProvide(again);
        assertNull(guide(again));
    }
}
