/*
 * Fills GamePanelDialog.mGameRv with the RecyclerView whose id is recyclerView, using the required
 * lookup. unbind clears that field and the target, and a second call throws IllegalStateException.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class GamePanelDialog_ViewBinding implements Unbinder {
  private GamePanelDialog target;

  @UiThread
  public GamePanelDialog_ViewBinding(GamePanelDialog target, View source) {
    this.target = target;

    target.mGameRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mGameRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePanelDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameRv = null;
  }
}
