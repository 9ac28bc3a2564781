/*
 * Binds CarPreviewDialog's animation view and wires the close image's click to onCloseClick, then
 * undoes both in unbind.
 */
package com.sm.pl.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;

public class CarPreviewDialog_ViewBinding implements Unbinder {
  private CarPreviewDialog target;

  private View closeView;

  @UiThread
  public CarPreviewDialog_ViewBinding(final CarPreviewDialog target, View source) {
    this.target = target;

    View view;
    target.sivCar = Utils.findRequiredViewAsType(source, R.id.siv_car, "field 'sivCar'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.car_close_iv, "method 'onCloseClick'");
    closeView = view;
    // Filters repeated taps that arrive in quick succession, so onCloseClick is not fired twice
    // for one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarPreviewDialog target = this.target;
    // A second unbind call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sivCar = null;

    // Detaching the listener drops its reference to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
