package lorrirex.admin.com.cliquedadmin.models;

/**
 * One device showing a hashtag's wall: device is "CHROMECAST" or another type name.
 */
public class DevicesModel {

    private String deviceName;
    private String lastSyncedTs;
    private String device;

    public String getDeviceName() {
        return deviceName;
    }

    public String getLastSyncedTs() {
        return lastSyncedTs;
    }

    public String getDevice() {
        return device;
    }
}
