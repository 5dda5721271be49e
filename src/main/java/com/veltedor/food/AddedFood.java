/*
 * A plain bean with getters and setters and no checks. All four values are kept as the strings
 * given, so any parsing of the calorie or unit text is left to the caller.
 */
package com.veltedor.food;

/**
 * One food added to a meal on a date, as stored in the meal tables: the name, the calories as
 * text ("113.2"), the amount with its unit ("3.8/100g") and the image URL.
 */
public class AddedFood {
	private String name;
	private String calorie;
	private String unit;
	private String imageUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
