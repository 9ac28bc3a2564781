/*
 * Shows a fixed-size confirmation dialog with a message and up to two buttons, built as a dialog
 * fragment. Callers set text, listeners and button visibility through setters, and onCreateDialog
 * reads those fields once to fill the views that ButterKnife binds from the inflated layout.
 * Whether the back key or an outside touch can dismiss it comes from the arguments Bundle written
 * by newInstance. Setters take effect only if called before the dialog is created; later calls
 * change the fields but not the views already shown.
 */
package com.sm.pl.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.dialog.WeakListenerDialog;
import com.sm.pl.util.DensityUtils;

public class ConfirmDialog extends BaseDialog {

    @BindView(R.id.tv_cancel)
    AppCompatTextView mCancelTv;

    @BindView(R.id.tv_msg)
    AppCompatTextView mMsgTv;

    @BindView(R.id.tv_ok)
    AppCompatTextView mOKTv;

    private boolean cancelVisible;
    private String cancelText;
    private String message;
    private String okText;
    private View.OnClickListener cancelListener;
    private boolean cancelable;
    private View.OnClickListener okListener;
    private boolean okVisible;
    private Unbinder unbinder;

    /**
     * Defaults are both buttons shown and the dialog cancelable, which apply when the dialog is
     * made without newInstance.
     */
    public ConfirmDialog() {
        cancelable = true;
        okVisible = true;
        cancelVisible = true;
    }

    /**
     * Only cancelable goes into the arguments Bundle; message, texts, listeners and visibility
     * live in plain fields and must be set on the returned instance.
     */
    public static ConfirmDialog newInstance(boolean cancelable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancelable", cancelable);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-arg constructor is used directly, and the constructor
        // default of true then stays.
        Bundle args = this.getArguments();
        if (args != null) {
            this.cancelable = args.getBoolean("cancelable");
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        FragmentActivity activity = this.getActivity();
        View view = View.inflate(activity, R.layout.dialog_confirm, null);
        // Binding must come before the setText calls below, because it is what assigns mMsgTv,
        // mOKTv and mCancelTv.
        this.unbinder = ButterKnife.bind(this, view);
        WeakListenerDialog dialog = new WeakListenerDialog(this.getContext(), R.style.MessageDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(this.cancelable);
        dialog.setCanceledOnTouchOutside(this.cancelable);
        if (!this.cancelable) {
            // Swallow the back key so a non-cancelable dialog stays open
            dialog.setOnKeyListener((dialog0, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }

        Window window = dialog.getWindow();
        // The window size is fixed at 300 by 200 dp, converted to pixels by DensityUtils.
        window.setLayout(DensityUtils.dpToPx(300), DensityUtils.dpToPx(200));
        // Null or empty button text falls back to the string resources, so an empty string passed
        // to a setter still shows the default label.
        if (TextUtils.isEmpty(this.okText)) {
            this.okText = this.getString(R.string.ok);
        }

        if (TextUtils.isEmpty(this.cancelText)) {
            this.cancelText = this.getString(R.string.cancel);
        }

        this.mMsgTv.setText(this.message);
        this.mOKTv.setText(this.okText);
        this.mCancelTv.setText(this.cancelText);
        this.mOKTv.setOnClickListener(this.okListener);
        // GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
        this.mOKTv.setVisibility(this.okVisible ? View.VISIBLE : View.GONE);
        this.mCancelTv.setOnClickListener(this.cancelListener);
        this.mCancelTv.setVisibility(this.cancelVisible ? View.VISIBLE : View.GONE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the three bound view fields; the null check covers the case where
        // onCreateDialog never bound any views.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }
}
