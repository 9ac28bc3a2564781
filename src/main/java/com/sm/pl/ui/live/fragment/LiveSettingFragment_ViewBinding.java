/*
 * Binds the views of a live-stream settings layout to fields of a LiveSettingFragment and sends
 * clicks on eleven of them to the fragment's single onClick(View), which must tell them apart by
 * view id. The constructor looks up each view in the source hierarchy, casts it to its widget
 * class and stores it on the target. It also keeps each clickable view in a field of this object
 * so that unbind can detach the listeners. Each binding can be released once: unbind clears the
 * fragment fields and the listeners, and a second call finds target null and throws.
 */
package com.sm.pl.ui.live.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.NumView;

/**
 * description: 直播设置
 */
public class LiveSettingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null afterwards means the bindings are
   * cleared.
   */
  private LiveSettingFragment target;

  /**
   * Views that were given a click listener, kept here rather than read back from the fragment,
   * because unbind nulls the fragment's fields before it removes listeners.
   */
  private View rootFlView;
  private View quitIvView;
  private View coverIvView;
  private View beautyIbView;
  private View cameraFlipIbView;
  private View effectIbView;
  private View selectTagTvView;
  private View publicLiveRbView;
  private View pwdLiveRbView;
  private View ticketLiveRbView;
  private View startTvView;

  /**
   * Every lookup is required: a missing id, or a view that is not of the stated widget class,
   * throws, and the quoted text names the field in the message. A layout change that drops or
   * retypes one of these views therefore fails at bind time instead of leaving a null field.
   */
  @UiThread
  public LiveSettingFragment_ViewBinding(final LiveSettingFragment target, View source) {
    this.target = target;

    // Reused for each clickable view; the value is copied into its own field before the next
    // lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.root_fl, "field 'mRootFl' and method 'onClick'");
    target.mRootFl = Utils.castView(view, R.id.root_fl, "field 'mRootFl'", FrameLayout.class);
    rootFlView = view;
    // The debouncing listener disables itself until the main thread's next pass, so a second tap
    // arriving in the same pass, on this or another bound view, is dropped and onClick runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quit, "field 'mQuitIv' and method 'onClick'");
    target.mQuitIv = Utils.castView(view, R.id.iv_quit, "field 'mQuitIv'", AppCompatImageView.class);
    quitIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title field has no click handler, so only the fragment field is set and no view is kept
    // here.
    target.mTitleEdt = Utils.findRequiredViewAsType(source, R.id.title_edt, "field 'mTitleEdt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'mCoverIv' and method 'onClick'");
    target.mCoverIv = Utils.castView(view, R.id.iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
    coverIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_beauty, "field 'mBeautyIb' and method 'onClick'");
    target.mBeautyIb = Utils.castView(view, R.id.ib_beauty, "field 'mBeautyIb'", AppCompatImageButton.class);
    beautyIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_camera_flip, "field 'mCameraFlipIb' and method 'onClick'");
    target.mCameraFlipIb = Utils.castView(view, R.id.ib_camera_flip, "field 'mCameraFlipIb'", AppCompatImageButton.class);
    cameraFlipIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_effect, "field 'mEffectIb' and method 'onClick'");
    target.mEffectIb = Utils.castView(view, R.id.ib_effect, "field 'mEffectIb'", AppCompatImageButton.class);
    effectIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_tag, "field 'mSelectTagTv' and method 'onClick'");
    target.mSelectTagTv = Utils.castView(view, R.id.tv_select_tag, "field 'mSelectTagTv'", AppCompatTextView.class);
    selectTagTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ticket list, password view and password tip text are bound without listeners, so unbind
    // only nulls their fragment fields.
    target.mTicketRv = Utils.findRequiredViewAsType(source, R.id.ticket_rv, "field 'mTicketRv'", RecyclerView.class);
    target.mPwdVv = Utils.findRequiredViewAsType(source, R.id.pwd_vv, "field 'mPwdVv'", NumView.class);
    target.mPwdTipsTv = Utils.findRequiredViewAsType(source, R.id.pwd_tips_tv, "field 'mPwdTipsTv'", AppCompatTextView.class);
    // The public, password and ticket radio buttons all go to the same onClick as the other views.
    view = Utils.findRequiredView(source, R.id.rb_public, "field 'mPublicLiveRb' and method 'onClick'");
    target.mPublicLiveRb = Utils.castView(view, R.id.rb_public, "field 'mPublicLiveRb'", AppCompatRadioButton.class);
    publicLiveRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_pwd, "field 'mPwdLiveRb' and method 'onClick'");
    target.mPwdLiveRb = Utils.castView(view, R.id.rb_pwd, "field 'mPwdLiveRb'", AppCompatRadioButton.class);
    pwdLiveRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_ticket, "field 'mTicketLiveRb' and method 'onClick'");
    target.mTicketLiveRb = Utils.castView(view, R.id.rb_ticket, "field 'mTicketLiveRb'", AppCompatRadioButton.class);
    ticketLiveRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRemindFansCb = Utils.findRequiredViewAsType(source, R.id.remind_fans_cb, "field 'mRemindFansCb'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'mStartTv' and method 'onClick'");
    target.mStartTv = Utils.castView(view, R.id.tv_start, "field 'mStartTv'", AppCompatTextView.class);
    startTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this one, or the fragment fields and listeners stay
   * in place.
   */
  @CallSuper
  @Override
  public void unbind() {
    LiveSettingFragment target = this.target;
    // A repeated unbind fails here instead of calling setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so any later call is caught by the check above.
    this.target = null;

    target.mRootFl = null;
    target.mQuitIv = null;
    target.mTitleEdt = null;
    target.mCoverIv = null;
    target.mBeautyIb = null;
    target.mCameraFlipIb = null;
    target.mEffectIb = null;
    target.mSelectTagTv = null;
    target.mTicketRv = null;
    target.mPwdVv = null;
    target.mPwdTipsTv = null;
    target.mPublicLiveRb = null;
    target.mPwdLiveRb = null;
    target.mTicketLiveRb = null;
    target.mRemindFansCb = null;
    target.mStartTv = null;

    // Each anonymous listener captures the fragment, so removing it stops the views from keeping
    // the fragment reachable after its view is destroyed.
    rootFlView.setOnClickListener(null);
    rootFlView = null;
    quitIvView.setOnClickListener(null);
    quitIvView = null;
    coverIvView.setOnClickListener(null);
    coverIvView = null;
    beautyIbView.setOnClickListener(null);
    beautyIbView = null;
    cameraFlipIbView.setOnClickListener(null);
    cameraFlipIbView = null;
    effectIbView.setOnClickListener(null);
    effectIbView = null;
    selectTagTvView.setOnClickListener(null);
    selectTagTvView = null;
    publicLiveRbView.setOnClickListener(null);
    publicLiveRbView = null;
    pwdLiveRbView.setOnClickListener(null);
    pwdLiveRbView = null;
    ticketLiveRbView.setOnClickListener(null);
    ticketLiveRbView = null;
    startTvView.setOnClickListener(null);
    startTvView = null;
  }
}
