/*
 * Dialog that shows a first-charge reward message, built by one of two factories that store either
 * a diamond count or a tips string in its arguments. onCreate reads both keys. onCreateDialog then
 * binds the views and picks the text: non-empty tips win, otherwise the diamonds are formatted
 * into a string resource. The OK button dismisses the dialog.
 */
package com.sm.pl.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.ui.base.BaseDialog;

public class FirstChargeRewardDialog extends BaseDialog {

    @BindView(R.id.reward_tv)
    AppCompatTextView mRewardTv;

    private Unbinder unbinder;

    /**
     * Bundle.getLong yields 0 when the dialog was built with tips, since the key is absent.
     */
    private long diamonds;
    private String tips;

    public static FirstChargeRewardDialog newInstanceWithDiamonds(long diamonds) {
        Bundle args = new Bundle();
        args.putLong("diamonds", diamonds);
        FirstChargeRewardDialog fragment = new FirstChargeRewardDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static FirstChargeRewardDialog newInstanceWithTips(String tips) {
        Bundle args = new Bundle();
        args.putString("tips", tips);
        FirstChargeRewardDialog fragment = new FirstChargeRewardDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only set by the two factories, so the dialog must be created through one
        // of them.
        diamonds = getArguments().getLong("diamonds");
        tips = getArguments().getString("tips");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getContext();
        View view = View.inflate(context, R.layout.dialog_first_charge_reward, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Translucent);
        dialog.setContentView(view);
        // Example: newInstanceWithDiamonds(500) leaves tips null, so 500 is formatted into
        // first_diamond_reward_tips.
        if (TextUtils.isEmpty(tips)) {
            mRewardTv.setText(String.format(getString(R.string.first_diamond_reward_tips), diamonds));
        } else {
            mRewardTv.setText(tips);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super.onDestroyView, the reverse of the order the other dialogs use.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @OnClick
    public void onOkClick(View view) {
        dismissAllowingStateLoss();
    }
}
