/*
 * Binds the four views of a device row into the fields of a ViewHolderDevice by id, and clears
 * them again on unbind. Each lookup is required: findRequiredView fails, naming the field, if the
 * row layout lacks that id, and castView casts the found view to the field's type.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorrirex.admin.com.cliquedadmin.R;

public class DevicesAdapter$ViewHolderDevice$$ViewBinder<T extends lorrirex.admin.com.cliquedadmin.common.DevicesAdapter.ViewHolderDevice> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_text, "field 'mDevice'");
    target.mDevice = finder.castView(view, R.id.device_text, "field 'mDevice'");
    view = finder.findRequiredView(source, R.id.device_date_time, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.device_date_time, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.chromcast_active_device, "field 'mChromecast'");
    target.mChromecast = finder.castView(view, R.id.chromcast_active_device, "field 'mChromecast'");
    view = finder.findRequiredView(source, R.id.device_image, "field 'mFiretvStick'");
    target.mFiretvStick = finder.castView(view, R.id.device_image, "field 'mFiretvStick'");
  }

  /**
   * Nulling the fields leaves the holder with no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mDevice = null;
    target.mDate = null;
    target.mChromecast = null;
    target.mFiretvStick = null;
  }
}
