/*
 * Contract the adapters call back into to load items, load the next page, change an item's
 * approval status and fetch a token.
 */
package lorrirex.admin.com.cliquedadmin.activities.util;

import android.widget.ProgressBar;

public interface GetItems {
    void getItems();
    void getItemsNext();
    void updateStatus(String key, Boolean approve, Integer position ,ProgressBar progressBar);
    void getToken();
}
