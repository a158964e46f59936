/*
 * Drives the devices tab and the hashtag screen's controls against the seeded backend. The tests
 * cover device rows and the shared empty text, opening a device by its position, and adding a
 * device through the connect dialog. They also cover a refused connect and the safe-mode switch
 * round trip. Each test signs in fresh through AppTest, so every expected value rests on the seed
 * data.
 */
package lorrirex.admin.com.cliquedadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import lorrirex.admin.com.cliquedadmin.activities.DevicesActivity;
import lorrirex.admin.com.cliquedadmin.activities.HashtagActivity;
import lorrirex.admin.com.cliquedadmin.common.ApplicationSettings;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DevicesTest extends AppTest {

    private RecyclerView devices(HashtagActivity hashtag, int rows) throws InterruptedException {
        // Tab 3 is the devices tab, reached through the default branch of HashtagActivity.showTab.
        return showTab(hashtag, 3, R.id.recyler_view_devices, rows);
    }

    /** Name, sync time without its milliseconds, the Chromecast icon; no empty text. */
    @Test
    public void devicesShowNameSyncTimeAndType() throws Exception {
        HashtagActivity hashtag = openHashtag("older");
        View device = row(devices(hashtag, 1), 0);
        assertEquals("Hall TV", text(device, R.id.device_text));
        // The row shows the sync time without its milliseconds.
        assertEquals("2026-12-01 18:30:05", text(device, R.id.device_date_time));
        assertEquals(View.VISIBLE, device.findViewById(R.id.chromcast_active_device).getVisibility());
        // For a CHROMECAST device the generic device_image is hidden and the chromcast icon shows
        // in its place.
        assertEquals(View.INVISIBLE, device.findViewById(R.id.device_image).getVisibility());
        assertEquals(View.GONE, hashtag.findViewById(R.id.empty_text).getVisibility());
    }

    /** Empty lists show their empty text: the pending items' own and the shared one for devices. */
    @Test
    public void emptyListsShowEmptyText() throws Exception {
        HashtagActivity hashtag = openHashtag("newer");
        // not_found is the pending fragment's own empty view, unlike the shared empty_text checked
        // for devices just after.
        waitFor(() -> hashtag.findViewById(R.id.not_found).getVisibility() == View.VISIBLE);
        devices(hashtag, 0);
        waitFor(() -> hashtag.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
    }

    /** Tapping a device opens it by its row position. */
    @Test
    public void tappingDeviceOpensIt() throws Exception {
        row(devices(openHashtag("older"), 1), 0).performClick();
        DevicesActivity device = follow(DevicesActivity.class);
        waitFor(() -> text(device.getWindow().getDecorView(), R.id.device_name).equals("Hall TV"));
        assertEquals("CHROMECAST", text(device.getWindow().getDecorView(), R.id.device_type));
    }

    /** A connected Fire TV is listed with its icon; a refused connect shows its toast. */
    @Test
    public void connectedFireTvIsListed() throws Exception {
        HashtagActivity hashtag = openHashtag("older");
        hashtag.findViewById(R.id.connect_fire_tv).performClick();
        // Lets the dialog show, so fillDialog finds it as ShadowDialog's latest.
        settle();
        fillDialog("Den");
        settle();
        // The connected device comes back as row 1, after the seeded one.
        View fireTv = row(devices(hashtag, 2), 1);
        assertEquals("Den", text(fireTv, R.id.device_text));
        assertEquals(View.VISIBLE, fireTv.findViewById(R.id.device_image).getVisibility());

        // A user token value the backend refuses, so the second connect fails and toasts.
        new ApplicationSettings(app).putDefaultId("userToken", "refused");
        hashtag.findViewById(R.id.connect_fire_tv).performClick();
        settle();
        fillDialog("Attic");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ooops"));
    }

    /** The switch starts from the hashtag's safe mode and shows what the backend answers. */
    @Test
    public void safeModeSwitchFollowsBackend() throws Exception {
        HashtagActivity hashtag = openHashtag("newer");
        SwitchCompat safeMode = (SwitchCompat) hashtag.findViewById(R.id.safe_mode);
        // The newer hashtag is seeded as safe, and the switch takes that from HASHTAG_ISSAFE.
        assertTrue(safeMode.isChecked());
        safeMode.performClick();
        // Waits on the controller's flag, since the switch is set from it inside the callback.
        waitFor(() -> !app.isSafe());
        assertFalse(safeMode.isChecked());
        safeMode.performClick();
        waitFor(() -> app.isSafe());
        assertTrue(safeMode.isChecked());
    }
}
