/*
 * Holds the header views of a user profile page: photo banner, avatar, name, rank tag, live-state
 * animation, uid, location, gender, level and VIP icons, fans and follow counters, beans and sent
 * counts, bio, empty-gift placeholder and medals. The constructor has ButterKnife fill every
 * annotated field through HeadViewHolder_ViewBinding. The fields are public so the screen owning
 * the holder can fill them directly. UserReceiveGiftAdapter shows this holder at position 0, above
 * the gift rows.
 */
package com.sm.pl.ui.me.info.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;
import com.sm.pl.ui.widget.AvatarView;
import com.sm.pl.ui.widget.medalview.MedalView;
import com.youth.banner.Banner;

public class HeadViewHolder extends RecyclerView.ViewHolder {
    /**
     * ButterKnife cannot assign private fields, so every bound field here is at least
     * package-visible.
     */
    @BindView(R.id.banner_fragment_me)
    public Banner photoAlbum;
    @BindView(R.id.avatar_fragment_me)
    public AvatarView avatarAv;
    @BindView(R.id.userName)
    public AppCompatTextView nameTv;
    @BindView(R.id.ll_name_fragment_me)
    public LinearLayoutCompat nameLl;
    @BindView(R.id.me_id_region)
    public AppCompatTextView rankTagTv;

    @BindView(R.id.iv_state_living)
    public SVGAImageView liveStateIv;
    @BindView(R.id.tv_uid)
    public AppCompatTextView uidTv;
    @BindView(R.id.tv_location_rtc)
    public AppCompatTextView locationTv;

    @BindView(R.id.gender_icon)
    public AppCompatImageView genderImg;
    @BindView(R.id.level_icon)
    public AppCompatImageView levelImg;
    @BindView(R.id.vip_level_icon)
    public AppCompatImageView vipLevelImg;
    @BindView(R.id.ll_fans_fragment_me)
    public LinearLayoutCompat fansLl;
    @BindView(R.id.tv_fans_number_fragment_me)
    public AppCompatTextView fansCountTv;
    @BindView(R.id.ll_follow_fragment_me)
    public LinearLayoutCompat followLl;
    @BindView(R.id.tv_follow_number_fragment_me)
    public AppCompatTextView followCountTv;
    @BindView(R.id.number_fragment_me)
    public AppCompatTextView beansCountTv;
    @BindView(R.id.send_icon_and_number_fragment)
    public AppCompatTextView sendCountTv;
    @BindView(R.id.sign_tv_fragment_me)
    public AppCompatTextView bioTv;

    @BindView(R.id.empty_gift_tv)
    public AppCompatTextView emptyGiftTv;
    @BindView(R.id.empty_view)
    public View emptyView;

    @BindView(R.id.medal_mv_me)
    public MedalView medalMv; // 勋章

    public HeadViewHolder(View itemView) {
        super(itemView);
        // Every annotated id must exist under itemView with a matching type, or binding fails here
        // instead of at first use.
        ButterKnife.bind(this, itemView);
    }
}
