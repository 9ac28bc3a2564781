/*
 * Shows a bottom dialog that lists PK grades for one live room in pages of 30, with a slide-in
 * search panel that queries the same grades by keyword. onCreate prepares the view model, adapters
 * and debounce handler. onCreateDialog then binds the layout, wires the listeners and starts the
 * first load. Pages arrive as LiveData from PkViewModel and pass through loadAnchors and
 * applyAnchorPage, which share page, offset and requestSeq; search results pass through
 * searchGrades and applySearchResult. Tapping a row in either list dismisses this dialog and opens
 * PkInviteDialog for that user.
 */
package com.sm.pl.ui.live.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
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
import com.sm.pl.data.im.payload.pk.PkUser;
import com.sm.pl.data.model.PkGrade;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.adapter.PkAnchorAdapter;
import com.sm.pl.ui.dialog.WeakListenerDialog;
import com.sm.pl.ui.widget.CustomTitleBar;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.PkViewModel;

import java.util.List;

/**
 * Takes the dialog's key events itself so that back closes the search panel before it closes the
 * dialog.
 */
public class PkChooseDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    @BindView(R.id.refresh_sl)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.anchor_rv)
    RecyclerView mAnchorRv;
    @BindView(R.id.title_bar)
    CustomTitleBar mCustomTitleBar;
    @BindView(R.id.search_ll)
    LinearLayoutCompat mSearchLl;
    @BindView(R.id.search_edt)
    AppCompatEditText mSearchEdt;
    @BindView(R.id.search_rv)
    RecyclerView mSearchRv;
    private Context context;

    private long liveId;
    /**
     * Rows per request, and also the step that turns a page index into an offset: page 2 starts at
     * offset 60.
     */
    private int pageSize = 30;

    private PkViewModel viewModel;

    /**
     * Becomes the anchor list's empty view when the first page fails; its retry action starts a
     * fresh refresh.
     */
    private NetErrorView errorView;

    private PkAnchorAdapter anchorAdapter;
    private PkAnchorAdapter searchAdapter;

    /**
     * Kept so that searchGrades can detach the previous query's observer before it observes a new
     * one.
     */
    private Observer<ApiResult<List<PkGrade>>> gradeObserver;
    private LiveData<ApiResult<List<PkGrade>>> gradeLiveData;

    /**
     * onWordChanged reposts searchRunnable on this handler, so searchGrades runs on the main
     * looper 600ms after the last edit.
     */
    private Handler handler;
    private Runnable searchRunnable;
    private String keyword;
    /**
     * page is the zero-based index of the last page requested; offset is page * pageSize and is
     * what loadAnchors sends.
     */
    private int page, offset;
    /**
     * Generation counter: resetAndLoad increments it, and loadAnchors drops any response whose
     * captured value no longer matches. A slow load-more from before a refresh therefore cannot
     * append to the new list.
     */
    private int requestSeq;
    private Unbinder unbinder;

    /**
     * Invites the user of the tapped search row; it is registered as an item-child click listener
     * in initData.
     */
    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int i) {
        inviteGrade(searchAdapter.getItem(i));
    }

    /**
     * Pull-to-refresh calls resetAndLoad directly because the layout already shows its spinner.
     * The error view's retry goes through beginRefresh, which turns the spinner on first.
     */
    private void initViews() {
        mAnchorRv.setLayoutManager(new LinearLayoutManager(context));
        mAnchorRv.hasFixedSize();
        anchorAdapter.bindToRecyclerView(mAnchorRv);

        mSearchRv.setLayoutManager(new LinearLayoutManager(context));
        mSearchRv.hasFixedSize();
        searchAdapter.bindToRecyclerView(mSearchRv);
        searchAdapter.setEmptyView(R.layout.base_empty_view);

        mRefreshSl.setOnRefreshListener(this::resetAndLoad);
        errorView = new NetErrorView(context);
        errorView.setOnRefreshListener(this::onErrorRetry);
        mCustomTitleBar.setOnViewClickListener(this::onTitleBarClick);
    }

    private void beginRefresh() {
        mRefreshSl.setRefreshing(true);
        resetAndLoad();
    }

    private void onErrorRetry(View view) {
        beginRefresh();
    }

    /**
     * Each call observes a new LiveData with this dialog as the lifecycle owner and captures
     * requestSeq at request time. isNewData tells applyAnchorPage whether to replace the list or
     * append to it.
     */
    private void loadAnchors(boolean isNewData) {
        int seq = requestSeq;
        viewModel.fetchPkGrades2(liveId, offset, pageSize).observe(this, result -> {
            if (seq == requestSeq) {
                onPageLoaded(isNewData, result);
            }
        });
    }

    /**
     * Advances page before deriving offset, so from page 0 the request asks for offset 1 * 30 =
     * 30. If that page fails, applyAnchorPage steps page back so the next attempt asks for the
     * same offset.
     */
    private void loadMore() {
        offset = ++page * pageSize;
        loadAnchors(false);
    }

    /**
     * The left icon backs out of search first and dismisses only when the panel is not visible;
     * the right text opens the search panel.
     */
    private void onTitleBarClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_icon:
                if (mSearchLl.getVisibility() == View.VISIBLE) {
                    toggleSearch(false);
                } else {
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.tv_right:
                toggleSearch(true);
                break;
        }
    }

    private void onAnchorItemClick(BaseQuickAdapter adapter, View view, int i) {
        inviteGrade(anchorAdapter.getItem(i));
    }

    /**
     * Dismisses first, then copies uid, short id, name and avatar from the grade's user into the
     * PkUser handed to the invite dialog.
     */
    private void inviteGrade(PkGrade grade) {
        dismissAllowingStateLoss();
        UserBase user = grade.getUser();
        PkUser pkUser = new PkUser();
        pkUser.setId(user.getUid());
        pkUser.setShortId(user.getShortId());
        pkUser.setUsername(user.getName());
        pkUser.setAvatar(user.getAvatar());
        showInviteDialog(pkUser);
    }

    /**
     * The invite dialog goes on the parent fragment's child fragment manager; with no parent
     * fragment, nothing is shown.
     */
    private void showInviteDialog(PkUser user) {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            PkInviteDialog dialog = PkInviteDialog.newInstance(liveId, user);
            dialog.show(fragment.getChildFragmentManager(), "pkInviteDialog");
        }
    }

    private void applySearchResult(ApiResult<List<PkGrade>> result) {
        // Search panel already closed: drop late results
        if (mSearchLl.getVisibility() == View.INVISIBLE) {
            return;
        }
        if (result.isSuccess()) {
            List<PkGrade> data = result.getData();
            searchAdapter.setNewData(data);
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    /**
     * Search only ever requests the first page (offset 0, pageSize rows) for the current keyword.
     */
    private void observeGrades() {
        gradeLiveData = viewModel.searchPkGrades2(liveId, keyword, 0, pageSize);
        gradeObserver = result -> onSearchResult(result);
        gradeLiveData.observe(this, gradeObserver);
    }

    private void onSearchResult(ApiResult<List<PkGrade>> result) {
        applySearchResult(result);
    }

    /**
     * The previous search observer is always detached, and a showing refresh spinner is stopped at
     * the same time.
     */
    private void searchGrades() {
        if (gradeLiveData != null && gradeObserver != null) {
            gradeLiveData.removeObserver(gradeObserver);
            if (mRefreshSl.isRefreshing()) {
                mRefreshSl.setRefreshing(false);
            }
        }
        observeGrades();
    }

    /**
     * Starts a new generation so that responses to earlier requests are ignored, then asks for the
     * first page at offset 0 as new data.
     */
    private void resetAndLoad() {
        requestSeq++;
        page = 0;
        offset = page * pageSize;
        pageSize = 30;
        loadAnchors(true);
    }

    private void onPageLoaded(boolean isNewData, ApiResult<List<PkGrade>> result) {
        applyAnchorPage(isNewData, result);
    }

    /**
     * Stops the spinner in every case. On the first page, a non-empty result replaces the rows and
     * lets the adapter turn off load-more if they do not fill the list; an empty result shows
     * base_empty_view. On later pages, rows are appended, and an empty page marks the end of
     * loading. On failure, the first page shows errorView while a later page reports a load-more
     * failure.
     */
    private void applyAnchorPage(boolean isNewData, ApiResult<List<PkGrade>> result) {
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<PkGrade> data = result.getData();
            if (isNewData) {
                if (data != null && !data.isEmpty()) {
                    anchorAdapter.setNewData(data);
                    anchorAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    anchorAdapter.setEmptyView(R.layout.base_empty_view, mAnchorRv);
                    anchorAdapter.setNewData(null);
                }
            } else {
                if (data != null && !data.isEmpty()) {
                    anchorAdapter.addData(data);
                    anchorAdapter.loadMoreComplete();
                } else {
                    anchorAdapter.loadMoreEnd();
                }
            }
        } else {
            if (isNewData) {
                anchorAdapter.setEmptyView(errorView);
                anchorAdapter.setNewData(null);
            } else {
                // Failed page is requested again on the next load-more
                page--;
                anchorAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Clearing the text also fires onWordChanged with an empty string, which cancels a pending
     * search and empties the results.
     */
    @OnClick({R.id.search_clear_iv})
    void onClick(View view) {
        mSearchEdt.setText("");
    }

    /**
     * The room id travels in the arguments under "live_id", where initData reads it back,
     * including after the fragment is recreated.
     */
    public static PkChooseDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        PkChooseDialog pkAnchorDialog = new PkChooseDialog();
        pkAnchorDialog.setArguments(args);
        return pkAnchorDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Inflates with no parent because the dialog window becomes the container. ButterKnife must
     * bind before initViews touches the views, and the first load starts before the dialog is
     * returned.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.dialog_pk_choose, null);
        unbinder = ButterKnife.bind(this, view);

        WeakListenerDialog dialog = new WeakListenerDialog(context, R.style.PopupDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(this);

        Window window = dialog.getWindow();
        // Full width, 320dp high, pinned to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(320));
        window.setGravity(Gravity.BOTTOM);

        initViews();
        beginRefresh();
        return dialog;
    }

    /**
     * Removing the queued search keeps searchGrades from running after the views are unbound;
     * unbinder is still null if onCreateDialog never ran.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(searchRunnable);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Runs from onCreate, before any view is bound. It needs the arguments set by newInstance.
     */
    private void initData() {
        context = getContext();
        liveId = getArguments().getLong("live_id");
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);

        anchorAdapter = new PkAnchorAdapter();
        anchorAdapter.setOnLoadMoreListener(this::loadMore, mAnchorRv);
        anchorAdapter.setOnItemChildClickListener(this::onAnchorItemClick);

        searchAdapter = new PkAnchorAdapter();
        searchAdapter.setOnItemChildClickListener(this::onSearchItemClick);

        handler = new Handler();
        searchRunnable = this::searchGrades;
    }

    /**
     * While the search panel is visible, back is consumed on both press and release, and closes
     * the panel on release. Otherwise returning false leaves back to the cancelable dialog.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSearchLl.getVisibility() == View.VISIBLE) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    toggleSearch(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Opening is skipped when the search list is already visible; the panel then slides from its
     * own width to 0 over 300ms and becomes visible as the animation starts. Closing clears the
     * results and text, hides the list at once, slides the panel out and marks it INVISIBLE at the
     * end, which applySearchResult checks to drop late results. The detach and null checks cover
     * animations that finish after unbind.
     */
    private void toggleSearch(boolean flag) {
        if (flag) {
            if (mSearchRv.getVisibility() == View.VISIBLE) {
                return;
            }
            mSearchRv.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSearchLl, "translationX", mSearchLl.getWidth(), 0.0f);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (isDetached() || mSearchLl == null) {
                        return;
                    }
                    mSearchLl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animator.removeAllListeners();
                }
            });
            animator.start();
        } else {
            searchAdapter.setNewData(null);
            mSearchEdt.setText("");
            mSearchRv.setVisibility(View.GONE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSearchLl, "translationX", 0.0f, mSearchLl.getWidth());
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isDetached() || mSearchLl == null) {
                        return;
                    }
                    mSearchLl.setVisibility(View.INVISIBLE);
                    animator.removeAllListeners();
                }
            });
            animator.start();
        }
    }

    /**
     * Every change cancels the queued search, and an empty field clears the results at once. Only
     * non-empty text left unchanged for 600ms reaches searchGrades.
     */
    @OnTextChanged({R.id.search_edt})
    void onWordChanged(CharSequence s, int start, int before, int count) {
        keyword = s.toString();
        handler.removeCallbacks(searchRunnable);
        if (keyword.equals("")) {
            searchAdapter.setNewData(null);
        } else {
            // Debounce typing before searching
            handler.postDelayed(searchRunnable, 600);
        }
    }
}
