/*
 * Adds nothing to the platform class; WheelView takes any positive height in a row's parameters as
 * its row height.
 */
package com.veltedor.wheel;

import android.view.ViewGroup;

/**
 * Layout parameters of a WheelView row: the width (-1 fills the wheel) and the row height in
 * pixels.
 */
public class WheelLayoutParams extends ViewGroup.LayoutParams {
	public WheelLayoutParams(int width, int height) {
		super(width, height);
	}
}
