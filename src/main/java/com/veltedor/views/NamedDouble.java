/*
 * Mutable holder that pairs a name with a double value in public fields.
 */
package com.veltedor.views;

public class NamedDouble {
	public String name;
	public double value;

	public NamedDouble() {
	}

	public NamedDouble(String name, double value) {
		this.name = name;
		this.value = value;
	}
}
