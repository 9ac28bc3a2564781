// Stand-in for Alibaba Cloud live pusher's AlivcResolutionEnum: the video resolution of a push.
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_180P,
    RESOLUTION_240P,
    RESOLUTION_360P,
    RESOLUTION_480P,
    RESOLUTION_540P,
    RESOLUTION_720P,
    RESOLUTION_1080P
}
