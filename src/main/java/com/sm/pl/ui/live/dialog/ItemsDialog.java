/*
 * Shows the user's live-room items in a four-column grid inside a bottom dialog that is 240dp
 * tall. The list comes from LiveItemsViewModel and can carry a footer link. Arguments from
 * newInstance supply the room id, the anchor id and whether to show the footer; onCreate reads
 * them back. A click on an item either opens its jump URL or, for a recommend card, leads through
 * the lock, empty-stock and confirm sub-dialogs to a use request. ResultCallback is told when that
 * request starts and how it ends.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.http.param.UseItemParam;
import com.sm.pl.data.model.LiveItems;
import com.sm.pl.data.model.UserLiveItems;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.dialog.WeakListenerDialog;
import com.sm.pl.ui.live.adapter.UserLiveItemsAdapter;
import com.sm.pl.ui.me.vip.VipActivity;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.Logger;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.LiveItemsViewModel;

import java.util.Iterator;
import java.util.List;

public class ItemsDialog extends AppCompatDialogFragment {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.fl_loading)
    FrameLayout mLoadingFl;
    @BindView(R.id.tv_tip)
    AppCompatTextView mTipTv;

    private Unbinder unbinder;

    private long livingId;
    private long anchorId;
    private boolean showMonitor;

    private DiamondInsufficientDialog diamondDialog;

    private LiveItemsViewModel viewModel;
    private UserLiveItemsAdapter adapter;
    private List<UserLiveItems.LiveItem> liveItems;
    private View.OnClickListener footerClickListener;
    private View footerView;

    private ResultCallback callback;

    public ItemsDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is fetched before the arguments are checked, so it exists even when no
        // arguments were set. In that case livingId and anchorId stay 0 and showMonitor stays
        // false.
        viewModel = ViewModelProviders.of(this).get(LiveItemsViewModel.class);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        livingId = arguments.getLong("livingId");
        anchorId = arguments.getLong("anchorId");
        showMonitor = arguments.getBoolean("showMonitor");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_recommend_card, null);
        unbinder = ButterKnife.bind(this, rootView);
        Dialog dialog = new WeakListenerDialog(getContext(), R.style.Dialog);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The height is fixed at 240dp rather than wrapping, so a long item list scrolls inside
        // the grid.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(240));
        window.setGravity(Gravity.BOTTOM);

        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new UserLiveItemsAdapter();
        adapter.bindToRecyclerView(mRv);
        // The click goes through the adapter field, not adapter1; both refer to the same adapter
        // bound above.
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));

        // Loading starts once the views are bound, because the result handler writes to mRv,
        // mLoadingFl and mTipTv.
        observeLiveItems();
        return dialog;
    }

    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        UserLiveItems.LiveItem item = adapter.getItem(position);
        // Items without a pid are ignored. removeInvalidItems should already have dropped them,
        // but getItem can also return null for a position outside the data.
        if (item == null || item.getPid() == null) {
            return;
        }
        // A jump URL takes priority over the pid: the page opens and this dialog closes, even for
        // a recommend card.
        if (!TextUtils.isEmpty(item.getJumpUrl())) {
            PageRouter.openUrl(getActivity(), item.getJumpUrl());
            dismissAllowingStateLoss();
            return;
        }

        // Only the recommend card has further handling; any other pid with no jump URL does
        // nothing.
        if (item.getPid() == LiveItems.RECOMMEND_CARD) {
            handleItemClick(item);
        }
    }

    @OnClick(R.id.iv_help)
    public void click(View view) {

        ItemHelperDialog.newInstance().show(getChildFragmentManager(), "ItemHelperDialog");
    }

    private void observeLiveItems() {
        // The fragment is the lifecycle owner, so results stop arriving once it is destroyed.
        viewModel.loadLiveItems().observe(this, apiResult -> handleLiveItemsResult(apiResult));
    }

    private void handleLiveItemsResult(ApiResult result) {
        // The loading frame is hidden on both success and failure.
        mLoadingFl.setVisibility(View.INVISIBLE);
        if (result.isSuccess()) {
            // On success the data is cast to UserLiveItems; the list is then filtered in place
            // before use.
            liveItems = ((UserLiveItems) result.getData()).getDataList();
            removeInvalidItems(liveItems);
            if (liveItems == null || liveItems.isEmpty()) {
                adapter.setNewData(null);
                // When showMonitor is set, the empty-state tip stays hidden, and the footer added
                // below is what the grid shows.
                if (!showMonitor) {
                    mTipTv.setVisibility(View.VISIBLE);
                    mTipTv.setText(getString(R.string.no_item));
                }
            } else {
                adapter.setNewData(liveItems);
                mTipTv.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without the footer, errors go into the tip text; with it, they appear as a toast so
            // the grid area is left for the footer.
            if (!showMonitor) {
                mTipTv.setVisibility(View.VISIBLE);
                mTipTv.setText(result.getMessage());
            } else {
                ToastUtils.show(getContext(), result.getMessage());
            }
        }
        if (showMonitor) {
            // The footer is inflated once and reused, so later results do not create a second
            // footer view or listener.
            if (footerView == null) {
                footerView = View.inflate(getContext(), R.layout.item_live_item_footer, null);
                footerView.findViewById(R.id.tv_monitor_file).setOnClickListener(view -> onFooterClick(view));
            }
            adapter.setFooterView(footerView);
        }
    }

    private void onFooterClick(View view) {
        // The listener is read at click time, so setFooterClickListener can be called before or
        // after the footer exists.
        if (footerClickListener != null) {
            footerClickListener.onClick(view);
        }
    }

    private void removeInvalidItems(List<UserLiveItems.LiveItem> liveItems) {
        if (liveItems == null || liveItems.isEmpty()) {
            return;
        }
        // The iterator's remove is used because deleting from the list inside a for-each loop
        // would throw a ConcurrentModificationException.
        Iterator<UserLiveItems.LiveItem> iterator = liveItems.iterator();
        while (iterator.hasNext()) {
            UserLiveItems.LiveItem item = iterator.next();
            if (item.getPid() == null) {
                iterator.remove();
            }
        }
    }

    private void handleItemClick(UserLiveItems.LiveItem item) {
        // Checks run in this order: locked items ask the user to open VIP, items with a count of 0
        // report that none are left, and only the rest reach the use confirmation.
        if (item.isLock()) {
            ConfirmDialog dialog = ConfirmDialog.newInstance(true);
            dialog.setMessage(getString(R.string.use_recommend_card_vip_only));
            dialog.setOkText(getString(R.string.open_vip));
            dialog.setOkListener(view -> onVipClick(dialog, view));
            dialog.setCancelListener(view -> dialog.dismissAllowingStateLoss());
            dialog.show(getChildFragmentManager(), "ConfirmDialog");
        } else if (item.getCount() == 0) {
            ConfirmDialog dialog = ConfirmDialog.newInstance(true);
            dialog.setMessage(getString(R.string.recommend_card_not_enough));
            dialog.setCancelVisible(false);
            dialog.setOkText(getString(R.string.i_know));
            dialog.setOkListener(view -> dialog.dismissAllowingStateLoss());
            dialog.show(getChildFragmentManager(), "ConfirmDialog");
        } else {
            UseRecCardConfirmDialog dialog = UseRecCardConfirmDialog.newInstance(item.getName());
            dialog.setConfirmListener(view -> confirmUseItem(item, view));
            dialog.show(getChildFragmentManager(), "UseRecCardConfirmDialog");
        }
    }

    private void onVipClick(ConfirmDialog dialog, View view) {
        Intent intent = VipActivity.createIntent(getContext());
        startActivity(intent);
        // Both the confirm dialog and this dialog close after VipActivity starts.
        dialog.dismissAllowingStateLoss();
        dismissAllowingStateLoss();
    }

    private void confirmUseItem(UserLiveItems.LiveItem item, View v) {
        UseItemParam param = new UseItemParam();
        param.setLid(livingId);
        param.setTid(anchorId);
        // The pid is sent as its enum constant name, and propExtra as an empty JSON object.
        param.setPid(item.getPid().name());
        param.setPropExtra("{}");
        useItem(param);
    }

    private void useItem(UseItemParam param) {
        if (callback != null) {
            // The first callback has showLoading true, telling the caller a request is under way
            // before any result exists.
            callback.onResult(true, false, "");
        }
        // Each use registers a new observer on the LiveData that useRecommendCard returns.
        viewModel.useRecommendCard(param).observe(this, apiResult -> handleUseResult(apiResult));
    }

    private void handleUseResult(ApiResult result) {
        if (result.isSuccess()) {
            if (callback != null) {
                // On success, the caller gets showLoading false and success true, and this dialog
                // closes. On failure it stays open and the caller gets the message with success
                // false.
                callback.onResult(false, true, result.getMessage());
            }
            dismissAllowingStateLoss();
        } else {
            if (callback != null) {
                callback.onResult(false, false, result.getMessage());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissal happens before super.onDestroyView, while this fragment still holds its child
        // views.
        if (diamondDialog != null && diamondDialog.isAdded()) {
            diamondDialog.dismissAllowingStateLoss();
        }
        super.onDestroyView();
        // Unbinding after super nulls the bound fields, so no code may touch mRv, mLoadingFl or
        // mTipTv after this point.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The keys here must match those read in onCreate. For example, newInstance(12, 34, true)
     * gives livingId 12, anchorId 34 and a footer.
     */
    public static ItemsDialog newInstance(long lid, long tid, boolean showMonitor) {
        Bundle bundle = new Bundle();
        bundle.putLong("livingId", lid);
        bundle.putLong("anchorId", tid);
        bundle.putBoolean("showMonitor", showMonitor);
        ItemsDialog dialog = new ItemsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setFooterClickListener(View.OnClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    // Commits allowing state loss so showing after the host saved its state does not crash.
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // If the commit still throws IllegalStateException, the error is only logged and the
            // dialog does not appear.
            Logger.log("ItemsDialog", e.getLocalizedMessage());
        }
    }

    /**
     * showLoading is true only on the call made when a request starts; success and message matter
     * only on the later call.
     */
    public interface ResultCallback {
        void onResult(boolean showLoading, boolean success, String message);
    }
}
