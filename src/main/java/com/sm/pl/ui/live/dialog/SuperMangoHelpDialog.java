/*
 * Shows a bottom-anchored dialog with a horizontal list of blindbox gifts loaded through
 * PropsViewModel. onCreate builds the adapter and view model. onCreateDialog then inflates and
 * binds the layout, configures the list and starts the first fetch, so onCreate must run first.
 * Each result from fetchBlindboxGifts2 goes to showGifts, which fills the adapter or swaps in an
 * empty or error view; the error view's retry starts the fetch again. The close icons only
 * dismiss, while the confirm button also notifies an optional HelpCloseListener.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.adapter.SuperMangoGiftAdapter;
import com.sm.pl.ui.widget.LinearItemDecoration;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.vm.PropsViewModel;

import java.util.List;

// 糖豆帮助列表
public class SuperMangoHelpDialog extends BaseDialog {

    /**
     * Fired only after the confirm button has dismissed the dialog; the two close icons never
     * invoke it.
     */
    public interface HelpCloseListener {
        void onClose();
    }

    public static SuperMangoHelpDialog newInstance() {
        return new SuperMangoHelpDialog();
    }

    @BindView(R.id.rv_gift)
    RecyclerView mGiftRv;

    private Unbinder unbinder;

    private Context context;
    private SuperMangoGiftAdapter giftAdapter;
    private NetErrorView errorView;

    private HelpCloseListener closeListener;
    private PropsViewModel propsViewModel;

    /**
     * Each call subscribes to the LiveData returned by fetchBlindboxGifts2 with this dialog as
     * lifecycle owner, so results are delivered only while the dialog is alive.
     */
    private void observeGifts() {
        propsViewModel.fetchBlindboxGifts2()
                .observe(this, this::showGifts);
    }

    private void initViews() {
        // The gap between items is 20dp converted to pixels for the current density, drawn by the
        // decoration in the white_2 color.
        int spacing = DensityUtils.dpToPx(20);
        int color = getResources().getColor(R.color.white_2);
        LinearItemDecoration decoration = new LinearItemDecoration(context, 0, spacing, color);
        mGiftRv.addItemDecoration(decoration);
        mGiftRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The adapter was created in onCreate, and mGiftRv was bound just before this method runs
        // in onCreateDialog.
        giftAdapter.bindToRecyclerView(mGiftRv);

        // Built once and reused as the empty view each time a fetch fails.
        errorView = new NetErrorView(context);
        errorView.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh(View view) {
        observeGifts();
    }

    private void showGifts(ApiResult result) {
        if (result.isSuccess()) {
            // The data is cast to a raw List without checking element types; a null list and an
            // empty list both count as having no gifts.
            List data = (List) result.getData();
            if (data == null || data.isEmpty()) {
                giftAdapter.setEmptyView(R.layout.view_gift_nodata, mGiftRv);
                // Clearing the data makes the adapter show the no-data layout set on the line
                // above.
                giftAdapter.setNewData(null);
            } else {
                giftAdapter.setNewData(data);
            }
        } else {
            // On failure the shared NetErrorView replaces the list, and its refresh listener calls
            // onRefresh to fetch again.
            giftAdapter.setEmptyView(errorView);
            giftAdapter.setNewData(null);
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_close:
            case R.id.iv_bottom_close:
                // dismissAllowingStateLoss lets the dismissal go ahead even after the host's state
                // has been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_help_confirm:
                // Dismisses first and then notifies the listener, so the callback runs while the
                // dialog is already closing.
                dismissAllowingStateLoss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        giftAdapter = new SuperMangoGiftAdapter();
        // The view model is scoped to this dialog fragment rather than to its host.
        propsViewModel = ViewModelProviders.of(this).get(PropsViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View mView = View.inflate(context, R.layout.dialog_super_mango_help, null);
        // Binding must come before initViews, which reads mGiftRv.
        unbinder = ButterKnife.bind(this, mView);
        Dialog mDialog = new Dialog(context, R.style.box_dialog_theme);
        mDialog.setContentView(mView);

        Window mWindow = mDialog.getWindow();
        // Full screen width, height wrapping the content, pinned to the bottom edge.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.BOTTOM);
        initViews();
        observeGifts();
        return mDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setCloseListener(HelpCloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
