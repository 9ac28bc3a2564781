/*
 * Fragment that asks for a numeric password before entering a live room and reports the outcome
 * through the activity-scoped LiveViewModel. newInstance stores a live id and a user id as
 * arguments, and initData reads them back and obtains the shared view model. initView binds the
 * views and enables OK only once the NumView reports complete input. OK sends the entered digits
 * through enterPwdLive and, on success, publishes a LiveSecretState carrying the first pull URL.
 * Cancel publishes a failed state, and the report view opens a ReportDialog for the user id.
 */
package com.sm.pl.ui.live.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.model.LiveEntryData;
import com.sm.pl.data.model.LiveSecretState;
import com.sm.pl.data.model.TicketType;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.widget.NumView;
import com.sm.pl.vm.LiveViewModel;

import java.util.List;

public class PwdRequireDialog extends BaseFragment {

    @BindView(R.id.pwd_vv)
    NumView mPwdVv;

    @BindView(R.id.ok_tv)
    AppCompatTextView mOKTv;
    private Unbinder unbinder;

    private long liveId;
    private long uid;
    private LiveViewModel viewModel;
    /**
     * Prevents overlapping password requests. It is cleared when a request starts and set back
     * only when that request's result arrives, so taps in between are ignored.
     */
    private boolean canSubmit = true;

    /**
     * Values go into fragment arguments, which are restored when the fragment is re-created. The
     * keys must match those read in initData.
     */
    public static PwdRequireDialog newInstance(long liveId, long uid) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putLong("uid", uid);
        PwdRequireDialog fragment = new PwdRequireDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pwd_require;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Deleting any digit disables OK again, so the button stays enabled only while the input
        // is full.
        mPwdVv.setInputCompleteListener(new NumView.InputListener() {
            @Override
            public void onDigitDeleted() {
                mOKTv.setEnabled(false);
            }

            @Override
            public void onInputComplete() {
                mOKTv.setEnabled(true);

            }
        });

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments, both liveId and uid stay 0.
        if (arguments != null) {
            liveId = arguments.getLong("live_id");
            uid = arguments.getLong("uid");
        }
        // The view model is taken from the activity, so the host screen shares this LiveViewModel
        // instance and sees the secret state set here.
        viewModel = ViewModelProviders.of(getActivity()).get(LiveViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when the view was never bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.pwd_cancel_tv:
                // Cancel publishes a failed state with no URL; it does not close the fragment
                // itself.
                submitSecret(false, null);
                break;
            case R.id.ok_tv:
                submit();
                break;
            case R.id.pwd_report_tv:
                showReportDialog();
                break;
        }
    }

    private void showReportDialog() {
        ReportDialog dialog = ReportDialog.newInstance(uid);
        dialog.show(getChildFragmentManager(), "reportDialog");
    }

    private void submit() {
        if (!canSubmit) {
            return;
        }
        canSubmit = false;
        // The LiveData is observed with this fragment as its lifecycle owner, so the callback is
        // removed once the fragment is destroyed.
        viewModel.enterPwdLive(liveId, mPwdVv.getContent()).observe(this, result -> onPasswordResult(result));
    }

    private void onPasswordResult(ApiResult result) {
        // canSubmit is restored on both outcomes, so a wrong password can be retried.
        canSubmit = true;
        if (result.isSuccess()) {
            submitSecret(true, getFirstPullUrl(result));
        } else {
            // On failure the fragment stays as it is and shows the server's message.
            ToastUtils.show(getContext(), result.getMessage());
        }
    }

    /**
     * Takes the first of the live's pull URLs. A null or empty list yields null, which is still
     * published as a successful state.
     */
    private String getFirstPullUrl(ApiResult<LiveEntryData> result) {
        List<String> pullUrls = result.getData().getLiveFull().getLive().getPullUrls();
        if (pullUrls == null || pullUrls.isEmpty()) {
            return null;
        }
        return pullUrls.get(0);
    }

    private void submitSecret(boolean result, String liveUrl) {
        // The ticket type is always PASSPHASE here, marking the state as coming from the password
        // path.
        LiveSecretState secretState = new LiveSecretState(result, liveUrl, TicketType.PASSPHASE);
        viewModel.setSecretState(secretState);
    }
}
