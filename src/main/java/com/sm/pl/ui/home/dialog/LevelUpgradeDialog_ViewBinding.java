/*
 * Binder for LevelUpgradeDialog that assigns the required SVGA view on construction and nulls it
 * on unbind. A second unbind throws IllegalStateException.
 */
package com.sm.pl.ui.home.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;

public class LevelUpgradeDialog_ViewBinding implements Unbinder {
    private LevelUpgradeDialog target;

    @UiThread
    public LevelUpgradeDialog_ViewBinding(LevelUpgradeDialog target, View source) {
        this.target = target;

        target.mLevelUpgradeSiv = Utils.findRequiredViewAsType(source, R.id.level_upgrade_siv, "field 'mLevelUpgradeSiv'", SVGAImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LevelUpgradeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Once this is null, the dialog's pending parse callback sees no view and skips playback.
        target.mLevelUpgradeSiv = null;
    }
}
