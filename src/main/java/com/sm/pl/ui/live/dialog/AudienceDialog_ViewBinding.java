/*
 * Connects AudienceDialog to its layout. The constructor assigns the four text views and the pager
 * to the dialog's fields, and makes both tab header containers call the dialog's onClick. unbind
 * reverses this by clearing the fields and the two click listeners, and it may be called only
 * once.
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
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

public class AudienceDialog_ViewBinding implements Unbinder {

    private AudienceDialog target;

    private View audienceTabView;
    private View adminTabView;

    @UiThread
    public AudienceDialog_ViewBinding(AudienceDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException if an id is absent or the view is
        // not of the given class, so a layout mismatch shows up at bind time rather than as a
        // later null.
        target.mAudienceTv = Utils.findRequiredViewAsType(source, R.id.audience_tv, "field 'mAudienceTv'", AppCompatTextView.class);
        target.mAudienceCountTv = Utils.findRequiredViewAsType(source, R.id.audience_count_tv, "field 'mAudienceCountTv'", AppCompatTextView.class);
        target.mAdminTv = Utils.findRequiredViewAsType(source, R.id.admin_tv, "field 'mAdminTv'", AppCompatTextView.class);
        target.mAdminCountTv = Utils.findRequiredViewAsType(source, R.id.admin_count_tv, "field 'mAdminCountTv'", AppCompatTextView.class);
        target.mContainerVpr = Utils.findRequiredViewAsType(source, R.id.container_vpr, "field 'mContainerVpr'", RtlViewPager.class);

        View view;
        // The containers are kept in fields only so unbind can remove their listeners; the
        // dialog's onClick does the tab switching for these taps.
        view = Utils.findRequiredView(source, R.id.audience_container, "method 'onClick'");
        audienceTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.admin_container, "method 'onClick'");
        adminTabView = view;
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
        AudienceDialog target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAudienceTv = null;
        target.mAudienceCountTv = null;
        target.mAdminTv = null;
        target.mAdminCountTv = null;
        target.mContainerVpr = null;

        audienceTabView.setOnClickListener(null);
        audienceTabView = null;
        adminTabView.setOnClickListener(null);
        adminTabView = null;
    }
}
