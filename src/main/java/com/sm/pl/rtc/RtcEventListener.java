/*
 * Callbacks that RtcEventHandler forwards from the engine; the frame and offline callbacks carry
 * no user id.
 */
package com.sm.pl.rtc;

public interface RtcEventListener {

  void onFirstLocalVideoFrame();

  void onFirstRemoteVideoFrame();

  void onUserOffline();

  void onUserJoined(int uid);

  void onJoinChannelSuccess(String channel, int uid);
}
