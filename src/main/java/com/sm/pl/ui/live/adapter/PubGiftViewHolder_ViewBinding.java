/*
 * Finds a gift row's background layout and text view and assigns them to a PubGiftViewHolder, then
 * sets them back to null on unbind, which may be called only once.
 */
package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.PubTextView;

public class PubGiftViewHolder_ViewBinding implements Unbinder {

    private PubGiftViewHolder target;

    @UiThread
    public PubGiftViewHolder_ViewBinding(PubGiftViewHolder target, View source) {
        this.target = target;
        target.bgLl = Utils.findRequiredViewAsType(source, R.id.gift_bg_ll,
                "field 'bgLl'", LinearLayoutCompat.class);
        target.textTv = Utils.findRequiredViewAsType(source, R.id.gift_text_tv,
                "field 'textTv'", PubTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Setting this.target to null first makes any later unbind throw instead of clearing the
        // fields twice.
        PubGiftViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bgLl = null;
        target.textTv = null;
    }

}
