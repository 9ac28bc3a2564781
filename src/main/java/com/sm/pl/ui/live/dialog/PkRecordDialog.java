/*
 * Shows a bottom dialog listing a live room's PK records in pages, with pull-to-refresh, load-more
 * on scroll, and an error view with retry. onCreateDialog binds the views, configures the list,
 * then starts a refresh. Every request reads the shared offset and pageSize and is tagged with
 * requestSeq, so only answers to the latest reload are applied. applyRecords turns each answer
 * into adapter calls, which either replace the list, append a page, end paging or show an empty or
 * error view.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.model.PkRecord;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.adapter.PkRecordAdapter;
import com.sm.pl.ui.widget.LinearItemDecoration;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.PkViewModel;

import java.util.List;

public class PkRecordDialog extends BaseDialog {

    @BindView(R.id.swipe_refresh_container)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.live_pk_record_rv)
    RecyclerView mRecordRv;

    private Unbinder unbinder;
    private Context context;
    private long liveId;
    private PkViewModel viewModel;
    private PkRecordAdapter adapter;
    /**
     * Created once in setupViews and set as the adapter's empty view when a refresh fails. Its
     * refresh callback starts a new reload.
     */
    private NetErrorView netErrorView;

    private static final String FIELD_LIVE_ID = "live_id";

    public static PkRecordDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong(FIELD_LIVE_ID, liveId);
        PkRecordDialog dialog = new PkRecordDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void initFromArguments() {
        context = getContext();
        liveId = getArguments().getLong(FIELD_LIVE_ID);
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        adapter = new PkRecordAdapter();
        // The adapter calls loadNextPage when the user scrolls to the end of the list, which
        // appends the next page.
        adapter.setOnLoadMoreListener(this::loadNextPage, mRecordRv);
    }

    private void setupViews() {
        int lineWidth = DensityUtils.dpToPx(20);
        int lineColor = getResources().getColor(R.color.divider);
        LinearItemDecoration decoration = new LinearItemDecoration(context,
                OrientationHelper.VERTICAL, lineWidth, lineColor);

        mRecordRv.addItemDecoration(decoration);
        mRecordRv.setLayoutManager(new LinearLayoutManager(context));

        adapter.bindToRecyclerView(mRecordRv);

        // Pull-to-refresh calls reload directly, because the layout already shows its own spinner.
        mRefreshSl.setOnRefreshListener(this::reload);

        netErrorView = new NetErrorView(context);
        netErrorView.setOnRefreshListener(this::onErrorRefresh);
    }

    private void loadNextPage() {
        // Advances one page before requesting. With pageSize 30, the first call moves pageIndex
        // from 0 to 1 and asks for offset 30, and the next asks for offset 60.
        offset = (++pageIndex) * pageSize;
        requestPage(false);
    }

    private void onErrorRefresh(View view) {
        // Shows the spinner itself, because the retry comes from the error view and not from a
        // pull gesture.
        mRefreshSl.setRefreshing(true);
        reload();
    }

    /**
     * Paging cursor. offset is always pageIndex * pageSize, and pageSize is 30.
     */
    private int pageIndex, offset, pageSize = 30;
    /**
     * Bumped by each reload so answers to requests made before it are dropped. For example, a
     * load-more still pending when the user refreshes cannot append to the new list.
     */
    private int requestSeq;

    private void reload() {
        requestSeq++;
        pageIndex = 0;
        offset = 0;
        pageSize = 30;
        requestPage(true);
    }

    private void startRefresh() {
        mRefreshSl.setRefreshing(true);
        reload();
    }

    private void requestPage(boolean refresh) {
        // Captures the sequence at request time, so the callback can compare it with the current
        // value when the answer arrives.
        int seq = requestSeq;
        viewModel.fetchPkRecords2(liveId, offset, pageSize)
                .observe(this, result -> {
                    if (seq == requestSeq) {
                        onPageLoaded(refresh, result);
                    }
                });
    }

    private void onPageLoaded(boolean refresh, ApiResult<List<PkRecord>> result) {
        applyRecords(refresh, result);
    }

    /**
     * A refresh with records replaces the list, and paging stops if the first page is not full. A
     * refresh with null or no records shows the empty layout. A load-more with records appends and
     * reopens paging, and one with none marks the end.
     */
    private void applyRecords(boolean refresh, ApiResult<List<PkRecord>> result) {
        // Clears the spinner on every answer, whether it succeeded, failed or was empty.
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<PkRecord> records = result.getData();
            if (refresh) {
                if (records != null && !records.isEmpty()) {
                    adapter.setNewData(records);
                    adapter.disableLoadMoreIfNotFullPage();
                } else {
                    adapter.setEmptyView(R.layout.list_loading_empty_view, mRecordRv);
                    adapter.setNewData(null);
                }
            } else {
                if (records != null && !records.isEmpty()) {
                    adapter.addData(records);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        } else {
            // A failed refresh clears the list behind the error view. A failed load-more steps
            // pageIndex back so the retry asks for the same offset. For example, pageIndex 2 at
            // offset 60 drops to 1, and the retry raises it to 2 again and requests 60.
            if (refresh) {
                adapter.setEmptyView(netErrorView);
                adapter.setNewData(null);
            } else {
                pageIndex--;
                adapter.loadMoreFail();
            }
        }
    }

    @OnClick({R.id.live_pk_record_close_iv})
    public void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromArguments();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(context, R.layout.dialog_pk_record, null);
        unbinder = ButterKnife.bind(this, rootView);

        Dialog dialog = new Dialog(context, R.style.dialog_no_title);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // The list area has a fixed height of 320dp converted to pixels, and the window sits at
        // the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(320));
        window.setGravity(Gravity.BOTTOM);

        // The views must be bound before this runs, since setupViews configures the bound list and
        // refresh layout.
        setupViews();

        // Loads the first page with the spinner shown, as soon as the dialog is built.
        startRefresh();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
