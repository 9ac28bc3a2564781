/*
 * Binds SelectCountryActivity's search box, text field, clear icon, country list and index side
 * bar to their layout views, and routes taps on the clear and back icons to the activity's
 * onClick. The constructor fills the activity's fields from the source view and keeps both
 * clickable views, so unbind can later detach their listeners and null every field it set.
 */
package com.sm.pl.ui.login.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.SideBar;

public class SelectCountryActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private SelectCountryActivity target;

  private View view2131231985;

  private View view2131231986;

  @UiThread
  public SelectCountryActivity_ViewBinding(final SelectCountryActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchFl = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'mSearchFl'", FrameLayout.class);
    target.mWordEdt = Utils.findRequiredViewAsType(source, R.id.edt_word, "field 'mWordEdt'", AppCompatEditText.class);
    // findRequiredView throws an exception naming this field and method if the layout lacks the
    // id, so a missing view shows up at bind time instead of as a later null.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mClearIv' and method 'onClick'");
    target.mClearIv = Utils.castView(view, R.id.iv_clear, "field 'mClearIv'", AppCompatImageView.class);
    view2131231986 = view;
    // The debouncing listener ignores a click that arrives before its posted re-enable has run on
    // the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mCountryRv = Utils.findRequiredViewAsType(source, R.id.rv_country, "field 'mCountryRv'", RecyclerView.class);
    target.mIndexSb = Utils.findRequiredViewAsType(source, R.id.sb_index, "field 'mIndexSb'", SideBar.class);
    // The back icon has no field on the activity and is only wired for clicks.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131231985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCountryActivity target = this.target;
    // Unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchFl = null;
    target.mWordEdt = null;
    target.mClearIv = null;
    target.mCountryRv = null;
    target.mIndexSb = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the stored
    // views no longer keep it reachable.
    view2131231986.setOnClickListener(null);
    view2131231986 = null;
    view2131231985.setOnClickListener(null);
    view2131231985 = null;
  }
}
