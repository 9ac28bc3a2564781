/*
 * Wires TicketRequireDialog to its layout: it stores the four text views in the dialog's fields
 * and sends clicks on the report, confirm and cancel views to its onclick method. unbind undoes
 * all of this and can run only once per instance. The three click views are kept so their
 * listeners can be removed later.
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

public class TicketRequireDialog_ViewBinding implements Unbinder
{
    private TicketRequireDialog target;

    private View confirmView;
    private View reportView;
    private View cancelView;

    @UiThread
    public TicketRequireDialog_ViewBinding(TicketRequireDialog target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not an
        // AppCompatTextView.
        target.mCountdownTv = Utils.findRequiredViewAsType(source, R.id.countdown_tv, "field 'mCountdownTv'", AppCompatTextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", AppCompatTextView.class);
        target.mDiamondTv = Utils.findRequiredViewAsType(source, R.id.diamond_tv, "field 'mDiamondTv'", AppCompatTextView.class);
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.ticket_type_tv, "field 'mTypeTv'", AppCompatTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.report_tv, "method 'onclick'");
        reportView = view;
        // Each listener passes the clicked view itself, so onclick can tell the three buttons
        // apart by id, and rapid repeat clicks are filtered.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_tv, "method 'onclick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ticket_cancel_tv, "method 'onclick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        TicketRequireDialog target = this.target;
        // A second unbind throws because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCountdownTv = null;
        target.mTipsTv = null;
        target.mDiamondTv = null;
        target.mTypeTv = null;

        // Listeners are cleared so the views no longer refer to the dialog through the anonymous
        // classes.
        reportView.setOnClickListener(null);
        reportView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
