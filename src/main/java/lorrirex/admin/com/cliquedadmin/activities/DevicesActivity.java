/*
 * Shows one active device of the current hashtag. The row position arrives as a string extra and
 * is parsed. The hashtag's active devices are then fetched again with ApplicationController's pin
 * and the saved user token. The device at that position fills the name, type and last-synced text
 * views. A network failure shows the internet_connection toast, and any other failure shows the
 * generic wrong toast.
 */
package lorrirex.admin.com.cliquedadmin.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.common.ApplicationController;
import lorrirex.admin.com.cliquedadmin.common.ApplicationSettings;
import lorrirex.admin.com.cliquedadmin.common.DevicesAdapter;
import lorrirex.admin.com.cliquedadmin.models.DeviceModel;
import lorrirex.admin.com.cliquedadmin.models.DevicesModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The device of the tapped row: DevicesAdapter's extra is that row's position in the current
 * hashtag's active devices.
 */
public class DevicesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);
        // Final because the anonymous callback below reads it; a non-numeric extra makes parseInt
        // throw before any request is sent.
        final int position = Integer.parseInt(getIntent().getStringExtra(DevicesAdapter.DEVICE_EXTRA_ID));
        String token = new ApplicationSettings(this).getDefaultId("userToken");
        // The pin comes from ApplicationController, which holds it from the tapped hashtag row,
        // not from this intent.
        ApplicationController.getInstance().getLorrirexApi().getActiveDevices(ApplicationController.getInstance().getPin(), token, new Callback<DeviceModel>() {
            @Override
            public void success(DeviceModel deviceModel, Response response) {
                DevicesModel device = deviceModel.getData().get(position);
                ((TextView) findViewById(R.id.device_name)).setText(device.getDeviceName());
                ((TextView) findViewById(R.id.device_type)).setText(device.getDevice());
                ((TextView) findViewById(R.id.device_synced)).setText(device.getLastSyncedTs());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Retrofit's NETWORK kind means the server could not be reached; HTTP error
                // statuses and unreadable answers fall to the generic message.
                int message = retrofitError.getKind().equals(RetrofitError.Kind.NETWORK) ? R.string.internet_connection : R.string.wrong;
                Toast.makeText(DevicesActivity.this, getString(message), Toast.LENGTH_LONG).show();
            }
        });
    }
}
