/*
 * Wraps the text in a spannable and colours each non-overlapping keyword match, left to right; a
 * null or empty keyword colours nothing.
 */
package com.sm.pl.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of a keyword in a text.
 */
public class HighlightUtils {

    public static CharSequence highlight(String text, String keyword, int color) {
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching resumes past the match, so "aa" in "aaa" colours only 0 to 2.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return spannable;
    }
}
