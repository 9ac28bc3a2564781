/*
 * Binds each Anchor to an item_tv_channel row: a live-indicator animation that shows only when the
 * anchor has live data, plus a nickname and an avatar from its user base. The SVGA parser is made
 * lazily once per adapter and shared by all rows. Parsing runs through a callback, so each row's
 * image view is tagged with the item it was last bound to. A result that arrives after the row was
 * rebound to another item is dropped.
 */
package com.sm.pl.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.loader.image.ImageLoader2;

public class SearchHeaderAdapter extends BaseQuickAdapter<Anchor,BaseViewHolder> {
    public SearchHeaderAdapter() {
        super(R.layout.item_tv_channel);
    }

    /**
     * Created on the first live item and reused for every later row.
     */
    private SVGAParser svgaParser;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
        SVGAImageView svgaImageView = helper.getView(R.id.svga_image_view);
        // The tag is set before any parse starts so the completion callback can tell whether this
        // row still shows the same item.
        svgaImageView.setTag(R.id.svga_image_view, item);
        if (item.getLive() == null) {
            svgaImageView.setVisibility(View.GONE);
            // Stopped as well as hidden so a recycled row that had shown a live anchor does not
            // keep animating.
            svgaImageView.stopAnimation();
        } else {
            if (svgaParser == null) {
                svgaParser = new SVGAParser(mContext);
            }
            // A view that already holds a drawable from an earlier parse is reused and restarted
            // rather than parsed again.
            if (svgaImageView.getDrawable() != null) {
                svgaImageView.setVisibility(View.VISIBLE);
                svgaImageView.startAnimation();
            } else {
                svgaParser.parse("svga/living.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        // Compared by identity: if the row was rebound while parsing ran, the
                        // result belongs to a stale item and is ignored.
                        if (svgaImageView.getTag(R.id.svga_image_view) != item) {
                            return;
                        }
                        svgaImageView.setVisibility(View.VISIBLE);
                        svgaImageView.setVideoItem(svgaVideoEntity);
                        svgaImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }

        UserBase userBase = item.getUserBase();
        // Nickname and avatar come from the user base; without one they are reset.
        if (userBase != null) {
            helper.setText(R.id.nickname, userBase.getName());
            ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
            builder.noCrossFade();
            builder.placeholder(R.drawable.default_avatar);
            builder.error(R.drawable.error);
            // The placeholder shows while loading and the error drawable if the avatar fails to
            // load.
            builder.build().into(userBase.getAvatar(), (ImageView) helper.getView(R.id.avatar));
        } else {
            helper.setText(R.id.nickname, "");
            helper.setImageResource(R.id.avatar, R.drawable.default_avatar);
        }
    }
}
