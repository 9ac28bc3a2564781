/*
 * Receives IM messages and routes them. A message carrying a clientId is treated as an
 * acknowledgement and re-posted on EventBus. Other messages are parsed by PayloadParser according
 * to their payloadType and sent to the live or chat path, based on the topic name. Both paths
 * localize text through I18nRepo before anything else sees the payload. The live path may drive
 * LivePlayer and FloatingWindowManager when the message concerns the anchor in the floating
 * window, then posts a LiveMessageEvent. The chat path acknowledges back through IMConnector,
 * shows dialogs on the top activity and stores the message through ChatViewModel. All UI work is
 * posted to the main looper.
 */
package com.sm.pl.im.dispatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.sm.im.client.MessageListener;
import com.sm.im.client.mqtt.model.ReceivedMessage;
import com.sm.pl.PearApplication;
import com.sm.pl.R;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.chat.ChatOffical;
import com.sm.pl.data.im.payload.chat.ChatOfficalBrocasting;
import com.sm.pl.data.im.payload.chat.ChatUserLevelUp;
import com.sm.pl.data.im.payload.live.LiveText;
import com.sm.pl.data.im.payload.pk.PkBoard;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.ChatInfo;
import com.sm.pl.data.model.manager.ActivityManager;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.I18nRepo;
import com.sm.pl.event.ChatInfoEvent;
import com.sm.pl.event.LiveMessageEvent;
import com.sm.pl.event.MessageAckEvent;
import com.sm.pl.im.dispatch.parser.PayloadParser;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.im.dispatch.support.topic.UserTopic;
import com.sm.pl.liveplayer.LivePlayer;
import com.sm.pl.util.Logger;
import com.sm.pl.ui.home.dialog.FirstChargeRewardDialog;
import com.sm.pl.ui.home.dialog.LevelUpgradeDialog;
import com.sm.pl.ui.msg.MsgFlags;
import com.sm.pl.ui.msg.dialog.LiveRemindDialog;
import com.sm.pl.ui.widget.floatingview.FloatingWindowManager;
import com.sm.pl.vm.ChatViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MessageHandler implements MessageListener {

    private void handleLiveMessage(String msgText, PayloadType type) {
        PayloadWrapper<?> wrapper = PayloadParser.parseLive(msgText, type);
        // Payloads that cannot be parsed are dropped silently.
        if (wrapper == null) {
            return;
        }
        // Localization happens before the state change and the event, so subscribers receive the
        // translated text.
        localizeText(wrapper);
        handleLiveState(wrapper);
        EventBus.getDefault().post(new LiveMessageEvent(wrapper));
    }

    private void handleLiveState(PayloadWrapper<?> wrapper) {

        // The floating anchor may be null. isSameAnchor returns false in that case, so the
        // branches below can dereference singleAnchor.
        Anchor singleAnchor = FloatingWindowManager.getInstance().getAnchor();
        boolean isSuppressed = FloatingWindowManager.getInstance().isSuppressed();

        if (!isSuppressed && isSameAnchor(wrapper, singleAnchor)) {
            PayloadType payloadType = wrapper.getPayloadType();

            if (payloadType == PayloadType.LIVE_STREAMING_COMPLETE
                    || payloadType == PayloadType.LIVE_KICK) {
                // The player stops and the recorder entry is removed right away on the calling
                // thread. On the main thread, the title text is then shown, and the window is
                // removed and reset 1000 ms later.
                LivePlayer.getInstance().stop();
                AnchorViewRecorder.remove(singleAnchor.getUserBase().getUid());

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    String text = payloadType == PayloadType.LIVE_KICK
                            ? PearApplication.getInstance().getString(R.string.multi_anchor_from_waitting_kick)
                            : PearApplication.getInstance().getString(R.string.multi_anchor_from_waitting_normal);
                    FloatingWindowManager.getInstance().showLiveTitle(text);

                    // 延迟1秒后关闭直播间
                    handler.postDelayed(() -> {
                        FloatingWindowManager.getInstance().removeTopWindow();
                        // 重置FloatingWindowManager状态
                        FloatingWindowManager.getInstance().reset();
                    }, 1000);
                });
            } else if (payloadType == PayloadType.LIVE_PK_BEGIN
                    || payloadType == PayloadType.LIVE_PK_BOARD) {
                // PK streams use the first pull URL with "_rtc" appended. For example, "stream"
                // becomes "stream_rtc". With no pull URLs the result is just "_rtc".
                String url = getPullUrl(singleAnchor) + "_rtc";
                LivePlayer.getInstance().play(url);

                // This assumes both PK_BEGIN and PK_BOARD carry a PkBoard. Any other payload
                // throws a ClassCastException, which is caught and logged in onMessage.
                PkBoard pkBoard = (PkBoard) wrapper.getPayload();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> FloatingWindowManager.getInstance().showPkBoard(pkBoard));
            } else if (payloadType == PayloadType.LIVE_PK_END) {
                // When PK ends, playback switches back to the plain first pull URL.
                String url = getPullUrl(singleAnchor);
                LivePlayer.getInstance().play(url);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> FloatingWindowManager.getInstance().showSingleAnchor());
            }
        }
    }

    private void sendUserAck(PayloadWrapper<?> wrapper) {
        // The ack goes to a UserTopic built with the current user's uid in both positions, and its
        // content is the message id. If the id is empty, sendMessage returns null and nothing is
        // sent.
        long pushTo = UserManager.getInstance().getUser().getUid();
        UserTopic target = new UserTopic(pushTo, pushTo);
        IMConnector.sendMessage(target, wrapper.getMsgId());
    }

    private static String getPullUrl(Anchor anchor) {
        List<String> pullUrls = anchor.getLive().getPullUrls();
        if (pullUrls == null || pullUrls.isEmpty()) {
            return "";
        }
        return pullUrls.get(0);
    }

    private void showLiveRemind(PayloadWrapper<?> wrapper) {
        // The activity is captured now and used later on the main thread. If it is not a
        // FragmentActivity, no reminder is shown.
        Activity activity = ActivityManager.getInstance().getTop();
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        long uid = wrapper.getUser().getId();
        ChatOfficalBrocasting payload = (ChatOfficalBrocasting) wrapper.getPayload();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            LiveRemindDialog dialog = LiveRemindDialog.newInstance(payload, uid);
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "lrd");
        });
    }

    private void handleChatMessage(String msgText, PayloadType type) {
        PayloadWrapper<?> wrapper = PayloadParser.parseChat(msgText, type);
        if (wrapper == null) {
            return;
        }
        // The ack is sent as soon as parsing succeeds, before localization, dialogs or saving.
        sendUserAck(wrapper);
        localizeText(wrapper);
        // Level-up messages only show the dialog and are never saved. Every other chat type is
        // saved below.
        if (type == PayloadType.USER_LEVEL_UP) {
            showLevelUp(wrapper);
        } else {
            if (type == PayloadType.OFFICIAL) {
                showFirstCharge(wrapper);
            } else if (type == PayloadType.OFFICIAL_BROADCASTING) {
                // The sender id is overwritten with a fixed value before the reminder dialog and
                // the save, so both use it.
                wrapper.getUser().setId(8888L);
                showLiveRemind(wrapper);
            }

            ChatViewModel vm = new ChatViewModel();
            // With MsgFlags.enabled, the saved ChatInfo is broadcast as a ChatInfoEvent. Otherwise
            // the message is saved with false and no event is posted.
            if (MsgFlags.enabled) {
                ChatInfo chatInfo = vm.saveMessage(wrapper, true);
                ChatInfoEvent event = new ChatInfoEvent(chatInfo);
                EventBus.getDefault().post(event);
            } else {
                vm.saveMessage(wrapper, false);
            }
        }
    }

    private void localizeText(PayloadWrapper<?> wrapper) {
        // Only these three payload types are localized, each looked up by its i18n key. The server
        // text is kept when the lookup is empty.
        Object payload = wrapper.getPayload();
        if (payload instanceof LiveText) {
            LiveText text = (LiveText) payload;
            String localText = I18nRepo.getInstance().getResource(text.getTextI18n());
            if (!TextUtils.isEmpty(localText)) {
                text.setText(localText);
            }
        } else if (payload instanceof ChatOffical) {
            ChatOffical text = (ChatOffical) payload;
            String localText = I18nRepo.getInstance().getResource(text.getTextI18n());
            if (!TextUtils.isEmpty(localText)) {
                text.setText(localText);
            }
        } else if (payload instanceof ChatOfficalBrocasting) {
            ChatOfficalBrocasting text = (ChatOfficalBrocasting) payload;
            String localText = I18nRepo.getInstance().getResource(text.getTextI18n());
            if (!TextUtils.isEmpty(localText)) {
                text.setText(localText);
            }
        }
    }

    /**
     * 官方消息 - 用户升级通知
     */
    private void showLevelUp(PayloadWrapper<?> wrapper) {
        Activity activity = ActivityManager.getInstance().getTop();
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        ChatUserLevelUp payload = (ChatUserLevelUp) wrapper.getPayload();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            LevelUpgradeDialog dialog = LevelUpgradeDialog.newInstance(payload.getLevel());
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "lud");
        });
    }

    /**
     * 官方消息 - 首充
     */
    private void showFirstCharge(PayloadWrapper<?> wrapper) {
        Activity activity = ActivityManager.getInstance().getTop();
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        ChatOffical payload = (ChatOffical) wrapper.getPayload();
        // Only this i18n key triggers the reward dialog. Other official messages are just saved by
        // the caller.
        if (!"TEXT_FIRST_CHARGE_100_DIAMOND".equals(payload.getTextI18n())) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            FirstChargeRewardDialog dialog = FirstChargeRewardDialog.newInstanceWithTips(payload.getText());
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "fcrd");
        });
    }


    private boolean isSameAnchor(PayloadWrapper<?> wrapper, Anchor anchor) {
        return anchor != null && wrapper.getAnchorUid() == anchor.getUserBase().getUid();
    }

    @Override
    public void onMessage(String topic, ReceivedMessage message) {
        if (message == null) {
            return;
        }
        String msgText = message.getContent();
        if (TextUtils.isEmpty(msgText)) {
            return;
        }
        try {
            JSONObject msgJson = new JSONObject(msgText);
            // A non-empty clientId marks an acknowledgement. It is posted as a MessageAckEvent and
            // is not parsed as a payload.
            String ack = msgJson.optString("clientId");
            if (TextUtils.isEmpty(ack)) {
                String typeStr = msgJson.optString("payloadType");
                // A missing or unknown payloadType makes valueOf throw. The exception is caught
                // below, and the message is dropped.
                PayloadType type = PayloadType.valueOf(typeStr);
                // Routing is by substring. A topic containing both "live" and "chat" goes to the
                // live path. A topic containing neither is ignored.
                if (topic.contains("live")) {
                    handleLiveMessage(msgJson.toString(), type);
                } else if (topic.contains("chat")) {
                    handleChatMessage(msgJson.toString(), type);
                }
            } else {
                EventBus.getDefault().post(new MessageAckEvent(ack));
            }
        } catch (Exception e) {
            // Any exception from parsing or handling is logged and not rethrown, so one bad
            // message does not affect later ones.
            Logger.e("MessageHandler", e.getMessage());
        }
    }
}
