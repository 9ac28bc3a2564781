/*
 * Binds EditNameBioActivity's title, done, content and counter views from a root view and routes
 * done and back clicks to onViewClicked, which tells them apart by id. It keeps the two clicked
 * views so unbind can remove their listeners after clearing the activity's fields. A second unbind
 * throws.
 */
package com.sm.pl.ui.me.info.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class EditNameBioActivity_ViewBinding implements Unbinder {
  private EditNameBioActivity target;

  private View viewDone;

  private View viewBack;

  @UiThread
  public EditNameBioActivity_ViewBinding(final EditNameBioActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", AppCompatTextView.class);
    // The done view is both a field and a click source, so it is looked up once and then cast; the
    // error text names both uses.
    view = Utils.findRequiredView(source, R.id.doneTv, "field 'doneTv' and method 'onViewClicked'");
    target.doneTv = Utils.castView(view, R.id.doneTv, "field 'doneTv'", AppCompatTextView.class);
    viewDone = view;
    // Debounced so rapid repeat clicks on done are suppressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", AppCompatEditText.class);
    target.limitTv = Utils.findRequiredViewAsType(source, R.id.limitTv, "field 'limitTv'", AppCompatTextView.class);
    // Back has no field; only its listener is set, and viewBack keeps the view for unbind.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNameBioActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared."); 
    }
    // Clearing target first makes a repeated unbind hit the check above.
    this.target = null;

    target.titleTv = null;
    target.doneTv = null;
    target.contentEt = null;
    target.limitTv = null;

    // Removing the listeners drops the views' hold on the handlers, which reference the activity.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
