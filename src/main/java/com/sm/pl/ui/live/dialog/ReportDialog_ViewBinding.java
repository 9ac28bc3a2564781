/*
 * Connects ReportDialog to its layout. The constructor finds each id in source, stores the typed
 * views in the dialog's fields, sends clicks on the five reason buttons, submit and cancel to the
 * one OnClick method, and forwards remarks edits. Each listened view is also kept in a field here
 * so unbind can detach its listener; unbind clears the dialog's fields first, then the listeners.
 * A missing id or wrong view type throws at construction, naming the field or method, and a second
 * unbind throws too.
 */
package com.sm.pl.ui.live.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

/**
 * Binds ReportDialog's views. The reason buttons, submit and cancel send clicks to target.OnClick,
 * and text changes in the remarks box go to target.OnRemarksTextChanged.
 */
public class ReportDialog_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it to reject a second call.
   */
  private ReportDialog target;

  /**
   * Holds the cheat_rb view, the same one stored in target.mAbuseRb.
   */
  private View abuseRbView;

  private View pornographicRbView;

  private View violentRbView;

  private View adsRbView;

  private View submitTvView;

  private View religionRbView;

  /**
   * The dialog has no field for cancel, so this is the only reference unbind can use to detach its
   * listener.
   */
  private View cancelView;

  /**
   * removeTextChangedListener needs this same instance; a new watcher would not be removed and
   * would keep calling the dialog.
   */
  private TextWatcher remarksViewTextWatcher;

  private View remarksView;

  @UiThread
  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    this.target = target;

    View view;
    // All seven click listeners call the same OnClick with the tapped view, so which control was
    // hit has to be read from that view.
    view = Utils.findRequiredView(source, R.id.cheat_rb, "field 'mAbuseRb' and method 'OnClick'");
    target.mAbuseRb = Utils.castView(view, R.id.cheat_rb, "field 'mAbuseRb'", RadioButton.class);
    abuseRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pornographic_rb, "field 'mPornographicRb' and method 'OnClick'");
    target.mPornographicRb = Utils.castView(view, R.id.pornographic_rb, "field 'mPornographicRb'", RadioButton.class);
    pornographicRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.violent_rb, "field 'mViolentRb' and method 'OnClick'");
    target.mViolentRb = Utils.castView(view, R.id.violent_rb, "field 'mViolentRb'", RadioButton.class);
    violentRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.advertisement_rb, "field 'mAdsRb' and method 'OnClick'");
    target.mAdsRb = Utils.castView(view, R.id.advertisement_rb, "field 'mAdsRb'", RadioButton.class);
    adsRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'OnClick'");
    target.mSubmitTv = Utils.castView(view, R.id.submit_tv, "field 'mSubmitTv'", AppCompatTextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The radio group is only stored and gets no listener here, so the dialog hears of a choice
    // only through the buttons' clicks.
    target.mReasonRg = Utils.findRequiredViewAsType(source, R.id.reason_rg, "field 'mReasonRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.religion_rb, "field 'mReligionRb' and method 'OnClick'");
    target.mReligionRb = Utils.castView(view, R.id.religion_rb, "field 'mReligionRb'", RadioButton.class);
    religionRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Only a method is bound, so the id must exist, but no dialog field receives the view.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'OnClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Only onTextChanged is forwarded.
    view = Utils.findRequiredView(source, R.id.remarks_et, "method 'OnRemarksTextChanged'");
    remarksView = view;
    // Each edit to the remarks box reaches OnRemarksTextChanged with the text and the start,
    // before and count values of onTextChanged.
    remarksViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.OnRemarksTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(remarksViewTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbuseRb = null;
    target.mPornographicRb = null;
    target.mViolentRb = null;
    target.mAdsRb = null;
    target.mSubmitTv = null;
    target.mReasonRg = null;
    target.mReligionRb = null;

    // Listeners come off after the dialog's fields are nulled; the views are still reachable
    // through this binding's own fields.
    abuseRbView.setOnClickListener(null);
    abuseRbView = null;
    pornographicRbView.setOnClickListener(null);
    pornographicRbView = null;
    violentRbView.setOnClickListener(null);
    violentRbView = null;
    adsRbView.setOnClickListener(null);
    adsRbView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    religionRbView.setOnClickListener(null);
    religionRbView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    ((TextView) remarksView).removeTextChangedListener(remarksViewTextWatcher);
    // Dropping the watcher after removing it also drops its reference to the dialog.
    remarksViewTextWatcher = null;
    remarksView = null;
  }
}
