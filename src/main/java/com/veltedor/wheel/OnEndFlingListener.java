/*
 * WheelView calls it from its animation step only once the Scroller has stopped and the offset is
 * back to zero.
 */
package com.veltedor.wheel;

/**
 * Told when a scroll or fling of a WheelView has settled on a row. The wheel passes itself, so
 * one listener can serve several wheels.
 */
public interface OnEndFlingListener {
	String onEndFling(WheelView wheel);
}
