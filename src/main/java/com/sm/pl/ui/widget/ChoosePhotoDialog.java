/*
 * A bottom-anchored dialog fragment with three rows, each forwarding its click to a listener the
 * host set beforehand. The take-photo row can be hidden with setShowTakePhoto. The dialog is full
 * width and as tall as its content, and it closes on an outside tap.
 */
package com.sm.pl.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.dialog.WeakListenerDialog;

/**
 * Bottom sheet to pick a photo source: take a photo, pick from the album, or cancel. Each entry
 * only forwards its click; the host decides what to do and dismisses the dialog.
 */
public class ChoosePhotoDialog extends BaseDialog {

    /**
     * Any of these may be null; forward then ignores the click.
     */
    private View.OnClickListener takePhotoListener;
    private View.OnClickListener albumListener;
    private View.OnClickListener cancelListener;

    /**
     * Read in onCreateDialog, so set it before showing.
     */
    private boolean showTakePhoto = true;

    public static ChoosePhotoDialog newInstance() {
        return new ChoosePhotoDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View content = View.inflate(getActivity(), R.layout.dialog_choose_photo, null);
        View takePhotoTv = content.findViewById(R.id.choose_take_photo_tv);
        // Hidden with GONE, so the row takes no space and the other rows close up.
        takePhotoTv.setVisibility(showTakePhoto ? View.VISIBLE : View.GONE);
        // The lambdas read the fields at click time, so a listener set after the dialog is built
        // still takes effect.
        takePhotoTv.setOnClickListener(v -> forward(takePhotoListener, v));
        content.findViewById(R.id.choose_album_tv).setOnClickListener(v -> forward(albumListener, v));
        content.findViewById(R.id.choose_cancel_tv).setOnClickListener(v -> forward(cancelListener, v));

        Dialog dialog = new WeakListenerDialog(getContext(), R.style.BottomDialogTheme);
        dialog.setContentView(content);
        // An outside tap cancels the dialog without calling any listener, cancelListener included.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /**
     * Null-safe dispatch shared by the three rows.
     */
    private void forward(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public void setTakePhotoListener(View.OnClickListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public void setAlbumListener(View.OnClickListener albumListener) {
        this.albumListener = albumListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setShowTakePhoto(boolean showTakePhoto) {
        this.showTakePhoto = showTakePhoto;
    }
}
