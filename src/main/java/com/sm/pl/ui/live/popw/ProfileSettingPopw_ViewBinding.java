/*
 * Binds the four action rows of the profile setting popup to its fields and sends every click on
 * them to the popup's one onClick method, which switches on the view id. The popup's
 * ButterKnife.bind call reaches this class through its constructor. unbind later nulls the popup's
 * fields and removes the four listeners through the views kept here, since the popup's own
 * references are gone by then.
 */
package com.sm.pl.ui.live.popw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class ProfileSettingPopw_ViewBinding implements Unbinder {
    /**
     * Acts as the bound flag: set in the constructor and cleared first in unbind, so a repeated
     * unbind throws.
     */
    private ProfileSettingPopw target;

    private View adminView;
    private View forbidView;
    private View kickView;
    private View blackView;

    @UiThread
    public ProfileSettingPopw_ViewBinding(ProfileSettingPopw target, View view) {
        this.target = target;

        // The description names both the field and the method, so a missing id reports both in the
        // exception message.
        View adminClick = Utils.findRequiredView(view, R.id.profileSettingPopw_AdminTv, "field 'mAdminTv' and method 'onClick'");
        target.mAdminTv = Utils.castView(adminClick, R.id.profileSettingPopw_AdminTv, "field 'mAdminTv'", AppCompatTextView.class);
        adminView = adminClick;
        // The debouncing listener ignores further taps until it re-enables itself on the main
        // thread, so a double tap sends one request.
        adminClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View forbidClick = Utils.findRequiredView(view, R.id.profileSettingPopw_ForbidTv, "field 'mForbidTv' and method 'onClick'");
        target.mForbidTv = Utils.castView(forbidClick, R.id.profileSettingPopw_ForbidTv, "field 'mForbidTv'", AppCompatTextView.class);
        forbidView = forbidClick;
        forbidClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View kickClick = Utils.findRequiredView(view, R.id.profileSettingPopw_KickTv, "field 'mKickTv' and method 'onClick'");
        target.mKickTv = Utils.castView(kickClick, R.id.profileSettingPopw_KickTv, "field 'mKickTv'", AppCompatTextView.class);
        kickView = kickClick;
        kickClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View blackClick = Utils.findRequiredView(view, R.id.profileSettingPopw_BlackTv, "field 'mBlackTv' and method 'onClick'");
        target.mBlackTv = Utils.castView(blackClick, R.id.profileSettingPopw_BlackTv, "field 'mBlackTv'", AppCompatTextView.class);
        blackView = blackClick;
        blackClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileSettingPopw target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second call stops at the check above.
        this.target = null;

        target.mAdminTv = null;
        target.mForbidTv = null;
        target.mKickTv = null;
        target.mBlackTv = null;

        // Detaching listeners releases the anonymous classes that capture the popup, so the views
        // no longer keep it reachable.
        adminView.setOnClickListener(null);
        adminView = null;
        forbidView.setOnClickListener(null);
        forbidView = null;
        kickView.setOnClickListener(null);
        kickView = null;
        blackView.setOnClickListener(null);
        blackView = null;
    }
}
