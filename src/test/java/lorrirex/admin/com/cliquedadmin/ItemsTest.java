package lorrirex.admin.com.cliquedadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.net.URL;

import lorrirex.admin.com.cliquedadmin.activities.HashtagActivity;
import lorrirex.admin.com.cliquedadmin.activities.LoginActivity;
import lorrirex.admin.com.cliquedadmin.activities.util.GetItems;
import lorrirex.admin.com.cliquedadmin.common.ApplicationSettings;
import org.junit.Test;

public class ItemsTest extends AppTest {

    /** Accept and decline each take the row out, and the item moves to that list. */
    @Test
    public void pendingAcceptAndDeclineMoveItems() throws Exception {
        HashtagActivity hashtag = openHashtag("older");
        RecyclerView pending = list(hashtag, R.id.recycler_view_pending);
        waitForRows(pending, 10);
        assertEquals("Ann", text(row(pending, 0), R.id.item_title_pending));
        row(pending, 0).findViewById(R.id.ok_button_pending).performClick();
        waitForRows(pending, 9);
        assertEquals("Bob", text(row(pending, 0), R.id.item_title_pending));
        row(pending, 0).findViewById(R.id.cancel_button_pending).performClick();
        waitForRows(pending, 8);
        assertEquals("Ann", text(row(showTab(hashtag, 1, R.id.recycler_view_approved, 3), 0), R.id.item_title));
        assertEquals("Bob", text(row(showTab(hashtag, 2, R.id.recycler_view_disapproved, 2), 0), R.id.item_title_disapproved));
    }

    /** Cancelling an approved item takes it out and disapproves it. */
    @Test
    public void approvedCancelDisapproves() throws Exception {
        HashtagActivity hashtag = openHashtag("older");
        RecyclerView approved = showTab(hashtag, 1, R.id.recycler_view_approved, 2);
        assertEquals("Max", text(row(approved, 0), R.id.item_title));
        row(approved, 0).findViewById(R.id.cancel_button_approved).performClick();
        waitForRows(approved, 1);
        assertEquals("Max", text(row(showTab(hashtag, 2, R.id.recycler_view_disapproved, 2), 0), R.id.item_title_disapproved));
    }

    /** Confirming, even twice, approves the item; refreshing the emptied list stops its spinner. */
    @Test
    public void disapprovedConfirmApprovesAndRefreshStops() throws Exception {
        HashtagActivity hashtag = openHashtag("older");
        RecyclerView disapproved = showTab(hashtag, 2, R.id.recycler_view_disapproved, 1);
        assertEquals("disapproved one", text(row(disapproved, 0), R.id.item_description_disapproved));
        View confirm = row(disapproved, 0).findViewById(R.id.ok_button_disapproved);
        confirm.performClick();
        confirm.performClick();
        waitForRows(disapproved, 0);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) hashtag.findViewById(R.id.content_disapproved);
        refresh.setRefreshing(true);
        ((GetItems) hashtag.getSupportFragmentManager().findFragmentById(R.id.container)).getItems();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, hashtag.findViewById(R.id.not_found).getVisibility());
        showTab(hashtag, 1, R.id.recycler_view_approved, 3);
    }

    /** A second tap before the first answer comes back moves no other row. */
    @Test
    public void doubleTapMovesOnlyItsRow() throws Exception {
        HashtagActivity hashtag = openHashtag("older");
        RecyclerView pending = list(hashtag, R.id.recycler_view_pending);
        waitForRows(pending, 10);
        View ok = row(pending, 0).findViewById(R.id.ok_button_pending);
        ok.performClick();
        ok.performClick();
        settle();
        assertEquals("Bob", text(row(pending, 0), R.id.item_title_pending));

        // On a short list each tap asks for the next page; Oz, approved meanwhile, comes once.
        RecyclerView approved = showTab(hashtag, 1, R.id.recycler_view_approved, 3);
        settle();
        new URL("http://localhost:8089/service/items/action?approve=true&key=d1&token=" + setting("userToken")).openStream().close();
        View cancel = row(approved, 0).findViewById(R.id.cancel_button_approved);
        cancel.performClick();
        cancel.performClick();
        settle();
        assertEquals(3, approved.getAdapter().getItemCount());
        assertEquals("Oz", text(row(approved, 2), R.id.item_title));
    }

    /** Scrolling to the end appends the next page; past the end nothing is added, until a refresh. */
    @Test
    public void scrollingPagesThroughTheCursor() throws Exception {
        HashtagActivity hashtag = openHashtag("older");
        RecyclerView pending = list(hashtag, R.id.recycler_view_pending);
        waitForRows(pending, 10);
        pending.scrollBy(0, 10000);
        waitForRows(pending, 12);
        pending.scrollBy(0, 10000);
        settle();
        pending.scrollBy(0, 10000);
        settle();
        assertEquals(12, pending.getAdapter().getItemCount());

        pending.scrollBy(0, -10000);
        ((GetItems) hashtag.getSupportFragmentManager().findFragmentById(R.id.container)).getItems();
        waitForRows(pending, 10);
        pending.scrollBy(0, 10000);
        waitForRows(pending, 12);
    }

    /** An expired user token is renewed with the kept Facebook token, and the list loads. */
    @Test
    public void expiredTokenIsRenewed() throws Exception {
        HashtagActivity hashtag = openHashtag("older");
        new ApplicationSettings(app).putDefaultId("userToken", "expired");
        showTab(hashtag, 3, R.id.recyler_view_devices, 0);
        RecyclerView pending = showTab(hashtag, 0, R.id.recycler_view_pending, 10);
        assertNotEquals("expired", setting("userToken"));

        // Expired again when the next page is asked for: renewed, and paging goes on.
        new ApplicationSettings(app).putDefaultId("userToken", "expired");
        pending.scrollBy(0, 10000);
        settle();
        pending.scrollBy(0, -10000);
        pending.scrollBy(0, 10000);
        waitForRows(pending, 12);
        assertNotEquals("expired", setting("userToken"));
    }

    /** A tab left before its list comes back refused for an expired session: no crash. */
    @Test
    public void tabLeftDuringExpiredSession() throws Exception {
        HashtagActivity hashtag = openHashtag("older");
        waitForRows(list(hashtag, R.id.recycler_view_pending), 10);
        new ApplicationSettings(app).putDefaultId("userToken", "expired");
        TabLayout tabs = (TabLayout) hashtag.findViewById(R.id.tabs);
        for (int tab : new int[]{1, 2}) {
            tabs.getTabAt(tab).select();
            tabs.getTabAt(3).select();
            settle();
        }
    }

    /** Signed out, each item list opens the login page instead of asking the backend. */
    @Test
    public void noSessionOpensLoginPage() throws Exception {
        HashtagActivity hashtag = openHashtag("older");
        waitForRows(list(hashtag, R.id.recycler_view_pending), 10);
        new ApplicationSettings(app).deletePreferences();
        for (int tab : new int[]{1, 2, 0}) {
            ((TabLayout) hashtag.findViewById(R.id.tabs)).getTabAt(tab).select();
            settle();
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
