/*
 * Binds each followed host's avatar and, when the host has a live session, an animated living
 * badge parsed from the bundled SVGA asset. Parsing goes through one shared parser and finishes in
 * a callback. Each badge view is therefore tagged with the item it was bound to, and a result that
 * arrives after the view has been rebound is dropped. Hosts without a live session get the badge
 * hidden and stopped.
 */
package com.sm.pl.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * An adapter for displaying a list of followed hosts.
 */
public class HomeLikeHostAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

    /**
     * Created in convert the first time a live host is bound, then reused for every later row.
     */
    private SVGAParser svgaParser;

    protected HomeLikeHostAdapter() {
        super(0);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Anchor item) {
        SVGAImageView svgaImage  = holder.getView(R.id.svga_image);
        AppCompatImageView avatarImage = holder.getView(R.id.avatar_image);

        ImageLoader2.Builder avLoaderBuilder = new ImageLoader2.Builder(mContext);
        avLoaderBuilder.placeholder(R.drawable.iv_default);
        avLoaderBuilder.error(R.drawable.iv_no_pic);
        avLoaderBuilder.noCenterCrop();
        avLoaderBuilder.noCrossFade();
        ImageLoader2 avLoaderBuilder2 = avLoaderBuilder.build();
        avLoaderBuilder2.into(item.getUserBase().getAvatar(), avatarImage);

        // Clearing the tag here also makes any parse still pending for this view's previous item
        // discard its result.
        if (item.getLive() == null) {
            svgaImage.setTag(R.id.svga_image, null);
            svgaImage.setVisibility(View.INVISIBLE);
            svgaImage.stopAnimation();
        } else {
            if (svgaParser == null) {
                svgaParser = new SVGAParser(mContext);
            }
            svgaImage.setTag(R.id.svga_image, item);
            svgaParser.parse("svga/living.svga", new SVGAParser.ParseCallback() {

                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (svgaImage.getTag(R.id.svga_image) != item) {
                        return;
                    }
                    svgaImage.setVisibility(View.VISIBLE);
                    svgaImage.setVideoItem(svgaVideoEntity);
                    svgaImage.startAnimation();
                }

                // A failed parse leaves the badge with whatever visibility the recycled view last
                // had.
                @Override
                public void onError() {
                }
            });
        }
    }
}
