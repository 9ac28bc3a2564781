/*
 * Dialog whose four listener setters wrap the given listener with DialogWeakListeners before
 * handing it to the base Dialog, so the dialog never keeps a caller's listener alive; callers must
 * hold their listeners elsewhere or the callbacks stop.
 */
package com.sm.pl.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dialog that keeps its listeners only through weak references.
 */
public class WeakListenerDialog extends Dialog {

  public WeakListenerDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  @Override
  public void setOnCancelListener(@Nullable OnCancelListener listener) {
    // A null argument still installs a wrapper, which then ignores every event.
    super.setOnCancelListener(DialogWeakListeners.weakCancelListener(listener));
  }

  @Override
  public void setOnDismissListener(@Nullable OnDismissListener listener) {
    super.setOnDismissListener(DialogWeakListeners.weakDismissListener(listener));
  }

  @Override
  public void setOnKeyListener(@Nullable OnKeyListener listener) {
    super.setOnKeyListener(DialogWeakListeners.weakKeyListener(listener));
  }

  @Override
  public void setOnShowListener(@Nullable OnShowListener listener) {
    super.setOnShowListener(DialogWeakListeners.weakShowListener(listener));
  }
}
