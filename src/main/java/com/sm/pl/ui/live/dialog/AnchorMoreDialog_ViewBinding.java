/*
 * Connects AnchorMoreDialog to its inflated layout. The constructor finds four views, stores the
 * mirror and flip text views in the dialog's fields, and routes a click on any of the four to the
 * dialog's onClick. It keeps its own references to the four views so that unbind can remove their
 * listeners and clear the dialog's fields, leaving no view or listener pointing at the dialog once
 * its view is destroyed.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class AnchorMoreDialog_ViewBinding implements Unbinder {

    private AnchorMoreDialog target;

    private View mirrorView;
    private View flipView;
    private View reportView;
    private View blockView;

    @UiThread
    public AnchorMoreDialog_ViewBinding(AnchorMoreDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView and castView throw an IllegalStateException if the id is missing from
        // the layout or has the wrong type; the quoted text names the field or method in that
        // message.
        view = Utils.findRequiredView(source, R.id.mirror_tv, "field 'mMirrorTv' and method 'onClick'");
        target.mMirrorTv = Utils.castView(view, R.id.mirror_tv, "field 'mMirrorTv'", AppCompatTextView.class);
        mirrorView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the next frame after an
        // accepted one, so a quick double tap does not run an action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flip_tv, "field 'mFlipTv' and method 'onClick'");
        target.mFlipTv = Utils.castView(view, R.id.flip_tv, "field 'mFlipTv'", AppCompatTextView.class);
        flipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.report_tv, "method 'onClick'");
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.block_tv, "method 'onClick'");
        blockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a second unbind call fails with the exception instead of
        // running on views that were already released.
        AnchorMoreDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMirrorTv = null;
        target.mFlipTv = null;

        mirrorView.setOnClickListener(null);
        mirrorView = null;
        flipView.setOnClickListener(null);
        flipView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        blockView.setOnClickListener(null);
        blockView = null;
    }
}
