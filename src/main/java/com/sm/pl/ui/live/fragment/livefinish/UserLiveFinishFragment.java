/*
 * Builds a viewer's end-of-live screen inside LivePlayActivity. It shows a blurred cover, the
 * host's avatar, a follow button whose visibility comes from the activity's anchor relation, and a
 * two-column grid of recommended anchors from AnchorViewModel. Unlike the host version, it
 * dereferences liveComplete.getUser() without a check, so the user must be present. A successful
 * follow posts FollowEvent(true), and close posts LiveFinishEvent(true).
 */
package com.sm.pl.ui.live.fragment.livefinish;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.im.payload.live.LiveComplete;
import com.sm.pl.data.im.payload.live.LiveUser;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.ShareInfo;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.event.FollowEvent;
import com.sm.pl.event.LiveFinishEvent;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.adapter.LiveFinishRecommendHostAdapter;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.vm.AnchorViewModel;
import com.sm.pl.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserLiveFinishFragment extends BaseFragment {

    @BindView(R.id.iv_cover)
    AppCompatImageView mCoverIv;

    @BindView(R.id.iv_avatar)
    AppCompatImageView mAvatarIv;

    @BindView(R.id.tv_follow_state)
    AppCompatTextView mFollowStateIv;

    @BindView(R.id.rv_rec)
    RecyclerView mRecRv;

    @BindView(R.id.view_status_bar)
    View mStatusBarView;

    private RelationViewModel relationViewModel;
    private AnchorViewModel anchorViewModel;
    private Context context;
    private LiveComplete liveComplete;
    private Unbinder unbinder;
    private ShareInfo shareInfo;
    private LiveFinishRecommendHostAdapter recommendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_live_finish;
    }

    @OnClick({R.id.baseUserLiveFinishFragment_CloseIv, R.id.baseUserLiveFinishFragment_AvatarIv, R.id.baseUserLiveFinishFragment_FollowIv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.baseUserLiveFinishFragment_FollowIv:
                // Follow and avatar both act on the uid of the user carried in liveComplete.
                followUser(liveComplete.getUser().getUid());
                break;
            case R.id.baseUserLiveFinishFragment_CloseIv:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_FINISH_BACK);
                // Leaving is handled by subscribers of LiveFinishEvent rather than by finishing the
                // activity here.
                EventBus.getDefault().post(new LiveFinishEvent(true));
                break;
            case R.id.baseUserLiveFinishFragment_AvatarIv:
                long uid = liveComplete.getUser().getUid();
                startActivity(UserInfoActivity.newIntent(getActivity(), uid));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // There is no EventBus unregistration here because this fragment only posts events and
        // never registers.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        StatusBarUtils.adjustStatusBar(getContext(), mStatusBarView);
        mRecRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // recommendAdapter is created in initData, so initData must have run before initView.
        recommendAdapter.bindToRecyclerView(mRecRv);
        recommendAdapter.setOnItemClickListener(this::onRecommendItemClick);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        liveComplete = getArguments().getParcelable("live_complete");
        shareInfo = new ShareInfo();
        shareInfo.setContent(buildShareText(liveComplete.getUser()));
        shareInfo.setImage(liveComplete.getCover());
        // Unlike buildShareText, these lines assume the user is non-null.
        shareInfo.setUid(liveComplete.getUser().getUid());
        shareInfo.setUserName(liveComplete.getUser().getName());
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        recommendAdapter = new LiveFinishRecommendHostAdapter();
    }

    @Override
    protected void initEvent() {
        ImageLoader2.Builder coverBuilder = new ImageLoader2.Builder(context);
        coverBuilder.placeholder(R.drawable.live_finish_cover);
        coverBuilder.error(R.drawable.live_finish_cover);
        coverBuilder.blur(15, 8);
        coverBuilder.build().into(liveComplete.getCover(), mCoverIv);

        String portraitUrl = liveComplete.getUser().getAvatar();
        ImageLoader2.Builder avatarBuilder = new ImageLoader2.Builder(context);
        avatarBuilder.placeholder(R.drawable.avatar_empty);
        avatarBuilder.error(R.drawable.avatar_empty);
        avatarBuilder.noCrossFade();
        avatarBuilder.build().into(portraitUrl, mAvatarIv);

        observeRecommend();

        LivePlayActivity livePlayActivity = (LivePlayActivity) getActivity();
        // The activity is cast to LivePlayActivity for the anchor's relation. INVISIBLE rather
        // than GONE keeps the button's layout space when the viewer already follows.
        if (livePlayActivity.getAnchor().getRelation().follow()) {
            mFollowStateIv.setVisibility(View.INVISIBLE);
        } else {
            mFollowStateIv.setVisibility(View.VISIBLE);
        }
    }

    private void onFollowResult(ApiResult result) {
        // On success the button is hidden, and a FollowEvent(true) informs subscribers such as
        // HostLiveFinishFragment.notifyFollowState. The button is re-enabled in both branches, so
        // after a failure it can be tapped again.
        if (result.isSuccess()) {
            mFollowStateIv.setEnabled(true);
            mFollowStateIv.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new FollowEvent(true));
        } else {
            mFollowStateIv.setEnabled(true);
        }
        ToastUtils.show(getContext(), result.getMessage());
    }

    private void onRecommendResult(ApiResult result) {
        // A successful result replaces the whole adapter list. A failure keeps the previous list
        // and shows the server message.
        if (result.isSuccess()) {
            List<Anchor> anchors = (List<Anchor>) result.getData();
            recommendAdapter.setNewData(anchors);
        } else {
            ToastUtils.show(getContext(), result.getMessage());
        }
    }

    // Anchors that are live open their room, others open their profile
    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        Anchor anchor = recommendAdapter.getItem(position);
        // Guards against a null item at this position before reading its user.
        if (anchor == null) {
            return;
        }
        long uid = anchor.getUserBase().getUid();
        if (anchor.getLive() == null) {
            startActivity(UserInfoActivity.newIntent(getContext(), uid));
        } else {
            PageRouter.openAnchorLive(getContext(), this, uid);
        }
    }

    /**
     * The arguments key must match the one read in initData.
     */
    public static UserLiveFinishFragment newInstance(LiveComplete liveComplete) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_complete", liveComplete);
        UserLiveFinishFragment userLiveFinishFragment = new UserLiveFinishFragment();
        userLiveFinishFragment.setArguments(bundle);
        return userLiveFinishFragment;
    }

    private String buildShareText(LiveUser user) {
        return user == null ? getString(R.string.live_share_text) : String.format(getString(R.string.live_share_text_fmt), user.getName());
    }

    private void observeRecommend() {
        // The result is observed with this fragment as lifecycle owner and delivered to
        // onRecommendResult.
        anchorViewModel.fetchRecommend(0, 4).observe(this, this::onRecommendResult);
    }

    private void followUser(long uid) {
        // The button stays disabled until onFollowResult runs, which blocks duplicate follow
        // requests.
        mFollowStateIv.setEnabled(false);
        relationViewModel.followUser(true, uid).observe(this, this::onFollowResult);
    }

}
