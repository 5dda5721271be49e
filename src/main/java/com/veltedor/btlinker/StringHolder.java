/*
 * Holds one mutable String, written through setValue; value has package access.
 */
package com.veltedor.btlinker;

public class StringHolder {
	
	String value;
	
	public void setValue(String value) {
		this.value = value;
	}
}
