/*
 * Bottom-anchored dialog for tuning live beauty and filter settings: a two-column grid of beauty
 * items and a horizontal filter strip, both fed by activity-scoped view models through LiveData.
 * Choosing a filter marks it selected, shows its description and level in the intensity row, and
 * passes it to FilterViewModel. Dragging the seek bar writes progress/100 back as the filter
 * level. Holding the preview image drops the level to 0 and previews beauty, and releasing
 * restores the saved intensity. onCreateDialog binds the views, builds the adapters and observers,
 * sets up both lists and only then asks the view models to load data.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.faceunity.entity.Filter;
import com.sm.pl.R;
import com.sm.pl.event.BeautyFilterDialogEvent;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.adapter.BeautyAdapter;
import com.sm.pl.ui.live.adapter.FilterAdapter;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.GridItemDecoration;
import com.sm.pl.ui.widget.LinearItemDecoration;
import com.sm.pl.vm.BeautyViewModel;
import com.sm.pl.vm.FilterViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BeautySettingDialog extends BaseDialog {

    @BindView(R.id.rv_live_beauty)
    RecyclerView mBeautyRv;

    @BindView(R.id.rv_live_filter)
    RecyclerView mFilterRv;

    @BindView(R.id.ll_live_filter)
    LinearLayoutCompat mFilterLl;

    @BindView(R.id.tv_live_filter_info)
    AppCompatTextView mFilterTv;

    @BindView(R.id.sb_live_filter)
    SeekBar mFilterSb;

    @BindView(R.id.iv_live_preview)
    AppCompatImageView mPreviewIv;

    /**
     * Host activity; both view models are requested against it, so they are shared with anything
     * else that asks the same activity for them.
     */
    private FragmentActivity activity;
    private LinearLayoutManager filterLayoutManager;
    private FilterAdapter filterAdapter;
    private BeautyAdapter beautyAdapter;
    private Unbinder unbinder;
    private DialogInterface.OnCancelListener cancelListener;
    private BeautyViewModel beautyViewModel;
    private FilterViewModel filterViewModel;

    /**
     * Filter shown in the intensity row; it is null until a list arrives or a filter is tapped,
     * and the seek bar and preview handlers return early while it is null.
     */
    private Filter selectedFilter;
    /**
     * Last chosen level, taken from the filter or from seek bar progress divided by 100 (progress
     * 35 gives 0.35); kept apart from the filter so the preview touch can zero the level and then
     * restore it.
     */
    private float intensity;

    /**
     * Observes with the dialog as lifecycle owner, so updates stop once the dialog is destroyed.
     */
    private void initBeautyAdapter() {
        beautyAdapter = new BeautyAdapter(activity);
        beautyViewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);
        beautyViewModel.getBeautyListLiveData().observe(this, this::onBeautyListChanged);
    }

    /**
     * Must run before initViews and requestData, which use the adapters, layout manager and view
     * models created here; activity is read first because both init methods need it.
     */
    private void initData() {
        activity = getActivity();
        initBeautyAdapter();
        initFilterList();
    }

    private void requestData() {
        beautyViewModel.loadBeauties();
        filterViewModel.loadFilters();
    }

    /**
     * Replaces the strip's data, then reads the selection from the view model rather than the
     * list. Index 0 hides the intensity row; any other index shows it only when a selected filter
     * exists, and otherwise leaves visibility as it was. The null checks cover a list arriving
     * after onDestroyView has cleared the bound views.
     */
    private void onFilterListChanged(List<Filter> filters) {
        filterAdapter.setNewData(filters);
        filterAdapter.notifyDataSetChanged();

        selectedFilter = filterViewModel.getSelectedFilter();
        int selectedIndex = filterViewModel.getSelectedIndex();

        if (selectedIndex == 0 && mFilterLl != null) {
            mFilterLl.setVisibility(View.GONE);
        } else if (mFilterLl != null && selectedFilter != null) {
            mFilterLl.setVisibility(View.VISIBLE);
            mFilterTv.setText(getString(selectedFilter.getDescription()));
        }
        filterLayoutManager.scrollToPosition(selectedIndex);
        // 更新进度条显示进度
        updateSeekBarProgress();
    }

    private void onBeautyListChanged(List beauties) {
        beautyAdapter.setNewData(beauties);
        beautyAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the selected flag on every filter and sets it only on the tapped one, so exactly one
     * item in the adapter data is marked. Position must be a valid index, or filters.get throws.
     * Position 0 hides the intensity row. The seek bar is synced from the new filter before the
     * view model hears of the change.
     */
    private void selectFilter(int position) {
        List<Filter> filters = filterAdapter.getData();

        for (Filter filter : filters) {
            filter.setSelected(false);
        }

        selectedFilter = filters.get(position);
        selectedFilter.setSelected(true);

        if (position == 0) {
            mFilterLl.setVisibility(View.GONE);
        } else {
            mFilterLl.setVisibility(View.VISIBLE);
            mFilterTv.setText(getString(selectedFilter.getDescription()));
        }
        // 更新进度条显示进度
        updateSeekBarProgress();
        filterAdapter.notifyDataSetChanged();
        filterLayoutManager.scrollToPosition(position);
        filterViewModel.updateFilter(selectedFilter);
        filterViewModel.setSelectedIndex(position);
    }

    /**
     * Posts true before showing the follow-up dialog and false only when that dialog is cancelled.
     * Passes the current filter, which is still null if none has been chosen yet.
     */
    private void showMoreBeautySettings() {
        EventBus.getDefault().post(new BeautyFilterDialogEvent(true));
        MoreBeautySettingDialog dialog = MoreBeautySettingDialog.newInstance(selectedFilter);
        dialog.setCancelListener(dialogInterface -> EventBus.getDefault().post(new BeautyFilterDialogEvent(false)));
        dialog.show(getFragmentManager(), "moreBeautySettingDialog");
    }

    private void resetFilterValues() {
        filterViewModel.selectDefaultFilter();
    }

    /**
     * Converts level to progress by multiplying by 100 and rounding, e.g. level 0.354 gives 35.
     * setProgress can fire onProgressChanged, which then writes 35/100 = 0.35 back as the level
     * and updates the view model. Does nothing before a filter exists or after the seek bar is
     * unbound.
     */
    private void updateSeekBarProgress() {
        if (selectedFilter != null && mFilterSb != null) {
            intensity = selectedFilter.getLevel();
            // 更新进度条显示进度
            mFilterSb.setProgress(Math.round(intensity * 100));
        }
    }

    /**
     * Uses the child fragment manager so the confirm dialog belongs to this dialog; cancel only
     * dismisses it, while OK dismisses it and resets the filter and then the beauty values.
     */
    private void showResetConfirm() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(getString(R.string.live_is_reset_beauty_filter));
        dialog.setCancelListener(view -> dialog.dismissAllowingStateLoss());
        dialog.setOkListener(view -> onResetConfirmed(dialog, view));
        dialog.show(getChildFragmentManager(), "resetConfirmDialog");
    }

    private void onResetConfirmed(ConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        resetFilterValues();
        resetBeauty();
    }

    /**
     * 20dp gaps drawn in transparent colour, so filter items are separated by blank space only.
     */
    private LinearItemDecoration createFilterDecoration() {
        int space = DensityUtils.dpToPx(20);
        int color = getResources().getColor(R.color.transparent);

        return new LinearItemDecoration(activity, LinearLayout.HORIZONTAL, space, color);
    }

    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectFilter(position);
    }

    private void resetBeauty() {
        beautyViewModel.resetBeauty();
    }

    /**
     * Only creates the adapter, layout manager and observer; the RecyclerView is given them in
     * initViews, once views are bound.
     */
    private void initFilterList() {
        filterAdapter = new FilterAdapter();
        filterAdapter.setOnItemClickListener(this::onFilterItemClick);
        filterLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);

        filterViewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
        filterViewModel.getFiltersLiveData().observe(this, this::onFilterListChanged);
    }

    /**
     * Requires the ButterKnife-bound views and the objects from initData. The beauty grid has 2
     * columns with 10dp gaps. The seek bar is synced before its listener is attached, so that
     * first setProgress does not write back to the filter.
     */
    private void initViews() {
        GridLayoutManager beautyLayoutManager = new GridLayoutManager(activity, 2);
        int space = DensityUtils.dpToPx(10);

        mBeautyRv.setLayoutManager(beautyLayoutManager);
        mBeautyRv.addItemDecoration(new GridItemDecoration(space, 2));
        mBeautyRv.setAdapter(beautyAdapter);

        mFilterRv.setLayoutManager(filterLayoutManager);
        mFilterRv.addItemDecoration(createFilterDecoration());
        mFilterRv.setAdapter(filterAdapter);

        updateSeekBarProgress();
        mFilterSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedFilter == null) {
                    return;
                }
                // Maps progress to level by dividing by 100, e.g. progress 35 gives 0.35; fromUser
                // is not checked, so programmatic setProgress calls also end up here.
                intensity = progress * 1.0f / 100;
                selectedFilter.setLevel(intensity);
                filterViewModel.updateFilter(selectedFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public static BeautySettingDialog newInstance() {
        return new BeautySettingDialog();
    }

    /**
     * Runs on back press or touch outside, both enabled in onCreateDialog, then forwards to the
     * listener from setOnCancelListener if one was set.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

    /**
     * Reset asks for confirmation first; More closes this dialog before opening the more-settings
     * dialog.
     */
    @OnClick({R.id.btn_live_recovery_default, R.id.btn_live_more})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_live_recovery_default:
                showResetConfirm();
                break;
            case R.id.btn_live_more:
                dismissAllowingStateLoss();
                showMoreBeautySettings();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Order matters: views are bound first because initViews touches them, and requestData runs
     * last so adapters and observers exist when data arrives. The window spans the full width,
     * wraps its content in height and sits at the bottom.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.dialog_live_beauty_setting, null);
        unbinder = ButterKnife.bind(this, view);

        Dialog dialog = new Dialog(activity, R.style.CommonDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        initData();
        initViews();
        requestData();
        return dialog;
    }

    /**
     * Clears bound views and detaches their listeners; LiveData callbacks arriving later see null
     * views, which the null checks in onFilterListChanged and updateSeekBarProgress handle.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * While the finger is down or moving, the filter level is 0 and beauty is previewed; on
     * release or cancel, the level returns to the saved intensity and the preview is committed.
     * Does nothing until a filter exists. Relies on the binding returning true from onTouch, so
     * later events of the gesture keep arriving.
     */
    @OnTouch(R.id.iv_live_preview)
    void onPreviewTouch(View view, MotionEvent event) {
        if (selectedFilter == null) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                selectedFilter.setLevel(0);
                filterViewModel.selectFilter(selectedFilter);
                beautyViewModel.previewBeauty();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedFilter.setLevel(intensity);
                filterViewModel.selectFilter(selectedFilter);
                beautyViewModel.commitPreview();
                break;
            default:
                break;
        }
    }

    /**
     * Kept in a plain field, so it is not restored if the fragment is recreated.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener dialogInterface) {
        cancelListener = dialogInterface;
    }

}
