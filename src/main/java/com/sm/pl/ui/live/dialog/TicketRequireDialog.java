/*
 * A screen shown before entering a paid live room: it reads the ticket type, the live room and a
 * user id from its arguments and shows the price. Confirm asks the activity-scoped LiveViewModel
 * to charge for entry, and the result is turned into a LiveSecretState published back through that
 * same view model. Cancel publishes a non-secret state right away, and report opens a ReportDialog
 * for the user id. A balance failure opens a reusable DiamondInsufficientDialog, whose buttons
 * either open the wallet or just close, and each logs an analytics event.
 */
package com.sm.pl.ui.live.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.sm.pl.data.model.Live;
import com.sm.pl.data.model.LiveEntryData;
import com.sm.pl.data.model.LiveSecretState;
import com.sm.pl.data.model.TicketType;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.ResultCode;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.vm.LiveViewModel;

import java.util.List;

public class TicketRequireDialog extends BaseFragment
{

    private Unbinder unbinder;

    @BindView(R.id.countdown_tv)
    AppCompatTextView mCountdownTv;

    @BindView(R.id.diamond_tv)
    AppCompatTextView mDiamondTv;

    @BindView(R.id.tips_tv)
    AppCompatTextView mTipsTv;

    @BindView(R.id.ticket_type_tv)
    AppCompatTextView mTypeTv;

    private LiveViewModel liveViewModel;

    private Live live;
    private long userId;
    private DiamondInsufficientDialog diamondInsufficientDialog;

    private TicketType ticketType;

    /**
     * Guards against a second charge request while one is in flight; it is cleared only when
     * handleResult runs.
     */
    private boolean canRequest = true;

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (unbinder != null)
        {
            unbinder.unbind();
        }
    }

    @OnClick
    void onclick(View view)
    {
        // Clicks arrive from the report, confirm and cancel views wired in the binding class.
        switch (view.getId())
        {
            case R.id.report_tv:// 举报
                showReportDialog();
                break;
            case R.id.confirm_tv:
                observeTicketState();
                break;
            case R.id.ticket_cancel_tv:
                // Declining the ticket publishes a non-secret state with no pull URL.
                submitSecretState(false, null);
                break;
            default:
                break;
        }

    }


    private void observeTicketState()
    {

        // While a request is pending, further confirm clicks do nothing; each accepted click
        // observes a fresh LiveData returned by the view model.
        if (!canRequest) return;
        canRequest = false;
        if (ticketType == TicketType.PRICE_IN_PERIOD)
        { //在某段时间内以某个价格收费

            liveViewModel.loadFirstEntryTimeCharge(live.getLiveId())
                    .observe(this, this::handleResult);


        } else
        { //价格固定

            liveViewModel.enterTicketLive(live.getLiveId())
                    .observe(this, this::handleResult);

        }

    }

    private void showReportDialog()
    {
        ReportDialog.newInstance(userId).show(getChildFragmentManager(), "reportDialog");
    }


    public static TicketRequireDialog newInstance(TicketType ticketType, Live live, long uid)
    {
        Bundle args = new Bundle();
        // Stored as text and parsed with TicketType.valueOf in initData, so the stored text must
        // be exactly the constant's name.
        args.putString("ticket_type", ticketType.toString());
        args.putParcelable("live", live);
        args.putLong("uid", uid);
        TicketRequireDialog fragment = new TicketRequireDialog();
        fragment.setArguments(args);
        return fragment;
    }


    private void handleResult(ApiResult<LiveEntryData> loadFirstEntryTimeCharge)
    {
        // Reset first so that success, a balance failure and any other error all re-enable the
        // confirm button.
        canRequest = true;
        if (loadFirstEntryTimeCharge.isSuccess())
        {
            submitSecretState(true, extractPullUrl(loadFirstEntryTimeCharge));
        } else if (ResultCode.F_BALANCE == loadFirstEntryTimeCharge.getResultCode())
        {
            showDiamondInsufficientDialog();
        } else
        {
            ToastUtils.showToast(getContext(), loadFirstEntryTimeCharge.getMessage());
        }
    }

    private void showDiamondInsufficientDialog()
    {
        // Built once with both listeners and then reused, so repeated balance failures share one
        // instance.
        if (diamondInsufficientDialog == null)
        {
            diamondInsufficientDialog = new DiamondInsufficientDialog();
            diamondInsufficientDialog.setCancelListener(this::onCancelClick);
            diamondInsufficientDialog.setRechargeListener(this::onRechargeClick);
        }

        // The isAdded check stops the same fragment from being added twice when failures come in
        // quick succession.
        if (!diamondInsufficientDialog.isAdded())
        {
            diamondInsufficientDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
    }

    private String extractPullUrl(ApiResult<LiveEntryData> loadFirstEntryTimeCharge)
    {
        List<String> pullUrls = loadFirstEntryTimeCharge.getData().getLiveFull().getLive().getPullUrls();
        // Only the first pull URL is used; a null or empty list yields null, which is passed on in
        // the secret state.
        return pullUrls != null && !pullUrls.isEmpty() ? pullUrls.get(0) : null;
    }

    private void onRechargeClick(View view)
    {
        diamondInsufficientDialog.dismissAllowingStateLoss();
        startActivity(new Intent(getContext(), WalletActivity.class));
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PRIVATE_ROOM_UNBALANCE_RECHARGE);
    }

    /**
     * Needs the views bound in initView and live and ticketType set in initData; a ticket type
     * other than PRICE or PRICE_IN_PERIOD leaves only the countdown text set.
     */
    private void updateViews()
    {
        mCountdownTv.setText(R.string.ticket_countdown_default);
        if (ticketType == TicketType.PRICE)
        {
            mTypeTv.setVisibility(View.GONE);
            mDiamondTv.setText(String.valueOf(live.getPrice()));
            // The fixed price puts the diamond icon before the number, while the period price
            // places it after.
            mDiamondTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_diamond, 0, 0, 0);
            mTipsTv.setText(getString(R.string.ticket_tips_once));
        } else if (ticketType == TicketType.PRICE_IN_PERIOD)
        {
            mTypeTv.setVisibility(View.VISIBLE);
            mDiamondTv.setText(String.valueOf(live.getPriceInPeriod()));
            mDiamondTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_diamond, 0);
            mTipsTv.setText(getString(R.string.ticket_tips_period));
        }
    }

    private void onCancelClick(View view)
    {
        diamondInsufficientDialog.dismissAllowingStateLoss();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PRIVATE_ROOM_UNBALANCE_CANCEL);
    }


    @Override
    protected void initView(View view)
    {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        if (args != null)
        {
            live = args.getParcelable("live");
            userId = args.getLong("uid");
            ticketType = TicketType.valueOf(args.getString("ticket_type"));
        }
        // Scoped to the activity so that the host sees the state set by submitSecretState.
        liveViewModel = ViewModelProviders.of(getActivity()).get(LiveViewModel.class);
    }

    @Override
    protected void initEvent()
    {
        updateViews();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_ticket_require;
    }


    private void submitSecretState(boolean isSecret, String pullUrl)
    {
        LiveSecretState liveSecretState = new LiveSecretState(isSecret, pullUrl, ticketType);
        liveViewModel.setSecretState(liveSecretState);
    }

}
