package com.veltedor.btlinker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.xinruizhi.btlinker.R;
import com.veltedor.firmwareupdate.AlarmReceiver;
import com.veltedor.util.AppUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

/**
 * 启动画面的自定义ViewPager
 * 当前图片总共4张
 *
 */
public class GestureSlideActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private GestureSlidePagerAdapter pagerAdapter;
    private ImageView[] indicators;
    private int screenWidth;
    private int currentPage = 0;
    SharedPreferences preferences;
    public static boolean firstRun = true;

    /**
     * Marks only the indicator at page as focused. A page outside 0..3 leaves all four unfocused.
     */
    private void highlightIndicator(int page) {
        for (int i = 0; i < indicators.length; i++) {
            if (i == page) {
                indicators[i].setImageResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setImageResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    /**
     * The listener is attached before the adapter, and the pager opens at currentPage, which is 0
     * when the activity is created.
     */
    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager_main);
        pagerAdapter = new GestureSlidePagerAdapter(GestureSlideActivity.this, getSupportFragmentManager());
        viewPager.setOnPageChangeListener(GestureSlideActivity.this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Indicator size and margins scale with screen height against a 1080x1920 reference. A
     * 720x1280 screen gives scale_h of about 0.667, so dots are 20 px with 20 px margins on each
     * side.
     */
    private void setupIndicators() {
        // 获取分辨率和控键尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 分辨率
        int pixels_w = dm.widthPixels;
        int pixels_h = dm.heightPixels;
        // 控键尺寸
        float scale_w = pixels_w / 1080f;
        // A 1800 px high screen is scaled as 1600 px. That gives 1600/1920, about 0.833, so dots
        // are 25 px instead of 28.
        if (pixels_h == 1800) {
            pixels_h = 1600;
        }

        float scale_h = pixels_h / 1920f;
        // 参照物是1080*1920
        float indicator_margin = scale_h * 30;
        float indicator_size = scale_h * 30;

        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
        // highlightIndicator indexes this array by pager position, so it needs one entry per page.
        indicators = new ImageView[4];
        for (int i = 0; i < indicators.length; i++) {
            ImageView imageView = new ImageView(GestureSlideActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            indicators[i] = imageView;
            if (i == 0) {
                indicators[i].setImageResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setImageResource(R.drawable.page_indicator_unfocused);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams((int) indicator_size, (int) indicator_size));
            lp.leftMargin = (int) indicator_margin;
            lp.rightMargin = (int) indicator_margin;
            group.addView(imageView, lp);
        }
    }

    /**
     * Each default is written only when the key is missing, so values the user has changed are
     * kept. app_20 acts as a one-time flag: it starts at "true", and the block below flips it to
     * "false", so that block runs once.
     */
    void initSettings() {
        String settingslocal = AppUtils.getPrefString(
                "defend_switch", getApplicationContext());
        if (settingslocal == null) {
            AppUtils.putPrefString("defend_switch", "false",
                    getApplicationContext());
        }
        settingslocal = AppUtils.getPrefString("defend_bell",
                getApplicationContext());
        if (settingslocal == null) {
            AppUtils.putPrefString("defend_bell", "1",
                    getApplicationContext());
        }
        settingslocal = AppUtils.getPrefString("app_20",
                getApplicationContext());
        if (settingslocal == null) {
            AppUtils.putPrefString("app_20", "true",
                    getApplicationContext());
        }
        settingslocal = AppUtils.getPrefString("app_20",
                getApplicationContext());
        if (settingslocal.equals("true")) {
            AppUtils.putPrefString("app_20", "false",
                    getApplicationContext());
            // 设置的存储
            AppUtils.putPrefString("noticeday", "0",
                    getApplicationContext());
            AppUtils.putPrefString("updatefrequency", "one_day",
                    getApplicationContext());
            AppUtils.putPrefString(
                    "isfirmwareupdate", "false",
                    getApplicationContext());
            Intent mFrequencyIntent = new Intent(this,
                    AlarmReceiver.class);
            // 设置升级时间的广播的ACTION
            mFrequencyIntent
                    .setAction("com.updatefrequency.everyday");
            // The same request code and action identify one PendingIntent, so setting the alarm
            // again replaces the earlier alarm instead of adding another.
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 1001,
                    mFrequencyIntent, 0);
            // The first trigger is today's midnight, which has already passed, so AlarmManager
            // fires at once and then repeats every 86,400,000 ms (24 h).
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            AlarmManager mFrequencyAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            mFrequencyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), 24 * 3600 * 1000,
                    mPendingIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guide flag defaults to true when never stored. When it is false, SplashRedirectTask
        // runs after 150 ms, and the layout below is still built in the meantime.
        preferences = getSharedPreferences("BTLinkerGuideInfo", MODE_PRIVATE);
        firstRun = preferences.getBoolean("guide", true);

        if (!firstRun) {
            Timer timer = new Timer();
            timer.schedule(new SplashRedirectTask(this, timer), 150);
        }
        setContentView(R.layout.activity_gesture_slide);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        setupIndicators();
        setupViewPager();
        initSettings();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        highlightIndicator(currentPage);
    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * The last page's start button: the guide is marked as seen, so later starts skip it, and the
     * main screen opens.
     */
    @Override
    public void onClick(View v) {
        preferences.edit().putBoolean("guide", false).commit();
        new SplashRedirectTask(this, new Timer()).run();
    }


}
