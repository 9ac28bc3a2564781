package com.sm.pl.ui.msg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

/**
 * Wires MsgFragment's fields and click handlers to views in its layout.
 */
public class MsgFragment_ViewBinding implements Unbinder {
    private MsgFragment target;

    private View notificationView;
    private View backView;

    @UiThread
    public MsgFragment_ViewBinding(final MsgFragment target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the layout or the view has the wrong
        // type.
        target.mMsgRv = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mMsgRv'", RecyclerView.class);
        target.mReconnectTv = Utils.findRequiredViewAsType(source, R.id.send_failed_tv, "field 'mReconnectTv'", AppCompatTextView.class);
        View view = Utils.findRequiredView(source, R.id.notification_not_open_tv, "field 'mNotificationNotOpenTv' and method 'onOpenNotification'");
        target.mNotificationNotOpenTv = Utils.castView(view, R.id.notification_not_open_tv, "field 'mNotificationNotOpenTv'", AppCompatTextView.class);
        notificationView = view;
        // Debouncing listener collapses rapid repeat clicks into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenNotification();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    /**
     * A second call throws; fields and listeners are cleared so the views no longer reach the
     * fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        MsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsgRv = null;
        target.mReconnectTv = null;
        target.mNotificationNotOpenTv = null;

        notificationView.setOnClickListener(null);
        notificationView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
