/*
 * Shows the signed-in admin's hashtags in a swipe-to-refresh list and keeps the session alive
 * while loading them. onCreateView and onRefresh both call getHashtags, which sends the stored
 * user token. A successful reply refills the shared hashtags list in reverse order, hands it to
 * the HashtagAdapter, and sets the empty text and spinners. An auth failure calls login, which
 * trades a still-valid Facebook token for a new user token and then calls getHashtags again. The
 * two methods can loop until a load works, the static counter reaches 5, or onLogin is set; with
 * no usable Facebook token, goToLoginPage opens LoginActivity and removes this fragment.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.activities.LoginActivity;
import lorrirex.admin.com.cliquedadmin.activities.util.DeleteHashtag;
import lorrirex.admin.com.cliquedadmin.models.HashtagModel;
import lorrirex.admin.com.cliquedadmin.models.HashtagsModel;
import lorrirex.admin.com.cliquedadmin.models.UserModel;

import com.daimajia.swipe.util.Attributes;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HashTagFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, DeleteHashtag {

    private static final String TAG = "HashTagFragment";
    /**
     * Counts re-login attempts made after failed loads. It is static, so every instance of the
     * fragment shares it. A failure not treated as an auth error sets it back to 0, and once it
     * reaches 5 no further re-login is tried.
     */
    public static int counter = 0;

    public RecyclerView mRecyclerView;
    public HashtagAdapter mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * The list given to the adapter in onCreateView. getHashtags refills this same object, and
     * rows removed in the adapter are removed from it too.
     */
    public List<HashtagModel> hashtags = new ArrayList<>();

    private ApplicationSettings applicationSettings;

    private static final String FACEBOOK_TOKEN = "facebookToken";
    /**
     * login() treats a stored Facebook token equal to this value as no token and goes to the login
     * page instead of calling the API.
     */
    private static final String DEFAULT_TOKEN = ApplicationSettings.DefaultId;
    private static final String TOKEN = "userToken";
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set when goToLoginPage runs and never cleared here, so this instance makes no more re-login
     * attempts once the login page has been opened.
     */
    private boolean onLogin = false;


    public HashTagFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // initialize the Facebook SDK
        FacebookSdk.sdkInitialize(getContext());

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_hashtags, container, false);
        // tag fragment for later reference
        rootView.setTag(TAG);
        // The load starts before the views below exist. Its result arrives later through the
        // Retrofit callback, by which time mAdapter and refreshLayout are set.
        getHashtags();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_hashtags_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(getOnScrollListener());

        mAdapter = new HashtagAdapter(hashtags, getActivity(), this);
        // Single mode lets only one row be swiped open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.contentView);
        refreshLayout.setOnRefreshListener(this);

        return rootView;
    }

    @NonNull
    private RecyclerView.OnScrollListener getOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll, in either direction, closes the open row, so a revealed remove
                // button does not stay open while the list moves.
                mAdapter.closeAllItems();
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void getHashtags() {
        applicationSettings = new ApplicationSettings(getContext());
        // The token is read on each call, so a token saved by login() is the one sent on the
        // retry.
        String token = applicationSettings.getDefaultId(TOKEN);
        ApplicationController.getInstance().getLorrirexApi().getHashtags(token, new Callback<HashtagsModel>() {
            @Override
            public void success(final HashtagsModel hashtagsModel, Response response) {
                // A reply whose success flag is false changes nothing here, not even the spinners.
                if (hashtagsModel.getSuccess()) {

                    hashtags.clear();
                    hashtags.addAll(hashtagsModel.getData());
                    // Reverses the server's order, so a reply of [a, b, c] is shown as c, b, a.
                    Collections.reverse(hashtags);
                    // Passes the same list object the adapter already holds; the call matters for
                    // its notifyDataSetChanged.
                    mAdapter.setHashtagList(hashtags);
                    setEmptyView();

                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {

                // A network error with no message gets the connection toast and stops here. This
                // exact message is treated as an authentication failure and goes to login, within
                // the same limits as a 401. Any other network error shows the toast and falls
                // through to the status check.
                if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {
                    if (retrofitError.getLocalizedMessage() == null) {
                        if (isAdded()) {
                            Toast.makeText(getContext(), getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                        }
                        terminateRefreshing();

                        return;
                    } else {
                        if (retrofitError.getLocalizedMessage().equals("No authentication challenges found")
                                && counter < 5 && !onLogin && isAdded()) {
                            login();
                            counter++;

                            return;
                        }
                    }
                    if (isAdded()) {
                        Toast.makeText(getContext(), getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                    }
                }

                // errors without a server response carry no status code
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401
                        && counter < 5 && !onLogin && isAdded()) {
                        // Re-login is allowed while counter < 5 and the fragment is shown. onLogin
                        // blocks it once the login page has been opened.
                        login();
                        counter++;
                } else {
                    terminateRefreshing();
                    if (isAdded()) {
                        Toast.makeText(getContext(), getResources().getString(R.string.wrong), Toast.LENGTH_LONG).show();
                    }
                    counter = 0;
                }

                // Only a 401 that has just raised the counter from 3 to 4 reaches this with 4, and
                // it stops the spinner while that login call is still running.
                if (refreshLayout != null && counter == 4) {
                    terminateRefreshing();
                }

            }
        });
    }

    /**
     * Hides the shared progress bar and shows the empty text only when no hashtags came back. The
     * refresh spinner is stopped only once the layout exists.
     */
    public void setEmptyView() {
        ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
        if (hashtags.size() < 1) {
            ApplicationController.getInstance().getEmptyText().setVisibility(View.VISIBLE);
        } else {
            ApplicationController.getInstance().getEmptyText().setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            terminateRefreshing();
        }
    }

    /**
     * Calls the API only with a current, unexpired Facebook access token and a stored Facebook
     * token other than DEFAULT_TOKEN. If either is missing, it goes straight to the login page.
     */
    public void login() {
        applicationSettings = new ApplicationSettings(getContext());
        final String token = applicationSettings.getDefaultId(FACEBOOK_TOKEN);

        // check for valid facebook token
        if (AccessToken.getCurrentAccessToken() != null &&
                !AccessToken.getCurrentAccessToken().isExpired() && !token.equals(DEFAULT_TOKEN)) {
            ApplicationController.getInstance().getLorrirexApi().login(token, new Callback<UserModel>() {
                @Override
                public void success(UserModel user, Response response) {
                    if (user.getSuccess()) {
                        // Saves the new user token under the key getHashtags reads, so the reload
                        // below sends it.
                        applicationSettings.putDefaultId(TOKEN, user.getData());
                        // A fragment that has been left has no context to load with.
                        if (isAdded()) {
                            // Calls back into getHashtags. If that load fails with an auth error
                            // again, counter and onLogin bound how often this cycle repeats.
                            getHashtags();
                        }
                    } else {
                        terminateRefreshing();
                        if (isAdded()) {
                            Toast.makeText(getContext(), getResources().getString(R.string.wrong), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // When the fragment is no longer added, neither branch runs, so no toast is
                    // shown and the spinner is left as it was.
                    if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK) && isAdded()) {
                        Toast.makeText(getContext(), getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                        terminateRefreshing();

                    } else if (isAdded()) {
                        Toast.makeText(getContext(), getResources().getString(R.string.wrong), Toast.LENGTH_LONG).show();
                        terminateRefreshing();
                    }
                }
            });
        } else {
            goToLoginPage();

        }
    }

    public void goToLoginPage() {
        // Set before the try so that re-login stays blocked even if the steps below throw.
        onLogin = true;
        // go to login page
        try {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            // Removes this fragment from its activity after LoginActivity is started, then clears
            // the Facebook login.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            LoginManager.getInstance().logOut();

        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the list the same way as opening the fragment does.
        getHashtags();
    }

    @Override
    public void deleteHashtag() {
    }

    /**
     * Needs refreshLayout, which is set in onCreateView. Also hides the shared progress bar that
     * setEmptyView hides.
     */
    public void terminateRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.destroyDrawingCache();
        refreshLayout.clearAnimation();
        ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);

    }

}
