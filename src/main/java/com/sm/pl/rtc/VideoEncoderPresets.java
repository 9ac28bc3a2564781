/*
 * Three 15 fps encoder configurations for setVideoEncoderConfig, each passing 0 as the bitrate.
 * Dimensions are written landscape-first, and ORIENTATION_MODE_FIXED_PORTRAIT makes the encoded
 * output portrait.
 */
package com.sm.pl.rtc;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoEncoderPresets {

  /**
   * As portrait output this is 240x360, the size of one tile in the small transcoding layout.
   */
  public static final VideoEncoderConfiguration SMALL_CONFIG = new VideoEncoderConfiguration(
      new VideoEncoderConfiguration.VideoDimensions(360, 240),
      VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
      0,
      VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
  );

  /**
   * As portrait output this is 160x200, the size of the remote inset in the large transcoding
   * layout.
   */
  public static final VideoEncoderConfiguration TINY_CONFIG = new VideoEncoderConfiguration(
      new VideoEncoderConfiguration.VideoDimensions(200, 160),
      VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
      0,
      VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
  );

  /**
   * As portrait output this is 480x960, the full canvas of the large transcoding layout.
   */
  public static final VideoEncoderConfiguration LARGE_CONFIG = new VideoEncoderConfiguration(
      new VideoEncoderConfiguration.VideoDimensions(960, 480),
      VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
      0,
      VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
  );

}
