/*
 * Shows the band's UV reading. onCreate builds the views, fills placeholder texts, opens a loading
 * screen, and registers with ReceiveDeviceDataService before requesting a reading. A reading
 * arrives in onDataReceived as a string under "uv". It is clamped, then turned two ways: into a
 * band level for the description texts through levelForUv, showLevel and levelLabel, and into a
 * position on a 0..maxUvScale scale that slideIndicatorTo hands to a new thread. The value 65535
 * instead resets the indicator and shows a "not supported" toast. Pull gestures post runnables
 * onto the refresh view, and disconnect callbacks stop the refresh and close the shared loading
 * view.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.layout.FooterRefreshListener;
import com.veltedor.layout.HeaderRefreshListener;
import com.veltedor.layout.PullToRefreshView;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

import java.util.Map;

public class Ultraviolet extends BaseActivity implements
		HeaderRefreshListener, FooterRefreshListener {

	/**
	 * Set to null in onDestroy, which is why the data and connection callbacks check it before
	 * calling onRefreshComplete.
	 */
	PullToRefreshView refreshView;
	private ImageView indicatorView;
	private TextView levelText;
	/**
	 * Both params objects are taken from the views in onCreate and then mutated in place by
	 * layoutIndicators, so onCreate must run before any layout call.
	 */
	AbsoluteLayout.LayoutParams levelParams;
	AbsoluteLayout.LayoutParams indicatorParams;
	private ImageView menuButton;
	/**
	 * Positions in the 1080x1920 design space of the indicator and its label at level 0.
	 */
	public static int defaultIndicatorY=830;
	public static int defaultLevelY=845;
	/**
	 * The top of the scale onDataReceived maps a reading onto.
	 */
	public static int maxUvScale = 800;
	/**
	 * Slots 0..4 and 6 are read by showLevel; slot 5 only serves as onCreate's placeholder
	 * description.
	 */
	private String[] levelNames = new String[7];
	private String[] stateNames = new String[7];
	private TextView titleText,subtitleText,levelDescText,stateText;
	/**
	 * Reset to 0 on creation and when the band reports 65535.
	 */
	int indicatorPosition;

	Handler handler = new UltravioletHandler(this);

	/**
	 * Scales a design-space position to the screen: x is fixed at 580 for the indicator and 672
	 * for the label, and only y comes from the arguments. Example: on a 1080x1920 screen both
	 * ratios are 1, so the default places the indicator at (580, 830); on a 1200x1920 screen
	 * height becomes 1280, xr is about 1.111 and yr about 0.667, giving (644, 553).
	 */
	final void layoutIndicators(int indicatorY, int levelY) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// A few exact screen heights are replaced with fixed values before the ratio is taken;
		// every other height is used as reported.
		if (height == 1800) {
			height = 1600;
		} else if (height == 1920 && width == 1200) {
			height = 1280;
		} else if (height == 1848) {
			height = 980;
		} else if (height == 1952) {
			height = 1350;
		} else {
			if (height == 1208) {
				height = 948;
			}
		}

		int designWidth = 1080;
		int designHeight = 1920;
		float xr = width / (float) designWidth;
		float yr = height / (float) designHeight;
		indicatorParams.x = (int) (580 * xr);
		indicatorParams.y = (int) (indicatorY * yr);
		indicatorView.setLayoutParams(indicatorParams);
		levelParams.x = (int) (672 * xr);
		levelParams.y = (int) (levelY * yr);
		levelText.setLayoutParams(levelParams);

	}

	//显示当前紫外线指数等级的描述信息
	private void showLevel(int level) {
		// Level 0 uses slot 6 and levels 1..5 use slots 0..4; any other level leaves the texts
		// unchanged. The title and subtitle are rewritten because onCreate shows different
		// placeholder titles.
		switch (level) {
		case 0:
			titleText.setText(getResources().getString(R.string.uv_is));
			subtitleText.setText(getResources().getString(R.string.uv_ti));
			levelDescText.setText(levelNames[6]);
			stateText.setText(stateNames[6]);
			break;
		case 1:
			titleText.setText(getResources().getString(R.string.uv_is));
			subtitleText.setText(getResources().getString(R.string.uv_ti));
			levelDescText.setText(levelNames[0]);
			stateText.setText(stateNames[0]);
			break;
		case 2:
			titleText.setText(getResources().getString(R.string.uv_is));
			subtitleText.setText(getResources().getString(R.string.uv_ti));
			levelDescText.setText(levelNames[1]);
			stateText.setText(stateNames[1]);
			break;
		case 3:
			titleText.setText(getResources().getString(R.string.uv_is));
			subtitleText.setText(getResources().getString(R.string.uv_ti));
			levelDescText.setText(levelNames[2]);
			stateText.setText(stateNames[2]);
			break;
		case 4:
			titleText.setText(getResources().getString(R.string.uv_is));
			subtitleText.setText(getResources().getString(R.string.uv_ti));
			levelDescText.setText(levelNames[3]);
			stateText.setText(stateNames[3]);
			break;
		case 5:
			titleText.setText(getResources().getString(R.string.uv_is));
			subtitleText.setText(getResources().getString(R.string.uv_ti));
			levelDescText.setText(levelNames[4]);
			stateText.setText(stateNames[4]);
			break;
		}
	}

	/**
	 * Each call starts its own thread, so the indicator slides off the UI thread.
	 */
	private void slideIndicatorTo(int level) {
		new Thread(new UvIndicatorSlideTask(this, level)).start();
	}
	
	//根据当前环境设置显示当前紫外线指数水平
	void loadLevelStrings() {
		// Must run before showLevel or the onCreate placeholder reads levelNames, or they would
		// find null entries.
		levelNames[0] = getResources().getString(R.string.uv_level_0);
		levelNames[1] = getResources().getString(R.string.uv_level_1);
		levelNames[2] = getResources().getString(R.string.uv_level_2);
		levelNames[3] = getResources().getString(R.string.uv_level_3);
		levelNames[4] = getResources().getString(R.string.uv_level_4);
		levelNames[5] = getResources().getString(R.string.uv_level_5);
		levelNames[6] = getResources().getString(R.string.uv_level_6);
		
		stateNames[0]=getResources().getString(R.string.uv_state_0);
		stateNames[1]=getResources().getString(R.string.uv_state_1);
		stateNames[2]=getResources().getString(R.string.uv_state_2);
		stateNames[3]=getResources().getString(R.string.uv_state_3);
		stateNames[4]=getResources().getString(R.string.uv_state_4);
		stateNames[5]=getResources().getString(R.string.uv_state_5);
		stateNames[6]=getResources().getString(R.string.uv_state_6);
	}

	/**
	 * 推拉刷新，下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Posts the runnable onto the refresh view's queue 50 ms later rather than running it
		// inside the pull callback.
		refreshView.postDelayed(new UvHeaderRefreshRunnable(this), 50);
	}

	//移动式指示器红点的位置和刻度相对应
	@Override
	public void onDataReceived(Map data) {
		Log.i("xju", "uvtraviolet=data=" + data);
		// Integer.parseInt below throws NumberFormatException if this string is not a plain
		// integer. The refresh is ended whether or not a "uv" entry is present.
		String uv = (String) data.get("uv");
		if (refreshView != null) {
			refreshView.onRefreshComplete();
		}

		// Example: "6" gives level 3, so slots 2 are shown, the indicator goes to 6*800/11 = 436,
		// and the label reads "3". "15" is clamped to 11 and slides to 800.
		if (uv != null) {
			int uvVal = Integer.parseInt(uv);
			// Readings above 11 count as 11, the top of both the band table and the scale; 65535
			// is the band's "not supported" and stays as it is.
			if (uvVal>11 && uvVal!=65535){
				uvVal=11;
			}
			int level = levelForUv(uvVal);
			if (uvVal == 65535) {
				levelText.setText("?" + getResources().getString(R.string.level));
				indicatorPosition = 0;
				// The indicator is sent to scale position 3 and the layout is reset to the level-0
				// defaults.
				slideIndicatorTo(3);
				layoutIndicators(defaultIndicatorY, defaultLevelY);
				levelText.setText(getResources().getString(R.string.level));
				handleAction(3);// 不支持紫外线功能
			} else {
				// Only a reading has a level to show; 65535 leaves the texts as they were.
				showLevel(level);
				// Multiplying before dividing keeps integer precision; the largest product, 11*800
				// = 8800, is far from overflow.
				int q = uvVal * maxUvScale / 11;
				
				level = q == 0 ? 3 : q;// 刻度为0时改用3
				slideIndicatorTo(level);
				String levtext = levelLabel(uvVal);
				levelText.setText(levtext
						+ getResources().getString(R.string.level));
			}
		}

		// The loading screen is closed for every delivery, including one without a "uv" entry.
		if (ReceiveDeviceDataService.loadingView != null) {
			ReceiveDeviceDataService.loadingView.finish();
		}

	}

	//连接断开时停止刷新并关闭等待界面
	@Override
	public void onConnectionChanged(boolean connected) {
		// Only a disconnect is acted on; a reconnect changes nothing here.
		if (!connected) {
			if (refreshView != null) {
				refreshView.onRefreshComplete();
			}
			if (ReceiveDeviceDataService.loadingView != null) {
				ReceiveDeviceDataService.loadingView.finish();
			}
		}
	}

	/**
	 * Maps a UV reading to bands 0..5: 0 is 0, 1..2 is 1, 3..5 is 2, 6..7 is 3, 8..10 is 4, and
	 * above 10 is 5. A negative reading matches no branch and stays 0.
	 */
	int levelForUv(int uv) {
		int level = 0;
		if (uv == 0) {
			level = 0;
		} else if (uv > 0 && uv <= 2) {
			level = 1;
		} else if (uv > 2 && uv <= 5) {
			level = 2;
		} else if (uv > 5 && uv <= 7) {
			level = 3;
		} else if (uv > 7 && uv <= 10) {
			level = 4;
		}

		else if (uv > 10) {
			level = 5;
		}

		return level;
	}

	/**
	 * 推拉刷新，上拉刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Same posting scheme as the header refresh, but with a 10 ms delay.
		refreshView.postDelayed(new FooterRefreshRunnable(this), 10);

	}
	
	//当蓝牙连接断开时
	@Override
	public void onScanChanged(boolean connectionChanged) {
		// When false, the refresh and loading screen are ended first, then handleAction(1) opens
		// the Band screen.
		if (!connectionChanged) {
			if (ReceiveDeviceDataService.loadingView != null) {
				ReceiveDeviceDataService.loadingView.finish();
			}
			if (refreshView != null) {
				refreshView.onRefreshComplete();
			}
			
			handleAction(1);
		}
	}

	/**
	 * Same bands as levelForUv, returned as a digit string.
	 */
	String levelLabel(int uv) {
		// The "0" default also covers negative readings, matching levelForUv.
		String ret = "0";
		if (uv == 0) {
			ret = "0";
		} else if (uv > 0 && uv <= 2) {
			ret = "1";
		} else if (uv > 2 && uv <= 5) {
			ret = "2";
		} else if (uv > 5 && uv <= 7) {
			ret = "3";
		} else if (uv > 7 && uv <= 10) {
			ret = "4";
		}

		else if (uv > 10) {
			ret = "5";
		}
		return ret;
	}

	void handleAction(int action) {
		// 1 opens Band, 2 opens Loading, 3 shows the unsupported toast; other values do nothing.
		switch (action) {
		case 1:
			startActivity(new Intent(this, Band.class));
			break;
		case 2:
			startActivity(new Intent(this, Loading.class));
			break;
		case 3:
			Toast.makeText(getApplicationContext(),
					R.string.Donot_support_uv, Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 绑定界面，添加推拉刷新事件处理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ultraviolet);
		indicatorView = (ImageView) findViewById(R.id.indicator_layout);
		levelText = (TextView) findViewById(R.id.level);
		// "?" stands until the first reading arrives.
		levelText.setText("?");
		indicatorParams = (AbsoluteLayout.LayoutParams) indicatorView
				.getLayoutParams();
		levelParams = (AbsoluteLayout.LayoutParams) levelText
				.getLayoutParams();

		menuButton = (ImageView) findViewById(R.id.menu);
		menuButton.setOnClickListener(new UltravioletBackClickListener(this));

		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view_uv);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		loadLevelStrings();
		titleText = (TextView) findViewById(R.id.textView1);
		subtitleText = (TextView) findViewById(R.id.textView2);
		levelDescText = (TextView) findViewById(R.id.textView_level);
		stateText =  (TextView) findViewById(R.id.textView_state);
		titleText.setText(getResources().getString(R.string.uv_temp_ti));
		subtitleText.setText(getResources().getString(R.string.uv_temp_tui));
		levelDescText.setText(levelNames[5]);
		stateText.setText("");
		indicatorPosition = 0;
		// Uses the level-0 defaults, scaled to this screen.
		layoutIndicators(defaultIndicatorY, defaultLevelY);
		handleAction(2);//蓝牙连接等待状态
		
		// Cleared here so the onResume that follows creation does not register and request a
		// second time.
		BleCommandSender.needRebind=false;
		ReceiveDeviceDataService.setApiClient(this);
		// The answer comes back asynchronously through onDataReceived.
		ReceiveDeviceDataService.requestUv();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		refreshView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only after needRebind has been raised elsewhere does a resume re-register, re-request
		// and reopen Loading, with request code 1.
		if (BleCommandSender.needRebind) {
			ReceiveDeviceDataService.setApiClient(this);
			ReceiveDeviceDataService.requestUv();
			startActivityForResult(new Intent(this, Loading.class), 1);
		}

	}

}
