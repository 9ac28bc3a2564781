/*
 * Shows a fixed alert from dialog_store_alert in a 320dp-wide dialog that closes on back, on an
 * outside touch or on its OK button. onCreateDialog inflates and binds the layout, and
 * onDestroyView releases that binding.
 */
package com.sm.pl.ui.me.store;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;

public class StoreAlertDialog extends BaseDialog {

    private Unbinder unbinder;

    public static StoreAlertDialog newInstance() {
        return new StoreAlertDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.dialog_store_alert, null);
        // The binder is kept so onDestroyView can detach the OK click listener.
        unbinder = ButterKnife.bind(this, root);
        Dialog dialog = new Dialog(getContext(), R.style.Dialog);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // -2 is WRAP_CONTENT, so the height follows the content while the width stays at 320dp
        // converted to pixels.
        window.setLayout(DensityUtils.dpToPx(320), -2);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick
    void onOkClick(View view) {
        // Allowing state loss lets the tap close the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }
}
