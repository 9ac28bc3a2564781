/*
 * Dialog fragment that reports the user whose id is passed to newInstance, with a reason picked
 * from a radio group and optional free-text remarks. onCreate reads the id and gets a
 * fragment-scoped MiscViewModel; onCreateDialog inflates and binds the layout and builds a
 * cancelable dialog of fixed width. Any change to the radio selection or the remarks recomputes
 * whether submit is enabled. Submitting sends the checked button's label and the remarks through
 * report2, then closes the dialog and shows the server's message. Clicks on the options, cancel
 * and submit also log analytics events.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.ReportType;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.MiscViewModel;

public class ReportDialog extends BaseDialog {

    @BindView(R.id.cheat_rb)
    RadioButton mAbuseRb;
    @BindView(R.id.pornographic_rb)
    RadioButton mPornographicRb;
    @BindView(R.id.violent_rb)
    RadioButton mViolentRb;
    @BindView(R.id.advertisement_rb)
    RadioButton mAdsRb;
    @BindView(R.id.submit_tv)
    AppCompatTextView mSubmitTv;
    @BindView(R.id.reason_rg)
    RadioGroup mReasonRg;
    @BindView(R.id.religion_rb)
    RadioButton mReligionRb;
    /**
     * Read from the "tid" argument; it stays 0 when there are no arguments.
     */
    private long targetId;
    private MiscViewModel viewModel;
    private Unbinder unbinder;
    /**
     * Holds the latest remarks text. It is null until the first text change, and TextUtils treats
     * null as empty.
     */
    private String remarks;


    public static ReportDialog newInstance(long tid) {

        Bundle args = new Bundle();
        args.putLong("tid", tid);

        ReportDialog fragment = new ReportDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            targetId = arguments.getLong("tid");
        }

        // The view model is scoped to this fragment, so it lives only as long as the dialog.
        viewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_report, null);
        // Views are bound to the inflated content view here because this dialog builds its own
        // Dialog. The mReasonRg listener set below relies on this binding.
        unbinder = ButterKnife.bind(this, contentView);
        Dialog appCompatDialog = new Dialog(getContext(), R.style.ReportDialogTheme);
        appCompatDialog.setContentView(contentView);
        appCompatDialog.setCancelable(true);
        appCompatDialog.setCanceledOnTouchOutside(true);
        Window window = appCompatDialog.getWindow();
        // 305 dp is converted to pixels for a fixed width, while the height wraps the content.
        window.setLayout(DensityUtils.dpToPx(305), ViewGroup.LayoutParams.WRAP_CONTENT);
        mReasonRg.setOnCheckedChangeListener((group, checkedId) -> onReasonChanged(group, checkedId));
        return appCompatDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void onReasonChanged(RadioGroup group, int checkedId) {
        updateSubmitState();
    }

    private void updateSubmitState() {
        // Submit is enabled when a reason is checked (the RadioGroup returns -1 when none is) or
        // when the remarks are non-empty. For example, no reason with the remarks "spam" still
        // enables it.
        boolean canSubmit = false || mReasonRg.getCheckedRadioButtonId() != -1;
        canSubmit = canSubmit || !TextUtils.isEmpty(remarks);
        mSubmitTv.setEnabled(canSubmit);
    }

    @OnClick
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.advertisement_rb:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_REPORT_OPTION_ADS);
                break;
            case R.id.cancel_tv:
                // dismissAllowingStateLoss lets cancel close the dialog even after the fragment's
                // state has been saved.
                dismissAllowingStateLoss();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_REPORT_CANCEL);
                break;
            case R.id.cheat_rb:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_REPORT_OPTION_CHEAT);
                break;
            case R.id.submit_tv:
                // The submit event is logged as soon as the request starts, before any result
                // arrives, so it counts failed reports too.
                submitReport();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_REPORT_SUBMIT);
                break;
            case R.id.pornographic_rb:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_REPORT_OPTION_PO);
                break;
            case R.id.religion_rb:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_REPORT_OPTION_PI);
                break;
            case R.id.violent_rb:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_PROFILE_REPORT_OPTION_VI);
                break;
        }
    }

    private void submitReport() {
        // The reason is null when only remarks are given. The result is observed with this dialog
        // as its lifecycle owner.
        viewModel.report2(targetId, ReportType.user, getSelectedReason(), remarks).observe(this, apiResult -> onReportResult(apiResult));
    }

    /**
     * Maps the checked id to that button's displayed text, so the reason sent is whatever label
     * the layout shows. With nothing checked it returns null.
     */
    private String getSelectedReason() {
        String reason = null;
        switch (mReasonRg.getCheckedRadioButtonId()) {
            case R.id.advertisement_rb:
                reason = mAdsRb.getText().toString();
                break;
            case R.id.cheat_rb:
                reason = mAbuseRb.getText().toString();
                break;
            case R.id.pornographic_rb:
                reason = mPornographicRb.getText().toString();
                break;
            case R.id.religion_rb:
                reason = mReligionRb.getText().toString();
                break;
            case R.id.violent_rb:
                reason = mViolentRb.getText().toString();
                break;
        }
        return reason;
    }

    private void onReportResult(ApiResult<?> apiResult) {
        // The dialog closes on any result, success or failure, and then shows the returned
        // message.
        dismissAllowingStateLoss();
        ToastUtils.show(getContext(), apiResult.getMessage());
    }

    @OnTextChanged
    void OnRemarksTextChanged(CharSequence text, int start, int before, int count) {
        // The text is stored before the recompute so updateSubmitState sees it. Clearing the box
        // makes remarks an empty string, not null.
        remarks = text.toString();
        updateSubmitState();
    }
}
