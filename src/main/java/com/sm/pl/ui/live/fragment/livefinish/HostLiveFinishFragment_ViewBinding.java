/*
 * Generated ButterKnife binding that assigns HostLiveFinishFragment's @BindView fields and wires
 * its @OnClick method to views of the inflated layout. The constructor looks up each id in source,
 * and ButterKnife's Utils throws if a required view is missing or has the wrong type. unbind
 * reverses all of it.
 */
package com.sm.pl.ui.live.fragment.livefinish;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class HostLiveFinishFragment_ViewBinding implements Unbinder {
    private HostLiveFinishFragment target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View mvpAvatarView;
    private View backView;
    @UiThread
    public HostLiveFinishFragment_ViewBinding(final HostLiveFinishFragment target, View source) {
        this.target = target;

        target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
        target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDurationTv'", AppCompatTextView.class);
        target.mAudienceTv = Utils.findRequiredViewAsType(source, R.id.tv_audience, "field 'mAudienceTv'", AppCompatTextView.class);
        target.mProfitTv = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'mProfitTv'", AppCompatTextView.class);
        target.mNewFansTv = Utils.findRequiredViewAsType(source, R.id.tv_new_fans, "field 'mNewFansTv'", AppCompatTextView.class);
        // The avatar view is both a field and a click target, so it is looked up once, and the
        // description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.iv_mvp_avatar, "field 'mMvpAvatarIv' and method 'onClick'");
        target.mMvpAvatarIv = Utils.castView(view, R.id.iv_mvp_avatar, "field 'mMvpAvatarIv'", AppCompatImageView.class);
        mvpAvatarView = view;
        // ButterKnife's debouncing listener drops a click that arrives while another debounced
        // click is still pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMvpNameTv = Utils.findRequiredViewAsType(source, R.id.tv_mvp_name, "field 'mMvpNameTv'", AppCompatTextView.class);
        target.mMvpBeanTv = Utils.findRequiredViewAsType(source, R.id.tv_mvp_bean, "field 'mMvpBeanTv'", AppCompatTextView.class);
        target.mFollowTv = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mFollowTv'", AppCompatTextView.class);
        target.mStatusBarView = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBarView'");
        target.mMvpRootRl = Utils.findRequiredViewAsType(source, R.id.rl_mvp, "field 'mMvpRootRl'", RelativeLayout.class);
        // The back view has no field; it is looked up only to attach the click.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        backView = view;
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
        // target is nulled first, so a second unbind throws IllegalStateException. Nulling the
        // fields drops the fragment's references to the destroyed views, and clearing the
        // listeners drops the views' references back to the fragment.
        HostLiveFinishFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoverIv = null;
        target.mDurationTv = null;
        target.mAudienceTv = null;
        target.mProfitTv = null;
        target.mNewFansTv = null;
        target.mMvpAvatarIv = null;
        target.mMvpNameTv = null;
        target.mMvpBeanTv = null;
        target.mFollowTv = null;
        target.mStatusBarView = null;
        target.mMvpRootRl = null;

        mvpAvatarView.setOnClickListener(null);
        mvpAvatarView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
