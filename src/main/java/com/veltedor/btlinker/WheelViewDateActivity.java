/*
 * Shows a full-width bottom dialog with day, month and year wheels for picking a date, opening on
 * today. The three wheels share one fling listener and each gets its own WheelViewDateAdapter; the
 * picked parts live in day, month (0-based) and year. setYear and setMonth rebuild the day list so
 * its length fits the month and leap year, while setDay only records the day. formatDate joins the
 * fields for display, and the back key finishes the activity.
 */
package com.veltedor.btlinker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WheelViewDateActivity extends BaseActivity
{
	private View dialogView;
	ArrayList monthItems = new ArrayList();
	ArrayList yearItems = new ArrayList();
	ArrayList dayItems = new ArrayList();
	TextView dateText = null;
	WheelView dayWheel = null;
	WheelView monthWheel = null;
	WheelView yearWheel = null;
	int day = 0;
	int month = 0;
	int year = 0;
	String currentDate;
	private Button okButton, cancelButton;

	/**
	 * Days per month, January first; February's 28 is replaced by the leap-year rule in
	 * populateDays.
	 */
	private final int[] daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };

	private OnEndFlingListener flingListener = new WheelViewDatePickerListener(this);
	private String[] monthNames;
	private final int[] sportLabels = { R.string.Jog,R.string.Running, R.string.Sleep ,R.string.Office, R.string.Walking};
	/**
	 * month is 0-based (0 = January). Rebuilds the day list; day marks the entry that starts
	 * selected, and none is marked if day falls outside 1..max. The chosen day is kept within the
	 * month (31 becomes 30 in April) and the day wheel stands on it.
	 */
	private void populateDays(int year, int month, int day)
	{
		this.dayItems.clear();

		// month indexes this table, so it must be 0 to 11.
		int max = this.daysInMonth[month];

		// Example: month 1 in 1900 gives 28, since 1900 is divisible by 100 but not by 400.
		if (1 == month)
			max = isLeapYear(year) ? 29 : 28;

		System.out.println("days========" + max);

		for (int i = 1; i <= max; i++){
			this.dayItems.add(new WheelViewDateItem(this, i, String.valueOf(i), i == day));
		}

		((WheelViewDateAdapter) this.dayWheel.getAdapter())
				.setItems(this.dayItems);
		// Uses the stored day, not the argument, and the wheel index is day - 1; a stored day of 0
		// would select -1, which initDate avoids by setting the field first.
		this.day = Math.min(this.day, max);
		this.dayWheel.setSelection(this.day - 1);
	}

	/**
	 * Records the day only; the day list is not rebuilt.
	 */
	void setDay(int day)
	{
		if (day != this.day)
		{
			this.day = day;
		}
	}

	/**
	 * Month is stored 0-based, so month 2 and day 5 print as "-03-05" after the unpadded year.
	 */
	final String formatDate()
	{
		return String.format("%d-%02d-%02d", year, month + 1, day);
	}

	private void initDate()
	{
		Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Today's year, taken from the first four characters of currentDate's yyyy-MM-dd text; it
		// bounds the year list.
		int currentYear=Integer.parseInt(currentDate().subSequence(0, 4).toString());

		this.day = day;
		this.month = month;
		this.year = year;

		// Month items carry values 0 to 11, with the current month flagged.
		for (int i = 0; i < monthNames.length; i++)
		{
			this.monthItems.add(new WheelViewDateItem(this, i,monthNames[i], i==month));
			System.out.println("mMonths.list======" + this.monthItems.get(i));
			
		}
		

		// Years run from 1900 to the current year inclusive, so year - 1900 is the wheel index.
		for (int i = 1900; i <= currentYear; i++){
			this.yearItems.add(new WheelViewDateItem(this, i, String.valueOf(i), i == year));
			
		}
		

		((WheelViewDateAdapter) this.monthWheel.getAdapter())
				.setItems(this.monthItems);
		((WheelViewDateAdapter) this.yearWheel.getAdapter())
				.setItems(this.yearItems);
		// populateDays needs the day field set above and the adapters set in onCreate.
		populateDays(year, month, day);
		this.monthWheel.setSelection(month);
		this.yearWheel.setSelection(year-1900);
		this.dayWheel.setSelection(day-1);
	}

	final void setYear(int year)
	{
		if (year != this.year)
		{
			this.year = year;
			// February's length depends on the year, so the day list is rebuilt as for a month.
			populateDays(year, this.month, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		}
	}

	final void setMonth(int month)
	{
		if (month != this.month)
		{
			this.month = month;
			
			// The rebuilt list flags today's day of the month, not the chosen day. In a shorter
			// month nothing may be flagged.
			int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			populateDays(this.year, month, today);
			
		}
	}

	private boolean isLeapYear(int year)
	{
       return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
	}
	
	/**
	 * Formats the current time with the default locale and time zone, building a new formatter on
	 * each call.
	 */
	String currentDate() {  
	    SimpleDateFormat formatterA = new SimpleDateFormat("yyyy-MM-dd");  
	    Date date = new Date();  
	    return formatterA.format(date);  
	}
	
	/**
	 * Takes two yyyy-MM-dd strings. When both share a year and dateA's month is later, it returns
	 * dateB; otherwise, including when the years differ, it returns dateA. Example: months 05 and
	 * 03 in one year give dateB. Each string needs at least seven characters, with digits at
	 * positions 5 and 6.
	 */
	String earlierDate(String dateA,String dateB){
		if(dateA.substring(0,4).equals(dateB.substring(0,4))&&Integer.parseInt(dateA.substring(5,7))>Integer.parseInt(dateB.substring(5,7))){
			dateA=dateB;	
		}
		return dateA;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.wheel_date, null);
		Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setContentView(dialogView);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Display display = getWindowManager().getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = display.getWidth(); // 设置宽度

		dialog.getWindow().setAttributes(lp);
		this.dateText = ((TextView) dialogView.findViewById(R.id.sel_date));

		this.dayWheel = ((WheelView) dialogView.findViewById(R.id.wheel_date));
		this.monthWheel = ((WheelView) dialogView
				.findViewById(R.id.wheel_month));
		this.yearWheel = ((WheelView) dialogView.findViewById(R.id.wheel_year));
		// One listener serves all three wheels.
		this.dayWheel.setOnEndFlingListener(this.flingListener);
		this.monthWheel.setOnEndFlingListener(this.flingListener);
		this.yearWheel.setOnEndFlingListener(this.flingListener);
		this.dayWheel.setSoundEffectsEnabled(true);
		this.monthWheel.setSoundEffectsEnabled(true);
		this.yearWheel.setSoundEffectsEnabled(true);
		// Adapters go in before initDate, which casts each one to fill it.
		this.dayWheel.setAdapter(new WheelViewDateAdapter(this, this));
		this.monthWheel.setAdapter(new WheelViewDateAdapter(this, this));
		this.yearWheel.setAdapter(new WheelViewDateAdapter(this, this));
		//Month 
		monthNames = new String[12];
	    monthNames[0]=getResources().getString(R.string.January) ;
	    monthNames[1]=getResources().getString(R.string.February) ;
	    monthNames[2]=getResources().getString(R.string.March) ;
	    monthNames[3]=getResources().getString(R.string.April) ;
	    monthNames[4]=getResources().getString(R.string.May) ;
	    monthNames[5]=getResources().getString(R.string.June) ;
	    monthNames[6]=getResources().getString(R.string.July) ;
	    monthNames[7]=getResources().getString(R.string.August) ;
	    monthNames[8]=getResources().getString(R.string.September) ;
	    monthNames[9]=getResources().getString(R.string.October) ;
	    monthNames[10]=getResources().getString(R.string.November) ;
	    monthNames[11]=getResources().getString(R.string.December) ;
	
		initDate();
		// Shows today's date as soon as the dialog opens.
		this.dateText.setText(formatDate());
		okButton = (Button) dialogView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new DateConfirmListener(this));
		cancelButton = (Button) dialogView.findViewById(R.id.btn_cencel);
		cancelButton.setOnClickListener(new DateCancelListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            return true;

        default:
            return super.onKeyDown(keyCode, event);
        }
    }
}
