/*
 * Connects SearchActivity's views and handlers. It looks up each required view by id in the source
 * view and stores it in the activity's field. It also attaches click listeners to the clear and
 * back buttons that call onClick, and a TextWatcher that forwards only onTextChanged to
 * onWordChanged. The listener-bearing views are kept in fields, so unbind can detach exactly what
 * was attached and then null every view field.
 */
package com.sm.pl.ui.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view2131231967;

  private View view2131231964;

  private TextWatcher view2131231964TextWatcher;

  private View view2131231966;

  /**
   * findRequiredView fails at once when an id is missing from the layout, and the description
   * string names the field or method involved.
   */
  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_clear_iv, "field 'mClearIv' and method 'onClick'");
    target.mClearIv = Utils.castView(view, R.id.search_clear_iv, "field 'mClearIv'", AppCompatImageView.class);
    view2131231967 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_input_edt, "field 'mKeywordEdt' and method 'onWordChanged'");
    target.mKeywordEdt = Utils.castView(view, R.id.search_input_edt, "field 'mKeywordEdt'", AppCompatEditText.class);
    view2131231964 = view;
    // The watcher is stored in a field so that unbind can remove this exact instance; the before
    // and after callbacks are left empty.
    view2131231964TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onWordChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131231964TextWatcher);
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.search_refresh_sl, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mSearchRv'", RecyclerView.class);
    target.mRecommendRv = Utils.findRequiredViewAsType(source, R.id.recommend_live_rv, "field 'mRecommendRv'", RecyclerView.class);
    target.mRecommendLl = Utils.findRequiredViewAsType(source, R.id.recommend_root_ll, "field 'mRecommendLl'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.search_back_iv, "method 'onClick'");
    view2131231966 = view;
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
    SearchActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of detaching
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearIv = null;
    target.mKeywordEdt = null;
    target.mRefreshSl = null;
    target.mSearchRv = null;
    target.mRecommendRv = null;
    target.mRecommendLl = null;

    // Detaching the listeners stops these views from keeping references to the activity after
    // unbind.
    view2131231967.setOnClickListener(null);
    view2131231967 = null;
    ((TextView) view2131231964).removeTextChangedListener(view2131231964TextWatcher);
    view2131231964TextWatcher = null;
    view2131231964 = null;
    view2131231966.setOnClickListener(null);
    view2131231966 = null;
  }
}
