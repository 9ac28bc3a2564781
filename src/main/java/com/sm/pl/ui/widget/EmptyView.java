/*
 * Shows a placeholder made of one tips text view, which can carry an image above the text and a
 * click listener. The constructor inflates view_empty into this layout and binds mTipsTv through
 * ButterKnife, so the setters can be used right after construction.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.pl.R;

public class EmptyView extends LinearLayoutCompat {

    @BindView(R.id.tv_tips)
    AppCompatTextView mTipsTv;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_empty, this));
    }

    public void setImage(@DrawableRes int resId) {
        // The drawable goes in the top slot, so the image appears above the tips text; passing 0
        // removes it.
        this.mTipsTv.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setOnRefreshListener(OnClickListener l) {
        // The listener is set on the tips text itself, so tapping the message triggers the
        // refresh.
        this.mTipsTv.setOnClickListener(l);
    }

    public void setTips(CharSequence tips) {
        this.mTipsTv.setText(tips);
    }

    public void setTips(@StringRes int resId) {
        this.mTipsTv.setText(resId);
    }

    public void setTipsVisible(boolean visible) {
        this.mTipsTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
