/*
 * Holds one calories wheel row: an id, the shown value and a colour that is black unless the item
 * is built as selected, then opaque blue.
 */
package com.veltedor.btlinker;

public class CaloriesItem {
	final WheelCaloriesActivity owner;
	public int id;
	public int value;
	public int color=0xff000000;//-16777216
	public boolean selected=false;
	public CaloriesItem(final WheelCaloriesActivity activity, int id,int value,boolean selected){
		super();
		owner=activity;
		this.id=id;
		this.value=value;
		this.selected=selected;
		if(selected)this.color=0xff0000ff;//-16776961
	}
}
