/*
 * Builds a bottom dialog with one 48 dp text row per LiveTag from the arguments. A row is selected
 * and drawn in pink when its tag is checked. The tags arrive as a parcelable list, and a missing
 * list becomes empty, giving a dialog with no rows. A tap clears every other tag's flag, posts the
 * tapped tag to the activity-scoped SelectTagViewModel and dismisses, so the choice reaches
 * observers in the same activity.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import com.sm.pl.R;
import com.sm.pl.data.model.LiveTag;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.dialog.WeakListenerDialog;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.vm.SelectTagViewModel;

import java.util.ArrayList;

/**
 * Bottom list of the live tags to choose from, the current one marked. A tap hands the tag to the
 * activity's SelectTagViewModel, which the setup screen observes, and closes the dialog.
 */
public class SelectTagDialog extends BaseDialog {

    /**
     * Never null after onCreate, because a missing argument is replaced with an empty list.
     */
    private ArrayList<LiveTag> tags;

    public static SelectTagDialog newInstance(ArrayList<LiveTag> tags) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("tags", tags);
        SelectTagDialog dialog = new SelectTagDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        tags = args != null ? args.getParcelableArrayList("tags") : null;
        if (tags == null) {
            tags = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View content = View.inflate(getActivity(), R.layout.dialog_select_tag, null);
        LinearLayout tagsLl = content.findViewById(R.id.select_tag_list_ll);
        // Row height is a fixed 48 dp, converted to pixels once for all rows.
        int height = DensityUtils.dpToPx(48);
        for (LiveTag tag : tags) {
            AppCompatTextView tagTv = new AppCompatTextView(content.getContext());
            tagTv.setGravity(Gravity.CENTER);
            tagTv.setTextSize(15);
            tagTv.setText(tag.getName());
            tagTv.setSelected(tag.isChecked());
            // The colour reflects the flag at build time only. Rows are not recoloured on tap
            // because the dialog closes.
            tagTv.setTextColor(tag.isChecked() ? 0xFFFF4081 : 0xFF333333);
            // The lambda captures this iteration's tag, so each row reports its own tag.
            tagTv.setOnClickListener(v -> onTagClick(tag));
            tagsLl.addView(tagTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        Dialog dialog = new WeakListenerDialog(getContext(), R.style.BottomDialogTheme);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private void onTagClick(LiveTag tag) {
        for (LiveTag t : tags) {
            // Compares by reference, so exactly the tapped object ends up checked even if two tags
            // share a name.
            t.setChecked(t == tag);
        }
        // Uses the activity's ViewModel scope, not the dialog's, so the value outlives this
        // dismissing dialog and reaches the activity's observers.
        ViewModelProviders.of(requireActivity()).get(SelectTagViewModel.class).setSelectedTag(tag);
        dismissAllowingStateLoss();
    }
}
