/*
 * Connects each field of a DisapprovedAdapter row holder to its view in the inflated row layout,
 * and releases those fields again. bind runs when the holder calls ButterKnife.bind, and unbind
 * clears the same seven fields that bind set.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorrirex.admin.com.cliquedadmin.R;

public class DisapprovedAdapter$ViewHolder$$ViewBinder<T extends DisapprovedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the quoted field if the id is missing from the
    // row, and castView converts the view to the field's declared type. Each pair of lines below
    // repeats this for one field.
    view = finder.findRequiredView(source, R.id.item_thumbnail_disapproved, "field 'itemThumbnail'");
    target.itemThumbnail = finder.castView(view, R.id.item_thumbnail_disapproved, "field 'itemThumbnail'");
    view = finder.findRequiredView(source, R.id.item_title_disapproved, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.item_title_disapproved, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.item_description_disapproved, "field 'itemDescription'");
    target.itemDescription = finder.castView(view, R.id.item_description_disapproved, "field 'itemDescription'");
    view = finder.findRequiredView(source, R.id.user_image_view_disapproved, "field 'itemUserImage'");
    target.itemUserImage = finder.castView(view, R.id.user_image_view_disapproved, "field 'itemUserImage'");
    view = finder.findRequiredView(source, R.id.textView_disapproved, "field 'itemUserName'");
    target.itemUserName = finder.castView(view, R.id.textView_disapproved, "field 'itemUserName'");
    view = finder.findRequiredView(source, R.id.ok_button_disapproved, "field 'confirmButton'");
    target.confirmButton = finder.castView(view, R.id.ok_button_disapproved, "field 'confirmButton'");
    view = finder.findRequiredView(source, R.id.disapproved_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.disapproved_progress, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field means the holder no longer references the row's views.
    target.itemThumbnail = null;
    target.itemTitle = null;
    target.itemDescription = null;
    target.itemUserImage = null;
    target.itemUserName = null;
    target.confirmButton = null;
    target.progressBar = null;
  }
}
