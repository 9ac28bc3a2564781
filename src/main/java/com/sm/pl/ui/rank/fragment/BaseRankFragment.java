/*
 * Shows one gift-rank list for a country, a period and a direction (gifts sent when contribution
 * is true, gifts received otherwise). The first three entries go into a header view and the rest
 * into a paged RecyclerView. initData reads the settings from the arguments, or else from saved
 * state, and creates the adapter and view models. initView needs the adapter and context that
 * initData assigns, so initData must run first. Each fetch captures requestSeq, so replies that
 * arrive after a reset or a country change are dropped. Every reply goes through applyResult,
 * which either replaces the list or appends a page.
 */
package com.sm.pl.ui.rank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.GiftRank;
import com.sm.pl.data.model.RankCountryChangedEvent;
import com.sm.pl.data.model.RankPeriod;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.rank.adapter.RankAdapter;
import com.sm.pl.ui.rank.dialog.RankDialog;
import com.sm.pl.ui.rank.widget.RankTopHeaderView;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.GiftViewModel;
import com.sm.pl.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseRankFragment extends LazyFragment {
    private static final String PARAM_COUNTRY = "country";
    private static final String PARAM_CONTRIBUTION = "rank_contribution";
    private static final String PARAM_PERIOD = "rank_period";

    /**
     * Stores a null country in the arguments, and initData later copies that null into the field.
     */
    public static BaseRankFragment newInstance(long tid, boolean contribution, RankPeriod period) {
        return BaseRankFragment.createWithParams(null, tid, contribution, period);
    }

    /**
     * Has no arguments, so initData reads from saved state, if there is any. period must then be
     * set with setPeriod before state is saved, because onSaveInstanceState calls period.name().
     */
    public static BaseRankFragment newDefaultInstance() {
        return new BaseRankFragment();
    }
    /**
     * Observes the follow call with the fragment as owner and hands back the same GiftRank.
     * onFollowResult then changes the very item that the adapter shows.
     */
    private void followUser(GiftRank rank) {
        UserBase user = rank.getUser();

        relationViewModel.followUser(true, user.getUid())
                .observe(this, r -> onFollowResult(rank, r));
    }
    /**
     * Records one of six events, chosen by period and contribution: CTB when contribution is true,
     * PFT otherwise. Any other period records nothing.
     */
    private void trackRankFollow() {
        switch (period) {
            case DAILY:
                if (contribution) {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.RANK_CTB_DAY_FOLLOW);
                } else {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.RANK_PFT_DAY_FOLLOW);
                }
                break;

            case WEEKLY:
                if (contribution) {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.RANK_CTB_WEEK_FOLLOW);
                } else {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.RANK_PFT_WEEK_FOLLOW);
                }

                break;

            case MONTHLY:
                if (contribution) {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.RANK_CTB_MONTH_FOLLOW);
                } else {
                    AnalyticsTracker.getInstance().trackEvent(TrackEvent.RANK_PFT_MONTH_FOLLOW);
                }

                break;

            default:
                break;
        }
    }

    /**
     * The row is marked followed and redrawn only on success and only when it carries a Relation.
     * The server message is shown as a toast in every case.
     */
    private void onFollowResult(GiftRank rank, ApiResult result) {
        if (result.isSuccess()) {
            Relation relation = rank.getRelation();
            if (relation != null) {
                relation.setFollow(true);
                adapter.notifyDataSetChanged();
            }
        }

        ToastUtils.showToast(activity, result.getMessage());
    }

    @BindView(R.id.rank_rv)
    RecyclerView mRankRv;

    @BindView(R.id.refresh_sl)
    SwipeRefreshLayout mRefreshSl;

    private RankAdapter adapter;
    private Unbinder unbinder;
    private Context activity;
    private NetErrorView emptyView;
    private RankTopHeaderView headerView;

    private String country;
    private long tid;
    private boolean contribution;
    private RankPeriod period;

    private GiftViewModel giftViewModel;
    private RelationViewModel relationViewModel;

    /**
     * page is a zero-based page index. offset is the entry offset sent to the server, equal to
     * page * pageSize.
     */
    private int page;
    private int offset;
    private int pageSize = 30;
    /**
     * Generation counter. Each reset increments it, so callbacks that captured an older value are
     * ignored.
     */
    private int requestSeq;
    private boolean inDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Delivered on the main thread in posting order. It switches the country and reloads from the
     * first page, and bumping requestSeq discards pending replies for the old country.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRankCountryChanged(RankCountryChangedEvent event) {
        country = event.getCountry();
        resetAndLoad();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PARAM_COUNTRY, country);
        outState.putLong("tid", tid);
        outState.putBoolean(PARAM_CONTRIBUTION, contribution);
        outState.putString(PARAM_PERIOD, period.name());
    }

    @Override
    protected void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRankRv.setLayoutManager(layoutManager);

        // adapter is created in initData; this call would fail if initView ran first.
        adapter.bindToRecyclerView(mRankRv);

        mRefreshSl.setOnRefreshListener(() -> BaseRankFragment.this.resetAndLoad());

        emptyView = new NetErrorView(activity);
        emptyView.setImage(0);
        setupEmptyLayout(emptyView);

        // Retry from the error view goes through resetAndLoad, so any earlier request is
        // invalidated.
        emptyView.setOnRefreshListener(this::onRetryClick);
    }

    private void setupEmptyLayout(LinearLayoutCompat emptyLayout) {
        ViewGroup.LayoutParams layoutParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyLayout.setLayoutParams(layoutParams);
        emptyLayout.setGravity(Gravity.CENTER);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        activity = getActivity();
        // inDialog is passed to both RankAdapter and RankTopHeaderView. It is true only when the
        // parent fragment is a RankDialog.
        inDialog = getParentFragment() instanceof RankDialog;

        Bundle arguments = getArguments();
        // Arguments take precedence over saved state. Both sources store the same four keys.
        if (arguments != null) {
            country = arguments.getString(PARAM_COUNTRY);
            tid = arguments.getLong("tid");
            contribution = arguments.getBoolean(PARAM_CONTRIBUTION);
            // Enum valueOf throws if the stored name is null or unknown, so period must always be
            // saved.
            period = RankPeriod.valueOf(arguments.getString(PARAM_PERIOD));
        } else if (savedInstanceState != null) {
            country = savedInstanceState.getString(PARAM_COUNTRY);
            tid = savedInstanceState.getLong("tid");
            contribution = savedInstanceState.getBoolean(PARAM_CONTRIBUTION);
            period = RankPeriod.valueOf(savedInstanceState.getString(PARAM_PERIOD));
        }

        adapter = new RankAdapter(contribution, inDialog);
        // Keeps the header visible while the empty view is shown, which lets three or fewer
        // results appear above the empty layout.
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(this::onLoadMore, mRankRv);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        GiftRank rank = this.adapter.getItem(i);
        if (rank == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.riv_avatar:
                // If the ranked user has a live session and this device is not broadcasting, the
                // user's live room opens. Otherwise the user's profile opens.
                if (!LivePushActivity.isLiving && rank.getLive() != null) {
                    showUserMenu(rank);
                } else {
                    openUserInfo(rank);
                }
                break;

            case R.id.tv_follow_stringer:
                followUser(rank);
                trackRankFollow();
                break;

            default:
                break;
        }
    }

    private void showUserMenu(GiftRank rank) {
        final UserBase user = rank.getUser();
        if (user == null) {
            return;
        }

        PageRouter.openAnchorLive(activity, this, user.getUid());
    }

    private void openUserInfo(GiftRank rank) {
        final UserBase user = rank.getUser();
        startActivity(UserInfoActivity.newIntent(activity, user.getUid()));
    }

    @Override
    protected void loadData() {
        // The first load starts at the offset held in the fields, which is 0 unless a load-more
        // changed it.
        mRefreshSl.setRefreshing(true);
        fetchRanks(true);
    }

    /**
     * Increments requestSeq first, so that in-flight replies see a stale seq. Then it rewinds
     * paging to offset 0 and a page size of 30.
     */
    private void resetAndLoad() {
        requestSeq++;
        page = 0;
        offset = 0;
        pageSize = 30;

        fetchRanks(true);
    }

    private void fetchRanks(boolean reset) {
        // A tid of 0 means no author filter, so null is passed instead.
        Long authorId = tid == 0 ? null : tid;
        int seq = requestSeq;

        // contribution picks the sent-gift or received-gift query. Both branches end in
        // applyResult, but only when seq still matches requestSeq.
        if (contribution) {
            giftViewModel.fetchSentGiftRanks2(country, authorId, period, offset, pageSize)
                .observe(this, r -> {
                    if (seq == requestSeq) {
                        onFetchResult(reset, r);
                    }
                });
        } else {
            giftViewModel.fetchReceivedGiftRanks2(country, authorId, period, offset, pageSize)
                .observe(this, r -> {
                    if (seq == requestSeq) {
                        onFirstPageResult(reset, r);
                    }
                });
        }
    }

    private void onFirstPageResult(boolean reset, ApiResult<List<GiftRank>> r) {
        applyResult(reset, r);
    }

    private void onFetchResult(boolean reset, ApiResult<List<GiftRank>> result) {
        applyResult(reset, result);
    }

    private void applyResult(boolean reset, ApiResult<List<GiftRank>> result) {
        mRefreshSl.setRefreshing(false);

        // A header is added only on a reset when none is present. handleRankList removes it on an
        // empty first page, and the next reset then creates a new one.
        if (reset && adapter.getHeaderLayoutCount() == 0) {
            headerView = new RankTopHeaderView(activity, inDialog);
            adapter.addHeaderView(headerView);
        }

        if (result.isSuccess()) {
            handleRankList(reset, result);
        } else {
            handleLoadFailure(reset);
        }
    }

    private void handleRankList(boolean reset, ApiResult<List<GiftRank>> result) {
        List<GiftRank> data = result.getData();

        if (reset) {
            if (data == null || data.isEmpty()) {
                adapter.removeHeaderView(headerView);
                adapter.setEmptyView(R.layout.view_rank_empty, mRankRv);
                adapter.setNewData(null);
            } else {
                // the top three ranks go to the header, the rest to the list
                int size = data.size();
                // Example: 10 entries put entries 0–2 in the header and entries 3–9 (7 rows) in
                // the list. With 3 or fewer entries, all of them go to the header and the list
                // shows the empty layout.
                if (size > 3) {
                    headerView.setTopRanks(contribution, data.subList(0, 3));
                    adapter.setNewData(data.subList(3, size));

                    // Turns off load-more when the remaining rows do not fill the screen.
                    adapter.disableLoadMoreIfNotFullPage();
                } else {
                    headerView.setTopRanks(contribution, data);
                    adapter.setEmptyView(R.layout.view_rank_empty, mRankRv);
                    adapter.setNewData(null);
                }
            }
        } else {
            // An empty later page ends paging. A non-empty one is appended and re-enables
            // load-more.
            if (data == null || data.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(data);
                adapter.loadMoreComplete();
            }
        }
    }

    // load more
    private void onLoadMore() {
        // Pre-increments page before multiplying. Example: with pageSize 30, page 0 becomes 1 and
        // offset 30, and the next call gives 60. The first page's header entries count toward
        // these offsets.
        offset = ++page * pageSize;

        fetchRanks(false);
    }

    // retry from the error view
    private void onRetryClick(View view) {
        mRefreshSl.setRefreshing(true);

        resetAndLoad();
    }

    private void handleLoadFailure(boolean reset) {
        // A failed first page shows the network-error view with its retry listener and clears the
        // list.
        if (reset) {
            adapter.setEmptyView(emptyView);
            adapter.setNewData(null);
        } else {
            // Undoes the increment from onLoadMore. Example: if page 2 (offset 60) fails, page
            // drops back to 1, and the next load-more asks for offset 60 again.
            --page;
            adapter.loadMoreFail();
        }
    }

    /**
     * Packs the same keys that initData and onSaveInstanceState use. period must be non-null here.
     */
    private static BaseRankFragment createWithParams(String country,long tid, boolean contribution, RankPeriod period) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_COUNTRY, country);
        bundle.putLong("tid", tid);
        bundle.putBoolean(PARAM_CONTRIBUTION, contribution);
        bundle.putString(PARAM_PERIOD, period.name());

        BaseRankFragment fragment = new BaseRankFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Sets only the field. When arguments exist, initData overwrites country, contribution and
     * period from them, so these setters take effect only on an instance without arguments.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public void setContribution(boolean contribution) {
        this.contribution = contribution;
    }

    public void setPeriod(RankPeriod period) {
        this.period = period;
    }
}
