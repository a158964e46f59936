/*
 * Hosts one hashtag's screen. Four tabs swap a pending, approved, disapproved or devices fragment
 * into R.id.container. A button opens CreateAmazonDialogFragment, and the safe-mode switch asks
 * the backend to toggle, then mirrors ApplicationController's stored flag. The title, subtitle,
 * initial switch state and pin come from the extras HashtagAdapter put on the intent. onResume
 * hands this screen's progress bar and empty text to ApplicationController, so the fragments
 * report through this screen while it is in front.
 */
package lorrirex.admin.com.cliquedadmin.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.common.ApplicationController;
import lorrirex.admin.com.cliquedadmin.common.ApplicationSettings;
import lorrirex.admin.com.cliquedadmin.common.ApprovedFragment;
import lorrirex.admin.com.cliquedadmin.common.CreateAmazonDialogFragment;
import lorrirex.admin.com.cliquedadmin.common.DevicesFragment;
import lorrirex.admin.com.cliquedadmin.common.DisapprovedFragment;
import lorrirex.admin.com.cliquedadmin.common.HashtagAdapter;
import lorrirex.admin.com.cliquedadmin.common.PendingFragment;
import lorrirex.admin.com.cliquedadmin.models.SafeModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One hashtag: its pending, approved and disapproved items and its devices, one tab at a time
 * (they share ApplicationController's cursor, progress bar and empty text), the Fire TV connect
 * dialog and the safe-mode switch.
 */
public class HashtagActivity extends AppCompatActivity {

    /**
     * Same preference key under which LoginActivity saves the backend's user token.
     */
    private static final String TOKEN = "userToken";

    private SwitchCompat safeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag);
        setTitle(getIntent().getStringExtra(HashtagAdapter.HASHTAG_NAME));
        getSupportActionBar().setSubtitle(getIntent().getStringExtra(HashtagAdapter.HASHTAG_HOST));

        safeMode = (SwitchCompat) findViewById(R.id.safe_mode);
        // An intent without the extra starts the switch unchecked.
        safeMode.setChecked(getIntent().getBooleanExtra(HashtagAdapter.HASHTAG_ISSAFE, false));
        // A click listener, not a checked-change one, so the setChecked calls in changeSafeMode's
        // callbacks never send another request.
        safeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSafeMode();
            }
        });
        findViewById(R.id.connect_fire_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateAmazonDialogFragment.newInstance().show(getSupportFragmentManager(), "connectFireTv");
            }
        });

        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Adding the first tab selects it, which shows the pending items.
        for (int title : new int[]{R.string.pending, R.string.approved, R.string.disapproved, R.string.devices}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationController.getInstance().setProgressBar((ProgressBar) findViewById(R.id.progress));
        ApplicationController.getInstance().setEmptyText((TextView) findViewById(R.id.empty_text));
    }

    private void showTab(int position) {
        Fragment fragment;
        // Position 3, or any position past it, falls to the default branch and shows the devices
        // fragment.
        switch (position) {
            case 0:
                fragment = PendingFragment.newInstance();
                break;
            case 1:
                fragment = ApprovedFragment.newInstance();
                break;
            case 2:
                fragment = DisapprovedFragment.newInstance();
                break;
            default:
                fragment = DevicesFragment.newInstance();
        }
        // Reset before each swap, so the previous tab's empty text does not stay over a list that
        // is still loading.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.empty_text).setVisibility(View.GONE);
        // replace removes the previous tab's fragment, so only one list is attached to the
        // container at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The backend flips the hashtag's safe mode; the switch then shows the state it answers.
     */
    private void changeSafeMode() {
        String token = new ApplicationSettings(this).getDefaultId(TOKEN);
        // Unlike DevicesActivity, this pin is read from the intent extra.
        String pin = getIntent().getStringExtra(HashtagAdapter.HASHTAG_PIN);
        ApplicationController.getInstance().getLorrirexApi().changeSafeMode(pin, token, new Callback<SafeModel>() {
            @Override
            public void success(SafeModel safe, Response response) {
                // On success=false the stored flag is left untouched and only the toast shows.
                if (safe.getSuccess()) {
                    ApplicationController.getInstance().setIsSafe(safe.getData());
                } else {
                    Toast.makeText(HashtagActivity.this, getString(R.string.wrong), Toast.LENGTH_LONG).show();
                }
                // Runs on both branches: the click has already flipped the switch, so a refused
                // toggle snaps it back to the stored state.
                safeMode.setChecked(ApplicationController.getInstance().isSafe());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                int message = retrofitError.getKind().equals(RetrofitError.Kind.NETWORK) ? R.string.internet_connection : R.string.wrong;
                Toast.makeText(HashtagActivity.this, getString(message), Toast.LENGTH_LONG).show();
                // Same snap-back after a transport failure, so the switch never shows a state the
                // backend did not confirm.
                safeMode.setChecked(ApplicationController.getInstance().isSafe());
            }
        });
    }
}
