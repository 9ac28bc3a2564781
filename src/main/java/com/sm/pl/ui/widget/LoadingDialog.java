/*
 * Shows a modal progress dialog with a tip text that can later switch in place to a success or
 * failure state. The tip comes from an arguments bundle built by createArguments and read in
 * onCreate. Views are bound through ButterKnife when the dialog is built and released in
 * onDestroyView, and showSucceed and showFailed swap which indicator is visible. Outside touches
 * never cancel it, and a key press dismisses it only after setDismissOnBack(true).
 */
package com.sm.pl.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.dialog.WeakListenerDialog;

public class LoadingDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    private Unbinder unbinder;

    private String  tipsText;
    private boolean dismissOnBack;

    /**
     * Stores the text under the "tips" key that onCreate reads back, so pass the result as this
     * dialog's arguments before it is shown.
     */
    public static Bundle createArguments(String tipsText) {
        Bundle arguments = new Bundle();
        arguments.putString("tips", tipsText);
        return arguments;
    }

    @BindView(R.id.loading_pbr)
    ProgressBar mLoadingPbr;
    @BindView(R.id.succeed_iv)
    ImageView   mSucceedIv;
    @BindView(R.id.failed_iv)
    ImageView   mFailedIv;
    @BindView(R.id.tips_tv)
    TextView    mTipsTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // tipsText stays null when no arguments are set, and the tip view then shows empty
            // text.
            tipsText = bundle.getString("tips");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View      view   = View.inflate(getActivity(), R.layout.dialog_loading, null);
        // Binding has to happen before mTipsTv is used below, and the Unbinder is kept so
        // onDestroyView can clear the view fields again.
        Unbinder  bind   = ButterKnife.bind(this, view);
        this.unbinder = bind;
        Dialog    dialog = new WeakListenerDialog(getActivity(), R.style.LoadingDialogTheme);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this);
        mTipsTv.setText(tipsText);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key code 4 with dismissOnBack set is consumed and dismisses the dialog; every other
        // key returns false and gets default handling.
        if (keyCode == 4 && dismissOnBack) {
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    public void setDismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
    }

    public void showFailed(String failed) {

        // The null checks turn each step into a no-op for any view that is not bound yet or was
        // already cleared by unbind; showSucceed below works the same way.
        if (null != mTipsTv) {
            mTipsTv.setText(failed);
        }

        if (null != mLoadingPbr) {
            mLoadingPbr.setVisibility(View.GONE);
        }

        if (null != mSucceedIv) {
            mSucceedIv.setVisibility(View.GONE);
        }

        if (null != mFailedIv) {
            mFailedIv.setVisibility(View.VISIBLE);
        }
    }

    public void showSucceed(String succeed) {

        if (null != mTipsTv) {
            mTipsTv.setText(succeed);
        }

        if (null != mLoadingPbr) {
            mLoadingPbr.setVisibility(View.GONE);
        }

        if (null != mSucceedIv) {
            mSucceedIv.setVisibility(View.VISIBLE);
        }

        if (null != mFailedIv) {
            mFailedIv.setVisibility(View.GONE);
        }
    }
}
