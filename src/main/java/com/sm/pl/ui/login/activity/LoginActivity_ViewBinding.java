/*
 * Connects a LoginActivity to its layout through ButterKnife. The constructor looks up five views
 * by id and stores three of them as typed fields on the activity. It sends clicks from four of
 * them to the activity's single onClick(View), which tells them apart by view id. Each clickable
 * view is also kept in a private field so that unbind can later detach its listener. unbind may
 * run only once, and afterwards the activity's view fields are null.
 */
package com.sm.pl.ui.login.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private LoginActivity target;

  private View googleRlView;

  private View phoneIvView;

  private View clickOnlyView;

  private View lastClickOnlyView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // This view is field only and gets no click listener, so it is not kept for unbind.
    target.mVideoSv = Utils.findRequiredViewAsType(source, R.id.video_sv, "field 'mVideoSv'", SurfaceView.class);
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.google_rl, "field 'mGoogleRl' and method 'onClick'");
    target.mGoogleRl = Utils.castView(view, R.id.google_rl, "field 'mGoogleRl'", RelativeLayout.class);
    googleRlView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession before
    // handing the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_iv, "field 'mPhoneIv' and method 'onClick'");
    target.mPhoneIv = Utils.castView(view, R.id.phone_iv, "field 'mPhoneIv'", AppCompatImageView.class);
    phoneIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The terms and privacy views set no activity field; they are looked up here only so their
    // clicks reach onClick.
    view = Utils.findRequiredView(source, R.id.login_terms_tv, "method 'onClick'");
    clickOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_privacy_tv, "method 'onClick'");
    lastClickOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind stops here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoSv = null;
    target.mGoogleRl = null;
    target.mPhoneIv = null;

    // Detaching each listener drops the anonymous listener's reference to the activity.
    googleRlView.setOnClickListener(null);
    googleRlView = null;
    phoneIvView.setOnClickListener(null);
    phoneIvView = null;
    clickOnlyView.setOnClickListener(null);
    clickOnlyView = null;
    lastClickOnlyView.setOnClickListener(null);
    lastClickOnlyView = null;
  }
}
