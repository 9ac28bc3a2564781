/*
 * Renders a user's HTML snippet, including inline images, and reports the stored user ID when any
 * part of the view is clicked. setUsernameHtml stores the ID and sets the text together, so clicks
 * after it report the ID that matches the displayed content.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.HtmlImageGetter;

public class PubTextView extends AppCompatTextView {
    /**
     * Stays 0 until setUsernameHtml is called, and 0 is what a click reports before then.
     */
    private long userId;
    private OnUsernameClickListener usernameClickListener;

    public PubTextView(Context context) {
        this(context, null);
    }

    public PubTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PubTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The click listener covers the whole view, not only the username text.
        setOnClickListener(this::dispatchClick);
    }

    /**
     * Clicks are ignored until a listener is set.
     */
    private void dispatchClick(View view) {
        if (usernameClickListener != null) {
            usernameClickListener.onUsernameClick(userId);
        }
    }

    public void setUsernameHtml(long id, String htmlText) {
        this.userId = id;
        // Legacy mode separates block elements with blank lines. Images load through the getter at
        // 14 dp, and unknown tags are skipped because no tag handler is passed.
        Spanned spanned = HtmlCompat.fromHtml(htmlText,
                HtmlCompat.FROM_HTML_MODE_LEGACY,
                new HtmlImageGetter(getContext(), this, DensityUtils.dpToPx(14)),
                null);
        setText(spanned);
    }

    public void setOnUsernameClickListener(OnUsernameClickListener listener) {
        usernameClickListener = listener;
    }

    public interface OnUsernameClickListener {
        void onUsernameClick(long userId);
    }
}
