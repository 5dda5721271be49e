/*
 * One settings wheel row: id plus a label holding a string resource id, blue when created selected
 * and black otherwise.
 */
package com.veltedor.btlinker;

import android.graphics.Color;

public class WheelSettingsItem {

	WheelSettingsActivity activity;
	public boolean selected = false;
	public int textColor = Color.BLACK;
	public int id;
	public int label;

	public WheelSettingsItem(WheelSettingsActivity wheelSettingsActivity, int id, int label, boolean selected) {
		this.activity = wheelSettingsActivity;
		this.id = id;
		this.label = label;
		this.selected = selected;
		// Color is fixed at construction only.
		if (selected)
			textColor = Color.BLUE;
	}
}
