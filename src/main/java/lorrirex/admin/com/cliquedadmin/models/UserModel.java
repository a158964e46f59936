package lorrirex.admin.com.cliquedadmin.models;

/**
 * Answer of LorrirexApi.login: data is the user token that every other call sends.
 */
public class UserModel {

    private boolean success;
    private String data;

    public boolean getSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
