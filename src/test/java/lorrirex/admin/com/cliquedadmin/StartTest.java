package lorrirex.admin.com.cliquedadmin;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import lorrirex.admin.com.cliquedadmin.activities.LoginActivity;
import lorrirex.admin.com.cliquedadmin.activities.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    /** Job 1 and 2: the launcher asks the backend on base_url, and without a session signs in. */
    @Test
    public void launcherWithoutSessionGoesThroughSignInToList() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        follow(LoginActivity.class);
        signIn();
        assertNotEquals("123456789", setting("userToken"));
    }
}
