// Stand-in for Alibaba Cloud live pusher's AlivcFpsEnum: the frame rate of a push.
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    FPS_8,
    FPS_10,
    FPS_12,
    FPS_15,
    FPS_20,
    FPS_25,
    FPS_30
}
