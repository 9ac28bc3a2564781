/*
 * Binds ContactActivity's tab strip and pager fields from a root view and sends back-button clicks
 * to onViewClicked. unbind clears those fields and the click listener, and throws if called again
 * once the bindings are gone.
 */
package com.sm.pl.ui.me.info.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sm.pl.R;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  private View viewBack;

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing or the view has another type.
    target.contactSlTab = Utils.findRequiredViewAsType(source, R.id.contact_sl_tab, "field 'contactSlTab'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", RtlViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBack = view;
    // Debounced so rapid repeat taps on back are suppressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared."); 
    }
    this.target = null;

    target.contactSlTab = null;
    target.viewPager = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
