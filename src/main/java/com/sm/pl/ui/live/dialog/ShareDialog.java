/*
 * Wires six share views through bind. A tap on any of them dismisses the sheet and passes a fixed
 * target string to the listener, while the cancel view only dismisses. The listener arrives only
 * through the one-argument constructor and is not put in the arguments. An instance built with the
 * no-argument constructor therefore closes on a tap and reports nothing.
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

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.dialog.WeakListenerDialog;

/**
 * Bottom sheet of share targets. A tap closes it and reports the target's name: WHATSAPP,
 * INSTAGRAM, TWITTER, LINE, FACEBOOK or COPY_LINK.
 */
public class ShareDialog extends BaseDialog {

    /**
     * Null when the no-argument constructor was used, which is why every tap checks it.
     */
    private OnShareListener listener;

    /**
     * Used when the system recreates the dialog; it then has no listener.
     */
    public ShareDialog() {
    }

    public ShareDialog(OnShareListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View content = View.inflate(getActivity(), R.layout.dialog_share, null);
        // These six strings are exactly what the listener receives, so they form the contract with
        // callers.
        bind(content, R.id.share_whatsapp_tv, "WHATSAPP");
        bind(content, R.id.share_instagram_tv, "INSTAGRAM");
        bind(content, R.id.share_twitter_tv, "TWITTER");
        bind(content, R.id.share_line_tv, "LINE");
        bind(content, R.id.share_facebook_tv, "FACEBOOK");
        bind(content, R.id.share_copy_link_tv, "COPY_LINK");
        content.findViewById(R.id.share_cancel_tv).setOnClickListener(v -> dismissAllowingStateLoss());

        Dialog dialog = new WeakListenerDialog(getContext(), R.style.BottomDialogTheme);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private void bind(View content, int id, String where) {
        content.findViewById(id).setOnClickListener(v -> {
            // Dismisses before calling the listener, so the share action starts while the sheet is
            // closing.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onShare(where);
            }
        });
    }

    public interface OnShareListener {
        void onShare(String where);
    }
}
