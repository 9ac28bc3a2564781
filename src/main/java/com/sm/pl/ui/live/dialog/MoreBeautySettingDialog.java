/*
 * Shows a bottom-anchored dialog with a two-column grid of beauty items, a preview area and reset
 * and setting buttons. onCreate runs initData before onCreateDialog, so the activity, the adapter
 * and both view models exist by the time the views are bound and the beauty list is requested.
 * Both view models are scoped to the host activity, so their filter and beauty state is shared
 * with other screens of that activity. Results come back through LiveData observers: beauty lists
 * go to the adapter, and filter changes update the filter and the level that a preview press
 * restores.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.faceunity.entity.Filter;
import com.sm.pl.R;
import com.sm.pl.event.BeautyFilterDialogEvent;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.adapter.BeautyAdapter;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.GridItemDecoration;
import com.sm.pl.vm.BeautyViewModel;
import com.sm.pl.vm.FilterViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreBeautySettingDialog extends BaseDialog {

  @BindView(R.id.beauty_rv) RecyclerView mBeautyRv;

  private BeautyAdapter adapter;
  private Unbinder unbinder;
  private DialogInterface.OnCancelListener cancelListener;

  private FragmentActivity activity;
  private FilterViewModel filterViewModel;
  private BeautyViewModel beautyViewModel;

  private Filter filter;
  private float currentLevel;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    View root = View.inflate(getActivity(), R.layout.dialog_fragment_more_beauty_setting, null);
    unbinder = ButterKnife.bind(this, root);
    // Uses the activity field, which initData sets in onCreate and which is therefore already set
    // here.
    Dialog dialog = new Dialog(activity, R.style.beauty_dialog);
    dialog.setContentView(root);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);

    initRecyclerView();
    loadBeautyItems();
    return dialog;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @OnClick void onClick(View view) {
    switch (view.getId()) {
      case R.id.beauty_setting:
        // This dialog is dismissed first, and the next one is shown on the same manager that hosts
        // this dialog rather than on its child manager, so it outlives this dialog.
        dismissAllowingStateLoss();
        showBeautySettingDialog();
        break;
      case R.id.beauty_reset:
        showResetConfirm();
        break;
    }
  }

  private void initData() {
    activity = getActivity();
    // Needs the arguments that newInstance sets. A missing or null "filter" fails on the getLevel
    // call below.
    filter = getArguments().getParcelable("filter");
    // currentLevel is the value handed back to setLevel when a preview press ends.
    currentLevel = filter.getLevel();

    // of(activity) returns the activity's instance, so selections made here are seen by other
    // fragments of the same activity. observe(this) ties each observer to this fragment's
    // lifecycle.
    filterViewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
    filterViewModel.getFiltersLiveData().observe(this, this::onFilterLoaded);

    adapter = new BeautyAdapter(activity);
    beautyViewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);
    beautyViewModel.getBeautyLiveData().observe(this, this::showBeautyList);
  }

  private void initRecyclerView() {
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    // The spacing is 10dp converted to pixels. The span count 2 given to the decoration must match
    // the layout manager's span count.
    int space = DensityUtils.dpToPx(10);
    mBeautyRv.setLayoutManager(layoutManager);
    mBeautyRv.addItemDecoration(new GridItemDecoration(space, 2));
    mBeautyRv.setAdapter(adapter);
  }

  private void loadBeautyItems() {
    beautyViewModel.loadBeautyList();
  }

  private void showBeautyList(List beauties) {
    // Replaces the whole list and then redraws every item.
    adapter.setNewData(beauties);
    adapter.notifyDataSetChanged();
  }

  private void resetBeauty() {
    beautyViewModel.resetAll();
  }

  private void resetFilters() {
    filterViewModel.selectDefaultFilter();
  }

  private void showBeautySettingDialog() {
    BeautySettingDialog beautySettingDialog = BeautySettingDialog.newInstance();
    // Cancelling the setting dialog posts a BeautyFilterDialogEvent(false) on EventBus.
    beautySettingDialog.setOnCancelListener(dialog -> EventBus.getDefault()
        .post(new BeautyFilterDialogEvent(false)));
    beautySettingDialog.show(getFragmentManager(), "beautySettingDialog");
  }

  private void onFilterLoaded(List fl) {
    // Each time the filter list changes, the selected filter replaces the one from the arguments.
    // Its getLevel value becomes the new restore level.
    filter = filterViewModel.getSelectedFilter();
    currentLevel = filter.getLevel();
    // Writes the selected filter back to the view model after its level is recorded.
    filterViewModel.updateFilter(filter);
  }

  // While pressed, the preview shows no filter; on release the saved level is restored.
  @OnTouch void onPreviewTouch(View preview, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        // ACTION_MOVE repeats this on every move event. It changes the level on the filter object
        // itself, so the stored level must come from currentLevel on release.
        filter.setLevel(0.0f);
        filterViewModel.selectFilter(filter);
        beautyViewModel.notifyPreviewChanged();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Restores either the level from the arguments or the one from the last filter update,
        // whichever came last.
        filter.setLevel(currentLevel);
        filterViewModel.selectFilter(filter);
        beautyViewModel.notifyPreviewEnded();
        break;
      default:
        break;
    }
  }

  /**
   * Runs only on a cancel, such as back or a touch outside; dismissAllowingStateLoss does not
   * reach this. The listener is optional.
   */
  @Override public void onCancel(@NonNull DialogInterface dialog) {
    super.onCancel(dialog);
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);
    }
  }

  public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  /**
   * The filter is stored under the "filter" key that initData reads back.
   */
  public static MoreBeautySettingDialog newInstance(Filter filter) {
    Bundle args = new Bundle();
    args.putParcelable("filter", filter);
    MoreBeautySettingDialog fragment = new MoreBeautySettingDialog();
    fragment.setArguments(args);
    return fragment;
  }

  private void showResetConfirm() {
    ConfirmDialog confirmDialog = new ConfirmDialog();
    confirmDialog.setMessage(getString(R.string.beauty_setting_reset_confirm_message));
    confirmDialog.setCancelListener(view -> confirmDialog.dismissAllowingStateLoss());
    confirmDialog.setOkListener(view -> onResetConfirmed(confirmDialog, view));
    // The child manager ties the confirm dialog to this dialog.
    confirmDialog.show(getChildFragmentManager(), "resetConfirmDialog");
  }

  private void onResetConfirmed(ConfirmDialog dialog, View view) {
    // Closes the confirm dialog first, then resets all beauty values and then selects the default
    // filter.
    dialog.dismissAllowingStateLoss();
    resetBeauty();
    resetFilters();
  }
}
