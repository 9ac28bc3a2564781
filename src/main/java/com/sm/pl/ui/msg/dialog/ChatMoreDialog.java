/*
 * A full-width menu, anchored to the bottom of the screen, that acts on one chat partner whose uid
 * comes from the arguments. Report hands off to a ReportDialog and closes this menu at once.
 * Blacklist calls RelationViewModel and waits for the result before deciding whether to close.
 * Cancel just closes. The view model is scoped to this dialog, so it ends with the dialog.
 */
package com.sm.pl.ui.msg.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.sm.pl.R;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.dialog.ReportDialog;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.RelationViewModel;

/**
 * The chat's "more" menu for partner uid: report them, or put them on the blacklist.
 */
public class ChatMoreDialog extends BaseDialog {

    /**
     * Read in onCreate; it stays 0 if the key is absent from the arguments.
     */
    private long uid;
    /**
     * Obtained with this dialog as owner, so it survives configuration changes of the dialog and
     * is cleared when the dialog is finally destroyed.
     */
    private RelationViewModel relationViewModel;

    public static ChatMoreDialog newInstance(long uid) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        ChatMoreDialog dialog = new ChatMoreDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so it applies to its window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        uid = getArguments().getLong("uid");
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Full width, with the height wrapping the three options, pinned to the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_more, container, false);
        view.findViewById(R.id.tv_chat_more_report).setOnClickListener(this::onReportClick);
        view.findViewById(R.id.tv_chat_more_black).setOnClickListener(this::onBlackClick);
        view.findViewById(R.id.tv_chat_more_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    private void onReportClick(View view) {
        // Shown from the parent's manager, since this dialog closes at once.
        ReportDialog.newInstance(uid).show(getParentFragmentManager(), "reportDialog");
        dismissAllowingStateLoss();
    }

    private void onBlackClick(View view) {
        // Observed with this dialog as lifecycle owner, so the result is delivered only while the
        // dialog is at least started.
        relationViewModel.blackUser(true, uid).observe(this, this::onBlackResult);
    }

    /**
     * The server message is shown either way; the menu closes only on success.
     */
    private void onBlackResult(ApiResult result) {
        ToastUtils.show(getContext(), result.getMessage());
        if (result.isSuccess()) {
            dismissAllowingStateLoss();
        }
    }
}
