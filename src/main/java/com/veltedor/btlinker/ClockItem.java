/*
 * Holds one clock wheel entry: an id, the displayed number and a colour, black by default and
 * opaque blue when constructed as selected.
 */
package com.veltedor.btlinker;

public class ClockItem {
	final WheelClockActivity owner;
	public int id;
	public int value;
	public int color=0xff000000;//-16777216;
	public boolean selected=false;
	public ClockItem(final WheelClockActivity activity, int id,int value,boolean selected){
		super();
		owner=activity;
		this.id=id;
		this.value=value;
		this.selected=selected;
		if(selected)this.color=0xff0000ff;//-16776961;
	}
}
