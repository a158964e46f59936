/*
 * Holds only the success flag MainActivity.createHashtag checks; false means no refresh.
 */
package lorrirex.admin.com.cliquedadmin.models;

/**
 * Answer of LorrirexApi.createHashtag.
 */
public class CreateHashtagModel {

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
