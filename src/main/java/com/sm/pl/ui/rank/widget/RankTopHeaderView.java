/*
 * Header view showing the top three entries of a gift rank: for each slot it loads the avatar and
 * name, a follow button for other users and an animated live badge for entries that are live.
 * setTopRanks stores the entries in firstRank, secondRank and thirdRank and binds each slot
 * through bindRankItem. onclick reads those same fields, so taps act on the entries currently
 * shown. Follow taps go to RelationViewModel.followUser and the observed result updates the button
 * and shows a toast; live-room and profile taps open screens through PageRouter and
 * UserInfoActivity. The constructor's context must be a FragmentActivity.
 */
package com.sm.pl.ui.rank.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.model.GiftRank;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.vm.RelationViewModel;

import java.util.List;

public class RankTopHeaderView extends LinearLayoutCompat {
    @BindView(R.id.rank_top_avatar1_iv)
    AppCompatImageView mFirstAvatarIv;
    @BindView(R.id.first_username_tv)
    AppCompatTextView mFirstUsernameTv;
    @BindView(R.id.rank_top_follow1_tv)
    AppCompatTextView mFirstFollowTv;
    @BindView(R.id.first_live_state_iv)
    SVGAImageView mFirstLiveStateIv;

    @BindView(R.id.rank_top_avatar2_iv)
    AppCompatImageView mSecondAvatarIv;
    @BindView(R.id.second_username_tv)
    AppCompatTextView mSecondUsernameTv;
    @BindView(R.id.rank_top_follow2_tv)
    AppCompatTextView mSecondFollowTv;
    @BindView(R.id.second_live_state_iv)
    SVGAImageView mSecondLiveStateIv;

    @BindView(R.id.rank_top_avatar3_iv)
    AppCompatImageView mThirdAvatarIv;
    @BindView(R.id.third_username_tv)
    AppCompatTextView mThirdUsernameTv;
    @BindView(R.id.rank_top_follow3_tv)
    AppCompatTextView mThirdFollowTv;
    @BindView(R.id.third_live_state_iv)
    SVGAImageView mThirdLiveStateIv;

    /**
     * The constructor's context, cast once; used to inflate, load images, observe results and
     * start screens.
     */
    private FragmentActivity activity;

    private RelationViewModel relationViewModel;

    private SVGAParser svgaParser;

    /**
     * Null until setTopRanks gets a non-empty list, and reset to null for slots the list does not
     * reach; onclick then does nothing for that slot.
     */
    private GiftRank firstRank;

    private GiftRank secondRank;

    private GiftRank thirdRank;

    public RankTopHeaderView(Context context, boolean charmRank) {
        super(context);
        // init must come first, because inflateLayout builds its inflater from the activity that
        // init stores.
        init(context, charmRank);
        inflateLayout();
    }

    private void onUserClick(UserBase user, View view) {
        openUserInfo(user);
    }

    /**
     * Fills one slot from an entry or, for null, with the vacancy look; all five views are set in
     * both branches, so a slot can be rebound with a different entry or none.
     */
    private void bindRankItem(
            GiftRank giftRank,
            AppCompatTextView usernameTv,
            AppCompatTextView followTv,
            AppCompatImageView avatarIv,
            SVGAImageView liveStateIv) {

        // Marks the slot's current entry, so a decode finishing after a rebind is dropped.
        liveStateIv.setTag(giftRank);
        if (giftRank == null) {
            avatarIv.setImageResource(R.drawable.avatar_empty);
            usernameTv.setText(R.string.rank_vacancy);
            followTv.setVisibility(GONE);
            liveStateIv.setVisibility(GONE);
            // Drops the previous entry's profile tap set below.
            avatarIv.setOnClickListener(null);
            return;
        }

        UserBase user = giftRank.getUser();
        User selfUser = UserManager.getInstance().getUser();
        // The follow button shows for anyone but the user held by UserManager, and also when that
        // user is null. A relation whose follow() is true gives a disabled followed label so it
        // cannot be tapped again; otherwise the button is enabled.
        if (selfUser == null || user.getUid() != selfUser.getUid()) {
            followTv.setVisibility(VISIBLE);
            Relation relation = giftRank.getRelation();
            boolean relationIsFollow = relation != null && relation.follow();
            followTv.setEnabled(!relationIsFollow);
            followTv.setText(relationIsFollow ? R.string.followed : R.string.follow);
        } else
            followTv.setVisibility(GONE);

        if (giftRank.getLive() != null)
            if (liveStateIv.getDrawable() != null) {
                liveStateIv.setVisibility(VISIBLE);
                liveStateIv.startAnimation();
            } else
                svgaParser.decodeFromAssets("svga/living.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoEntity) {
                        if (liveStateIv.getTag() != giftRank) return;
                        liveStateIv.setVisibility(VISIBLE);
                        liveStateIv.setVideoItem(videoEntity);
                        liveStateIv.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
        else {
            // Hides and stops the badge, which may still be animating from an earlier live entry
            // bound to this slot.
            liveStateIv.setVisibility(GONE);
            liveStateIv.stopAnimation();
        }

        usernameTv.setText(user.getName());

        ImageLoader2.Builder builder = new ImageLoader2.Builder(activity);
        builder.placeholder(R.drawable.avatar_loading);
        builder.error(R.drawable.avatar_empty);
        builder.noCrossFade();
        builder.build().into(user.getAvatar(), avatarIv);

        // A view keeps a single click listener, so this replaces whatever handler the avatar had,
        // including one from a previous bind; a tap then opens this user's profile.
        avatarIv.setOnClickListener(view -> onUserClick(user, view));
    }

    /**
     * Observes the result returned by followUser for as long as the activity's lifecycle allows,
     * applying each emitted result to this button.
     */
    private void observeFollowState(AppCompatTextView followTv, long uid) {
        relationViewModel.followUser(true, uid)
                .observe(activity, r -> applyFollowState(followTv, r));
    }

    private void init(Context context, boolean charmRank) {
        activity = (FragmentActivity) context;
        svgaParser = new SVGAParser(context);
        relationViewModel = ViewModelProviders.of(activity).get(RelationViewModel.class);
    }

    /**
     * Success disables the button with the followed label; the toast shows the result message
     * whether or not the call succeeded.
     */
    private void applyFollowState(AppCompatTextView followTv, ApiResult result) {
        if (result.isSuccess()) {
            followTv.setEnabled(false);
            followTv.setText(R.string.followed);
        }
        ToastUtils.show(activity, result.getMessage());
    }

    private void openUserInfo(UserBase user) {
        if (user != null)
            activity.startActivity(UserInfoActivity.newIntent(activity, user.getUid()));
    }

    private void openLiveRoom(View avatarIv, GiftRank giftRank) {
        if (avatarIv != null && giftRank != null) {
            // Entries that are not live open nothing, and neither does an entry without a user.
            if (giftRank.getLive() == null)
                return;

            UserBase user = giftRank.getUser();
            if (user != null)
                PageRouter.openAnchorLive(activity, activity, user.getUid());
        }
    }

    private void observeRankFollow(AppCompatTextView followTv, GiftRank rank) {
        // Skips an empty slot or an entry without a user before asking the view model to follow.
        if (followTv != null && rank != null) {
            UserBase user = rank.getUser();
            if (user == null) return;
            observeFollowState(followTv, user.getUid());
        }
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.view_rank_top_header, this);
        ButterKnife.bind(this, rootView);
    }

    @OnClick
    void onclick(View view) {
        switch (view.getId()) {
            // avatars open the live room
            case R.id.rank_top_avatar1_iv:
                openLiveRoom(mFirstAvatarIv, firstRank);
                break;
            case R.id.rank_top_avatar2_iv:
                openLiveRoom(mSecondAvatarIv, secondRank);
                break;
            case R.id.rank_top_avatar3_iv:
                openLiveRoom(mThirdAvatarIv, thirdRank);
                break;
            // follow buttons
            case R.id.rank_top_follow1_tv:
                observeRankFollow(mFirstFollowTv, firstRank);
                break;
            case R.id.rank_top_follow2_tv:
                observeRankFollow(mSecondFollowTv, secondRank);
                break;
            case R.id.rank_top_follow3_tv:
                observeRankFollow(mThirdFollowTv, thirdRank);
                break;
        }
    }

    /**
     * Slots fill from the head of the list. A null or empty list leaves every slot unchanged. For
     * example, with two entries, thirdRank is set to null and its slot shows the placeholder.
     */
    public void setTopRanks(boolean charmRank, List<GiftRank> rankGiftList) {
        if (rankGiftList != null && !rankGiftList.isEmpty()) {
            int rankCount = rankGiftList.size();
            // Only the first three entries are used: a list of five fills the slots from indices
            // 0, 1 and 2 and ignores the rest, while one entry sets secondRank and thirdRank to
            // null.
            if (rankCount >= 3) {
                firstRank = rankGiftList.get(0);
                secondRank = rankGiftList.get(1);
                thirdRank = rankGiftList.get(2);
            } else if (rankCount >= 2) {
                firstRank = rankGiftList.get(0);
                secondRank = rankGiftList.get(1);
                thirdRank = null;
            } else {
                firstRank = rankGiftList.get(0);
                secondRank = null;
                thirdRank = null;
            }

            // All three slots are rebound on each update, so views left from an earlier, longer
            // list are cleared.
            bindRankItem(firstRank, mFirstUsernameTv, mFirstFollowTv, mFirstAvatarIv, mFirstLiveStateIv);
            bindRankItem(secondRank, mSecondUsernameTv, mSecondFollowTv, mSecondAvatarIv, mSecondLiveStateIv);
            bindRankItem(thirdRank, mThirdUsernameTv, mThirdFollowTv, mThirdAvatarIv, mThirdLiveStateIv);
        }
    }
}
