/*
 * Fixed-width 300dp dialog with recharge and cancel text buttons; the caller supplies both click
 * handlers, and neither click dismisses the dialog here.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;

/**
 * 账户钻石不足时弹出的对话框
 */

public class DiamondInsufficientDialog extends BaseDialog {

    @BindView(R.id.tv_recharge)
    AppCompatTextView mRechargeTv;

    @BindView(R.id.tv_cancel)
    AppCompatTextView mCancelTv;

    private Unbinder unbinder;
    /**
     * Both listeners are applied once in onCreateDialog, so the setters must be called before the
     * dialog is shown; later calls do not reach an open dialog, and a null listener leaves that
     * button without a handler.
     */
    private View.OnClickListener rechargeListener;
    private View.OnClickListener cancelListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_diamond_insufficient, null);
        unbinder = ButterKnife.bind(this, view);

        Dialog dialog = new Dialog(getContext(), R.style.InsufficientBalanceDialog);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        mRechargeTv.setOnClickListener(rechargeListener);
        mCancelTv.setOnClickListener(cancelListener);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setRechargeListener(View.OnClickListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }
}
