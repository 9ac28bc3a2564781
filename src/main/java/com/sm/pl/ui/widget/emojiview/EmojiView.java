/*
 * Builds an emoji panel whose ViewPager shows one fragment per 24-emoji page, with a backspace
 * key, and passes taps out through one listener. setup must be called with a fragment manager
 * before any page appears. Each page fragment builds a grid of text views for its own code point
 * range. A tap walks up the view parents to the enclosing EmojiView, which wraps the text in an
 * Emoji for the listener. With no listener set, emoji taps and backspace taps are dropped.
 */
package com.sm.pl.ui.widget.emojiview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sm.pl.R;
import com.sm.pl.data.model.Emoji;
import com.sm.pl.util.DensityUtils;

/**
 * Emoji panel: pages of the Unicode face emojis (U+1F600 to U+1F64F), eight to a row, and a
 * backspace key. The pages are fragments of the host's fragment manager.
 */
public class EmojiView extends LinearLayoutCompat {

    private static final int FIRST_CODE_POINT = 0x1F600;
    private static final int LAST_CODE_POINT = 0x1F64F;
    private static final int COLUMNS = 8;
    /**
     * Three rows of eight: 24 emojis per page.
     */
    private static final int PAGE_SIZE = COLUMNS * 3;

    private final ViewPager pager;
    private OnEmojiListener listener;

    public EmojiView(Context context) {
        this(context, null);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below can find them.
        View.inflate(context, R.layout.view_emoji, this);
        pager = findViewById(R.id.emoji_pager_vp);
        findViewById(R.id.emoji_backspace_tv).setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackspace();
            }
        });
    }

    /**
     * Builds the pages on the first call; later calls keep them.
     */
    public void setup(FragmentManager fragmentManager) {
        // Only the first call builds the adapter; a fragment manager passed on a later call is
        // ignored.
        if (pager.getAdapter() != null) {
            return;
        }
        int count = LAST_CODE_POINT - FIRST_CODE_POINT + 1;
        // Ceiling division: 80 code points at 24 a page gives (80 + 23) / 24 = 4 pages, the last
        // holding 8.
        int pages = (count + PAGE_SIZE - 1) / PAGE_SIZE;
        // With this behavior only the page on screen is resumed; the neighbouring pages are
        // created but held below resumed.
        pager.setAdapter(new FragmentPagerAdapter(fragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The position doubles as the page index from which the fragment works out its
                // code point range.
                return EmojiPageFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return pages;
            }
        });
    }

    /**
     * Package-private entry used by the page fragments once they have found this view among their
     * parents.
     */
    void onEmojiClick(String unicode) {
        if (listener != null) {
            listener.onEmojiSelected(new Emoji(unicode));
        }
    }

    public void setOnEmojiListener(OnEmojiListener listener) {
        this.listener = listener;
    }

    public interface OnEmojiListener {
        void onEmojiSelected(Emoji emoji);

        void onBackspace();
    }

    /**
     * One page of the panel. A tap goes to the EmojiView that holds the pager, found through the
     * view's parents, so a page rebuilt by the fragment manager still reaches it.
     */
    public static class EmojiPageFragment extends Fragment {

        static EmojiPageFragment newInstance(int page) {
            Bundle args = new Bundle();
            args.putInt("page", page);
            EmojiPageFragment fragment = new EmojiPageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // requireArguments throws if the fragment was created without newInstance.
            int page = requireArguments().getInt("page");
            GridLayout grid = new GridLayout(requireContext());
            grid.setColumnCount(COLUMNS);
            // Example for page 3: first = 0x1F600 + 72 = 0x1F648, and last is capped at 0x1F64F,
            // so that page shows 8 emojis in a single row.
            int first = FIRST_CODE_POINT + page * PAGE_SIZE;
            int last = Math.min(LAST_CODE_POINT, first + PAGE_SIZE - 1);
            int height = DensityUtils.dpToPx(40);
            for (int codePoint = first; codePoint <= last; codePoint++) {
                // These code points are above U+FFFF, so toChars returns a surrogate pair and the
                // string holds two chars.
                String unicode = new String(Character.toChars(codePoint));
                AppCompatTextView emojiTv = new AppCompatTextView(requireContext());
                emojiTv.setGravity(Gravity.CENTER);
                emojiTv.setTextSize(22);
                emojiTv.setText(unicode);
                emojiTv.setOnClickListener(this::onEmojiClick);
                // A column spec with weight 1 and a width of 0 split the grid width evenly among
                // the eight columns.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f));
                params.width = 0;
                params.height = height;
                grid.addView(emojiTv, params);
            }
            return grid;
        }

        private void onEmojiClick(View view) {
            ViewParent parent = view.getParent();
            // Climbs the parents until it finds an EmojiView or runs out of parents.
            while (parent != null && !(parent instanceof EmojiView)) {
                parent = parent.getParent();
            }
            // A page with no EmojiView among its parents, such as one that is detached, drops the
            // tap.
            if (parent != null) {
                ((EmojiView) parent).onEmojiClick(((AppCompatTextView) view).getText().toString());
            }
        }
    }
}
