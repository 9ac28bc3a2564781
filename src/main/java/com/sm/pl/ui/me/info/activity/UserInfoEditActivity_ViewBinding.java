/*
 * Binds the profile editor: eleven views become fields of the target activity, and ten of them
 * plus a back button without a field send taps to one shared onViewClicked, which must tell them
 * apart by the view passed in. All lookups run in the constructor and throw, naming the field,
 * when an id is missing or has another view type. The binding holds its own reference to every
 * clicked view so unbind can detach the listeners. unbind clears the target's fields first and
 * then the listeners, and it may be called only once.
 */
package com.sm.pl.ui.me.info.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

/**
 * Binds UserInfoEditActivity's views. The avatar, the editable rows, the five cover slots and back
 * all send clicks to target.onViewClicked. Every id is required.
 */
public class UserInfoEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses the null to reject a repeat call.
   */
  private UserInfoEditActivity target;

  /**
   * Eleven View references, one per click target, mirror the listeners set in the constructor;
   * unbind removes each listener and then nulls the reference.
   */
  private View headImgView;

  private View bioTvView;

  private View nameTvView;

  private View countryTvView;

  private View birthdayTvView;

  private View photoImg1View;

  private View photoImg2View;

  private View photoImg3View;

  private View photoImg4View;

  private View photoImg5View;

  private View backImgView;

  @UiThread
  public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
    this.target = target;

    // Reused for every view that gets both a field and a listener; each per-view reference is
    // assigned before the next lookup overwrites it.
    View view;
    // The description string appears only in the exception thrown when the id is missing, naming
    // both the field and the handler that expected this view.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onViewClicked'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", AppCompatImageView.class);
    headImgView = view;
    // Debounced: once one tap is accepted, taps on any debounced view are ignored until the
    // re-enable posted to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // gender_tv gets a field but no listener, so taps on it never reach onViewClicked and it has
    // no stored click reference to clear in unbind.
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.gender_tv, "field 'genderTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.bio_tv, "field 'bioTv' and method 'onViewClicked'");
    target.bioTv = Utils.castView(view, R.id.bio_tv, "field 'bioTv'", AppCompatTextView.class);
    bioTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_tv, "field 'nameTv' and method 'onViewClicked'");
    target.nameTv = Utils.castView(view, R.id.name_tv, "field 'nameTv'", AppCompatTextView.class);
    nameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_tv, "field 'countryTv' and method 'onViewClicked'");
    target.countryTv = Utils.castView(view, R.id.country_tv, "field 'countryTv'", AppCompatTextView.class);
    countryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_tv, "field 'birthdayTv' and method 'onViewClicked'");
    target.birthdayTv = Utils.castView(view, R.id.birthday_tv, "field 'birthdayTv'", AppCompatTextView.class);
    birthdayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The five photo slots are bound the same way and all call the same handler, so onViewClicked
    // can learn which slot, 1 to 5, was tapped only from the view passed in.
    view = Utils.findRequiredView(source, R.id.photo_img1, "field 'photoImg1' and method 'onViewClicked'");
    target.photoImg1 = Utils.castView(view, R.id.photo_img1, "field 'photoImg1'", AppCompatImageView.class);
    photoImg1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_img2, "field 'photoImg2' and method 'onViewClicked'");
    target.photoImg2 = Utils.castView(view, R.id.photo_img2, "field 'photoImg2'", AppCompatImageView.class);
    photoImg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_img3, "field 'photoImg3' and method 'onViewClicked'");
    target.photoImg3 = Utils.castView(view, R.id.photo_img3, "field 'photoImg3'", AppCompatImageView.class);
    photoImg3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_img4, "field 'photoImg4' and method 'onViewClicked'");
    target.photoImg4 = Utils.castView(view, R.id.photo_img4, "field 'photoImg4'", AppCompatImageView.class);
    photoImg4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_img5, "field 'photoImg5' and method 'onViewClicked'");
    target.photoImg5 = Utils.castView(view, R.id.photo_img5, "field 'photoImg5'", AppCompatImageView.class);
    photoImg5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // back_img has no field; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    // Stored so unbind can detach the listener, because the target has no field through which this
    // view could be reached.
    backImgView = view;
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
    // Read into a local so the activity stays reachable after this.target is cleared below.
    UserInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any of its code that runs after unbind
    // must not use them.
    target.headImg = null;
    target.genderTv = null;
    target.bioTv = null;
    target.nameTv = null;
    target.countryTv = null;
    target.birthdayTv = null;
    target.photoImg1 = null;
    target.photoImg2 = null;
    target.photoImg3 = null;
    target.photoImg4 = null;
    target.photoImg5 = null;

    // Listener removal comes after the fields are cleared and covers all eleven stored views,
    // including back_img, which never had a target field.
    headImgView.setOnClickListener(null);
    headImgView = null;
    bioTvView.setOnClickListener(null);
    bioTvView = null;
    nameTvView.setOnClickListener(null);
    nameTvView = null;
    countryTvView.setOnClickListener(null);
    countryTvView = null;
    birthdayTvView.setOnClickListener(null);
    birthdayTvView = null;
    photoImg1View.setOnClickListener(null);
    photoImg1View = null;
    photoImg2View.setOnClickListener(null);
    photoImg2View = null;
    photoImg3View.setOnClickListener(null);
    photoImg3View = null;
    photoImg4View.setOnClickListener(null);
    photoImg4View = null;
    photoImg5View.setOnClickListener(null);
    photoImg5View = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
