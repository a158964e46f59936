/*
 * Shows approved items in a paged list with pull-to-refresh. The first page loads when the
 * fragment is created or swiped, and further pages load when scrolling nears the end. The server's
 * next-page cursor lives on the shared ApplicationController, so getItems must succeed before
 * getItemsNext has a cursor to send. A stored user token equal to the default sends the user to
 * login. A 401 reply makes getToken log in again with the stored Facebook token, save the new user
 * token and reload the first page. The adapter receives this fragment as its GetItems.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.activities.LoginActivity;
import lorrirex.admin.com.cliquedadmin.activities.util.GetItems;
import lorrirex.admin.com.cliquedadmin.models.ItemModel;
import lorrirex.admin.com.cliquedadmin.models.ItemModels;
import lorrirex.admin.com.cliquedadmin.models.UpdateStatusModel;
import lorrirex.admin.com.cliquedadmin.models.UserModel;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApprovedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, GetItems {

    private static final String TAG = "ApproveFragment";
    private ApprovedAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Static, so the 401 retry count is shared by every instance and lasts for the life of the
     * process. A first page that loads sets it back to 0.
     */
    private static int counter = 0;
    private TextView emptyView;
    /**
     * Key under which ApplicationSettings keeps the session token sent with every list and status
     * request.
     */
    private static final String TOKEN = "userToken";
    /**
     * Key of the Facebook token that getToken trades for a new session token.
     */
    private static final String FACEBOOK_TOKEN = "facebookToken";
    /**
     * A stored session token equal to this value counts as no session, and getItems sends the user
     * to login.
     */
    private static final String DEFAULT_TOKEN = ApplicationSettings.DefaultId;
    private ApplicationSettings applicationSettings;

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    private boolean loadingNext = false; // True while a next-page request is out; a second one would send the same cursor again.
    /**
     * Overwritten from the layout manager on every scroll event, then compared by the listener
     * below.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * The list object handed to the adapter: getItems clears and refills it, getItemsNext appends
     * to it, and updateStatus looks rows up in it by key.
     */
    List<ItemModel> items = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ApprovedFragment.
     */
    public static ApprovedFragment newInstance() {
        return new ApprovedFragment();
    }

    public ApprovedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load starts here, before onCreateView has built any views, so the success
        // callback may run while refreshLayout is still null.
        getItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_approved, container, false);
        root.setTag(TAG);

        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_approved);
        emptyView = (TextView) root.findViewById(R.id.not_found);


        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This counts attached child views, which is roughly the rows on screen, not the
                // items in the data set.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
               firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                // A refresh or a removal shrinks the list: count again from its new size.
                if (totalItemCount < previousTotal) {
                    previousTotal = totalItemCount;
                    loading = false;
                }
                // The loading flag is cleared when the item count has grown past previousTotal or
                // the request fails. If a page adds nothing, no further page is requested until
                // the list shrinks.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // With 20 items, 8 rows on screen and the first visible at position 7, the check
                // is 20 - 8 = 12 <= 7 + 5 = 12, so the next page is requested.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    getItemsNext();
                    // Set after the call so no further page is asked for until the item count
                    // grows or the request clears the flag.
                    loading = true;
                }
            }
        });

        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.content_approved);

        refreshLayout.setOnRefreshListener(new  SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // A swipe reloads the first page, which replaces the list and the stored cursor.
                getItems();
            }});


        // The scroll listener above reads this field; it is assigned before the view is returned,
        // so no scroll event can come first.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ApprovedAdapter(items, getContext(), this);

        mRecyclerView.setAdapter(mAdapter);

        return root;
    }

    /**
     * Swipes are handled by the anonymous listener set in onCreateView, so this interface method
     * has nothing to do.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Stops the pull-to-refresh spinner after a first-page load, status change or token renewal
     * ends.
     */
    public void terminateRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.destroyDrawingCache();
        refreshLayout.clearAnimation();
    }

    @Override
    public void getItems() {
        // Settings are rebuilt from the current context on each call, so they always read the
        // latest stored token.
        applicationSettings = new ApplicationSettings(getContext());
        String token = applicationSettings.getDefaultId(TOKEN);

        if (token.equals(DEFAULT_TOKEN)) {
            goToLoginPage();
        } else {
            ApplicationController.getInstance().getLorrirexApi().getItemsApproved(ApplicationController.getInstance().getPin(), token
                    , true, new Callback<ItemModels>() {
                        @Override
                        public void success(ItemModels itemModels, Response response) {
                            if (itemModels.getSuccess()) {
                                // Clearing and refilling in place keeps the adapter's reference to
                                // the same list valid.
                                items.clear();
                                items.addAll(itemModels.getData());
                                emptyView(items);
                                if (refreshLayout != null) {
                                    terminateRefreshing();
                                }
                                // Stored for the next getItemsNext call; a refresh resets it to
                                // the first page's cursor.
                                ApplicationController.getInstance().setCursor(itemModels.getNextCursor());
                                // A page that loads ends the run of 401 renewals, so later
                                // expiries get the full five tries again.
                                counter = 0;

                            } else {
                                // The list is kept as it was; only the shared progress bar and
                                // spinner are stopped.
                                ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
                                if (refreshLayout != null) {
                                    terminateRefreshing();
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {

                            // No connection: nothing is retried, the user is told to check the
                            // connection.
                            if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {

                                if (isAdded()) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                                }
                                ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
                                terminateRefreshing();

                            } else {
                                // Expired session: fetch a new token and retry a limited number of times
                                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401 && counter < 5 && isAdded()) {
                                    // getToken reloads the first page if the login succeeds, so
                                    // the retry happens there.
                                    getToken();
                                    counter++;
                                }
                                ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
                                terminateRefreshing();
                                // The try-again message shows when a failure leaves the shared
                                // count at exactly 4, as on the fourth renewal in a row.
                                if (isAdded() && counter == 4) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.try_again), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

        }
    }

    @Override
    public void getItemsNext() {

        if (loadingNext) {
            return;
        }
        loadingNext = true;
        // The token is read again here, so a renewal by getToken takes effect on the next page
        // request.
        applicationSettings = new ApplicationSettings(getContext());
        String token = applicationSettings.getDefaultId(TOKEN);

        // Sends the cursor left by the last successful page load.
        ApplicationController.getInstance().getLorrirexApi().getItemsNext(ApplicationController.getInstance().getPin(),token
                , true, ApplicationController.getInstance().getCursor(), new Callback<ItemModels>() {
            @Override
            public void success(ItemModels itemModels, Response response) {
                loadingNext = false;
                if (itemModels.getSuccess()) {
                    items.addAll(itemModels.getData());
                    // The list has grown in place; setItemsList makes the adapter redraw it.
                    mAdapter.setItemsList(items);
                    ApplicationController.getInstance().setCursor(itemModels.getNextCursor());
                } else {
                    // Clearing the flag lets the next scroll event ask for the page again.
                    loading = false;
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Both flags are cleared so a later scroll can request the same page again.
                loadingNext = false;
                loading = false;

                if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {

                    if (isAdded()) {
                        Toast.makeText(getContext(), getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                    }
                } else if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401 && counter < 5 && isAdded()) {
                    // Expired session: renew it, which loads the first page again
                    getToken();
                    counter++;
                }
            }
        });
    }

    @Override
    public void updateStatus(final String itemKey, Boolean update, final Integer position, final ProgressBar progressBar) {

        applicationSettings = new ApplicationSettings(getContext());
        String token = applicationSettings.getDefaultId(TOKEN);

        // The update flag is passed through as given; the row is identified to the server by its
        // key.
        ApplicationController.getInstance().getLorrirexApi().changeItemStatus(update, token, itemKey, new Callback<UpdateStatusModel>() {
            @Override
            public void success(UpdateStatusModel updateStatusModel, Response response) {

                if (updateStatusModel.getSuccess()){
                    // The row is found by its key: rows may have moved since the tap.
                    int index = ItemModel.indexOfKey(items, itemKey);
                    if (index >= 0) {
                        // Only a row still in the list is removed; a row dropped by a refresh in
                        // between gives -1 and is skipped.
                        mAdapter.removeItem(index);
                    }
                    // The row's progress bar is hidden on every outcome, success or not.
                    mAdapter.setProgressBar(progressBar, false);
                } else {
                    if (isAdded()){
                        Toast.makeText(getContext(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.setProgressBar(progressBar, false);
                }

            }

            @Override
            public void failure(RetrofitError error) {

                if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {

                    if (isAdded()) {
                        Toast.makeText(getContext(), getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                    }
                    terminateRefreshing();
                    mAdapter.setProgressBar(progressBar, false);
                }
                else{
                    if (isAdded()){
                        Toast.makeText(getContext(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.setProgressBar(progressBar, false);
                    terminateRefreshing();
                }
            }
        });
    }

    @Override
    public void getToken() {
        applicationSettings = new ApplicationSettings(getContext());
        // The Facebook token is traded for a new session token.
        String token = applicationSettings.getDefaultId(FACEBOOK_TOKEN);

        ApplicationController.getInstance().getLorrirexApi().login(token, new Callback<UserModel>() {
            @Override
            public void success(UserModel user, Response response) {
                if (user.getSuccess()) {
                    // Saving the new token first means the getItems call below reads it.
                    applicationSettings.putDefaultId(TOKEN, user.getData());
                    // A fragment that has been left has no context to load with.
                    if (isAdded()) {
                        getItems();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {
                    if (isAdded()) {
                        Toast.makeText(getContext(), getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                        terminateRefreshing();
                    }
                } else {
                    if (isAdded()) {
                        Toast.makeText(getContext(), getResources().getString(R.string.wrong), Toast.LENGTH_LONG).show();
                        terminateRefreshing();
                    }
                }
            }
        });
    }


    /**
     * Toggles the "not found" text. Rows are handed to the adapter only when there are any; the
     * shared progress bar is hidden in both cases.
     */
    public void emptyView(List<ItemModel> items) {
        if (items.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
        } else{
            emptyView.setVisibility(View.GONE);
            mAdapter.setItemsList(items);
            ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
        }
    }

    /**
     * Opens the login screen, removes this fragment and logs out of Facebook. The steps run inside
     * a try, so an exception stops the remaining steps and does not reach the caller.
     */
    public void goToLoginPage() {
        try {
            Intent login = new Intent(getActivity(), LoginActivity.class);
            startActivity(login);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
    }
}
