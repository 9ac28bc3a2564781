/*
 * Fills ObtainMedalDialog's four view fields from the layout and routes taps on the tip text and
 * the dismiss view to its onClick. Each lookup is required and throws if the id is missing; the
 * typed lookups also throw if the view has the wrong class. The tip view is looked up once and
 * serves as both a field and a click target. unbind nulls the fields, removes both listeners and
 * throws if called a second time.
 */
package com.sm.pl.ui.home.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class ObtainMedalDialog_ViewBinding implements Unbinder {
    private ObtainMedalDialog target;

    private View tipsView;

    private View dismissView;

    @UiThread
    public ObtainMedalDialog_ViewBinding(ObtainMedalDialog target, View source) {
        this.target = target;

        View view;
        target.mLightView = Utils.findRequiredView(source, R.id.light_iv, "field 'mLightView'");
        target.mIconTv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'mIconTv'", AppCompatImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", AppCompatTextView.class);
        // The description names both the field and the method, so an error for this one lookup
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.tv_tips, "field 'mTipsTv' and method 'onClick'");
        target.mTipsTv = Utils.castView(view, R.id.tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
        tipsView = view;
        // Debouncing drops a tap that follows another too quickly, so a double tap on the tip
        // opens one web page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_dismiss, "method 'onClick'");
        dismissView = view;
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
        // The local copy keeps the dialog reachable for clearing its fields after this.target is
        // nulled.
        ObtainMedalDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLightView = null;
        target.mIconTv = null;
        target.mNameTv = null;
        target.mTipsTv = null;

        // Removing the listeners drops the views' references to this binding and, through it, to
        // the dialog.
        tipsView.setOnClickListener(null);
        tipsView = null;
        dismissView.setOnClickListener(null);
        dismissView = null;
    }
}
