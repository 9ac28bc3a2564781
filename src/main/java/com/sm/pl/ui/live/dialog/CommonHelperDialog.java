/*
 * Bottom help dialog that shows a title and body text, both given as string resource ids.
 * newInstance stores the ids in the arguments, onCreate reads them back, and onCreateDialog binds
 * the views, sets the texts and makes the close control dismiss the dialog. The window spans the
 * full width, is 480dp tall and is anchored at the bottom.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.widget.CustomTitleBar;

public class CommonHelperDialog extends AppCompatDialogFragment {

    @BindView(R.id.ctb_helper)
    CustomTitleBar customTitleBar;
    @BindView(R.id.tv_helper)
    AppCompatTextView tvContent;

    /**
     * Set in onCreate, which runs before onCreateDialog uses it to inflate the layout.
     */
    private Context context;
    private Unbinder unbinder;

    private int titleResId;
    private int contentResId;

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Arguments are kept when the fragment is recreated, unlike constructor parameters; creating
     * the dialog any other way leaves getArguments null, and onCreate then throws.
     */
    public static CommonHelperDialog newInstance(int titleResId, int contentResId) {
        Bundle bundle = new Bundle();
        bundle.putInt("titleResId", titleResId);
        bundle.putInt("contentResId", contentResId);
        CommonHelperDialog dialog = new CommonHelperDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        titleResId = getArguments().getInt("titleResId");
        contentResId = getArguments().getInt("contentResId");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_common_helper, null);
        unbinder = ButterKnife.bind(this, view);

        Dialog dialog = new Dialog(context, R.style.RoomDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Dismisses allowing state loss, so closing still works after instance state has been
        // saved.
        customTitleBar.setOnViewClickListener(this::onCloseClick);
        customTitleBar.setTitleText(getString(titleResId));
        tvContent.setText(contentResId);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(480));
        dialogWindow.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
