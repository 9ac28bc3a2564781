/*
 * Shows a fixed-width dialog that cannot be cancelled, used to open one blindbox whose id comes
 * from the fragment arguments. A CountdownHandler ticks once a second from onCreateDialog,
 * updating the title and dismissing the dialog when the count reaches zero. When the box view
 * reports opening, the open button is enabled; its click calls openBlindbox2, then dismisses on
 * success or toasts the server message on failure. Cancel asks for confirmation in a child
 * ConfirmDialog before dismissing. onDestroyView removes pending ticks and drops the handler.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.SuperMangoBoxView;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.util.WeakHandler;
import com.sm.pl.vm.PropsViewModel;

// 糖豆开盲盒
public class SuperMangoOpenDialog extends BaseDialog {

    /**
     * Stores the id under "blindbox_id", which initData reads back; as fragment arguments, it
     * survives the fragment being recreated.
     */
    public static SuperMangoOpenDialog newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong("blindbox_id", id);
        SuperMangoOpenDialog dialog = new SuperMangoOpenDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @BindView(R.id.tv_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.tv_open)
    AppCompatTextView mOpenTv;

    private Unbinder unbinder;
    private long blindboxId;
    /**
     * Shown and then decremented on each tick. Starting at 60, the title runs from 60 down to 1,
     * and the next tick, seeing 0, dismisses the dialog.
     */
    private long countdownSeconds = 60L;

    private CountdownHandler timerHandler;

    private Context context;
    private PropsViewModel propsViewModel;

    /**
     * Runs from onCreate, so the context, id, handler and view model exist before onCreateDialog
     * uses them. Without arguments the id stays 0.
     */
    private void initData() {
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            blindboxId = bundle.getLong("blindbox_id");
        }
        timerHandler = new CountdownHandler(this);
        propsViewModel = ViewModelProviders.of(this).get(PropsViewModel.class);
    }

    /**
     * Invoked by SuperMangoBoxView's open listener; it enables the button whatever progress value
     * is passed.
     */
    private void enableOpenButton(int progress) {
        mOpenTv.setEnabled(true);
    }

    private void openBox() {
        // Each click subscribes to a new request, and its result is handled only while this dialog
        // is alive.
        propsViewModel.openBlindbox2(blindboxId)
                .observe(this, this::handleOpenResult);
    }

    private void handleOpenResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissAllowingStateLoss();
        } else {
            // On failure the dialog stays open and the countdown keeps running, so the user can
            // press open again.
            ToastUtils.showToast(context, result.getMessage());
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                showConfirmDialog();
                break;
            case R.id.tv_open:
                openBox();
                break;
        }
    }

    private void showConfirmDialog() {
        // Shown through the child fragment manager. Its cancel button closes only the
        // confirmation, while OK runs onConfirmClick and dismisses this dialog.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(getString(R.string.super_mango_open_give_up_hint));
        confirmDialog.setCancelListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.setOkListener(this::onConfirmClick);
        confirmDialog.show(getChildFragmentManager(), "confirmDialog");
    }

    private void onConfirmClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View mView = View.inflate(context, R.layout.dialog_super_mango_open, null);
        unbinder = ButterKnife.bind(this, mView);
        Dialog mDialog = new Dialog(context, R.style.box_dialog_theme2);
        mDialog.setContentView(mView);
        // Outside touches do nothing, and the key listener consumes BACK by returning true. The
        // only exits are a confirmed cancel, a successful open or the countdown running out.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        // 355dp converted to pixels for the width; the height wraps the content.
        mDialog.getWindow().setLayout(DensityUtils.dpToPx(355), ViewGroup.LayoutParams.WRAP_CONTENT);
        SuperMangoBoxView mBoxView = mView.findViewById(R.id.smb_view);
        mBoxView.setOnOpenListener(this::enableOpenButton);
        // Queues the first tick right away; each tick then schedules the next one a second later.
        timerHandler.sendEmptyMessage(0);
        return mDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (timerHandler != null) {
            // Removing every pending message stops ticks that would otherwise write to mTitleTv
            // after unbind has set it to null.
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    private void tickCountdown() {
        if (countdownSeconds <= 0) {
            dismissAllowingStateLoss();
            return;
        }
        // The resource string is formatted with the remaining seconds as its argument.
        String countdownTitle = String.format(getString(R.string.super_mango_box_open_countdown), countdownSeconds);
        mTitleTv.setText(countdownTitle);
        // The next tick is scheduled before the decrement, so the value just shown is the one
        // before it.
        timerHandler.sendEmptyMessageDelayed(0, 1000);
        countdownSeconds--;
    }

    /**
     * Being static, it holds no implicit reference to the dialog; WeakHandler hands handleMessage
     * a non-null owner, and each message, whatever its content, runs one tick.
     */
    private static class CountdownHandler extends WeakHandler<SuperMangoOpenDialog> {

        public CountdownHandler(SuperMangoOpenDialog owner) {
            super(owner);
        }

        @Override
        protected void handleMessage(Message msg, @NonNull SuperMangoOpenDialog owner) {
            owner.tickCountdown();
        }
    }

}
