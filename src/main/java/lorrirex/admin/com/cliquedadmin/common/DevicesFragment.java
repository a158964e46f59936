/*
 * Shows the active devices returned by the server in a vertical list with pull-to-refresh.
 * getDevices runs once from onCreate and again on each swipe: it reads the stored user token,
 * requests the device list with the pin from ApplicationController, and on success refills the
 * devices list that the adapter was given when the view was created. Every reply, success or
 * failure, hides the progress bar held by ApplicationController. A successful reply also shows or
 * hides the shared empty-state text and stops the refresh spinner.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.models.DeviceModel;
import lorrirex.admin.com.cliquedadmin.models.DevicesModel;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DevicesFragment extends Fragment {
    //data object we want to retrieve
    List<DevicesModel>  devices = new ArrayList<>();
    private DevicesAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    //recycler view reference
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ApplicationSettings applicationSettings;


    public static DevicesFragment newInstance() {
        return new DevicesFragment();
    }
    public DevicesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDevices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_devices, container, false);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyler_view_devices);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new DevicesAdapter(devices, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.devices_content);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDevices();
            }
        });
    return root;
    }

    /**
     * The request carries the token saved under userToken and the pin from ApplicationController,
     * and the result is handled later in the callback.
     */
    public void getDevices() {
        applicationSettings = new ApplicationSettings(getContext());
        String token = applicationSettings.getDefaultId("userToken");

        ApplicationController.getInstance().getLorrirexApi().getActiveDevices(ApplicationController.getInstance().getPin(), token, new Callback<DeviceModel>() {
            @Override
            public void success(DeviceModel deviceModel, Response response) {
                // Clearing first makes a refresh replace the list rather than append to it: a
                // reply of 3 devices after a reply of 5 leaves 3.
                devices.clear();
                devices.addAll(deviceModel.getData());
                mAdapter.setDeviceList(devices);

               ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
                // A reply with 0 devices shows the empty text, and one or more devices hide it.
                if(devices.size() < 1){
                    ApplicationController.getInstance().getEmptyText().setVisibility(View.VISIBLE);

                }else{
                    ApplicationController.getInstance().getEmptyText().setVisibility(View.GONE);
                }
                // refreshLayout is assigned only in onCreateView, so the spinner is stopped only
                // once the view exists.
                if (refreshLayout != null) {
                terminateRefreshing();
               ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
               }
              }

            @Override
            public void failure(RetrofitError error) {
                // Only a network failure shows a toast; every other kind of failure just hides the
                // progress bar and stops the spinner.
                if(error.getKind().equals(RetrofitError.Kind.NETWORK)){
                    Toast.makeText(getContext(), "Check your internet connection!", Toast.LENGTH_LONG).show();
                    ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
                   terminateRefreshing();

                }else {
                    terminateRefreshing();
                   ApplicationController.getInstance().getProgressBar().setVisibility(View.GONE);
               }

            }
        });
    }
    /**
     * Requires refreshLayout from onCreateView. Stops the spinner and drops its cached drawing and
     * running animation.
     */
    public void terminateRefreshing() {
        this.refreshLayout.setRefreshing(false);
        this.refreshLayout.destroyDrawingCache();
        this.refreshLayout.clearAnimation();
}
}
