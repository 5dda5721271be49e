/*
 * One jog wheel row: an integer label and id, drawn blue when created selected and black
 * otherwise.
 */
package com.veltedor.btlinker;

import android.graphics.Color;

public class WheelJogItem {

	WheelJogActivity activity;
	public boolean selected = false;
	public int textColor = Color.BLACK;
	public int id;
	public int label;

	public WheelJogItem(WheelJogActivity activity, int id, int label, boolean selected) {
		this.activity = activity;
		this.id = id;
		this.label = label;
		this.selected = selected;
		// Color is fixed here; changing selected later does not recolor the row.
		if (selected)
			textColor = Color.BLUE;
	}
}
