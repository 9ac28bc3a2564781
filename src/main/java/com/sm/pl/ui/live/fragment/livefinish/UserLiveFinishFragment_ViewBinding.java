/*
 * Wires the views of the live-finish fragment's layout into the fragment's fields and routes
 * clicks on the avatar, follow and close views to the fragment's single onClick method, which must
 * tell them apart by view id. The constructor does every lookup at once and throws at once if a
 * required id is absent from the given view. unbind reverses the work by clearing the fragment's
 * fields and detaching the three listeners. The three View fields exist only so unbind can still
 * reach the clickable views after the fragment's own references are nulled.
 */
package com.sm.pl.ui.live.fragment.livefinish;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class UserLiveFinishFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind, and unbind uses it as its
     * already-cleared flag.
     */
    private UserLiveFinishFragment target;

    private View avatarView;
    private View followStateView;
    private View extraClickView;

    @UiThread
    public UserLiveFinishFragment_ViewBinding(UserLiveFinishFragment fragment, View view) {
        this.target = fragment;

        // Each findRequired call throws if the id is missing or the view has another type, so
        // layout ids and field types must agree.
        fragment.mCoverIv = Utils.findRequiredViewAsType(view, R.id.baseUserLiveFinishFragment_CoverIv, "field 'mCoverIv'", AppCompatImageView.class);
        View avatarClick = Utils.findRequiredView(view, R.id.baseUserLiveFinishFragment_AvatarIv, "field 'mAvatarIv' and method 'onClick'");
        fragment.mAvatarIv = Utils.castView(avatarClick, R.id.baseUserLiveFinishFragment_AvatarIv, "field 'mAvatarIv'", AppCompatImageView.class);
        avatarView = avatarClick;
        // The debouncing listener ignores further taps until it re-enables itself on the main
        // thread, so a quick double tap reaches onClick once.
        avatarClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        View followClick = Utils.findRequiredView(view, R.id.baseUserLiveFinishFragment_FollowIv, "field 'mFollowStateIv' and method 'onClick'");
        fragment.mFollowStateIv = Utils.castView(followClick, R.id.baseUserLiveFinishFragment_FollowIv, "field 'mFollowStateIv'", AppCompatTextView.class);
        followStateView = followClick;
        followClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        fragment.mRecRv = Utils.findRequiredViewAsType(view, R.id.baseUserLiveFinishFragment_RecyclerView, "field 'mRecRv'", RecyclerView.class);
        fragment.mStatusBarView = Utils.findRequiredView(view, R.id.statusBarView, "field 'mStatusBarView'");
        // The close view is bound to the click method only, with no fragment field, so the
        // reference kept below is the only way unbind can detach its listener.
        View closeClick = Utils.findRequiredView(view, R.id.baseUserLiveFinishFragment_CloseIv, "method 'onClick'");
        extraClickView = closeClick;
        closeClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLiveFinishFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a second unbind fail the check above instead
        // of touching views that are already nulled.
        this.target = null;

        target.mCoverIv = null;
        target.mAvatarIv = null;
        target.mFollowStateIv = null;
        target.mRecRv = null;
        target.mStatusBarView = null;

        // Removing listeners drops the anonymous classes that capture the fragment, so the views
        // no longer hold a path back to it.
        avatarView.setOnClickListener(null);
        avatarView = null;
        followStateView.setOnClickListener(null);
        followStateView = null;
        extraClickView.setOnClickListener(null);
        extraClickView = null;
    }

}
