/*
 * Searches anchors by keyword, and shows a two-column grid of recommended anchors while the search
 * box is empty. Each text change reschedules performSearch 600 ms later through a Handler.
 * performSearch detaches any pending result observer and calls refresh to load the first page, and
 * onLoadMore then pages forward by moving offset. Results come back as LiveData observed by this
 * activity, and requestSeq makes sure only results from the latest refresh round reach
 * handleSearchResult. Follow, block and dislike-report actions go through the relation and misc
 * view models, and they update or remove the affected row when the call succeeds.
 */
package com.sm.pl.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.ReportType;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.home.adapter.LiveAdapter;
import com.sm.pl.ui.home.adapter.SearchAdapter;
import com.sm.pl.ui.home.dialog.DislikeAndReportDialog;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.MiscViewModel;
import com.sm.pl.vm.RelationViewModel;
import com.sm.pl.vm.SearchViewModel;

import java.util.List;

/**
 * 搜索主播用户
 */
public class SearchActivity extends BaseActivity {

    /**
     * These view fields are filled by SearchActivity_ViewBinding when ButterKnife.bind runs in
     * initEvent, and they are set back to null by unbind.
     */
    @BindView(R.id.search_input_edt)
    AppCompatEditText mKeywordEdt;
    @BindView(R.id.search_rv)
    RecyclerView mSearchRv;
    @BindView(R.id.search_refresh_sl)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.search_clear_iv)
    AppCompatImageView mClearIv;
    @BindView(R.id.recommend_root_ll)
    LinearLayoutCompat mRecommendLl;
    @BindView(R.id.recommend_live_rv)
    RecyclerView mRecommendRv;

    private Unbinder unbinder;
    private SearchAdapter searchAdapter;
    private LiveAdapter liveAdapter;
    private NetErrorView netErrorView;
    private SearchViewModel searchViewModel;
    private RelationViewModel relationViewModel;
    private MiscViewModel miscViewModel;
    /**
     * The same runnable instance is both posted and removed, so removeCallbacks cancels exactly
     * the pending debounced search and nothing else.
     */
    private Handler handler;
    private Runnable searchRunnable;

    private String keyword;
    /**
     * This is the zero-based page of the current search, and offset is always pageIndex *
     * pageSize, so page 2 starts at 60.
     */
    protected int pageIndex;
    private int pageSize = 30;
    private int offset;
    /**
     * refresh increments this counter, and each search observer captures the value it had when it
     * was created, so results from an older round are ignored.
     */
    private int requestSeq;
    /**
     * These hold the latest search request and its observer, so performSearch can detach them
     * before searching a new keyword.
     */
    private Observer<ApiResult<List<Anchor>>> searchObserver;
    private LiveData<ApiResult<List<Anchor>>> searchLiveData;
    /**
     * This is true after a failed or empty recommendation load, and onWordChanged then keeps the
     * recommendation panel hidden instead of toggling an empty panel.
     */
    private boolean recommendEmpty;

    @Override
    protected void loadData() {
        // This reads the same offset and pageSize fields that search paging uses.
        loadRecommendations();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_back_iv:
                finish();
                break;
            case R.id.search_clear_iv:
                // getText can return null, so the clear button only clears an existing Editable.
                Editable editable = mKeywordEdt.getText();
                if (editable != null) {
                    editable.clear();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending search keeps performSearch from firing after the activity is torn
        // down.
        unbinder.unbind();
        handler.removeCallbacks(searchRunnable);
        handler = null;
        super.onDestroy();
    }

    @OnTextChanged(R.id.search_input_edt)
    void onWordChanged(CharSequence s, int start, int before, int count) {
        // An emptied box swaps back to the recommendation panel and schedules no new search.
        if (s.length() == 0) {
            mClearIv.setVisibility(View.GONE);
            mRefreshSl.setVisibility(View.GONE);
            if (!recommendEmpty) {
                mRecommendLl.setVisibility(View.VISIBLE);
            }
            return;
        }
        mClearIv.setVisibility(View.VISIBLE);
        mRefreshSl.setVisibility(View.VISIBLE);
        if (!recommendEmpty) {
            mRecommendLl.setVisibility(View.GONE);
        }
        keyword = s.toString();
        // Every keystroke pushes the search back, so typing three letters quickly yields one
        // search for the full word, 600 ms after the last key.
        handler.removeCallbacks(searchRunnable);
        handler.postDelayed(searchRunnable, 600);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        searchAdapter = new SearchAdapter();
        //加载更多监听
        searchAdapter.setOnLoadMoreListener(this::onLoadMore, mSearchRv);
        //item子视图点击监听
        searchAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        liveAdapter = new LiveAdapter();
        //item点击监听
        liveAdapter.setOnItemClickListener((adapter, view, position) -> {
            onLiveItemClick(adapter, view, position);
        });
        //item子视图点击监听
        liveAdapter.setOnItemChildClickListener((adapter, view, position) -> onLiveItemChildClick(adapter, view, position));
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        handler = new Handler();
        searchRunnable = this::performSearch;
    }

    @Override
    protected void initEvent() {
        unbinder = ButterKnife.bind(this);
        // The recommendations use a two-column grid, while the search results use a single-column
        // list.
        mRecommendRv.setLayoutManager(new GridLayoutManager(this, 2));
        liveAdapter.bindToRecyclerView(mRecommendRv);
        mSearchRv.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter.bindToRecyclerView(mSearchRv);
        //刷新监听
        mRefreshSl.setOnRefreshListener(this::refresh);
        netErrorView = new NetErrorView(this);
        // The error view is made to fill its parent with centered content, and a failed first-page
        // load uses it as the search list's empty view.
        centerLayoutContent(netErrorView);
        netErrorView.setOnRefreshListener(v -> onRetryClick(v));
    }

    /**
     * Tapping the cover blocks the anchor right away, and tapping the info area opens the
     * dislike/report dialog; both remove the row when they succeed.
     */
    private void onLiveItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.cover_layout:
                blockUser((Anchor) liveAdapter.getData().get(position), position, adapter);
                break;
            case R.id.info_layout:
                showDislikeDialog((Anchor) liveAdapter.getData().get(position), position, adapter);
                break;
            default:
                break;
        }
    }

    private void onLiveItemClick(BaseQuickAdapter adapter, View view, int position) {
        Anchor data = liveAdapter.getItem(position);
        if (data == null) {
            return;
        }
        long uid = data.getUserBase().getUid();
        // A null live object means the anchor is not broadcasting, so the profile opens instead of
        // the live room.
        if (data.getLive() == null) {
            //没有开播
            openUserInfo(uid);
            return;
        }
        PageRouter.openAnchorLive(this, this, uid);
    }

    /**
     * 点击了子view
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //获取数据
        Anchor anchor = searchAdapter.getItem(position);
        // The relation object is passed on as it is, and handleFollowResult changes it in place.
        UserBase userBase = anchor.getUserBase();
        Relation relation = anchor.getRelation();
        long uid = userBase.getUid();

        switch (view.getId()) {
            case R.id.item_view:
                if (anchor.getLive() == null) {
                    //未开播
                    openUserInfo(uid);
                } else {
                    PageRouter.openAnchorLive(this, this, uid);
                }
                break;
            case R.id.follow_text:
                followUser(relation, uid);
                break;
            default:
                break;
        }
    }

    /**
     * 展示搜索推荐
     */
    private void loadRecommendations() {
        //加载推荐接口
        searchViewModel.fetchSearchRecommendAnchors2(offset, pageSize).observe(this, this::handleRecommendResult);
    }

    /**
     * A failure and an empty list both hide the panel; only a non-empty list replaces the grid's
     * data.
     */
    private void handleRecommendResult(ApiResult<List<Anchor>> result) {
        if (result.isSuccess()) {
            List<Anchor> allAnchor = result.getData();
            if (allAnchor == null || allAnchor.isEmpty()) {
                recommendEmpty = true;
                mRecommendLl.setVisibility(View.GONE);
                return;
            }
            recommendEmpty = false;
            mRecommendLl.setVisibility(View.VISIBLE);
            //列表添加所有的主播列表
            liveAdapter.setNewData(allAnchor);
            return;
        }
        recommendEmpty = true;
        mRecommendLl.setVisibility(View.GONE);
    }

    private void onLoadMore() {
        // The index is pre-incremented, so from page 0 this gives pageIndex 1 and offset 1 * 30 =
        // 30.
        offset = (++pageIndex) * pageSize;
        loadSearchResults(false);
    }

    private void followUser(Relation relation, long uid) {
        relationViewModel.followUser(true, uid).observe(this, result -> {
            handleFollowResult(relation, result);
        });
    }

    private void onRetryClick(View v) {
        mRefreshSl.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        //请求第一页数据
        requestSeq++;
        pageIndex = 0;
        offset = 0;
        pageSize = 30;

        // The spinner is set here and cleared in handleSearchResult when this round's result
        // arrives.
        mRefreshSl.setRefreshing(true);
        loadSearchResults(true);
    }

    /**
     * Runs 600 ms after the last keystroke. If a search is still loading, its observer is
     * detached so a late result for an older keyword cannot replace the new one.
     */
    private void performSearch() {
        //取消前一次请求
        if (searchLiveData != null && searchObserver != null) {
            // Detaching the old observer means a late result for the previous keyword never
            // reaches the list.
            searchLiveData.removeObserver(searchObserver);
        }
        if (mRefreshSl.isRefreshing()) {
            //关闭刷新指示器
            mRefreshSl.setRefreshing(false);
        }
        refresh();
    }

    private void showDislikeDialog(Anchor anchor, int position, BaseQuickAdapter adapter) {
        // 用newInstance方法创建一个fragment
        DislikeAndReportDialog dislikeAndReportDialog = DislikeAndReportDialog.newInstance();
        // 添加监听器
        dislikeAndReportDialog.setReportListener((reportType, reason, remark) -> {
            submitReport(anchor, dislikeAndReportDialog, adapter, position, reportType, reason, remark);
        });
        dislikeAndReportDialog.show(getSupportFragmentManager(), "dard");
    }

    private void blockUser(Anchor anchor, int position, BaseQuickAdapter adapter) {
        showDefaultLoading();
        // The row index is looked up again when the result arrives, because the list may have
        // shifted while the request was running.
        relationViewModel.dislikeUser(true, anchor.getUserBase().getUid()).observe(this, result -> {
            onDeleteResult(adapter, adapter.getData().indexOf(anchor), result);
        });
    }

    private void onDeleteResult(BaseQuickAdapter adapter, int position, ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            //移除列表
            if (position >= 0) {
                adapter.remove(position);
            }
        } else {
            showMessage(result.getMessage(), false);
        }
    }

    private void submitReport(Anchor anchor, DislikeAndReportDialog dislikeAndReportDialog, BaseQuickAdapter adapter, int position, ReportType reportType, String reason, String remark) {
        miscViewModel.dislikeAndReport2(anchor.getUserBase().getUid(), reportType, reason, remark).observe(this, result -> {
            // As in blockUser, the position is resolved from the anchor at result time rather than
            // taken from the argument.
            handleReportResult(dislikeAndReportDialog, adapter, adapter.getData().indexOf(anchor), result);
        });
    }

    private void handleReportResult(DislikeAndReportDialog dislikeAndReportDialog, BaseQuickAdapter adapter, int position, ApiResult result) {
        if (result.isSuccess()) {
            //取消弹层
            dislikeAndReportDialog.dismissAllowingStateLoss();
            //移除列表
            if (position >= 0) {
                adapter.remove(position);
            }
        } else {
            ToastUtils.show(this, result.getMessage());
        }
    }

    private void onSearchResult(boolean refresh, ApiResult<List<Anchor>> result) {
        handleSearchResult(refresh, result);
    }

    private void handleFollowResult(Relation relation, ApiResult result) {
        if (result.isSuccess()) {
            //关注成功
            relation.setFollow(true);
            searchAdapter.notifyDataSetChanged();
        }
        ToastUtils.show(this, result.getMessage());
    }

    private void loadSearchResults(boolean refresh) {
        //获取搜索列表
        searchLiveData = searchViewModel
                .searchAnchors2(offset, pageSize, keyword);
        // The current round is captured here: if refresh bumps requestSeq from 3 to 4 before this
        // result lands, seq 3 no longer matches and the result is dropped.
        int seq = requestSeq;
        searchObserver = result -> {
            if (seq == requestSeq) {
                onSearchResult(refresh, result);
            }
        };
        searchLiveData.observe(this, searchObserver);
    }

    private void handleSearchResult(boolean refresh, ApiResult<List<Anchor>> result) {
        //结束刷新
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            //success
            List<Anchor> anchors = result.getData();
            if (refresh) {
                //列表不为空直接展示列表,若为空展示空布局
                if (anchors == null || anchors.isEmpty()) {
                    // An empty first page shows the empty layout in place of the rows.
                    searchAdapter.setEmptyView(R.layout.view_empty, mSearchRv);
                    searchAdapter.setNewData(null);
                } else {
                    searchAdapter.setNewData(anchors);
                    //数据未满一页,禁用加载更多
                    searchAdapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (anchors == null || anchors.isEmpty()) {
                    //数据全部加载完毕，没有更多数据
                    searchAdapter.loadMoreEnd();
                } else {
                    searchAdapter.addData(anchors);
                    searchAdapter.loadMoreComplete();
                }
            }
            return;
        }
        if (refresh) {
            searchAdapter.setEmptyView(netErrorView);
            searchAdapter.setNewData(null);
        } else {
            //数据错误,则当前页数减一
            pageIndex--;
            //界面恢复为加载更多状态
            searchAdapter.loadMoreFail();
        }
    }

    private void openUserInfo(long uid) {
        startActivity(UserInfoActivity.newIntent(this, uid));
    }

    private void centerLayoutContent(LinearLayoutCompat layoutCompat) {
        // A value of -1 is MATCH_PARENT for both width and height.
        layoutCompat.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        layoutCompat.setGravity(Gravity.CENTER);
    }

}
