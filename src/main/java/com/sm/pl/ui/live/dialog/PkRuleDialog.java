/*
 * Shows a bottom dialog for the PK rules, with content that comes entirely from its layout. The
 * only interaction is the close icon, which dismisses it. onCreate captures the context used to
 * inflate the layout in onCreateDialog, and ButterKnife binding only wires that close tap.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;

public class PkRuleDialog extends BaseDialog {

    private Unbinder unbinder;
    private Context context;

    /**
     * No arguments are needed, because nothing in the dialog varies per room.
     */
    public static PkRuleDialog newInstance() {
        PkRuleDialog dialog = new PkRuleDialog();
        return dialog;
    }

    private void initContext() {
        context = getContext();
    }


    @OnClick({R.id.live_pk_rule_close_iv})
    public void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(context, R.layout.dialog_pk_rule, null);
        // Binding is needed only for the close-icon click, because there are no view fields. The
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        Dialog dialog = new Dialog(context, R.style.dialog_no_title);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // The window is full width, 320dp tall and sits at the bottom, and it closes on back or an
        // outside touch.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(320));
        window.setGravity(Gravity.BOTTOM);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
