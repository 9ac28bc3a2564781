/*
 * Connects the process dialog to its inflated layout. The constructor, called through
 * ButterKnife.bind, assigns every view field of the dialog and routes taps on both action
 * containers to its single onClick method. unbind undoes this exactly once, clearing the fields
 * and detaching the listeners. Each lookup goes through ButterKnife's required-view helpers, which
 * fail with an exception naming the field when the id is missing or the view has the wrong type.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class PkProcessDialog_ViewBinding implements Unbinder {
    private PkProcessDialog target;

    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View rightActionView;
    private View leftActionView;

    @UiThread
    public PkProcessDialog_ViewBinding(final PkProcessDialog target, View source) {
        this.target = target;

        View view;
        target.mSelfAvatarIv = Utils.findRequiredViewAsType(source, R.id.live_pk_left_avatar_iv, "field 'mSelfAvatarIv'", AppCompatImageView.class);
        target.mOpponentAvatarIv = Utils.findRequiredViewAsType(source, R.id.live_pk_right_avatar_iv, "field 'mOpponentAvatarIv'", AppCompatImageView.class);
        target.mSelfNameTv = Utils.findRequiredViewAsType(source, R.id.live_pk_left_name_tv, "field 'mSelfNameTv'", AppCompatTextView.class);
        target.mOpponentNameTv = Utils.findRequiredViewAsType(source, R.id.live_pk_right_name_tv, "field 'mOpponentNameTv'", AppCompatTextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.live_pk_tips_tv, "field 'mTipsTv'", AppCompatTextView.class);
        target.mLeftActionTv = Utils.findRequiredViewAsType(source, R.id.live_pk_lifeline_tv, "field 'mLeftActionTv'", AppCompatTextView.class);
        target.mRightActionTv = Utils.findRequiredViewAsType(source, R.id.live_pk_confirm_tv, "field 'mRightActionTv'", AppCompatTextView.class);
        // The confirm container is both a field and a click target, so one lookup serves both and
        // the cast supplies the field's type.
        view = Utils.findRequiredView(source, R.id.live_pk_confirm_ll, "field 'mRightActionLl' and method 'onClick'");
        target.mRightActionLl = Utils.castView(view, R.id.live_pk_confirm_ll, "field 'mRightActionLl'", LinearLayoutCompat.class);
        rightActionView = view;
        // ButterKnife's debouncing listener ignores a second tap that arrives before the first has
        // been handled, which limits duplicate quit requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The lifeline container has no field and is looked up only to attach the tap handler.
        view = Utils.findRequiredView(source, R.id.live_pk_lifeline_ll, "method 'onClick'");
        leftActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PkProcessDialog target = this.target;
        // A second unbind throws. The dialog calls it once, from onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a late call fails fast on the check above instead of
        // touching the released dialog.
        this.target = null;

        target.mSelfAvatarIv = null;
        target.mOpponentAvatarIv = null;
        target.mSelfNameTv = null;
        target.mOpponentNameTv = null;
        target.mTipsTv = null;
        target.mLeftActionTv = null;
        target.mRightActionTv = null;
        target.mRightActionLl = null;

        rightActionView.setOnClickListener(null);
        rightActionView = null;
        leftActionView.setOnClickListener(null);
        leftActionView = null;
    }
}
