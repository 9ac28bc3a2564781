/*
 * Renders a title bar from a custom layout with a left icon, a title, an optional right text or
 * icon, and a divider, all configured from XML attributes. The three-argument constructor reads
 * every attribute into fields, then initView inflates the layout into this RelativeLayout and
 * applies those fields once. After that, the public setters act directly on the child views. The
 * left icon and the right text both report clicks to the one listener set through
 * setOnViewClickListener.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.StatusBarUtils;

public class CustomTitleBar extends RelativeLayout {

    private View dividerView;
    private AppCompatImageView leftIconView;
    /**
     * The left icon and the right text share this listener; the clicked View is passed through so
     * the receiver can tell which one was tapped.
     */
    private OnClickListener viewClickListener;
    private AppCompatTextView rightTextView;
    private AppCompatTextView titleTextView;
    private String title;
    private String rightText;
    private boolean showDivider;
    @DrawableRes
    private int leftIconRes;
    /**
     * Holds -1 when the attribute is absent, meaning the padding from the layout is kept.
     */
    private int leftIconPadding;
    private int rightTextPadding;
    private boolean titleBold;
    private boolean rightTextBold;
    private float titleTextSize;
    private float rightTextSize;
    @ColorInt
    private int titleTextColor;
    @ColorInt
    private int rightTextColor;
    /**
     * 0 means no icon; the value comes from XML and can be changed later by setRightTextIcon.
     */
    @DrawableRes
    private int rightTextIcon;
    private String fontPath;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The numeric indices below must match the attribute positions in
        // R.styleable.CustomTitleBar; each second argument is the default used when the attribute
        // is not set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);

        this.fontPath = array.getString(13);
        this.title = array.getString(9);
        this.rightText = array.getString(4);
        this.titleBold = array.getBoolean(10, true);
        this.rightTextBold = array.getBoolean(5, false);
        this.showDivider = array.getBoolean(0, true);
        this.leftIconRes = array.getResourceId(1, R.drawable.arrow_back);
        this.leftIconPadding = array.getDimensionPixelSize(2, -1);
        this.rightTextPadding = array.getDimensionPixelSize(3, -1);
        // getDimension yields pixels and the defaults are converted with spToPx, so both sizes are
        // in px and are later applied with COMPLEX_UNIT_PX so they are not scaled twice.
        this.titleTextSize = array.getDimension(12, DensityUtils.spToPx(16));
        this.rightTextSize = array.getDimension(8, DensityUtils.spToPx(14));
        this.titleTextColor = array.getColor(11, getResources().getColor(R.color.primary_text));
        this.rightTextColor = array.getColor(6, getResources().getColor(R.color.primary_text));
        this.rightTextIcon = array.getResourceId(7, 0);
        // Recycling must follow the last read, since the array cannot be used afterwards.
        array.recycle();
        this.initView();
    }

    private void initView() {

        // Inflating with this as the root attaches the layout's children to the title bar, so
        // rootView is this view itself.
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.custom_titlebar, this);
        this.dividerView = rootView.findViewById(R.id.view_divider);
        this.leftIconView = rootView.findViewById(R.id.iv_left_icon);
        this.titleTextView = rootView.findViewById(R.id.tv_title);
        this.rightTextView = rootView.findViewById(R.id.tv_right);
        if (this.showDivider) {
            StatusBarUtils.applyStatusBarHeight(this.getContext(), this.dividerView);
        }

        // A left icon resource of 0 hides the icon but keeps its space, since INVISIBLE is used
        // rather than GONE.
        if (this.leftIconRes == 0) {
            this.leftIconView.setVisibility(View.INVISIBLE);
        }

        // The right view shows when it has text or an icon; for example, empty text with a nonzero
        // icon is still visible.
        this.rightTextView.setVisibility((!TextUtils.isEmpty(this.rightText) || this.rightTextIcon != 0) ? View.VISIBLE : View.INVISIBLE);
        this.titleTextView.getPaint().setFakeBoldText(this.titleBold);
        this.rightTextView.getPaint().setFakeBoldText(this.rightTextBold);

        // A custom font applies only to the title; if the asset cannot be loaded, the error is
        // printed and the default typeface stays.
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
                titleTextView.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.titleTextView.setTextColor(this.titleTextColor);
        this.rightTextView.setTextColor(this.rightTextColor);
        this.leftIconView.setImageResource(this.leftIconRes);
        this.titleTextView.setText(this.title == null ? "" : this.title);
        this.rightTextView.setText(this.rightText == null ? "" : this.rightText);
        this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
        this.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.rightTextSize);
        this.rightTextView.setCompoundDrawablesWithIntrinsicBounds(this.rightTextIcon, 0, 0, 0);
        // Each padding replaces only one side, the left for the icon and the right for the right
        // text, while the other three sides keep their layout values.
        if (this.leftIconPadding != -1 || this.rightTextPadding != -1) {
            if (this.leftIconPadding != -1) {
                this.leftIconView.setPadding(this.leftIconPadding, this.leftIconView.getPaddingTop(), this.leftIconView.getPaddingRight(), this.leftIconView.getPaddingBottom());
            }

            if (this.rightTextPadding != -1) {
                this.rightTextView.setPadding(this.rightTextView.getPaddingLeft(), this.rightTextView.getPaddingTop(), this.rightTextPadding, this.rightTextView.getPaddingBottom());
            }
        }

        // Clicks go through private handlers that ignore them while no listener is set.
        this.leftIconView.setOnClickListener(v -> this.onLeftIconClick(v));
        this.rightTextView.setOnClickListener(v -> this.onRightTextClick(v));
    }

    private void onLeftIconClick(View v) {
        if (this.viewClickListener != null) {
            this.viewClickListener.onClick(v);
        }

    }

    private void onRightTextClick(View v) {
        if (this.viewClickListener != null) {
            this.viewClickListener.onClick(v);
        }

    }

    /**
     * Does not change visibility, so an icon hidden because its XML resource was 0 stays hidden.
     */
    public void setLeftIcon(@DrawableRes int iconRes) {
        this.leftIconView.setImageResource(iconRes);
    }

    public void setOnViewClickListener(OnClickListener l) {
        this.viewClickListener = l;
    }

    /**
     * Visibility here depends only on the text, so empty text hides the view even if an icon is
     * set.
     */
    public void setRightText(String right) {
        this.rightTextView.setVisibility(TextUtils.isEmpty(right) ? View.INVISIBLE : View.VISIBLE);
        this.rightTextView.setText(right);
    }

    public void setRightTextColor(@ColorInt int color) {
        this.rightTextView.setTextColor(color);
    }

    public void setRightTextEnable(boolean enable) {
        this.rightTextView.setEnabled(enable);
    }

    /**
     * Visibility depends only on the icon, the reverse of setRightText, so passing 0 hides the
     * view along with any text.
     */
    public void setRightTextIcon(@DrawableRes int icon) {
        this.rightTextIcon = icon;
        this.rightTextView.setVisibility(this.rightTextIcon == 0 ? View.INVISIBLE : View.VISIBLE);
        this.rightTextView.setCompoundDrawablesWithIntrinsicBounds(this.rightTextIcon, 0, 0, 0);
    }

    public void setRightTextVisibility(boolean visible) {
        this.rightTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleText(String title) {
        this.titleTextView.setText(title);
    }

    public void setTitleTextColor(@ColorInt int color) {
        this.titleTextView.setTextColor(color);
    }
}
