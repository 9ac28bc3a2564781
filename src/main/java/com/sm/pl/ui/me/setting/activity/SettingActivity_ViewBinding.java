/*
 * Connects SettingActivity's annotated fields and its click handler to the inflated layout. The
 * constructor looks up three text views and eight clickable rows by id, stores the text views in
 * the activity's fields, and routes each row's click to onViewClicked. SettingActivity.initEvent
 * creates this binding through ButterKnife.bind, and its onDestroy calls unbind, which nulls those
 * fields and detaches the listeners so the views no longer reach the activity.
 */
package com.sm.pl.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

/**
 * The eight row views are kept only so unbind can remove their listeners later.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View returnView;

  private View languageView;

  private View feedbackView;

  private View aboutView;

  private View blacklistView;

  private View versionCheckView;

  private View logoutView;

  private View phoneBindingView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view is not an
    // AppCompatTextView, so the layout and these fields must stay in step.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", AppCompatTextView.class);
    target.versionNoticeTv = Utils.findRequiredViewAsType(source, R.id.version_notice_tv, "field 'versionNoticeTv'", AppCompatTextView.class);
    target.phoneBindingStatusTv = Utils.findRequiredViewAsType(source, R.id.phone_binding_status_tv, "field 'phoneBindingStatusTv'", AppCompatTextView.class);
    // Each row gets a DebouncingOnClickListener, which drops clicks that come in rapid succession,
    // and then hands the clicked view to onViewClicked, which dispatches on its id.
    view = Utils.findRequiredView(source, R.id.return_view, "method 'onViewClicked'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_view, "method 'onViewClicked'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_view, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_view, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_view, "method 'onViewClicked'");
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_check_view, "method 'onViewClicked'");
    versionCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_view, "method 'onViewClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_binding_view, "method 'onViewClicked'");
    phoneBindingView = view;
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
    SettingActivity target = this.target;
    // Because target is nulled right after this check, a second unbind throws here instead of
    // clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;
    target.versionNoticeTv = null;
    target.phoneBindingStatusTv = null;

    // Removing the listeners releases the anonymous classes that hold the activity as target.
    returnView.setOnClickListener(null);
    returnView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
    versionCheckView.setOnClickListener(null);
    versionCheckView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    phoneBindingView.setOnClickListener(null);
    phoneBindingView = null;
  }
}
