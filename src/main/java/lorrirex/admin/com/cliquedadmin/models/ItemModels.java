package lorrirex.admin.com.cliquedadmin.models;

import java.util.List;

/**
 * One page of items; nextCursor asks for the page after it.
 */
public class ItemModels {

    private boolean success;
    private List<ItemModel> data;
    private String nextCursor;

    public boolean getSuccess() {
        return success;
    }

    public List<ItemModel> getData() {
        return data;
    }

    public String getNextCursor() {
        return nextCursor;
    }
}
