/*
 * Popup window whose onClick handler receives taps from two views wired in its binding.
 */
package com.sm.pl.ui.rank.popw;

import android.view.View;
import android.widget.PopupWindow;

import butterknife.OnClick;

public class SelectRankCountryPopw extends PopupWindow {
    @OnClick
    void onClick(View view) {
    }
}
