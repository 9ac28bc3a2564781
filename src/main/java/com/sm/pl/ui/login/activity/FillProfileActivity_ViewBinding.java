/*
 * Connects the activity's five view fields and six click targets to views found under source, and
 * undoes this on unbind. Each view is looked up with Utils.findRequiredView, cast to its field
 * type where it has one, kept in a viewSource field, and given a DebouncingOnClickListener that
 * forwards to onViewClick. unbind clears the target's fields and every listener; it may run once,
 * and a second call throws.
 */
package com.sm.pl.ui.login.activity;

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

public class FillProfileActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private FillProfileActivity target;

  /**
   * Each clicked view is kept so unbind can remove its listener; viewSource5 is the only reference
   * held for submit_btn, which has no field in the activity.
   */
  private View viewSource;
  private View viewSource1;
  private View viewSource2;
  private View viewSource3;
  private View viewSource4;
  private View viewSource5;

  @UiThread public FillProfileActivity_ViewBinding(final FillProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not under source; the description string names the field
    // and method in that failure.
    view = Utils.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv' and method 'onViewClick'");
    target.mAvatarIv = Utils.castView(view, R.id.avatar_iv, "field 'mAvatarIv'", AppCompatImageView.class);
    viewSource = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the view to onViewClick,
    // which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.male_ll, "field 'mMaleLl' and method 'onViewClick'");
    target.mMaleLl = Utils.castView(view, R.id.male_ll, "field 'mMaleLl'", LinearLayoutCompat.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.female_ll, "field 'mFemaleLl' and method 'onViewClick'");
    target.mFemaleLl = Utils.castView(view, R.id.female_ll, "field 'mFemaleLl'", LinearLayoutCompat.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_tv, "field 'mBirthdayTv' and method 'onViewClick'");
    target.mBirthdayTv = Utils.castView(view, R.id.birthday_tv, "field 'mBirthdayTv'", AppCompatTextView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_tv, "field 'mCountryTv' and method 'onViewClick'");
    target.mCountryTv = Utils.castView(view, R.id.country_tv, "field 'mCountryTv'", AppCompatTextView.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // submit_btn is bound for clicks only, so no cast or field assignment follows.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onViewClick'");
    viewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    FillProfileActivity target = this.target;
    // Guards against a second unbind; the target is detached before any clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after it is destroyed.
    target.mAvatarIv = null;
    target.mMaleLl = null;
    target.mFemaleLl = null;
    target.mBirthdayTv = null;
    target.mCountryTv = null;

    // Removing listeners drops each anonymous listener's reference to the target activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
  }
}
