package lorrirex.admin.com.cliquedadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import lorrirex.admin.com.cliquedadmin.activities.HashtagActivity;
import lorrirex.admin.com.cliquedadmin.activities.LoginActivity;
import lorrirex.admin.com.cliquedadmin.activities.MainActivity;
import lorrirex.admin.com.cliquedadmin.common.ApplicationController;
import lorrirex.admin.com.cliquedadmin.common.ApplicationSettings;
import lorrirex.admin.com.cliquedadmin.common.HashTagFragment;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInBackend;

/**
 * The app as the manifest joins it, against the stand-in backend on base_url's port with the seed
 * in the test resources. Facebook's own calls to its servers are kept from running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String FACEBOOK_TOKEN = "fb-test";
    private static StandInBackend backend;

    protected ApplicationController app;

    @Before
    public void setUpApp() throws Exception {
        InputStreamReader seed = new InputStreamReader(AppTest.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8);
        if (backend == null) {
            backend = StandInBackend.start(8089, seed);
        } else {
            backend.reset(seed);
        }
        FacebookSdk.setExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        AccessToken.setCurrentAccessToken(null);
        HashTagFragment.counter = 0;
        app = (ApplicationController) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while Retrofit's requests are served. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue("timed out", condition.getAsBoolean());
        step();
    }

    /** Lets every request in flight come back. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            step();
        }
    }

    private void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }

    /** Starts the activity that the app started last, which must be of this class. */
    protected <T extends Activity> T follow(Class<T> activityClass) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected String setting(String key) {
        return new ApplicationSettings(app).getDefaultId(key);
    }

    protected static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected void waitForRows(RecyclerView list, int count) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** Selects the tab and waits for its list to hold that many rows. */
    protected RecyclerView showTab(HashtagActivity hashtag, int tab, int listId, int rows) throws InterruptedException {
        ((TabLayout) hashtag.findViewById(R.id.tabs)).getTabAt(tab).select();
        waitFor(() -> hashtag.findViewById(listId) != null);
        RecyclerView items = list(hashtag, listId);
        waitForRows(items, rows);
        return items;
    }

    /** Types into the dialog that shows and presses its positive button. */
    protected static void fillDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.create_hashtag_dialog_fragment_edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Signs in and taps the row of that hashtag: "older" (row 1) or "newer" (row 0). */
    protected HashtagActivity openHashtag(String name) throws InterruptedException {
        RecyclerView hashtags = list(signIn(), R.id.fragment_hashtags_recycler_view);
        waitForRows(hashtags, 2);
        row(hashtags, name.equals("newer") ? 0 : 1).findViewById(R.id.click_layout).performClick();
        return follow(HashtagActivity.class);
    }

    /** A finished Facebook sign-in, then the app's own sign-in with the backend. */
    protected MainActivity signIn() throws InterruptedException {
        AccessToken.setCurrentAccessToken(new AccessToken(FACEBOOK_TOKEN, "0", "user", null, null, null, null, null));
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return follow(MainActivity.class);
    }
}
