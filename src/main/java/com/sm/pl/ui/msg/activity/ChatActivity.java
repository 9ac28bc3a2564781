package com.sm.pl.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.sm.pl.R;
import com.sm.pl.data.model.ChatUser;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.msg.fragment.ChatFragment;

/**
 * Shows a single chat with the ChatUser passed in the intent.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    /**
     * The extra key must match the one read in initEvent.
     */
    public static Intent createIntent(Context context, ChatUser user) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_user", user);
        return intent;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);

        Intent intent = getIntent();
        ChatUser user = intent.getParcelableExtra("chat_user");
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("chatFragment") != null) {
            return;
        }
        // commitAllowingStateLoss lets the add go through after state is saved, at the risk of
        // losing it on restore.
        fm.beginTransaction().add(R.id.content_fl, ChatFragment.newInstance(user, false), "chatFragment").commitAllowingStateLoss();
    }

    @Override
    protected void loadData() {

    }
}
