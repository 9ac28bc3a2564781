/*
 * Lists games in a three-column grid with pull-to-refresh and paged load-more, and opens a game's
 * deeplink on tap. refresh and loadMore set the page index and offset, requestData asks
 * MiscViewModel for that page, and handleResult replaces or appends the adapter data or swaps in
 * an empty or network-error view. requestSeq is state shared between these steps, which lets a
 * refresh invalidate the responses of requests started before it.
 */
package com.sm.pl.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.model.Game;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.live.adapter.GameCenterAdapter;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.MiscViewModel;

import java.util.List;

public class GameCenterActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        return intent;
    }

    @BindView(R.id.srl_Game_page)
    SwipeRefreshLayout mRefreshSrl;
    @BindView(R.id.rv_Game_page)
    RecyclerView mGameRv;

    private GameCenterAdapter adapter;
    private EmptyView emptyView;
    private NetErrorView netErrorView;
    private MiscViewModel miscViewModel;
    /**
     * offset is set to 0 on refresh and to pageNum * pageSize before each load-more; pageNum
     * counts pages from 0.
     */
    private int offset;
    private int pageNum;
    private int pageSize = 30;
    /**
     * Only refresh bumps this counter; responses tagged with an older value are ignored.
     */
    private int requestSeq;

    @OnClick(R.id.iv_Game_back)
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_game_center;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        adapter = new GameCenterAdapter();
        adapter.setOnLoadMoreListener(this::loadMore, mGameRv);
        adapter.setOnItemClickListener(this::onItemClick);
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
        mRefreshSrl.setOnRefreshListener(this::refresh);

        emptyView = new EmptyView(this);
        // Both status views fill the list area with centered content, because they are shown
        // through setEmptyView in place of the grid.
        centerLayout(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);

        netErrorView = new NetErrorView(this);
        centerLayout(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);

        mGameRv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.bindToRecyclerView(mGameRv);
    }

    @Override
    protected void loadData() {
        mRefreshSrl.setRefreshing(true);
        refresh();
    }

    private void onEmptyRefresh(View view) {
        mRefreshSrl.setRefreshing(true);
        refresh();
    }

    private void centerLayout(LinearLayoutCompat layout) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER);
    }

    private void refresh() {
        // Incrementing first makes every callback still pending from earlier requests stale,
        // including load-more pages, so an old page cannot land on fresh data.
        requestSeq++;
        pageNum = 0;
        offset = 0;
        requestData(true);
    }

    private void loadMore() {
        pageNum += 1;
        // Example with pageSize 30: after a refresh, the first load-more moves pageNum to 1 and
        // requests offset 30, and the next requests offset 60.
        offset = pageNum * pageSize;
        requestData(false);
    }

    private void requestData(boolean isRefresh) {
        // Captured per request and compared inside the observer with the current field, so stale
        // results are dropped.
        int seq = requestSeq;
        miscViewModel.fetchGames2(offset, pageSize).observe(this, result -> {
            if (seq == requestSeq) {
                onResult(isRefresh, result);
            }
        });
    }

    private void onResult(boolean isRefresh, ApiResult res) {
        handleResult(isRefresh, res);
    }

    private void handleResult(boolean isRefresh, ApiResult<List<Game>> res) {
        mRefreshSrl.setRefreshing(false);
        if (res.isSuccess()) {
            List<Game> games = res.getData();
            if (isRefresh) {
                if (games == null || games.isEmpty()) {
                    adapter.setEmptyView(emptyView);
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(games);
                    // Turns load-more off when the first page does not fill the screen, so it
                    // cannot fire by itself.
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (games == null || games.isEmpty()) {
                    // An empty page marks the end of the list, so no further load-more is
                    // triggered.
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(games);
                    adapter.loadMoreComplete();
                }
            }
        } else {
            if (isRefresh) {
                // A failed refresh clears the list and shows the error view, whose refresh action
                // starts again from page 0.
                adapter.setEmptyView(netErrorView);
                adapter.setNewData(null);
            } else {
                // Rolls pageNum back so the retried load-more asks for the same offset; for
                // example, a failed page 1 at offset 30 retries at offset 30.
                pageNum -= 1;
                adapter.loadMoreFail();
            }
        }
    }

    private void onNetErrorRefresh(View view) {
        mRefreshSrl.setRefreshing(true);
        refresh();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Game item = this.adapter.getItem(position);
        // position indexes the adapter's data, so the tapped game's deeplink is what gets passed
        // to PageRouter.
        PageRouter.openUrl(GameCenterActivity.this, item.getDeeplink());
    }
}
