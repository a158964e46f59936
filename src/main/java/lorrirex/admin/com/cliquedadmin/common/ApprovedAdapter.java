/*
 * RecyclerView adapter that lists ItemModel entries, one fragment_approved_layout row each:
 * thumbnail, author, description and author avatar, all loaded through Glide with placeholders.
 * Each row's cancel button shows the row's spinner and asks the GetItems host to set that item's
 * status to false, passing the position and spinner. It then requests the next page when fewer
 * than eight items remain. The host holds the data: it replaces the list with setItemsList or
 * removes a row with removeItem.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.activities.util.GetItems;
import lorrirex.admin.com.cliquedadmin.models.ItemModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class ApprovedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty list is replaced in the constructor; the adapter keeps the caller's list
     * reference, so removeItem changes the caller's list too.
     */
    private List<ItemModel> items = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private GetItems getItems;

    public ApprovedAdapter(List<ItemModel> itemList, Context context, GetItems getItems) {
        items = itemList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.getItems = getItems;
    }

    public void setItemsList(List<ItemModel> itemList){
        items = itemList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View v = mInflater.inflate(R.layout.fragment_approved_layout, viewGroup, false);
        return new ViewHolderAdapter(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderApproved, final int position) {
        // The cast holds because onCreateViewHolder creates only ViewHolderAdapter.
        final ViewHolderAdapter holder = (ViewHolderAdapter) holderApproved;
        final ItemModel item = items.get(position);
        String imageUrl = item.getImageUrl();
        String userImageUrl = item.getAuthorImg();
        final String itemKey = item.getKey();
        String itemDescription = item.getDescription();
        final ProgressBar progressBar = holder.progressBar;

        Glide.with(mContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder).into(holder.itemThumbnail);
        // Title and user name both show the author; the row shows no separate title field.
        holder.itemTitle.setText(item.getAuthor());
        holder.itemDescription.setText(itemDescription);
        Glide.with(mContext).load(userImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_action_action_account_circle).into(holder.itemUserImage);
        holder.itemUserName.setText(item.getAuthor());
        // The listener captures this bind's position and key, so a row must be rebound after
        // earlier rows are removed, which removeItem's range notification does.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressBar(progressBar, true);
                v.playSoundEffect(SoundEffectConstants.CLICK);
                updateStatus(itemKey, position, false, progressBar);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class whose fields are filled by ApprovedAdapter$ViewHolderAdapter$$ViewBinder; the
     * fields cannot be private because that binder assigns them directly.
     */
    class ViewHolderAdapter extends RecyclerView.ViewHolder {
        @Bind(R.id.item_thumbnail)
        public ImageView itemThumbnail;
        @Bind(R.id.item_title)
        public TextView itemTitle;
        @Bind(R.id.item_description)
        public TextView itemDescription;
        @Bind(R.id.user_image_view)
        public ImageView itemUserImage;
        @Bind(R.id.textView)
        public TextView itemUserName;
        @Bind(R.id.cancel_button_approved)
        public FloatingActionButton cancelButton;
        @Bind(R.id.approved_progress)
        ProgressBar progressBar;

        public ViewHolderAdapter(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Removes the entry from the shared list and then tells the RecyclerView, and the range call
     * rebinds the rows that moved up. Example: removing position 3 of 10 moves the old row 4 to
     * position 3, and its rebind gives the click listener position 3 instead of 4.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * GONE takes the spinner out of the layout entirely, not just from view.
     */
    public void setProgressBar(ProgressBar progressBar, boolean isVisible){
        if (isVisible)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    /**
     * status is always false from the cancel button. The size check uses the list as it is at
     * click time, while it still holds the clicked item: with 7 items, 7 < 8 triggers
     * getItemsNext; with 8 it does not.
     */
    private void updateStatus(String itemKey, final int position, final boolean status, ProgressBar progressBar){

        getItems.updateStatus(itemKey, status, position, progressBar);
        if (items.size() < 8)
            getItems.getItemsNext();
    }
}
