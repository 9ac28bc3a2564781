/*
 * Connects a VipActivity to its layout. The constructor finds each required view by id, stores it
 * in the matching activity field, and routes the back, help and buy views to the activity's single
 * onBackClick handler through debouncing listeners. The three clickable views are kept in fields
 * so unbind can later remove their listeners. unbind reverses the binding once, and a second call
 * throws because target is already cleared.
 */
package com.sm.pl.ui.me.vip;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;

public class VipActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private VipActivity target;

    private View backView;
    private View helpView;
    private View buyView;

    @UiThread
    public VipActivity_ViewBinding(final VipActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view has another type, so layout and field types must match.
        target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mTitleRl'", RelativeLayout.class);
        target.mBg = Utils.findRequiredView(source, R.id.v_bg, "field 'mBg'");
        target.mVipSiv = Utils.findRequiredViewAsType(source, R.id.siv_vip, "field 'mVipSiv'", SVGAImageView.class);
        target.mPriceRv = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'mPriceRv'", RecyclerView.class);
        target.mIconRv = Utils.findRequiredViewAsType(source, R.id.rv_icon, "field 'mIconRv'", RecyclerView.class);
        target.mExclusiveCarLl = Utils.findRequiredViewAsType(source, R.id.ll_exclusive_car, "field 'mExclusiveCarLl'", LinearLayoutCompat.class);
        target.mRecommendCardLl = Utils.findRequiredViewAsType(source, R.id.ll_recommend_card, "field 'mRecommendCardLl'", LinearLayoutCompat.class);
        target.mCarIv = Utils.findRequiredViewAsType(source, R.id.iv_exclusive_car, "field 'mCarIv'", AppCompatImageView.class);
        target.mRecommendCardIconIv = Utils.findRequiredViewAsType(source, R.id.iv_recommend_card, "field 'mRecommendCardIconIv'", AppCompatImageView.class);
        target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'mPriceTv'", AppCompatTextView.class);
        target.mValidTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_vip_valid_time, "field 'mValidTimeTv'", AppCompatTextView.class);
        // All three views report the same handler name because onBackClick tells them apart by
        // view id.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        backView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
        // on buy is handled as one click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_help, "method 'onBackClick'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onBackClick'");
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipActivity target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's view references; VipActivity's SVGA callback
        // checks mVipSiv because of this.
        target.mTitleRl = null;
        target.mBg = null;
        target.mVipSiv = null;
        target.mPriceRv = null;
        target.mIconRv = null;
        target.mExclusiveCarLl = null;
        target.mRecommendCardLl = null;
        target.mCarIv = null;
        target.mRecommendCardIconIv = null;
        target.mPriceTv = null;
        target.mValidTimeTv = null;

        // Clearing the listeners stops these views from holding the activity through the anonymous
        // click handlers.
        backView.setOnClickListener(null);
        backView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        buyView.setOnClickListener(null);
        buyView = null;
    }
}
