/*
 * Shows a bottom sheet of four anchor actions (report, block, flip, mirror) and passes each tap to
 * a listener the caller supplied. The caller creates it with newInstance, sets the listeners and
 * the mirror flag, then shows it. onCreateDialog inflates the layout, binds the views through
 * ButterKnife and applies the flag, so setMirrorVisible only takes effect if it is called before
 * that. Taps reach onClick through the binding class, and onDestroyView releases that binding.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.dialog.WeakListenerDialog;

public class AnchorMoreDialog extends BaseDialog {

    @BindView(R.id.mirror_tv)
    AppCompatTextView mMirrorTv;
    @BindView(R.id.flip_tv)
    AppCompatTextView mFlipTv;

    private View.OnClickListener reportListener;
    private View.OnClickListener flipListener;
    private View.OnClickListener mirrorListener;
    private View.OnClickListener blockListener;

    private boolean mirrorVisible;

    private Unbinder unbinder;

    public static AnchorMoreDialog newInstance() {
        return new AnchorMoreDialog();
    }

    /**
     * Picks the listener by view id; a tap on an action whose listener was never set does nothing.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.report_tv:
                if (reportListener != null) {
                    reportListener.onClick(view);
                }
                break;
            case R.id.block_tv:
                if (blockListener != null) {
                    blockListener.onClick(view);
                }
                break;
            case R.id.flip_tv:
                if (flipListener != null) {
                    flipListener.onClick(view);
                }
                break;
            case R.id.mirror_tv:
                if (mirrorListener != null) {
                    mirrorListener.onClick(view);
                }
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View content = View.inflate(getActivity(), R.layout.layout_anchor_more, null);
        unbinder = ButterKnife.bind(this, content);
        Dialog dialog = new WeakListenerDialog(getContext(), R.style.MaterialDialog);
        dialog.setContentView(content);
        // Cancelable and closed by an outside touch, so the user can dismiss the sheet without
        // choosing an action.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width and the height of the
        // content, pinned to the bottom edge.
        window.setLayout(-1, -2);
        window.setGravity(Gravity.BOTTOM);

        // The flag is read only here, once each time the dialog is created; GONE also takes the
        // mirror row out of the sheet's height.
        mMirrorTv.setVisibility(mirrorVisible ? View.VISIBLE : View.GONE);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if the view was never bound, and skipping it then avoids a
        // NullPointerException.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Must be called before the dialog is shown; a later call does not change a view that already
     * exists.
     */
    public void setMirrorVisible(boolean mirrorVisible) {
        this.mirrorVisible = mirrorVisible;
    }

    public void setReportListener(View.OnClickListener reportListener) {
        this.reportListener = reportListener;
    }

    public void setFlipListener(View.OnClickListener flipListener) {
        this.flipListener = flipListener;
    }

    public void setMirrorListener(View.OnClickListener mirrorListener) {
        this.mirrorListener = mirrorListener;
    }

    public void setBlockListener(View.OnClickListener blockListener) {
        this.blockListener = blockListener;
    }
}
