package com.sm.pl.ui.msg.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.sm.pl.R;

/**
 * Binds the PhotoView; a missing photo_pv id throws at bind time.
 */
public class PhotoPreviewActivity_ViewBinding implements Unbinder {

    private PhotoPreviewActivity target;

    @UiThread
    public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target, View source) {
        this.target = target;

        target.mPhotoPv = Utils.findRequiredViewAsType(source, R.id.photo_pv, "field 'mPhotoPv'", PhotoView.class);
    }

    /**
     * A second call throws because the target is already cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        PhotoPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotoPv = null;
    }
}
