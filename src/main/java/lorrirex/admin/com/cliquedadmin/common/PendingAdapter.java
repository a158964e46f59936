/*
 * Lists items waiting for review, each with its image, author image, author name and description,
 * plus accept and decline buttons. A button press shows the row's own progress bar. It then passes
 * the item key, the decision (true to accept, false to decline), the bound position and that
 * progress bar to GetItems.updateStatus. After each press, if the list holds fewer than 8 items,
 * GetItems is asked for the next items. removeItem drops a row by position, and setProgressBar
 * shows or hides a spinner; both are public.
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

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.ViewHolder> {

    private List<ItemModel> items = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    private GetItems getItems;

    public PendingAdapter(List<ItemModel> itemList, Context context, GetItems getItems) {
        mInflater = LayoutInflater.from(context);
        items = itemList;
        this.context = context;
        this.getItems = getItems;
    }

    /**
     * Takes the given list object, not a copy, and redraws every row.
     */
    public void setItemsList(List<ItemModel> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public PendingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = mInflater.inflate(R.layout.fragment_pending_layout, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PendingAdapter.ViewHolder holder, final int position) {
        final ItemModel item = items.get(position);

        final String imageUrl = item.getImageUrl();
        final String userImageUrl = item.getAuthorImg();
        final String itemKey = item.getKey();
        // Captured so the button listeners act on this row's own progress bar.
        final ProgressBar progressBar = holder.progressBar;
        final String itemDescription = item.getDescription();

        // load icon into the veiw
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder).into(holder.itemThumbnail);
        // set title text
        holder.itemTitle.setText(item.getAuthor());
        holder.itemDescription.setText(itemDescription);
        // load icon into the veiw
        Glide.with(context).load(userImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_action_action_account_circle).into(holder.itemUserImage);
        // set user name text
        holder.itemUserName.setText(item.getAuthor());

        // Accept passes true to updateStatus; decline below passes false.
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set progress bar visible
                v.playSoundEffect(SoundEffectConstants.CLICK);
                setProgressBar(progressBar, true);
                // update status - accept item to the collection
                updateStatus(itemKey, position, true, progressBar);


            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressBar(progressBar, true);
                // play click sound
                v.playSoundEffect(SoundEffectConstants.CLICK);
                // update status - decline item
                updateStatus(itemKey, position, false, progressBar);


            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The fields are package-private because ButterKnife's binder class in this package assigns
     * them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_thumbnail_pending)
        ImageView itemThumbnail;
        @Bind(R.id.item_title_pending)
        TextView itemTitle;
        @Bind(R.id.item_description_pending)
        TextView itemDescription;
        @Bind(R.id.user_image_view_pending)
        ImageView itemUserImage;
        @Bind(R.id.textView_pending)
        TextView itemUserName;
        @Bind(R.id.ok_button_pending)
        FloatingActionButton confirmButton;
        @Bind(R.id.cancel_button_pending)
        FloatingActionButton cancelButton;
        @Bind(R.id.pending_progress)
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            // view injection
            ButterKnife.bind(this, itemView);
        }

    }

    // remove the item to be reviewed
    public void removeItem(int position) {
        // position must be between 0 and size-1, or the list throws. The range change rebinds the
        // rows that moved up; for example, removing 1 from 4 items rebinds from 1 with a count of
        // 3.
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }



    /**
     * true shows the bar. false uses GONE, so the bar takes no space.
     */
    public void setProgressBar(ProgressBar progressBar, boolean isVisible) {
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }
    // update the item status
    private void updateStatus(final String itemKey, final int position, boolean status, ProgressBar progressBar) {

        // The decision and the row are handed to GetItems; this method does not remove the row
        // itself.
        getItems.updateStatus(itemKey, status, position, progressBar);

        // Measured after updateStatus returns. For example, with 7 items it calls getItemsNext,
        // and with 8 it does not.
        if(items.size() < 8){
            getItems.getItemsNext();
        }

    }


}
