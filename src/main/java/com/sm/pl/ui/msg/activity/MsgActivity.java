package com.sm.pl.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.msg.MsgFragment;

/**
 * @desc: 消息界面
 */
public class MsgActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MsgActivity.class);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag("msgFragment") != null) {
            return;
        }
        // Uses the no-argument newInstance: not a dialog, liveId 0.
        manager.beginTransaction().
                add(R.id.msg_fl, MsgFragment.newInstance(), "msgFragment").commitAllowingStateLoss();
    }

    @Override
    protected void loadData() {

    }
}
