/*
 * Checks the diet screens against the app's database: choosing a goal stores the day's
 * recommendation, meals can be added to and removed from breakfast, and past days can be read but
 * not changed. openDiet() and openBreakfast() build screens the way a user reaches them, addFood()
 * walks the add-food flow up to OK, and dayRow() reads the stored day row to confirm that values
 * were saved. Each check that reopens a screen builds a new activity, so what it shows comes from
 * storage rather than from the first screen. An upgrade test writes a version-3 database file
 * first, so the helper's upgrade path runs when the screens open it.
 */
package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.food.DietFood;
import com.xinruizhi.btlinker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DietTest {

	private static DietActivity openDiet() {
		// Each call builds a new activity, which shows only what is stored.
		return Robolectric.buildActivity(DietActivity.class).setup().get();
	}

	/** The day's row in dietdatalibrary: adviceintake, alreadyintake, dietgoal; null if none. */
	private static String[] dayRow(String day) {
		// Reads the same database the diet screens write to.
		SQLiteDatabase db = new SportDatabaseHelper(RuntimeEnvironment.getApplication(), "xrz-btlinker-library")
				.getReadableDatabase();
		Cursor c = db.rawQuery("select adviceintake, alreadyintake, dietgoal from dietdatalibrary where diettime=?",
				new String[] { day });
		// moveToLast() takes the latest row when a day has several.
		String[] row = c.moveToLast() ? new String[] { c.getString(0), c.getString(1), c.getString(2) } : null;
		c.close();
		db.close();
		return row;
	}

	/** Chooses a goal on today's screen and opens the breakfast screen from it. */
	private static DietSearchActivity openBreakfast() {
		DietActivity diet = openDiet();
		diet.findViewById(R.id.diet_setting).performClick();
		// A goal must be chosen first, since a day without one refuses its meals.
		diet.findViewById(R.id.ReducedFat_view).performClick();
		diet.findViewById(R.id.dietSetting_close).performClick();
		diet.findViewById(R.id.diet_breakfast).performClick();
		// The breakfast screen is built from the intent the diet screen started, so it receives
		// that intent's extras.
		Intent intent = shadowOf(diet).getNextStartedActivity();
		return Robolectric.buildActivity(DietSearchActivity.class, intent).setup().get();
	}

	/** Add, a category, its first food, the ruler at the given tenths of a unit, OK. */
	private static void addFood(DietSearchActivity search, int category, int tenths) {
		search.findViewById(R.id.layout_add_food).performClick();
		search.findViewById(category).performClick();
		ListView list = search.findViewById(R.id.diet_list);
		// Chooses the category's first food.
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Gives the screen window focus as a shown screen has before the ruler is used.
		search.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		// The ruler reports a scroll that starts away from its left end.
		search.findViewById(R.id.diet_scale_layout).scrollTo(1, 0);
		float spacing = ((com.veltedor.views.DietScaleView) search.findViewById(R.id.diet_scale)).getSpacingOfX();
		// Scrolls by whole tick spacings, e.g. 20 tenths gives the unit 2.0 seen as "2.0/100g".
		search.findViewById(R.id.diet_scale_layout).scrollTo(Math.round(spacing * tenths), 0);
		search.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void choosingAGoalStoresTheDaysRecommendation() {
		DietActivity diet = openDiet();
		diet.findViewById(R.id.diet_setting).performClick();
		diet.findViewById(R.id.muscle_view).performClick();

		assertEquals("2016kcal", text(diet, R.id.recommended_intake_text));
		String today = text(diet, R.id.date);
		String[] row = dayRow(today);
		assertEquals("2016kcal", row[0]);
		assertEquals("muscle", row[2]);
		assertEquals("2016kcal", text(openDiet(), R.id.recommended_intake_text));
	}

	@Test
	public void addingTwoFoodsToBreakfastShowsThemAndRaisesTheDaysEatenCalories() {
		DietSearchActivity search = openBreakfast();
		// Two units of apple give 2.0 × 52 = 104 kcal.
		addFood(search, R.id.fruit, 20); // apple, 52 kcal per 100 g
		// One unit of rice gives 346 kcal, so the meal totals 104 + 346 = 450 kcal.
		addFood(search, R.id.cereal, 10); // rice, 346 kcal per 100 g

		ListView added = search.findViewById(R.id.addfood_listView);
		assertEquals(2, added.getAdapter().getCount());
		assertEquals("Apple", ((com.veltedor.food.AddedFood) added.getAdapter().getItem(0)).getName());
		assertEquals("2.0/100g", ((com.veltedor.food.AddedFood) added.getAdapter().getItem(0)).getUnit());
		assertEquals("450.0kcal", text(search, R.id.tv_intake_calories));
		// Column 1 is alreadyintake, stored without the "kcal" suffix.
		assertEquals("450.0", dayRow(search.date)[1]);
		// A fresh diet screen reads the stored total.
		assertEquals("450.0kcal", text(openDiet(), R.id.have_intake_text));
	}

	@Test
	public void addingAFoodToTodaysBreakfastKeepsTheFoodsOfAnotherDay() {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd EEE").format(day.getTime());
		SQLiteDatabase db = new SportDatabaseHelper(RuntimeEnvironment.getApplication(), "xrz-btlinker-library")
				.getWritableDatabase();
		// Yesterday's rice is stored directly, so only today's screen touches the table.
		db.execSQL("insert into breafastlibrary(diettime,dietname,dietcalor,dietunit,dietimgurl) values(?,?,?,?,?)",
				new Object[] { yesterday, "Rice", "346.0", "1.0/100g", "" });
		db.close();

		addFood(openBreakfast(), R.id.fruit, 20);
		db = new SportDatabaseHelper(RuntimeEnvironment.getApplication(), "xrz-btlinker-library").getReadableDatabase();
		// Yesterday's row must still be there after today's breakfast is saved.
		Cursor c = db.rawQuery("select dietname from breafastlibrary where diettime=?", new String[] { yesterday });
		assertTrue(c.moveToFirst());
		assertEquals("Rice", c.getString(0));
		c.close();
		db.close();
	}

	@Test
	public void deletingAnAddedFoodLowersTheDaysEatenCalories() {
		DietSearchActivity search = openBreakfast();
		addFood(search, R.id.fruit, 20);
		addFood(search, R.id.cereal, 10);
		ListView added = search.findViewById(R.id.addfood_listView);
		// Long-clicks position 1, the rice, through the list's listener.
		added.getOnItemLongClickListener().onItemLongClick(added, null, 1, 1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, added.getAdapter().getCount());
		// Only the apple's 104 kcal is left after the rice's 346 kcal is taken off.
		assertEquals("104.0kcal", text(search, R.id.tv_intake_calories));
		assertEquals("104.0", dayRow(search.date)[1]);
		assertEquals("104.0kcal", text(openDiet(), R.id.have_intake_text));
	}

	@Test
	public void anInstallUpgradedFromSchemaVersion3StoresAndShowsItsMeals() {
		// An install at version 3: its file has the tables from before the diet screens.
		java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("xrz-btlinker-library");
		file.getParentFile().mkdirs();
		// Creates the file with only sleeplibrary, so the helper must add the diet tables when it
		// upgrades from version 3.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table sleeplibrary(username varchar(80), date varchar(20), data varchar(96), time varchar(12))");
		old.setVersion(3);
		old.close();

		addFood(openBreakfast(), R.id.fruit, 20);
		// A second breakfast screen reads the added food back from the upgraded file.
		ListView added = openBreakfast().findViewById(R.id.addfood_listView);
		assertEquals(1, added.getAdapter().getCount());
		assertEquals("2.0/100g", ((com.veltedor.food.AddedFood) added.getAdapter().getItem(0)).getUnit());
	}

	@Test
	public void aSearchFromTheGridFindsFoodsOfEveryCategory() {
		DietSearchActivity search = openBreakfast();
		search.findViewById(R.id.layout_add_food).performClick();
		// No category is chosen, so the search covers every category.
		searchFor(search, "Orange");

		ListView list = search.findViewById(R.id.diet_list);
		// Both orange foods are found even though they belong to different categories.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Orange", ((DietFood) list.getAdapter().getItem(0)).getName());
		assertEquals("Orange juice", ((DietFood) list.getAdapter().getItem(1)).getName());
		assertEquals("45 cal/100g", ((DietFood) list.getAdapter().getItem(1)).getCalories());
	}

	@Test
	public void aPullAfterASearchWithoutHitsLeavesTheMealScreenOpenWithAnEmptyList() {
		DietSearchActivity search = openBreakfast();
		search.findViewById(R.id.layout_add_food).performClick();
		searchFor(search, "Pizza");
		// Pulls an empty result list, then lets two seconds of queued work run.
		pullUp(search.pullRefreshView);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(0, ((ListView) search.findViewById(R.id.diet_list)).getCount());
		// The screen stays open with an empty list.
		assertFalse(search.isFinishing());
	}

	@Test
	public void helpOpensAndCloses() {
		DietActivity diet = openDiet();
		diet.findViewById(R.id.diet_help).performClick();
		Intent intent = shadowOf(diet).getNextStartedActivity();
		DietHelpDialog help = Robolectric.buildActivity(DietHelpDialog.class, intent).setup().get();
		// DietHelpDialog shows its dialog as soon as it is set up.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Closing the dialog also finishes the help screen.
		assertTrue(help.isFinishing());
	}

	private static void searchFor(DietSearchActivity search, String text) {
		TextView edit = search.findViewById(R.id.diet_search);
		edit.setText(text);
		// The up event lands one pixel inside the field's right edge and near its top, where the
		// touch handler starts the search.
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, edit.getWidth() - 1, 1, 0);
		edit.dispatchTouchEvent(up);
	}

	@Test
	public void mealsAreRefusedWithoutAGoalAndPastDaysAreReadOnly() {
		// yesterday has a goal; today has none
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd EEE").format(day.getTime());
		SQLiteDatabase db = new SportDatabaseHelper(RuntimeEnvironment.getApplication(), "xrz-btlinker-library")
				.getWritableDatabase();
		// Gives yesterday a goal and 500.0 kcal eaten, and leaves today with no row.
		db.execSQL("insert into dietdatalibrary(diettime,adviceintake,alreadyintake,dietgoal) values(?,?,?,?)",
				new Object[] { yesterday, "1319kcal", "500.0", "ReducedFat" });
		db.close();

		DietActivity diet = openDiet();
		diet.findViewById(R.id.diet_breakfast).performClick();
		// Today has no goal, so breakfast is refused with a toast.
		assertEquals(diet.getString(R.string.please_Diet_goals), ShadowToast.getTextOfLatestToast());

		diet.findViewById(R.id.last).performClick();
		// The last button steps back one day.
		assertEquals(yesterday, text(diet, R.id.date));
		assertEquals("500.0kcal", text(diet, R.id.have_intake_text));
		// A goal click on a past day does not change its stored goal, as the check below shows.
		diet.findViewById(R.id.muscle_view).performClick();
		diet.findViewById(R.id.diet_lunch).performClick();
		// A past day's meals are refused with their own toast.
		assertEquals(diet.getString(R.string.notClick), ShadowToast.getTextOfLatestToast());
		// Yesterday keeps ReducedFat after the muscle click.
		assertEquals("ReducedFat", dayRow(yesterday)[2]);

		// back on today, yesterday's goal does not open the meals
		diet.findViewById(R.id.next).performClick();
		diet.findViewById(R.id.diet_dinner).performClick();
		// Yesterday's goal does not carry over to today.
		assertEquals(diet.getString(R.string.please_Diet_goals), ShadowToast.getTextOfLatestToast());
		// No meal screen was started by any of the refused clicks.
		assertNull(shadowOf(diet).getNextStartedActivity());
	}

	@Test
	public void saveKeepsTheGoalFlagsThatSettingsShowAgain() {
		DietActivity diet = openDiet();
		diet.findViewById(R.id.diet_setting).performClick();
		diet.findViewById(R.id.curing_view).performClick();
		// Saves the selected goal so a later screen can show it again.
		diet.findViewById(R.id.save).performClick();
		diet.findViewById(R.id.dietSetting_close).performClick();

		DietActivity again = openDiet();
		again.findViewById(R.id.diet_setting).performClick();
		// The new screen restores the flags from storage: curing is on and ReducedFat stays off.
		assertTrue(again.isCuringSelected);
		assertFalse(again.isReducedFatSelected);
		assertEquals(0xFF52E5FF, ((TextView) again.findViewById(R.id.curing_text)).getCurrentTextColor());
	}

	@Test
	public void aSearchInACategoryStaysInItAndBackStepsOutOneLevelAtATime() {
		DietSearchActivity search = openBreakfast();
		search.findViewById(R.id.layout_add_food).performClick();
		search.findViewById(R.id.fruit).performClick();
		ListView list = search.findViewById(R.id.diet_list);
		// The fruit category holds three foods.
		assertEquals(3, list.getAdapter().getCount());
		searchFor(search, "Orange");
		// A search made inside the category narrows it to one food.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Orange", ((DietFood) list.getAdapter().getItem(0)).getName());

		list.performItemClick(null, 0, 0);
		// Opening a food takes the screen to level 4.
		assertEquals(4, search.viewState);
		search.onBackPressed();
		assertEquals(3, search.viewState);
		search.onBackPressed();
		assertEquals(2, search.viewState);
		search.onBackPressed();
		assertEquals(1, search.viewState);
		assertFalse(search.isFinishing());
		// From level 1, back finishes the screen.
		search.onBackPressed();
		assertTrue(search.isFinishing());
	}
}
