/*
 * Mutable holder for one food item's icon, name, calories and note, all strings and null until
 * set. toString leaves out the note.
 */
package com.veltedor.food;

/**
 * 跟食物有关的信息类
 */
public class DietFood {
	private String icon;
	private String name;
	/**
	 * Kept as text, so callers parse it before doing arithmetic.
	 */
	private String calories;
	private String note;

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

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public String toString() {
		return "name= " + name + " calories= " + calories + " icon= " + icon;
	}

}
