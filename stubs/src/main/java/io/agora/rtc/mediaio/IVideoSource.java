// Stand-in for Agora RTC's IVideoSource: a custom source of local video. The engine hands it a
// consumer, then starts and stops it with the preview or the channel.
package io.agora.rtc.mediaio;

public interface IVideoSource {

    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
