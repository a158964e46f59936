/*
 * Lists the signed-in admin's hashtags through a HashTagFragment in R.id.container and creates new
 * ones. The create button opens CreateHashtagDialogFragment, which calls back into createHashtag.
 * A successful create makes the fragment fetch its list again. onResume points
 * ApplicationController's shared progress bar and empty text at this screen.
 */
package lorrirex.admin.com.cliquedadmin.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.common.ApplicationController;
import lorrirex.admin.com.cliquedadmin.common.ApplicationSettings;
import lorrirex.admin.com.cliquedadmin.common.CreateHashtagDialogFragment;
import lorrirex.admin.com.cliquedadmin.common.HashTagFragment;
import lorrirex.admin.com.cliquedadmin.models.CreateHashtagModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The launcher: the admin's hashtags (HashTagFragment) and the way to create one.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TOKEN = "userToken";

    private HashTagFragment hashTagFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.create_hashtag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateHashtagDialogFragment.newInstance().show(getSupportFragmentManager(), "createHashtag");
            }
        });
        // After a recreation the restored fragment is reused, so a second HashTagFragment is never
        // stacked onto the container.
        hashTagFragment = (HashTagFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (hashTagFragment == null) {
            hashTagFragment = new HashTagFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, hashTagFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragments report through the progress bar and empty text of the screen in front.
        ApplicationController.getInstance().setProgressBar((ProgressBar) findViewById(R.id.progress));
        ApplicationController.getInstance().setEmptyText((TextView) findViewById(R.id.empty_text));
    }

    /**
     * Called by CreateHashtagDialogFragment; the list is fetched again so the new hashtag shows.
     */
    public void createHashtag(String hashtag) {
        // Token saved by LoginActivity under the same key.
        String token = new ApplicationSettings(this).getDefaultId(TOKEN);
        ApplicationController.getInstance().getLorrirexApi().createHashtag(token, hashtag, new Callback<CreateHashtagModel>() {
            @Override
            public void success(CreateHashtagModel createHashtagModel, Response response) {
                if (createHashtagModel.getSuccess()) {
                    // The whole list is fetched again rather than the row being inserted locally,
                    // so the new hashtag appears where the backend's order puts it.
                    hashTagFragment.getHashtags();
                } else {
                    // success=false leaves the list as it was and shows only the generic message.
                    Toast.makeText(MainActivity.this, getString(R.string.wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                int message = retrofitError.getKind().equals(RetrofitError.Kind.NETWORK) ? R.string.internet_connection : R.string.wrong;
                Toast.makeText(MainActivity.this, getString(message), Toast.LENGTH_LONG).show();
            }
        });
    }
}
