package lorrirex.admin.com.cliquedadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;

import lorrirex.admin.com.cliquedadmin.activities.LoginActivity;
import lorrirex.admin.com.cliquedadmin.activities.MainActivity;
import lorrirex.admin.com.cliquedadmin.common.ApplicationSettings;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    /** The launcher asks the backend on base_url and, with no session, opens sign-in. */
    @Test
    public void launcherWithoutSessionOpensSignIn() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        follow(LoginActivity.class);
    }

    /** Both tokens are kept and the hashtag list loads. */
    @Test
    public void signInKeepsTokensAndOpensList() throws Exception {
        MainActivity main = signIn();
        assertEquals(FACEBOOK_TOKEN, setting("facebookToken"));
        assertNotEquals(ApplicationSettings.DefaultId, setting("userToken"));
        waitForRows(list(main, R.id.fragment_hashtags_recycler_view), 2);
    }

    /** A Facebook token that the backend refuses keeps the sign-in page, with a toast. */
    @Test
    public void refusedSignInShowsToast() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-unknown", "0", "user", null, null, null, null, null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(ApplicationSettings.DefaultId, setting("userToken"));
    }

    /** An expired user token is renewed with the kept Facebook token, and the list loads. */
    @Test
    public void expiredTokenIsRenewedForList() throws Exception {
        signIn();
        new ApplicationSettings(app).putDefaultId("userToken", "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(list(main, R.id.fragment_hashtags_recycler_view), 2);
        assertNotEquals("expired", setting("userToken"));
    }
}
