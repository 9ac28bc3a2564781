package com.sm.pl.ui.me;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.Steps;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.msg.activity.MsgActivity;

import org.junit.Test;

public class MeFragmentTest extends AppTest {

    @Test
    public void meShowsProfileBalanceAndOpensMessages() {
        MainActivity main = signIn("Mia Me");
        MeFragment me = Steps.meTab(main);
        TextView name = me.getView().findViewById(R.id.me_content_username_tv);
        TextView balance = me.getView().findViewById(R.id.me_content_balance_tv);
        waitFor("balance", () -> balance.getText().length() > 0);
        assertEquals("Mia Me", name.getText().toString());
        assertEquals("0", balance.getText().toString());
        me.getView().findViewById(R.id.messages_iv).performClick();
        follow(MsgActivity.class);
    }
}
