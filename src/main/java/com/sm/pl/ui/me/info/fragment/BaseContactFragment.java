/*
 * Shows one user's follow or fan list in a pull-to-refresh list that loads further pages on
 * demand. initData creates the context, view model and adapter that initView then uses when it
 * binds the views, and loadData starts the first reload. Each page request observes a view-model
 * result and passes it to onListLoaded. That method either replaces the rows on a reload or
 * appends them on load-more, or shows an empty or network-error view instead. Item child clicks
 * open a profile or a live room, or send a follow request whose success marks that row as
 * followed.
 */
package com.sm.pl.ui.me.info.fragment;

import android.content.Context;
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
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.model.LiveUser;
import com.sm.pl.data.model.Relation;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.me.info.adapter.ContactInfoAdapter;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.RelationViewModel;

import java.util.List;

public abstract class BaseContactFragment extends LazyFragment {
    @BindView(R.id.contact_rv)
    RecyclerView contactRv;
    @BindView(R.id.contact_refresh)
    SwipeRefreshLayout contactRefresh;
    private Unbinder unbinder;

    private RelationViewModel relationViewModel;
    private NetErrorView netErrorView;
    private EmptyView emptyView;

    private ContactInfoAdapter adapter;
    /**
     * 0 asks for follows and 1 for fans, as returned by getListType; any other value makes
     * requestPage send no request.
     */
    private int listType;
    protected Context context;
    /**
     * Zero-based index of the last page asked for; loadMore moves it forward and a failed
     * load-more moves it back.
     */
    private int page;
    /**
     * Offset sent with each request, always page times pageSize; with pageSize 30, page 2 gives
     * cursor 60.
     */
    private int cursor;
    private int pageSize = 30;
    /**
     * Raised by every reload; each response is compared against the value it was sent with and
     * dropped if a newer reload has started since.
     */
    private int requestSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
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
        contactRv.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(contactRv);
        // A pull gesture restarts the list from page 0.
        contactRefresh.setOnRefreshListener(this::reload);

        netErrorView = new NetErrorView(context);
        // The error and empty views span the width and centre their content, and the adapter shows
        // them in place of rows.
        setupCenteredView(netErrorView);

        netErrorView.setOnRefreshListener(this::onNetErrorRetry);
        emptyView = new EmptyView(context);
        setupCenteredView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyViewRetry);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        listType = getListType();
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);

        adapter = new ContactInfoAdapter();
        adapter.setOnLoadMoreListener(this::loadMore, contactRv);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    protected void loadData() {
        // The spinner is turned on by hand here because this first reload does not come from a
        // pull gesture.
        contactRefresh.setRefreshing(true);
        reload();
    }

    private void setupCenteredView(LinearLayoutCompat view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
    }

    private void loadMore() {
        // Pre-increment, so the first load-more after a reload asks for page 1, which is cursor
        // 30.
        cursor = ++page * pageSize;
        requestPage(false);
    }

    /**
     * Whose list is fetched; subclasses supply it.
     */
    protected abstract long getUserId();

    /**
     * 0: 关注列表, 1: 粉丝列表
     */
    protected abstract int getListType();

    private void reload() {
        // Raising the sequence first means a load-more still in flight for the old list is ignored
        // when it returns.
        requestSeq++;
        page = 0;
        cursor = 0;
        requestPage(true);
    }

    private void requestPage(boolean reload) {
        // Captured now and checked inside the observer, so a late response from an older reload
        // cannot overwrite newer rows.
        int seq = requestSeq;
        if (listType == 0) {
            relationViewModel.fetchFollows2(getUserId(), cursor, pageSize)
                    .observe(this, it -> {
                        if (seq == requestSeq) {
                            onFollowLoaded(reload, it);
                        }
                    });
        } else if (listType == 1) {
            relationViewModel.fetchFans2(getUserId(), cursor, pageSize)
                    .observe(this, it -> {
                        if (seq == requestSeq) {
                            onFansLoaded(reload, it);
                        }
                    });
        }
    }

    private void onFollowLoaded(boolean reload, ApiResult<List<LiveUser>> result) {
        onListLoaded(reload, result);
    }

    private void onFansLoaded(boolean reload, ApiResult<List<LiveUser>> result) {
        onListLoaded(reload, result);
    }

    private void onListLoaded(boolean reload, ApiResult<List<LiveUser>> result) {
        // The spinner stops on every outcome, success or failure.
        contactRefresh.setRefreshing(false);
        if (result.isSuccess()) {
            List<LiveUser> users = result.getData();
            if (reload) {
                // On a reload, an empty or null first page shows the empty view, which offers a
                // retry.
                if (null == users || users.isEmpty()) {
                    adapter.setEmptyView(emptyView);
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(users);
                    // Turns load-more off when the first page's rows do not fill the screen.
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (null == users || users.isEmpty()) {
                    // An empty later page tells the adapter there is nothing more to load.
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(users);
                    adapter.loadMoreComplete();
                }
            }
        } else {
            if (reload) {
                adapter.setEmptyView(netErrorView);
                adapter.setNewData(null);
            } else {
                // Steps page back so the next load-more asks for the same offset again; if page 2
                // fails, page returns to 1 and the retry recomputes cursor 60.
                --page;
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Both retry views behave like a pull-to-refresh, but they also show the spinner.
     */
    private void onNetErrorRetry(View v) {
        contactRefresh.setRefreshing(true);
        reload();
    }

    private void onEmptyViewRetry(View v) {
        contactRefresh.setRefreshing(true);
        reload();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LiveUser liveUser = this.adapter.getItem(position);
        UserBase userBase = liveUser.getUser();
        Relation relation = liveUser.getRelation();
        long uid = userBase.getUid();

        // The main item area opens the live room when the user is live, otherwise the profile.
        // contact_follow sends a follow request.
        switch (view.getId()) {
            case R.id.contact_avatar_layout:
                // A user with no live data opens the profile; otherwise the live room opens.
                if (liveUser.getLive() == null) {
                    startActivity(UserInfoActivity.newIntent(context, uid));
                } else {
                    PageRouter.openAnchorLive(context, this, uid);
                }
                break;
            case R.id.contact_follow:
                followUser(relation, uid);
                break;
            default:
                break;
        }
    }

    private void followUser(Relation relation, long uid) {
        // Sends a follow request, not an unfollow, for the row's user.
        relationViewModel.followUser(true, uid)
                .observe(this, it -> onFollowResult(relation, it));
    }

    private void onFollowResult(Relation relation, ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            // Updates the Relation object held by the row and redraws the list instead of fetching
            // it again.
            relation.setFollow(true);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

}
