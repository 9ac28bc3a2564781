/*
 * Connects AboutActivity's three click targets to its onViewClicked handler and later disconnects
 * them. The constructor looks up each view by id in the given root view, keeps a reference to it
 * and installs a listener that forwards the tapped view. unbind clears those listeners and
 * references and may run only once.
 */
package com.sm.pl.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View returnView;

  private View contactView;

  private View protocolView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so the layout must contain iv_return,
    // tv_protocol and tv_contact.
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'onViewClicked'");
    returnView = view;
    // The debouncing listener drops a tap that follows another too quickly, so rapid repeat taps
    // do not all reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onViewClicked'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous listener's hold on the activity.
    returnView.setOnClickListener(null);
    returnView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    contactView.setOnClickListener(null);
    contactView = null;
  }
}
