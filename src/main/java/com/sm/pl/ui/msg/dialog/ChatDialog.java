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
import com.sm.pl.data.model.ChatUser;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.msg.fragment.ChatFragment;
import com.sm.pl.util.DensityUtils;

/**
 * Bottom sheet, 450 dp tall, that hosts the chat with one user inside a live room (the live id is
 * kept in the arguments). The chat fragment runs in live mode, so its close button dismisses this
 * dialog.
 */
public class ChatDialog extends BaseDialog {

    private ChatUser chatUser;

    public static ChatDialog newInstance(long liveId, ChatUser user) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putParcelable("chat_user", user);
        ChatDialog dialog = new ChatDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        chatUser = getArguments().getParcelable("chat_user");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(450));
        window.setGravity(Gravity.BOTTOM);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat, container, false);
        // Added once; a recreated dialog gets its fragment back from the child manager.
        if (getChildFragmentManager().findFragmentByTag("chatFragment") == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_chat_content, ChatFragment.newInstance(chatUser, true), "chatFragment")
                    .commitAllowingStateLoss();
        }
        return view;
    }
}
