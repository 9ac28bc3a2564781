/*
 * Shows a two-column grid of live anchors under a header with the top three gift-ranked users and
 * a grid of countries. loadData starts three separate requests: top ranks, the country list, and
 * the first anchor page through refresh. Each LiveData result is written into the header views or
 * into liveAdapter. refresh, loadMore and the error handler share the paging state (page, offset,
 * pageSize), and requestSeq makes results from before the latest refresh be ignored. After a
 * successful cover action or report from an anchor's menu, that anchor's row is removed.
 */
package com.sm.pl.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.GiftRank;
import com.sm.pl.data.model.RankPeriod;
import com.sm.pl.data.model.ReportType;
import com.sm.pl.data.model.manager.LiveSlideManager;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.util.ClickUtils;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.home.activity.CountryLiveActivity;
import com.sm.pl.ui.home.activity.RankActivity;
import com.sm.pl.ui.home.activity.SearchActivity;
import com.sm.pl.ui.home.adapter.LiveAdapter;
import com.sm.pl.ui.home.adapter.LiveCountryAdapter;
import com.sm.pl.ui.home.dialog.DislikeAndReportDialog;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.widget.AvatarView;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.AnchorViewModel;
import com.sm.pl.vm.GiftViewModel;
import com.sm.pl.vm.MiscViewModel;
import com.sm.pl.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExploreFragment extends LazyFragment {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.recycler_view)
    RecyclerView mAnchorRv;
    @BindView(R.id.status_bar)
    View mStatusBarView;
    protected Context context;
    /**
     * Rows requested per page; refresh sets it back to 30. It is also the size of the window that
     * removeDuplicateAnchors checks against.
     */
    protected int pageSize = 30;
    private AnchorViewModel anchorViewModel;
    private RelationViewModel relationViewModel;
    private GiftViewModel giftViewModel;
    /**
     * Start index sent to fetchAnchors, kept equal to page * pageSize: 0 after refresh, 30 after
     * the first loadMore.
     */
    protected int offset;
    private MiscViewModel miscViewModel;
    private Unbinder unbinder;
    private LinearLayoutCompat countryContainer;
    private LiveCountryAdapter countryAdapter;
    private LiveAdapter liveAdapter;
    private EmptyView emptyView;
    private NetErrorView netErrorView;
    private SVGAParser svgaParser;
    private AvatarView rankFirstAvatar;
    private AvatarView rankSecondAvatar;
    private AvatarView rankThirdAvatar;
    private SVGAImageView rankFirstSvga;
    private SVGAImageView rankSecondSvga;
    private SVGAImageView rankThirdSvga;
    /**
     * The three ranked entries last shown in the header, read by the avatar click handlers; a slot
     * is null when the result had too few entries.
     */
    private GiftRank rankFirst;
    private GiftRank rankSecond;
    private GiftRank rankThird;

    /**
     * Zero-based index of the last page requested. loadMore raises it, a failed loadMore lowers it
     * again, and openLivePlay passes it to LiveSlideManager.
     */
    private int page;
    /**
     * Generation counter raised by each refresh; a response is applied only if this value has not
     * changed since its request was made.
     */
    private int requestSeq;

    public static ExploreFragment newInstance() {
        return new ExploreFragment();
    }

    @OnClick({R.id.search, R.id.rank_btn})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.container) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (id == R.id.iv_cancel) {
            startActivity(com.sm.pl.ui.home.activity.RankActivity.newIntent(context, 0));
        }
    }

    private void onEmptyRetry(View v) {
        refresh();
    }

    private void onNetErrorRetry(View v) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_search;
    }

    @Override
    protected void initView(View v) {
        // This needs initData to have run first, because it uses the liveAdapter and context that
        // initData creates.
        unbinder = ButterKnife.bind(this, v);
        StatusBarUtils.fitStatusBar(getContext(), mStatusBarView);

        // createHeaderView fills the rank and country fields, so it must run before any rank or
        // country result comes in.
        View header = createHeaderView();
        liveAdapter.addHeaderView(header);
        // Two columns. The header is added to the adapter before the adapter is bound to the list.
        mAnchorRv.setLayoutManager(new GridLayoutManager(context, 2));
        mAnchorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Show the tab bar while dragging up, hide it while dragging down
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A negative dy means the content moves toward the top, so the tab bar is
                    // shown; a positive dy hides it.
                    setMainTabBarVisible(dy < 0);
                }
            }
        });
        liveAdapter.bindToRecyclerView(mAnchorRv);
        // Pull-to-refresh reloads the whole screen (ranks, countries and anchors), not only the
        // anchor list.
        mRefreshSl.setOnRefreshListener(this::loadData);

        // The two status views are created once and reused; showAnchorsError and showAnchors
        // choose which one the adapter shows as its empty view.
        netErrorView = new NetErrorView(context);
        centerStatusView(netErrorView);
        netErrorView.setImage(0);
        netErrorView.setOnRefreshListener(this::onNetErrorRetry);
        emptyView = new EmptyView(context);
        centerStatusView(emptyView);
        emptyView.setImage(0);
        emptyView.setOnRefreshListener(this::onEmptyRetry);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        svgaParser = new SVGAParser(context);
        liveAdapter = new LiveAdapter();
        // With this set, the header stays visible when the list shows its empty or error view.
        liveAdapter.setHeaderAndEmpty(true);
        // The load-more callback fetches the next page through loadMore.
        liveAdapter.setOnLoadMoreListener(this::loadMore, mAnchorRv);
        liveAdapter.setOnItemClickListener(this::onAnchorItemClick);
        liveAdapter.setOnItemChildClickListener(this::onAnchorChildClick);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
    }

    private void setMainTabBarVisible(boolean visible) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTabBarVisible(visible);
        }
    }

    /**
     * A tap on the row itself opens the live room.
     */
    private void onAnchorItemClick(BaseQuickAdapter adapter, View view, int pos) {
        onAnchorClick(view, pos);
    }

    private void onAnchorChildClick(BaseQuickAdapter adapter, View view, int pos) {
        int id = view.getId();
        if (id == R.id.cover_layout) {
            // The anchor is looked up by the tapped position now, but the row to remove is found
            // again by identity when the result comes in.
            followAnchor(liveAdapter.getData().get(pos), pos, adapter);
        } else if (id == R.id.info_layout) {
            showAnchorMenu(liveAdapter.getData().get(pos), pos, adapter);
        }
    }

    private void followAnchor(Anchor anchor, int pos, BaseQuickAdapter adapter) {
        showDefaultLoading();
        // The result observer computes the anchor's index with indexOf at delivery time, so the
        // removal still hits the right row if rows shifted meanwhile, and gets -1 if it is gone.
        relationViewModel.dislikeUser(true, anchor.getUserBase().getUid())
                .observe(this, res -> onFollowResult(adapter, adapter.getData().indexOf(anchor), res));
    }

    private void onFollowResult(BaseQuickAdapter adapter, int pos, ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            // On success the anchor's row is removed by its position when the result arrives, if it
            // is still listed.
            if (pos >= 0) {
                adapter.remove(pos);
            }
        } else {
            // On failure the server message is shown and the loading indicator is dismissed.
            showMessageThenDismiss(result.getMessage(), false);
        }
    }

    private void showAnchorMenu(Anchor anchor, int pos, BaseQuickAdapter adapter) {
        DislikeAndReportDialog dialog = DislikeAndReportDialog.newInstance();
        // The listener keeps the anchor, the dialog and the adapter, so the report result can
        // close this dialog and remove the row.
        dialog.setReportListener((dislikeReason, op1, op2) -> reportAnchor(anchor, dialog, adapter, pos, dislikeReason, op1, op2));
        dialog.show(getChildFragmentManager(), "dard");
    }

    private void reportAnchor(Anchor anchor, DislikeAndReportDialog dialog, BaseQuickAdapter adapter, int pos, ReportType dislikeReason, String op1, String op2) {
        // The dialog stays open while the report runs; it is closed only on success, and on
        // failure a toast shows the message.
        miscViewModel.report2(anchor.getUserBase().getUid(), dislikeReason, op1, op2)
                .observe(this, apiResult -> onReportResult(dialog, adapter, adapter.getData().indexOf(anchor), apiResult));
    }

    private void onReportResult(DislikeAndReportDialog dialog, BaseQuickAdapter adapter, int pos, ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            dialog.dismissAllowingStateLoss();
            // The row is removed by the anchor's position when the result arrives, if it is still
            // listed.
            if (pos >= 0) {
                adapter.remove(pos);
            }
        } else {
            ToastUtils.show(context, apiResult.getMessage());
        }
    }

    @Override
    protected void loadData() {
        // These three requests are independent, and their results may arrive in any order.
        loadTopRanks();
        observeCountryList();
        refresh();
    }

    private void loadTopRanks() {
        giftViewModel.fetchReceivedGiftRanks2("Indonesia", null, RankPeriod.DAILY, 0, 3)
                .observe(this, this::onTopRanksLoaded);
    }

    private void onTopRanksLoaded(ApiResult result) {
        if (result.isSuccess()) {
            // The response is read as a list of GiftRank, and the header shows its first three
            // entries in order.
            List<GiftRank> data = (List<GiftRank>) result.getData();
            if (data == null) {
                return;
            }

            int n = data.size();
            // Each slot either shows a ranked user or is cleared to the default avatar with its
            // animation hidden. For example, a list of 2 fills first and second and clears third,
            // with rankThird set to null so its click does nothing.
            if (n == 3) {
                rankFirst = data.get(0);
                rankSecond = data.get(1);
                rankThird = data.get(2);
                rankFirstAvatar.setAvatar(rankFirst.getUser().getAvatar());
                rankSecondAvatar.setAvatar(rankSecond.getUser().getAvatar());
                rankThirdAvatar.setAvatar(rankThird.getUser().getAvatar());
                playSvga(rankFirst.getLive() != null, rankFirstSvga);
                playSvga(rankSecond.getLive() != null, rankSecondSvga);
                playSvga(rankThird.getLive() != null, rankThirdSvga);
            } else if (n == 2) {
                rankFirst = data.get(0);
                rankSecond = data.get(1);
                rankThird = null;
                rankFirstAvatar.setAvatar(rankFirst.getUser().getAvatar());
                rankSecondAvatar.setAvatar(rankSecond.getUser().getAvatar());
                rankThirdAvatar.setAvatarResource(R.drawable.qf_com_ic_avatar_default);
                playSvga(rankFirst.getLive() != null, rankFirstSvga);
                playSvga(rankSecond.getLive() != null, rankSecondSvga);
                playSvga(false, rankThirdSvga);
            } else if (n == 1) {
                rankFirst = data.get(0);
                rankSecond = null;
                rankThird = null;
                rankFirstAvatar.setAvatar(rankFirst.getUser().getAvatar());
                rankSecondAvatar.setAvatarResource(R.drawable.qf_com_ic_avatar_default);
                rankThirdAvatar.setAvatarResource(R.drawable.qf_com_ic_avatar_default);
                playSvga(rankFirst.getLive() != null, rankFirstSvga);
                playSvga(false, rankSecondSvga);
                playSvga(false, rankThirdSvga);
            } else {
                rankFirst = null;
                rankSecond = null;
                rankThird = null;
                rankFirstAvatar.setAvatarResource(R.drawable.qf_com_ic_avatar_default);
                rankSecondAvatar.setAvatarResource(R.drawable.qf_com_ic_avatar_default);
                rankThirdAvatar.setAvatarResource(R.drawable.qf_com_ic_avatar_default);
                playSvga(false, rankFirstSvga);
                playSvga(false, rankSecondSvga);
                playSvga(false, rankThirdSvga);
            }
        }
    }

    private void observeCountryList() {
        anchorViewModel.fetchCountries().observe(this, this::onCountryListLoaded);
    }

    private void onCountryListLoaded(ApiResult result) {
        if (result.isSuccess()) {
            List data = (List) result.getData();
            // With no countries the whole country section is hidden. A failed request leaves it as
            // it was.
            if (data == null || data.isEmpty()) {
                countryContainer.setVisibility(View.GONE);
                return;
            }

            countryContainer.setVisibility(View.VISIBLE);
            countryAdapter.setNewData(data);
        }
    }

    protected void openLivePlay(int pos) {
        // A copy of the current list is posted as a sticky event; together with the page and
        // source set below, this presumably gives the play screen the whole list to slide through.
        EventBus.getDefault().postSticky(new ArrayList<>(liveAdapter.getData()));
        LiveSlideManager.getInstance().setPage(page);
        LiveSlideManager.getInstance().setSource(14);
        startActivity(LivePlayActivity.createIntent(context, pos, liveAdapter.getData().get(pos)));
    }

    private void onAnchorClick(View view, int pos) {
        // Rapid repeated taps are ignored, and getItem may give null for a position outside the
        // data.
        if (ClickUtils.isRapidClick(view)) {
            return;
        }
        Anchor anchor = liveAdapter.getItem(pos);
        if (anchor == null) {
            return;
        }
        // The view is recorded before the live room opens, and the entry event is tracked
        // afterwards.
        AnchorViewRecorder.record(anchor.getUserBase().getUid());
        openLivePlay(pos);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.ENTRY_ROOM_NEW);
    }

    private void onSecondRankClick(View view) {
        openRankUser(rankSecond);
    }

    private void loadMore() {
        // For example, from page 0 with pageSize 30 this sets page to 1 and offset to 30.
        offset = ++page * pageSize;
        loadAnchors(false);
    }

    private void onAnchorsResponse(boolean firstPage, ApiResult res) {
        // The refresh spinner stops for every response that gets through the requestSeq check,
        // whether it is a first page or a later one.
        mRefreshSl.setRefreshing(false);
        if (res.isSuccess()) {
            showAnchors(firstPage, (List<Anchor>) res.getData());
        } else {
            showAnchorsError(firstPage);
        }
    }

    private void showAnchorsError(boolean firstPage) {
        if (firstPage) {
            // A failed first page clears the list and shows the network error view, whose retry
            // calls refresh.
            liveAdapter.setEmptyView(netErrorView);
            liveAdapter.setNewData(null);
        } else {
            // Lowering page lets the next loadMore request the same page again; offset is
            // recomputed there from the restored page.
            page--;
            liveAdapter.loadMoreFail();
        }
    }

    private void showAnchors(boolean firstPage, List<Anchor> anchors) {
        if (firstPage) {
            if (anchors == null || anchors.isEmpty()) {
                liveAdapter.setEmptyView(emptyView);
                liveAdapter.setNewData(null);
            } else {
                liveAdapter.setNewData(anchors);
                // When the first page does not fill the screen, load more is turned off.
                liveAdapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            if (anchors == null || anchors.isEmpty()) {
                // An empty later page marks the end of the list.
                liveAdapter.loadMoreEnd();
            } else {
                // New anchors already in the last loaded page are removed in place before
                // appending, so the list does not repeat rows when the server's list shifted
                // between requests.
                removeDuplicateAnchors(liveAdapter.getData(), anchors);
                liveAdapter.addData(anchors);
                liveAdapter.loadMoreComplete();
            }
        }
    }

    // Drops new anchors that already appear in the last loaded page
    protected void removeDuplicateAnchors(List<? extends Anchor> data, List<? extends Anchor> newAnchors) {
        // When fewer than pageSize rows are loaded, nothing is removed. With 60 rows, only rows 30
        // to 59 are compared.
        int n = data.size();
        if (n < pageSize) {
            return;
        }
        List<? extends Anchor> lastAnchors = data.subList(n - pageSize, n);
        Iterator<? extends Anchor> itr = newAnchors.iterator();
        while (itr.hasNext()) {
            // The match uses Anchor's equals through contains, and matches are removed from
            // newAnchors itself.
            if (lastAnchors.contains(itr.next())) {
                itr.remove();
            }
        }
    }

    private void resetLoadMoreState() {
        // Sets the adapter's selectedPosition back to -1 at the start of each refresh.
        liveAdapter.selectedPosition = -1;
    }

    private void loadAnchors(boolean firstPage) {
        // The value is captured when the request is made. A refresh that happens before the
        // response arrives raises requestSeq, and this response is then dropped.
        int seq = requestSeq;
        anchorViewModel.fetchAnchors(offset, pageSize)
                .observe(this, res -> {
                    if (seq == requestSeq) {
                        onAnchorsResponse(firstPage, res);
                    }
                });
    }

    private void refresh() {
        // Raising the counter first makes any in-flight first-page or load-more response stale
        // before the paging state is reset.
        requestSeq++;
        page = 0;
        offset = 0;
        pageSize = 30;
        mRefreshSl.setRefreshing(true);
        resetLoadMoreState();
        loadAnchors(true);
    }

    private View createHeaderView() {
        // Inflated with no parent because the adapter owns the header and attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.home_live_header, null);
        countryContainer = view.findViewById(R.id.country_container);
        rankFirstAvatar = view.findViewById(R.id.rank_first_iv);
        rankSecondAvatar = view.findViewById(R.id.rank_second_iv);
        rankThirdAvatar = view.findViewById(R.id.rank_third_iv);
        rankFirstSvga = view.findViewById(R.id.rank_first_svga);
        rankSecondSvga = view.findViewById(R.id.rank_second_svga);
        rankThirdSvga = view.findViewById(R.id.rank_third_svga);
        RelativeLayout rankContainer = view.findViewById(R.id.rank_container);
        AppCompatTextView moreBtn = view.findViewById(R.id.live_country_all_btn);
        RecyclerView countryRv = view.findViewById(R.id.country_recycler_view);

        rankFirstAvatar.setOnClickListener(this::onFirstRankClick);
        rankSecondAvatar.setOnClickListener(this::onSecondRankClick);
        rankThirdAvatar.setOnClickListener(this::onThirdRankClick);
        // Tapping anywhere else in the rank block opens the full rank page.
        rankContainer.setOnClickListener(this::openRankPage);
        moreBtn.setOnClickListener(this::onCountryAllClick);

        // The country grid has four columns. Its adapter's data is later copied and passed to
        // CountryLiveActivity.
        countryRv.setLayoutManager(new GridLayoutManager(context, 4));
        countryAdapter = new LiveCountryAdapter();
        countryAdapter.bindToRecyclerView(countryRv);
        countryAdapter.setOnItemClickListener(this::onCountryItemClick);

        return view;
    }

    private void onFirstRankClick(View view) {
        openRankUser(rankFirst);
    }

    private void onThirdRankClick(View view) {
        openRankUser(rankThird);
    }

    private void openRankPage(View view) {
        startActivity(RankActivity.newIntent(context, 0));
    }

    private void onCountryAllClick(View view) {
        // The "all" button opens the country page at the first entry.
        openCountryLive(0);
    }

    private void onCountryItemClick(BaseQuickAdapter adapter, View view, int pos) {
        openCountryLive(pos);
    }

    private void openCountryLive(int pos) {
        // The current country list is copied and passed with the tapped position.
        startActivity(CountryLiveActivity.newIntent(context, new ArrayList<>(countryAdapter.getData()), pos));
    }

    // Opens the live room when the ranked user is live, otherwise the profile
    private void openRankUser(GiftRank rankUser) {
        // A null slot, left when the ranks had fewer than three entries or failed to load, makes
        // the click do nothing.
        if (rankUser != null) {
            long uid = rankUser.getUser().getUid();
            if (rankUser.getLive() == null) {
                startActivity(UserInfoActivity.newIntent(context, uid));
            } else {
                PageRouter.openAnchorLive(context, this, uid);
            }
        }
    }

    private void playSvga(boolean playing, SVGAImageView svga) {
        if (playing) {
            // The live animation is decoded from the asset each time it is played. The view
            // becomes visible only once decoding completes.
            svgaParser.decodeFromAssets("svga/living.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    svga.setVisibility(View.VISIBLE);
                    svga.setVideoItem(svgaVideoEntity);
                    svga.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // Users who are not live, and empty slots, have their animation view hidden.
            svga.setVisibility(View.GONE);
        }
    }

    private void centerStatusView(LinearLayoutCompat statusView) {
        // The status view takes the full width and its content height, with its content centered,
        // when shown as the adapter's empty view.
        statusView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        statusView.setGravity(Gravity.CENTER);
    }
}
