package lorrirex.admin.com.cliquedadmin.models;

import java.util.List;

/**
 * One hashtag (party): pin is its code on the API, hosts the addresses of its wall.
 */
public class HashtagModel {

    private String name;
    private String pin;
    private List<String> hosts;
    private boolean isSafe;
    private int activeStreams;

    public String getName() {
        return name;
    }

    public String getPin() {
        return pin;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public boolean getIsSafe() {
        return isSafe;
    }

    public Integer getActiveStreams() {
        return activeStreams;
    }
}
