/*
 * Shows a network error message in one text view, with an optional image drawn above it and a
 * click listener that acts as the retry action. The constructor inflates the layout into this view
 * and binds it, so every setter works right after construction.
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

public class NetErrorView extends LinearLayoutCompat {
    @BindView(R.id.net_error_tips_tv)
    AppCompatTextView mTipsTv;

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_net_error, this);
        ButterKnife.bind(this, view);
    }

    public void setImage(@DrawableRes int image) {
        // The image goes in the top drawable slot, and the 0 values leave the other sides empty.
        mTipsTv.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
    }

    public void setOnRefreshListener(OnClickListener listener) {
        mTipsTv.setOnClickListener(listener);
    }

    public void setTips(@StringRes int tips) {
        mTipsTv.setText(tips);
    }

    public void setTips(CharSequence tips) {
        mTipsTv.setText(tips);
    }
}
