/*
 * Shows a help sheet as a bottom dialog, 480dp high. It closes from its back view, the back key or
 * a touch outside. onCreate captures the context that onCreateDialog later uses to inflate and
 * build the dialog.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;

public class HourRankHelpDialog extends BaseDialog {
    private Unbinder unbinder;

    private Context context;

    public static HourRankHelpDialog newInstance() {
        return new HourRankHelpDialog();
    }

    @OnClick({R.id.back})
    void onBackClick(View view) {
        // Unlike dismiss(), this does not throw if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored here so onCreateDialog, which runs after onCreate, can use it.
        context = getContext();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_hour_rank_help, null);
        // Binding registers the back-view click handler.
        unbinder = ButterKnife.bind(this, view);

        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(480));
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Null when onCreateDialog never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
