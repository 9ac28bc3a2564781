/*
 * Builds five image children with equal layout weight, each starting with the open drawable.
 * Clicking a child first switches every child to the closed drawable. It then restores the open
 * drawable on the clicked child and reports that child's zero-based position to the listener set
 * through setOnOpenListener.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sm.pl.R;

// 超级盲盒, 5个盒子
public class SuperMangoBoxView extends LinearLayoutCompat {

    // 宝箱开启回调
    public interface SelectListener {
        void onSelect(int index); // 选中位置
    }

    private SelectListener listener;

    public SuperMangoBoxView(Context context) {
        this(context, null, 0);
    }

    public SuperMangoBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperMangoBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems();
    }

    private void initItems() {
        // 等宽排列5个宝箱
        LayoutParams params = new LayoutParams(-1, -2);
        params.weight = 1.0f;
        for (int i = 0; i < 5; i++) {
            AppCompatImageView itemView = new AppCompatImageView(getContext());
            itemView.setImageResource(R.drawable.ob_open);
            // Copied into an effectively final local so each click lambda captures its own
            // position, 0 to 4.
            int index = i;
            itemView.setOnClickListener(v -> selectItem(index, v));
            addView(itemView, i, params);
        }
    }

    private void selectItem(int index, View view) {
        // 选中当前宝箱，其余宝箱切换图片
        for (int i = 0; i < getChildCount(); i++) {
            AppCompatImageView itemView = (AppCompatImageView) getChildAt(i);
            itemView.setImageResource(R.drawable.ob_close);
        }
        AppCompatImageView itemView = (AppCompatImageView) getChildAt(index);
        itemView.setImageResource(R.drawable.ob_open);
        // The listener may be unset; the clicked child still ends up open.
        if (listener != null) {
            listener.onSelect(index);
        }
    }

    public void setOnOpenListener(SelectListener listener) {
        this.listener = listener;
    }
}
