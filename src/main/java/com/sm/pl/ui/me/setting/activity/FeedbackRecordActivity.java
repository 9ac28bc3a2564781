/*
 * Shows the user's feedback records in a paged list with pull-to-refresh and load-more. loadData
 * and the refresh handlers start a first-page request, and the adapter's load-more callback
 * requests the next page. Every response flows through requestRecords into onPageResult. That
 * either fills the adapter or shows a full-screen empty or network-error view. page, offset and
 * requestSeq are the shared paging state: offset is recomputed from page before each load-more,
 * and requestSeq lets a reload discard answers to requests made before it.
 */
package com.sm.pl.ui.me.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.model.FeedbackRecord;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.me.setting.adapter.FeedbackRecordAdapter;
import com.sm.pl.ui.msg.activity.PhotoPreviewActivity;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.LinearItemDecoration;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.MiscViewModel;

import java.util.List;

public class FeedbackRecordActivity extends BaseActivity {

    @BindView(R.id.rv_records)
    RecyclerView mRecordRv;
    @BindView(R.id.sl_refresh)
    SwipeRefreshLayout mRefreshSl;

    private FeedbackRecordAdapter recordAdapter;
    private MiscViewModel miscViewModel;

    /**
     * Index of the last requested page, counted from 0; loadNextPage advances it and onLoadFailed
     * steps it back.
     */
    private int page;
    private int pageSize = 30;
    private int offset;
    /**
     * Bumped only by reloadFirstPage; a response is applied only if this value has not changed
     * since its request was made.
     */
    private int requestSeq;

    private EmptyView emptyView;
    private NetErrorView netErrorView;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, FeedbackRecordActivity.class);
    }

    @Override
    protected void loadData() {
        // Shows the spinner for the first load; onPageResult hides it when the response arrives.
        mRefreshSl.setRefreshing(true);
        requestRecords(true);
    }

    @OnClick
    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        recordAdapter = new FeedbackRecordAdapter();
        // The adapter calls loadNextPage when the list is scrolled to its end.
        recordAdapter.setOnLoadMoreListener(this::loadNextPage, mRecordRv);
        recordAdapter.setOnItemChildClickListener(this::onItemChildClick);

        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
        int space = DensityUtils.dpToPx(15);
        int color = getResources().getColor(R.color.line_color);
        mRecordRv.addItemDecoration(new LinearItemDecoration(this, 1, space, color));
        mRecordRv.setLayoutManager(new LinearLayoutManager(this));
        // Uses recordAdapter, so initView must already have created it.
        recordAdapter.bindToRecyclerView(mRecordRv);

        // A pull gesture restarts paging from the first page.
        mRefreshSl.setOnRefreshListener(this::reloadFirstPage);

        netErrorView = new NetErrorView(this);
        configureStateView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);

        emptyView = new EmptyView(this);
        configureStateView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_record;
    }

    /**
     * Gives the empty and error views the full size of the list with centered content, so they
     * fill the area the adapter shows them in.
     */
    private void configureStateView(LinearLayoutCompat stateView) {
        stateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateView.setGravity(Gravity.CENTER);
    }

    private void requestRecords(boolean reload) {
        // Captures the current sequence number. If reloadFirstPage runs before this request
        // answers, requestSeq no longer matches and the old result is dropped, so an old page is
        // never mixed into a fresh list.
        int seq = requestSeq;
        miscViewModel.fetchFeedbackRecords2(offset, pageSize).observe(this, result -> {
            if (seq == requestSeq) {
                onPageResult(reload, result);
            }
        });
    }

    /**
     * Opens the full-size preview for whichever image in the row was tapped: the user's attached
     * image or the reply's image.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FeedbackRecord feedbackRecord = recordAdapter.getItem(position);
        // Skips the click when the adapter has no item at this position.
        if (feedbackRecord == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_feedback_image:
                Intent intent = PhotoPreviewActivity.createIntent(this, feedbackRecord.getFeedbackImg());
                startActivity(intent);
                break;
            case R.id.iv_reply_image:
                intent = PhotoPreviewActivity.createIntent(this, feedbackRecord.getReplyImg());
                startActivity(intent);
                break;
        }
    }

    private void loadNextPage() {
        page++;
        // For example, going from page 1 to page 2 with pageSize 30 requests from offset 60.
        offset = page * pageSize;
        requestRecords(false);
    }

    private void reloadFirstPage() {
        // Invalidates any request still in flight before resetting paging to the start.
        requestSeq++;
        page = 0;
        offset = 0;
        requestRecords(true);
    }

    /**
     * Retry from the error view shows the spinner, then reloads from page 0, the same as the empty
     * view's retry below.
     */
    private void onNetErrorRefresh(View view) {
        mRefreshSl.setRefreshing(true);
        reloadFirstPage();
    }

    private void onEmptyRefresh(View view) {
        mRefreshSl.setRefreshing(true);
        reloadFirstPage();
    }

    private void onPageResult(boolean reload, ApiResult<List<FeedbackRecord>> pageResult) {
        // The spinner is hidden on success and on failure alike.
        mRefreshSl.setRefreshing(false);
        if (pageResult.isSuccess()) {
            applyRecords(reload, pageResult.getData());
        } else {
            onLoadFailed(reload);
        }
    }

    private void applyRecords(boolean reload, List<FeedbackRecord> records) {
        // A first-page result replaces the whole list; an empty one swaps in the empty view with
        // its own refresh action.
        if (reload) {
            if (records == null || records.isEmpty()) {
                recordAdapter.setEmptyView(emptyView);
                recordAdapter.setNewData(null);
            } else {
                recordAdapter.setNewData(records);
                // Turns load-more off when the first page does not fill the screen, so a short
                // list does not trigger an extra request.
                recordAdapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            // An empty later page means the end is reached; loadMoreEnd shows the end state and
            // stops further load-more calls.
            if (records == null || records.isEmpty()) {
                recordAdapter.loadMoreEnd();
            } else {
                recordAdapter.addData(records);
                // Marks this load finished so the adapter can request the next page on the next
                // scroll to the end.
                recordAdapter.loadMoreComplete();
            }
        }
    }

    private void onLoadFailed(boolean isReload) {
        if (isReload) {
            // A failed first page replaces the list with the network-error view, whose refresh
            // action reloads.
            recordAdapter.setEmptyView(netErrorView);
            recordAdapter.setNewData(null);
        } else {
            // Roll back the page so the next load-more retries it
            page--;
            // Example: if page 2 fails, page returns to 1 and the retried load-more recomputes
            // page 2 and offset 60; loadMoreFail shows the adapter's retry footer.
            recordAdapter.loadMoreFail();
        }
    }
}
