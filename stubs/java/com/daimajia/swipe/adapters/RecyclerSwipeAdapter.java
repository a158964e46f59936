/*
 * Stand-in for the swipe library's RecyclerSwipeAdapter (com.daimajia.swipe), which no registry
 * here serves: a RecyclerView adapter whose item manager keeps track of the swipe rows it bound.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Spelt as the library spells it.
     */
    public final ItemManager mItemManger = new ItemManager();

    /**
     * The id of the SwipeLayout inside the row at this position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        mItemManger.mode = mode;
    }

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    public class ItemManager {

        private final Set<SwipeLayout> bound = new HashSet<>();
        private Attributes.Mode mode = Attributes.Mode.Single;

        /**
         * Nothing opens a row here, so a row bound to a new position starts closed.
         */
        public void bindView(View view, int position) {
            SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
            bound.add(swipeLayout);
            swipeLayout.close();
        }

        public void closeAllItems() {
            for (SwipeLayout swipeLayout : bound) {
                swipeLayout.close();
            }
        }
    }
}
