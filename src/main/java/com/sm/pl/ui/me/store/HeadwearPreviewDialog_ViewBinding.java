/*
 * Finds HeadwearPreviewDialog's four view fields in the inflated layout and routes clicks on the
 * close image to onClick; unbind clears those fields and the listener. The required-view lookups
 * throw if an id is absent or the view has the wrong type, so layout and field types must stay in
 * step.
 */
package com.sm.pl.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.AvatarView;

public class HeadwearPreviewDialog_ViewBinding implements Unbinder {
  private HeadwearPreviewDialog target;

  private View closeView;

  @UiThread
  public HeadwearPreviewDialog_ViewBinding(final HeadwearPreviewDialog target, View source) {
    this.target = target;

    View view;
    target.mAvatarAv = Utils.findRequiredViewAsType(source, R.id.avatar_av, "field 'mAvatarAv'", AvatarView.class);
    target.mShoulderLl = Utils.findRequiredViewAsType(source, R.id.shoulder_ll, "field 'mShoulderLl'", LinearLayoutCompat.class);
    target.mLeftShoulderIv = Utils.findRequiredViewAsType(source, R.id.left_shoulder_iv, "field 'mLeftShoulderIv'", AppCompatImageView.class);
    target.mRightShoulderIv = Utils.findRequiredViewAsType(source, R.id.right_shoulder_iv, "field 'mRightShoulderIv'", AppCompatImageView.class);
    // The close view is kept in a field only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.headwear_close_iv, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadwearPreviewDialog target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the dialog release the view tree after its view is destroyed.
    target.mAvatarAv = null;
    target.mShoulderLl = null;
    target.mLeftShoulderIv = null;
    target.mRightShoulderIv = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
