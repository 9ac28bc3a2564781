/*
 * A confirm/cancel dialog fragment whose two buttons run listeners the caller supplies. The style
 * is set in onCreate, the layout is inflated and wired in onCreateView, and the window width is
 * fixed once the activity exists.
 */
package com.sm.pl.ui.msg.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.util.DensityUtils;

/**
 * Asks whether to delete a conversation. The caller decides what both buttons do; set the
 * listeners before showing.
 */
public class DeleteMsgDialog extends BaseDialog {

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MessageDialogStyle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // The width is 280 dp converted to pixels, and the height follows the content.
        window.setLayout(DensityUtils.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_msg, container, false);
        // The listener fields are read here, once. A listener set after the view is created never
        // reaches the buttons, and a null one leaves the button doing nothing.
        view.findViewById(R.id.tv_delete_msg_confirm).setOnClickListener(confirmListener);
        view.findViewById(R.id.tv_delete_msg_cancel).setOnClickListener(cancelListener);
        return view;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }
}
