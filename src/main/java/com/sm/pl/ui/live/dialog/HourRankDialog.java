/*
 * Shows a bottom-anchored dialog, 480dp high, listing received-gift hour ranks fetched through
 * GiftViewModel. onCreate reads the arguments and builds the adapter and view model.
 * onCreateDialog then inflates and binds the layout, sets up the list, and starts the first load,
 * so it relies on onCreate having run. Each load observes the view model's LiveData and passes the
 * result to onRankLoaded, which fills the list or shows an error view. For an anchor it also shows
 * a header with their own place and how far they trail the entry above. Pull-to-refresh and the
 * refresh actions of the error and empty views all go back through loadRank.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.model.GiftHourRank;
import com.sm.pl.data.model.GiftRank;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.NumberFormatter;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.adapter.HourRankAdapter;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.GiftViewModel;

import java.util.List;

public class HourRankDialog extends BaseDialog {
    @BindView(R.id.top)
    RelativeLayout mTopRl;
    @BindView(R.id.title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.help)
    AppCompatImageView mHelpIv;
    @BindView(R.id.self)
    RelativeLayout mSelfRl;
    @BindView(R.id.rank)
    AppCompatTextView mRankTv;
    @BindView(R.id.avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.tips)
    AppCompatTextView mTipsTv;
    @BindView(R.id.bean)
    AppCompatTextView mBeanTv;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.rank_list)
    RecyclerView mRankRv;

    private Unbinder unbinder;

    /**
     * Read from the arguments in initData. It stays 0, and isAnchor stays false, when the dialog
     * was created without arguments.
     */
    private long liveId;
    private boolean isAnchor;

    private HourRankAdapter adapter;
    private NetErrorView netErrorView;
    private EmptyView emptyView;
    private GiftViewModel viewModel;

    /**
     * Captured in onCreate and used afterwards for the adapter, image loading, placeholder views
     * and navigation.
     */
    private Context context;

    /**
     * The "live_id" and "is_anchor" keys must match the ones initData reads.
     */
    public static HourRankDialog newInstance(long liveId, boolean isAnchor) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putBoolean("is_anchor", isAnchor);

        HourRankDialog fragment = new HourRankDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the layout params so the placeholder view fills the list area with its content
     * centred.
     */
    private void centerView(LinearLayoutCompat view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        view.setGravity(Gravity.CENTER);
    }

    private void onNetErrorRefresh(View view) {
        // The spinner is turned on here because loadRank does not touch it. onRankLoaded turns it
        // off again.
        mRefreshSl.setRefreshing(true);
        loadRank();
    }

    private void onEmptyViewRefresh(View view) {
        mRefreshSl.setRefreshing(true);
        loadRank();
    }

    /**
     * Only taps on an item's avatar are handled. The row comes from this.adapter by position and
     * is skipped if it is null.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_avatar: {
                GiftRank rank = this.adapter.getItem(position);
                if (rank == null) {
                    return;
                }

                long uid = rank.getUser().getUid();

                // If the local user is pushing a live stream, or the ranked user has no live
                // attached, a profile sheet opens. Otherwise the app navigates to that user's live
                // room.
                if (LivePushActivity.isLiving || rank.getLive() == null) {
                    ProfileDialog.newInstance(liveId, uid).show(getChildFragmentManager(), "profileDialog");
                } else {
                    PageRouter.openAnchorLive(context, this, uid);
                }
            }
            break;
        }
    }

    private void showNetError() {
        adapter.setEmptyView(netErrorView);
        // Clearing the data lets the adapter display the error view in place of rows.
        adapter.setNewData(null);
    }

    private void showRanks(List<GiftRank> ranks) {
        // Null and empty lists are both shown with the empty view.
        if (ranks == null || ranks.isEmpty()) {
            adapter.setEmptyView(emptyView);
            adapter.setNewData(null);
        } else {
            adapter.setNewData(ranks);
        }
    }

    /**
     * Turns off the selected state of the three top views that showSelfRank turns on.
     */
    private void hideSelfRank() {
        mSelfRl.setVisibility(View.GONE);

        mTopRl.setSelected(false);
        mTitleTv.setSelected(false);
        mHelpIv.setSelected(false);
    }

    private void showSelfRank(List<GiftRank> allRanks) {
        mSelfRl.setVisibility(View.VISIBLE);

        mTopRl.setSelected(true);
        mTitleTv.setSelected(true);
        mHelpIv.setSelected(true);

        int position = 0;
        UserBase userBase = null;

        // Assumes UserManager holds a logged-in user, because getName() is called on it without a
        // check.
        User user = UserManager.getInstance().getUser();
        mUsernameTv.setText(user.getName());

        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.placeholder(R.drawable.avatar_placeholder);
        builder.error(R.drawable.ic_avatar);
        builder.noCrossFade();
        builder.build().into(user.getAvatar(), mAvatarIv);

        // Find the current user's position in the ranking; userBase stays null when absent
        for (int i = 0, size = allRanks.size(); i < size; i++) {
            GiftRank rank = allRanks.get(i);
            UserBase rankUser = rank.getUser();
            if (rankUser.getUid() == user.getUid()) {
                userBase = rankUser;
                position = i;
                break;
            }
        }

        if (userBase == null) {
            showNoRankState();
        } else {
            showRankPosition(allRanks, position);
        }
    }

    /**
     * Example: counts [500, 320, 300] and position 2 show rank "3" and a gap of 320 - 300 = 20. At
     * position 0 the rank is "1", the first-place tip is shown and the gap is hidden. The gap is
     * formatted with NumberFormatter.formatCapped.
     */
    private void showRankPosition(List<GiftRank> allRanks, int position) {
        mRankTv.setText(String.valueOf(position + 1));

        if (position == 0) {
            mTipsTv.setText(R.string.monster_first);
            mBeanTv.setVisibility(View.GONE);
        } else {
            mTipsTv.setText(R.string.monster_last);

            GiftRank last = allRanks.get(position - 1);
            GiftRank now = allRanks.get(position);

            long diff = last.getCount() - now.getCount();
            mBeanTv.setVisibility(View.VISIBLE);
            mBeanTv.setText(NumberFormatter.formatCapped(diff));
        }
    }

    /**
     * Used when the current user does not appear in the loaded list.
     */
    private void showNoRankState() {
        mRankTv.setText("-");
        mTipsTv.setText(R.string.no_rank);
        mBeanTv.setVisibility(View.GONE);
    }

    /**
     * Used for the first load. Swipe refreshes call loadRank directly because SwipeRefreshLayout
     * already shows its own spinner.
     */
    private void startLoading() {
        mRefreshSl.setRefreshing(true);
        loadRank();
    }

    private void initData() {
        context = getContext();

        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getLong("live_id");
            isAnchor = args.getBoolean("is_anchor");
        }

        adapter = new HourRankAdapter();
        // The lambda ignores the listener's adapter parameter, and onItemChildClick reads rows
        // from the field.
        adapter.setOnItemChildClickListener((adt, view, position) -> onItemChildClick(adt, view, position));

        // Scoped to this dialog fragment, so the view model lasts as long as the fragment does.
        viewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
    }

    private void initViews() {
        mRankRv.setLayoutManager(new LinearLayoutManager(context));
        mRankRv.setAdapter(adapter);

        mRefreshSl.setOnRefreshListener(this::loadRank);

        netErrorView = new NetErrorView(context);
        centerView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);

        emptyView = new EmptyView(context);
        centerView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyViewRefresh);
    }

    private void loadRank() {
        // Every call attaches a new observer with the fragment as lifecycle owner, so results are
        // delivered only while the fragment is at least started.
        viewModel.fetchReceivedGiftHourRanks2(0, 30).observe(this, this::onRankLoaded);
    }

    private void onRankLoaded(ApiResult result) {
        // Stopped first so the spinner ends on both success and failure.
        mRefreshSl.setRefreshing(false);

        if (result.isSuccess()) {
            // Assumes a successful result carries a non-null GiftHourRank.
            GiftHourRank data = (GiftHourRank) result.getData();
            showRanks(data.getRanks());
            // Must run after showRanks because it reads the list back from the adapter.
            refreshSelfRank();
        } else {
            showNetError();
        }
    }

    /**
     * Only anchors get the self-rank header. An empty list also hides it, since showRanks stores
     * an empty list for null data.
     */
    private void refreshSelfRank() {
        if (isAnchor) {
            List<GiftRank> allRanks = adapter.getData();
            if (allRanks.isEmpty()) {
                hideSelfRank();
            } else {
                showSelfRank(allRanks);
            }
        } else {
            hideSelfRank();
        }
    }

    @OnClick({R.id.help})
    void onHelpClick(View view) {
        HourRankHelpDialog dialog = HourRankHelpDialog.newInstance();
        dialog.show(getChildFragmentManager(), "hourRankHelpDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Views are bound before initViews, which uses them.
        View view = View.inflate(getActivity(), R.layout.dialog_hour_rank, null);
        unbinder = ButterKnife.bind(this, view);

        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // Full width and 480dp high, anchored to the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(480));
        window.setGravity(Gravity.BOTTOM);

        initViews();
        startLoading();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Null when onCreateDialog never ran. Unbinding clears the bound view fields.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
