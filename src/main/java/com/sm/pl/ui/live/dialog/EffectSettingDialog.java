/*
 * Shows face effects in a bottom-anchored grid of five columns that takes a third of the screen
 * height. The adapter starts with the preset effects, and each item from the view model's loaded
 * list is then turned into an Effect and appended. An item points to a cached file under the
 * effect cache directory when that file exists, and to its source URL otherwise. Download events
 * from the default EventBus arrive on the main thread and update item state in the adapter. Host
 * listeners are stored in fields and handed to the adapter whenever it exists, so they may be set
 * before or after the dialog is built.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.faceunity.entity.Effect;
import com.en.download.event.DownloadEvent;
import com.en.download.util.DownloadUtils;
import com.sm.pl.R;
import com.sm.pl.cache.CachePaths;
import com.sm.pl.effect.EffectPreset;
import com.sm.pl.effect.FaceEffectInfo;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ScreenUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.adapter.EffectAdapter;
import com.sm.pl.ui.dialog.WeakListenerDialog;
import com.sm.pl.ui.widget.GridItemDecoration;
import com.sm.pl.vm.EffectViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 美颜特效的弹窗.
 */
public class EffectSettingDialog extends BaseDialog {

  /**
   * Set by ButterKnife.bind in onCreateDialog and released in onDestroyView.
   */
  private Unbinder unbinder;
  /**
   * Read from the arguments in onCreate, then passed to the WeakListenerDialog in onCreateDialog.
   */
  private int theme;

  @BindView(R.id.effectRv)
  RecyclerView mEffectRv;

  private EffectAdapter adapter;
  private EffectViewModel viewModel;
  /**
   * The three host listeners are stored so that setupRecyclerView can hand them to an adapter
   * created after the setters ran.
   */
  private EffectAdapter.OnEffectTipListener clickListener;
  private EffectAdapter.OnEffectSelectedListener selectListener;
  private DialogInterface.OnCancelListener cancelListener;

  /**
   * The framework uses this no-argument constructor when it recreates the fragment.
   */
  public EffectSettingDialog() {
  }

  /**
   * The theme is kept in the arguments, so a dialog the framework rebuilds has it too. It is only
   * read when onCreateDialog builds the WeakListenerDialog.
   */
  public EffectSettingDialog(int theme) {
    Bundle args = new Bundle();
    args.putInt("theme", theme);
    setArguments(args);
  }

  private void observeEffects() {
    // This fragment is the lifecycle owner, so results are delivered only while the fragment is
    // active.
    viewModel.loadEffects().observe(this, this::handleEffectsResult);
  }

  private void setupRecyclerView() {
    mEffectRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
    // The span count of 5 matches the five grid columns, and the spacing is 15dp converted to
    // pixels.
    mEffectRv.addItemDecoration(new GridItemDecoration(DensityUtils.dpToPx(15), 5));
    // The adapter is filled with presets first; handleEffectsResult later appends the loaded
    // effects after them.
    adapter = new EffectAdapter(EffectPreset.getAllEffects());
    adapter.setTipListener(clickListener);
    adapter.setSelectListener(selectListener);
    adapter.bindToRecyclerView(mEffectRv);
  }

  /**
   * A failed result, or a null or empty list, changes nothing and leaves only the presets shown.
   */
  private void handleEffectsResult(ApiResult result) {
    if (result.isSuccess()) {
      List<FaceEffectInfo> list = (List<FaceEffectInfo>) result.getData();
      if (list == null || list.isEmpty()) {
        return;
      }
      List<Effect> newList = new ArrayList<>(list.size());
      for (FaceEffectInfo info : list) {
        // 本地已有特效文件时使用本地路径，否则使用下载地址.
        File file = new File(CachePaths.getEffectPath(), DownloadUtils.Companion.getFileName(info.getSourceUrl(), false));
        if (file.exists()) {
          // The two branches differ only in the path and in the fifth argument, which is 3 here
          // and 2 below.
          newList.add(
              new Effect(info.getName(), file.getAbsolutePath(),
                  info.getMaxFace(), info.getType(), 3, info.getIconUrl(), info.getDescription()));
        } else {
          newList.add(
              new Effect(info.getName(), info.getSourceUrl(),
                  info.getMaxFace(), info.getType(), 2, info.getIconUrl(), info.getDescription()));
        }
      }
      // The whole mapped batch is appended in one call, after the existing items.
      adapter.addEffects(newList);
    }
  }

  /**
   * Only events with status 3 or 2 reach the adapter; any other status is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void notifyItem(DownloadEvent event) {
    if (event.getStatus() == 3 || event.getStatus() == 2) {
      adapter.updateDownloadState(event);
    }
  }

  @Override
  public void onCancel(@NonNull DialogInterface dialog) {
    super.onCancel(dialog);
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme must be read here, because onCreateDialog uses it afterwards.
    theme = getArguments().getInt("theme");
    EventBus.getDefault().register(this);
    // The view model is scoped to this fragment, so it outlives configuration changes.
    viewModel = ViewModelProviders.of(this).get(EffectViewModel.class);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View view = View.inflate(getContext(), R.layout.dialog_effect_setting, null);
    // mEffectRv must be bound here, before setupRecyclerView uses it.
    unbinder = ButterKnife.bind(this, view);

    Dialog dialog = new WeakListenerDialog(getContext(), theme);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    // Integer division sets the height; for example, a 1920 px tall screen gives a 640 px window.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getContext()) / 3);
    window.setGravity(Gravity.BOTTOM);

    // The adapter must exist before observing, since handleEffectsResult calls adapter.addEffects.
    setupRecyclerView();
    observeEffects();
    return dialog;
  }

  @Override
  public void onDestroyView() {
    // This clears mEffectRv; a second unbind on the same binder throws.
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  /**
   * If the adapter already exists the listener is pushed to it now; otherwise setupRecyclerView
   * applies it later.
   */
  public void setOnEffectSelectedListener(EffectAdapter.OnEffectSelectedListener selectListener) {
    this.selectListener = selectListener;
    if (adapter != null) {
      adapter.setSelectListener(selectListener);
    }
  }

  public void setOnDescriptionListener(EffectAdapter.OnEffectTipListener clickListener) {
    this.clickListener = clickListener;
    if (adapter != null) {
      adapter.setTipListener(clickListener);
    }
  }

  /**
   * This listener is only stored, and it is read when the dialog is cancelled.
   */
  public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }
}
