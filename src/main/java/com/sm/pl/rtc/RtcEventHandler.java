/*
 * Receives the engine's callbacks. Connection events update two singleton LiveData holders, and
 * five callbacks are forwarded to each registered listener in the order the listeners were added:
 * first local frame, first remote frame, join success, user joined and user offline. All other
 * callbacks are only logged. The listener list is filled through addListener, which LiveRtcEngine
 * calls once in its constructor.
 */
package com.sm.pl.rtc;

import com.sm.pl.data.model.LivePushState;
import com.sm.pl.data.model.manager.LivePushStateLiveData;
import com.sm.pl.data.model.manager.LiveRtcConnectionStateLiveData;
import com.sm.pl.util.Logger;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.Locale;

public class RtcEventHandler extends IRtcEngineEventHandler {

  private static final String TAG = "RtcEventHandler";

  /**
   * No duplicate check and no removal: a listener added twice gets every event twice.
   */
  private ArrayList<RtcEventListener> listeners = new ArrayList<>();

  // 网络连接中断
  @Override
  public void onConnectionLost() {
    Logger.d(TAG, "onConnectionLost()");
    // Only the push state changes here; the raw connection-state holder is left as it was.
    LivePushStateLiveData.getInstance()
        .setState(LivePushState.CONNECT_LOST);
  }

  // 网络状况改变
  @Override
  public void onConnectionStateChanged(int state, int reason) {
    Logger.d(TAG, String.format(Locale.getDefault(),
        "onConnectionStateChanged(), state:%d, reason:%d",
        state, reason));

    // The raw state is published first, before it is mapped to a push state.
    LiveRtcConnectionStateLiveData.getInstance()
        .setState(state);
    // 连接成功
    if (state == 3) {
      LivePushStateLiveData.getInstance().setState(LivePushState.CONNECT_SUCCEED);
    } else if (state == 4
        || state == 2
        || state == 1
        || state == 5) {
      LivePushStateLiveData.getInstance().setState(LivePushState.CONNECT_FAILED);
    }
  }

  // 错误码
  @Override
  public void onError(int error) {
    Logger.d(TAG, String.format(Locale.getDefault(), "onError(), error:%d", error));
  }

  // 第一次数据帧出现
  @Override
  public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    // The only override here that calls the superclass.
    super.onFirstLocalVideoFrame(width, height, elapsed);
    Logger.d(TAG, String.format(Locale.getDefault(),
        "onFirstLocalVideoFrame(), width:%d, height:%d, elapsed:%d",
        width, height, elapsed));
    for (RtcEventListener l : listeners) {
      // Listeners learn only that a first local frame appeared; width, height and elapsed are not
      // passed on.
      l.onFirstLocalVideoFrame();
    }
  }

  // 第一次远端视频解码
  @Override
  public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    Logger.d(TAG, String.format(Locale.getDefault(),
        "onFirstRemoteVideoDecoded(), uid:%d, width:%d, height:%d, elapsed:%d",
        uid, width, height, elapsed));
  }

  // 第一次远端视频帧出现
  @Override
  public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    Logger.d(TAG, String.format(Locale.getDefault(),
        "onFirstRemoteVideoFrame(), uid:%d, width:%d, height:%d, elapsed:%d",
        uid, width, height, elapsed));
    for (RtcEventListener listener : listeners) {
      // The uid is dropped, so listeners cannot tell which remote user's frame arrived.
      listener.onFirstRemoteVideoFrame();
    }
  }

  // 加入频道成功
  @Override
  public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    Logger.d(TAG, String.format(Locale.getDefault(),
        "onSelfJoined(), channel:%s, uid:%d, elapsed:%d",
        channel, uid, elapsed));

    for (RtcEventListener listener : listeners) {
      // Channel and uid are passed on; elapsed is only logged.
      listener.onJoinChannelSuccess(channel, uid);
    }
  }

  @Override
  public void onLastmileProbeResult(LastmileProbeResult result) {
    Logger.d(TAG, "onLastmileProbeResult()");
  }

  // 本地网络质量
  @Override
  public void onLastmileQuality(int quality) {
    Logger.d(TAG, String.format(Locale.getDefault(), "onLastmileQuality(), quality:%d", quality));
  }

  // 离开频道
  @Override
  public void onLeaveChannel(RtcStats stats) {
    Logger.d(TAG, "onLeaveChannel()");
  }

  // 本地视频质量
  @Override
  public void onLocalVideoStats(LocalVideoStats stats) {
    Logger.d(TAG, "onLocalVideoStats()");
  }

  @Override
  public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    Logger.d(TAG, String.format(Locale.getDefault(),
        "onNetworkQuality(), uid:%d, txQuality:%d, rxQuality:%d",
        uid, txQuality, rxQuality));
  }

  // 远端音频质量
  @Override
  public void onRemoteAudioStats(RemoteAudioStats stats) {
    Logger.d(TAG, "onRemoteAudioStats()");
  }

  // 远端视频流状态改变
  @Override
  public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    Logger.d(TAG, String.format(Locale.getDefault(),
        "onRemoteVideoStateChanged(), uid:%d, state:%d, reason:%d, elapsed:%d",
        uid, state, reason, elapsed));
  }

  // 远端视频质量
  @Override
  public void onRemoteVideoStats(RemoteVideoStats stats) {
    Logger.d(TAG, "onRemoteVideoStats()");
  }

  // 通话相关的数据统计
  @Override
  public void onRtcStats(RtcStats stats) {
    // stats.users is the user count the engine reports for the call.
    Logger.d(TAG, String.format(Locale.getDefault(), "onRtcStats(), userCount:%d", stats.users));
  }

  // StreamPublished
  @Override
  public void onStreamPublished(String url, int error) {
    Logger.d(TAG, String.format(Locale.getDefault(), "onStreamPublished(), url:%s, error:%d", url, error));
  }

  // StreamUnpublished
  @Override
  public void onStreamUnpublished(String url) {
    Logger.d(TAG, String.format(Locale.getDefault(), "onStreamUnpublished(), url:%s", url));
  }

  // 用户加入
  @Override
  public void onUserJoined(int uid, int elapsed) {
    Logger.d(TAG, String.format(Locale.getDefault(),
        "onOpponentJoined(), uid:%d, elapsed:%d",
        uid, elapsed));

    for (RtcEventListener listener : listeners) {
      // Only the uid is passed on; elapsed stays in the log.
      listener.onUserJoined(uid);
    }
  }

  // 用户退出
  @Override
  public void onUserOffline(int uid, int reason) {
    Logger.d(TAG, String.format(Locale.getDefault(),
        "onUserOffline(), uid:%d, reason:%d",
        uid, reason));

    for (RtcEventListener listener : listeners) {
      // Neither uid nor reason is passed on, so listeners cannot tell which user left or why.
      listener.onUserOffline();
    }
  }

  public void addListener(RtcEventListener listener) {
    listeners.add(listener);
  }

}
