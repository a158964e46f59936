/*
 * Fills the eight view fields of a PendingAdapter.ViewHolder from a row view, and clears them
 * again. ButterKnife.bind in the holder's constructor reaches bind. For each field, bind finds the
 * view by id with findRequiredView, which fails when the id is absent and names the field from the
 * description string, then casts it to the field's type with castView. unbind sets the same fields
 * back to null.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorrirex.admin.com.cliquedadmin.R;

public class PendingAdapter$ViewHolder$$ViewBinder<T extends PendingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Assigns the fields directly, so none of them may be private in the holder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_thumbnail_pending, "field 'itemThumbnail'");
    target.itemThumbnail = finder.castView(view, R.id.item_thumbnail_pending, "field 'itemThumbnail'");
    view = finder.findRequiredView(source, R.id.item_title_pending, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.item_title_pending, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.item_description_pending, "field 'itemDescription'");
    target.itemDescription = finder.castView(view, R.id.item_description_pending, "field 'itemDescription'");
    view = finder.findRequiredView(source, R.id.user_image_view_pending, "field 'itemUserImage'");
    target.itemUserImage = finder.castView(view, R.id.user_image_view_pending, "field 'itemUserImage'");
    view = finder.findRequiredView(source, R.id.textView_pending, "field 'itemUserName'");
    target.itemUserName = finder.castView(view, R.id.textView_pending, "field 'itemUserName'");
    view = finder.findRequiredView(source, R.id.ok_button_pending, "field 'confirmButton'");
    target.confirmButton = finder.castView(view, R.id.ok_button_pending, "field 'confirmButton'");
    view = finder.findRequiredView(source, R.id.cancel_button_pending, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.cancel_button_pending, "field 'cancelButton'");
    view = finder.findRequiredView(source, R.id.pending_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pending_progress, "field 'progressBar'");
  }

  /**
   * Drops the holder's references to the row's views. The fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.itemThumbnail = null;
    target.itemTitle = null;
    target.itemDescription = null;
    target.itemUserImage = null;
    target.itemUserName = null;
    target.confirmButton = null;
    target.cancelButton = null;
    target.progressBar = null;
  }
}
