// Stand-in for Alibaba Cloud live pusher's AlivcAudioSampleRateEnum: the audio sample rate of a push.
package com.alivc.live.pusher;

public enum AlivcAudioSampleRateEnum {
    AUDIO_SAMPLE_RATE_44100
}
