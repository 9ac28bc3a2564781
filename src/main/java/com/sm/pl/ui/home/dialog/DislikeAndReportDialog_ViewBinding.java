/*
 * Binder for DislikeAndReportDialog. The constructor finds each required view by id in the
 * inflated layout and assigns it to the dialog's fields. It routes submit and cancel clicks to
 * OnClick and remarks text changes to OnRemarksTextChanged. The views that got listeners, and the
 * text watcher, are kept so unbind can detach them and null every field. Unbind may run only once.
 */
package com.sm.pl.ui.home.dialog;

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

public class DislikeAndReportDialog_ViewBinding implements Unbinder {
    private DislikeAndReportDialog target;

    /**
     * Kept only so unbind can remove the listeners attached to these views.
     */
    private View submitView;
    private View cancelView;
    private View remarksView;
    private TextWatcher remarksWatcher;

    @UiThread
    public DislikeAndReportDialog_ViewBinding(DislikeAndReportDialog target, View source) {
        this.target = target;

        target.mReasonRg = Utils.findRequiredViewAsType(source, R.id.reason_rg, "field 'mReasonRg'", RadioGroup.class);
        target.mAbuseRb = Utils.findRequiredViewAsType(source, R.id.abuse_rb, "field 'mAbuseRb'", RadioButton.class);
        target.mAdsRb = Utils.findRequiredViewAsType(source, R.id.ads_rb, "field 'mAdsRb'", RadioButton.class);
        target.mPornographicRb = Utils.findRequiredViewAsType(source, R.id.pornographic_rb, "field 'mPornographicRb'", RadioButton.class);
        target.mReligionRb = Utils.findRequiredViewAsType(source, R.id.religion_rb, "field 'mReligionRb'", RadioButton.class);
        target.mViolentRb = Utils.findRequiredViewAsType(source, R.id.violent_rb, "field 'mViolentRb'", RadioButton.class);
        // The submit view is both a bound field and a click target, so it is looked up once and
        // then cast.
        View view = Utils.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'OnClick'");
        target.mSubmitTv = Utils.castView(view, R.id.submit_tv, "field 'mSubmitTv'", AppCompatTextView.class);
        submitView = view;
        // The debouncing listener suppresses rapid repeat clicks before calling the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);

            }
        });

        view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'OnClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.remarks_et, "method 'OnRemarksTextChanged'");
        remarksView = view;
        // Only onTextChanged is forwarded; its third and fourth arguments arrive in the dialog as
        // before and count.
        remarksWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p, int start, int count, int after) {
                target.OnRemarksTextChanged(p, start, count, after);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        ((TextView) view).addTextChangedListener(remarksWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        DislikeAndReportDialog target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mReasonRg = null;
        target.mAbuseRb = null;
        target.mAdsRb = null;
        target.mPornographicRb = null;
        target.mReligionRb = null;
        target.mViolentRb = null;
        target.mSubmitTv = null;

        // Detaching the listeners stops the views from keeping a reference to the dialog.
        submitView.setOnClickListener(null);
        submitView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        ((TextView) remarksView).removeTextChangedListener(remarksWatcher);
        // The watcher must be removed before it is nulled, or the field would keep calling the
        // dialog.
        remarksWatcher = null;
        remarksView = null;
    }
}
