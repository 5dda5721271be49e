package com.veltedor.btlinker;

import android.content.DialogInterface;
import android.util.Log;

import com.xinruizhi.btlinker.R;
import com.veltedor.food.DietFood;
import com.veltedor.list.AddFoodAdapter;

import java.math.BigDecimal;

/**
 * Deletes one added food, then recomputes and stores the meal total and the day total.
 */
class DietDeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final DietSearchActivity dietActivity;
	private final int position;

	DietDeleteConfirmListener(DietSearchActivity dietsearchactivity, int i) {
		dietActivity = dietsearchactivity;
		position = i;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		float fIntakeCalories = 0.0f;
		// The position is the index into addedFoods at the time the dialog was built.
		dietActivity.addedFoods.remove(position);
		int i1;
		if (DietSearchActivity.addedFoodAdapter != null)
			DietSearchActivity.addedFoodAdapter = null;
		// A new adapter over the shortened list keeps the shown rows matching addedFoods.
		DietSearchActivity.addedFoodAdapter = new AddFoodAdapter(
				dietActivity.addedFoods, dietActivity);

		dietActivity.addedFoodListView
				.setAdapter(DietSearchActivity.addedFoodAdapter);
		DietSearchActivity.addedFoodAdapter.notifyDataSetChanged();

		// Each calorie string must parse as a float, otherwise NumberFormatException is thrown. An
		// empty list gives 0.0.
		for (i1 = 0; i1 < dietActivity.addedFoods.size(); i1++)
			fIntakeCalories += Float
					.parseFloat(((DietFood) dietActivity.addedFoods.get(i1))
							.getCalories());
		
		 // Float.toString gives the short decimal form, so rounding works on "12.25" and yields
		 // 12.3 half-up.
		 BigDecimal bg = new
		 BigDecimal(java.lang.Float.toString(fIntakeCalories));
		 bg = bg.setScale(1, BigDecimal.ROUND_HALF_UP);
		 String calorStr= bg.toString();
		 Log.i("lxf", "calor ==== " + fIntakeCalories);
		 Log.i("lxf", "calorStr ==== " + calorStr);
		 dietActivity.intakeCaloriesText.setText(calorStr+dietActivity.getResources().getString(R.string.big_calories));
		// The meal title is matched against localized strings to pick the storage key. A title
		// that matches nothing is not saved.
		if (dietActivity.mealTitle.equals(dietActivity.getResources()
				.getString(R.string.Breakfast)))
			dietActivity.saveAddedFoods("breafastlibrary");
		else if (dietActivity.mealTitle.equals(dietActivity.getResources()
				.getString(R.string.Lunch)))
			dietActivity.saveAddedFoods("lunchlibrary");
		else if (dietActivity.mealTitle.equals(dietActivity.getResources()
				.getString(R.string.Dinner)))
			dietActivity.saveAddedFoods("dinnerlibrary");
		else if (dietActivity.mealTitle.equals(dietActivity.getResources()
				.getString(R.string.Breakfast_Meals)))
			dietActivity.saveAddedFoods("breakfastmealslibrary");
		else if (dietActivity.mealTitle.equals(dietActivity.getResources()
				.getString(R.string.Lunch_Meals)))
			dietActivity.saveAddedFoods("lunchmealslibrary");
		else if (dietActivity.mealTitle.equals(dietActivity.getResources().getString(R.string.Dinner_Meals)))
			dietActivity.saveAddedFoods("dinnermealslibrary");

		// The day total adds the six meal stores for mealDate. The key strings must stay identical
		// to the save keys above.
		String s = String
				.valueOf(dietActivity.sumCalories("breafastlibrary",
						dietActivity.mealDate)
						+ dietActivity.sumCalories("lunchlibrary",
								dietActivity.mealDate)
						+ dietActivity.sumCalories("dinnerlibrary",
								dietActivity.mealDate)
						+ dietActivity.sumCalories("breakfastmealslibrary",
								dietActivity.mealDate)
						+ dietActivity.sumCalories("lunchmealslibrary",
								dietActivity.mealDate)
						+ dietActivity.sumCalories("dinnermealslibrary",
								dietActivity.mealDate));

		BigDecimal bg1 = new BigDecimal(s);
		bg1 = bg1.setScale(1, BigDecimal.ROUND_HALF_UP);
		String calorStr1 = bg1.toString();
		// Both the rounded total and the raw total string are passed on.
		dietActivity.updateDietRecord(dietActivity.mealDate,
				dietActivity.adviceIntake,calorStr1, s,
				dietActivity.dietGoal);
	}
}
