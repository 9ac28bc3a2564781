package com.sm.pl.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.photoview.PhotoView;
import com.sm.pl.R;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.ui.base.BaseActivity;

/**
 * Full-screen view of one image; tapping it closes the screen.
 */
public class PhotoPreviewActivity extends BaseActivity {

    @BindView(R.id.photo_pv)
    PhotoView mPhotoPv;

    private String photoUrl;

    /**
     * The extra key must match the one read in initView.
     */
    public static Intent createIntent(Context context, String photoUrl) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("photo", photoUrl);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    private void onPhotoClick(View v) {
        finish();
    }

    @Override
    protected void loadData() {
        // If no photo extra was given, photoUrl is null here.
        new ImageLoader2
                .Builder(this)
                .build()
                .into(photoUrl, mPhotoPv);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Must be read before loadData uses photoUrl.
        photoUrl = getIntent().getStringExtra("photo");
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
        mPhotoPv.setOnClickListener(this::onPhotoClick);
    }
}
