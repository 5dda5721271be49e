package com.veltedor.btlinker;

import android.graphics.Color;

/**
 * One sport-way wheel entry, holding a value, a label string resource and a selected flag.
 */
public class SportWayItem {

	final SportWayActivity activity;

	public int value;
	public int labelResId;
	public boolean selected = false;
	public int textColor = Color.BLACK;

	public SportWayItem(SportWayActivity activity, int value, int labelResId, boolean selected) {
		this.activity = activity;
		this.value = value;
		this.labelResId = labelResId;
		this.selected = selected;
		// Only the constructor picks the color. Changing selected later leaves textColor as it
		// was.
		if (selected) {
			this.textColor = Color.BLUE;
		}
	}
}
