/*
 * Shows a confirmation dialog whose title comes from the fragment arguments. The caller supplies
 * the confirm action through setConfirmListener, and cancel only dismisses. The listener is copied
 * onto the button in onCreateDialog, so it must be set before the dialog is created. Because it is
 * not kept in the arguments, a recreated instance has no confirm action.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.dialog.WeakListenerDialog;

public class UseRecCardConfirmDialog extends AppCompatDialogFragment
{
    private Unbinder unbinder;
    @BindView(R.id.ok_tv)
    AppCompatTextView mOKTv;

    @BindView(R.id.cancel_tv)
    AppCompatTextView mCancelTv;

    @BindView(R.id.title_tv)
    AppCompatTextView mTitleTv;

    private View.OnClickListener confirmListener;

    private String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            title = arguments.getString("title");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // The views are bound here rather than in onCreateView, so the fields are only valid once
        // the dialog has been built.
        View view = View.inflate(getActivity(), R.layout.dialog_use_rec_card_confirm, null);
        unbinder = ButterKnife.bind(this, view);

        Dialog dialog = new WeakListenerDialog(getContext(), R.style.TransparentDialog);

        // the content
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // Fixed at 300 dp wide, while the height follows the content.
        window.setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // set the confirm button
        mOKTv.setOnClickListener(confirmListener);// 确认

        // set the cancel button
        mCancelTv.setOnClickListener(v -> onCancelClick(v));// 取消

        mTitleTv.setText(title);

        return dialog;

    }

    private void onCancelClick(View v)
    {
        // Allowing state loss lets cancel dismiss the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    public static UseRecCardConfirmDialog newInstance(String title)
    {

        Bundle args = new Bundle();
        args.putString("title", title);
        UseRecCardConfirmDialog fragment = new UseRecCardConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (unbinder != null)
        {
            unbinder.unbind();
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        try
        {
            // Adds the fragment with commitAllowingStateLoss so that showing after state is saved
            // does not throw; any IllegalStateException raised here is printed and the dialog is
            // not shown.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();

        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }
}
