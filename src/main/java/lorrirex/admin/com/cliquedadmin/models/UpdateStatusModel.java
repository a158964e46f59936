/*
 * Holds only the success flag telling whether an item's status change was accepted.
 */
package lorrirex.admin.com.cliquedadmin.models;

/**
 * Answer of LorrirexApi.changeItemStatus.
 */
public class UpdateStatusModel {

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
