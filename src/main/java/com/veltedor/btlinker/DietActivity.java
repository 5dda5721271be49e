/*
 * Shows one day's diet summary: the recommended intake, the intake so far and the calories burned.
 * It also lets the user pick one of three diet goals for the current day, and each goal carries a
 * fixed recommended intake. onResume and the previous/next day buttons call loadDietRecord, which
 * reads the row whose diettime equals the shown date text and redraws the figures and goal icons.
 * Tapping a goal on the current day stores it with insertDietRecord or updateDietGoal, then resets
 * barProgress to -1 and posts refreshTask. The meal buttons open DietSearchActivity, but only for
 * the current day and only once a goal is set. A separate settings panel keeps three goal flags in
 * the SharedPreferences file "DietInfor".
 */
package com.veltedor.btlinker;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.layout.DietProgressView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every registered view is routed through the single onClick below by its id, so a new clickable
 * view needs both a setOnClickListener call in bindViews and a case in onClick.
 */
public class DietActivity extends BaseActivity implements OnClickListener {

    LinearLayout breakfastAddLayout, lunchAddLayout, dinnerAddLayout;
    ImageButton breakfastAddButton, lunchAddButton, dinnerAddButton;
    ImageButton breakfastButton, lunchButton, dinnerButton;
    ImageButton settingButton, helpButton;
    RelativeLayout lastLayout, nextLayout, mainLayout, settingLayout;
    Button closeButton;
    LinearLayout reducedFatView, muscleView, curingView;
    ImageView reducedFatImg, muscleImg, curingImg;
    ImageView reducedFatSelect, muscleSelect, curingSelect;
    /**
     * The intake and burn texts hold a number followed by the big_calories string, and
     * calculateIntakeRatio depends on that suffix length when it reads the numbers back.
     */
    TextView reducedFatText, muscleText, curingText, recommendedIntakeText, dateText, haveIntakeText,
            burnCaloriesText;
    ImageView saveButton;

    ImageView returnImg;// 返回键

    /**
     * These flags mirror which goal icon is highlighted, and a goal tap leaves at most one of them
     * true. They are loaded from SharedPreferences only when the settings panel opens and written
     * back only by the save button.
     */
    boolean isReducedFatSelected, isMuscleSelected, isCuringSelected;

    /**
     * Set to -1 right before each post of refreshTask, as onResume, the day buttons and the goal
     * taps all do.
     */
    int barProgress = -1;
    SharedPreferences prefs;
    /**
     * Built in a field initializer with the activity as context. Each database method below opens
     * its own connection from it and closes that connection before returning.
     */
    private SportDatabaseHelper libraryDbHelper  = new SportDatabaseHelper(this,
            "xrz-btlinker-library");
    DietProgressView progressBar;
    /**
     * The "yyyy-MM-dd EEE" pattern set in onCreate. Its output fills dateText, and that exact
     * text, including the weekday name in the default locale, is the diettime key used by every
     * query and write.
     */
    private SimpleDateFormat dateFormat;
    /**
     * The two-letter code read once in onCreate; calculateIntakeRatio uses it to decide how many
     * unit characters to strip.
     */
    String language; // 获取系统当前语言

    String placeholderA = "";// 占位符
    String placeholderB = "";// 占位符
    String placeholderC = "";// 占位符

    /**
     * dietGoal is the goal applied to the shown day, and while it is empty the meal buttons refuse
     * to open the search screen. savedGoal is the goal read from the stored row and stays empty
     * when the day has no row, which is what makes a goal tap choose insert over update.
     */
    String dietGoal = "";
    String adviceIntake = "";
    String alreadyIntake = "";
    String expendCalories = "";
    String savedGoal = "";

    /**
     * Intake eaten as a whole percentage of the recommended intake, written by
     * calculateIntakeRatio.
     */
    int intakeRatio = 0;

    /**
     * Fixed when the activity is created, so every isToday check compares against the day of
     * creation.
     */
    private Date today;
    /**
     * The day currently shown, moved one day at a time by the previous and next buttons.
     */
    private Date currentDate;
    /**
     * Gates the goal taps and all meal buttons; any other day shows a toast instead.
     */
    boolean isToday = true;// true 代表今天，false 代表不是今天

    /**
     * 格式化日期
     */
    private String formatDate(Date date) {

        // Formatting, parsing and formatting again yields the same yyyy-MM-dd string in the
        // default time zone, so the result is the calendar day of the date with its time of day
        // dropped.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String d = dateFormat.format(date);
        Date date1 = null;
        try {
            date1 = dateFormat.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFormat.format(date1);
    }

    /**
     * 解析日期
     *
     */
    public static Date parseDate(String dateString, String dateFormat) {
        // Returns null when the text cannot be parsed. parse(String) reads from the start and
        // ignores trailing text, so "yyyy-MM-dd EEE" text parsed with "yyyy-MM-dd" yields midnight
        // of that day and the weekday name is skipped.
        SimpleDateFormat sd = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            date = sd.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    Handler handler = new Handler();
    /**
     * refreshTask is given this activity. The no-argument Handler binds to the looper of the
     * thread creating the activity, so posted runs happen on the main thread.
     */
    Runnable refreshTask = new CalorieProgressTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diet);
        language = Locale.getDefault().getLanguage();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd EEE");
        today = new Date();
        // Starting currentDate at today makes the first load and the first day step work from
        // today's date.
        currentDate = today;

        // Must follow setContentView, since findViewById needs the inflated layout, and the
        // dateFormat assignment, since bindViews formats today into dateText.
        bindViews();

        // Starting figures only: onResume always runs after onCreate, and its loadDietRecord call
        // replaces all three texts.
        recommendedIntakeText.setText("1319" + getResources().getString(R.string.big_calories));

        haveIntakeText.setText("0" + getResources().getString(R.string.big_calories));

        burnCaloriesText.setText("0" + getResources().getString(R.string.big_calories));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume picks up changes made while DietSearchActivity was in front.
        // barProgress is reset before refreshTask is posted, as at every other post.
        loadDietRecord();
        barProgress = -1;
        handler.postDelayed(refreshTask, 10);
    }

    private void bindViews() {

        // mainLayout and settingLayout swap visibility when the settings panel opens and closes;
        // both stay in the same window.
        mainLayout = (RelativeLayout) findViewById(R.id.diet_main);
        settingLayout = (RelativeLayout) findViewById(R.id.diet_set);

        helpButton = (ImageButton) findViewById(R.id.diet_help);
        helpButton.setOnClickListener(this);
        settingButton = (ImageButton) findViewById(R.id.diet_setting);
        settingButton.setOnClickListener(this);
        closeButton = (Button) findViewById(R.id.dietSetting_close);
        closeButton.setOnClickListener(this);

        reducedFatImg = (ImageView) findViewById(R.id.ReducedFat_img);
        reducedFatSelect = (ImageView) findViewById(R.id.ReducedFat_select);
        reducedFatText = (TextView) findViewById(R.id.ReducedFat_text);
        reducedFatView = (LinearLayout) findViewById(R.id.ReducedFat_view);
        reducedFatView.setOnClickListener(this);

        muscleImg = (ImageView) findViewById(R.id.muscle_img);
        muscleSelect = (ImageView) findViewById(R.id.muscle_select);
        muscleText = (TextView) findViewById(R.id.muscle_text);
        muscleView = (LinearLayout) findViewById(R.id.muscle_view);
        muscleView.setOnClickListener(this);

        curingImg = (ImageView) findViewById(R.id.curing_img);
        curingSelect = (ImageView) findViewById(R.id.curing_select);
        curingText = (TextView) findViewById(R.id.curing_text);
        curingView = (LinearLayout) findViewById(R.id.curing_view);
        curingView.setOnClickListener(this);

        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        dateText = (TextView) findViewById(R.id.date);
        recommendedIntakeText = (TextView) findViewById(R.id.recommended_intake_text);
        haveIntakeText = (TextView) findViewById(R.id.have_intake_text);
        burnCaloriesText = (TextView) findViewById(R.id.has_burn_calories_text);

        // The text written here becomes the key that loadDietRecord looks up on the first
        // onResume.
        dateText.setText(dateFormat.format(today));

        progressBar = (DietProgressView) findViewById(R.id.dietProgressBar);
        lastLayout = (RelativeLayout) findViewById(R.id.last);
        nextLayout = (RelativeLayout) findViewById(R.id.next);
        lastLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);

        breakfastButton = (ImageButton) findViewById(R.id.diet_breakfast);
        // Each meal has three clickable views: the meal button, its add button and the layout
        // around the add button.
        lunchButton = (ImageButton) findViewById(R.id.diet_lunch);
        dinnerButton = (ImageButton) findViewById(R.id.diet_dinner);

        breakfastAddButton = (ImageButton) findViewById(R.id.diet_breakfast_add);
        lunchAddButton = (ImageButton) findViewById(R.id.diet_lunch_add);
        dinnerAddButton = (ImageButton) findViewById(R.id.diet_dinner_add);

        breakfastAddLayout = (LinearLayout) findViewById(R.id.diet_breakfast_add_layout);
        lunchAddLayout = (LinearLayout) findViewById(R.id.diet_lunch_add_layout);
        dinnerAddLayout = (LinearLayout) findViewById(R.id.diet_dinner_add_layout);

        breakfastButton.setOnClickListener(this);
        lunchButton.setOnClickListener(this);
        dinnerButton.setOnClickListener(this);
        breakfastAddButton.setOnClickListener(this);
        lunchAddButton.setOnClickListener(this);
        dinnerAddButton.setOnClickListener(this);

        // The add layouts only forward to their add button through performClick, so the checks
        // live in one place.
        breakfastAddLayout.setOnClickListener(this);
        lunchAddLayout.setOnClickListener(this);
        dinnerAddLayout.setOnClickListener(this);

        returnImg = (ImageView) findViewById(R.id.img_return);
        returnImg.setOnClickListener(this);

    }

    /**
     * 饮食数据库 插入数据
     */
    private void insertDietRecord() {

        // Inserts a new row keyed by the date text. It stores the recommended text with its unit
        // suffix and the current goal; the intake and burn columns get whatever defaults the table
        // defines.
        SQLiteDatabase db = libraryDbHelper.getWritableDatabase();
        db.execSQL("insert into dietdatalibrary(diettime,adviceintake,dietgoal) values(?,?,?)",
                new Object[]{dateText.getText().toString(),
                        recommendedIntakeText.getText().toString(), dietGoal});

        Log.i("lxf", "存储 goal= " + dietGoal);
        db.close();

    }

    /**
     * 查询日期的数据库数据
     */
    private void loadDietRecord() {

        // The match is on the exact date text, weekday name included, so a row is found only if it
        // was written under the same text.
        SQLiteDatabase db = libraryDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from dietdatalibrary where diettime=?",
                new String[]{dateText.getText().toString()});

        // Clearing the fields first means a day without a row shows zeros and no goal instead of
        // the previous day's values.
        adviceIntake = "";
        alreadyIntake = "";
        expendCalories = "";
        savedGoal = "";
        dietGoal = "";

        // Columns are read by position, 2 to 5. If several rows share the date, each one
        // overwrites the fields and the last row read wins.
        while (cursor.moveToNext()) {
            adviceIntake = cursor.getString(2);
            alreadyIntake = cursor.getString(3);
            expendCalories = cursor.getString(4);
            savedGoal = cursor.getString(5);
        }
        db.close();
        Log.i("lxf", "adviceintake= " + adviceIntake);
        Log.i("lxf", "alreadyintake= " + alreadyIntake);
        Log.i("lxf", "expendcalor= " + expendCalories);
        Log.i("lxf", "dietgoal= " + savedGoal);

        // A stored advice value is shown as stored, with no unit added, while the intake and burn
        // values below get the unit appended.
        if (adviceIntake == null || adviceIntake.equals("")) {
            recommendedIntakeText.setText("0"
                    + getResources().getString(R.string.big_calories));

        } else {
            recommendedIntakeText.setText(adviceIntake);

        }

        if (alreadyIntake == null || alreadyIntake.equals("")) {
            haveIntakeText.setText("0"
                    + getResources().getString(R.string.big_calories));

        } else {
            haveIntakeText.setText(alreadyIntake
                    + getResources().getString(R.string.big_calories));

        }

        if (expendCalories == null || expendCalories.equals("")) {
            burnCaloriesText.setText("0"
                    + getResources().getString(R.string.big_calories));

        } else {
            burnCaloriesText.setText(expendCalories
                    + getResources().getString(R.string.big_calories));
        }

        // With no stored goal, all three icons return to normal and dietGoal stays empty, which
        // blocks the meal buttons until a goal is tapped.
        if (savedGoal == null || savedGoal.equals("")) {

            reducedFatImg.setImageResource(R.drawable.diet_weight_normal);
            reducedFatSelect.setImageResource(R.drawable.diet_set_normal);
            reducedFatText.setTextColor(Color.parseColor("#FFFFFF"));

            muscleImg.setImageResource(R.drawable.diet_muscle_normal);
            muscleSelect.setImageResource(R.drawable.diet_set_normal);
            muscleText.setTextColor(Color.parseColor("#FFFFFF"));

            curingImg.setImageResource(R.drawable.diet_curing_nromal);
            curingSelect.setImageResource(R.drawable.diet_set_normal);
            curingText.setTextColor(Color.parseColor("#FFFFFF"));

        } else if (savedGoal.equals("ReducedFat")) {
            dietGoal = "ReducedFat";
            recommendedIntakeText.setText("1319"
                    + getResources().getString(R.string.big_calories));
            reducedFatImg.setImageResource(R.drawable.diet_weight_selected);
            reducedFatSelect.setImageResource(R.drawable.diet_set_selected);
            reducedFatText.setTextColor(Color.parseColor("#52E5FF"));
        } else if (savedGoal.equals("muscle")) {
            dietGoal = "muscle";
            recommendedIntakeText.setText("2016"
                    + getResources().getString(R.string.big_calories));
            muscleImg.setImageResource(R.drawable.diet_muscle_selected);
            muscleSelect.setImageResource(R.drawable.diet_set_selected);
            muscleText.setTextColor(Color.parseColor("#52E5FF"));

        } else if (savedGoal.equals("curing")) {
            dietGoal = "curing";
            recommendedIntakeText.setText("1668"
                    + getResources().getString(R.string.big_calories));
            curingImg.setImageResource(R.drawable.diet_curing_selected);
            curingSelect.setImageResource(R.drawable.diet_set_selected);
            curingText.setTextColor(Color.parseColor("#52E5FF"));
        }

    }

    /**
     * Reads both numbers back from the on-screen texts by cutting off the unit suffix. For
     * example, intake 660 with recommended 1319 gives 660 / 1319 * 100 = 50.04, which the cast
     * truncates to 50. If the text left after cutting is not a number, Float.parseFloat throws
     * NumberFormatException.
     */
    int calculateIntakeRatio() {
        float advice = 0, eaten = 0;
        String adviceText = recommendedIntakeText.getText().toString();
        String eatenText = haveIntakeText.getText().toString();

        // Chinese assumes a one-character unit after the number; every other language assumes four
        // characters.
        if (language.equals("zh")) {
            advice = Float.parseFloat(adviceText.substring(0, adviceText.length() - 1));// 汉字单位
            eaten = Float.parseFloat(eatenText.substring(0, eatenText.length() - 1));
        } else {
            advice = Float.parseFloat(adviceText.substring(0, adviceText.length() - 4));// 英文单位
            eaten = Float.parseFloat(eatenText.substring(0, eatenText.length() - 4));
        }
        // Float division by zero does not throw: 0 / 0 is NaN, which casts to 0, and a positive
        // intake over 0 is Infinity, which casts to Integer.MAX_VALUE.
        intakeRatio = (int) (eaten / advice * 100);

        return intakeRatio;
    }

    // 获得昨天的日期
    public String previousDate(String time) {
        // Expects a yyyy-MM-dd string. The "yy" pattern still reads the four-digit year literally,
        // because SimpleDateFormat takes more than two year digits as the full year. The result is
        // the previous day in "yyyy-MM-dd EEE" form.
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The input must parse. Otherwise date stays null and setTime throws a
        // NullPointerException.
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        // The default Calendar is lenient, so day 1 minus one becomes day 0, which rolls back to
        // the last day of the previous month (and previous year in January).
        calendar.set(Calendar.DATE, day - 1);
        return new SimpleDateFormat("yyyy-MM-dd EEE")
                .format(calendar.getTime());
    }

    // 获得明天的日期
    public String nextDate(String time) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            // Same parsing as previousDate: the four-digit year is taken literally.
            date = new SimpleDateFormat("yy-MM-dd").parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);

        // Leniency rolls forward too: the last day of a month plus one becomes the 1st of the next
        // month, and the year advances after December.
        calendar.set(Calendar.DATE, day + 1);

        return new SimpleDateFormat("yyyy-MM-dd EEE")
                .format(calendar.getTime());

    }

    void updateDietGoal() {
        // Rewrites only the dietgoal column of rows whose diettime equals the date text.
        // adviceintake is left unchanged, and nothing is created when no row matches.
        SQLiteDatabase db = libraryDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("dietgoal", dietGoal);
        db.update("dietdatalibrary",
                values, "diettime=?", new String[]{dateText.getText().toString()});

        Log.d("lxf", "updateDBDietDataLibrary= " + dietGoal);
        db.close();

    }

    void showNotClickMessage() {
        // Shown whenever a goal or meal button is tapped while a day other than today is
        // displayed.
        Toast.makeText(getApplicationContext(), R.string.notClick,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Steps one day forward, blanks the view for days other than today, reloads that day's
            // row and reposts refreshTask.
            case R.id.next: {
                System.out.println("next---------");
                barProgress = -1;

                // nextDate needs plain yyyy-MM-dd input, so the time of day is stripped first.
                String date = formatDate(currentDate);// 格式化成yyyy-MM-dd的格式
                date = nextDate(date);
                dateText.setText(date);

                // The parse skips the trailing weekday name, so currentDate becomes midnight of
                // the new day.
                currentDate = parseDate(date, "yyyy-MM-dd");

                // 如果不是今天，对应的页面全部置零
                if (dateText.getText().toString().equals(dateFormat.format(today))) {
                    isToday = true;

                } else {
                    isToday = false;

                    recommendedIntakeText.setText("0"
                            + getResources().getString(R.string.big_calories));

                    haveIntakeText.setText("0"
                            + getResources().getString(R.string.big_calories));

                    burnCaloriesText.setText("0"
                            + getResources().getString(R.string.big_calories));

                    // loadDietRecord highlights only a stored goal and never resets the other two
                    // icons, so clearing all three here stops the previous day's highlight from
                    // carrying over.
                    reducedFatImg.setImageResource(R.drawable.diet_weight_normal);
                    reducedFatSelect.setImageResource(R.drawable.diet_set_normal);
                    reducedFatText.setTextColor(Color.parseColor("#FFFFFF"));

                    muscleImg.setImageResource(R.drawable.diet_muscle_normal);
                    muscleSelect.setImageResource(R.drawable.diet_set_normal);
                    muscleText.setTextColor(Color.parseColor("#FFFFFF"));

                    curingImg.setImageResource(R.drawable.diet_curing_nromal);
                    curingSelect.setImageResource(R.drawable.diet_set_normal);
                    curingText.setTextColor(Color.parseColor("#FFFFFF"));

                    Log.e("lxf", "reduction------ ");

                }

                Log.e("lxf", "currentDate= " + today);
                loadDietRecord();
                // Removing pending runs first leaves only one refreshTask queued, even after rapid
                // taps.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 1);

                break;
            }
            case R.id.last: {
                System.out.println("last---------");

                // Mirrors the next-day case, stepping one day back through previousDate.
                barProgress = -1;

                String date = formatDate(currentDate);// 格式化成yyyy-MM-dd的格式
                date = previousDate(date);
                dateText.setText(date);

                currentDate = parseDate(date, "yyyy-MM-dd");

                if (dateText.getText().toString().equals(dateFormat.format(today))) {
                    isToday = true;

                } else {
                    isToday = false;
                    recommendedIntakeText.setText("0"
                            + getResources().getString(R.string.big_calories));

                    haveIntakeText.setText("0"
                            + getResources().getString(R.string.big_calories));

                    burnCaloriesText.setText("0"
                            + getResources().getString(R.string.big_calories));


                    reducedFatImg.setImageResource(R.drawable.diet_weight_normal);
                    reducedFatSelect.setImageResource(R.drawable.diet_set_normal);
                    reducedFatText.setTextColor(Color.parseColor("#FFFFFF"));

                    muscleImg.setImageResource(R.drawable.diet_muscle_normal);
                    muscleSelect.setImageResource(R.drawable.diet_set_normal);
                    muscleText.setTextColor(Color.parseColor("#FFFFFF"));

                    curingImg.setImageResource(R.drawable.diet_curing_nromal);
                    curingSelect.setImageResource(R.drawable.diet_set_normal);
                    curingText.setTextColor(Color.parseColor("#FFFFFF"));

                    Log.e("lxf", "reduction------ ");

                }
                loadDietRecord();
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 1);
                break;

            }
            // Opens the settings panel and redraws the shared goal icons from the flags saved in
            // "DietInfor". Reading the flags also overwrites the in-memory flags, so a goal tapped
            // on the main screen but not saved is replaced by the saved state.
            case R.id.diet_setting: { // 设置
                mainLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.VISIBLE);

                reducedFatImg.setImageResource(R.drawable.diet_weight_normal);
                reducedFatSelect.setImageResource(R.drawable.diet_set_normal);
                reducedFatText.setTextColor(Color.parseColor("#FFFFFF"));

                muscleImg.setImageResource(R.drawable.diet_muscle_normal);
                muscleSelect.setImageResource(R.drawable.diet_set_normal);
                muscleText.setTextColor(Color.parseColor("#FFFFFF"));

                curingImg.setImageResource(R.drawable.diet_curing_nromal);
                curingSelect.setImageResource(R.drawable.diet_set_normal);
                curingText.setTextColor(Color.parseColor("#FFFFFF"));

                prefs = getSharedPreferences("DietInfor", MODE_PRIVATE);
                isReducedFatSelected = prefs.getBoolean("isSelectReducedFat",
                        false);
                isMuscleSelected = prefs.getBoolean("isSelectMuscle", false);
                isCuringSelected = prefs.getBoolean("isSelectCuring", false);

                if (isReducedFatSelected) {
                    reducedFatImg.setImageResource(R.drawable.diet_weight_selected);
                    reducedFatSelect.setImageResource(R.drawable.diet_set_selected);
                    reducedFatText.setTextColor(Color.parseColor("#52E5FF"));

                }
                if (isMuscleSelected) {
                    muscleImg.setImageResource(R.drawable.diet_muscle_selected);
                    muscleSelect.setImageResource(R.drawable.diet_set_selected);
                    muscleText.setTextColor(Color.parseColor("#52E5FF"));

                }
                if (isCuringSelected) {
                    curingImg.setImageResource(R.drawable.diet_curing_selected);
                    curingSelect.setImageResource(R.drawable.diet_set_selected);
                    curingText.setTextColor(Color.parseColor("#52E5FF"));

                }

                break;
            }
            case R.id.dietSetting_close: { // 关闭设置

                // Only swaps visibility back. The icons keep what the settings panel drew until
                // the next loadDietRecord or goal tap.
                mainLayout.setVisibility(View.VISIBLE);
                settingLayout.setVisibility(View.GONE);


                break;
            }
            case R.id.ReducedFat_view: { // 减脂
                // The fixed figure is 1319 for this goal, 2016 for muscle and 1668 for curing; the
                // same values appear in loadDietRecord.
                if (isToday) {
                    // This runs on both paths of the toggle, so the recommended text always shows
                    // this goal's fixed value after a tap, and before the row stores it.
                    recommendedIntakeText.setText("1319"
                            + getResources().getString(R.string.big_calories));
                    // Tapping the highlighted goal clears all three flags and icons. dietGoal and
                    // the stored row keep the last goal, and refreshTask is not posted on this
                    // path.
                    if (isReducedFatSelected) {
                        isReducedFatSelected = false;
                        isMuscleSelected = false;
                        isCuringSelected = false;

                        reducedFatImg.setImageResource(R.drawable.diet_weight_normal);
                        reducedFatSelect.setImageResource(R.drawable.diet_set_normal);
                        reducedFatText.setTextColor(Color.parseColor("#FFFFFF"));

                        muscleImg.setImageResource(R.drawable.diet_muscle_normal);
                        muscleSelect.setImageResource(R.drawable.diet_set_normal);
                        muscleText.setTextColor(Color.parseColor("#FFFFFF"));

                        curingImg.setImageResource(R.drawable.diet_curing_nromal);
                        curingSelect.setImageResource(R.drawable.diet_set_normal);
                        curingText.setTextColor(Color.parseColor("#FFFFFF"));

                    } else {
                        // Selecting makes this goal the only one flagged and highlighted, and sets
                        // dietGoal to the string loadDietRecord recognises.
                        isReducedFatSelected = true;
                        isMuscleSelected = false;
                        isCuringSelected = false;
                        dietGoal = "ReducedFat";
                        reducedFatImg.setImageResource(R.drawable.diet_weight_selected);
                        reducedFatSelect.setImageResource(R.drawable.diet_set_selected);
                        reducedFatText.setTextColor(Color.parseColor("#52E5FF"));

                        muscleImg.setImageResource(R.drawable.diet_muscle_normal);
                        muscleSelect.setImageResource(R.drawable.diet_set_normal);
                        muscleText.setTextColor(Color.parseColor("#FFFFFF"));

                        curingImg.setImageResource(R.drawable.diet_curing_nromal);
                        curingSelect.setImageResource(R.drawable.diet_set_normal);
                        curingText.setTextColor(Color.parseColor("#FFFFFF"));

                        // 插入或更新一条饮食数据库的数据
                        if (savedGoal == null || savedGoal.equals("")) {
                            insertDietRecord();
                        } else {
                            updateDietGoal();
                        }

                        // The reset and 10 ms post match the other places that start refreshTask.
                        barProgress = -1;
                        handler.postDelayed(refreshTask, 10);
                    }

                } else {

                    showNotClickMessage();
                }
                break;
            }
            case R.id.muscle_view: { // 增肌
                // Same toggle as the reduced-fat case, with the figure 2016 and the goal string
                // "muscle".
                if (isToday) {
                    recommendedIntakeText.setText("2016"
                            + getResources().getString(R.string.big_calories));
                    if (isMuscleSelected) {
                        isReducedFatSelected = false;
                        isMuscleSelected = false;
                        isCuringSelected = false;

                        reducedFatImg.setImageResource(R.drawable.diet_weight_normal);
                        reducedFatSelect.setImageResource(R.drawable.diet_set_normal);
                        reducedFatText.setTextColor(Color.parseColor("#FFFFFF"));

                        muscleImg.setImageResource(R.drawable.diet_muscle_normal);
                        muscleSelect.setImageResource(R.drawable.diet_set_normal);
                        muscleText.setTextColor(Color.parseColor("#FFFFFF"));

                        curingImg.setImageResource(R.drawable.diet_curing_nromal);
                        curingSelect.setImageResource(R.drawable.diet_set_normal);
                        curingText.setTextColor(Color.parseColor("#FFFFFF"));

                    } else {
                        isMuscleSelected = true;
                        isReducedFatSelected = false;
                        isCuringSelected = false;
                        dietGoal = "muscle";

                        reducedFatImg.setImageResource(R.drawable.diet_weight_normal);
                        reducedFatSelect.setImageResource(R.drawable.diet_set_normal);
                        reducedFatText.setTextColor(Color.parseColor("#FFFFFF"));

                        muscleImg.setImageResource(R.drawable.diet_muscle_selected);
                        muscleSelect.setImageResource(R.drawable.diet_set_selected);
                        muscleText.setTextColor(Color.parseColor("#52E5FF"));

                        curingImg.setImageResource(R.drawable.diet_curing_nromal);
                        curingSelect.setImageResource(R.drawable.diet_set_normal);
                        curingText.setTextColor(Color.parseColor("#FFFFFF"));

                        // 插入或更新一条饮食数据库的数据
                        if (savedGoal == null || savedGoal.equals("")) {
                            insertDietRecord();
                        } else {
                            updateDietGoal();
                        }

                        barProgress = -1;
                        handler.postDelayed(refreshTask, 10);
                    }

                } else {

                    showNotClickMessage();
                }

                break;
            }
            case R.id.curing_view: { // 康复
                // Same toggle as the reduced-fat case, with the figure 1668 and the goal string
                // "curing".
                if (isToday) {
                    recommendedIntakeText.setText("1668"
                            + getResources().getString(R.string.big_calories));
                    if (isCuringSelected) {
                        isReducedFatSelected = false;
                        isMuscleSelected = false;
                        isCuringSelected = false;

                        reducedFatImg.setImageResource(R.drawable.diet_weight_normal);
                        reducedFatSelect.setImageResource(R.drawable.diet_set_normal);
                        reducedFatText.setTextColor(Color.parseColor("#FFFFFF"));

                        muscleImg.setImageResource(R.drawable.diet_muscle_normal);
                        muscleSelect.setImageResource(R.drawable.diet_set_normal);
                        muscleText.setTextColor(Color.parseColor("#FFFFFF"));

                        curingImg.setImageResource(R.drawable.diet_curing_nromal);
                        curingSelect.setImageResource(R.drawable.diet_set_normal);
                        curingText.setTextColor(Color.parseColor("#FFFFFF"));

                    } else {
                        isCuringSelected = true;
                        isMuscleSelected = false;
                        isReducedFatSelected = false;
                        dietGoal = "curing";

                        reducedFatImg.setImageResource(R.drawable.diet_weight_normal);
                        reducedFatSelect.setImageResource(R.drawable.diet_set_normal);
                        reducedFatText.setTextColor(Color.parseColor("#FFFFFF"));

                        muscleImg.setImageResource(R.drawable.diet_muscle_normal);
                        muscleSelect.setImageResource(R.drawable.diet_set_normal);
                        muscleText.setTextColor(Color.parseColor("#FFFFFF"));

                        curingImg.setImageResource(R.drawable.diet_curing_selected);
                        curingSelect.setImageResource(R.drawable.diet_set_selected);
                        curingText.setTextColor(Color.parseColor("#52E5FF"));

                        // 插入或更新一条饮食数据库的数据
                        if (savedGoal == null || savedGoal.equals("")) {
                            insertDietRecord();
                        } else {
                            updateDietGoal();
                        }

                        barProgress = -1;
                        handler.postDelayed(refreshTask, 10);
                    }

                } else {
                    showNotClickMessage();
                }

                break;
            }
            case R.id.diet_breakfast: { // 早餐中目

                // Every meal button needs the current day and a chosen goal. It passes the date
                // text, the recommended text with its unit and the goal as extras; only the title
                // string differs between the six buttons.
                if (isToday) {
                    if (dietGoal.equals("")) {
                        Toast.makeText(getApplicationContext(),
                                R.string.please_Diet_goals, Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent(this, DietSearchActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.Breakfast));
                        intent.putExtra("date", dateText.getText().toString());
                        intent.putExtra("adviceintake", recommendedIntakeText.getText().toString());
                        intent.putExtra("goal", dietGoal);
                        startActivity(intent);
                    }
                } else {

                    showNotClickMessage();
                }

                break;
            }
            case R.id.diet_lunch: { // 午餐中目

                // Same checks and extras as breakfast, with the Lunch title.
                if (isToday) {
                    if (dietGoal.equals("")) {
                        Toast.makeText(getApplicationContext(),
                                R.string.please_Diet_goals, Toast.LENGTH_SHORT).show();

                    } else {

                        Intent intent = new Intent(this, DietSearchActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.Lunch));
                        intent.putExtra("date", dateText.getText().toString());
                        intent.putExtra("adviceintake", recommendedIntakeText.getText().toString());
                        intent.putExtra("goal", dietGoal);
                        startActivity(intent);

                    }

                } else {

                    showNotClickMessage();
                }

                break;
            }
            case R.id.diet_dinner: { // 晚餐中目

                // Same checks and extras as breakfast, with the Dinner title.
                if (isToday) {
                    if (dietGoal.equals("")) {
                        Toast.makeText(getApplicationContext(),
                                R.string.please_Diet_goals, Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent(this, DietSearchActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.Dinner));
                        intent.putExtra("date", dateText.getText().toString());
                        intent.putExtra("adviceintake", recommendedIntakeText.getText().toString());
                        intent.putExtra("goal", dietGoal);
                        startActivity(intent);

                    }
                } else {

                    showNotClickMessage();
                }
                break;
            }
            case R.id.diet_breakfast_add_layout: { // 早餐加目

                // performClick calls onClick again with the add button, so the layout and the
                // button share one path.
                breakfastAddButton.performClick();

                break;
            }
            case R.id.diet_breakfast_add: { // 早餐加目

                // Same checks as the meal buttons, with the Breakfast_Meals title.
                if (isToday) {
                    if (dietGoal.equals("")) {
                        Toast.makeText(getApplicationContext(),
                                R.string.please_Diet_goals, Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent(this, DietSearchActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.Breakfast_Meals));
                        intent.putExtra("date", dateText.getText().toString());
                        intent.putExtra("adviceintake", recommendedIntakeText.getText().toString());
                        intent.putExtra("goal", dietGoal);
                        startActivity(intent);

                    }
                } else {

                    showNotClickMessage();
                }

                break;
            }
            case R.id.diet_lunch_add_layout: { // 午餐加目

                // Forwards to the lunch add button through onClick.
                lunchAddButton.performClick();
                break;
            }
            case R.id.diet_lunch_add: { // 午餐加目
                // Same checks as the meal buttons, with the Lunch_Meals title.
                if (isToday) {
                    if (dietGoal.equals("")) {
                        Toast.makeText(getApplicationContext(),
                                R.string.please_Diet_goals, Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent(this, DietSearchActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.Lunch_Meals));
                        intent.putExtra("date", dateText.getText().toString());
                        intent.putExtra("adviceintake", recommendedIntakeText.getText().toString());
                        intent.putExtra("goal", dietGoal);
                        startActivity(intent);

                    }
                } else {

                    showNotClickMessage();
                }

                break;
            }
            case R.id.diet_dinner_add_layout: { // 晚餐加目
                // Forwards to the dinner add button through onClick.
                dinnerAddButton.performClick();
                break;
            }
            case R.id.diet_dinner_add: { // 晚餐加目
                // Same checks as the meal buttons, with the Dinner_Meals title.
                if (isToday) {
                    if (dietGoal.equals("")) {
                        Toast.makeText(getApplicationContext(),
                                R.string.please_Diet_goals, Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent(this, DietSearchActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.Dinner_Meals));
                        intent.putExtra("date", dateText.getText().toString());
                        intent.putExtra("adviceintake", recommendedIntakeText.getText().toString());
                        intent.putExtra("goal", dietGoal);
                        startActivity(intent);

                    }
                } else {

                    showNotClickMessage();
                }

                break;
            }

            case R.id.img_return: {  // 返回按键
                // Closes this screen and returns to the previous activity in the back stack.
                finish();
                break;
            }
            case R.id.save: { // 保留上次选择


                // Saves the three in-memory flags under the keys the settings panel reads back.
                // commit writes synchronously and its boolean result is ignored here.
                prefs = getSharedPreferences("DietInfor", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isSelectReducedFat", isReducedFatSelected);
                editor.putBoolean("isSelectMuscle", isMuscleSelected);
                editor.putBoolean("isSelectCuring", isCuringSelected);

                editor.commit();

                break;
            }

            case R.id.diet_help: {
                // The help screen is started as its own activity and this one stays underneath it.
                Intent in = new Intent(this, DietHelpDialog.class);
                startActivity(in);

                break;
            }

            // Any other id that reaches this listener is ignored.
            default:
                break;
        }
    }

}
