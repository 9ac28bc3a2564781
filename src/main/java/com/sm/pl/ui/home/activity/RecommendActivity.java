/*
 * Shows recommended hosts in a three-column grid, all of them preselected, and lets the user
 * follow the chosen ones or skip. Both paths end in MainActivity, which receives the Checkin from
 * the launching intent. Skip and follow start disabled, and handleAnchors enables them once the
 * recommendation request returns. Following goes through RelationViewModel behind a loading
 * indicator, and handleFollowResult moves on only on success.
 */
package com.sm.pl.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.model.Checkin;
import com.sm.pl.data.model.RecommendAnchor;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.home.adapter.HostRecommendAdapter;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.AnchorViewModel;
import com.sm.pl.vm.RelationViewModel;

import java.util.List;

public class RecommendActivity extends BaseActivity {

    public static Intent newIntent(Context context, Checkin checkin) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("checkin", checkin);
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so this screen
        // starts as the only one in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @BindView(R.id.tv_Rec_skip)
    AppCompatTextView tvRecSkip;
    @BindView(R.id.rv_Rec_host)
    RecyclerView rvRecHost;
    @BindView(R.id.tv_Rec_follow)
    AppCompatTextView tvRecFollow;
    /**
     * Kept so that onDestroy can release the bound views.
     */
    private Unbinder unbinder;

    private Checkin checkin;
    private HostRecommendAdapter hostAdapter;

    private AnchorViewModel anchorViewModel;
    private RelationViewModel relationViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_recommend_host;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        checkin = getIntent().getParcelableExtra("checkin");

        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void initEvent() {
        unbinder = ButterKnife.bind(this);

        // Both buttons stay disabled until handleAnchors runs, so no choice can be made before the
        // list has loaded.
        tvRecSkip.setEnabled(false);
        tvRecFollow.setEnabled(false);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvRecHost.setLayoutManager(layoutManager);

        hostAdapter = new HostRecommendAdapter();
        hostAdapter.bindToRecyclerView(rvRecHost);
    }

    @Override
    protected void loadData() {
        loadRecommendAnchors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_Ba_back, R.id.tv_Rec_skip, R.id.tv_Rec_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_Ba_back:
                finish();
                break;
            case R.id.tv_Rec_skip:
                goToMain();
                break;
            case R.id.tv_Rec_follow:
                followSelected();
                break;
        }
    }

    private void loadRecommendAnchors() {
        // Requests offset 0 with count 9, which fills three rows of the three-column grid.
        anchorViewModel.fetchRecommendAnchors(0, 9).observe(this, this::handleAnchors);
    }

    private void followSelected() {
        List<Long> uidList = hostAdapter.getSelectedUids();
        // With nothing selected there is nothing to follow, so the user goes straight on to the
        // main screen.
        if (uidList.isEmpty()) {
            goToMain();
        } else {
            showDefaultLoading();
            relationViewModel.followNewRecommendHosts(uidList, true).observe(this, this::handleFollowResult);
        }
    }

    private void handleFollowResult(ApiResult res) {
        if (res.isSuccess()) {
            // On failure the user stays on this screen and can tap follow again or skip.
            dismissLoading();
            ToastUtils.show(this, res.getMessage());
            goToMain();
        } else {
            showMessage(res.getMessage(), false);
        }
    }

    private void handleAnchors(ApiResult res) {
        if (res.isSuccess()) {
            // Every anchor starts selected, so tapping follow without changes follows all of them.
            for (int i = 0; i < ((List) res.getData()).size(); i++) {
                ((RecommendAnchor) ((List) res.getData()).get(i)).setSelect(true);
            }
            hostAdapter.setNewData((List<RecommendAnchor>) res.getData());
            tvRecSkip.setEnabled(true);
            tvRecFollow.setEnabled(true);
        } else {
            // Skip is enabled even on failure so the user is not stuck; follow stays disabled
            // because no list was loaded.
            tvRecSkip.setEnabled(true);
            ToastUtils.show(this, res.getMessage());
        }
    }

    private void goToMain() {
        // Forwards the Checkin received at launch, then finishes so this screen cannot be returned
        // to with back.
        startActivity(MainActivity.createIntent(this, checkin));
        finish();
    }
}
