/*
 * Lets the user pick foods for one meal of one day from bundled calorie tables, set a quantity on
 * a scale, and keep the choices in SQLite. Four screens are tracked in viewState: the meal's added
 * foods (1), the category grid (2), a paged food list (3) and one food's detail (4). Each show
 * method sets the state, and goBack walks back through it. Category taps and searches fill
 * foodList from parallel name and unit arrays of FoodCalorieTable. Pressing OK appends the food,
 * rewrites the meal table for the date, reloads it, and stores the day's six-table calorie sum in
 * dietdatalibrary.
 */
package com.veltedor.btlinker;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.xinruizhi.btlinker.R;
import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.food.AddedFood;
import com.veltedor.food.DietFood;
import com.veltedor.food.FoodCalorieTable;
import com.veltedor.layout.FooterRefreshListener;
import com.veltedor.layout.HeaderRefreshListener;
import com.veltedor.layout.PullToRefreshView;
import com.veltedor.list.AddFoodAdapter;
import com.veltedor.list.DietAdapter;
import com.veltedor.views.DietHorizontalScrollView;
import com.veltedor.views.DietScaleView;
import com.veltedor.views.FloatCallback;
import com.veltedor.views.NamedInt;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One instance is the listener for every clickable view, both lists, both pull-to-refresh edges
 * and the scale, so each callback dispatches on the view id or on viewState rather than using
 * separate listener objects.
 */
public class DietSearchActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HeaderRefreshListener,
		FooterRefreshListener, FloatCallback {
	/**
	 * Being static, both adapters are shared by every instance of this activity; loadFoods and
	 * showAddedFood replace them with new adapters over foodList and addFoodList each time they
	 * run.
	 */
	public static DietAdapter foodListAdapter;
	public static AddFoodAdapter addedFoodAdapter;
	/**
	 * Category tiles; with the four declared further down there are twelve, and a click on each
	 * opens one table from FoodCalorieTable.
	 */
	RelativeLayout medicineLayout;
	RelativeLayout stapleFoodLayout;
	RelativeLayout drinksLayout;
	RelativeLayout meatLayout;
	RelativeLayout vegetarianLayout;
	RelativeLayout snacksLayout;
	RelativeLayout fruitLayout;
	RelativeLayout miscellaneousLayout;
	PullToRefreshView pullRefreshView;
	LinearLayout foodDetailLayout;
	ImageView foodDetailImage;
	TextView countText;
	TextView totalCalorText;
	TextView foodDetailName;
	TextView foodDetailCalor;
	TextView unitText;
	Button okButton;
	ImageView returnImage;
	/**
	 * Number of entries of the current category already appended to foodList by loadFirstPage and
	 * loadNextPage; showFoodCategory resets it to 0.
	 */
	int loadedCount;
	/**
	 * Code of the category shown in the list, matched against the case values of loadCategory; -1,
	 * set by showFoodCategory, means no single category, and then a search from the list screen
	 * does nothing.
	 */
	int categoryIndex;
	/**
	 * Locale language code read at the end of onCreate; "zh" selects the Chinese name and unit
	 * arrays, and any other value selects the English ones.
	 */
	String language;
	DisplayImageOptions imageOptions;
	TextView titleText;
	ListView foodListView;
	private DietHorizontalScrollView scaleScrollView;
	private DietScaleView dietScaleView;
	private ArrayList scaleEntries;
	String title;
	String date;
	String adviceIntake;
	String dietGoal;
	String calorText;
	TextView intakeText;
	TextView intakeCaloriesText;
	LinearLayout addFoodLayout;
	ListView addedFoodListView;
	/**
	 * Last DietFood built by loadFoods; each pass of its loop replaces it with a new object.
	 */
	DietFood currentFood;
	EditText searchEdit;
	TextView foodCategoryText;
	LinearLayout foodCategoryLayout;
	/**
	 * Per-category arrays filled by loadFoodTables for the all-category search; the four lists
	 * stay index-aligned with each other.
	 */
	List zhNameLists;
	List zhUnitLists;
	List enNameLists;
	List enUnitLists;
	RelativeLayout soupLayout;
	RelativeLayout dessertLayout;
	RelativeLayout cerealLayout;
	RelativeLayout nutsLayout;
	/**
	 * Total calories for the current scale position as truncated text, written by onScaleChanged
	 * and read when OK is pressed; while it is empty, OK adds nothing.
	 */
	String addFoodCalor = "";
	/**
	 * Foods added to the current meal, held as AddedFood; queryAddedFoods refills it from the meal
	 * table and saveAddedFoods writes it back, so after each save it mirrors the stored rows for
	 * date.
	 */
	List addFoodList = new ArrayList<>();
	String foodImageUrl = "";
	/**
	 * Food rows shown in the list as DietFood; onItemClick indexes it by list position, so it must
	 * stay in step with the adapter built over it.
	 */
	List foodList = new ArrayList<>();
	/**
	 * Current screen: 1 added foods, 2 categories, 3 food list, 4 food detail; only the show
	 * methods change it, and goBack and onTouch switch on it.
	 */
	int viewState = 1;
	private int spareCount = 0;
	List spareList = new ArrayList<>();
	/**
	 * Passed as the model to loadCategory; onTouch sets it to 1, the search mode.
	 */
	int searchModel = 1;
	/**
	 * Category codes; the ones tied to a tile are assigned to categoryIndex in onClick and must
	 * equal the case labels in loadCategory, which switches on the literal numbers.
	 */
	private final int cerealCategory;
	private final int category1;
	private final int meatCategory;
	private final int category3;
	private final int nutsCategory;
	private final int snacksCategory;
	private final int category6;
	private final int category7;
	private final int category8;
	private final int category9;
	private final int category10;
	private final int category11;
	private final int category12;
	private final int category13;
	private final int fruitCategory;
	private final int category15;
	private final int category16;
	private final int vegetarianCategory;
	private final int category18;
	private final int soupCategory;
	private final int dessertCategory;
	private final int medicineCategory;
	private final int category22;
	private final int drinksCategory;
	private final int miscellaneousCategory;
	private final int stapleFoodCategory;
	/**
	 * Every method here opens a database from this helper and closes it before returning, so no
	 * connection is held between calls.
	 */
	private SportDatabaseHelper dbhelper;
	/**
	 * Meal table names; showAddedFood, onClick and the calorie sum use the same names as string
	 * literals.
	 */
	private final String breakfastTable;
	private final String lunchTable;
	private final String dinnerTable;
	private final String breakfastMealsTable;
	private final String lunchMealsTable;
	private final String dinnerMealsTable;
	/**
	 * Passed to each DietAdapter built in loadFoods.
	 */
	Handler handler;

	/**
	 * Only fills the category codes and table names and builds the helper and handler; views and
	 * intent data are first touched in onCreate.
	 */
	public DietSearchActivity() {
		cerealCategory = 0;
		category1 = 1;
		meatCategory = 2;
		category3 = 3;
		nutsCategory = 4;
		snacksCategory = 5;
		category6 = 6;
		category7 = 7;
		category8 = 8;
		category9 = 9;
		category10 = 10;
		category11 = 11;
		category12 = 12;
		category13 = 13;
		fruitCategory = 14;
		category15 = 15;
		category16 = 16;
		vegetarianCategory = 17;
		category18 = 18;
		soupCategory = 19;
		dessertCategory = 20;
		medicineCategory = 21;
		category22 = 22;
		drinksCategory = 23;
		miscellaneousCategory = 24;
		stapleFoodCategory = 25;
		dbhelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
		breakfastTable = "breafastlibrary";
		lunchTable = "lunchlibrary";
		dinnerTable = "dinnerlibrary";
		breakfastMealsTable = "breakfastmealslibrary";
		lunchMealsTable = "lunchmealslibrary";
		dinnerMealsTable = "dinnermealslibrary";
		handler = new DietSearchHandler(this);
	}

	/**
	 * Converts pixels to density-independent pixels, rounding to nearest by adding 0.5 before the
	 * int cast; with density 2.0, 301 px gives 150.5 + 0.5 = 151.
	 */
	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/**
	 * Binds every view used by the four screens and registers this activity as their listener; it
	 * must run after setContentView and before initData, which uses titleText and the scale views.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		intakeText = (TextView) findViewById(R.id.tv_intake);
		intakeCaloriesText = (TextView) findViewById(R.id.tv_intake_calories);
		addFoodLayout = (LinearLayout) findViewById(R.id.layout_add_food);
		addFoodLayout.setOnClickListener(this);
		addedFoodListView = (ListView) findViewById(R.id.addfood_listView);
		addedFoodListView.setCacheColorHint(0);
		addedFoodListView.setOnItemLongClickListener(this);
		searchEdit = (EditText) findViewById(R.id.diet_search);
		// The search field reacts to touches, not to an action key: onTouch decides whether the
		// lifted finger was over its icon area.
		searchEdit.setOnTouchListener(this);
		foodCategoryText = (TextView) findViewById(R.id.diet_food_category);
		foodCategoryLayout = (LinearLayout) findViewById(R.id.layout_food_category);
		soupLayout = (RelativeLayout) findViewById(R.id.soup);
		dessertLayout = (RelativeLayout) findViewById(R.id.dessert);
		cerealLayout = (RelativeLayout) findViewById(R.id.cereal);
		medicineLayout = (RelativeLayout) findViewById(R.id.medicine);
		stapleFoodLayout = (RelativeLayout) findViewById(R.id.staple_food);
		drinksLayout = (RelativeLayout) findViewById(R.id.drinks);
		meatLayout = (RelativeLayout) findViewById(R.id.meat);
		vegetarianLayout = (RelativeLayout) findViewById(R.id.vegetarian);
		nutsLayout = (RelativeLayout) findViewById(R.id.nuts);
		snacksLayout = (RelativeLayout) findViewById(R.id.snacks);
		fruitLayout = (RelativeLayout) findViewById(R.id.fruit);
		miscellaneousLayout = (RelativeLayout) findViewById(R.id.miscellaneous);
		soupLayout.setOnClickListener(this);
		dessertLayout.setOnClickListener(this);
		cerealLayout.setOnClickListener(this);
		nutsLayout.setOnClickListener(this);
		medicineLayout.setOnClickListener(this);
		stapleFoodLayout.setOnClickListener(this);
		drinksLayout.setOnClickListener(this);
		meatLayout.setOnClickListener(this);
		vegetarianLayout.setOnClickListener(this);
		snacksLayout.setOnClickListener(this);
		fruitLayout.setOnClickListener(this);
		miscellaneousLayout.setOnClickListener(this);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view_fans);
		// The refresh view calls onHeaderRefresh and onFooterRefresh on this activity.
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
		foodListView = (ListView) findViewById(R.id.diet_list);
		foodListView.setCacheColorHint(0);
		foodListView.setOnItemClickListener(this);
		foodDetailLayout = (LinearLayout) findViewById(R.id.food_detail);
		foodDetailImage = (ImageView) findViewById(R.id.food_detail_img);
		countText = (TextView) findViewById(R.id.count);
		foodDetailName = (TextView) findViewById(R.id.food_detail_name);
		foodDetailCalor = (TextView) findViewById(R.id.food_detail_calor);
		totalCalorText = (TextView) findViewById(R.id.totalCalor);
		unitText = (TextView) findViewById(R.id.tv_unit);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		scaleScrollView = (DietHorizontalScrollView) findViewById(R.id.diet_scale_layout);
		dietScaleView = (DietScaleView) findViewById(R.id.diet_scale);
		returnImage = (ImageView) findViewById(R.id.img_return);
		returnImage.setOnClickListener(this);
	}

	// steps back one screen: detail -> food list -> categories -> added foods -> finish
	private void goBack() {
		switch (viewState) {
		case 1:
			finish();
			break;
		// Each step hides the current screen before showing the previous one, and the show method
		// resets viewState, so the next back press moves one screen further.
		case 2:
			hideFoodCategory();
			showAddedFood();
			break;
		case 3:
			hideFoodList();
			showFoodCategory();
			break;
		case 4:
			hideFoodDetail();
			showFoodList();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides every detail widget, including the scale; it does not change viewState, so callers
	 * follow it with a show method.
	 */
	private void hideFoodDetail() {
		foodDetailLayout.setVisibility(View.GONE);
		foodDetailImage.setVisibility(View.GONE);
		countText.setVisibility(View.GONE);
		totalCalorText.setVisibility(View.GONE);
		foodDetailName.setVisibility(View.GONE);
		foodDetailCalor.setVisibility(View.GONE);
		unitText.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		scaleScrollView.setVisibility(View.GONE);
	}

	private void showFoodDetail() {
		viewState = 4;
		foodDetailLayout.setVisibility(View.VISIBLE);
		foodDetailImage.setVisibility(View.VISIBLE);
		countText.setVisibility(View.VISIBLE);
		totalCalorText.setVisibility(View.VISIBLE);
		foodDetailName.setVisibility(View.VISIBLE);
		foodDetailCalor.setVisibility(View.VISIBLE);
		unitText.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.VISIBLE);
		scaleScrollView.setVisibility(View.VISIBLE);
		// Resets the scale to its start, so each opened food begins at the leftmost scale
		// position.
		scaleScrollView.scrollTo(0, 0);
	}

	/**
	 * Leaves foodList and loadedCount untouched, so returning from the detail shows the same
	 * loaded rows and paging continues where it stopped.
	 */
	private void hideFoodList() {
		pullRefreshView.setVisibility(View.GONE);
		foodListView.setVisibility(View.GONE);
		searchEdit.setVisibility(View.GONE);
	}

	private void showFoodList() {
		viewState = 3;
		pullRefreshView.setVisibility(View.VISIBLE);
		searchEdit.setVisibility(View.VISIBLE);
		foodListView.setVisibility(View.VISIBLE);
		Log.d("DietSearch", "LoadFoodCategory= " + categoryIndex);
	}

	private void showFoodCategory() {
		viewState = 2;
		searchEdit.setVisibility(View.VISIBLE);
		foodCategoryText.setVisibility(View.VISIBLE);
		foodCategoryLayout.setVisibility(View.VISIBLE);
		// Entering the category screen discards the previous list: loadedCount back to 0, no
		// category selected and foodList emptied, so the next category or search starts fresh.
		loadedCount = 0;
		categoryIndex = -1;
		foodList.clear();
	}

	/**
	 * Also hides the added-foods widgets, so one call clears both the first and the second screen.
	 */
	private void hideFoodCategory() {
		hideAddedFood();
		foodCategoryText.setVisibility(View.GONE);
		foodCategoryLayout.setVisibility(View.GONE);
		searchEdit.setVisibility(View.GONE);
	}

	private void hideAddedFood() {
		intakeText.setVisibility(View.GONE);
		intakeCaloriesText.setVisibility(View.GONE);
		addFoodLayout.setVisibility(View.GONE);
		addedFoodListView.setVisibility(View.GONE);
	}

	/**
	 * Reloads the meal's foods for date, rebuilds the adapter and shows their summed calories. The
	 * meal table is picked by comparing title with six string resources; if none matches, no query
	 * runs and addFoodList keeps its previous contents. title must be set by initData first.
	 */
	private void showAddedFood() {
		viewState = 1;
		intakeText.setVisibility(View.VISIBLE);
		this.intakeCaloriesText.setVisibility(View.VISIBLE);
		addFoodLayout.setVisibility(View.VISIBLE);
		addedFoodListView.setVisibility(View.VISIBLE);
		if (title.equals(getResources().getString(R.string.Breakfast))) {
			queryAddedFoods("breafastlibrary");
		} else if (title.equals(getResources().getString(R.string.Lunch))) {
			queryAddedFoods("lunchlibrary");
		} else if (title.equals(getResources().getString(R.string.Dinner))) {
			queryAddedFoods("dinnerlibrary");
		} else if (title.equals(getResources().getString(R.string.Breakfast_Meals))) {
			queryAddedFoods("breakfastmealslibrary");
		} else if (title.equals(getResources().getString(R.string.Lunch_Meals))) {
			queryAddedFoods("lunchmealslibrary");
		} else if (title.equals(getResources().getString(R.string.Dinner_Meals))) {
			queryAddedFoods("dinnermealslibrary");
		}
		if (addedFoodAdapter != null) {
			addedFoodAdapter = null;
		}
		Log.i("DietSearch", "addFoodList.size() ==== " + addFoodList.size());
		// A new adapter is created on each call, so the list shows exactly the foods just
		// reloaded.
		addedFoodAdapter = new AddFoodAdapter(addFoodList, this);
		addedFoodListView.setAdapter(addedFoodAdapter);
		addedFoodAdapter.notifyDataSetChanged();
		// Each stored calorie string must parse as a float, otherwise parseFloat throws and the
		// screen is not filled.
		float totalCalor = 0.0F;
		for (int index = 0; index < addFoodList.size(); index++) {
			totalCalor += Float.parseFloat(((AddedFood) addFoodList.get(index)).getCalorie());
		}
		// Goes through Float.toString so BigDecimal sees the float's short decimal form, then
		// rounds half-up to one place: a total of 120.25 becomes "120.3".
		String calorStr = new BigDecimal(Float.toString(totalCalor)).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
		Log.i("DietSearch", "calor ==== " + totalCalor);
		Log.i("DietSearch", "calorStr ==== " + calorStr);
		this.intakeCaloriesText.setText(new StringBuilder(String.valueOf(calorStr))
				.append(getResources().getString(R.string.big_calories)).toString());
	}

	/**
	 * Appends the twelve Chinese and twelve English name and unit arrays in the same order, so
	 * index i of each of the four lists refers to one category. The lists are only appended to, so
	 * callers clear them first, as onTouch does, or every array would appear twice.
	 */
	private void loadFoodTables() {
		zhNameLists.add(FoodCalorieTable.GULEI);
		zhUnitLists.add(FoodCalorieTable.GULEI_UNIT);
		Log.d("DietSearch", "GULEI.size()= " + FoodCalorieTable.GULEI.length);
		Log.d("DietSearch", "GULEI_UNIT.size()= " + FoodCalorieTable.GULEI_UNIT.length);
		zhNameLists.add(FoodCalorieTable.HUNCAI_ROULEI);
		zhUnitLists.add(FoodCalorieTable.HUNCAI_ROULEI_UNIT);
		Log.d("DietSearch", "HUNCAI_ROULEI.size()= " + FoodCalorieTable.HUNCAI_ROULEI.length);
		Log.d("DietSearch", "HUNCAI_ROULEI_UNIT.size()= " + FoodCalorieTable.HUNCAI_ROULEI_UNIT.length);
		zhNameLists.add(FoodCalorieTable.JIANGUOZHONGZI);
		zhUnitLists.add(FoodCalorieTable.JIANGUOZHONGZI_UNIT);
		Log.d("DietSearch", "JIANGUOZHONGZI.size()= " + FoodCalorieTable.JIANGUOZHONGZI.length);
		Log.d("DietSearch", "JIANGUOZHONGZI_UNIT.size()= " + FoodCalorieTable.JIANGUOZHONGZI_UNIT.length);
		zhNameLists.add(FoodCalorieTable.LINGSHI_BINGGANGAODIAN);
		zhUnitLists.add(FoodCalorieTable.LINGSHI_BINGGANGAODIAN_UNIT);
		Log.d("DietSearch", "LINGSHI_BINGGANGAODIAN.size()= " + FoodCalorieTable.LINGSHI_BINGGANGAODIAN.length);
		Log.d("DietSearch", "LINGSHI_BINGGANGAODIAN_UNIT.size()= " + FoodCalorieTable.LINGSHI_BINGGANGAODIAN_UNIT.length);
		zhNameLists.add(FoodCalorieTable.SHUIGUO);
		zhUnitLists.add(FoodCalorieTable.SHUIGUO_UNIT);
		Log.d("DietSearch", "SHUIGUO.size()= " + FoodCalorieTable.SHUIGUO.length);
		Log.d("DietSearch", "SHUIGUO_UNIT.size()= " + FoodCalorieTable.SHUIGUO_UNIT.length);
		zhNameLists.add(FoodCalorieTable.SUCAI_SUCAI);
		zhUnitLists.add(FoodCalorieTable.SUCAI_SUCAI_UNIT);
		Log.d("DietSearch", "SUCAI_SUCAI.size()= " + FoodCalorieTable.SUCAI_SUCAI.length);
		Log.d("DietSearch", "SUCAI_SUCAI_UNIT.size()= " + FoodCalorieTable.SUCAI_SUCAI_UNIT.length);
		zhNameLists.add(FoodCalorieTable.TANG);
		zhUnitLists.add(FoodCalorieTable.TANG_UNIT);
		Log.d("DietSearch", "TANG.size()= " + FoodCalorieTable.TANG.length);
		Log.d("DietSearch", "TANG_UNIT.size()= " + FoodCalorieTable.TANG_UNIT.length);
		zhNameLists.add(FoodCalorieTable.XIAOCHITIANPIN);
		zhUnitLists.add(FoodCalorieTable.XIAOCHITIANPIN_UNIT);
		Log.d("DietSearch", "XIAOCHITIANPIN.size()= " + FoodCalorieTable.XIAOCHITIANPIN.length);
		Log.d("DietSearch", "XIAOCHITIANPIN_UNIT.size()= " + FoodCalorieTable.XIAOCHITIANPIN_UNIT.length);
		zhNameLists.add(FoodCalorieTable.YAOSHI);
		zhUnitLists.add(FoodCalorieTable.YAOSHI_UNIT);
		Log.d("DietSearch", "YAOSHI.size()= " + FoodCalorieTable.YAOSHI.length);
		Log.d("DietSearch", "YAOSHI_UNIT.size()= " + FoodCalorieTable.YAOSHI_UNIT.length);
		zhNameLists.add(FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO);
		zhUnitLists.add(FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_UNIT);
		Log.d("DietSearch", "YINLIAO_FEIJIUJINGYINLIAO.size()= " + FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO.length);
		Log.d("DietSearch", "YINLIAO_FEIJIUJINGYINLIAO_UNIT.size()= " + FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_UNIT.length);
		zhNameLists.add(FoodCalorieTable.ZALEI);
		zhUnitLists.add(FoodCalorieTable.ZALEI_UNIT);
		Log.d("DietSearch", "ZALEI.size()= " + FoodCalorieTable.ZALEI.length);
		Log.d("DietSearch", "ZALEI_UNIT.size()= " + FoodCalorieTable.ZALEI_UNIT.length);
		zhNameLists.add(FoodCalorieTable.ZHUSHI);
		zhUnitLists.add(FoodCalorieTable.ZHUSHI_UNIT);
		Log.d("DietSearch", "ZHUSHI.size()= " + FoodCalorieTable.ZHUSHI.length);
		Log.d("DietSearch", "ZHUSHI_UNIT.size()= " + FoodCalorieTable.ZHUSHI_UNIT.length);
		enNameLists.add(FoodCalorieTable.GULEI_EN);
		enUnitLists.add(FoodCalorieTable.GULEI_UNIT_EN);
		Log.d("DietSearch", "GULEI_EN.size()= " + FoodCalorieTable.GULEI_EN.length);
		Log.d("DietSearch", "GULEI_UNIT_EN.size()= " + FoodCalorieTable.GULEI_UNIT_EN.length);
		enNameLists.add(FoodCalorieTable.HUNCAI_ROULEI_EN);
		enUnitLists.add(FoodCalorieTable.HUNCAI_ROULEI_UNIT_EN);
		Log.d("DietSearch", "HUNCAI_ROULEI_EN.size()= " + FoodCalorieTable.HUNCAI_ROULEI_EN.length);
		Log.d("DietSearch", "HUNCAI_ROULEI_UNIT_EN.size()= " + FoodCalorieTable.HUNCAI_ROULEI_UNIT_EN.length);
		enNameLists.add(FoodCalorieTable.JIANGUOZHONGZI_EN);
		enUnitLists.add(FoodCalorieTable.JIANGUOZHONGZI_UNIT_EN);
		Log.d("DietSearch", "JIANGUOZHONGZI_EN.size()= " + FoodCalorieTable.JIANGUOZHONGZI_EN.length);
		Log.d("DietSearch", "JIANGUOZHONGZI_UNIT_EN.size()= " + FoodCalorieTable.JIANGUOZHONGZI_UNIT_EN.length);
		enNameLists.add(FoodCalorieTable.LINGSHI_BINGGANGAODIAN_EN);
		enUnitLists.add(FoodCalorieTable.LINGSHI_BINGGANGAODIAN_UNIT_EN);
		Log.d("DietSearch", "LINGSHI_BINGGANGAODIAN_EN.size()= " + FoodCalorieTable.LINGSHI_BINGGANGAODIAN_EN.length);
		Log.d("DietSearch", "LINGSHI_BINGGANGAODIAN_UNIT_EN.size()= " + FoodCalorieTable.LINGSHI_BINGGANGAODIAN_UNIT_EN.length);
		enNameLists.add(FoodCalorieTable.SHUIGUO_EN);
		enUnitLists.add(FoodCalorieTable.SHUIGUO_UNIT_EN);
		Log.d("DietSearch", "SHUIGUO_EN.size()= " + FoodCalorieTable.SHUIGUO_EN.length);
		Log.d("DietSearch", "SHUIGUO_UNIT_EN.size()= " + FoodCalorieTable.SHUIGUO_UNIT_EN.length);
		enNameLists.add(FoodCalorieTable.SUCAI_SUCAI_EN);
		enUnitLists.add(FoodCalorieTable.SUCAI_SUCAI_UNIT_EN);
		Log.d("DietSearch", "SUCAI_SUCAI_EN.size()= " + FoodCalorieTable.SUCAI_SUCAI_EN.length);
		Log.d("DietSearch", "SUCAI_SUCAI_UNIT_EN.size()= " + FoodCalorieTable.SUCAI_SUCAI_UNIT_EN.length);
		enNameLists.add(FoodCalorieTable.TANG_EN);
		enUnitLists.add(FoodCalorieTable.TANG_UNIT_EN);
		Log.d("DietSearch", "TANG_EN.size()= " + FoodCalorieTable.TANG_EN.length);
		Log.d("DietSearch", "TANG_UNIT_EN.size()= " + FoodCalorieTable.TANG_UNIT_EN.length);
		enNameLists.add(FoodCalorieTable.XIAOCHITIANPIN_EN);
		enUnitLists.add(FoodCalorieTable.XIAOCHITIANPIN_UNIT_EN);
		Log.d("DietSearch", "XIAOCHITIANPIN_EN.size()= " + FoodCalorieTable.XIAOCHITIANPIN_EN.length);
		Log.d("DietSearch", "XIAOCHITIANPIN_UNIT_EN.size()= " + FoodCalorieTable.XIAOCHITIANPIN_UNIT_EN.length);
		enNameLists.add(FoodCalorieTable.YAOSHI_EN);
		enUnitLists.add(FoodCalorieTable.YAOSHI_UNIT_EN);
		Log.d("DietSearch", "YAOSHI_EN.size()= " + FoodCalorieTable.YAOSHI_EN.length);
		Log.d("DietSearch", "YAOSHI_UNIT_EN.size()= " + FoodCalorieTable.YAOSHI_UNIT_EN.length);
		enNameLists.add(FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_EN);
		enUnitLists.add(FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN);
		Log.d("DietSearch", "YINLIAO_FEIJIUJINGYINLIAO_EN.size()= " + FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_EN.length);
		Log.d("DietSearch", "YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN.size()= " + FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN.length);
		enNameLists.add(FoodCalorieTable.ZALEI_EN);
		enUnitLists.add(FoodCalorieTable.ZALEI_UNIT_EN);
		Log.d("DietSearch", "ZALEI_EN.size()= " + FoodCalorieTable.ZALEI_EN.length);
		Log.d("DietSearch", "ZALEI_UNIT_EN.size()= " + FoodCalorieTable.ZALEI_UNIT_EN.length);
		enNameLists.add(FoodCalorieTable.ZHUSHI_EN);
		enUnitLists.add(FoodCalorieTable.ZHUSHI_UNIT_EN);
		Log.d("DietSearch", "ZHUSHI_EN.size()= " + FoodCalorieTable.ZHUSHI_EN.length);
		Log.d("DietSearch", "ZHUSHI_UNIT_EN.size()= " + FoodCalorieTable.ZHUSHI_UNIT_EN.length);
	}

	/**
	 * Sums the dietcalor column over the rows of one date in the given table; no rows gives 0. The
	 * date is bound as a parameter while the table name is pasted into the SQL, and callers here
	 * pass only the literal meal table names.
	 */
	public float queryCalories(String table, String dietTime) {
		float total = 0.0F;
		SQLiteDatabase readableDatabase = dbhelper.getReadableDatabase();
		Cursor cursor = readableDatabase.rawQuery("select dietcalor from " + table + " where diettime=?", new String[]{dietTime});
		while (cursor.moveToNext()) {
			String caloriesStr = cursor.getString(0);
			total += Float.parseFloat(caloriesStr);
			Log.e("DietSearch", "caloriesStr===" + caloriesStr);
			Log.e("DietSearch", "calories===" + total);
		}
		cursor.close();
		readableDatabase.close();
		return total;
	}

	/**
	 * Sets up the shared ImageLoader: disk cache under btlinker/Cache as resolved by StorageUtils,
	 * a 2 MiB (2097152 bytes) memory cache, three loader threads, and downloads with a 5000 ms
	 * connect and 30000 ms read timeout.
	 */
	void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "btlinker/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(480, 800).threadPoolSize(3)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(2097152)).memoryCacheSize(2097152)
				.discCacheSize(104857600).discCacheFileNameGenerator(new Md5FileNameGenerator()).discCacheFileCount(100)
				.discCache(new UnlimitedDiskCache(cacheDir)).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5000, 30000)).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
		// Options for the detail image: cached in memory and on disk, decoded as RGB_565 (two
		// bytes per pixel) and drawn with rounded corners of radius 100.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(100)).build();
	}

	/**
	 * Called by the scale with its raw position, which is rounded and divided by 10, so 14.7
	 * becomes 15 and then 1.5 units; text past the first digit after the dot is cut, keeping one
	 * decimal without rounding. The unit and the per-unit calories are read back from
	 * foodDetailCalor, so onItemClick must have filled that label. If the marker character (zh) or
	 * a "c" after the first character (other languages) is missing, substring throws.
	 */
	@Override
	public void onScaleChanged(float value) {
		float count = Math.round(value) / 10.0F;
		String countStr = String.valueOf(count).substring(0, String.valueOf(count).lastIndexOf(".") + 2);
		this.calorText = foodDetailCalor.getText().toString();
		// calories per unit, taken from the front of the detail label
		float unitCalor = Float.valueOf(language.equals("zh") ? this.calorText.substring(0, this.calorText.indexOf("\u5361"))
				: this.calorText.substring(0, this.calorText.indexOf("c") - 1));
		// Unit suffix for the count: the label's last two characters in zh, and the text from the
		// last "/" otherwise, matching what onItemClick put in countText.
		if (language.equals("zh")) {
			countText.setText(new StringBuilder(String.valueOf(countStr)).append(this.calorText.substring(this.calorText.length() - 2)).toString());
		} else {
			countText.setText(new StringBuilder(String.valueOf(countStr)).append(this.calorText.substring(this.calorText.lastIndexOf("/"))).toString());
		}
		// Truncates rather than rounds: 1.5 × 33 = 49.5 stays "49.5", while 0.5 × 99.5 = 49.75
		// becomes "49.7". OK reads this value, so a total below 0.1 shows as "0.0" and is refused.
		addFoodCalor = String.valueOf(count * unitCalor).substring(0, String.valueOf(unitCalor * count).lastIndexOf(".") + 2);
		if (language.equals("zh")) {
			totalCalorText.setText("\u5171" + addFoodCalor + getResources().getString(R.string.big_calories));
		} else {
			totalCalorText.setText("Total " + addFoodCalor + getResources().getString(R.string.big_calories));
		}
	}

	/**
	 * Appends entries from start (inclusive) to end (exclusive) of the parallel arrays as DietFood
	 * rows, then rebinds the list to a fresh adapter over the whole foodList. All three arrays
	 * need at least end entries. The name follows language, but the image URL is always built from
	 * the Chinese name plus ".jpg", URL-encoded so it fits in a path.
	 */
	void loadFoods(int start, int end, String[] zhNames, String[] enNames, String[] units) {
		Log.i("DietSearch", "start= " + start + " end= " + end);
		for (; start < end; start++) {
			currentFood = new DietFood();
			if (language.equals("zh")) {
				currentFood.setName(zhNames[start]);
			} else {
				currentFood.setName(enNames[start]);
			}
			currentFood.setCalories(units[start]);
			String imageUrl = "http://food-images.example/catalog%2FDiet%2F"
					+ URLEncoder.encode(new StringBuilder(String.valueOf(zhNames[start])).append(".jpg").toString());
			currentFood.setIcon(imageUrl);
			foodList.add(currentFood);
		}
		// The adapter is rebuilt on every call, including once per match during a search, so the
		// list always covers the whole foodList.
		if (foodListAdapter != null) {
			foodListAdapter = null;
		}
		foodListAdapter = new DietAdapter(foodList, handler, this);
		foodListView.setAdapter(foodListAdapter);
		foodListAdapter.notifyDataSetChanged();
		Log.e("DietSearch", "Load --- adapter.notifyDataSetChanged()");
	}

	// model 1 searches the current category for the text, model 2 loads its next page
	void loadCategory(int model, String searchText) {
		Log.e("DietSearch", "model== " + model);
		Log.e("DietSearch", "LoadFoodCategory== " + categoryIndex);
		// Only the twelve codes with a table are handled; any other categoryIndex, including -1,
		// and any model other than 1 or 2 does nothing. Language selects only the unit array here,
		// since loadFoods picks the name array itself.
		switch (categoryIndex) {
		case 0:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.GULEI, FoodCalorieTable.GULEI_EN, FoodCalorieTable.GULEI_UNIT);
					// This break leaves the whole switch, so the English call below is skipped.
					break;
				}
				searchFoods(searchText, FoodCalorieTable.GULEI, FoodCalorieTable.GULEI_EN, FoodCalorieTable.GULEI_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.GULEI, FoodCalorieTable.GULEI_EN, FoodCalorieTable.GULEI_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.GULEI, FoodCalorieTable.GULEI_EN, FoodCalorieTable.GULEI_UNIT_EN);
			}
			break;
		case 2:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.HUNCAI_ROULEI, FoodCalorieTable.HUNCAI_ROULEI_EN, FoodCalorieTable.HUNCAI_ROULEI_UNIT);
					break;
				}
				searchFoods(searchText, FoodCalorieTable.HUNCAI_ROULEI, FoodCalorieTable.HUNCAI_ROULEI_EN, FoodCalorieTable.HUNCAI_ROULEI_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.HUNCAI_ROULEI, FoodCalorieTable.HUNCAI_ROULEI_EN, FoodCalorieTable.HUNCAI_ROULEI_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.HUNCAI_ROULEI, FoodCalorieTable.HUNCAI_ROULEI_EN, FoodCalorieTable.HUNCAI_ROULEI_UNIT_EN);
			}
			break;
		case 4:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.JIANGUOZHONGZI, FoodCalorieTable.JIANGUOZHONGZI_EN, FoodCalorieTable.JIANGUOZHONGZI_UNIT);
					break;
				}
				searchFoods(searchText, FoodCalorieTable.JIANGUOZHONGZI, FoodCalorieTable.JIANGUOZHONGZI_EN, FoodCalorieTable.JIANGUOZHONGZI_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.JIANGUOZHONGZI, FoodCalorieTable.JIANGUOZHONGZI_EN, FoodCalorieTable.JIANGUOZHONGZI_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.JIANGUOZHONGZI, FoodCalorieTable.JIANGUOZHONGZI_EN, FoodCalorieTable.JIANGUOZHONGZI_UNIT_EN);
			}
			break;
		case 5:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.LINGSHI_BINGGANGAODIAN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_EN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_UNIT);
					break;
				}
				searchFoods(searchText, FoodCalorieTable.LINGSHI_BINGGANGAODIAN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_EN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.LINGSHI_BINGGANGAODIAN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_EN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.LINGSHI_BINGGANGAODIAN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_EN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_UNIT_EN);
			}
			break;
		case 14:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.SHUIGUO, FoodCalorieTable.SHUIGUO_EN, FoodCalorieTable.SHUIGUO_UNIT);
					break;
				}
				searchFoods(searchText, FoodCalorieTable.SHUIGUO, FoodCalorieTable.SHUIGUO_EN, FoodCalorieTable.SHUIGUO_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.SHUIGUO, FoodCalorieTable.SHUIGUO_EN, FoodCalorieTable.SHUIGUO_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.SHUIGUO, FoodCalorieTable.SHUIGUO_EN, FoodCalorieTable.SHUIGUO_UNIT_EN);
			}
			break;
		case 17:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.SUCAI_SUCAI, FoodCalorieTable.SUCAI_SUCAI_EN, FoodCalorieTable.SUCAI_SUCAI_UNIT);
					break;
				}
				searchFoods(searchText, FoodCalorieTable.SUCAI_SUCAI, FoodCalorieTable.SUCAI_SUCAI_EN, FoodCalorieTable.SUCAI_SUCAI_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.SUCAI_SUCAI, FoodCalorieTable.SUCAI_SUCAI_EN, FoodCalorieTable.SUCAI_SUCAI_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.SUCAI_SUCAI, FoodCalorieTable.SUCAI_SUCAI_EN, FoodCalorieTable.SUCAI_SUCAI_UNIT_EN);
			}
			break;
		case 19:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.TANG, FoodCalorieTable.TANG_EN, FoodCalorieTable.TANG_UNIT);
					break;
				}
				searchFoods(searchText, FoodCalorieTable.TANG, FoodCalorieTable.TANG_EN, FoodCalorieTable.TANG_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.TANG, FoodCalorieTable.TANG_EN, FoodCalorieTable.TANG_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.TANG, FoodCalorieTable.TANG_EN, FoodCalorieTable.TANG_UNIT_EN);
			}
			break;
		case 20:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.XIAOCHITIANPIN, FoodCalorieTable.XIAOCHITIANPIN_EN, FoodCalorieTable.XIAOCHITIANPIN_UNIT);
					break;
				}
				searchFoods(searchText, FoodCalorieTable.XIAOCHITIANPIN, FoodCalorieTable.XIAOCHITIANPIN_EN, FoodCalorieTable.XIAOCHITIANPIN_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.XIAOCHITIANPIN, FoodCalorieTable.XIAOCHITIANPIN_EN, FoodCalorieTable.XIAOCHITIANPIN_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.XIAOCHITIANPIN, FoodCalorieTable.XIAOCHITIANPIN_EN, FoodCalorieTable.XIAOCHITIANPIN_UNIT_EN);
			}
			break;
		case 21:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.YAOSHI, FoodCalorieTable.YAOSHI_EN, FoodCalorieTable.YAOSHI_UNIT);
					break;
				}
				searchFoods(searchText, FoodCalorieTable.YAOSHI, FoodCalorieTable.YAOSHI_EN, FoodCalorieTable.YAOSHI_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.YAOSHI, FoodCalorieTable.YAOSHI_EN, FoodCalorieTable.YAOSHI_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.YAOSHI, FoodCalorieTable.YAOSHI_EN, FoodCalorieTable.YAOSHI_UNIT_EN);
			}
			break;
		case 23:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_EN, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_UNIT);
					break;
				}
				searchFoods(searchText, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_EN, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_EN, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_EN, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN);
			}
			break;
		case 24:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.ZALEI, FoodCalorieTable.ZALEI_EN, FoodCalorieTable.ZALEI_UNIT);
					break;
				}
				searchFoods(searchText, FoodCalorieTable.ZALEI, FoodCalorieTable.ZALEI_EN, FoodCalorieTable.ZALEI_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.ZALEI, FoodCalorieTable.ZALEI_EN, FoodCalorieTable.ZALEI_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.ZALEI, FoodCalorieTable.ZALEI_EN, FoodCalorieTable.ZALEI_UNIT_EN);
			}
			break;
		case 25:
			if (model == 1) {
				if (language.equals("zh")) {
					searchFoods(searchText, FoodCalorieTable.ZHUSHI, FoodCalorieTable.ZHUSHI_EN, FoodCalorieTable.ZHUSHI_UNIT);
					break;
				}
				searchFoods(searchText, FoodCalorieTable.ZHUSHI, FoodCalorieTable.ZHUSHI_EN, FoodCalorieTable.ZHUSHI_UNIT_EN);
				break;
			}
			if (model == 2) {
				if (language.equals("zh")) {
					loadNextPage(FoodCalorieTable.ZHUSHI, FoodCalorieTable.ZHUSHI_EN, FoodCalorieTable.ZHUSHI_UNIT);
					break;
				}
				loadNextPage(FoodCalorieTable.ZHUSHI, FoodCalorieTable.ZHUSHI_EN, FoodCalorieTable.ZHUSHI_UNIT_EN);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Pulling down posts DietSearchRefreshDoneTask on the refresh view's queue 200 ms later; the
	 * list is not reloaded in this method.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullRefreshView.postDelayed(new DietSearchRefreshDoneTask(this), 200L);
	}

	// rewrites the meal table for the current date from addFoodList
	void saveAddedFoods(String table) {
		// The table name is concatenated into the SQL; the callers in onClick pass only the six
		// meal table literals, and the date is bound as a parameter.
		SQLiteDatabase writableDatabase = dbhelper.getWritableDatabase();
		// Only the rows of date are removed before addFoodList is written back under date; other
		// days' foods stay.
		writableDatabase.execSQL("delete from " + table + " where diettime=?", new Object[]{date});
		Log.e("DietSearch", "addFoodList.size()=== " + addFoodList.size());
		// Each food becomes one row with the date, name, calorie text, unit text and image URL;
		// the statements run one by one, so an exception midway leaves the rows written before it
		// in place.
		for (int index = 0; index < addFoodList.size(); index++) {
			writableDatabase.execSQL("insert into " + table
					+ "(diettime,dietname,dietcalor,dietunit,dietimgurl) values(?,?,?,?,?)",
					new Object[]{date, ((AddedFood) addFoodList.get(index)).getName(), ((AddedFood) addFoodList.get(index)).getCalorie(),
					((AddedFood) addFoodList.get(index)).getUnit(), ((AddedFood) addFoodList.get(index)).getImageUrl()});
			Log.e("DietSearch", "\u66f4\u65b0\u6570\u636e\u5230\u6570\u636e\u5e93===");
		}
		writableDatabase.close();
	}

	/**
	 * Updates the dietdatalibrary row for dietTime with the given values; update only changes
	 * existing rows, so if no row has that date nothing is written. Each argument goes to the
	 * column of the same name.
	 */
	void updateDietData(String dietTime, String adviceIntake, String alreadyIntake, String expendCalor, String dietGoal) {
		SQLiteDatabase writableDatabase = dbhelper.getWritableDatabase();
		Log.e("DietSearch", "addFoodList.size()=== " + addFoodList.size());
		ContentValues values = new ContentValues();
		values.put("diettime", dietTime);
		values.put("adviceintake", adviceIntake);
		values.put("alreadyintake", alreadyIntake);
		values.put("expendcalor", expendCalor);
		values.put("dietgoal", dietGoal);
		writableDatabase.update("dietdatalibrary", values, "diettime=?", new String[]{dietTime});
		Log.e("DietSearch", "\u66f4\u65b0\u6570\u636e\u5230 DietData \u6570\u636e\u5e93===");
		writableDatabase.close();
	}

	/**
	 * Appends every entry of one category whose name contains searchText, comparing Chinese names
	 * in zh and English names otherwise; String.contains is case-sensitive. Matches go one at a
	 * time through loadFoods, and nothing clears foodList here, so calls for several categories
	 * accumulate. Empty text adds nothing.
	 */
	void searchFoods(String searchText, String[] zhNames, String[] enNames, String[] units) {
		int index = 0;
		Log.d("DietSearch", "LoadFoodCategory== " + categoryIndex);
		if (!searchText.equals("")) {
			if (language.equals("zh")) {
				for (; index < zhNames.length; index++) {
					boolean contains = zhNames[index].contains(searchText);
					if (contains) {
						Log.d("DietSearch", "contains== " + contains);
						loadFoods(index, index + 1, zhNames, enNames, units);
					}
				}
			} else {
				for (; index < enNames.length; index++) {
					if (enNames[index].contains(searchText)) {
						Log.d("DietSearch", "food_EN[i]== " + enNames[index]);
						loadFoods(index, index + 1, zhNames, enNames, units);
					}
				}
			}
			if (foodListAdapter != null) {
				foodListAdapter.notifyDataSetChanged();
				Log.e("DietSearch", "adapter.notifyDataSetChanged()");
			}
		}
	}

	/**
	 * Loads at most the first twenty entries: a 35-entry table gives loadedCount 20 and rows 0 to
	 * 19, and an 8-entry table loads all 8. Paging counts the Chinese name array, so the English
	 * names and the units must be at least as long.
	 */
	void loadFirstPage(String[] zhNames, String[] enNames, String[] units) {
		if (zhNames.length >= 20) {
			loadedCount = 20;
		} else {
			loadedCount = zhNames.length;
		}
		loadFoods(0, loadedCount, zhNames, enNames, units);
	}

	/**
	 * Gives the scale one entry and registers this activity as its FloatCallback, so moving it
	 * calls onScaleChanged. Reads the title, date, advice intake and goal extras; title and date
	 * drive every later table query and save. The four table lists start empty and are filled by
	 * loadFoodTables.
	 */
	void initData() {
		scaleEntries = new ArrayList<>();
		scaleEntries.add(new NamedInt("7.06", 2));
		dietScaleView.setData(scaleEntries);
		scaleScrollView.setScrollListener(this, "");
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		titleText.setText(title);
		date = intent.getStringExtra("date");
		adviceIntake = intent.getStringExtra("adviceintake");
		dietGoal = intent.getStringExtra("goal");
		zhNameLists = new ArrayList<>();
		zhUnitLists = new ArrayList<>();
		enNameLists = new ArrayList<>();
		enUnitLists = new ArrayList<>();
	}

	/**
	 * Pulling up posts DietSearchRefreshTask on the refresh view's queue 2000 ms later.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullRefreshView.postDelayed(new DietSearchRefreshTask(this), 2000L);
	}

	/**
	 * Replaces addFoodList with the table's rows for date, copying name, calories, unit and image
	 * URL into AddedFood; the date column is read only for logging. Columns are looked up by name,
	 * so the table must have all five.
	 */
	public void queryAddedFoods(String table) {
		SQLiteDatabase readableDatabase = dbhelper.getReadableDatabase();
		Cursor cursor = readableDatabase.rawQuery("select * from " + table + " where diettime=?", new String[]{date});
		addFoodList.clear();
		while (cursor.moveToNext()) {
			String dietTime = cursor.getString(cursor.getColumnIndex("diettime"));
			String dietName = cursor.getString(cursor.getColumnIndex("dietname"));
			String dietCalor = cursor.getString(cursor.getColumnIndex("dietcalor"));
			String dietUnit = cursor.getString(cursor.getColumnIndex("dietunit"));
			String dietImgUrl = cursor.getString(cursor.getColumnIndex("dietimgurl"));
			AddedFood food = new AddedFood();
			food.setName(dietName);
			food.setCalorie(dietCalor);
			food.setImageUrl(dietImgUrl);
			food.setUnit(dietUnit);
			Log.e("DietSearch", "time===" + dietTime);
			Log.e("DietSearch", "showView1 \u67e5\u8be2 \u6dfb\u52a0\u6570\u636e\u5230 addFoodList===");
			addFoodList.add(food);
		}
		cursor.close();
		readableDatabase.close();
	}

	/**
	 * Appends the next page of up to twenty entries and advances loadedCount. With 35 entries
	 * after the first page, 15 remain, so end = 35 and loadedCount becomes 35; a later call finds
	 * nothing remaining and does nothing. With 50 entries, pages end at 40 and then at 50.
	 */
	void loadNextPage(String[] zhNames, String[] enNames, String[] units) {
		if (zhNames.length - loadedCount > 0) {
			int end;
			if (zhNames.length - loadedCount >= 20) {
				end = loadedCount + 20;
				Log.i("DietSearch", "\u52a0\u8f7d20\u4e2a= ");
			} else {
				// Equals zhNames.length: the remaining count added back to what is already loaded.
				end = zhNames.length - loadedCount + loadedCount;
				Log.i("DietSearch", "\u52a0\u8f7d\u5269\u4f59\u6570\u91cf= ");
			}
			loadFoods(loadedCount, end, zhNames, enNames, units);
			loadedCount = end;
		}
	}

	/**
	 * The system back key walks the screens the same way as the return icon instead of closing the
	 * activity on any screen.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * Dispatches by view id: OK stores the food, the return icon goes back, the add row opens the
	 * categories, and each category tile opens its food list.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			{
				String foodName = foodDetailName.getText().toString();
				String addFoodCalor = this.addFoodCalor;
				String foodCount = countText.getText().toString();
				Log.d("DietSearch", "addFoodCalor= " + addFoodCalor);
				// Requires a scale total of at least 0.1: empty means the scale has not reported a
				// value yet, and "0.0" means a zero quantity. Once set, addFoodCalor always has at
				// least three characters, since onScaleChanged keeps one digit after the dot.
				if (!addFoodCalor.equals("") && !addFoodCalor.substring(0, 3).equals("0.0")) {
					Log.d("DietSearch", "addFoodCalor.substring(0, 3)= " + addFoodCalor.substring(0, 3));
					hideFoodDetail();
					hideFoodList();
					hideFoodCategory();
					// The new food is appended to the list loaded for this meal, then the whole
					// list is written back over the stored rows for date.
					AddedFood food = new AddedFood();
					food.setName(foodName);
					food.setCalorie(addFoodCalor);
					food.setImageUrl(foodImageUrl);
					food.setUnit(foodCount);
					addFoodList.add(food);
					if (title.equals(getResources().getString(R.string.Breakfast))) {
						saveAddedFoods("breafastlibrary");
					} else if (title.equals(getResources().getString(R.string.Lunch))) {
						saveAddedFoods("lunchlibrary");
					} else if (title.equals(getResources().getString(R.string.Dinner))) {
						saveAddedFoods("dinnerlibrary");
					} else if (title.equals(getResources().getString(R.string.Breakfast_Meals))) {
						saveAddedFoods("breakfastmealslibrary");
					} else if (title.equals(getResources().getString(R.string.Lunch_Meals))) {
						saveAddedFoods("lunchmealslibrary");
					} else if (title.equals(getResources().getString(R.string.Dinner_Meals))) {
						saveAddedFoods("dinnermealslibrary");
					}
					// Re-reads the table just written, so addFoodList and the shown total come
					// from the database.
					showAddedFood();
					// The day's intake is the sum over all six meal tables for date, whichever
					// meal this screen edits; it is rounded half-up to one decimal, so "1234.56"
					// becomes "1234.6", before it is stored as alreadyintake.
					String totalCalor = String.valueOf(queryCalories("breafastlibrary", date) + queryCalories("lunchlibrary", date)
							+ queryCalories("dinnerlibrary", date) + queryCalories("breakfastmealslibrary", date) + queryCalories("lunchmealslibrary", date)
							+ queryCalories("dinnermealslibrary", date));
					String roundedCalor = new BigDecimal(totalCalor).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
					updateDietData(date, adviceIntake, roundedCalor, totalCalor, dietGoal);
				}
				break;
			}
		case R.id.img_return:
			goBack();
			break;
		// Opens the category screen from the added-foods screen.
		case R.id.layout_add_food:
			hideAddedFood();
			showFoodCategory();
			break;
		// Each category tile hides the categories, shows the list, records the category code for
		// later search and paging, and loads the first page; foodList and loadedCount were reset
		// when the category screen opened.
		case R.id.soup:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = soupCategory;
				Log.i("DietSearch", "TANG.length= " + FoodCalorieTable.TANG.length);
				Log.i("DietSearch", "TANG_UNIT.length= " + FoodCalorieTable.TANG_UNIT.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.TANG, FoodCalorieTable.TANG_EN, FoodCalorieTable.TANG_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.TANG, FoodCalorieTable.TANG_EN, FoodCalorieTable.TANG_UNIT_EN);
				break;
			}
		case R.id.dessert:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = dessertCategory;
				Log.i("DietSearch", "XIAOCHITIANPIN.length= " + FoodCalorieTable.XIAOCHITIANPIN.length);
				Log.i("DietSearch", "XIAOCHITIANPIN_UNIT.length= " + FoodCalorieTable.XIAOCHITIANPIN_UNIT.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.XIAOCHITIANPIN, FoodCalorieTable.XIAOCHITIANPIN_EN, FoodCalorieTable.XIAOCHITIANPIN_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.XIAOCHITIANPIN, FoodCalorieTable.XIAOCHITIANPIN_EN, FoodCalorieTable.XIAOCHITIANPIN_UNIT_EN);
				break;
			}
		case R.id.cereal:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = cerealCategory;
				Log.i("DietSearch", "GULEI.length= " + FoodCalorieTable.GULEI.length);
				Log.i("DietSearch", "GULEI_UNIT.length= " + FoodCalorieTable.GULEI_UNIT.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.GULEI, FoodCalorieTable.GULEI_EN, FoodCalorieTable.GULEI_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.GULEI, FoodCalorieTable.GULEI_EN, FoodCalorieTable.GULEI_UNIT_EN);
				break;
			}
		case R.id.nuts:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = nutsCategory;
				Log.i("DietSearch", "JIANGUOZHONGZI.length= " + FoodCalorieTable.JIANGUOZHONGZI.length);
				Log.i("DietSearch", "JIANGUOZHONGZI_UNIT.length= " + FoodCalorieTable.JIANGUOZHONGZI_UNIT.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.JIANGUOZHONGZI, FoodCalorieTable.JIANGUOZHONGZI_EN, FoodCalorieTable.JIANGUOZHONGZI_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.JIANGUOZHONGZI, FoodCalorieTable.JIANGUOZHONGZI_EN, FoodCalorieTable.JIANGUOZHONGZI_UNIT_EN);
				break;
			}
		case R.id.medicine:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = medicineCategory;
				Log.i("DietSearch", "YAOSHI.length= " + FoodCalorieTable.YAOSHI.length);
				Log.i("DietSearch", "YAOSHI_UNIT.length= " + FoodCalorieTable.YAOSHI_UNIT.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.YAOSHI, FoodCalorieTable.YAOSHI_EN, FoodCalorieTable.YAOSHI_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.YAOSHI, FoodCalorieTable.YAOSHI_EN, FoodCalorieTable.YAOSHI_UNIT_EN);
				break;
			}
		case R.id.staple_food:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = stapleFoodCategory;
				Log.i("DietSearch", "ZHUSHI.length= " + FoodCalorieTable.ZHUSHI.length);
				Log.i("DietSearch", "ZHUSHI_UNIT.length= " + FoodCalorieTable.ZHUSHI_UNIT.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.ZHUSHI, FoodCalorieTable.ZHUSHI_EN, FoodCalorieTable.ZHUSHI_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.ZHUSHI, FoodCalorieTable.ZHUSHI_EN, FoodCalorieTable.ZHUSHI_UNIT_EN);
				break;
			}
		case R.id.drinks:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = drinksCategory;
				Log.i("DietSearch", "YINLIAO_FEIJIUJINGYINLIAO.length= " + FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO.length);
				Log.i("DietSearch", "YINLIAO_FEIJIUJINGYINLIAO_UNIT.length= " + FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_UNIT.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_EN, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_EN, FoodCalorieTable.YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN);
				break;
			}
		case R.id.meat:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = meatCategory;
				Log.i("DietSearch", "HUNCAI_ROULEI.length= " + FoodCalorieTable.HUNCAI_ROULEI.length);
				Log.i("DietSearch", "HUNCAI_ROULEI_UNIT.length= " + FoodCalorieTable.HUNCAI_ROULEI_UNIT.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.HUNCAI_ROULEI, FoodCalorieTable.HUNCAI_ROULEI_EN, FoodCalorieTable.HUNCAI_ROULEI_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.HUNCAI_ROULEI, FoodCalorieTable.HUNCAI_ROULEI_EN, FoodCalorieTable.HUNCAI_ROULEI_UNIT_EN);
				break;
			}
		case R.id.vegetarian:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = vegetarianCategory;
				Log.i("DietSearch", "SUCAI_SUCAI.length= " + FoodCalorieTable.SUCAI_SUCAI.length);
				Log.i("DietSearch", "SUCAI_SUCAI_UNIT.length= " + FoodCalorieTable.SUCAI_SUCAI_UNIT.length);
				Log.i("DietSearch", "SUCAI_SUCAI_EN.length= " + FoodCalorieTable.SUCAI_SUCAI_EN.length);
				Log.i("DietSearch", "SUCAI_SUCAI_UNIT_EN.length= " + FoodCalorieTable.SUCAI_SUCAI_UNIT_EN.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.SUCAI_SUCAI, FoodCalorieTable.SUCAI_SUCAI_EN, FoodCalorieTable.SUCAI_SUCAI_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.SUCAI_SUCAI, FoodCalorieTable.SUCAI_SUCAI_EN, FoodCalorieTable.SUCAI_SUCAI_UNIT_EN);
				break;
			}
		case R.id.snacks:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = snacksCategory;
				Log.i("DietSearch", "LINGSHI_BINGGANGAODIAN.length= " + FoodCalorieTable.LINGSHI_BINGGANGAODIAN.length);
				Log.i("DietSearch", "LINGSHI_BINGGANGAODIAN_UNIT.length= " + FoodCalorieTable.LINGSHI_BINGGANGAODIAN_UNIT.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.LINGSHI_BINGGANGAODIAN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_EN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.LINGSHI_BINGGANGAODIAN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_EN, FoodCalorieTable.LINGSHI_BINGGANGAODIAN_UNIT_EN);
				break;
			}
		case R.id.fruit:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = fruitCategory;
				Log.i("DietSearch", "TANG.length= " + FoodCalorieTable.TANG.length);
				Log.i("DietSearch", "TANG_UNIT.length= " + FoodCalorieTable.TANG_UNIT.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.SHUIGUO, FoodCalorieTable.SHUIGUO_EN, FoodCalorieTable.SHUIGUO_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.SHUIGUO, FoodCalorieTable.SHUIGUO_EN, FoodCalorieTable.SHUIGUO_UNIT_EN);
				break;
			}
		case R.id.miscellaneous:
			{
				hideFoodCategory();
				showFoodList();
				categoryIndex = miscellaneousCategory;
				Log.i("DietSearch", "ZALEI.length= " + FoodCalorieTable.ZALEI.length);
				Log.i("DietSearch", "ZALEI_UNIT.length= " + FoodCalorieTable.ZALEI_UNIT.length);
				if (language.equals("zh")) {
					loadFirstPage(FoodCalorieTable.ZALEI, FoodCalorieTable.ZALEI_EN, FoodCalorieTable.ZALEI_UNIT);
					break;
				}
				loadFirstPage(FoodCalorieTable.ZALEI, FoodCalorieTable.ZALEI_EN, FoodCalorieTable.ZALEI_UNIT_EN);
				break;
			}
		default:
			break;
		}
	}

	/**
	 * Order matters: views are bound before initData uses them, initData supplies the title and
	 * date that showAddedFood needs, and the image loader is ready before any detail image is
	 * shown. language is set last, so nothing run during onCreate may read it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diet_search);
		initViews();
		initData();
		showAddedFood();
		initImageLoader();
		language = Locale.getDefault().getLanguage();
		Log.i("DietSearch", "language== " + language);
	}

	/**
	 * Only the food list reaches the default branch, as the added-foods list has no item click
	 * listener set here. Fills the detail from the tapped DietFood: the unit is the last two
	 * characters of its calorie text in zh or the text from its last "/" otherwise, and count and
	 * total start at 0.0 until the scale moves. Icons of five or more characters are loaded;
	 * shorter or null ones get the default image.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.addfood_listView:
			break;
		default:
			{
				DietFood food = (DietFood) foodList.get(position);
				foodDetailName.setText(food.getName());
				foodDetailCalor.setText(food.getCalories());
				if (language.equals("zh")) {
					unitText.setText("\u6309" + food.getCalories().substring(food.getCalories().length() - 2));
					countText.setText("0.0" + food.getCalories().substring(food.getCalories().length() - 2));
					totalCalorText.setText("\u51710.0" + getResources().getString(R.string.big_calories));
				} else {
					unitText.setText("Unit " + food.getCalories().substring(food.getCalories().lastIndexOf("/")));
					countText.setText("0.0" + food.getCalories().substring(food.getCalories().lastIndexOf("/")));
					totalCalorText.setText("Total 0.0" + getResources().getString(R.string.big_calories));
				}
				// Remembered so OK can store the image URL with the added food.
				foodImageUrl = food.getIcon();
				if (food.getIcon() != null && food.getIcon().length() > 4) {
					ImageLoader.getInstance().displayImage(food.getIcon(), foodDetailImage, imageOptions);
				} else {
					ImageLoader.getInstance().displayImage("http://food-images.example/catalog%2Fdiet_default_img.png", foodDetailImage, imageOptions);
				}
				hideFoodCategory();
				hideFoodList();
				showFoodDetail();
				break;
			}
		}
	}

	/**
	 * Registered on the added-foods list only. Opens a confirmation that cannot be dismissed
	 * without a button; its positive button gets DietDeleteConfirmListener with the pressed
	 * position. Returning false reports the long click as not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.Whether_or_not_to_delete));
		builder.setPositiveButton(getResources().getString(R.string.button_ok), new DietDeleteConfirmListener(this, position));
		builder.setNegativeButton(getResources().getString(R.string.button_cancel), new NoOpDialogListener(this));
		builder.setCancelable(false);
		builder.create().show();
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Acts only when a finger lifts. Field width, the 150-pixel icon strip and the touch x are all
	 * converted to dip before comparing. With density 2.0 and a 720-px field, the threshold is 360
	 * − 75 = 285 dip, so touches beyond about 570 px search. Returning false lets the EditText
	 * still handle the touch, so focus and the cursor behave normally.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.diet_search:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// only a tap on the search icon at the right end of the field starts a search
				float editWidth = px2dip(this, searchEdit.getWidth());
				float iconWidth = px2dip(this, 150.0F);
				if (px2dip(this, event.getX()) > editWidth - iconWidth) {
					String searchText = searchEdit.getText().toString();
					searchModel = 1;
					Log.d("DietSearch", "viewState= " + viewState);
					if (!searchText.equals("")) {
						// On the category screen the search covers all twelve tables: the lists
						// are rebuilt, each table's name and unit counts are summed for logging
						// only, the list screen is shown, and matches from every table are
						// appended to foodList, which showFoodCategory left empty.
						if (viewState == 2) {
							this.zhNameLists.clear();
							zhUnitLists.clear();
							enNameLists.clear();
							enUnitLists.clear();
							loadFoodTables();
							int enUnitCount = 0;
							int enNameCount = 0;
							int zhUnitCount = 0;
							int zhNameCount = 0;
							for (int index = 0; index < this.zhNameLists.size(); index++) {
								String[] zhNames = (String[]) this.zhNameLists.get(index);
								String[] zhUnits = (String[]) zhUnitLists.get(index);
								zhNameCount += zhNames.length;
								zhUnitCount += zhUnits.length;
								Log.d("SearchData", "zhName[" + index + "]= " + zhNames.length);
								Log.d("SearchData", "zhUnit[" + index + "]= " + zhUnits.length);
								String[] enNames = (String[]) enNameLists.get(index);
								String[] enUnits = (String[]) enUnitLists.get(index);
								Log.d("SearchData", "enName[" + index + "]= " + enNames.length);
								Log.d("SearchData", "enUnit[" + index + "]= " + enUnits.length);
								enNameCount += enNames.length;
								enUnitCount += enUnits.length;
								Log.d("SearchData", "zhname= " + zhNameCount);
								Log.d("SearchData", "zhunit= " + zhUnitCount);
								Log.d("SearchData", "enname= " + enNameCount);
								Log.d("SearchData", "enunit= " + enUnitCount);
							}
							hideFoodCategory();
							showFoodList();
							// The unit arrays follow language; names are passed in both languages
							// because searchFoods picks the matching array itself.
							if (language.equals("zh")) {
								for (int index = 0; index < this.zhNameLists.size(); index++) {
									searchFoods(searchText, (String[]) this.zhNameLists.get(index), (String[]) enNameLists.get(index), (String[]) zhUnitLists.get(index));
								}
								// Leaves the switch on the view id, skipping the English loop and
								// the list-screen branch.
								break;
							}
							for (int index = 0; index < enNameLists.size(); index++) {
								searchFoods(searchText, (String[]) this.zhNameLists.get(index), (String[]) enNameLists.get(index), (String[]) enUnitLists.get(index));
							}
							break;
						}
						// On the list screen the search replaces the list with matches from the
						// open category only; after a search from the category screen
						// categoryIndex stays -1, so this branch is skipped until a category tile
						// is opened.
						if (viewState == 3 && categoryIndex != -1) {
							foodList.clear();
							loadCategory(searchModel, searchText);
							Log.d("DietSearch", "serchText viewState3= " + searchText);
						}
					}
				}
			}
			break;
		default:
			break;
		}
		return false;
	}
}
