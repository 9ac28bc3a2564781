/*
 * Shows a bottom sheet of blindbox records, loaded page by page from fetchBlindboxRecords2 by
 * offset and page size. Opening the dialog, pulling to refresh and the error view's retry all
 * reset to page 0 and replace the list, while the adapter's load-more callback appends the next
 * page. Each reset increments requestSeq, and each request captures it, so responses issued before
 * the latest reset are ignored. handleRecords sets the adapter's data, empty, error, end or failed
 * state, depending on the result and on whether it was a fresh load.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.model.BlindboxRecord;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.adapter.SuperMangoRecordAdapter;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.vm.PropsViewModel;

import java.util.List;

public class SuperMangoRecordDialog extends BaseDialog {

    public static SuperMangoRecordDialog newInstance() {
        return new SuperMangoRecordDialog();
    }

    @BindView(R.id.rv_records)
    RecyclerView mRecordRv;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mRefreshSl;

    private Unbinder unbinder;

    private Context context;
    private NetErrorView errorView;
    private SuperMangoRecordAdapter recordAdapter;

    private PropsViewModel propsViewModel;
    /**
     * Zero-based page index; offset is currentPage * pageSize, so page 2 with 30 rows starts at
     * offset 60.
     */
    private int currentPage;
    private int pageSize = 30;
    private int offset;
    /**
     * Generation counter bumped by every reset; loadRecords compares against it to drop stale
     * responses.
     */
    private int requestSeq;

    private void initRecycler() {
        mRefreshSl.setOnRefreshListener(this::resetAndLoad);
        mRecordRv.setLayoutManager(new LinearLayoutManager(context));
        recordAdapter.bindToRecyclerView(mRecordRv);

        errorView = new NetErrorView(context);
        errorView.setOnRefreshListener(this::onErrorRetry);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.iv_close_top:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        recordAdapter = new SuperMangoRecordAdapter();
        // Registered before the views are bound, so mRecordRv is still null here; initRecycler
        // later attaches the adapter to the list.
        recordAdapter.setOnLoadMoreListener(this::loadNextPage, mRecordRv);
        propsViewModel = ViewModelProviders.of(this).get(PropsViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View mView = View.inflate(context, R.layout.dialog_super_mango_record, null);
        unbinder = ButterKnife.bind(this, mView);
        Dialog mDialog = new Dialog(context, R.style.box_dialog_theme);
        mDialog.setContentView(mView);

        Window mWindow = mDialog.getWindow();
        // Full width, a fixed height of 440dp converted to pixels, pinned to the bottom edge.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(440));
        mWindow.setGravity(Gravity.BOTTOM);
        initRecycler();
        startRefresh();
        return mDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void startRefresh() {
        // Shows the spinner for the first load; handleRecords turns it off when the matching
        // response arrives.
        mRefreshSl.setRefreshing(true);
        resetAndLoad();
    }

    private void resetAndLoad() {
        // Incrementing the sequence invalidates responses to any earlier request, including a
        // pending next-page load.
        requestSeq++;
        currentPage = 0;
        // currentPage is 0 here, so offset is 0 whatever pageSize holds.
        offset = currentPage * pageSize;
        pageSize = 30;
        loadRecords(true);
    }

    private void loadNextPage() {
        // Advances the page before requesting, so from page 1 the offset becomes 2 * 30 = 60; a
        // failure steps it back in handleRecords.
        currentPage++;
        offset = currentPage * pageSize;
        loadRecords(false);
    }

    private void onErrorRetry(View view) {
        mRefreshSl.setRefreshing(true);
        resetAndLoad();
    }

    private void loadRecords(boolean freshData) {
        // The callback compares the captured sequence with the current one; a stale response is
        // dropped without touching the spinner or the adapter.
        int seq = requestSeq;
        propsViewModel.fetchBlindboxRecords2(offset, pageSize)
                .observe(this, result -> {
                    if (seq == requestSeq) {
                        onRecordsLoaded(freshData, result);
                    }
                });
    }

    /**
     * Passes the raw ApiResult to the typed handler through an unchecked conversion.
     */
    private void onRecordsLoaded(boolean freshData, ApiResult result) {
        handleRecords(freshData, result);
    }

    private void handleRecords(boolean freshData, ApiResult<List<BlindboxRecord>> result) {
        // Stops the spinner for every response that gets this far, whether it succeeded or failed.
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<BlindboxRecord> records = result.getData();
            if (freshData) {
                if (records == null || records.isEmpty()) {
                    recordAdapter.setEmptyView(R.layout.view_list_nodata, mRecordRv);
                    recordAdapter.setNewData(null);
                } else {
                    recordAdapter.setNewData(records);
                    // Turns off load-more when the first page does not fill the list, so a short
                    // list does not ask for another page.
                    recordAdapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                // A null or empty next page marks the end of the list; otherwise the rows are
                // appended and load-more is armed again.
                if (records != null && !records.isEmpty()) {
                    recordAdapter.addData(records);
                    recordAdapter.loadMoreComplete();
                } else {
                    recordAdapter.loadMoreEnd();
                }
            }
        } else {
            if (freshData) {
                recordAdapter.setEmptyView(errorView);
                recordAdapter.setNewData(null);
            } else {
                // Undoes the page step from loadNextPage, so the next load-more attempt asks for
                // the same offset.
                currentPage--;
                recordAdapter.loadMoreFail();
            }
        }
    }


}
