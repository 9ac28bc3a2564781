/*
 * Looks up a follow row's views and stores them in a PubFollowViewHolder's fields, then clears
 * them on unbind, which may run only once.
 */
package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class PubFollowViewHolder_ViewBinding implements Unbinder {

    private PubFollowViewHolder target;

    @UiThread
    public PubFollowViewHolder_ViewBinding(PubFollowViewHolder target, View source) {
        this.target = target;
        target.followTv = Utils.findRequiredViewAsType(source, R.id.follow_tv,
                "field 'followTv'", AppCompatTextView.class);
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv,
                "field 'avatarIv'", AppCompatImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // this.target is cleared before the fields, so a second call meets the null guard and
        // throws.
        PubFollowViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.followTv = null;
        target.avatarIv = null;
    }

}
