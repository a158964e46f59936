/*
 * Shows the list of pending items in a swipe-to-refresh RecyclerView and loads more items as the
 * user scrolls near the end. The first page is fetched in onCreate and on each pull to refresh. It
 * replaces the shared items list and stores the server's next cursor in ApplicationController.
 * getItemsNext then sends that cursor to append the following page and stores the new cursor. Rows
 * call back through the GetItems methods to change an item's status. A 401 reply triggers
 * getToken, which trades the stored Facebook token for a new user token and reloads the first
 * page, at most five times between successful first-page loads.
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

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements GetItems so the adapter, which receives this fragment, can ask it to load pages or
 * change an item's status.
 */
public class PendingFragment extends Fragment implements GetItems{

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private PendingAdapter mAdapter;
    /**
     * These three are refreshed from the RecyclerView and layout manager on every scroll event.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * Item count at the point the last page was seen to arrive; growth past it ends the loading
     * state.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    /**
     * How many rows may remain below the first visible one before the next page is requested.
     */
    private int visibleThreshold = 5;
    // True while a next-page request is out; a second one would send the same cursor again.
    private boolean loadingNext = false;

    private final static String TAG = "PendingFragment";

    /**
     * A stored user token equal to this value is treated as no token, and the user is sent to
     * login.
     */
    private static final String DEFAULT_TOKEN = ApplicationSettings.DefaultId;
    private  static final String FACEBOOK_TOKEN = "facebookToken";
    private  static final String TOKEN = "userToken";

    private View root;

    private TextView emptyView;

    private ApplicationSettings applicationSettings;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Counts token renewals caused by 401 replies, shared by the first-page and next-page calls.
     * Renewals stop once it reaches 5, and a successful first-page load resets it to 0.
     */
    private int counter = 0;

    /**
     * The same list object is handed to the adapter: getItems clears and refills it, getItemsNext
     * appends to it, and updateStatus looks rows up in it.
     */
    List<ItemModel> items = new ArrayList<>();

    public PendingFragment() {
        // Required empty public constructor
    }


    public static PendingFragment newInstance() {

        return new PendingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize facebook sdk before the view is created
        FacebookSdk.sdkInitialize(getContext());
        applicationSettings = new ApplicationSettings(getContext());
        // The first page is requested as soon as the fragment is created, before its view exists.
        getItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_pending, container, false);

        // Assign a tag to the fragment
        root.setTag(TAG);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_pending);
        emptyView = (TextView) root.findViewById(R.id.not_found);

        // Row changes do not alter the RecyclerView's own size, so it can skip a relayout when
        // items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mRecyclerView.getChildCount();
                // mLayoutManager is set just below; it is only read here once scrolling starts, by
                // which time it is attached.
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                // A refresh or a removal shrinks the list: count again from its new size.
                if (totalItemCount < previousTotal) {
                    previousTotal = totalItemCount;
                    loading = false;
                }
                // loading stays true after a page request until the item count grows past
                // previousTotal or the request fails. If a page adds no items, no further pages
                // are requested until the list shrinks.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Near the end of the list: request the next page
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    getItemsNext();
                    loading = true;
                }
            }
        });
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.content_pending);

        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull to refresh reloads only the first page and resets the cursor,
                        // discarding any appended pages.
                        getItems();
                    }
                }
        );


        mAdapter = new PendingAdapter(items, getContext(), this);
        mRecyclerView.setAdapter(mAdapter);

        return root;
    }

    /**
     * Stops the pull-to-refresh spinner; every outcome of a first-page load or token renewal ends
     * by calling it.
     */
    public void terminateRefreshing(){
        refreshLayout.setRefreshing(false);
        refreshLayout.destroyDrawingCache();
        refreshLayout.clearAnimation();
    }

    @Override
    public void getItems() {

        String token = applicationSettings.getDefaultId(TOKEN);

        if(token.equals(DEFAULT_TOKEN)){
            // No stored token, go back to login page
            goToLoginPage();
        }else{
            // Sends the app pin and user token; the reply holds the page data, a success flag and
            // the cursor for the page after it.
            ApplicationController.getInstance().getLorrirexApi().getItems(ApplicationController.getInstance().getPin(), token, new Callback<ItemModels>() {
                @Override
                public void success(ItemModels itemModels, Response response) {
                    if(itemModels.getSuccess()){
                        items.clear();
                        items.addAll(itemModels.getData());
                        // The adapter is given the refilled list, and setEmptyView then shows the
                        // "not found" text only if the list is empty.
                        mAdapter.setItemsList(items);
                        setEmptyView();

                        // Saving the cursor that will be used to request more items
                        ApplicationController.getInstance().setCursor(itemModels.getNextCursor());
                        counter = 0;
                    }else{
                        // On an unsuccessful reply the current rows are kept; only the progress
                        // bar and spinner are stopped.
                        ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
                        if(refreshLayout != null){
                            terminateRefreshing();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    if(retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)){
                        if(isAdded())
                            Toast.makeText(getContext(), getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                        ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
                        terminateRefreshing();
                    }else{
                        // Unauthorized: fetch a new token and retry a limited number of times
                        if(retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401 && counter < 5){
                            getToken();
                            counter++;
                        }
                        ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
                        terminateRefreshing();
                        // counter is read after any increment, so the "wrong" message appears on
                        // the failure that leaves it at 4.
                        if(isAdded() && counter == 4){
                            Toast.makeText(getContext(), getResources().getString(R.string.wrong), Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });
        }
    }

    /**
     * Called after each successful first-page load to hide the progress bar, toggle the empty text
     * and stop refreshing.
     */
    public void setEmptyView(){

        // Hiding the progress bar
        ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);

        if(items.size() < 1){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }

        if(refreshLayout != null){
            terminateRefreshing();
        }

    }


    @Override
    public void getItemsNext() {

        // Scroll events keep arriving while a page is in flight; this guard drops them instead of
        // sending the same cursor twice.
        if(loadingNext){
            return;
        }
        loadingNext = true;
        String token = applicationSettings.getDefaultId(TOKEN);

        // The cursor comes from ApplicationController, where the last successful page load stored
        // it.
        ApplicationController.getInstance().getLorrirexApi().getItemsNext(ApplicationController.getInstance().getPin(), token, null,
                ApplicationController.getInstance().getCursor(), new Callback<ItemModels>() {
                    @Override
                    public void success(ItemModels itemModels, Response response) {

                        loadingNext = false;
                        if(itemModels.getSuccess()){
                            items.addAll(itemModels.getData());
                            mAdapter.setItemsList(items);

                            ApplicationController.getInstance().setCursor(itemModels.getNextCursor());
                        }else{
                            // An unsuccessful reply clears loading so that the next scroll near
                            // the end asks for the page again.
                            loading = false;
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingNext = false;
                        // Both flags are cleared on failure, so a later scroll retries from the
                        // same cursor.
                        loading = false;
                        if(retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)){
                            if(isAdded())
                                Toast.makeText(getContext(), getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                        }else if(retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401 && counter < 5){
                            // Expired session: renew it, which loads the first page again
                            getToken();
                            counter++;
                        }
                    }
                });
    }


    @Override
    public void updateStatus(final String itemKey, Boolean update, final Integer position, final ProgressBar progressBar) {

        String token = applicationSettings.getDefaultId(TOKEN);

        // The update flag and item key go to the server. The progress bar belongs to the tapped
        // row and is switched off through the adapter on every outcome.
        ApplicationController.getInstance().getLorrirexApi().changeItemStatus(update, token, itemKey, new Callback<UpdateStatusModel>() {
            @Override
            public void success(UpdateStatusModel updateStatusModel, Response response) {
                if (updateStatusModel.getSuccess()) {
                    // The row is found by its key: rows may have moved since the tap.
                    int index = ItemModel.indexOfKey(items, itemKey);
                    // A negative index means the key is no longer in the list, for example after a
                    // refresh, and nothing is removed.
                    if (index >= 0) {
                        mAdapter.removeItem(index);
                    }
                    mAdapter.setProgressBar(progressBar, false);
                }else{
                    if(isAdded())
                        Toast.makeText(getContext(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    mAdapter.setProgressBar(progressBar, false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(error.getKind().equals(RetrofitError.Kind.NETWORK)){
                    if(isAdded())
                        Toast.makeText(getContext(), getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                    mAdapter.setProgressBar(progressBar, false);
                }else{
                    if(isAdded())
                        Toast.makeText(getContext(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    mAdapter.setProgressBar(progressBar, false);
                }
            }
        });
    }

    @Override
    public void getToken() {

        // The Facebook token saved at login is exchanged for a new user token.
        String token = applicationSettings.getDefaultId(FACEBOOK_TOKEN);

        ApplicationController.getInstance().getLorrirexApi().login(token, new Callback<UserModel>() {
            @Override
            public void success(UserModel userModel, Response response) {
                if (userModel.getSuccess()) {

                    // The new token overwrites the stored one, so every later request, including
                    // the reload that follows, uses it.
                    applicationSettings.putDefaultId(TOKEN, userModel.getData());

                    getItems();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Messages and spinner stops happen only while the fragment is attached, since
                // getContext and getResources need an attached fragment.
                if(retrofitError.getKind().equals(RetrofitError.Kind.NETWORK) && isAdded()){
                    Toast.makeText(getContext(), getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                    terminateRefreshing();
                }else if(isAdded()){
                    Toast.makeText(getContext(), getResources().getString(R.string.wrong), Toast.LENGTH_LONG).show();
                    terminateRefreshing();
                }

            }
        });


    }

    // Going back to the login screen
    public void goToLoginPage(){
        // Errors are swallowed; for example, getActivity() is null once the fragment is detached,
        // and the resulting exception is caught here.
        try{
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            // The fragment removes itself so it does not stay on screen behind the login screen.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();
            // Facebook logout
            LoginManager.getInstance().logOut();
        }catch(Exception e){
            // Ignored
        }
    }
}
