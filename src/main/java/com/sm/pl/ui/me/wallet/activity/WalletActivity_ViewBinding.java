/*
 * Binds WalletActivity's views by id into its package-visible fields and routes taps on four views
 * to its onClick. The constructor looks up every view and throws if one is missing. Clickable
 * views are kept in fields so that unbind can clear their listeners along with the activity's
 * fields.
 */
package com.sm.pl.ui.me.wallet.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.youth.banner.Banner;

public class WalletActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; its null value marks the bindings as already released.
     */
    private WalletActivity target;

    /**
     * These four views are kept only so unbind can detach their click listeners.
     */
    private View returnView;
    private View countryView;
    private View helpView;
    private View recordView;

    @UiThread
    public WalletActivity_ViewBinding(final WalletActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the error raised when the id is missing or has
        // another type.
        target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'mTitleRl'", RelativeLayout.class);
        target.mWalletAmountTv = Utils.findRequiredViewAsType(source, R.id.tvJewelNum, "field 'mWalletAmountTv'", AppCompatTextView.class);
        target.mChannelRl = Utils.findRequiredViewAsType(source, R.id.rlChannel, "field 'mChannelRl'", RelativeLayout.class);
        // tvCountry is both a field and a click target, so it is found once and then cast, not
        // looked up twice.
        view = Utils.findRequiredView(source, R.id.tvCountry, "field 'mCountryTv' and method 'onClick'");
        target.mCountryTv = Utils.castView(view, R.id.tvCountry, "field 'mCountryTv'", AppCompatTextView.class);
        countryView = view;
        // The debouncing listener drops repeat taps that arrive in quick succession before
        // forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mChargeMethodLv = Utils.findRequiredViewAsType(source, R.id.expandListview, "field 'mChargeMethodLv'", ExpandableListView.class);
        target.mBillingRv = Utils.findRequiredViewAsType(source, R.id.rvBillingItems, "field 'mBillingRv'", RecyclerView.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'mEmptyTv'", AppCompatTextView.class);
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerView'", Banner.class);
        // ivHelp, tvJewelRecord and tvReturn are click targets only, with no matching field.
        view = Utils.findRequiredView(source, R.id.ivHelp, "method 'onClick'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvJewelRecord, "method 'onClick'");
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvReturn, "method 'onClick'");
        returnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletActivity target = this.target;
        // A second unbind fails here instead of touching null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleRl = null;
        target.mWalletAmountTv = null;
        target.mChannelRl = null;
        target.mCountryTv = null;
        target.mChargeMethodLv = null;
        target.mBillingRv = null;
        target.mEmptyTv = null;
        target.mBannerView = null;

        // Removing the listeners drops their references to the activity through target.
        countryView.setOnClickListener(null);
        countryView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        returnView.setOnClickListener(null);
        returnView = null;
    }
}
