/*
 * Binds FeedbackActivity's text field and image view from the given root view and sends taps on
 * five views to onViewClicked. Each tap goes through its own debouncing listener, which passes the
 * tapped view so the activity can switch on its id. The upload image is both a field and a click
 * target, so one lookup serves both. unbind may run once: it nulls the two activity fields, then
 * removes each listener and drops each view reference.
 */
package com.sm.pl.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View uploadView;

  private View returnView;

  private View submitView;

  private View hideKeyView;

  private View adviceView;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", AppCompatEditText.class);
    // One required lookup serves both uses; castView then checks the type and throws if the view
    // is not an AppCompatImageView.
    view = Utils.findRequiredView(source, R.id.iv_upload, "field 'feedbackImg' and method 'onViewClicked'");
    target.feedbackImg = Utils.castView(view, R.id.iv_upload, "field 'feedbackImg'", AppCompatImageView.class);
    uploadView = view;
    // The debouncing listener drops a tap that follows another too quickly, so rapid repeat taps
    // on upload or submit do not all reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'onViewClicked'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hide_key, "method 'onViewClicked'");
    hideKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.advice_ll, "method 'onViewClicked'");
    adviceView = view;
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
    FeedbackActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEt = null;
    target.feedbackImg = null;

    // Clearing each listener removes the anonymous listeners' hold on the activity.
    uploadView.setOnClickListener(null);
    uploadView = null;
    returnView.setOnClickListener(null);
    returnView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    hideKeyView.setOnClickListener(null);
    hideKeyView = null;
    adviceView.setOnClickListener(null);
    adviceView = null;
  }
}
