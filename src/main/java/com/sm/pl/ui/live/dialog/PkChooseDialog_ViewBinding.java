/*
 * Fills PkChooseDialog's view fields from an inflated layout and connects the search field and
 * clear icon to the dialog's handlers; unbind reverses all of it. The constructor needs the layout
 * already inflated, and unbind must be called once before the views are released, which
 * PkChooseDialog does through its Unbinder.
 */
package com.sm.pl.ui.live.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.CustomTitleBar;

public class PkChooseDialog_ViewBinding implements Unbinder {
  private PkChooseDialog target;

  private View searchEdtView;

  private View clearView;

  /**
   * A required id that is missing from source or has the wrong type raises an exception naming the
   * field or method it was meant for.
   */
  @UiThread
  public PkChooseDialog_ViewBinding(final PkChooseDialog target, View source) {
    this.target = target;

    View view;
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.refresh_sl, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mAnchorRv = Utils.findRequiredViewAsType(source, R.id.anchor_rv, "field 'mAnchorRv'", RecyclerView.class);
    target.mCustomTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mCustomTitleBar'", CustomTitleBar.class);
    target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'mSearchLl'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.search_edt, "field 'mSearchEdt' and method 'onWordChanged'");
    target.mSearchEdt = Utils.castView(view, R.id.search_edt, "field 'mSearchEdt'", AppCompatEditText.class);
    searchEdtView = view;
    // Only onTextChanged is forwarded, so onWordChanged also sees programmatic setText calls such
    // as clearing the field.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onWordChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mSearchRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_clear_iv, "method 'onClick'");
    clearView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  private TextWatcher textWatcher;

  @Override
  @CallSuper
  public void unbind() {
    // Clears target first, so a second unbind throws instead of touching released views. The
    // fields nulled here are what PkChooseDialog's animation callbacks check.
    PkChooseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mAnchorRv = null;
    target.mCustomTitleBar = null;
    target.mSearchLl = null;
    target.mSearchEdt = null;
    target.mSearchRv = null;

    ((TextView) searchEdtView).removeTextChangedListener(textWatcher);
    // The watcher and click listener are removed before the references are dropped, so the views
    // stop calling back into the dialog.
    textWatcher = null;
    searchEdtView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
