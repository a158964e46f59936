package lorrirex.admin.com.cliquedadmin.models;

/**
 * Answer of LorrirexApi.changeSafeMode: data is the hashtag's new safe mode.
 */
public class SafeModel {

    private boolean success;
    private boolean data;

    public boolean getSuccess() {
        return success;
    }

    public boolean getData() {
        return data;
    }
}
