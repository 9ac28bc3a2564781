/*
 * Shows a bottom dialog that loads the price of the "BLIND_BOX" prop and, after a confirmation,
 * sends that prop for the given liveId and tid. onCreate reads the arguments and obtains a
 * PropsViewModel. onCreateDialog binds the layout, disables the send button and starts the detail
 * load; a successful load stores propDetail, shows the price and re-enables sending. The send
 * click opens a confirmation, and its OK starts sendBlindbox2. That result closes this dialog,
 * opens an insufficient-balance dialog that can lead to the wallet, or shows the error as a toast.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Props;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.PropsViewModel;

public class SuperMangoSendDialog extends BaseDialog {

    private Unbinder unbinder;

    @BindView(R.id.fl_send)
    FrameLayout mSendFl;
    @BindView(R.id.tv_price)
    AppCompatTextView mPriceTv;

    /**
     * Set once in onCreate and used afterwards for inflating, toasts and the wallet intent, so
     * onCreateDialog depends on onCreate having run first.
     */
    private Context context;
    private long liveId;
    private long tid;

    /**
     * Stays null until a successful load returns data; showPayConfirm returns early while it is
     * null, so a send click before loading finishes does nothing.
     */
    private Props.Detail propDetail;
    private PropsViewModel viewModel;

    /**
     * The keys "live_id" and "tid" must match the ones read in onCreate; a dialog built without
     * this factory gets no arguments and keeps both ids at 0.
     */
    public static SuperMangoSendDialog newInstance(long liveId, long tid) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putLong("tid", tid);

        SuperMangoSendDialog fragment = new SuperMangoSendDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Registered by the generated binding for fl_send, tv_cancel and tv_help; the switch picks the
     * action by view id and ignores any other id.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_help:
                showHelpDialog();
                break;
            case R.id.fl_send:
                showPayConfirm();
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    private void showHelpDialog() {
        SuperMangoHelpDialog dialog = SuperMangoHelpDialog.newInstance();
        dialog.show(getChildFragmentManager(), "superMangoHelpDialog");
    }

    /**
     * observe(this, ...) ties delivery of the result to this dialog's lifecycle, so the handler
     * does not run after the dialog is destroyed.
     */
    private void loadDetail() {
        viewModel.fetchPropsDetail2("BLIND_BOX")
                .observe(this, this::handleDetailResult);
    }

    /**
     * A success with null data and any failure both leave the send button disabled, so the dialog
     * stays usable only for help and cancel.
     */
    private void handleDetailResult(ApiResult result) {
        if (result.isSuccess()) {
            propDetail = (Props.Detail) result.getData();
            if (propDetail != null) {
                mSendFl.setEnabled(true);
                mPriceTv.setText(String.valueOf(propDetail.getExtraInfo().getPrice()));
            }
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    /**
     * The price shown in the message comes from the same propDetail that enabled the send button.
     */
    private void showPayConfirm() {
        if (propDetail == null) {
            return;
        }

        final ConfirmDialog payConfirmDialog = new ConfirmDialog();
        payConfirmDialog.setMessage(String.format(getString(R.string.msg_super_mango_pay_confirm),
                propDetail.getExtraInfo().getPrice()));
        payConfirmDialog.setCancelListener(view -> payConfirmDialog.dismissAllowingStateLoss());
        payConfirmDialog.setOkListener(view -> onPayConfirmed(payConfirmDialog, view));
        payConfirmDialog.show(getChildFragmentManager(), "payConfirmDialog");
    }

    private void onPayConfirmed(ConfirmDialog payConfirmDialog, View view) {
        // The confirmation closes before the request starts, so a failure toast or the balance
        // dialog appears over this dialog.
        payConfirmDialog.dismissAllowingStateLoss();
        sendBlindBox();
    }

    private void sendBlindBox() {
        viewModel.sendBlindbox2(tid, liveId, "BLIND_BOX")
                .observe(this, this::handleSendResult);
    }

    /**
     * Only S_OK closes the dialog and only F_BALANCE offers a recharge; every other status keeps
     * the dialog open and toasts the server message.
     */
    private void handleSendResult(ApiResult result) {
        switch (result.getStatus()) {
            case S_OK:
                dismissAllowingStateLoss();
                break;
            case F_BALANCE:
                showInsufficientDialog();
                break;
            default:
                ToastUtils.show(context, result.getMessage());
                break;
        }
    }

    /**
     * Each button dismisses the balance dialog first and then logs its own analytics event.
     */
    private void showInsufficientDialog() {
        final DiamondInsufficientDialog insufficientDialog = new DiamondInsufficientDialog();
        insufficientDialog.setCancelListener(view -> {
            insufficientDialog.dismissAllowingStateLoss();
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.PRIVATE_ROOM_UNBALANCE_CANCEL);
        });
        insufficientDialog.setRechargeListener(view -> onRechargeClick(insufficientDialog, view));
        insufficientDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
    }

    private void onRechargeClick(DiamondInsufficientDialog insufficientDialog, View view) {
        insufficientDialog.dismissAllowingStateLoss();
        // This send dialog is not dismissed here, so it is still showing when the user returns
        // from the wallet screen.
        Intent intent = WalletActivity.createIntent(context, false);
        startActivity(intent);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PRIVATE_ROOM_UNBALANCE_RECHARGE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        Bundle args = getArguments();
        // Without arguments liveId and tid keep their default of 0 and are sent as such.
        if (args != null) {
            liveId = args.getLong("live_id");
            tid = args.getLong("tid");
        }

        // Scoped to this fragment, so each dialog instance has its own PropsViewModel.
        viewModel = ViewModelProviders.of(this).get(PropsViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_super_mango_send, null);
        // Binding fills mSendFl and mPriceTv and attaches the click listeners; it must happen
        // before mSendFl is used below.
        unbinder = ButterKnife.bind(this, view);

        Dialog dialog = new Dialog(context, R.style.BottomDialogTheme);
        dialog.setContentView(view);
        // 使dialog宽度铺满屏幕
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置dialog显示位置
        dialogWindow.setGravity(Gravity.BOTTOM);

        // Sending starts disabled and is re-enabled only by handleDetailResult; loadDetail runs
        // after binding so that handler can reach the views.
        mSendFl.setEnabled(false);
        loadDetail();
        return dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateDialog never ran, and unbinding twice would throw, so the
        // check guards onDestroyView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
