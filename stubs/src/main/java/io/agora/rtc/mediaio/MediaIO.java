// Stand-in for Agora RTC's MediaIO: the buffer and pixel formats of custom video.
package io.agora.rtc.mediaio;

public class MediaIO {

    public enum BufferType {
        TEXTURE
    }

    public enum PixelFormat {
        TEXTURE_2D,
        TEXTURE_OES
    }
}
