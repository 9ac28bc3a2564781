// Stand-in for Agora RTC's AgoraSurfaceView: a SurfaceView that renders custom local video, sharing
// the capturer's EGL context.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.opengl.EGLContext;
import android.view.SurfaceView;

public class AgoraSurfaceView extends SurfaceView implements IVideoSink {

    private EGLContext sharedContext;
    private MediaIO.BufferType bufferType;
    private MediaIO.PixelFormat pixelFormat;

    public AgoraSurfaceView(Context context) {
        super(context);
    }

    public void init(EGLContext sharedContext) {
        this.sharedContext = sharedContext;
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        this.bufferType = bufferType;
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }
}
