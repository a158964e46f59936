/*
 * Signs the admin in in two steps. A Facebook access token, either already current or obtained
 * from the login button, is saved and sent to the backend's login call. The user token from that
 * call is saved under "userToken", and MainActivity then replaces this task. The registered
 * callback only receives the login result if onActivityResult forwards to the CallbackManager.
 * Failures keep the user here with a toast, and a cancelled Facebook login does nothing.
 */
package lorrirex.admin.com.cliquedadmin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.common.ApplicationController;
import lorrirex.admin.com.cliquedadmin.common.ApplicationSettings;
import lorrirex.admin.com.cliquedadmin.models.UserModel;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Signs in with Facebook, then with the backend: the Facebook token is kept under "facebookToken"
 * and the user token that the backend returns under "userToken".
 */
public class LoginActivity extends AppCompatActivity {

    private static final String FACEBOOK_TOKEN = "facebookToken";
    private static final String TOKEN = "userToken";

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before setContentView and before any LoginManager or AccessToken
        // call below uses it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        // The same instance is used by registerCallback and by onActivityResult, which is how the
        // login result reaches the callback.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                login(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(LoginActivity.this, getString(R.string.wrong), Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the public_profile read permission is requested.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Collections.singletonList("public_profile"));
            }
        });
        // A finished Facebook sign-in leaves its token as the current one.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A returning user with a valid token skips the button; an expired token waits for a fresh
        // login.
        if (accessToken != null && !accessToken.isExpired()) {
            login(accessToken);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook login result never reaches the FacebookCallback
        // registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void login(AccessToken accessToken) {
        final ApplicationSettings applicationSettings = new ApplicationSettings(this);
        // Saved before the backend answers, so the Facebook token is kept even when the backend
        // refuses the login.
        applicationSettings.putDefaultId(FACEBOOK_TOKEN, accessToken.getToken());
        ApplicationController.getInstance().getLorrirexApi().login(accessToken.getToken(), new Callback<UserModel>() {
            @Override
            public void success(UserModel user, Response response) {
                if (user.getSuccess()) {
                    applicationSettings.putDefaultId(TOKEN, user.getData());
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from MainActivity
                    // does not return to this screen.
                    startActivity(new Intent(LoginActivity.this, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else {
                    // On success=false no user token is stored, and the user stays here.
                    Toast.makeText(LoginActivity.this, getString(R.string.wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                int message = retrofitError.getKind().equals(RetrofitError.Kind.NETWORK) ? R.string.internet_connection : R.string.wrong;
                Toast.makeText(LoginActivity.this, getString(message), Toast.LENGTH_LONG).show();
            }
        });
    }
}
