/*
 * Declares no members, so an instance holds only the fields that LiveChat and LiveText define.
 */
package com.sm.pl.data.im.payload.live;

public class LiveAction extends LiveChat {
}
