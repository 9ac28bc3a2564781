/*
 * Builds the host's summary screen after a live stream ends. It shows a blurred cover, the
 * duration, and the audience, diamond and new-fan counts, all read from the LiveComplete passed in
 * the arguments. It also shows an MVP row filled from the first user that GiftViewModel returns.
 * Setup runs in three steps: initData reads the arguments, context and view models and registers
 * on EventBus; initView binds views and sets the follow listener; initEvent fills the stats, hides
 * the MVP row and starts the MVP fetch. The follow button's state changes through followUser, then
 * onFollowResult, and also through FollowEvent posts received by notifyFollowState.
 */
package com.sm.pl.ui.live.fragment.livefinish;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.im.payload.live.LiveComplete;
import com.sm.pl.data.im.payload.live.LiveUser;
import com.sm.pl.data.model.LiveFinishUser;
import com.sm.pl.data.model.ShareInfo;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.event.FollowEvent;
import com.sm.pl.util.NumberFormatter;
import com.sm.pl.util.TimeUtils;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.vm.GiftViewModel;
import com.sm.pl.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HostLiveFinishFragment extends BaseFragment {

    @BindView(R.id.iv_cover)
    AppCompatImageView mCoverIv;

    @BindView(R.id.tv_duration)
    AppCompatTextView mDurationTv;

    @BindView(R.id.tv_audience)
    AppCompatTextView mAudienceTv;

    @BindView(R.id.tv_profit)
    AppCompatTextView mProfitTv;

    @BindView(R.id.tv_new_fans)
    AppCompatTextView mNewFansTv;

    @BindView(R.id.iv_mvp_avatar)
    AppCompatImageView mMvpAvatarIv;

    @BindView(R.id.tv_mvp_name)
    AppCompatTextView mMvpNameTv;

    @BindView(R.id.tv_mvp_bean)
    AppCompatTextView mMvpBeanTv;

    @BindView(R.id.tv_follow)
    AppCompatTextView mFollowTv;

    @BindView(R.id.view_status_bar)
    View mStatusBarView;

    @BindView(R.id.rl_mvp)
    RelativeLayout mMvpRootRl;

    private GiftViewModel giftViewModel;
    private RelationViewModel relationViewModel;
    private Context context;
    private LiveComplete liveComplete;
    private Unbinder unbinder;
    /**
     * Uid of the user shown in the MVP row. It stays 0 until showMvp stores one, and both the
     * avatar click and the follow click use it.
     */
    private long mvpUid;
    private ShareInfo shareInfo;

    /**
     * With no user, this falls back to the plain share text. Otherwise it formats the user's name
     * into live_share_text_fmt.
     */
    private String buildShareText(LiveUser user) {
        return user == null ? getString(R.string.live_share_text) : String.format(getString(R.string.live_share_text_fmt), user.getName());
    }

    /**
     * The "live_complete" key must match the key that initData reads back from the arguments.
     */
    public static HostLiveFinishFragment newInstance(LiveComplete liveComplete) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_complete", liveComplete);
        HostLiveFinishFragment hostLiveFinishFragment = new HostLiveFinishFragment();
        hostLiveFinishFragment.setArguments(bundle);
        return hostLiveFinishFragment;
    }

    /**
     * Back records an analytics event and finishes the hosting activity. The avatar opens the
     * profile of whatever uid showMvp last stored.
     */
    @OnClick({R.id.tv_back, R.id.iv_mvp_avatar})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_FINISH_BACK);
                getActivity().finish();
                break;
            case R.id.iv_mvp_avatar:
                startActivity(UserInfoActivity.newIntent(context, mvpUid));
            default:
                break;
        }
    }

    private void onFollowClick(View view) {
        followUser(mvpUid);
    }

    private void observeMvp() {
        // The activity is cast to LivePushActivity to get the live id, so this fragment works only
        // inside that activity. The result is observed with this fragment as lifecycle owner and
        // handed to showMvp.
        giftViewModel.fetchLiveFinishUsers2(((LivePushActivity) getActivity()).getLiveId(), 0, 1).observe(this,
                this::showMvp);
    }

    private String getDurationText() {
        // The difference is passed straight to TimeUtils, for example start 1000 and stop 4600
        // give 3600.
        return TimeUtils.formatDuration(liveComplete.getStopTime() - liveComplete.getStartTime());
    }

    // The first returned user is shown as the MVP of the finished live
    private void showMvp(ApiResult result) {
        // A failed or empty result leaves the MVP row GONE, as initEvent set it.
        if (result.isSuccess()) {
            List<LiveFinishUser> finishUsers = (List<LiveFinishUser>) result.getData();
            if (!finishUsers.isEmpty()) {
                LiveFinishUser finishUser = finishUsers.get(0);
                ImageLoader2.Builder avatarBuilder = new ImageLoader2.Builder(context);
                avatarBuilder.placeholder(R.drawable.avatar_loading);
                avatarBuilder.error(R.drawable.avatar_empty);
                avatarBuilder.noCrossFade();
                avatarBuilder.build().into(finishUser.getUserBase().getAvatar(), mMvpAvatarIv);
                mMvpNameTv.setText(finishUser.getUserBase().getName());
                // Concatenating with "" turns the count into plain digits, for example 250 becomes
                // "250", without the NumberFormatter used for the other stats.
                mMvpBeanTv.setText(finishUser.getCount() + "");
                // An existing follow shows "followed" and disables the button so it cannot be sent
                // again.
                if (finishUser.getRelation().follow()) {
                    mFollowTv.setEnabled(false);
                    mFollowTv.setText(R.string.followed);
                } else {
                    mFollowTv.setEnabled(true);
                    mFollowTv.setText(R.string.follow);
                }
                mvpUid = finishUser.getUserBase().getUid();
                mMvpRootRl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void followUser(long uid) {
        // The button is disabled before the request, so further taps do nothing until
        // onFollowResult re-enables it on failure.
        mFollowTv.setEnabled(false);
        relationViewModel.followUser(true, uid).observe(this, this::onFollowResult);
    }

    private void onFollowResult(ApiResult result) {
        if (result.isSuccess()) {
            // Only the enabled state changes here; the label changes only in showMvp or
            // notifyFollowState. The server message is shown in both cases.
            mFollowTv.setEnabled(false);
        } else {
            mFollowTv.setEnabled(true);
        }
        ToastUtils.show(getContext(), result.getMessage());
    }

    @Subscribe
    public void notifyFollowState(FollowEvent event) {
        if (event.isFollow()) {
            mFollowTv.setEnabled(false);
            mFollowTv.setText(R.string.followed);
        } else {
            mFollowTv.setEnabled(true);
            mFollowTv.setText(R.string.follow);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbind ensures no FollowEvent reaches notifyFollowState after
        // mFollowTv has been cleared.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_host_live_finish;
    }

    @Override
    protected void initView(View rootView) {
        // The returned Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        StatusBarUtils.adjustStatusBar(getContext(), mStatusBarView);
        // This uses context, which initData assigns, so initData must have run before initView.
        mMvpBeanTv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/sspb.otf"));
        mFollowTv.setOnClickListener(this::onFollowClick);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        EventBus.getDefault().register(this);
        // The arguments come from newInstance; getArguments returns null for an instance created
        // any other way.
        liveComplete = (LiveComplete) getArguments().getParcelable("live_complete");
        shareInfo = new ShareInfo();
        shareInfo.setContent(buildShareText(liveComplete.getUser()));
        shareInfo.setImage(liveComplete.getCover());
        // The user may be null here; buildShareText also handles that case.
        if (liveComplete.getUser() != null) {
            shareInfo.setUid(liveComplete.getUser().getUid());
            shareInfo.setUserName(liveComplete.getUser().getName());
        }
        // ViewModelProviders.of(this) scopes both view models to this fragment, not to the
        // activity.
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void initEvent() {
        ImageLoader2.Builder coverBuilder = new ImageLoader2.Builder(context);
        coverBuilder.placeholder(R.drawable.live_finish_cover);
        coverBuilder.error(R.drawable.live_finish_cover);
        coverBuilder.blur(15, 8);
        coverBuilder.build().into(liveComplete.getCover(), mCoverIv);
        mDurationTv.setText(getDurationText());
        mNewFansTv.setText(NumberFormatter.formatCount(liveComplete.getFollowCount()));
        mAudienceTv.setText(NumberFormatter.formatCount(liveComplete.getAudienceCount()));
        mProfitTv.setText(NumberFormatter.formatCount(liveComplete.getDiamondCount()));
        // The MVP row stays hidden until showMvp receives a non-empty successful result.
        mMvpRootRl.setVisibility(View.GONE);
        observeMvp();
    }

}
