/*
 * Shows a list of devices, each row with its name, its sync time shortened by four characters and
 * an icon chosen by device type. Data comes from the constructor or from setDeviceList, which
 * redraws every row. Each holder binds its views through ButterKnife and forwards taps to a
 * listener built in onCreateViewHolder, which opens DevicesActivity with the tapped row's
 * position.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.activities.DevicesActivity;
import lorrirex.admin.com.cliquedadmin.models.DevicesModel;

import java.util.List;

public class DevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DevicesModel> devicesList;
    /**
     * Intent extra key; its value is the tapped row's position as a string, not a device id.
     */
    public static final String DEVICE_EXTRA_ID = "DeviceAdaptedId";
    private final LayoutInflater mInflater;
    private Context context;

    public DevicesAdapter(List<DevicesModel> list,Context context){

        mInflater = LayoutInflater.from(context);
        this.devicesList = list;
        this.context = context;

    }


    /**
     * The given list replaces the old one by reference, and every row is redrawn.
     */
    public void setDeviceList(List<DevicesModel> list){

        this.devicesList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
       String title =  devicesList.get(position).getDeviceName();
        String date = devicesList.get(position).getLastSyncedTs();
        String deviceType = devicesList.get(position).getDevice();

        // Drops the last four characters of the sync timestamp
        String formatDate = "";
        if (date!=null){

            formatDate = date.substring(0,date.length()-4);
        }


        ViewHolderDevice viewHolderDevice = (ViewHolderDevice) holder;

        viewHolderDevice.mDevice.setText(title);
        viewHolderDevice.mDate.setText(formatDate);
        // Only the exact string "CHROMECAST" shows the Chromecast icon; any other type shows the
        // other icon.
        if (deviceType.equals("CHROMECAST")){

            // INVISIBLE rather than GONE keeps the hidden icon's space in the row.
            viewHolderDevice.mFiretvStick.setVisibility(View.INVISIBLE);
            viewHolderDevice.mChromecast.setVisibility(View.VISIBLE);
        }else{
            viewHolderDevice.mChromecast.setVisibility(View.INVISIBLE);
            viewHolderDevice.mFiretvStick.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = mInflater.inflate(R.layout.devices_item_layout, parent, false);
        // Each holder gets its own listener, which opens the device screen from the adapter's
        // context.
        return new ViewHolderDevice(itemView, new IDeviceHolderClicks() {
            @Override
            public void onItemClick(int position) {
                Intent deviceIntent = new Intent(context, DevicesActivity.class);
                // Passed as a string, so the receiver must read a string extra and parse it.
                deviceIntent.putExtra(DEVICE_EXTRA_ID, String.valueOf(position));
                context.startActivity(deviceIntent);

            }
        });
    }

    public static class ViewHolderDevice extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.device_text)
        TextView mDevice;

        @Bind(R.id.device_date_time)
        TextView mDate;

        @Bind(R.id.chromcast_active_device)
        ImageView mChromecast;

        @Bind(R.id.device_image)
        ImageView mFiretvStick;


        public IDeviceHolderClicks mListener;

        public ViewHolderDevice(View v, IDeviceHolderClicks listener) {
            super(v);
            mListener = listener;
            // The whole row view is the click target, not only its text or icon.
            v.setOnClickListener(this);

            // Fills the @Bind fields; until this runs the fields are null.
            ButterKnife.bind(this, v);
        }

        @Override
        public void onClick(View v) {
            // Sends the row's current layout position, which may differ from the adapter position
            // while the list is changing.
            mListener.onItemClick(getLayoutPosition());
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return devicesList.size();
    }

    /**
     * Callback a holder uses to report a tapped row's position back to the adapter.
     */
    public interface IDeviceHolderClicks {
        void onItemClick(int position);
    }
}
