/*
 * Shows the admins of one live session in a pull-to-refresh list and lets the user revoke an admin
 * or open a member's profile. initData reads the arguments set by newInstance and builds the
 * adapter and view models. initView wires these to the bound views, and initEvent starts the first
 * load. Each load asks for rows from offset 0 up to adminLimit and replaces the whole list. It
 * shows an empty or network-error view when there is nothing to show, and on success posts an
 * AdminChangedEvent with the row count. A revoke removes its row only after a successful server
 * result.
 */
package com.sm.pl.ui.live.fragment;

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
import com.sm.pl.data.model.UserRelation;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.event.AdminChangedEvent;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.live.adapter.AdminAdapter;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.LiveUserViewModel;
import com.sm.pl.vm.LiveViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdminFragment extends BaseFragment {

    @BindView(R.id.rv_admin)
    RecyclerView mAdminRv;
    @BindView(R.id.sl_admin_refresh)
    SwipeRefreshLayout mRefreshSl;

    private long liveId;
    /**
     * Row limit of the single request; there is no paging, so admins beyond this count are never
     * shown.
     */
    private int adminLimit;

    private AdminAdapter adapter;
    private LiveViewModel liveViewModel;
    private LiveUserViewModel liveUserViewModel;

    private Context context;
    private NetErrorView netErrorView;
    private EmptyView emptyView;

    private Unbinder unbinder;

    /**
     * The bundle keys written here must match the ones initData reads back.
     */
    public static AdminFragment newInstance(boolean isAnchor, long liveId, int adminLimit) {
        Bundle args = new Bundle();
        args.putBoolean("is_anchor", isAnchor);
        args.putLong("live_id", liveId);
        args.putInt("admin_limit", adminLimit);
        AdminFragment fragment = new AdminFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stays null if the view was never bound, so unbinding is skipped.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);

        mAdminRv.setLayoutManager(new LinearLayoutManager(context));
        // Relies on the adapter built in initData already being non-null.
        adapter.bindToRecyclerView(mAdminRv);

        mRefreshSl.setOnRefreshListener(this::reloadAdmins);

        netErrorView = new NetErrorView(context);
        // The placeholder fills the list area and centres its content, so the message sits in the
        // middle of the screen.
        centerLayout(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);

        emptyView = new EmptyView(context);
        centerLayout(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();

        Bundle bundle = getArguments();
        boolean isAnchor = bundle.getBoolean("is_anchor");
        liveId = bundle.getLong("live_id");
        adminLimit = bundle.getInt("admin_limit");

        adapter = new AdminAdapter(isAnchor);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        liveUserViewModel = ViewModelProviders.of(this).get(LiveUserViewModel.class);
    }

    @Override
    protected void initEvent() {
        // The spinner is turned on by hand because the layout only shows it itself on a user pull;
        // onAdminsLoaded turns it off.
        mRefreshSl.setRefreshing(true);
        observeAdmins();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_admin;
    }

    /**
     * index is the adapter position taken at click time; the row is looked up again by uid when the
     * result arrives. The row is dropped only after the server confirms the change.
     */
    private void removeAdmin(long targetUid, int index) {
        liveUserViewModel.setAdmin2(liveId, targetUid, false).observe(this, result -> {
            // The click position can be stale once the list is reloaded or shortened. For example,
            // a row clicked at position 3 may now be at 1 or gone, giving -1.
            int current = indexOfAdmin(targetUid);
            // A success for a row that is already gone does nothing. A failure always goes on, so
            // the error toast shows even when the index is -1.
            if (current >= 0 || !result.isSuccess()) {
                onKickResult(current, result);
            }
        });
    }

    /**
     * Linear scan for the first row with this uid; returns -1 when none matches.
     */
    private int indexOfAdmin(long targetUid) {
        List<UserRelation> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUser().getUid() == targetUid) {
                return i;
            }
        }
        return -1;
    }

    private void openUserInfo(long targetUid) {
        startActivity(UserInfoActivity.newIntent(context,targetUid));
    }

    private void onKickResult(int index, ApiResult result) {
        if (result.isSuccess()) {
            // Only reached with index >= 0, because removeAdmin filters out a successful result
            // whose row is missing.
            adapter.remove(index);

            // After the last row is removed, the empty view is installed and the data cleared so
            // the adapter shows it.
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            }
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    private void centerLayout(LinearLayoutCompat layout) {
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
    }

    private void observeAdmins() {
        // Always offset 0, so every call reloads the full list rather than appending.
        liveViewModel.loadAdmins(liveId, 0, adminLimit).observe(this, this::onAdminsLoaded);
    }

    private void onAdminsLoaded(ApiResult<List<UserRelation>> result) {
        mRefreshSl.setRefreshing(false);

        if (result.isSuccess()) {
            List<UserRelation> list = result.getData();
            // Stays 0 for a null or empty list, so the event then reports zero admins.
            int size = 0;
            if (list == null || list.isEmpty()) {
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                adapter.setNewData(list);
                size = list.size();
            }

            // Broadcast the current admin count
            AdminChangedEvent event = new AdminChangedEvent(size);
            EventBus.getDefault().post(event);
        } else {
            // Any failure replaces the current rows, even ones already on screen, with the
            // network-error view.
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        }
    }

    private void reloadAdmins() {
        observeAdmins();
    }

    private void onNetErrorRefresh(View view) {
        mRefreshSl.setRefreshing(true);
        reloadAdmins();
    }

    private void onEmptyRefresh(View view) {
        mRefreshSl.setRefreshing(true);
        reloadAdmins();
    }

    /**
     * The adapter parameter shadows the field, so the field is reached through this.adapter.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UserRelation relation = this.adapter.getItem(position);
        long targetUid = relation.getUser().getUid();

        // Only the avatar and remove views act; clicks on other child views are ignored.
        switch (view.getId()) {
            case R.id.avatar_iv:
                openUserInfo(targetUid);
                break;
            case R.id.remove_tv:
                removeAdmin(targetUid, position);
                break;
            default:
                break;
        }
    }
}
