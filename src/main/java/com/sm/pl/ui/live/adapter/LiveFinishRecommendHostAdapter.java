/*
 * Binds the recommended anchors shown after a live ends. An anchor with a live gets its cover
 * loaded with rounded corners and an animated "living" badge; an anchor without one gets a
 * placeholder shape and no badge. One lazily created SVGAParser decodes the badge, and the view's
 * tag, which is set on every bind, decides whether a finished decode may still be applied.
 */
package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Live;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.loader.image.ImageLoader2;

public class LiveFinishRecommendHostAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {
    /**
     * Shared by all rows and built only when the first anchor with a live is bound.
     */
    private SVGAParser livingSvga;

    public LiveFinishRecommendHostAdapter() {
        super(R.layout.rv_item_live_finish_recommend_host);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
        SVGAImageView svgaView = helper.getView(R.id.svga_view);
        Live live = item.getLive();
        // The tag is set before either branch, so a pending decode for an older anchor sees the
        // mismatch and does nothing, even when this anchor has no live.
        svgaView.setTag(R.id.svga_view, item);
        if (live == null) {
            svgaView.setVisibility(View.GONE);
            svgaView.stopAnimation();
            helper.setImageResource(R.id.cover, R.drawable.shape_to_recommend_icon);
        } else {
            ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
            builder.placeholder(R.drawable.shape_to_recommend_icon);
            builder.error(R.drawable.shape_to_recommend_icon);
            builder.noCenterCrop();
            // Both placeholder and error use the same shape as the no-live branch, so a cover that
            // fails to load looks like an anchor who is not live.
            builder.roundedCorners(8);
            builder.build().into(live.getCover(), helper.getView(R.id.cover));
            if (this.livingSvga == null) {
                this.livingSvga = new SVGAParser(mContext);
            }
            // A drawable kept from an earlier bind of this view is reused and restarted instead of
            // decoding the asset again.
            if (svgaView.getDrawable() != null) {
                svgaView.setVisibility(View.VISIBLE);
                svgaView.startAnimation();
            } else {
                this.livingSvga.decodeFromAssets("svga/living.svga", new SVGAParser.ParseCallback() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        // The comparison is by reference, so the callback acts only when the view
                        // is still bound to this exact Anchor object.
                        if (svgaView != null && svgaView.getTag(R.id.svga_view) == item) {
                            svgaView.setVisibility(View.VISIBLE);
                            svgaView.setVideoItem(svgaVideoEntity);
                            svgaView.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
        // If userBase is null, the name view keeps whatever text it had from its previous binding.
        UserBase userBase = item.getUserBase();
        if (userBase != null) {
            helper.setText(R.id.name, userBase.getName());
        }
    }
}
