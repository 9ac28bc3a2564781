/*
 * Shows face effects and tracks the selected one by list index, starting from FaceUnityEngine's
 * current effect. Tapping an effect that is not yet downloaded (status 2) marks it as downloading
 * and starts a download into the effect cache folder. Tapping a ready effect selects it, notifies
 * the selection listener, redraws the list and may show a tip. The host passes download events to
 * updateDownloadState, which marks matching items as downloaded with their local path, or sets
 * them back to not downloaded. Item status lives on the Effect objects themselves, so each rebind
 * reads it afresh.
 */
package com.sm.pl.ui.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import beauty.engine.FaceUnityEngine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.en.download.entity.DownloadEntity;
import com.en.download.util.DownloadUtils;
import com.faceunity.entity.Effect;
import com.sm.pl.R;
import com.sm.pl.cache.CachePaths;
import com.sm.pl.loader.image.ImageLoader2;

import java.util.List;

public class EffectAdapter extends BaseQuickAdapter<Effect, BaseViewHolder> {

    private OnEffectTipListener tipListener;
    private OnEffectSelectedListener selectListener;

    /**
     * -1 means no highlighted item, and indexOf also returns -1 when the current effect is not in
     * the list.
     */
    private int selectedPosition = -1;

    public EffectAdapter(@Nullable List<Effect> data) {
        super(R.layout.item_effect, data);
        // A null or empty list keeps -1.
        if (data != null && !data.isEmpty()) {
            selectedPosition = data.indexOf(FaceUnityEngine.getCurrentEffect());
        }
    }

    public void setSelectListener(OnEffectSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setTipListener(OnEffectTipListener listener) {
        this.tipListener = listener;
    }

    public void addEffects(List<Effect> effects) {
        getData().addAll(effects);
        // Recomputed after appending because the current effect may only now be in the list. The
        // full refresh redraws the highlight.
        selectedPosition = getData().indexOf(FaceUnityEngine.getCurrentEffect());
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Effect item) {
        // The position comes from indexOf(item), so it depends on Effect.equals, and the first
        // match wins if an effect appears twice.
        int position = getData().indexOf(item);
        ConstraintLayout parentLayout = helper.getView(R.id.parent_cl);
        AppCompatImageView effectImageIv = helper.getView(R.id.effect_image_iv);
        AppCompatImageView statusIcon = helper.getView(R.id.status_icon);
        // Clears a spinner left on a recycled view by an item that was downloading.
        statusIcon.clearAnimation();
        // 状态: 1 内置, 2 未下载, 3 已下载, 4 下载中
        if (item.getStatus() == 1) {
            effectImageIv.setImageResource(item.getIconId());
            statusIcon.setVisibility(View.INVISIBLE);
        }else{
            new ImageLoader2.Builder(mContext)
                    .build()
                    .into(item.getIconUrl(), effectImageIv);
            switch (item.getStatus()) {
                case 2:
                    statusIcon.setImageResource(R.drawable.icon_download);
                    statusIcon.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    statusIcon.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    statusIcon.setImageResource(R.drawable.icon_pin_loading);
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_pin);
                    statusIcon.startAnimation(animation);
                    statusIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The position captured here is the one computed at bind time and is passed to
        // onItemClick.
        parentLayout.setOnClickListener(v -> onItemClick(item, position, v));

        // Index 0 is never highlighted, even when it is the selected position.
        if (selectedPosition == position && selectedPosition != 0) {
            parentLayout.setBackgroundResource(R.drawable.shape_effect_selected);
        }else{
            parentLayout.setBackgroundResource(0);
        }
    }

    private void onItemClick(Effect data, int position, View v) {
        // The status is set to 4 before the download starts, so the refreshed row shows the
        // spinner. Further taps are ignored because status 4 matches neither branch.
        if (data.getStatus() == 2) {

            // 准备下载
            data.setStatus(4);
            notifyItemChanged(position);
            com.en.download.core.manager.DownloadManager.getInstance()
                    .download(data.getPath(), CachePaths.getEffectPath());
        }else if (data.getStatus() != 4) {
            // Tapping the item that is already selected does nothing: no listener call, no redraw,
            // no tip.
            if (selectedPosition == position) {
                // 当前已经选中了这个item
                return;
            }
            List<Effect> data1 = getData();
            selectedPosition = position;
            Effect effect = data1.get(selectedPosition);
            if (null != selectListener) {
                selectListener.onSelected(effect, selectedPosition);
            }
            // A full refresh is needed so the previously selected row also loses its background.
            notifyDataSetChanged();
            if (null != tipListener) {
                // Built-in effects take their tip from a string resource, skipped when descId is
                // 0. Other effects use their description text, skipped when it is empty.
                if (data.getStatus() == 1 && data.getDescId() != 0) {
                    tipListener.showTip(mContext.getString(effect.getDescId()));
                }else if (data.getStatus() != 1 && !TextUtils.isEmpty(data.getDescription())) {
                    tipListener.showTip(data.getDescription());
                }
            }
        }
    }

    /**
     * 更新下载状态
     */
    public void updateDownloadState(DownloadEntity entity) {
        // Items are matched by comparing the file name taken from each item's path with the
        // event's file name, and built-in items are skipped. Every matching item is updated, not
        // just the first. Event status 2 sets the item to 3 and replaces its path with the local
        // file path. Event status 3 sets it back to 2. Any other event status leaves items
        // unchanged.
        String fileName = entity.getFileName();

        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getStatus() != 1 &&
                    TextUtils.equals(DownloadUtils.Companion.getFileName(getData().get(i).getPath(), false), fileName)) {
                if (entity.getStatus() == 2) {
                    getData().get(i).setStatus(3);
                    getData().get(i).setPath(entity.getFilePath());
                    notifyItemChanged(i);
                }else if (entity.getStatus() == 3) {
                    getData().get(i).setStatus(2);
                    notifyItemChanged(i);
                }
            }
        }

    }

    /**
     * 特效选中监听
     */
    public interface OnEffectSelectedListener {
        void onSelected(Effect entity, int position);
    }

    /**
     * 特效使用提示
     */
    public interface OnEffectTipListener {
        void showTip(String tip);
    }

}
