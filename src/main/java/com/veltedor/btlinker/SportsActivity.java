/*
 * Shows a day-by-day activity summary for a paired band, kept in the local sportlibrary table per
 * login. ReceiveDeviceDataService delivers maps to onDataReceived, each with a "head" value; their
 * hex-string fields are written through saveDailyRecord, then loadRecords rebuilds the static
 * parallel lists and showRecord draws one index into the calorie ring, the day totals and five
 * category bars. Buttons and horizontal swipes move currentIndex through those lists; stepping
 * back raises dayOffset and opens Loading for a result, and onActivityResult reloads and redraws.
 * loadRecords has to run before any showRecord call, because showRecord reads every list at the
 * given index. A share popup sends a screenshot of the detail view through ShareManager.
 */
package com.veltedor.btlinker;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.xinruizhi.btlinker.R;
import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.layout.FooterRefreshListener;
import com.veltedor.layout.HeaderRefreshListener;
import com.veltedor.layout.PullToRefreshView;
import com.veltedor.layout.RoundProgressBar;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.lib.util.AppUtils;
import com.veltedor.share.ShareManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, touch, gesture, pull-to-refresh and message listener, so every user
 * action and refresh callback comes back into the methods below.
 */
public class SportsActivity extends BaseActivity implements Handler.Callback, GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener, HeaderRefreshListener, FooterRefreshListener
{
	private RelativeLayout preLayout;
	private RelativeLayout nextLayout;
	private ImageView preButton;
	private ImageView nextButton;
	private ImageView menuButton;
	private ImageView shareButton;
	private TextView dayText;
	private RelativeLayout contentLayout;
	/**
	 * Fed by onTouch from contentLayout; its fling result drives day navigation through the
	 * previous and next buttons.
	 */
	GestureDetector gestureDetector;
	RoundProgressBar roundProgressBar;

	private TextView sinaWeiboView;
	private TextView qqView;
	private TextView facebookView;
	private TextView twitterView;
	private TextView wechatView;

	/**
	 * Built around this activity; loadPreviousDay sends it message 1 two seconds after each
	 * earlier-day load starts.
	 */
	Handler handler = new SportsHandler(this);
	/**
	 * Parallel day lists shared as static state: loadRecords clears and refills all of them
	 * together in ascending date order, so one index names the same day in each list. The numeric
	 * entries stay as stored hex strings and are parsed with radix 16 only when shown.
	 */
	public static List usernameList = new ArrayList();
	public static List dateList = new ArrayList();
	public static List calorieList = new ArrayList();
	public static List stepList = new ArrayList();
	public static List kilometerList = new ArrayList();
	public static List officeList = new ArrayList();
	public static List sleepList = new ArrayList();
	public static List jogList = new ArrayList();
	public static List runList = new ArrayList();
	public static List walkList = new ArrayList();
	public static List timeList = new ArrayList();
	public static List walkStepsList = new ArrayList();
	public static List jogStepsList = new ArrayList();
	public static List runStepsList = new ArrayList();
	public static int reservedCountA = 0;
	/**
	 * Row count from the last loadRecords result that was kept; next navigation stops at dayCount
	 * - 1.
	 */
	public int dayCount = 0;
	public static int reservedCountB = 0;
	/**
	 * Index of the day on screen; previous steps it down to 0 and next steps it up to dayCount -
	 * 1.
	 */
	public int currentIndex = 0;
	
	/**
	 * Today's fields hold the latest values from an 8111B5 map, kept as received and left at "0"
	 * until one arrives; they are saved under today's date.
	 */
	private String todayCalories = "0";
	/**
	 * Yesterday's fields hold the latest 8111D4 values, saved under getDaysAgoDate(dayOffset) or
	 * AppUtils.getYesterdayDate(), depending on the device branch.
	 */
	private String yesterdayCalories = "0";
	private String reservedText1 = "0'";
	private String todaySteps = "0";
	private String yesterdaySteps = "0";
	private String reservedText2 = "0";
	private String todayDistance = "0";
	private String yesterdayDistance = "0";
	private String reservedText3 = "0";
	private String todayRest = "0";
	private String yesterdayRest = "0";
	private String reservedText4 = "0";
	private String todaySleep = "0";
	private String yesterdaySleep = "0";
	private String reservedText5 = "0";
	private String todayJog = "0";
	private String yesterdayJog = "0";
	private String reservedText6 = "0";
	private String todayRun = "0";
	private String yesterdayRun = "0";
	private String reservedText7 = "0";
	private String todayWalk = "0";
	private String yesterdayWalk = "0";
	private String reservedText8 = "0";
	/**
	 * Request code for every Loading launch; onActivityResult handles only results that carry it.
	 */
	final int loadingRequestCode = 1;
	/**
	 * Result code that makes onActivityResult save today's values before reloading, for the listed
	 * device names.
	 */
	private final int savedResultCode = 101;

	View detailView;
	PopupWindow sharePopup;
	ShareManager shareHelper;
	/**
	 * Ratios of the real screen to a 1080 by 1920 layout, set in initViews and used to place the
	 * share popup.
	 */
	float widthScale;
	float heightScale;
	PullToRefreshView pullRefreshView;
	ImageView runProgressView = null;
	ImageView sleepProgressView = null;
	ImageView jogProgressView = null;
	ImageView walkProgressView = null;
	ImageView restProgressView = null;
	/**
	 * Set whenever a load starts; the next showCategoryLayout call takes that category's steps
	 * through getStepsByOffset once and then clears the flag, so later redraws read the shown
	 * index instead.
	 */
	boolean reloadRunPending;
	boolean reloadJogPending;
	boolean reloadWalkPending;
	/**
	 * When set, an 8111B5 map saves and redraws today again and ends the pull-to-refresh
	 * animation; it is cleared in onCreate and on a disconnect or a failed scan.
	 */
	boolean refreshPending = false;
	int shownProgress = 0;
	/**
	 * Per-category step totals from an 8111D8 map, stored in the walkSteps, jogSteps and runSteps
	 * columns.
	 */
	String yesterdayRunTotal = "0";
	String yesterdayJogTotal = "0";
	String yesterdayWalkTotal = "0";
	String todayWalkTotal = "0";
	String todayJogTotal = "0";
	String todayRunTotal = "0";
	/**
	 * How many days back from today the last load reached, with 0 meaning today. loadPreviousDay
	 * raises it; an empty earlier day on the other-device path lowers it by one again.
	 */
	int dayOffset = 0;
	TextView sleepTimeView;
	TextView officeTimeView;
	TextView walkTimeView;
	TextView jogTimeView;
	TextView runTimeView;
	/**
	 * Set once the device name matches one of five listed names in onActivityResult; nothing here
	 * sets it back to false.
	 */
	private boolean linkedDevice = false;

	/**
	 * Calories arrive as hex and the target as decimal, so "00C8" with target "400" animates to
	 * 200 * 100 / 400 = 50. The literal text "null" on either side only logs and skips the
	 * animation.
	 */
	private void showCalorieProgress(String sCalorie, String sTargetCalorie)
	{
		if ((!sCalorie.equals("null")) && (!sTargetCalorie.equals("null")))
		{
			animateProgress(Integer.parseInt(sCalorie, 16) * 100 / Integer.parseInt(sTargetCalorie));
		} else
		{
			Log.e("Kai", "sCaloris=" + sCalorie + "sTargetCaloris=" + sTargetCalorie);
		}

	}

	/**
	 * Inflates the layout first, because every findViewById below depends on it. It then records
	 * the scale factors, binds the views and refresh listeners, and assigns rows with an empty
	 * username to the current login before any load reads them.
	 */
	private void initViews()
	{
		setContentView(R.layout.sports);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int iWidth = displayMetrics.widthPixels;
		int iHeight = displayMetrics.heightPixels;
		// For example, a 720 by 1280 screen gives 0.667 for both factors.
		widthScale = iWidth / 1080f;
		heightScale = iHeight / 1920f;

		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		preLayout = (RelativeLayout) findViewById(R.id.pre_layout);
		nextLayout = (RelativeLayout) findViewById(R.id.next_layout);
		preButton = (ImageView) findViewById(R.id.pre);
		nextButton = (ImageView) findViewById(R.id.next);
		menuButton = (ImageView) findViewById(R.id.menu);
		dayText = (TextView) findViewById(R.id.day);
		contentLayout = (RelativeLayout) findViewById(R.id.relative);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view_sports);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
		restProgressView = (ImageView) findViewById(R.id.sports_rest_progress);
		sleepProgressView = (ImageView) findViewById(R.id.sports_sleep_progress);
		walkProgressView = (ImageView) findViewById(R.id.sports_walk_progress);
		jogProgressView = (ImageView) findViewById(R.id.sports_jog_progress);
		runProgressView = (ImageView) findViewById(R.id.sports_run_progress);
		sleepTimeView = (TextView) findViewById(R.id.tv_sleep_time);
		officeTimeView = (TextView) findViewById(R.id.tv_office_time);
		walkTimeView = (TextView) findViewById(R.id.tv_walk_time);
		jogTimeView = (TextView) findViewById(R.id.tv_jog_time);
		runTimeView = (TextView) findViewById(R.id.tv_run_time);
		shareButton = (ImageView) findViewById(R.id.set);
		detailView = findViewById(R.id.sport_detail);
		claimUnownedRows(UserPreferences.loginName);
		detailView.setOnClickListener(new SportsRealTimeOpenListener(this));
	}

	/**
	 * Each call starts a new thread that runs ProgressRunnable with the target percentage; the
	 * threads are neither joined nor cancelled here.
	 */
	private void animateProgress(int mTargetProgress)
	{
		Thread mProgressUpdateThread = new Thread(new ProgressRunnable(this, mTargetProgress));
		mProgressUpdateThread.start();
	}

	/**
	 * Called after each display change with the shown index; index 0 is the oldest loaded day and
	 * dayCount - 1 the newest.
	 */
	private void updateNavButtons(int index)
	{
		if (index <= 0)
		{
			preButton.setImageResource(R.drawable.bt_pre);
		} else
		{
			preButton.setImageResource(R.drawable.bt_pre);
		}
		if (index >= dayCount - 1)
		{
			nextButton.setImageResource(R.drawable.bt_next);
		} else
		{
			nextButton.setImageResource(R.drawable.bt_next);
		}

	}

	/**
	 * Picks the stored step string for walk (1), jog (2) or run (3) at a list index; any other
	 * type falls through and leaves the result empty. The position must lie inside the lists, or
	 * get throws.
	 */
	String getCategorySteps(int type, int position)
	{
		String sSteps = "";
		switch (type)
		{
		case 1:
			sSteps = (String) walkStepsList.get(position);
			break;
		case 2:
			sSteps = (String) jogStepsList.get(position);
			break;
		case 3:
			sSteps = (String) runStepsList.get(position);
			break;
		default:
			break;
		}
		return sSteps;
	}

	/**
	 * Builds the share popup from onCreate's bound-device path. Focusable plus a background
	 * drawable lets a touch outside the popup dismiss it. Every platform entry and the share
	 * button route to onClick.
	 */
	void initSharePopup()
	{
		LayoutInflater layoutInflater = getLayoutInflater();
		View pupupView = layoutInflater.inflate(R.layout.sharepupowindow, null);
		sharePopup = new PopupWindow(pupupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sharePopup.setFocusable(true);
		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		sinaWeiboView = (TextView) pupupView.findViewById(R.id.shareSinaWeibo);
		qqView = (TextView) pupupView.findViewById(R.id.shareQQ);
		facebookView = (TextView) pupupView.findViewById(R.id.shareFacebook);
		twitterView = (TextView) pupupView.findViewById(R.id.shareTwitter);
		wechatView = (TextView) pupupView.findViewById(R.id.shareWechat);
		sinaWeiboView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		facebookView.setOnClickListener(this);
		twitterView.setOnClickListener(this);
		wechatView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	/**
	 * Sizes five bars and their labels by each category's share of the five values together. With
	 * resHeight 489, sleep 480 and a total of 600, the sleep bar rises 489 * 480 / 600 = 391 px
	 * and its label's top margin is 489 - 391 = 98.
	 */
	void showCategoryLayout(int iRateRest, int iRateSleep, int iRateWalk, int iRateJog, int iRateRun)
	{
		// A rest value above 1440 is replaced with 10 before any share is worked out.
		if (iRateRest > 1440)
		{
			iRateRest = 10;
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int iWidth = displayMetrics.widthPixels;
		int iHeight = displayMetrics.heightPixels;
		float mWidthScale = iWidth / 1080f;
		float mHeightScale = iHeight / 1920f;
		Log.d("Kai", "iRateRest=" + iRateRest + "iRateSleep=" + iRateSleep + "iRateWalk=" + iRateWalk
				+ "iRateJog" + iRateJog + "iRateRun" + iRateRun);
		int total = iRateRest + iRateSleep + iRateWalk + iRateJog + iRateRun;
		// An all-zero day would divide by zero; forcing total to 1 draws every bar at zero height
		// instead.
		if (total == 0)
		{
			total = 1;
		}
		// full bar height in pixels, chosen by screen height
		int resHeight = 489;
		// Only exact screen heights change the value; any other height, 1920 or 1794 alike, keeps
		// 489.
		if (iHeight == 976)
		{
			resHeight = 260;
		} else if (iHeight == 1800)
		{
			resHeight = 395;
		} else if (iHeight == 1280)
		{
			resHeight = 326;
		}
		else if(iHeight == 800)
		{
			resHeight = 220;
		}
		else if(iHeight == 854)
		{
			resHeight = 225;
		}
		LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		sleepTimeView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.setMargins(0, resHeight - (resHeight * iRateSleep / total), 10, 10);
		sleepTimeView.setLayoutParams(params);
		sleepTimeView.setText(formatMinutes(iRateSleep));

		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		officeTimeView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.setMargins(0, resHeight - (resHeight * iRateRest / total), 10, 10);
		officeTimeView.setLayoutParams(params);
		officeTimeView.setText(formatMinutes(iRateRest));

		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		walkTimeView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// Walk, jog and run labels sit 20 px higher than rest and sleep, which leaves room for
		// their second line of steps.
		params.setMargins(0, resHeight - (resHeight * iRateWalk / total) - 20, 10, 10);
		walkTimeView.setLayoutParams(params);
		// A walk total still at its "0" default shows minutes only; otherwise a second line adds
		// the steps, parsed from hex.
		if (todayWalkTotal.equals("0"))
		{
			walkTimeView.setText(formatMinutes(iRateWalk));
		} else
		{
			// Right after a load, the steps come from dayOffset counted back from the newest row,
			// and the flag then clears so later redraws use currentIndex.
			if (reloadWalkPending)
			{
				if (currentIndex >= 0)
				{
					walkTimeView.setText(formatMinutes(iRateWalk)
							+ "\n"
							+ Integer.parseInt(getStepsByOffset(1), 16)
							+ getResources().getString(R.string.steps_text));
					reloadWalkPending = false;
				}
			} else
			{
				if (currentIndex >= 0)
				{
					walkTimeView.setText(formatMinutes(iRateWalk) + "\n"
							+ Integer.parseInt(getCategorySteps(1, currentIndex), 16)
							+ getResources().getString(R.string.steps_text));
				}
			}
		}

		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		jogTimeView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.setMargins(0, resHeight - (resHeight * iRateJog / total) - 20, 10, 10);
		jogTimeView.setLayoutParams(params);
		if (todayJogTotal.equals("0"))
		{
			jogTimeView.setText(formatMinutes(iRateJog));
		} else
		{
			if (reloadJogPending)
			{
				if (currentIndex >= 0)
				{
					jogTimeView.setText(formatMinutes(iRateJog) + "\n"
							+ Integer.parseInt(getStepsByOffset(2), 16)
							+ getResources().getString(R.string.steps_text));
					reloadJogPending = false;
				}
			} else
			{
				if (currentIndex >= 0)
				{
					jogTimeView.setText(formatMinutes(iRateJog) + "\n"
							+ Integer.parseInt(getCategorySteps(2, currentIndex), 16)
							+ getResources().getString(R.string.steps_text));
				}
			}
		}

		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		runTimeView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.setMargins(0, resHeight - (resHeight * iRateRun / total) - 20, 10, 10);
		runTimeView.setLayoutParams(params);
		if (todayRunTotal.equals("0"))
		{
			runTimeView.setText(formatMinutes(iRateRun));
		} else
		{
			if (reloadRunPending)
			{
				if (currentIndex >= 0)
				{
					runTimeView.setText(formatMinutes(iRateRun) + "\n"
							+ Integer.parseInt(getStepsByOffset(3), 16)
							+ getResources().getString(R.string.steps_text));
					reloadRunPending = false;
				}
			} else
			{
				if (currentIndex >= 0)
				{
					runTimeView.setText(formatMinutes(iRateRun) + "\n"
							+ Integer.parseInt(getCategorySteps(3, currentIndex), 16)
							+ getResources().getString(R.string.steps_text));
				}
			}
		}

		// Bars are resized by calling layout() directly. Each bar keeps its bottom edge and moves
		// its top up by its share of resHeight, and postInvalidate then asks for a redraw.
		int top = restProgressView.getBottom() - (resHeight * iRateRest / total);
		int bottom = restProgressView.getBottom();
		restProgressView.layout(restProgressView.getLeft(), top, restProgressView.getRight(), bottom);
		top = sleepProgressView.getBottom() - (resHeight * iRateSleep / total);
		bottom = sleepProgressView.getBottom();
		sleepProgressView.layout(sleepProgressView.getLeft(), top, sleepProgressView.getRight(), bottom);
		top = walkProgressView.getBottom() - (resHeight * iRateWalk / total);
		bottom = walkProgressView.getBottom();
		walkProgressView.layout(walkProgressView.getLeft(), top, walkProgressView.getRight(), bottom);
		top = jogProgressView.getBottom() - (resHeight * iRateJog / total);
		bottom = jogProgressView.getBottom();
		jogProgressView.layout(jogProgressView.getLeft(), top, jogProgressView.getRight(), bottom);
		top = runProgressView.getBottom() - (resHeight * iRateRun / total);
		bottom = runProgressView.getBottom();
		runProgressView.layout(runProgressView.getLeft(), top, runProgressView.getRight(), bottom);
		restProgressView.postInvalidate();
		sleepProgressView.postInvalidate();
		runProgressView.postInvalidate();
		jogProgressView.postInvalidate();
		walkProgressView.postInvalidate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// ShareSDK starts before super.onCreate and is stopped in onDestroy.
		ShareSDK.initSDK(this);
		super.onCreate(savedInstanceState);
		// The no-title request must come before initViews, because requestWindowFeature has to run
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
		preLayout.setOnClickListener(this);
		nextLayout.setOnClickListener(this);
		preButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		gestureDetector = new GestureDetector(this);
		contentLayout.setOnTouchListener(this);
		// A long-clickable layout consumes the down event, so later move and up events still reach
		// onTouch even though onDown returns false.
		contentLayout.setLongClickable(true);
		refreshPending = false;

		// Matching the default MAC address sends the user to Band. The service call, the share
		// popup and Loading are then all skipped.
		if (UserPreferences.macAddress.equals(UserPreferences.defaultMacAddress))
		{
			openBandActivity();
		} else
		{
			// Clearing needRebind here keeps the next onResume from requesting the data a second
			// time.
			BleCommandSender.needRebind = false;
			// Same order as in onResume: the client is registered with the service before
			// requestSport is sent.
			ReceiveDeviceDataService.setApiClient(this);
			ReceiveDeviceDataService.requestSport();
			this.shareHelper = new ShareManager(SportsActivity.this, this);
			initSharePopup();
			dayOffset = 0;
			// Loading runs for a result, and its close comes back through onActivityResult with
			// loadingRequestCode.
			startActivityForResult(new Intent(this, Loading.class), loadingRequestCode);
			reloadRunPending = true;
			reloadJogPending = true;
			reloadWalkPending = true;		
		}
	}

	/**
	 * Maps message codes 0 to 4 onto the five share status toasts; other codes do nothing. As a
	 * Handler.Callback, returning false lets the Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			Toast.makeText(SportsActivity.this, R.string.share_0, Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(SportsActivity.this, R.string.share_1, Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(SportsActivity.this, R.string.share_2, Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(SportsActivity.this, R.string.share_3, Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(SportsActivity.this, R.string.share_4, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy()
	{
		// Nulling pullRefreshView makes the null checks in the device callbacks skip the refresh
		// view after destruction; stopSDK pairs with initSDK in onCreate.
		super.onDestroy();
		roundProgressBar = null;
		pullRefreshView = null;
		ShareSDK.stopSDK(this);
	}

	/**
	 * Logs the day count and passes it to ReceiveDeviceDataService.requestSportForDay.
	 */
	void requestDaySummary(int daysAgo)
	{
		Log.e("sendYestodaySoportCetegoryCommand=", new StringBuilder().append(daysAgo).toString());
		ReceiveDeviceDataService.requestSportForDay(daysAgo);
	}

	
	/**
	 * The method doing when the page refresh.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// The work is posted through the view, so it runs on the UI thread 50 ms later rather than
		// inside the refresh callback.
		pullRefreshView.postDelayed(new SportsChartRefreshRunnable(this), 50);
	}

	/**
	 * The method doing when the page refresh.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Like the header refresh, but posts SportsStartRunnable.
		pullRefreshView.postDelayed(new SportsStartRunnable(this), 50);
	}

	/**
	 * Gives every sportlibrary row whose username is empty to UserPreferences.loginName, so
	 * loadRecords, which keeps only that login's rows, picks those rows up.
	 */
	void claimUnownedRows(String username)
	{
		SportDatabaseHelper sqLiteOpenHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", UserPreferences.loginName);
		db.update("sportlibrary", values, "username=?", new String[]
		{ "" });
		values.clear();
		db.close();
	}
    
	/**
	 * The method handle the different command and transfer datas from receive service.
	 */
	@Override
	public void onDataReceived(Map data)
	{
		Log.i("xju", "sports===data=" + data);
		// The head field picks the branch: 8111B5 fills the today fields, 8111D4 fills the
		// yesterday fields, and 8111D8 fills the per-category step totals.
		if (((String) data.get("head")).equals("8111B5"))
		{
			todayCalories = (String) data.get("calories");
			todaySteps = (String) data.get("steps");
			todayDistance = (String) data.get("distance");
			todayRest = (String) data.get("rest");
			todaySleep = (String) data.get("sleep");
			todayJog = (String) data.get("jog");
			todayRun = (String) data.get("run");
			todayWalk = (String) data.get("walk");
			// For the three listed names, the summary is stored and shown at once. For any other
			// device, sendDetailStepByDay is called for day 0, and the save happens when the
			// 8111D8 reply arrives.
			if ((UserPreferences.deviceName.toLowerCase().contains("btlinker"))
					|| (UserPreferences.deviceName.toLowerCase().contains("btl00302")) || (UserPreferences.deviceName.toLowerCase().contains("btl00501")))
			{
				if (null != ReceiveDeviceDataService.loadingView)
				{
					ReceiveDeviceDataService.loadingView.finish();
				}
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String sDate = dateFormat.format(new Date());
				saveDailyRecord(UserPreferences.loginName, sDate, todayCalories, todaySteps, todayDistance, todayRest,
						todaySleep, todayJog, todayRun, todayWalk, MainActivity.currentTime(), todayWalkTotal,
						todayJogTotal, todayRunTotal);
				// Reloading returns the new row count, and the newest day, at dayCount - 1,
				// becomes the shown one.
				dayCount = loadRecords();
				if (dayCount > 0)
				{
					currentIndex = dayCount - 1;
					showRecord(currentIndex);
				}
				// The total is stored as a decimal string; for example, 30 becomes "30".
				UserPreferences.kilometer = new StringBuilder().append(getTotalKilometers()).toString();
			}
			else
				BleCommandSender.sendDetailStepByDay((byte) 0, 2000);
			// A pending pull refresh repeats the save and redraw for every device and then stops
			// the refresh animation.
			if (refreshPending)
			{
				refreshPending = false;
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String sDate = dateFormat.format(new Date());
				saveDailyRecord(UserPreferences.loginName, sDate, todayCalories, todaySteps, todayDistance, todayRest,
						todaySleep, todayJog, todayRun, todayWalk, MainActivity.currentTime(), todayWalkTotal,
						todayJogTotal, todayRunTotal);
				dayCount = loadRecords();
				if (dayCount > 0)
				{
					currentIndex = dayCount - 1;
					showRecord(currentIndex);
				}
				UserPreferences.kilometer = new StringBuilder().append(getTotalKilometers()).toString();
				if (null != pullRefreshView)
				{
					pullRefreshView.onRefreshComplete();
				}
			}
		} else if (((String) data.get("head")).equals("8111D4"))
		{
			yesterdayCalories = (String) data.get("calories");
			yesterdaySteps = (String) data.get("steps");
			yesterdayDistance = (String) data.get("distance");
			yesterdayRest = (String) data.get("rest");
			yesterdaySleep = (String) data.get("sleep");
			yesterdayJog = (String) data.get("jog");
			yesterdayRun = (String) data.get("run");
			yesterdayWalk = (String) data.get("walk");
			if ((UserPreferences.deviceName.toLowerCase().contains("btlinker"))
					|| (UserPreferences.deviceName.toLowerCase().contains("btl00302")) || (UserPreferences.deviceName.toLowerCase().contains("btl00501"))
					)
			{
				if (null != ReceiveDeviceDataService.loadingView)
				{
					ReceiveDeviceDataService.loadingView.finish();
				}
				// When all eight fields are "0000", nothing is stored or shown for that day.
				if (yesterdayCalories.equals("0000") && yesterdaySteps.equals("0000")
						&& yesterdayDistance.equals("0000") && yesterdayRest.equals("0000")
						&& yesterdaySleep.equals("0000") && yesterdayJog.equals("0000")
						&& yesterdayRun.equals("0000") && yesterdayWalk.equals("0000"))
				{
					Log.e("Kai", "Yesterday is empty");
				} else
				{
					saveDailyRecord(UserPreferences.loginName, UserPreferences.getDaysAgoDate(dayOffset), yesterdayCalories,
							yesterdaySteps, yesterdayDistance, yesterdayRest, yesterdaySleep, yesterdayJog,
							yesterdayRun, yesterdayWalk, MainActivity.currentTime(), yesterdayWalkTotal,
							yesterdayJogTotal, yesterdayRunTotal);
					dayCount = loadRecords();
					if (dayCount > 0)
					{
						// Shows the day just stored, dayOffset days back.
						currentIndex = dateList.indexOf(UserPreferences.getDaysAgoDate(dayOffset));
						showRecord(currentIndex);
					}
				}
			} else
			{
				// The other-device path tests the today step totals in place of jog, run and walk,
				// and saves those same totals with the yesterday values. It then calls
				// sendDetailStepByDay for dayOffset, and that reply's 8111D8 branch does the
				// display.
				if (yesterdayCalories.equals("0000") && yesterdaySteps.equals("0000")
						&& yesterdayDistance.equals("0000") && yesterdayRest.equals("0000")
						&& yesterdaySleep.equals("0000") && todayWalkTotal.equals("0000")
						&& todayJogTotal.equals("0000") && todayRunTotal.equals("0000"))
				{
					Log.e("Kai", "Yesterday is empty");
				} else
				{
					saveDailyRecord(UserPreferences.loginName, UserPreferences.getDaysAgoDate(dayOffset), yesterdayCalories,
							yesterdaySteps, yesterdayDistance, yesterdayRest, yesterdaySleep, yesterdayJog,
							yesterdayRun, yesterdayWalk, MainActivity.currentTime(), todayWalkTotal, todayJogTotal,
							todayRunTotal);
				}
				Log.e("BLECommandeDetailStepbyDay=", new StringBuilder().append(dayOffset).toString());
				BleCommandSender.sendDetailStepByDay((byte) dayOffset, 2000);
			}
			// loadRecords runs once more on both paths, but its count is not stored here.
			loadRecords();
		} else if (((String) data.get("head")).equals("8111D8"))
		{
			// Every 8111D8 map first closes any loading screen and pull animation.
			if (null != ReceiveDeviceDataService.loadingView)
				ReceiveDeviceDataService.loadingView.finish();
			if (null != pullRefreshView)
				pullRefreshView.onRefreshComplete();
			todayWalkTotal = (String) data.get("todaywalk");
			todayJogTotal = (String) data.get("todayjog");
			todayRunTotal = (String) data.get("todayrun");
			yesterdayWalkTotal = (String) data.get("yesterdaywalk");
			yesterdayJogTotal = (String) data.get("yesterdayjog");
			yesterdayRunTotal = (String) data.get("yesterdayrun");
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String sDate = dateFormat.format(new Date());

			// Only two names take this branch, so a device matching only btl00302 goes to the
			// dayOffset branch below.
			if ((UserPreferences.deviceName.toLowerCase().contains("btlinker")) || (UserPreferences.deviceName.toLowerCase().contains("btl00501")))
			{
				// Today is skipped only when all eleven fields read "0000", and yesterday only
				// when its eight fields do.
				if (todayCalories.equals("0000") && todaySteps.equals("0000") && todayDistance.equals("0000")
						&& todayRest.equals("0000") && todaySleep.equals("0000") && todayJog.equals("0000")
						&& todayRun.equals("0000") && todayWalk.equals("0000") && todayWalkTotal.equals("0000")
						&& todayJogTotal.equals("0000") && todayRunTotal.equals("0000"))
					Log.e("Kai", "Today is empty");
				else
					saveDailyRecord(UserPreferences.loginName, sDate, todayCalories, todaySteps, todayDistance, todayRest,
						todaySleep, todayJog, todayRun, todayWalk, MainActivity.currentTime(), todayWalkTotal,
						todayJogTotal, todayRunTotal);

				if (yesterdayCalories.equals("0000") && yesterdaySteps.equals("0000")
						&& yesterdayDistance.equals("0000") && yesterdayRest.equals("0000")
						&& yesterdaySleep.equals("0000") && yesterdayJog.equals("0000")
						&& yesterdayRun.equals("0000") && yesterdayWalk.equals("0000"))
					Log.e("Kai", "Yesterday is empty");
				else
					saveDailyRecord(UserPreferences.loginName, AppUtils.getYesterdayDate(), yesterdayCalories,
						yesterdaySteps, yesterdayDistance, yesterdayRest, yesterdaySleep, yesterdayJog, yesterdayRun,
						yesterdayWalk, MainActivity.currentTime(), yesterdayWalkTotal, yesterdayJogTotal,
						yesterdayRunTotal);

				loadRecords();
				// The shown index is kept, so the day the user was viewing stays on screen after
				// the save.
				showRecord(currentIndex);
			} else
			{
				// With dayOffset 0, the today fields are saved under getDaysAgoDate(0) and the
				// newest row is shown.
				if (dayOffset == 0)
				{
					saveDailyRecord(UserPreferences.loginName, UserPreferences.getDaysAgoDate(dayOffset), todayCalories,
							todaySteps, todayDistance, todayRest, todaySleep, todayJog, todayRun, todayWalk,
							MainActivity.currentTime(), todayWalkTotal, todayJogTotal, todayRunTotal);
					dayCount = loadRecords();
					if (dayCount > 0)
					{
						showRecord(dayCount - 1);
					}
				} else
				{
					// An earlier day that comes back empty shows a toast and lowers dayOffset by
					// one, so the next previous press asks for the same day again.
					if (yesterdayCalories.equals("0000") && yesterdaySteps.equals("0000")
							&& yesterdayDistance.equals("0000") && yesterdayRest.equals("0000")
							&& yesterdaySleep.equals("0000") && todayWalkTotal.equals("0000")
							&& todayJogTotal.equals("0000") && todayRunTotal.equals("0000"))
					{
						Toast.makeText(
								getApplicationContext(), //上下文
							getResources().getString(R.string.sports_and_sleeps_data), //this is what you want to say
								1000
								).show();
						dayOffset -= 1;
					} else
					{
						saveDailyRecord(UserPreferences.loginName, UserPreferences.getDaysAgoDate(dayOffset), yesterdayCalories,
								yesterdaySteps, yesterdayDistance, yesterdayRest, yesterdaySleep, yesterdayJog,
								yesterdayRun, yesterdayWalk, MainActivity.currentTime(), todayWalkTotal, todayJogTotal,
								todayRunTotal);
					}
					dayCount = loadRecords();
					// Counts back from the newest row: with dayCount 5 and dayOffset 2, index 2 is
					// shown, and once dayOffset reaches dayCount nothing is shown. currentIndex is
					// not changed here.
					if (dayCount - dayOffset > 0)
					{
						showRecord(dayCount - dayOffset - 1);
					}
				}
			}
		}
	}

	/**
	 * The method doing when bluetooth connects state changed.
	 */
	@Override
	public void onConnectionChanged(boolean connected)
	{
		// Any change closes the loading screen; a disconnect also drops a pending refresh and
		// stops the pull animation.
		if (null != ReceiveDeviceDataService.loadingView)
		{
			ReceiveDeviceDataService.loadingView.finish();
		}
		if (!connected)
		{
			refreshPending = false;
			if (null != pullRefreshView)
			{
				pullRefreshView.onRefreshComplete();
			}
		}
	}

	void showSharePopup()
	{
		// The capture comes first so the shared image matches the screen. The popup then opens
		// under the top-right corner, offset 28 by 196 px on a 1080 by 1920 screen and scaled for
		// other sizes.
		shareHelper.takeScreenshot(detailView);
		sharePopup.showAtLocation(contentLayout, Gravity.RIGHT | Gravity.TOP, (int) (28 * widthScale),
				(int) (196 * heightScale));
	}

	@Override
	public void onScanChanged(boolean connected)
	{
		// Only a false value acts: it closes loading and refresh as a disconnect does, then opens
		// Band.
		if (!connected)
		{
			if (null != ReceiveDeviceDataService.loadingView)
			{
				ReceiveDeviceDataService.loadingView.finish();
			}
			refreshPending = false;
			if (null != pullRefreshView)
			{
				pullRefreshView.onRefreshComplete();
			}
			openBandActivity();
		}
	}

	/**
	 * Rebuilds the static parallel lists from the database in ascending date order, so the same
	 * index refers to the same day in every list and the last index is the newest day. Rows with a
	 * null office column are skipped, and only rows for UserPreferences.loginName are kept. Returns the
	 * number of rows kept.
	 */
	int loadRecords()
	{
		int iCount = 0;
		// count only feeds the log of rows skipped for a null office column.
		int count = 0;
		SportDatabaseHelper sqLiteOpenHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
		String sSortOder = "date asc";
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		// The query reads every login's rows and filters them in the loop; sorting the date text
		// gives calendar order because dates are written as yyyy-MM-dd.
		Cursor cursor = db.query("sportlibrary", null, null, null, null, null, sSortOder);
		// Every list is cleared before the loop, so an earlier load never mixes with new rows and
		// indexes stay aligned.
		usernameList.clear();
		dateList.clear();
		calorieList.clear();
		stepList.clear();
		kilometerList.clear();
		officeList.clear();
		sleepList.clear();
		jogList.clear();
		runList.clear();
		walkList.clear();
		timeList.clear();
		walkStepsList.clear();
		jogStepsList.clear();
		runStepsList.clear();
		while (cursor.moveToNext())
		{
			if (null == cursor.getString(cursor.getColumnIndex("office")))
			{
				Log.e("Kai", "null" + count);
				count++;
				continue;
			}
			if ((cursor.getString(cursor.getColumnIndex("username"))).equals(UserPreferences.loginName))
			{
				usernameList.add(cursor.getString(cursor.getColumnIndex("username")));
				dateList.add(cursor.getString(cursor.getColumnIndex("date")));
				calorieList.add(cursor.getString(cursor.getColumnIndex("calories")));
				stepList.add(cursor.getString(cursor.getColumnIndex("steps")));
				kilometerList.add(cursor.getString(cursor.getColumnIndex("kilometer")));
				officeList.add(cursor.getString(cursor.getColumnIndex("office")));
				sleepList.add(cursor.getString(cursor.getColumnIndex("sleep")));
				jogList.add(cursor.getString(cursor.getColumnIndex("jog")));
				runList.add(cursor.getString(cursor.getColumnIndex("run")));
				walkList.add(cursor.getString(cursor.getColumnIndex("walk")));
				timeList.add(cursor.getString(cursor.getColumnIndex("time")));
				walkStepsList.add(cursor.getString(cursor.getColumnIndex("walkSteps")));
				jogStepsList.add(cursor.getString(cursor.getColumnIndex("jogSteps")));
				runStepsList.add(cursor.getString(cursor.getColumnIndex("runSteps")));
				iCount++;
			}
		}
		cursor.close();
		db.close();
		return iCount;
	}

	/**
	 * Upserts one row keyed on date and login, so each login keeps its own row for a date.
	 * The username column is always taken from UserPreferences.loginName; the username parameter is
	 * never read.
	 */
	void saveDailyRecord(String username, String date, String calories, String steps, String kilometers,
			String office, String sleep, String jog, String run, String walk, String sSyncTime, String walkSteps,
			String jogSteps, String runSteps)
	{
		SportDatabaseHelper sqLiteOpenHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		// The cursor only tells whether the date and login pair exists. With zero rows the values
		// are inserted; otherwise every matching row is updated with the same values.
		Cursor cursor = db.query("sportlibrary", new String[]
		{ "date" }, "date=? and username=?", new String[]
		{ date, UserPreferences.loginName }, null, null, null);
		ContentValues values = new ContentValues();
		values.put("username", UserPreferences.loginName);
		values.put("date", date);
		values.put("calories", calories);
		values.put("steps", steps);
		values.put("kilometer", kilometers);
		values.put("office", office);
		values.put("sleep", sleep);
		values.put("jog", jog);
		values.put("run", run);
		values.put("walk", walk);
		values.put("time", sSyncTime);
		values.put("walkSteps", walkSteps);
		values.put("jogSteps", jogSteps);
		values.put("runSteps", runSteps);
		if (cursor.getCount() == 0)
		{
			db.insert("sportlibrary", null, values);
		} else
		{
			db.update("sportlibrary", values, "date=? and username=?", new String[]
			{ date, UserPreferences.loginName });
		}
		values.clear();
		cursor.close();
		db.close();
	}

	/**
	 * Splits into hours and minutes only above 60: 135 gives 2 hours and 15 minutes in the
	 * resource units, while 60 itself stays 60 minutes.
	 */
	String formatMinutes(int iMinutes)
	{
		String sData;
		String sUnit = getResources().getString(R.string.sports_time_unit_min);
		String sUnitHour = getResources().getString(R.string.sports_time_unit_hour);
		if (iMinutes > 60)
		{
			int temp = iMinutes / 60;
			sData = temp + sUnitHour + (iMinutes - temp * 60) + sUnit;
		} else
		{
			sData = iMinutes + sUnit;
		}
		return sData;
	}

	/**
	 * Sums the hex kilometer column over the current login's rows. For example, "000A" plus "0014"
	 * gives 30. A null or non-hex value makes parseInt throw.
	 */
	int getTotalKilometers()
	{
		int totalKilometers = 0;
		SportDatabaseHelper sqliteopenhelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
		SQLiteDatabase db = sqliteopenhelper.getWritableDatabase();
		Cursor cursor = db.query("sportlibrary", null, "username=?", new String[]
		{ UserPreferences.loginName }, null, null, null);
		Log.e("Kai", "iCount=" + cursor.getCount());
		// The adding happens in the loop's update clause, and the body is empty.
		for (totalKilometers = 0; cursor.moveToNext(); totalKilometers += Integer.parseInt(
				cursor.getString(cursor.getColumnIndex("kilometer")), 16))
		{
		}
		cursor.close();
		db.close();
		return totalKilometers;
	}

	/**
	 * Counts back from the newest loaded row by dayOffset. With 5 rows and dayOffset 1 it reads
	 * index 3. A dayOffset that no loaded row reaches, a day asked for that never came, leaves the
	 * steps to the day shown.
	 */
	String getStepsByOffset(int mCategory)
	{
		String sSteps = "";
		if (dayOffset >= walkStepsList.size())
			return getCategorySteps(mCategory, currentIndex);
		switch (mCategory)
		{
		case 1:
			// With five rows and dayOffset 0, this reads index 4, the newest day.
			sSteps = (String) walkStepsList.get(walkStepsList.size() - 1 - dayOffset);
			break;
		case 2:
			sSteps = (String) jogStepsList.get(jogStepsList.size() - 1 - dayOffset);
			break;
		case 3:
			sSteps = (String) runStepsList.get(runStepsList.size() - 1 - dayOffset);
			break;
		default:
			break;
		}
		return sSteps;
	}

	/**
	 * Opens Band without finishing this activity, so this activity stays below it in the back
	 * stack.
	 */
	void openBandActivity()
	{
		Intent intent = new Intent(this, Band.class);
		startActivity(intent);
	}

	/**
	 * Reads every list at index, so index must be between 0 and dayCount - 1. The ring gets
	 * decimal strings; for example, "00C8" steps becomes "200". Callers set currentIndex, because
	 * this method does not.
	 */
	void showRecord(int index)
	{
		dayText.setText((String) dateList.get(index));
		roundProgressBar.setStep(new StringBuilder().append(Integer.parseInt((String) stepList.get(index), 16))
				.toString());
		roundProgressBar.setKilometer(new StringBuilder().append(Integer.parseInt((String) kilometerList.get(index), 16))
				.toString());
		roundProgressBar.setCalories(new StringBuilder().append(Integer.parseInt((String) calorieList.get(index), 16))
				.toString());
		showCalorieProgress((String) calorieList.get(index), UserPreferences.target);
		updateNavButtons(index);
		// All five values are parsed as hex, e.g. "01E0" is 480 minutes.
		showCategoryLayout(Integer.parseInt((String) officeList.get(index), 16),
				Integer.parseInt((String) sleepList.get(index), 16), Integer.parseInt((String) walkList.get(index), 16),
				Integer.parseInt((String) jogList.get(index), 16), Integer.parseInt((String) runList.get(index), 16));
	}

	/**
	 * Starts loading one more day back, either from the oldest row while dayOffset is below 20 or
	 * from any row while dayOffset is still 0. At index 0 with dayOffset 20 nothing happens, and
	 * at index 3 with dayOffset 1 nothing happens either.
	 */
	void loadPreviousDay(int index)
	{
		if ((index == 0) && (dayOffset >= 0) && (dayOffset < 20))
		{
			dayOffset += 1;
			handler.sendEmptyMessageDelayed(1, 2000);
			startActivityForResult(new Intent(this, Loading.class), loadingRequestCode);
			// Setting all three flags makes the next category redraw take steps by dayOffset.
			reloadRunPending = true;
			reloadJogPending = true;
			reloadWalkPending = true;
		}
		else if(dayOffset == 0)
		{
			dayOffset += 1;
			handler.sendEmptyMessageDelayed(1, 2000);
			startActivityForResult(new Intent(this, Loading.class), loadingRequestCode);
			reloadRunPending = true;
			reloadJogPending = true;
			reloadWalkPending = true;
		}
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// A right-to-left swipe of more than 50 px acts like the previous button and a
		// left-to-right one like next; any nonzero horizontal speed counts.
		if ((e1.getX() - e2.getX() > 50) && (Math.abs(velocityX) > 0.0F))
		{
			preButton.performClick();
		} else if ((e2.getX() - e1.getX() > 50) && (Math.abs(velocityX) > 0.0F))
		{
			nextButton.performClick();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Every content touch goes to the detector, and its result is returned.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i("Kai", "Loadend resultCode=" + resultCode);

		// This check runs for every result and names five devices, while onDataReceived checks
		// three or two.
		if ((UserPreferences.deviceName.toLowerCase().contains("btlinker"))
				|| (UserPreferences.deviceName.toLowerCase().contains("btl00302")) || (UserPreferences.deviceName.toLowerCase().contains("btl00501")) || (UserPreferences.deviceName.toLowerCase().contains("btl00502")) || (UserPreferences.deviceName.toLowerCase().contains("btl00701"))
				)
		{
			linkedDevice = true;
		}

		if (requestCode == loadingRequestCode)
		{
			// For a listed device, result 101 saves today's values before the lists reload; other
			// results only reload and redraw.
			if (linkedDevice)
			{
				if (savedResultCode == resultCode)
				{
					Log.i("Kai", "Saving sport");
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					String sDate = dateFormat.format(new Date());
					saveDailyRecord(UserPreferences.loginName, sDate, todayCalories, todaySteps, todayDistance, todayRest,
							todaySleep, todayJog, todayRun, todayWalk, MainActivity.currentTime(), todayWalkTotal,
							todayJogTotal, todayRunTotal);
				}
				dayCount = loadRecords();
				if (dayCount > 0)
				{
					// After an earlier day was asked for, the screen stays on that day.
					if (dayOffset == 0)
						currentIndex = dayCount - 1;
					showRecord(currentIndex);
				}
			}
			// The kilometer total is refreshed for every loading result, whether the device is
			// listed or not.
			UserPreferences.kilometer = new StringBuilder().append(getTotalKilometers()).toString();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.menu:
			onBackPressed();
			break;
		case R.id.set:
		{
			showSharePopup();
			break;
		}
		case R.id.pre:
		case R.id.pre_layout:
		{
			// loadPreviousDay sees the index from before the step back; at index 0 there is
			// nothing to decrement, so only the button images refresh while the earlier day loads.
			loadPreviousDay(currentIndex);
			if (currentIndex > 0)
			{
				currentIndex--;
				showRecord(currentIndex);
			} else
			{
				updateNavButtons(currentIndex);
			}
			break;
		}
		case R.id.next:
		case R.id.next_layout:
		{
			// Stops at the newest loaded day; past it, only the button images refresh.
			if (currentIndex < dayCount - 1)
			{
				currentIndex += 1;
				showRecord(currentIndex);
			} else
			{
				updateNavButtons(currentIndex);
			}
			break;
		}
		case R.id.shareSinaWeibo:
		{
			// The popup closes before the platform share starts.
			sharePopup.dismiss();
			shareHelper.shareToSinaWeibo();
			break;
		}
		case R.id.shareQQ:
		{
			sharePopup.dismiss();
			shareHelper.shareToQZone();
			break;
		}
		case R.id.shareFacebook:
		{
			sharePopup.dismiss();
			shareHelper.shareToFacebook();
			break;
		}
		case R.id.shareTwitter:
		{
			sharePopup.dismiss();
			shareHelper.shareToTwitter();
			break;
		}
		case R.id.shareWechat:
		{
			sharePopup.dismiss();
			shareHelper.shareToWechat();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Acts only when needRebind has been set; clearing it first keeps a second resume from
		// repeating the request.
		if (BleCommandSender.needRebind)
		{
			BleCommandSender.needRebind = false;
			if (UserPreferences.macAddress.equals(UserPreferences.defaultMacAddress))
			{
				openBandActivity();
			} else
			{
				// Repeats onCreate's start sequence without rebuilding the share popup or
				// resetting dayOffset.
				ReceiveDeviceDataService.setApiClient(this);
				ReceiveDeviceDataService.requestSport();
				startActivityForResult(new Intent(this, Loading.class), loadingRequestCode);
				reloadRunPending = true;
				reloadJogPending = true;
				reloadWalkPending = true;
			}
		}
	}
}
