/*
 * Seeds two invite-copy entries into the store's appWords list and opens InviteShareDialogActivity
 * from a member's main frame. The test expects two pages: LinkA, with show type 1, on the link
 * page, and PosterB, with show type 2, on the poster page. It then lays out the link list, taps
 * LinkA's row and reads the chooser intent the dialog starts. It checks the shared text and that
 * the dialog finishes.
 */
package com.ixdarix.knowchat.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.StandIn;
import com.ixdarix.knowchat.activity.invite.adapter.LinkShareAdapter;
import com.ixdarix.knowchat.activity.invite.adapter.PosterShareAdapter;
import com.ixdarix.knowchat.entity.AppWordConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;

/** The invite share dialog lists the link and poster shares of the invite copy; a tapped link is shared. */
@RunWith(RobolectricTestRunner.class)
public class InviteShareDialogTest {

    private static Map<String, String> word(String type, String show, String title) {
        Map<String, String> word = new LinkedHashMap<>();
        word.put("WordType", type);
        word.put("ShowType", show);
        word.put("Title", title);
        word.put("Content", title + " content");
        word.put("LinkUrl", "http://invite/" + title);
        return word;
    }

    @Test
    public void linkAndPosterSharesFromTheInviteCopyAndATappedLinkIsShared() {
        StandInServer server = StandIn.server();
        // Entries are added while holding the store's monitor, the same lock other tests take
        // before seeding.
        synchronized (server.store) {
            server.store.appWords.add(word("10010", "1", "LinkA"));
            server.store.appWords.add(word("10011", "2", "PosterB"));
        }
        Activity main = StandIn.mainFrame(StandIn.member("Female"));
        InviteShareDialogActivity.start(main, "come and chat");
        // start only fires an intent from the main frame; the dialog activity is built here from
        // that captured intent.
        Activity dialog = Robolectric.buildActivity(InviteShareDialogActivity.class, StandIn.nextStarted(main)).setup().get();
        ViewPager pages = dialog.findViewById(R.id.vpInviteShare);
        assertEquals(2, pages.getAdapter().getCount());
        // The pager's first child is taken as the link page's RecyclerView; its data arrives
        // asynchronously, hence the wait.
        RecyclerView links = (RecyclerView) pages.getChildAt(0);
        StandIn.waitFor(() -> ((LinkShareAdapter) links.getAdapter()).getData().stream().anyMatch(w -> "LinkA".equals(w.title)));
        // The second page is selected and the main thread settled first, so its RecyclerView
        // exists before it is read.
        pages.setCurrentItem(1);
        StandIn.settle();
        RecyclerView posters = (RecyclerView) pages.getChildAt(1);
        assertTrue(((PosterShareAdapter) posters.getAdapter()).getData().stream().anyMatch(w -> "PosterB".equals(w.title)));

        LinkShareAdapter adapter = (LinkShareAdapter) links.getAdapter();
        // Other appWords may come before LinkA, so its adapter position is searched for; the wait
        // above ensures the loop finds it.
        int position = 0;
        while (!"LinkA".equals(((AppWordConfig) adapter.getItem(position)).title)) {
            position++;
        }
        // Measuring with unspecified specs and laying out at 1080×1920 creates the view holders
        // that findViewHolderForAdapterPosition needs.
        links.measure(0, 0);
        links.layout(0, 0, 1080, 1920);
        links.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent chooser = StandIn.nextStarted(dialog);
        // The chooser carries the real send intent in EXTRA_INTENT, and its text must be the row's
        // content followed by a space and its link.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("LinkA content http://invite/LinkA", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(dialog.isFinishing());
    }
}
