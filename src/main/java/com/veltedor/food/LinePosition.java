/*
 * Mutable holder of a line segment's start and stop coordinates as floats, all 0 until set.
 * toString lists the four values.
 */
package com.veltedor.food;

/**
 * 线段的起点和终点坐标
 */

public class LinePosition {
	
	/**
	 * No validation is done: the start may equal the stop, giving a zero-length segment, and
	 * negative values are kept as given.
	 */
	private float startX;
	private float startY;
	private float stopX;
	private float stopY;

	
	
	public float getStartX() {
		return startX;
	}



	public void setStartX(float startX) {
		this.startX = startX;
	}



	public float getStartY() {
		return startY;
	}



	public void setStartY(float startY) {
		this.startY = startY;
	}



	public float getStopX() {
		return stopX;
	}



	public void setStopX(float stopX) {
		this.stopX = stopX;
	}



	public float getStopY() {
		return stopY;
	}



	public void setStopY(float stopY) {
		this.stopY = stopY;
	}



	@Override
	public String toString() {
		return "LinePosition [startX=" + startX + ", startY=" + startY
				+ ", stopX=" + stopX + ", stopY=" + stopY + "]";
	}


	
}
