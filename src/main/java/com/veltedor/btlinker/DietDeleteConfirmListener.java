/*
 * Confirms removal of one added food. It drops the entry and rebinds the list, then shows the new
 * meal total rounded to one decimal. It saves the list under the store chosen by the screen's
 * title, then rebuilds the day's total from the six stores and passes it to updateDietData. The
 * save comes before the day sum, which reads the stores back by the same keys.
 */
package com.veltedor.btlinker;

import android.content.DialogInterface;
import android.util.Log;

import com.xinruizhi.btlinker.R;
import com.veltedor.food.AddedFood;
import com.veltedor.list.AddFoodAdapter;

import java.math.BigDecimal;

class DietDeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final DietSearchActivity dietActivity;
	private final int position;

	DietDeleteConfirmListener(DietSearchActivity activity, int position) {
		dietActivity = activity;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		float fIntakeCalories = 0.0f;
		// The position is the index into addFoodList at the time the dialog was built.
		dietActivity.addFoodList.remove(position);
		int i;
		if (DietSearchActivity.addedFoodAdapter != null)
			DietSearchActivity.addedFoodAdapter = null;
		// A new adapter over the shortened list keeps the shown rows matching addFoodList.
		DietSearchActivity.addedFoodAdapter = new AddFoodAdapter(
				dietActivity.addFoodList, dietActivity);

		dietActivity.addedFoodListView
				.setAdapter(DietSearchActivity.addedFoodAdapter);
		DietSearchActivity.addedFoodAdapter.notifyDataSetChanged();

		// Each calorie is stored as text and parsed here. A non-numeric value throws
		// NumberFormatException before anything is saved.
		for (i = 0; i < dietActivity.addFoodList.size(); i++)
			fIntakeCalories += Float
					.parseFloat(((AddedFood) dietActivity.addFoodList.get(i))
							.getCalorie());
		
		 // Rounding works on the printed float value. For example, 123.45f prints as 123.45 and
		 // HALF_UP gives 123.5, while an empty list gives 0.0.
		 BigDecimal bg = new
		 BigDecimal(java.lang.Float.toString(fIntakeCalories));
		 bg = bg.setScale(1, BigDecimal.ROUND_HALF_UP);
		 String calorStr= bg.toString();
		 Log.i("lxf", "calor ==== " + fIntakeCalories);
		 Log.i("lxf", "calorStr ==== " + calorStr);
		 dietActivity.intakeCaloriesText.setText(calorStr+dietActivity.getResources().getString(R.string.big_calories));
		// The title picks the store. A title matching none of the six strings saves nothing, yet
		// the day total below is still rebuilt and written.
		if (dietActivity.title.equals(dietActivity.getResources()
				.getString(R.string.Breakfast)))
			dietActivity.saveAddedFoods("breafastlibrary");
		else if (dietActivity.title.equals(dietActivity.getResources()
				.getString(R.string.Lunch)))
			dietActivity.saveAddedFoods("lunchlibrary");
		else if (dietActivity.title.equals(dietActivity.getResources()
				.getString(R.string.Dinner)))
			dietActivity.saveAddedFoods("dinnerlibrary");
		else if (dietActivity.title.equals(dietActivity.getResources()
				.getString(R.string.Breakfast_Meals)))
			dietActivity.saveAddedFoods("breakfastmealslibrary");
		else if (dietActivity.title.equals(dietActivity.getResources()
				.getString(R.string.Lunch_Meals)))
			dietActivity.saveAddedFoods("lunchmealslibrary");
		else if (dietActivity.title.equals(dietActivity.getResources().getString(R.string.Dinner_Meals)))
			dietActivity.saveAddedFoods("dinnermealslibrary");

		// The day total adds the six meal stores for date. The key strings must stay identical
		// to the save keys above.
		String s = String
				.valueOf(dietActivity.queryCalories("breafastlibrary",
						dietActivity.date)
						+ dietActivity.queryCalories("lunchlibrary",
								dietActivity.date)
						+ dietActivity.queryCalories("dinnerlibrary",
								dietActivity.date)
						+ dietActivity.queryCalories("breakfastmealslibrary",
								dietActivity.date)
						+ dietActivity.queryCalories("lunchmealslibrary",
								dietActivity.date)
						+ dietActivity.queryCalories("dinnermealslibrary",
								dietActivity.date));

		// The day total reaches updateDietData twice: rounded to one decimal, and as the raw
		// summed string s.
		BigDecimal bg1 = new BigDecimal(s);
		bg1 = bg1.setScale(1, BigDecimal.ROUND_HALF_UP);
		String calorStr1 = bg1.toString();
		dietActivity.updateDietData(dietActivity.date,
				dietActivity.adviceIntake,calorStr1, s,
				dietActivity.dietGoal);
	}
}
