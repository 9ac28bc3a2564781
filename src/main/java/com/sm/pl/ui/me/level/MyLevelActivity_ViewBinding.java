/*
 * Fills MyLevelActivity's seven view fields from the source view and routes clicks on back_iv to
 * onBackClicked. Each lookup is required, so a missing id or a wrong view type fails at bind time,
 * and the error names the field or method. unbind nulls every field, detaches the click listener
 * and drops the target.
 */
package com.sm.pl.ui.me.level;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class MyLevelActivity_ViewBinding implements Unbinder {
    private MyLevelActivity target;

    /**
     * Kept so that unbind can remove the listener it installed.
     */
    private View backView;

    @UiThread
    public MyLevelActivity_ViewBinding(final MyLevelActivity target, View source) {
        this.target = target;

        View view;
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mLevelTv = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'mLevelTv'", AppCompatTextView.class);
        target.mCurLevelTv = Utils.findRequiredViewAsType(source, R.id.cur_level_tv, "field 'mCurLevelTv'", AppCompatTextView.class);
        target.mNextLevelTv = Utils.findRequiredViewAsType(source, R.id.next_level_tv, "field 'mNextLevelTv'", AppCompatTextView.class);
        target.mMyExpTv = Utils.findRequiredViewAsType(source, R.id.my_exp_tv, "field 'mMyExpTv'", AppCompatTextView.class);
        target.mNextLevelExpTv = Utils.findRequiredViewAsType(source, R.id.next_level_exp_tv, "field 'mNextLevelExpTv'", AppCompatTextView.class);
        target.mProgressPbr = Utils.findRequiredViewAsType(source, R.id.progress_pbr, "field 'mProgressPbr'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onBackClicked'");
        backView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLevelActivity target = this.target;
        // The target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarIv = null;
        target.mLevelTv = null;
        target.mCurLevelTv = null;
        target.mNextLevelTv = null;
        target.mMyExpTv = null;
        target.mNextLevelExpTv = null;
        target.mProgressPbr = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
