/*
 * One weight wheel row: integer id and label, blue text when created selected and black otherwise.
 */
package com.veltedor.btlinker;

import android.graphics.Color;

public class WheelWeightItem {

	WheelWeightActivity activity;
	public boolean selected = false;
	public int textColor = Color.BLACK;
	public int id;
	public int label;

	public WheelWeightItem(WheelWeightActivity wheelWeightActivity, int id, int label, boolean selected) {
		this.activity = wheelWeightActivity;
		this.id = id;
		this.label = label;
		this.selected = selected;
		// Color is set once here; flipping selected later does not change it.
		if (selected)
			textColor = Color.BLUE;
	}
}
