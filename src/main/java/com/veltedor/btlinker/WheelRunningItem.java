/*
 * One running step-length row: integer id and label, blue text when created selected and black
 * otherwise.
 */
package com.veltedor.btlinker;

import android.graphics.Color;

public class WheelRunningItem {

	WheelRunningActivity activity;
	public boolean selected = false;
	public int textColor = Color.BLACK;
	public int id;
	public int label;

	public WheelRunningItem(WheelRunningActivity activity, int id, int label, boolean selected) {
		this.activity = activity;
		this.id = id;
		this.label = label;
		this.selected = selected;
		// Color is decided once; later changes to selected do not recolor.
		if (selected)
			textColor = Color.BLUE;
	}
}
