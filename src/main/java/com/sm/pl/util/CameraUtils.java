package com.sm.pl.util;

import android.hardware.Camera;

/**
 * Camera facts for the beauty renderer and the pushers. Lives start on the front camera.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {

    /**
     * The camera type a live starts with: front (Camera.CameraInfo.CAMERA_FACING_FRONT).
     */
    public static int getCameraType() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * The id of the front camera, or 0 when the device has none.
     */
    public static int getCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return 0;
    }

    /**
     * The sensor orientation in degrees of the camera facing cameraType (front or back), or 0 when
     * the device has no such camera.
     */
    public static int forCameraType(int cameraType) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == cameraType) {
                return info.orientation;
            }
        }
        return 0;
    }
}
