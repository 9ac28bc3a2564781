/*
 * Shows a centered two-button prompt that the user can't dismiss with back or outside taps, and
 * reports the choice as a boolean through a callback. onCreateDialog inflates the layout, binds
 * the click handler through ButterKnife and keeps the Unbinder, which onDestroyView releases.
 * onViewClicked maps the cancel view to false and the confirm view to true. The callback must be
 * set with setListener before a click, or the click is ignored.
 */
package com.sm.pl.ui.home.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.dialog.WeakListenerDialog;

public class LocationTipDialog extends BaseDialog {

    private Unbinder unbinder;
    private ResultCallback listener;

    public static LocationTipDialog newInstance() {
        return new LocationTipDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View parentView = View.inflate(getContext(), R.layout.dialog_tips, null);
        // The Unbinder is stored only here, so onDestroyView relies on this method having run.
        unbinder = ButterKnife.bind(this, parentView);
        WeakListenerDialog dialog = new WeakListenerDialog(getContext(), R.style.AnimDialog);
        dialog.setContentView(parentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for the back key consumes both its down and up events, so back never
        // closes the dialog. Every other key returns false and is handled normally.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears the bound click listeners while the view hierarchy still
        // exists.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onResult(false);
                }
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onResult(true);
                }
                break;
            default:
                break;
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public interface ResultCallback {
        /**
         * grant is true for the confirm view and false for the cancel view.
         */
        void onResult(boolean grant);
    }
}
