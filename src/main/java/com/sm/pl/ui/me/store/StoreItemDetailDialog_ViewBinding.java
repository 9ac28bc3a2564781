/*
 * Connects StoreItemDetailDialog's view fields to the views in its layout and sends clicks on the
 * action text to onActionClick. The constructor looks up each view by id and fails if one is
 * missing or of another type. unbind() clears those fields and the click listener so the dialog no
 * longer holds the views.
 */
package com.sm.pl.ui.me.store;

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

public class StoreItemDetailDialog_ViewBinding implements Unbinder {
	private StoreItemDetailDialog target;

	private View actionView;

	@UiThread
	public StoreItemDetailDialog_ViewBinding(StoreItemDetailDialog target, View source) {
		this.target = target;

		View view;
		target.mIconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'mIconIv'", AppCompatImageView.class);
		target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", AppCompatTextView.class);
		target.mPriceRv = Utils.findRequiredViewAsType(source, R.id.price_rv, "field 'mPriceRv'", RecyclerView.class);
		target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTv'", AppCompatTextView.class);
		// The action view is kept in actionView so unbind can remove its listener later.
		view = Utils.findRequiredView(source, R.id.action_tv, "field 'mActionTv' and method 'onActionClick'");
		target.mActionTv = Utils.castView(view, R.id.action_tv, "field 'mActionTv'", AppCompatTextView.class);
		actionView = view;
		// ButterKnife's debouncing listener ignores clicks that arrive before the main thread has
		// handled the previous one, so a quick double tap opens one prompt.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onActionClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		StoreItemDetailDialog target = this.target;
		// A second unbind throws, so each binding must be unbound at most once.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mIconIv = null;
		target.mNameTv = null;
		target.mPriceRv = null;
		target.mDescTv = null;
		target.mActionTv = null;

		actionView.setOnClickListener(null);
		actionView = null;
	}
}
