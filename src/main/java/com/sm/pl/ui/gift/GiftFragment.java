/*
 * Shows one page of gifts in a grid and sends the tapped gift, either as a normal gift or from the
 * user's bag. A tap goes from the adapter listener through tracking and combo bookkeeping to
 * sendGift or sendBagGift. The matching handler then updates the adapter and posts a
 * GiftSendEvent2 on the default EventBus. The loopId field links all sends of one combo and is
 * cleared when the adapter reports the combo complete.
 */
package com.sm.pl.ui.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Gift;
import com.sm.pl.data.model.GiftSend;
import com.sm.pl.event.ComboFinishedEvent;
import com.sm.pl.event.GiftClickEvent;
import com.sm.pl.event.GiftSendEvent2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.ResultCode;
import com.sm.pl.util.Logger;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.live.dialog.DiamondInsufficientDialog;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.vm.GiftViewModel;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiftFragment extends BaseFragment {
  @BindView(R.id.rv_gift)
  RecyclerView mGiftRv;

  private GiftAdapter adapter;
  private FragmentActivity activity;
  private GiftViewModel viewModel;
  private DiamondInsufficientDialog insufficientDialog;
  private Unbinder binding;

  private List<Gift> gifts;
  private long liveId;
  private long topicId;
  private String from;
  private boolean showCombo;
  private boolean isBag;

  // Identifies the current combo sequence; cleared when the combo ends.
  private Long loopId;

  /**
   * Packs the arguments under the keys initData reads back. newsId is stored under "tid" and ends
   * up in topicId.
   */
  public static GiftFragment newInstance(ArrayList<Gift> gifts, long liveId, long newsId, String from, boolean showCombo, boolean isBag) {
    Bundle args = new Bundle();
    args.putParcelableArrayList("gift", gifts);
    args.putLong("live_id", liveId);
    args.putLong("tid", newsId);
    args.putString("from", from);
    args.putBoolean("show_combo", showCombo);
    args.putBoolean("is_bag", isBag);
    GiftFragment fragment = new GiftFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (binding != null) {
      binding.unbind();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_gift;
  }

  @Override
  protected void initView(View view) {
    binding = ButterKnife.bind(this, view);
    // Four columns, so the eight gifts GiftView puts on each page fill two rows.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
    mGiftRv.setLayoutManager(layoutManager);
    mGiftRv.setAdapter(adapter);
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    activity = getActivity();
    Bundle bundle = getArguments();
    if (bundle != null) {
      gifts = bundle.getParcelableArrayList("gift");
      liveId = bundle.getLong("live_id");
      topicId = bundle.getLong("tid");
      from = bundle.getString("from");
      showCombo = bundle.getBoolean("show_combo");
      isBag = bundle.getBoolean("is_bag");
    }
    adapter = new GiftAdapter(showCombo);
    adapter.setComboEnabled(showCombo);
    adapter.setNewData(gifts);
    adapter.setOnGiftActionListener(new GiftAdapter.OnGiftActionListener() {
      @Override
      public void onGiftSelected(int position, Gift info) {
        if (info == null) {
          return;
        }
        // Tracking runs before a loopId is created. The first tap of a combo is therefore logged
        // as a plain gift, and only later taps, made while loopId is set, are logged as combo
        // taps.
        trackGiftSelected(info);
        // A combo id is created only when showCombo is set, and it is kept for every tap until
        // onComboComplete. Without showCombo, every send goes out with a null loopId.
        if (GiftFragment.this.showCombo && loopId == null) {
          loopId = generateLoopId();
        }
        GiftFragment.this.onGiftSelected(position, info);
      }

      @Override
      public void onComboComplete() {
        loopId = null;
        org.greenrobot.eventbus.EventBus.getDefault().post(new ComboFinishedEvent());
      }
    });
    // Scoped to the activity, so every page of gifts shown in it shares the same GiftViewModel
    // instance.
    viewModel = ViewModelProviders.of(activity).get(GiftViewModel.class);
  }

  @Override
  protected void initEvent() {
  }

  private void onGiftSelected(int position, Gift info) {
    if (info.showQuicklySendView()) {
      org.greenrobot.eventbus.EventBus.getDefault().post(new GiftClickEvent(info));
    }
    if (isBag) {
      info.setBag(true);
      sendBagGift(position, info);
    } else {
      info.setBag(false);
      sendGift(position, info);
    }
  }

  private void sendGift(int position, Gift info) {
    // Each tap sends a count of 1. The observer is tied to this fragment's lifecycle, so results
    // that arrive after the fragment is destroyed are not delivered.
    viewModel.sendGift2(info.getGid(), liveId, topicId, loopId, 1L)
            .observe(this, data -> handleSendResult(info, position, data));
  }

  private void handleSendResult(Gift giftItem, int position, ApiResult result) {
    // loopId is read when the result arrives, not when the request was made. A combo that ended in
    // between leaves the gift with a null loopId.
    giftItem.setLoopId(loopId);
    GiftSendEvent2 event = new GiftSendEvent2(from);
    event.setGift(giftItem);
    if (result.isSuccess()) {
      event.setSuccess(true);
      // A success re-enables combo taps on the adapter. A failure, below, disables them and sends
      // the "stop" payload to the tapped item.
      adapter.setComboEnabled(true);
      GiftSend sendData = (GiftSend) result.getData();
      if (sendData != null) {
        // Stores the returned account in the shared view model. A reply with no data leaves the
        // previous account in place.
        viewModel.setAccount(sendData.getAccount());
      }
      AnalyticsTracker.getInstance().trackSendGift(1L);
    } else {
      event.setSuccess(false);
      adapter.setComboEnabled(false);
      adapter.notifyItemChanged(position, "stop");
      // A balance failure (F_BALANCE) opens the recharge prompt; any other failure just shows the
      // server message.
      if (ResultCode.F_BALANCE == result.getCode()) {
        showInsufficientDialog();
      } else {
        ToastUtils.show(activity, result.getMessage());
      }
    }
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
  }

  private void trackGiftSelected(Gift gift) {
    String name = gift.getName();
    // With showCombo, the event is LIVE_ROOM_GIFT when no combo is running and
    // LIVE_ROOM_GIFT_COMBO when one is; otherwise it is NEWS_DETAIL_GIFT. The gift name is the
    // parameter in each case.
    if (showCombo) {
      if (loopId == null) {
        TrackEvent event = TrackEvent.LIVE_ROOM_GIFT;
        event.setParam(name);
        AnalyticsTracker.getInstance().trackEvent(event);
      } else {
        TrackEvent event = TrackEvent.LIVE_ROOM_GIFT_COMBO;
        event.setParam(name);
        AnalyticsTracker.getInstance().trackEvent(event);
      }
    } else {
      TrackEvent event = TrackEvent.NEWS_DETAIL_GIFT;
      event.setParam(name);
      AnalyticsTracker.getInstance().trackEvent(event);
    }
  }

  private void showInsufficientDialog() {
    // The dialog and its listeners are built once and reused. The isAdded check stops a repeated
    // failure from showing the dialog while it is already up.
    if (insufficientDialog == null) {
      insufficientDialog = new DiamondInsufficientDialog();
      insufficientDialog.setCancelListener(v -> onGiveUpClick(v));
      insufficientDialog.setRechargeListener(v -> onRechargeClick(v));
    }
    if (!insufficientDialog.isAdded()) {
      insufficientDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
    }
  }

  private void onRechargeClick(View view) {
    insufficientDialog.dismissAllowingStateLoss();
    startActivity(new Intent(activity, WalletActivity.class));
    trackUnbalanceRecharge();
  }

  private void onGiveUpClick(View view) {
    insufficientDialog.dismissAllowingStateLoss();
    trackUnbalanceGiveUp();
  }

  private void trackUnbalanceRecharge() {
    if (showCombo) {
      AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_GIFT_UNBALANCE_RECHARGE);
    } else {
      AnalyticsTracker.getInstance().trackEvent(TrackEvent.NEWS_DETAIL_GIFT_UNBALANCE_RECHARGE);
    }
  }

  private void trackUnbalanceGiveUp() {
    if (showCombo) {
      AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_GIFT_UNBALANCE_CANCEL);
    } else {
      AnalyticsTracker.getInstance().trackEvent(TrackEvent.NEWS_DETAIL_GIFT_UNBALANCE_GIVE_UP);
    }
  }

  private void sendBagGift(int position, Gift info) {
    viewModel.sendBag2(info.getGid(), liveId, topicId, loopId, 1L)
            .observe(this, data -> handleBagSendResult(info, position, data));
  }

  private void handleBagSendResult(Gift giftItem, int position, ApiResult result) {
    giftItem.setLoopId(loopId);
    GiftSendEvent2 event = new GiftSendEvent2(from);
    event.setGift(giftItem);
    if (result.isSuccess()) {
      event.setSuccess(true);
      adapter.setComboEnabled(true);
      // This is the bag count left after this send, based on the gift's count before it. A count
      // of 3 leaves 2 and updates the item with that number; a count of 1 leaves 0, and the item
      // gets the "delete" payload before it is removed from the adapter.
      long count = giftItem.getCount() - 1;
      if (count > 0) {
        adapter.notifyItemChanged(position, count);
      } else {
        adapter.notifyItemChanged(position, "delete");
        adapter.remove(position);
      }
    } else {
      event.setSuccess(false);
      adapter.setComboEnabled(false);
      adapter.notifyItemChanged(position, "stop");
      ToastUtils.show(activity, result.getMessage());
    }
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
  }

  private long generateLoopId() {
    SecureRandom random = new SecureRandom();
    // nextInt(10000) yields 0 to 9999, so ids run from 1 to 10000. Because they are random, two
    // combos can get the same id.
    long id = random.nextInt(10000) + 1;
    Logger.d("GiftFragment", String.format(Locale.getDefault(), "loopId: %d", id));
    return id;
  }
}
