/*
 * Binds each hashtag to a row showing its name and, when above zero, its number of active streams,
 * inside a SwipeLayout that holds a remove button. The list is held by reference: the fragment
 * passes its own list, so removing a row here also removes it from the fragment's list. Tapping a
 * row stores its safe flag and pin in ApplicationController and opens HashtagActivity with the
 * name, pin, first host and safe flag as extras. mItemManger, from the swipe library base class,
 * tracks rows by position so that closeAllItems and Single mode can act on them.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.activities.HashtagActivity;
import lorrirex.admin.com.cliquedadmin.activities.util.DeleteHashtag;
import lorrirex.admin.com.cliquedadmin.models.HashtagModel;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

public class HashtagAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {


    private static final String TAG = "HashtagAdapter";
    /**
     * Keys for the extras put on the intent in setOnClick.
     */
    public final static String HASHTAG_HOST = "HashTagHost";
    public final static String HASHTAG_NAME = "HashTagName";
    public final static String HASHTAG_PIN = "HashTagPin";
    public final static String HASHTAG_EXTRA_ID = "HashTagId";
    public final static String HASHTAG_ISSAFE = "HashTagSafeMode";

    private final LayoutInflater mInflater;
    private List<HashtagModel> hashtagList;
    private Context context;
    private DeleteHashtag deleteHashtag;



    public HashtagAdapter(List<HashtagModel> hashtagList, Context context, DeleteHashtag deleteHashtag) {
        mInflater = LayoutInflater.from(context);
        this.hashtagList = hashtagList;
        this.context = context;
        this.deleteHashtag = deleteHashtag;
    }

    /**
     * Keeps the given list object itself rather than a copy, then redraws every row.
     */
    public void setHashtagList(List<HashtagModel> list) {
        hashtagList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = mInflater.inflate(R.layout.hashtag_item_layout, parent, false);
        return new ViewHolderHashTag(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderHashTag viewHolderHashTag = (ViewHolderHashTag) holder;
        // The click listeners get this model rather than the position, so a later tap acts on the
        // right item even after rows above it are removed.
        final HashtagModel hashtagModel = hashtagList.get(position);
        setOnClick(viewHolderHashTag,hashtagModel);
        final String title = hashtagList.get(position).getName();
        viewHolderHashTag.mTitle.setText(title);
        Integer number = hashtagList.get(position).getActiveStreams();
        // With zero streams, the count and cast icon are made invisible but keep their space, so
        // the row layout does not shift. For example, 3 shows the text 3 beside the icon.
        if(number == 0){
            viewHolderHashTag.mChromecastNumber.setVisibility(View.INVISIBLE);
            viewHolderHashTag.mChromecastDevice.setVisibility(View.INVISIBLE);
        }else {
            viewHolderHashTag.mChromecastNumber.setVisibility(View.VISIBLE);
            viewHolderHashTag.mChromecastDevice.setVisibility(View.VISIBLE);
            viewHolderHashTag.mChromecastNumber.setText(Integer.toString(number));
        }



        // Drag From Right
        viewHolderHashTag.swipeLayout.setSwipeEnabled(false);
        // PullOut slides the remove wrapper in from the right edge alongside the row. Dragging by
        // hand is switched off on the line above.
        viewHolderHashTag.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolderHashTag.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolderHashTag.swipeLayout.findViewById(R.id.remove_wrapper));
        // Registers the row with the swipe item manager under its position; Single mode and
        // closeAllItems work from this record.
        mItemManger.bindView(viewHolderHashTag.swipeLayout, position);

        // Each bind sets a new listener in place of the old one, so it always holds the model of
        // the row's current item.
        ImageView imageView = (ImageView) viewHolderHashTag.swipeLayout.findViewById(R.id.remove_hashtag);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's place is looked up at the tap, as rows move up after a removal, and a
                // second tap finds it gone. The range change rebinds the rows after it, e.g.
                // removing 2 from 5 rows rebinds from 2 onward. Removing from the shared list also
                // drops the item from the fragment's list.
                int index = hashtagList.indexOf(hashtagModel);
                if (index >= 0) {
                    hashtagList.remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, hashtagList.size());
                }
                // close any open swipe items
                closeAllItems();


            }
        });

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library looks up each row's SwipeLayout by this id.
        return R.id.swipe;
    }

    private void setOnClick(ViewHolderHashTag viewHolderHashTag, final HashtagModel hashtagModel) {
        viewHolderHashTag.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent hashTagIntent = new Intent(context, HashtagActivity.class);
                final String title = hashtagModel.getName();
                final String pin = hashtagModel.getPin();
                final boolean isSafe = hashtagModel.getIsSafe();
                // The safe flag and pin are kept in ApplicationController as well as being put
                // into the extras.
                ApplicationController.getInstance().setIsSafe(isSafe);
                ApplicationController.getInstance().setPin(pin);
                // Only the first host is sent. The hosts list needs at least one entry, or get(0)
                // throws.
                final String host = hashtagModel.getHosts().get(0);

                hashTagIntent.putExtra(HASHTAG_NAME, title);
                hashTagIntent.putExtra(HASHTAG_PIN, pin);
                hashTagIntent.putExtra(HASHTAG_HOST, host);
                hashTagIntent.putExtra(HASHTAG_ISSAFE, isSafe);

                context.startActivity(hashTagIntent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return hashtagList.size();
    }

    /**
     * The type View holder hash tag.
     */
    public static class ViewHolderHashTag extends RecyclerView.ViewHolder {

        /**
         * The title text view.
         */
        protected TextView mTitle;
        /**
         * The Chromecast number textView.
         */
        protected TextView mChromecastNumber;
        /**
         * The Chromecast device ImageView.
         */
        protected ImageView mChromecastDevice;
        protected TextView mEmptyView;
        /**
         * The Swipe layout.
         */
        public SwipeLayout swipeLayout;
        /**
         * The Click layout.
         */
        protected View clickLayout;

        public ViewHolderHashTag(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            // clickLayout is searched for inside swipeLayout, so the row layout must place it
            // there.
            clickLayout = swipeLayout.findViewById(R.id.click_layout);
            mTitle = (TextView) itemView.findViewById(R.id.hashtag_item_layout_text);
            mChromecastDevice = (ImageView) itemView.findViewById(R.id.chromecast_device);
            mChromecastNumber = (TextView) itemView.findViewById(R.id.chromecast_number);
            mEmptyView = (TextView) itemView.findViewById(R.id.empty_view_box);
        }
    }




}
