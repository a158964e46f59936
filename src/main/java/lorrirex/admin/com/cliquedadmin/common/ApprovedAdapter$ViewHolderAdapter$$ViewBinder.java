/*
 * Binds the views of one ApprovedAdapter row to its ViewHolderAdapter fields. bind looks up each
 * id in the row's view, casts it to the field's type and assigns it; ButterKnife throws if a
 * required view is missing, and the quoted field name goes into that error. unbind clears the same
 * seven fields so the holder stops referring to the views. ViewHolderAdapter's constructor
 * triggers it through ButterKnife.bind.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.view.View;

import butterknife.ButterKnife;

import lorrirex.admin.com.cliquedadmin.R;

public class ApprovedAdapter$ViewHolderAdapter$$ViewBinder<T extends ApprovedAdapter.ViewHolderAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_thumbnail, "field 'itemThumbnail'");
    target.itemThumbnail = finder.castView(view, R.id.item_thumbnail, "field 'itemThumbnail'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.item_title, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.item_description, "field 'itemDescription'");
    target.itemDescription = finder.castView(view, R.id.item_description, "field 'itemDescription'");
    view = finder.findRequiredView(source, R.id.user_image_view, "field 'itemUserImage'");
    target.itemUserImage = finder.castView(view, R.id.user_image_view, "field 'itemUserImage'");
    // The generic R.id.textView is the view that holds the author's name.
    view = finder.findRequiredView(source, R.id.textView, "field 'itemUserName'");
    target.itemUserName = finder.castView(view, R.id.textView, "field 'itemUserName'");
    view = finder.findRequiredView(source, R.id.cancel_button_approved, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.cancel_button_approved, "field 'cancelButton'");
    view = finder.findRequiredView(source, R.id.approved_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.approved_progress, "field 'progressBar'");
  }

  @Override public void unbind(final T target) {
    target.itemThumbnail = null;
    target.itemTitle = null;
    target.itemDescription = null;
    target.itemUserImage = null;
    target.itemUserName = null;
    target.cancelButton = null;
    target.progressBar = null;
  }
}
