// Stand-in for Alibaba Cloud live pusher's AlivcQualityModeEnum: the bitrate policy of a push
// (QM_CUSTOM uses the configured bitrates).
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_CUSTOM
}
