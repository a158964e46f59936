/*
 * Lists items fetched with the status flag false, one page at a time, with pull-to-refresh and
 * per-row status changes. getItems loads the first page and stores the server's next cursor in
 * ApplicationController. The scroll listener calls getItemsNext, which sends that cursor, appends
 * the page and stores the following cursor. The adapter's confirm button calls updateStatus, which
 * removes the row by key on success. A 401 from a load starts getToken, which signs in again with
 * the saved Facebook token, stores the new user token and reloads the first page; with no user
 * token saved, the login screen opens instead.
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

public class DisapprovedFragment extends Fragment implements GetItems {

    /**
     * Keys in ApplicationSettings for the Facebook token and for the user token that the API
     * requests send.
     */
    private static final String FACEBOOK_TOKEN = "facebookToken";
    private static final String TOKEN = "userToken";
    private DisapprovedAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private  SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private static final String TAG = "DisapprovedFragment";
    /**
     * A stored token equal to this value means no user token is saved, and getItems then goes to
     * the login page.
     */
    private static final String DEFAULT_TOKEN = ApplicationSettings.DefaultId;
    private ApplicationSettings applicationSettings;
    private static boolean isUpdated = false;

    public static DisapprovedFragment newInstance() {
        return new DisapprovedFragment();
    }

    public DisapprovedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getItems();
        View root = inflater.inflate(R.layout.fragment_disapproved, container, false);
        root.setTag(TAG);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_disapproved);
        emptyView = (TextView) root.findViewById(R.id.not_found);
        applicationSettings = new ApplicationSettings(getContext());
        // The list's own size does not depend on its contents, so adding or removing rows does not
        // remeasure it.
        mRecyclerView.setHasFixedSize(true);
        // The listener reads mLayoutManager only when it runs, so it can be registered before that
        // field is assigned below.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                // A refresh or a removal shrinks the list: count again from its new size.
                if (totalItemCount < previousTotal) {
                    previousTotal = totalItemCount;
                    loading = false;
                }
                // loading stays true until the item count grows past previousTotal, meaning a page
                // has arrived, or the request fails. Each approach to the end therefore sends only
                // one request.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;

                    }
                }

                // With 20 items, 6 on screen and the first visible at position 9, 20 - 6 = 14 is
                // at most 9 + 5 = 14, so the next page is requested. loading then blocks further
                // requests until the count grows past 20.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    getItemsNext();
                    loading = true;
                }

            }
        });
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.content_disapproved);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getItems();
            }
        });
        // The adapter gets disapprovedItems itself and this fragment as its GetItems, so later
        // changes to that list show up in the rows.
        mAdapter = new DisapprovedAdapter(disapprovedItems, getContext(), this);
        mRecyclerView.setAdapter(mAdapter);
        return root;
    }


    public void terminateRefreshing() {
        this.refreshLayout.setRefreshing(false);
        this.refreshLayout.destroyDrawingCache();
        this.refreshLayout.clearAnimation();
    }




    //creating pagination

    private int previousTotal = 0;
    /**
     * previousTotal is the item count when the last page arrived. loading starts true so that no
     * next page is requested before the first page fills the list and raises the count above 0.
     */
    private boolean loading = true;
    /**
     * A next page is requested once at most 5 rows remain below the visible ones.
     */
    private int visibleThreshold = 5;
    // True while a next-page request is out; a second one would send the same cursor again.
    private boolean loadingNext = false;
    /**
     * Refreshed from the list and the layout manager on every scroll event.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * Shared with the adapter: removeItem there edits this list, and getItems clears and refills
     * it in place.
     */
    List<ItemModel> disapprovedItems = new ArrayList<>();
    /**
     * Counts token renewals started after a 401 response. No more are started once it reaches 5,
     * until a first page loads and sets it back to 0.
     */
    private int counter = 0;


    /**
     * Loads the first page again and replaces the list. Pull-to-refresh uses it, and so does
     * getToken after a renewal.
     */
    @Override
    public void getItems() {
        applicationSettings = new ApplicationSettings(getContext());
        String token = applicationSettings.getDefaultId(TOKEN);
        if (token.equals(DEFAULT_TOKEN)) {
            goToLoginPage();
        } else {


            ApplicationController.getInstance().getLorrirexApi().getItemsApproved(
                    ApplicationController.getInstance().getPin(), token, false, new Callback<ItemModels>() {
                        @Override
                        public void success(ItemModels itemModels, Response response) {
                            // A reply with success false leaves the list as it was and only stops
                            // the indicators.
                            if (itemModels.getSuccess()) {
                                disapprovedItems.clear();
                                disapprovedItems.addAll( itemModels.getData());
                                mAdapter.setItemsList(disapprovedItems);
                                emptyView(disapprovedItems);
                                // getItemsNext sends the cursor saved here, so a reload restarts
                                // paging from the top.
                                ApplicationController.getInstance().setCursor(itemModels.getNextCursor());
                                counter = 0;
                            } else {
                                ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
                                if (refreshLayout != null) {
                                    terminateRefreshing();
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                                if (isAdded()) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.internet_connection)
                                            , Toast.LENGTH_LONG).show();
                                }
                                ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
                                terminateRefreshing();

                            } else {
                                // Errors without a response skip renewal and only stop the
                                // indicators.
                                if (error.getResponse() != null && error.getResponse().getStatus() == 401 && counter < 5 && isAdded()) {
                                    getToken();
                                    counter++;
                                }
                                ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
                                terminateRefreshing();


                                // The toast appears whenever counter is exactly 4 at this point,
                                // for example right after the fourth renewal starts. From 5 on, no
                                // renewal starts and no toast is shown.
                                if (isAdded() && counter == 4) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.try_again),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void getItemsNext() {
        // Returns at once while a request is out. Both callbacks clear the flag first, so a single
        // answer frees the next call.
        if (loadingNext) {
            return;
        }
        loadingNext = true;
        applicationSettings = new ApplicationSettings(getContext());
        String token = applicationSettings.getDefaultId(TOKEN);

        // Uses the cursor from the last page loaded. Unlike getItems, it does not check for a
        // missing token.
        ApplicationController.getInstance().getLorrirexApi().getItemsNext(
                ApplicationController.getInstance().getPin(), token, false, ApplicationController.getInstance().
                        getCursor(), new Callback<ItemModels>() {
                    @Override
                    public void success(ItemModels itemModels, Response response) {
                        loadingNext = false;
                        if (itemModels.getSuccess()) {
                            // Appends rather than replaces, then advances the cursor so the next
                            // call fetches the page after this one.
                            disapprovedItems.addAll( itemModels.getData());
                            mAdapter.setItemsList(disapprovedItems);
                            ApplicationController.getInstance().setCursor(itemModels.getNextCursor());
                        } else {
                            // Clearing loading lets the next scroll ask for the page again.
                            loading = false;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingNext = false;
                        loading = false;
                        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                            if (isAdded()) {
                                Toast.makeText(getContext(), getResources().getString(R.string.internet_connection)
                                        , Toast.LENGTH_LONG).show();
                            }

                        } else if (error.getResponse() != null && error.getResponse().getStatus() == 401 && counter < 5 && isAdded()) {
                            // Expired session: renew it, which loads the first page again
                            getToken();
                            counter++;
                        }
                    }
                });
    }

    /**
     * Sends the given status flag for the item's key. The row is removed only when the server
     * reports success, and the row's progress bar is hidden on every outcome.
     */
    @Override
    public void updateStatus(final String itemKey, Boolean update, final Integer position, final ProgressBar progressBar) {
        applicationSettings = new ApplicationSettings(getContext());
        String token = applicationSettings.getDefaultId(TOKEN);

        ApplicationController.getInstance().getLorrirexApi().changeItemStatus(update, token, itemKey,
                new Callback<UpdateStatusModel>() {
                    @Override
                    public void success(UpdateStatusModel updateStatusModel, Response response) {
                        if (updateStatusModel.getSuccess()) {
                            // The row is found by its key: rows may have moved since the tap.
                            int index = ItemModel.indexOfKey(disapprovedItems, itemKey);
                            if (index >= 0) {
                                // removeItem edits the shared disapprovedItems as well, so the
                                // index and the list stay in step.
                                mAdapter.removeItem(index);
                            }
                            mAdapter.setProgressBar(progressBar, false);

                        } else {
                            if (isAdded()) {
                                Toast.makeText(getContext(), getResources().getString(R.string.try_again),
                                        Toast.LENGTH_SHORT).show();
                            }
                            mAdapter.setProgressBar(progressBar, false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                            if (isAdded()) {
                                Toast.makeText(getContext(), getResources().getString(R.string.internet_connection)
                                        , Toast.LENGTH_LONG).show();
                            }
                            mAdapter.setProgressBar(progressBar, false);

                        } else {
                            if (isAdded()) {
                                Toast.makeText(getContext(), getResources().getString(R.string.try_again),
                                        Toast.LENGTH_SHORT).show();
                            }
                            mAdapter.setProgressBar(progressBar, false);

                        }

                    }
                });
    }

    /**
     * Signs in again with the saved Facebook token. On success it stores the returned user token
     * under TOKEN, where getItems, getItemsNext and updateStatus read it, and reloads the first
     * page. A reply with success false does nothing further.
     */
    @Override
    public void getToken() {
        applicationSettings = new ApplicationSettings(getContext());
        String token = applicationSettings.getDefaultId(FACEBOOK_TOKEN);

        ApplicationController.getInstance().getLorrirexApi().login(token, new Callback<UserModel>() {
            @Override
            public void success(UserModel user, Response response) {
                if (user.getSuccess()) {
                    applicationSettings.putDefaultId(TOKEN, user.getData());
                    // A fragment that has been left has no context to load with.
                    if (isAdded()) {
                        getItems();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // A failure shows a toast and stops the spinner only while the fragment is
                // attached.
                if (error.getKind().equals(RetrofitError.Kind.NETWORK) && isAdded()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.internet_connection)
                            , Toast.LENGTH_LONG).show();
                    terminateRefreshing();

                } else if (isAdded()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.wrong)
                            , Toast.LENGTH_LONG).show();
                    terminateRefreshing();

                }


            }
        });
    }

    /**
     * Hides the shared progress bar and stops refreshing either way.
     */
    public void emptyView(List<ItemModel> items) {
        // Zero items show the not-found text, and one or more items hide it.
        if (items.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
           terminateRefreshing();
        }

    }
    /**
     * Opens LoginActivity, removes this fragment and signs out of the Facebook SDK. If any step
     * throws, the remaining steps are skipped and the exception is dropped.
     */
    public void goToLoginPage() {
        try {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            LoginManager.getInstance().logOut();
        } catch (Exception e){}
    }

}
