/*
 * Shows the audience of a live session as a paged list with pull-to-refresh, load-more, profile
 * opening and a follow button. Rows are requested by offset in pages of pageSize. A forced replace
 * comes from the first load, a pull or a placeholder retry; it resets paging and swaps the whole
 * list. A load-more appends rows and tells the adapter whether loading completed, ended or failed.
 * requestSeq ties each response to the reload it was sent under, so responses from before the
 * latest reload are dropped. A follow updates the row's relation in place after server success.
 */
package com.sm.pl.ui.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.UserRelation;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.live.adapter.AudienceAdapter;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.LinearItemDecoration;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.LiveViewModel;
import com.sm.pl.vm.RelationViewModel;

import java.util.List;

public class AudienceFragment extends BaseFragment {

    @BindView(R.id.rv_audience)
    RecyclerView mAudienceRv;
    @BindView(R.id.sl_audience_refresh)
    SwipeRefreshLayout mRefreshSl;

    private Context context;

    private Unbinder unbinder;

    private AudienceAdapter adapter;
    private NetErrorView netErrorView;
    private EmptyView emptyView;

    private RelationViewModel relationViewModel;
    private LiveViewModel liveViewModel;

    private long liveId;
    /**
     * Zero-based index of the last page requested.
     */
    private int page;
    /**
     * Offset sent with the next request; always page * pageSize.
     */
    private int lastOffset;
    private int pageSize = 30;
    /**
     * Bumped on each reload; responses carrying an older value are ignored.
     */
    private int requestSeq;

    public static AudienceFragment newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        AudienceFragment fragment = new AudienceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audience;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);

        mAudienceRv.setLayoutManager(new LinearLayoutManager(context));
        mAudienceRv.addItemDecoration(createDecoration());
        adapter.bindToRecyclerView(mAudienceRv);

        mRefreshSl.setOnRefreshListener(this::refreshData);

        netErrorView = new NetErrorView(context);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);

        emptyView = new EmptyView(context);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();

        Bundle bundle = getArguments();
        liveId = bundle.getLong("live_id");

        adapter = new AudienceAdapter();
        adapter.setOnLoadMoreListener(this::onLoadMoreRequested, mAudienceRv);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void initEvent() {
        mRefreshSl.setRefreshing(true);
        fetchPage(true);
    }

    private void onLoadMoreRequested() {
        loadMore();
    }

    private void openUserInfo(long targetUid) {
        startActivity(UserInfoActivity.newIntent(context,targetUid));
    }

    private LinearItemDecoration createDecoration() {
        int offset = DensityUtils.dpToPx(6);
        int color = context.getResources().getColor(R.color.live_fragment_bg);
        return new LinearItemDecoration(context, LinearLayoutManager.VERTICAL, offset, color);
    }

    private void loadMore() {
        // Advances one page. For example, page 0 becomes 1, giving offset 1 * 30 = 30; the next
        // call gives page 2 and offset 60.
        page++;
        lastOffset = page * pageSize;
        fetchPage(false);
    }

    private void onPageLoaded(boolean forceReplace, ApiResult<List<UserRelation>> result) {
        mRefreshSl.setRefreshing(false);

        if (result.isSuccess()) {
            List<UserRelation> list = result.getData();
            if (forceReplace) {
                if (list == null || list.isEmpty()) {
                    adapter.setEmptyView(emptyView);
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(list);
                    // The adapter stops offering load-more when the first page does not fill the
                    // screen.
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (list == null || list.isEmpty()) {
                    // An empty page means no more rows, and loadMoreEnd stops further load-more
                    // requests.
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                }
            }
        } else {
            if (forceReplace) {
                adapter.setEmptyView(netErrorView);
                adapter.setNewData(null);
            } else {
                // Step back so the next load-more retries the failed page
                page--;
                // For example, if page 2 (offset 60) fails, page drops back to 1. The next
                // loadMore then recomputes page 2 and offset 60.
                adapter.loadMoreFail();
            }
        }
    }

    private void fetchPage(boolean forceReplace) {
        // The generation is captured when the request is sent and compared when its result
        // arrives.
        int seq = requestSeq;
        liveViewModel.loadAudiences(liveId, lastOffset, pageSize).observe(this, result -> {
            // For example, a request sent under seq 0 that answers after a pull-to-refresh (seq 1)
            // is dropped. This keeps a stale page out of the fresh list, and it also drops a
            // load-more that was in flight.
            if (seq == requestSeq) {
                onPageLoaded(forceReplace, result);
            }
        });
    }

    private void onEmptyRefresh(View view) {
        mRefreshSl.setRefreshing(true);
        reloadFirstPage();
    }

    private void onNetErrorRefresh(View view) {
        mRefreshSl.setRefreshing(true);
        reloadFirstPage();
    }

    private void refreshData() {
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        requestSeq++;
        page = 0;
        lastOffset = 0;
        // Restores the starting page size together with the reset page and offset.
        pageSize = 30;
        fetchPage(true);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter shadows the field, so the field is reached through this.adapter.
        UserRelation relation = this.adapter.getItem(position);
        UserBase user = relation.getUser();
        Relation follow = relation.getRelation();
        long targetUid = user.getUid();

        switch (view.getId()) {
            case R.id.audience_avatar_iv:
                openUserInfo(targetUid);
                break;
            case R.id.follow_button:
                followUser(follow, targetUid);
                break;
            default:
                break;
        }
    }

    private void followUser(Relation follow, long targetUid) {
        // Always sends a follow (true); the button never unfollows.
        relationViewModel.followUser(true, targetUid).observe(this, result -> {
            onFollowResult(follow, result);
        });
    }

    private void onFollowResult(Relation follow, ApiResult result) {
        if (result.isSuccess()) {
            // Changes the Relation object held by the row itself, so redrawing the rows shows the
            // followed state.
            follow.setFollow(true);
            adapter.notifyDataSetChanged();
        }
        // The server message is shown on both success and failure.
        ToastUtils.show(context, result.getMessage());
    }

}
