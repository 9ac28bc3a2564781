/*
 * Horizontal strip of medal images: the constructor inflates the view_medal layout into this view
 * and binds a MedalAdapter to its RecyclerView, laid out by a horizontal, non-reversed linear
 * layout manager.
 */
package com.sm.pl.ui.widget.medalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;

public class MedalView extends LinearLayoutCompat {
    private RecyclerView recyclerView;
    private MedalAdapter adapter;

    public MedalView(Context context) {
        this(context, null);
    }

    public MedalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_medal, this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        adapter = new MedalAdapter();
        adapter.bindToRecyclerView(recyclerView);
    }

    /**
     * Claims every touch, so the RecyclerView and its rows never get touch events and the strip
     * neither scrolls nor reacts to taps itself; gestures go to this view's own touch handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
