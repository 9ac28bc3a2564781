/*
 * Dialog that collects a report reason from five radio buttons plus free-text remarks, and passes
 * them to an OnReportListener on submit. ButterKnife binds the views in onCreateDialog and unbinds
 * them in onDestroyView. Both the radio group listener and the remarks text watcher call
 * updateSubmitState, so submit is enabled once a reason is checked or the remarks are non-empty.
 * Submitting does not dismiss the dialog; only cancel does.
 */
package com.sm.pl.ui.home.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.model.ReportType;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;

public class DislikeAndReportDialog extends BaseDialog {

    @BindView(R.id.reason_rg)
    RadioGroup mReasonRg;
    @BindView(R.id.abuse_rb)
    RadioButton mAbuseRb;
    @BindView(R.id.ads_rb)
    RadioButton mAdsRb;
    @BindView(R.id.pornographic_rb)
    RadioButton mPornographicRb;
    @BindView(R.id.religion_rb)
    RadioButton mReligionRb;
    @BindView(R.id.violent_rb)
    RadioButton mViolentRb;
    @BindView(R.id.submit_tv)
    AppCompatTextView mSubmitTv;
    private Unbinder unbinder;

    public static DislikeAndReportDialog newInstance() {
        return new DislikeAndReportDialog();
    }

    private void onReasonChecked(RadioGroup group, int checkedId) {
        updateSubmitState();
    }

    /**
     * Null until the first text change; TextUtils.isEmpty treats null as empty.
     */
    private String remarks;

    private void updateSubmitState() {
        // RadioGroup reports -1 when nothing is checked. For example, with no reason and remarks
        // "spam", submit is enabled; with no reason and remarks cleared to "", it is disabled.
        boolean enable = mReasonRg.getCheckedRadioButtonId() != -1 || !TextUtils.isEmpty(remarks);
        mSubmitTv.setEnabled(enable);
    }

    /**
     * Returns the checked button's label, or null when nothing is checked, so onReport can receive
     * a null reason when only remarks were typed.
     */
    private String getSelectedReason() {
        String reason = null;
        switch (mReasonRg.getCheckedRadioButtonId()) {
            case R.id.violent_rb:
                reason = mViolentRb.getText().toString();
                break;
            case R.id.pornographic_rb:
                reason = mPornographicRb.getText().toString();
                break;
            case R.id.religion_rb:
                reason = mReligionRb.getText().toString();
                break;
            case R.id.ads_rb:
                reason = mAdsRb.getText().toString();
                break;
            case R.id.abuse_rb:
                reason = mAbuseRb.getText().toString();
                break;
        }
        return reason;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_dislike_and_report, null);
        unbinder = ButterKnife.bind(this, view);

        Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog_Translucent);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // The width is 305dp converted to pixels; the height wraps the content.
        dialog.getWindow().setLayout(DensityUtils.dpToPx(305), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Registered after bind, because mReasonRg is only non-null once ButterKnife has run.
        mReasonRg.setOnCheckedChangeListener((group, checkedId) -> onReasonChecked(group, checkedId));
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onCreateDialog never ran, for example if the view was torn down early.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private OnReportListener listener;

    public void setReportListener(OnReportListener listener) {
        this.listener = listener;
    }

    public interface OnReportListener {
        /**
         * The reason may be null, and remarks may be null if the text field was never edited.
         */
        void onReport(ReportType type, String reason, String remarks);
    }

    @OnClick
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                dismissAllowingStateLoss();
                break;
            case R.id.submit_tv:
                if (listener != null) {
                    // The report type is always ReportType.user here.
                    listener.onReport(ReportType.user, getSelectedReason(), remarks);
                }
                break;
        }
    }

    @OnTextChanged
    void OnRemarksTextChanged(CharSequence text, int start, int before, int count) {
        this.remarks = text.toString();
        updateSubmitState();
    }
}
