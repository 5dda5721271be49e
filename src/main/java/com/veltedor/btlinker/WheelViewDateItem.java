/*
 * One date wheel row: id is the numeric day, month or year value, label the shown text, blue when
 * created selected.
 */
package com.veltedor.btlinker;

import android.graphics.Color;

public class WheelViewDateItem {

	WheelViewDateActivity activity;
	public boolean selected = false;
	public int textColor = Color.BLACK;
	public int id;
	public String label;

	public WheelViewDateItem(WheelViewDateActivity wheelViewDateActivity, int id, String label, boolean selected) {
		this.activity = wheelViewDateActivity;
		
		this.id = id;
		this.label = label;
		this.selected = selected;
		// Color is set once; changing selected later has no effect.
		if (selected)
			textColor = Color.BLUE;
	}
	
}
