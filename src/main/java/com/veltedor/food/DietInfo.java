/*
 * Mutable holder of icon, name and calories strings, the same fields as DietFood without the note.
 */
package com.veltedor.food;

/**
 * 饮食信息类
 */

public class DietInfo {
	private String icon;
	private String name;
	/**
	 * Stored as a string and null until set; nothing checks that it is numeric.
	 */
	private String calories;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCalories() {
		return calories;
	}

	public void setCalories(String calories) {
		this.calories = calories;
	}

	@Override
	public String toString() {
		return "DietInfo [name=" + name + ", calories=" + calories + ", icon="
				+ icon + "]";
	}

}
