/*
 * Wraps the active-device list, which DevicesActivity indexes by the tapped row's position.
 */
package lorrirex.admin.com.cliquedadmin.models;

import java.util.List;

/**
 * Answer of LorrirexApi.getActiveDevices.
 */
public class DeviceModel {

    private List<DevicesModel> data;

    public List<DevicesModel> getData() {
        return data;
    }
}
