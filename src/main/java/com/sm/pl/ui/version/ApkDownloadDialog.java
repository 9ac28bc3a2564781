/*
 * A dialog fragment that builds its own AppCompatDialog and keeps handles to the state text, the
 * percentage text and the progress bar. The downloader updates them through the show methods and
 * setProgress. Whether the user can close the dialog is fixed by the force flag passed to
 * newInstance.
 */
package com.sm.pl.ui.version;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.util.DensityUtils;

/**
 * Progress of the app update download that ApkDownloader reports: pending, downloading with a
 * percentage, paused or failed. A forced update cannot be closed by the user.
 */
public class ApkDownloadDialog extends BaseDialog {

    private boolean force;
    private AppCompatTextView stateTv;
    private AppCompatTextView progressTv;
    private ProgressBar progressBar;

    /**
     * The flag travels in the arguments bundle, so it is still there when the fragment is
     * recreated.
     */
    public static ApkDownloadDialog newInstance(boolean force) {
        Bundle args = new Bundle();
        args.putBoolean("force", force);
        ApkDownloadDialog dialog = new ApkDownloadDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        force = getArguments().getBoolean("force");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view handles are filled here, so the show methods and setProgress work only after
        // the dialog has been created.
        View view = View.inflate(getContext(), R.layout.dialog_apk_download, null);
        stateTv = view.findViewById(R.id.tv_apk_download_state);
        progressTv = view.findViewById(R.id.tv_apk_download_progress);
        progressBar = view.findViewById(R.id.pb_apk_download);

        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.MessageDialogStyle);
        dialog.setContentView(view);
        // A forced dialog is not cancelable. Outside taps never close it, forced or not.
        dialog.setCancelable(!force);
        dialog.setCanceledOnTouchOutside(false);
        if (force) {
            // Swallow the back key so a forced update stays on screen.
            dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        // A fixed size of 300 by 160 dp, converted to pixels.
        dialog.getWindow().setLayout(DensityUtils.dpToPx(300), DensityUtils.dpToPx(160));
        return dialog;
    }

    public void showPending() {
        stateTv.setText("Waiting to download...");
    }

    public void showDownloading() {
        stateTv.setText("Downloading...");
    }

    public void showPaused() {
        stateTv.setText("Download paused");
    }

    public void showFailed() {
        stateTv.setText("Download failed");
    }

    /**
     * The bar gets the value as is, and the text shows it with a percent sign, so 42 shows as 42%.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressTv.setText(progress + "%");
    }
}
