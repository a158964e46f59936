package lorrirex.admin.com.cliquedadmin.helpers;

/**
 * Interface to notify an adapter of item move and dismiss events.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called with the adapter position of the item that was dismissed.
     */
    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);
}
