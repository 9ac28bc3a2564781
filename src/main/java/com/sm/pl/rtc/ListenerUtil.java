/*
 * Holds one static method, attachListener, whose body is empty and does nothing with the listener
 * it is given.
 */
package com.sm.pl.rtc;

public final class ListenerUtil {

  public static void attachListener(RtcEventListener listener) {
  }

}
