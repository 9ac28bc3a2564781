package com.sm.pl.event;

/**
 * Switch between the front and back camera.
 */
public class CameraFlipEvent {
}
