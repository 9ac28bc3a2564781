/*
 * Binds each hourly gift-rank entry to a row. The rank number comes from the row's layout
 * position, and the row shows a title for first place or the point gap to the row above for the
 * rest, plus the user's name, avatar and frame. Rows whose entry has a live show a looping
 * "living" SVGA badge, but only while the static LivePushActivity.isLiving flag is false. One
 * SVGAParser is created on first need and shared by all rows. A decoded animation is attached only
 * if the view's tag still holds the same GiftRank, so a recycled view is not given another row's
 * badge.
 */
package com.sm.pl.ui.live.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.model.GiftRank;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.util.NumberFormatter;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.widget.AvatarView;

public class HourRankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {

    /**
     * Created on the first row that needs the badge and reused for every later decode by this
     * adapter.
     */
    private SVGAParser livingSvga;

    public HourRankAdapter() {
        super(R.layout.rv_item_hour_rank);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, GiftRank giftRank) {
        AppCompatTextView txtHourRank = baseViewHolder.getView(R.id.txt_hour_rank);
        AppCompatTextView txtHourName = baseViewHolder.getView(R.id.txtHourName);
        AppCompatTextView txtHourReward = baseViewHolder.getView(R.id.txtHourReward);
        AppCompatTextView txtHourDis = baseViewHolder.getView(R.id.txt_hour_dis);
        AvatarView userHeaderView = baseViewHolder.getView(R.id.userHeaderView);
        SVGAImageView svgaImageView = baseViewHolder.getView(R.id.svgaImageView);
        // Taps on the avatar reach the adapter's child-click listener rather than the whole-item
        // listener.
        baseViewHolder.addOnClickListener(R.id.item_avatar);
        Typeface dinBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/sspb.otf");
        txtHourRank.setTypeface(dinBold);
        // The layout position is zero-based, so position 0 is shown as rank "1".
        int position = baseViewHolder.getLayoutPosition();
        txtHourRank.setText(String.valueOf(position + 1));
        if (position == 0) {
            txtHourReward.setText(R.string.head_of_the_hour);
            //头衔
            txtHourReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_light_yellow_round8, 0, 0, 0);
            //第一个头衔隐藏差的积分
            txtHourDis.setVisibility(View.GONE);
        } else {
            txtHourReward.setText(R.string.behind_for);
            txtHourReward.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The gap is taken from the previous entry in mData, which makes each row depend on
            // its neighbour: with the list sorted by count descending, counts of 500 above and 320
            // here give a gap of 180.
            GiftRank giftRank1 = mData.get(position - 1);
            long gap = giftRank1.getCount() - giftRank.getCount();
            txtHourDis.setVisibility(View.VISIBLE);
            txtHourDis.setText(NumberFormatter.formatCapped(gap));
        }
        UserBase userBase = giftRank.getUser();
        txtHourName.setText(userBase.getName());
        String headwearUrl = userBase.getHeadwear();
        // An empty or null headwear URL falls back to a VIP frame chosen by level; otherwise the
        // headwear media is drawn around the avatar.
        if (TextUtils.isEmpty(headwearUrl)) {
            userHeaderView.setVip(userBase.getVipLevel(), userBase.getAvatar());
        } else {
            userHeaderView.setMediaAndAvatar(headwearUrl, userBase.getAvatar());
        }
        // 没有开播,并且在播
        if (!LivePushActivity.isLiving && giftRank.getLive() != null) {
            if (this.livingSvga == null) {
                this.livingSvga = new SVGAParser(mContext);
            }
            // A drawable that is already set means this recycled view decoded the asset before, so
            // it is shown and restarted without decoding again.
            if (svgaImageView.getDrawable() != null) {
                svgaImageView.setVisibility(View.VISIBLE);
                svgaImageView.startAnimation();
            } else {
                // The tag is written before decoding starts so that the callback can compare by
                // reference whether the view still belongs to this entry.
                svgaImageView.setTag(R.id.svgaImageView, giftRank);
                this.livingSvga.decodeFromAssets("svga/living.svga", new SVGAParser.ParseCallback() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        // The view may have been rebound to another row while decoding.
                        if (svgaImageView.getTag(R.id.svgaImageView) != giftRank) {
                            return;
                        }
                        svgaImageView.setVisibility(View.VISIBLE);
                        svgaImageView.setVideoItem(svgaVideoEntity);
                        svgaImageView.startAnimation();
                    }

                    // A failed decode leaves the view's visibility as it was.
                    @Override
                    public void onError() {

                    }
                });
            }
        } else {
            // Clearing the tag makes any decode still pending for this view return early, so the
            // badge cannot reappear on a row that hides it.
            svgaImageView.setTag(R.id.svgaImageView, null);
            svgaImageView.setVisibility(View.GONE);
            svgaImageView.stopAnimation();
        }
    }
}
