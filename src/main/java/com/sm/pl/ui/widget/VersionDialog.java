/*
 * Shows update information in a dialog and asks the listener to perform the update once storage
 * read and write permissions are held. The VersionInfo travels in the arguments bundle made by
 * newInstance and is read in onCreate, before onCreateDialog builds the view from it. A forced
 * update hides the cancel button and blocks back presses, outside taps and cancelling; otherwise
 * all three are allowed. Missing permissions are requested with code 100, and
 * onRequestPermissionsResult makes the listener call when that request succeeds.
 */
package com.sm.pl.ui.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.pl.R;
import com.sm.pl.data.model.VersionInfo;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.PermissionUtils;
import com.sm.pl.ui.base.BaseDialog;

public class VersionDialog extends BaseDialog {

    public interface UpdateListener {
        void onUpdate();
    }

    private UpdateListener listener;
    private Context context;

    @BindView(R.id.tv_version_cancel)
    AppCompatTextView cancelTv;

    @BindView(R.id.tv_version_update)
    AppCompatTextView updateTv;

    @BindView(R.id.tv_version_info)
    AppCompatTextView updateInfoTv;

    private VersionInfo versionInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateDialog builds the Dialog from this context, so it relies on onCreate having run
        // first.
        context = getContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null without newInstance arguments; onCreateDialog then leaves the text and
            // the cancel settings untouched.
            versionInfo = arguments.getParcelable("version_info");
        }
    }

    public static VersionDialog newInstance(VersionInfo versionInfo) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putParcelable("version_info", versionInfo);
        VersionDialog dialog = new VersionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onUpdateClick(View v) {
        // 检查或申请权限
        checkPermissionAndUpdate();
    }

    private void checkPermissionAndUpdate() {
        String[] perms = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        if (PermissionUtils.hasPermissions(context, perms)) {
            // Without a listener the tap does nothing, and the dialog is not dismissed here in
            // either case.
            if (listener != null) {
                listener.onUpdate();
            }
        } else {
            // The request code 100 must equal the one checked in onRequestPermissionsResult.
            PermissionUtils.requestPermissions(this, perms, 100);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_version, null);
        ButterKnife.bind(this, contentView);
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(contentView);
        // Width is 300 dp converted to pixels, and the height wraps the content.
        dialog.getWindow().setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelTv.setOnClickListener(this::onCancelClick);
        updateTv.setOnClickListener(this::onUpdateClick);
        if (versionInfo != null) {
            // A null tip shows as empty text.
            updateInfoTv.setText(versionInfo.getUpdateTips() == null ? "" : versionInfo.getUpdateTips());
            if (versionInfo.isForce()) {
                // 强制升级，屏蔽返回键
                cancelTv.setVisibility(View.GONE);
                setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // Returning true for every back key event, both down and up, consumes it so the
                // dialog stays open; other keys return false and pass on.
                dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            } else {
                cancelTv.setVisibility(View.VISIBLE);
                setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            }
        }
        return dialog;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The listener is called only for code 100 when verifyPermissions accepts the results;
        // otherwise nothing happens and the dialog stays open.
        if (requestCode == 100 && PermissionUtils.verifyPermissions(grantResults)) {
            if (listener != null) {
                listener.onUpdate();
            }
        }
    }
}
