/*
 * A Dialog subclass built fully in its constructor, with the bottom theme, full width and bottom
 * gravity, then filled and shown by showItems. Option rows are created in code and report to the
 * listener given at construction. The cancel row goes to the close listener when one is set.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.sm.pl.R;
import com.sm.pl.ui.dialog.WeakListenerDialog;
import com.sm.pl.util.DensityUtils;

import java.util.List;

/**
 * Bottom list of text options with a cancel row. A tap on an option reports its index and text;
 * the caller dismisses the dialog.
 */
public class CommListDialog extends WeakListenerDialog {

    /**
     * Called for every option tap. It must not be null, since each row's listener calls it without
     * a check.
     */
    private final OnItemClickListener itemClickListener;
    private final LinearLayout itemsLl;
    private View.OnClickListener closeListener;

    public CommListDialog(Context context, OnItemClickListener itemClickListener) {
        super(context, R.style.BottomDialogTheme);
        this.itemClickListener = itemClickListener;
        View content = View.inflate(context, R.layout.dialog_comm_list, null);
        itemsLl = content.findViewById(R.id.comm_list_items_ll);
        content.findViewById(R.id.comm_list_cancel_tv).setOnClickListener(this::onCloseClick);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Replaces the options with these and shows the dialog.
     */
    public void showItems(List<String> items) {
        // Old rows are removed first, so calling showItems again replaces the list rather than
        // appending to it. An empty list shows only the cancel row.
        itemsLl.removeAllViews();
        // Each row is 50 dp high, converted once before the loop.
        int height = DensityUtils.dpToPx(50);
        for (int i = 0; i < items.size(); i++) {
            // Copied into finals so each row's lambda keeps its own index and text; the third row,
            // for example, reports 2 and its own string.
            final int position = i;
            final String text = items.get(i);
            AppCompatTextView itemTv = new AppCompatTextView(getContext());
            itemTv.setGravity(Gravity.CENTER);
            itemTv.setTextSize(16);
            itemTv.setTextColor(0xFF333333);
            itemTv.setText(text);
            itemTv.setOnClickListener(v -> itemClickListener.onItemClick(position, text));
            itemsLl.addView(itemTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        show();
    }

    /**
     * Without a close listener the cancel row just dismisses.
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    private void onCloseClick(View view) {
        if (closeListener != null) {
            closeListener.onClick(view);
        } else {
            dismiss();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }
}
