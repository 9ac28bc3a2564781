// Stand-in for Agora's RtcEngine: engines of this process meet in channels by name. Joining,
// leaving, other broadcasters coming and going, previews, remote views and CDN publishing are
// reported to each engine's handlers on the main thread. A custom video source is started with the
// preview or the channel; its frames are taken and dropped, as no media is sent.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class RtcEngine {

    /**
     * ERR_JOIN_CHANNEL_REJECTED: the engine is already in a channel.
     */
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    private static final int USER_OFFLINE_QUIT = 0;

    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    /**
     * Every event is posted to the main thread here. Agora's engine calls its handlers on its own
     * worker thread, so UI work done in a handler behaves differently there.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Random RANDOM = new Random();

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private String channel;
    private int uid;
    private int channelProfile;
    private int clientRole = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localVideoMuted;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas;
    private LiveTranscoding liveTranscoding;
    private final Set<String> publishUrls = new HashSet<>();
    private IVideoSource videoSource;
    private boolean sourceStarted;
    private boolean previewing;
    private final IVideoFrameConsumer frameConsumer = new IVideoFrameConsumer() {
        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        }

        @Override
        public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation,
                                        long timestamp, float[] matrix) {
        }
    };
    private IVideoSink localRenderer;
    private String logFile;

    private RtcEngine() {
    }

    /**
     * The context and appId are ignored and nothing is checked, and each call makes a new engine.
     * Agora's create declares Exception, fails when its native library cannot load, and keeps a
     * single engine per process.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine();
        engine.handlers.add(handler);
        synchronized (ENGINES) {
            ENGINES.add(engine);
        }
        return engine;
    }

    /**
     * Destroys every engine whose handlers have all been removed, leaving its channel first.
     */
    public static void destroy() {
        // Agora's static destroy() releases its engine whatever handlers it still has. Here an
        // engine that still holds a handler outlives the call.
        List<RtcEngine> dropped = new ArrayList<>();
        synchronized (ENGINES) {
            for (RtcEngine engine : ENGINES) {
                if (engine.handlers.isEmpty()) {
                    dropped.add(engine);
                }
            }
            ENGINES.removeAll(dropped);
        }
        for (RtcEngine engine : dropped) {
            engine.leaveChannel();
            engine.stopPreview();
            engine.setVideoSource(null);
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * The path is only stored and no log is written. Agora's engine writes its SDK log to that
     * file.
     */
    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    /**
     * The previous source is stopped and disposed of; the new one is given the consumer.
     */
    public boolean setVideoSource(IVideoSource source) {
        if (videoSource != null) {
            stopSource();
            videoSource.onDispose();
        }
        videoSource = source;
        if (source != null) {
            source.onInitialize(frameConsumer);
            if (previewing || channel != null) {
                startSource();
            }
        }
        return true;
    }

    public boolean setLocalVideoRenderer(IVideoSink render) {
        localRenderer = render;
        return true;
    }

    public int setupLocalVideo(VideoCanvas local) {
        localCanvas = local;
        return 0;
    }

    /**
     * The first frame of a broadcaster of this channel is reported once its view is set.
     */
    public int setupRemoteVideo(VideoCanvas remote) {
        if (remote.view == null || channel == null) {
            return 0;
        }
        for (RtcEngine other : othersInChannel(channel)) {
            if (other.uid == remote.uid && other.isBroadcaster() && other.sendsVideo()) {
                int width = other.videoWidth();
                int height = other.videoHeight();
                post(this, h -> {
                    h.onFirstRemoteVideoDecoded(remote.uid, width, height, 0);
                    h.onFirstRemoteVideoFrame(remote.uid, width, height, 0);
                });
            }
        }
        return 0;
    }

    public int startPreview() {
        previewing = true;
        startSource();
        if (videoEnabled && localVideoEnabled) {
            int width = videoWidth();
            int height = videoHeight();
            post(this, h -> h.onFirstLocalVideoFrame(width, height, 0));
        }
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        if (channel == null) {
            stopSource();
        }
        return 0;
    }

    /**
     * uid 0 lets the engine pick one. Broadcasters already in the channel are reported to the
     * joiner, and a joining broadcaster to them.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        int joinedUid = optionalUid != 0 ? optionalUid : 1 + RANDOM.nextInt(Integer.MAX_VALUE - 1);
        List<RtcEngine> others = othersInChannel(channelName);
        channel = channelName;
        uid = joinedUid;
        startSource();
        post(this, h -> {
            h.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS);
            h.onJoinChannelSuccess(channelName, joinedUid, 0);
        });
        for (RtcEngine other : others) {
            int otherUid = other.uid;
            if (other.isBroadcaster()) {
                post(this, h -> h.onUserJoined(otherUid, 0));
            }
            if (isBroadcaster()) {
                post(other, h -> h.onUserJoined(joinedUid, 0));
            }
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        String leftChannel = channel;
        int leftUid = uid;
        channel = null;
        uid = 0;
        if (!previewing) {
            stopSource();
        }
        publishUrls.clear();
        liveTranscoding = null;
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        List<RtcEngine> others = othersInChannel(leftChannel);
        stats.users = others.size() + 1;
        post(this, h -> h.onLeaveChannel(stats));
        if (isBroadcaster()) {
            for (RtcEngine other : others) {
                post(other, h -> h.onUserOffline(leftUid, USER_OFFLINE_QUIT));
            }
        }
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        liveTranscoding = transcoding;
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        // Success is reported at once for any URL, even outside a channel. Agora's engine
        // publishes only after joining and reports the result when the CDN push succeeds or fails.
        publishUrls.add(url);
        post(this, h -> h.onStreamPublished(url, 0));
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        if (publishUrls.remove(url)) {
            post(this, h -> h.onStreamUnpublished(url));
        }
        return 0;
    }

    private void startSource() {
        if (videoSource != null && !sourceStarted && videoEnabled) {
            sourceStarted = videoSource.onStart();
        }
    }

    private void stopSource() {
        if (videoSource != null && sourceStarted) {
            sourceStarted = false;
            videoSource.onStop();
        }
    }

    private boolean isBroadcaster() {
        return channelProfile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
                || clientRole == Constants.CLIENT_ROLE_BROADCASTER;
    }

    private boolean sendsVideo() {
        return videoEnabled && localVideoEnabled && !localVideoMuted;
    }

    private int videoWidth() {
        return encoderConfiguration == null ? 640 : encoderConfiguration.dimensions.width;
    }

    private int videoHeight() {
        return encoderConfiguration == null ? 360 : encoderConfiguration.dimensions.height;
    }

    private List<RtcEngine> othersInChannel(String channelName) {
        List<RtcEngine> others = new ArrayList<>();
        synchronized (ENGINES) {
            for (RtcEngine engine : ENGINES) {
                if (engine != this && channelName.equals(engine.channel)) {
                    others.add(engine);
                }
            }
        }
        return others;
    }

    /**
     * Handlers are read when the event is delivered, so a removed handler hears nothing more.
     */
    private static void post(RtcEngine target, Consumer<IRtcEngineEventHandler> event) {
        MAIN.post(() -> {
            for (IRtcEngineEventHandler handler : target.handlers) {
                event.accept(handler);
            }
        });
    }
}
