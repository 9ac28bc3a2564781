/*
 * Wraps one Agora RtcEngine for a live broadcast. The constructor creates the engine with a
 * RtcEventHandler that forwards engine callbacks to the given listener. The public methods pass
 * channel, view, preview, encoder and RTMP publishing calls straight to that engine. The
 * transcoding methods build a one- or two-user CDN layout from a uid map and hand it to
 * setLiveTranscoding. The engine must exist before any other method runs, startPushStream stores
 * the URL that stopPushStream later removes, and destroy tears down the static engine.
 */
package com.sm.pl.rtc;

import android.content.Context;
import android.view.SurfaceView;

import com.sm.pl.util.Logger;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LiveRtcEngine {

  private static final String TAG = "LiveRtcEngine";

  /**
   * Receives every engine callback; kept in a field so destroy can unregister it from the engine.
   */
  private RtcEventHandler eventHandler;

  private RtcEngine rtcEngine;
  /**
   * URL from the latest startPushStream call; a second push overwrites it, so stopPushStream
   * removes only the most recent URL.
   */
  private String publishUrl;

  /**
   * Canvas for the local preview, set by setupLocalView and cleared by removeLocalView.
   */
  private VideoCanvas localCanvas;

  /**
   * 构造器
   */
  public LiveRtcEngine(Context context, String appId, RtcEventListener rtcEventListener) {
    if (rtcEngine != null) {
      Logger.d(TAG, "LiveRtcEngine has been inited.");
      return;
    }
    // The engine is given the application context rather than the caller's context.
    final Context mContext = context.getApplicationContext();

    eventHandler = new RtcEventHandler();
    // The listener is registered before the engine exists, so callbacks fired right after create
    // already reach it.
    eventHandler.addListener(rtcEventListener);

    // If create throws, the error is logged and rethrown as IllegalStateException. A failure in
    // setLogFile is only logged, after the engine exists.
    try {
      rtcEngine = RtcEngine.create(mContext, appId, eventHandler);

      // 设置日志
      rtcEngine.setLogFile(LogFileUtil.getLogFilePath(mContext));
    } catch (Exception e) {
      Logger.e(TAG, "LiveRtcEngine init error.");
      e.printStackTrace();
      if (rtcEngine == null) {
        throw new IllegalStateException("LiveRtcEngine init error.", e);
      }
    }
  }

  /**
   * 构建小流转码任务
   *
   * @param localUserId   用户Id
   * @param remoteUserId  用户Id
   * @param uidStatusMap  用户Id映射表
   * @return LiveTranscoding
   */
  private LiveTranscoding buildSmallLayout(int localUserId,
      int remoteUserId,
      HashMap<Integer, Integer> uidStatusMap) {

    LiveTranscoding value = new LiveTranscoding();
    LiveTranscoding.TranscodingUser localCdnUser = new LiveTranscoding.TranscodingUser();

    // The layout depends only on how many entries uidStatusMap holds. One entry gives a 240x360
    // canvas that the local user fills. Two entries give a 480x360 canvas with the local user on
    // the left and the remote user on the right. Any other size returns a transcoding with no
    // users and sizes left at the LiveTranscoding defaults.
    switch (uidStatusMap.size()) {
      case 1:
        // The local uid is used as passed; only the remote uid goes through the map.
        localCdnUser.uid = localUserId;
        localCdnUser.x = 0;
        localCdnUser.y = 0;
        localCdnUser.width = 240;
        localCdnUser.height = 360;
        localCdnUser.zOrder = 1;
        localCdnUser.audioChannel = 0;
        value.addUser(localCdnUser);
        value.width = 240;
        value.height = 360;
        value.videoBitrate = 400;
        value.videoFramerate = 15;
        value.lowLatency = true;
        break;

      case 2:
        ArrayList<LiveTranscoding.TranscodingUser> userList = new ArrayList<>(uidStatusMap.size());

        // 本地用户
        localCdnUser.uid = localUserId;
        localCdnUser.x = 0;
        localCdnUser.y = 0;
        localCdnUser.width = 240;
        localCdnUser.height = 360;
        localCdnUser.zOrder = 1;
        localCdnUser.audioChannel = 0;
        userList.add(localCdnUser);

        // 远端用户
        LiveTranscoding.TranscodingUser remoteCdnUser = new LiveTranscoding.TranscodingUser();
        // The remote uid is the map's value for the key remoteUserId, not remoteUserId itself:
        // with map {5→5, 9→42} and remoteUserId 9, uid 42 is placed at the right half. If the key
        // is missing, get returns null and unboxing throws NullPointerException.
        remoteCdnUser.uid = uidStatusMap.get(remoteUserId);
        remoteCdnUser.x = 240;
        remoteCdnUser.y = 0;
        remoteCdnUser.width = 240;
        remoteCdnUser.height = 360;
        remoteCdnUser.zOrder = 1;
        remoteCdnUser.audioChannel = 0;
        userList.add(remoteCdnUser);

        value.setUsers(userList);
        // 480 is two 240-wide tiles side by side: local at x 0 to 240, remote at x 240 to 480.
        value.width = 480;
        value.height = 360;
        value.videoBitrate = 400;
        value.videoFramerate = 15;
        value.lowLatency = true;
        break;
    }
    return value;
  }

  /**
   * 构建大流配置
   * 最大只有2个用户画面
   *
   * @param localUserId   本地用户Id
   * @param remoteUserId  远端用户Id
   * @param uidStatusMap  用户Id映射表
   * @return LiveTranscoding
   */
  private LiveTranscoding buildLargeLayout(int localUserId,
      int remoteUserId,
      HashMap<Integer, Integer> uidStatusMap) {

    LiveTranscoding value = new LiveTranscoding();
    LiveTranscoding.TranscodingUser localCdnUser = new LiveTranscoding.TranscodingUser();

    // Chosen by map size as in buildSmallLayout, but on a 480x960 canvas at 1200 kbps. With two
    // entries the local user still fills the whole canvas, and the remote user is a small inset
    // drawn over it.
    switch (uidStatusMap.size()) {
      case 1:

        // 本地用户
        localCdnUser.x = 0;
        localCdnUser.y = 0;
        localCdnUser.width = 480;
        localCdnUser.height = 960;
        localCdnUser.zOrder = 1;
        localCdnUser.uid = localUserId;
        localCdnUser.audioChannel = 0;
        value.addUser(localCdnUser);
        value.width = 480;
        value.height = 960;
        value.videoBitrate = 1200;
        value.videoFramerate = 15;
        value.lowLatency = true;
        break;

      case 2:
        ArrayList<LiveTranscoding.TranscodingUser> userList = new ArrayList<>(uidStatusMap.size());

        // 本地用户
        localCdnUser.x = 0;
        localCdnUser.y = 0;
        localCdnUser.width = 480;
        localCdnUser.height = 960;
        localCdnUser.zOrder = 1;
        localCdnUser.uid = localUserId;
        localCdnUser.audioChannel = 0;
        userList.add(localCdnUser);

        // 远端用户
        LiveTranscoding.TranscodingUser remoteCdnUser = new LiveTranscoding.TranscodingUser();
        // The inset spans x 306 to 466 and y 592 to 792, leaving 14 px to the right edge and 168
        // px below it on the 480x960 canvas.
        remoteCdnUser.x = 306;
        remoteCdnUser.y = 592;
        remoteCdnUser.width = 160;
        remoteCdnUser.height = 200;
        // zOrder 2 draws the remote inset above the full-canvas local video, which has zOrder 1.
        remoteCdnUser.zOrder = 2;
        // Same map lookup as the small layout; a missing key throws NullPointerException on
        // unboxing.
        remoteCdnUser.uid = uidStatusMap.get(remoteUserId);
        remoteCdnUser.audioChannel = 0;
        userList.add(remoteCdnUser);

        value.setUsers(userList);
        value.width = 480;
        value.height = 960;
        value.videoBitrate = 1200;
        value.videoFramerate = 15;
        value.lowLatency = true;
        break;
    }
    return value;
  }

  /*公共方法*/

  /**
   * 加入频道
   */
  public void joinChannel(String token, String channel, int uid, String userName) {
    Logger.d(TAG, String.format(Locale.getDefault(), "joinChannel, channel:%s, uid:%d, username:%s", channel, uid, userName));

    // The wrapper takes uid before userName, but the engine's joinChannel takes its optional info
    // string before the uid, so userName is sent as that info string.
    rtcEngine.joinChannel(token, channel, userName, uid);
  }

  public void setupRemoteView(int uid, SurfaceView surfaceView) {
    Logger.d(TAG, String.format(Locale.getDefault(), "setupRemoteView:%d", uid));

    // RENDER_MODE_HIDDEN fills the view while keeping the aspect ratio, cropping what overflows.
    rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
  }

  /**
   * 设置大流转码任务
   */
  public void setLargeLiveTranscoding(int localUserId, int remoteUserId, HashMap<Integer, Integer> uidStatusMap) {
    // Each call replaces whatever transcoding layout was set before, including one from
    // setSmallLiveTranscoding.
    rtcEngine.setLiveTranscoding(buildLargeLayout(localUserId, remoteUserId, uidStatusMap));
  }

  /**
   * 移除本地视频流
   */
  public void removeLocalView() {
    Logger.d(TAG, "removeLocalView");

    localCanvas = null;
    // Passing null unbinds the local video from any view.
    rtcEngine.setupLocalVideo(null);
  }

  /**
   * 添加RTMP推流地址
   */
  public void startPushStream(String url, boolean transcodingEnabled) {
    Logger.d(TAG, String.format("startPushStream: %s, enableTranscoding: %b", url, transcodingEnabled));

    this.publishUrl = url;
    // With transcodingEnabled true, the pushed stream uses the layout from the latest
    // setLiveTranscoding call instead of a single user's raw stream.
    rtcEngine.addPublishStreamUrl(url, transcodingEnabled);
  }

  /**
   * 生成SurfaceView
   */
  public SurfaceView createRendererView(Context context) {
    return RtcEngine.CreateRendererView(context);
  }

  /**
   * 去除RTMP推流地址
   */
  public void stopPushStream() {
    Logger.d(TAG, String.format("stopPushStream: %s", publishUrl));

    // If startPushStream was never called, publishUrl is still null and null is what gets passed
    // here.
    rtcEngine.removePublishStreamUrl(publishUrl);
  }

  public void setClientRole(int role) {
    rtcEngine.setClientRole(role);
  }

  public void setupLocalView(int localUserId, SurfaceView localView) {
    Logger.d(TAG, "setupLocalView");

    localCanvas = new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, localUserId);
    rtcEngine.setupLocalVideo(localCanvas);
  }

  public void destroy() {
    Logger.d(TAG, "destroy");

    // The handler is removed before the static engine is destroyed. Afterwards rtcEngine still
    // refers to the destroyed engine, so no other method of this object may be called.
    rtcEngine.removeHandler(eventHandler);
    RtcEngine.destroy();
  }

  public void removeRemoteView(int uid) {
    Logger.d(TAG, String.format(Locale.getDefault(), "removeRemoteView:%d", uid));

    // A canvas with a null view unbinds the rendering of this remote uid.
    rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
  }

  public void enableVideo() {
    rtcEngine.enableVideo();
  }

  public void setVideoSource(IVideoSource videoSource) {
    rtcEngine.setVideoSource(videoSource);
  }

  public void setLocalVideoRenderer(IVideoSink videoSink) {
    rtcEngine.setLocalVideoRenderer(videoSink);
  }

  public void setChannelProfile(int profile) {
    rtcEngine.setChannelProfile(profile);
  }

  public void stopPreview() {
    Logger.d(TAG, "stopPreview");

    rtcEngine.stopPreview();
  }

  public void leaveChannel() {
    Logger.d(TAG, "leaveChannel");
    
    rtcEngine.leaveChannel();
  }

  /**
   * 配置摄像头编码参数
   */
  public void setVideoEncoderConfig(VideoEncoderConfiguration config) {
    rtcEngine.setVideoEncoderConfiguration(config);
  }

  public void muteLocalVideo(boolean isMuted) {
    rtcEngine.muteLocalVideoStream(isMuted);
  }

  /**
   * 设置小流转码任务
   */
  public void setSmallLiveTranscoding(int localUserId, int remoteUserId, HashMap<Integer, Integer> uidStatusMap) {
    rtcEngine.setLiveTranscoding(buildSmallLayout(localUserId, remoteUserId, uidStatusMap));
  }

  public void enableLocalVideo(boolean isEnable) {
    rtcEngine.enableLocalVideo(isEnable);
  }

  public void startPreview() {
    // The result code is only logged; a nonzero value does not stop anything.
    int result = rtcEngine.startPreview();
    Logger.d(TAG, "startPreview:" + result);
  }

}
