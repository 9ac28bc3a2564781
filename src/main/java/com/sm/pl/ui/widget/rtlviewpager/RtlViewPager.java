/*
 * Mirrors the page order in right-to-left layouts and can turn swiping off. The layout direction
 * is read once, at construction. When it is RTL, setAdapter wraps the caller's adapter in
 * ReversingAdapter, and each position passing through getCurrentItem, setCurrentItem and page
 * listeners is flipped by convert against the adapter's count. Listeners are wrapped in
 * ReversingListener and kept in a map so that removal finds the wrapper. In left-to-right layouts
 * every call passes straight through to ViewPager.
 */
package com.sm.pl.ui.widget.rtlviewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that lays its pages out right to left in right-to-left locales, so the first page
 * sits at the right and swiping left goes back. Callers keep working with the adapter's own
 * positions: getAdapter, getCurrentItem, setCurrentItem and page listeners all translate.
 * Swiping can also be switched off.
 */
public class RtlViewPager extends ViewPager {

    /**
     * Fixed at construction; a later change of direction is not picked up by this instance.
     */
    private final boolean rtl;
    /**
     * Maps each caller's listener to its wrapper, so that removeOnPageChangeListener can
     * unregister the wrapper.
     */
    private final Map<OnPageChangeListener, ReversingListener> listeners = new HashMap<>();
    private boolean scrollable = true;

    public RtlViewPager(@NonNull Context context) {
        this(context, null);
    }

    public RtlViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, both touch handlers return false, so the pager neither steals nor
        // handles drags, while its children still receive touches.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    /**
     * In RTL the adapter is wrapped so that its last page comes first; the pager then opens on
     * the adapter's page 0, at the right end.
     */
    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        if (rtl && adapter != null) {
            super.setAdapter(new ReversingAdapter(adapter));
            // Example: with 5 pages, pager item 4 is adapter page 0, so the pager opens on the
            // first page at the right end.
            super.setCurrentItem(adapter.getCount() - 1, false);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // Callers get their own adapter back rather than the wrapper.
        return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).inner : adapter;
    }

    @Override
    public int getCurrentItem() {
        // Example: with 5 pages, pager item 4 is reported as adapter position 0.
        return convert(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(convert(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(convert(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        if (rtl) {
            ReversingListener reversing = new ReversingListener(listener);
            listeners.put(listener, reversing);
            super.addOnPageChangeListener(reversing);
        } else {
            super.addOnPageChangeListener(listener);
        }
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        ReversingListener reversing = listeners.remove(listener);
        // In left-to-right layouts the map holds no entry, so the given listener itself is
        // removed.
        super.removeOnPageChangeListener(reversing != null ? reversing : listener);
    }

    /**
     * Maps an adapter position to a pager position and back (the mapping is its own inverse).
     */
    private int convert(int position) {
        // Reads the wrapped adapter, whose count equals the inner adapter's count.
        PagerAdapter adapter = super.getAdapter();
        if (rtl && adapter != null) {
            // Example: with a count of 5, position 1 maps to 3, and 3 maps back to 1.
            return adapter.getCount() - 1 - position;
        }
        return position;
    }

    /**
     * Shows the inner adapter's pages in reverse order and passes its data changes on.
     */
    private static class ReversingAdapter extends PagerAdapter {

        final PagerAdapter inner;

        ReversingAdapter(PagerAdapter inner) {
            this.inner = inner;
            // Forwards the inner adapter's data changes, so the pager re-reads the count and
            // positions through the wrapper.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int reverse(int position) {
            // Uses the current count, so a change in the count shifts the position of every page.
            return inner.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return inner.isViewFromObject(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return inner.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            inner.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            inner.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            inner.finishUpdate(container);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = inner.getItemPosition(object);
            // Negative results are the POSITION_UNCHANGED and POSITION_NONE flags, not positions,
            // so they pass through unflipped.
            return position < 0 ? position : reverse(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return inner.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            return inner.getPageWidth(reverse(position));
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // State is saved and restored by the inner adapter unchanged; only positions are
            // translated.
            return inner.saveState();
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            inner.restoreState(state, loader);
        }
    }

    /**
     * Hands the listener adapter positions. While scrolling between two pages the pager reports
     * the left one; the adapter's order makes the right one the lower position.
     */
    private class ReversingListener implements OnPageChangeListener {

        private final OnPageChangeListener listener;

        ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int width = getWidth();
            // Example with 5 pages: between pager pages 2 and 3 at offset 0.25, convert(2) - 1
            // gives adapter position 1 with offset 0.75. That is the right page (adapter 1) with
            // 25% showing and adapter 2 with 75% showing. The pixel offset is mirrored against the
            // pager's width.
            if (positionOffset > 0f) {
                listener.onPageScrolled(convert(position) - 1, 1f - positionOffset,
                        width - positionOffsetPixels);
            } else {
                // At rest on a page there is nothing to mirror, so the flipped position is
                // reported with no offset.
                listener.onPageScrolled(convert(position), 0f, 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(convert(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Scroll states carry no position and pass through unchanged.
            listener.onPageScrollStateChanged(state);
        }
    }
}
