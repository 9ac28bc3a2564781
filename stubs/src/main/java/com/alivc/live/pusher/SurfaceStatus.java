// Stand-in for Alibaba Cloud live pusher's SurfaceStatus: the state of a preview surface.
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED,
    CREATED,
    CHANGED,
    DESTROYED,
    RECREATED
}
