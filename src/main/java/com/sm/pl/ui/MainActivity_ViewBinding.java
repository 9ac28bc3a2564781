/*
 * Wires MainActivity's layout into its fields and click handling. The constructor finds each view
 * by id in the source view, casts it to the expected widget type and stores it on the activity.
 * Clicks on the home, explore and create-live views are routed to the activity's onViewClick.
 * Those three clickable views are also kept here so that unbind can detach their listeners; unbind
 * must follow the constructor and may run only once.
 */
package com.sm.pl.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View homeView;

  private View exploreView;

  /**
   * The create-live view gets a listener but no field on the activity, so this reference is the
   * only one kept for clearing it.
   */
  private View createLiveView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLl = Utils.findRequiredViewAsType(source, R.id.main_tab_ll, "field 'mTabLl'", LinearLayoutCompat.class);
    // If the id is missing from the layout, findRequiredView fails with an error built from the
    // description string; the same view is then cast and given a listener.
    view = Utils.findRequiredView(source, R.id.main_home_iv, "field 'mHomeIv' and method 'onViewClick'");
    target.mHomeIv = Utils.castView(view, R.id.main_home_iv, "field 'mHomeIv'", AppCompatImageView.class);
    homeView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession. All three
    // listeners share the single onViewClick handler, which has to branch on the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_explore_iv, "field 'mExploreIv' and method 'onViewClick'");
    target.mExploreIv = Utils.castView(view, R.id.main_explore_iv, "field 'mExploreIv'", AppCompatImageView.class);
    exploreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mMeIv = Utils.findRequiredViewAsType(source, R.id.main_me_iv, "field 'mMeIv'", AppCompatImageView.class);
    target.mUnreadCountTv = Utils.findRequiredViewAsType(source, R.id.main_unread_count_tv, "field 'mUnreadCountTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.main_create_live_iv, "method 'onViewClick'");
    createLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of working on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLl = null;
    target.mHomeIv = null;
    target.mExploreIv = null;
    target.mMeIv = null;
    target.mUnreadCountTv = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the activity.
    homeView.setOnClickListener(null);
    homeView = null;
    exploreView.setOnClickListener(null);
    exploreView = null;
    createLiveView.setOnClickListener(null);
    createLiveView = null;
  }
}
