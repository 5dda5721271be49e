/*
 * Single-method callback through which a changed float value is reported.
 */
package com.veltedor.views;

public interface FloatCallback {
	void onScaleChanged(float value);
}
