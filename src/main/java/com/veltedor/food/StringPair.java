/*
 * Mutable pair of two strings, both null until set. It has no equals or hashCode, so pairs compare
 * by identity.
 */
package com.veltedor.food;

/**
 * 简单成对的字符串
 */

public class StringPair {
	private String first;
	private String second;

	
	public String getFirst() {
		return first;
	}


	public void setFirst(String first) {
		this.first = first;
	}


	public String getSecond() {
		return second;
	}


	public void setSecond(String second) {
		this.second = second;
	}


}
