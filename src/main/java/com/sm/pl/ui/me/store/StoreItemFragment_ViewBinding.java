/*
 * Connects StoreItemFragment's refresh layout and grid fields to views in its layout by id, and
 * fails if either view is missing or of another type. unbind() clears both fields again and throws
 * if it is called a second time.
 */
package com.sm.pl.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class StoreItemFragment_ViewBinding implements Unbinder {
	private StoreItemFragment target;

	@UiThread
	public StoreItemFragment_ViewBinding(StoreItemFragment target, View source) {
		this.target = target;

		target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.refresh_sl, "field 'mRefreshSl'", SwipeRefreshLayout.class);
		target.mItemRv = Utils.findRequiredViewAsType(source, R.id.item_rv, "field 'mItemRv'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		StoreItemFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mRefreshSl = null;
		target.mItemRv = null;
	}
}
