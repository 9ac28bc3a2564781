/*
 * A dialog at the bottom of the screen, 450 dp tall, hosts a MsgFragment created with true and the
 * live id taken from the arguments. onCreate sets the dialog style and reads the live id.
 * onCreateView inflates the container and adds the child fragment, and onActivityCreated sizes the
 * window once the dialog exists.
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

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.msg.MsgFragment;

public class MsgDialog extends BaseDialog {

    private long liveId;

    public static MsgDialog newInstance(final long liveId) {
        final Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        final MsgDialog fragment = new MsgDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog's window exists only after the dialog has been created, so the sizing is done
        // here and not in onCreate.
        final Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(450));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which is why this call is in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        final Bundle bundle = getArguments();
        // The arguments are read without a null check, so the dialog must come from newInstance.
        liveId = bundle.getLong("live_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.dialog_msg, null);

        // After recreation, the child fragment manager restores the earlier MsgFragment under this
        // tag, and this check keeps a second one from being added.
        if (getChildFragmentManager().findFragmentByTag("ChatListFragment") == null) {
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // though the add is then not kept on restore.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.ll_main,
                            MsgFragment.newInstance(true, liveId),
                            "ChatListFragment")
                    .commitAllowingStateLoss();
        }

        return view;
    }
}
