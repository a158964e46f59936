/*
 * Checks the hashtag list on MainActivity after a fresh sign-in. It covers order and stream
 * counts, creating with an empty and a real name, and removing a row. It also checks the extras a
 * tapped row passes to HashtagActivity and a refused re-login during pull-to-refresh. Rows are
 * looked up by adapter position, so each check first waits for the expected row count.
 */
package lorrirex.admin.com.cliquedadmin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import lorrirex.admin.com.cliquedadmin.activities.MainActivity;
import lorrirex.admin.com.cliquedadmin.common.ApplicationSettings;
import lorrirex.admin.com.cliquedadmin.common.HashTagFragment;
import lorrirex.admin.com.cliquedadmin.common.HashtagAdapter;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HashtagListTest extends AppTest {

    /** Newest first, the active-stream count where there are streams, no empty text. */
    @Test
    public void listShowsNewestFirstWithActiveStreams() throws Exception {
        MainActivity main = signIn();
        RecyclerView hashtags = list(main, R.id.fragment_hashtags_recycler_view);
        waitForRows(hashtags, 2);
        assertEquals("newer", text(row(hashtags, 0), R.id.hashtag_item_layout_text));
        // With no active streams, the count view is invisible rather than showing zero.
        assertEquals(View.INVISIBLE, row(hashtags, 0).findViewById(R.id.chromecast_number).getVisibility());
        assertEquals("older", text(row(hashtags, 1), R.id.hashtag_item_layout_text));
        assertEquals("1", text(row(hashtags, 1), R.id.chromecast_number));
        assertEquals(View.GONE, main.findViewById(R.id.empty_text).getVisibility());
        // Once the list has loaded, both the shared progress bar and the empty text are gone.
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
    }

    /** An empty name is refused with a toast; a named one is created and listed first. */
    @Test
    public void createdHashtagIsListedFirst() throws Exception {
        MainActivity main = signIn();
        RecyclerView hashtags = list(main, R.id.fragment_hashtags_recycler_view);
        waitForRows(hashtags, 2);
        main.findViewById(R.id.create_hashtag).performClick();
        settle();
        // An empty name ends in the generic wrong toast, and no row is added.
        fillDialog("");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.create_hashtag).performClick();
        settle();
        fillDialog("fresh");
        // The refetch from MainActivity.createHashtag brings the count to 3, with the new hashtag
        // first.
        waitForRows(hashtags, 3);
        assertEquals("fresh", text(row(hashtags, 0), R.id.hashtag_item_layout_text));
    }

    /** The remove icon takes its row out of the list, once however often it is tapped. */
    @Test
    public void removeIconTakesRowOut() throws Exception {
        RecyclerView hashtags = list(signIn(), R.id.fragment_hashtags_recycler_view);
        waitForRows(hashtags, 2);
        View remove = row(hashtags, 0).findViewById(R.id.remove_hashtag);
        // Tapped twice before any answer comes back; the count must still drop by only one.
        remove.performClick();
        remove.performClick();
        waitForRows(hashtags, 1);
        assertEquals("older", text(row(hashtags, 0), R.id.hashtag_item_layout_text));
    }

    /** Tapping a row opens the hashtag with its name, pin, host and safe mode. */
    @Test
    public void tappingRowOpensHashtag() throws Exception {
        RecyclerView hashtags = list(signIn(), R.id.fragment_hashtags_recycler_view);
        waitForRows(hashtags, 2);
        row(hashtags, 0).findViewById(R.id.click_layout).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("newer", intent.getStringExtra(HashtagAdapter.HASHTAG_NAME));
        assertEquals("2222", intent.getStringExtra(HashtagAdapter.HASHTAG_PIN));
        assertEquals("http://localhost:8089/wall/2222", intent.getStringExtra(HashtagAdapter.HASHTAG_HOST));
        assertEquals(true, intent.getBooleanExtra(HashtagAdapter.HASHTAG_ISSAFE, false));
        // Tapping also stores the pin in ApplicationController, where DevicesActivity later reads
        // it.
        assertEquals("2222", app.getPin());
    }

    /** A re-login that the backend refuses stops the refresh and says so. */
    @Test
    public void refusedReloginStopsRefreshing() throws Exception {
        MainActivity main = signIn();
        waitForRows(list(main, R.id.fragment_hashtags_recycler_view), 2);
        // Both tokens are replaced, so the saved user token is refused and signing in again with
        // the Facebook token fails too.
        new ApplicationSettings(app).putDefaultId("userToken", "expired");
        new ApplicationSettings(app).putDefaultId("facebookToken", "revoked");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.contentView);
        // Set by hand because onRefresh is called directly below, not through a swipe that would
        // set it.
        refresh.setRefreshing(true);
        ((HashTagFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        // The refresh indicator must stop even though the re-login fails.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(main.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
    }
}
