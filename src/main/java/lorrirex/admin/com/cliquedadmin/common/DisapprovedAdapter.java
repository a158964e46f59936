/*
 * Binds item rows in a list. Each row shows the item image, the author, the description, the
 * author's avatar and a confirm button. The adapter holds the list that is passed in, so the
 * adapter and the owning fragment edit the same items. Tapping confirm shows that row's progress
 * bar and passes the item's key, position and bar to the GetItems callback. That callback changes
 * the status and later calls removeItem and setProgressBar back on this adapter.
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

public class DisapprovedAdapter extends RecyclerView.Adapter<DisapprovedAdapter.ViewHolder> {

    private List<ItemModel> items = new ArrayList<>();
    private final LayoutInflater mInflater;
    private Context context;
    private GetItems getItems;




    public DisapprovedAdapter(List<ItemModel > itemList,Context context, GetItems getItems) {
        // Keeps the caller's list as it is, so items removed here also leave the caller's list.
        this.items = itemList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.getItems = getItems;
    }

    public void setItemsList(List<ItemModel > itemList) {
        // A full notify rebinds every row; when the same list object is passed back, it simply
        // redraws the current contents.
        this.items = itemList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.fragment_disapproved_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ItemModel item = items.get(position);
        final String imageUrl = item.getImageUrl();
        final String userImageUrl = item.getAuthorImg();
        final String itemKey = item.getKey();
        final ProgressBar progressBar = holder.progressBar;
        String itemDescription = item.getDescription();
        // Glide shows the placeholder until the image loads, and caches both the original and the
        // resized image on disk.
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .into(holder.itemThumbnail);
        holder.itemTitle.setText(item.getAuthor());
        holder.itemDescription.setText(itemDescription);


        Glide.with(context)
                .load(userImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_action_action_account_circle)
                .into(holder.itemUserImage);
        holder.itemUserName.setText(item.getAuthor());
        // The listener captures the position from bind time and this row's own progress bar.
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(SoundEffectConstants.CLICK);
                setProgressBar(progressBar, true);
                updateStatus(itemKey, position, progressBar);

            }});
    }
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_title_disapproved)
        public TextView itemTitle;
        @Bind(R.id.item_thumbnail_disapproved)
        public ImageView itemThumbnail;
        @Bind(R.id.item_description_disapproved)
        public TextView itemDescription;
        @Bind(R.id.user_image_view_disapproved)
        public ImageView itemUserImage;
        @Bind(R.id.textView_disapproved)
        public TextView itemUserName;
        @Bind(R.id.ok_button_disapproved)
        public FloatingActionButton confirmButton;
        @Bind(R.id.disapproved_progress)
        ProgressBar progressBar;

        public ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
    public void removeItem(int position) {
        // notifyItemRangeChanged after the removal rebinds the rows that moved up, so their
        // listeners capture their new positions.
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());

    }
    public void setProgressBar(ProgressBar progressBar, boolean isVisible) {
        if(isVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);

        }
    }
    private void updateStatus(String itemKey, int position, ProgressBar progressBar){
        // The status flag sent for the tapped item is always true.
        getItems.updateStatus(itemKey, true, position, progressBar);
        // The size is checked at tap time, before the server answers and the row is removed. For
        // example, with 7 items shown a next page is requested.
        if(items.size() < 8) {
            getItems.getItemsNext();

        }
    }
}
