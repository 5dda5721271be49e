/*
 * Mutable holder that pairs a name with an int count in public fields.
 */
package com.veltedor.views;

public class NamedInt {
	public String name;
	public int count;

	public NamedInt() {
	}

	public NamedInt(String name, int count) {
		this.name = name;
		this.count = count;
	}
}
