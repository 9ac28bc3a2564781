/*
 * Shows a help panel as a bottom sheet that spans the full width, and closes it when the back
 * image is tapped. Its view is built and bound inside onCreateDialog, which is why the binding is
 * released in onDestroyView.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;

public class ItemHelperDialog extends AppCompatDialogFragment {

    private Unbinder unbinder;

    public ItemHelperDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent because the Dialog, not a fragment container, hosts
        // it.
        View rootView = View.inflate(getContext(), R.layout.dialog_recommend_card_help, null);
        // Binding happens here, since this method is where the view is created; the returned
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        Dialog dialog = new Dialog(getContext(), R.style.Dialog);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Width fills the screen and height wraps the content; combined with bottom gravity, this
        // makes the dialog sit at the bottom like a sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check guards against onDestroyView running when onCreateDialog never bound anything.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.image_view_back)
    void onBackClick(View view) {
        // Dismissing with state loss allowed avoids a crash if the tap arrives after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    public static ItemHelperDialog newInstance() {
        return new ItemHelperDialog();
    }
}
