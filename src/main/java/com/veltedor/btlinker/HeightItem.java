/*
 * Holds one height wheel entry: id, displayed value, a colour black by default, and opaque blue
 * when built as selected.
 */
package com.veltedor.btlinker;

public class HeightItem {
	final WheelHeightActivity owner;
	public int id;
	public int value;
	public int color=0xff000000;//-16777216
	public boolean selected=false;
	public HeightItem(final WheelHeightActivity activity,int id,int value,boolean selected){
		super();
		owner=activity;
		this.selected=false;
		this.id=id;
		this.value=value;
		this.selected=selected;
		if(selected)this.color=0xff0000ff;//-16776961
	}
}
