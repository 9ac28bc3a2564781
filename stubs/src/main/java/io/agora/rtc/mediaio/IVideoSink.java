// Stand-in for Agora RTC's IVideoSink: a custom renderer of local video. The stand-in engine renders
// no frames into it.
package io.agora.rtc.mediaio;

public interface IVideoSink {
}
