/*
 * Shows the takings for one live id. newInstance puts the id in the arguments bundle, and onCreate
 * reads it back and gets a LiveViewModel scoped to this dialog. onCreateDialog builds a 300 dp
 * wide dialog and observes getSecretLive for that id. showData fills the income and paying-user
 * text views when the result succeeds with data, and otherwise toasts the result's message.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import com.sm.pl.R;
import com.sm.pl.data.model.SecretLiveData;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.dialog.WeakListenerDialog;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.LiveViewModel;

/**
 * The host's view of a private room's takings: diamonds earned while private and the number of
 * viewers who paid, fetched when the dialog opens.
 */
public class SecretLiveDataDialog extends BaseDialog {

    /**
     * Stays 0 when the dialog was created without arguments, and 0 is then the id sent to
     * getSecretLive.
     */
    private long liveId;
    private LiveViewModel liveViewModel;

    private AppCompatTextView incomeTv;
    private AppCompatTextView payUsersTv;

    public static SecretLiveDataDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        SecretLiveDataDialog dialog = new SecretLiveDataDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The key must match the one written in newInstance, or the id stays 0.
            liveId = args.getLong("live_id");
        }
        // Scoped to this fragment rather than the activity, so its data does not outlive the
        // dialog.
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View content = View.inflate(getActivity(), R.layout.dialog_secret_live_data, null);
        incomeTv = content.findViewById(R.id.secret_data_income_tv);
        payUsersTv = content.findViewById(R.id.secret_data_pay_users_tv);
        content.findViewById(R.id.secret_data_close_tv).setOnClickListener(v -> dismissAllowingStateLoss());

        Dialog dialog = new WeakListenerDialog(getContext(), R.style.MiddleDialogTheme);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);

        // getSecretLive is called again each time the dialog is built, and its result is observed
        // with this fragment as owner.
        liveViewModel.getSecretLive(liveId).observe(this, this::showData);
        return dialog;
    }

    private void showData(ApiResult<SecretLiveData> result) {
        if (result.isSuccess() && result.getData() != null) {
            SecretLiveData data = result.getData();
            // Values are shown raw through String.valueOf, so an income of 1200 reads as 1200,
            // with no grouping or unit.
            incomeTv.setText(String.valueOf(data.getIncome()));
            payUsersTv.setText(String.valueOf(data.getPayUserCount()));
        } else {
            ToastUtils.show(getContext(), result.getMessage());
        }
    }
}
