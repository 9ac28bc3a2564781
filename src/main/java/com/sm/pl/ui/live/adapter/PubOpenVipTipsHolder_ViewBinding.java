/*
 * Assigns the open-VIP row's tip text view to a PubOpenVipTipsHolder and releases it on unbind,
 * which throws if called a second time.
 */
package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class PubOpenVipTipsHolder_ViewBinding implements Unbinder {

    private PubOpenVipTipsHolder target;

    @UiThread
    public PubOpenVipTipsHolder_ViewBinding(PubOpenVipTipsHolder target, View source) {
        this.target = target;
        target.tipsTv = Utils.findRequiredViewAsType(source,
                R.id.open_svip_tip_tv, "field 'tipsTv'", AppCompatTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PubOpenVipTipsHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tipsTv = null;
    }

}
