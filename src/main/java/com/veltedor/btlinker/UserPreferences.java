/*
 * Holds the user profile and app settings as static string and boolean fields shared by the whole
 * app. saveUserInfo and loadUserInfo copy these fields to and from the "BTLinkerUserInfo" shared
 * preferences. Screens and tasks write the fields directly and call saveUserInfo to persist them;
 * loadUserInfo replaces every field with the stored value or a default. Numeric values are kept as
 * strings. The class also provides a days-ago date formatter, a language lookup and a rapid-click
 * guard.
 */
package com.veltedor.btlinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.xinruizhi.btlinker.R;
import com.veltedor.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserPreferences {

    /**
     * Subtracts by setting the day of month below its range and letting the lenient Calendar roll
     * it back. On the 3rd with days 5, the day becomes -2, which lands two days before the
     * previous month's last day, so after a 30-day month that is the 28th. Negative days give
     * future dates. The result is formatted as yyyy-MM-dd in the default locale.
     */
    public static String getDaysAgoDate(int days) {
        Log.d("yyx", "iday = " + days);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - days);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * These initializers are only start values. loadUserInfo replaces them, sometimes with
     * different defaults: when nothing is stored, loginName becomes "" and rememberPassword and
     * keyButtonState become false.
     */
    public static String loginName = "Anony";
    public static String loginPassword;
    public static String nickname = "Anony";
    public static String sex = "men";
    public static String birthday = "1980-01-01";
    /**
     * height, weight, target and the step lengths must hold decimal digits, since
     * SaveUserInfoClickListener passes them to Integer.parseInt.
     */
    public static String height = "170";
    public static String weight = "65";
    public static String stepLen = "50";
    public static String email = "Anony@163.com";
    public static String telephone;
    public static String deviceName = "BTL00501";
    public static String macAddress = "20:CE:39:87:72:31";
    /**
     * Fallback for macAddress in loadUserInfo when none is stored.
     */
    public static String defaultMacAddress = "20:CE:39:87:72:31";

    public static String address = "";
    public static String kilometer = "0";
    public static String target = "429";

    public static boolean radarOpen = true;
    public static String radarNearFar = "Far";
    public static String rankTop = "0";
    public static boolean rememberPassword = true;
    public static String registDate = "";
    public static String sportWay;
    public static String keySettingDate = "";
    public static String keySettingDateEn = "";
    public static String sSettingWay = "";
    public static String sSettingWayEn = "";
    public static String takePicturePath = "";
    /**
     * Application context set by saveUserInfo and loadUserInfo. getLanguage reads it, so it is
     * null until one of those two has run.
     */
    static Context context;
    public static boolean keyButtonState = true;
    public static String baiduUserImage = "";
    public static String imagePath;
    public static boolean pendingSync = false;
    public static String walkingStepLen;
    public static String jogStepLen;
    public static String runningStepLen;
    public static String pkg = "";
    public static String cls = "";
    public static boolean vibrationSwitch;

    /**
     * Writes every persisted field through one editor, and commit() blocks until the write
     * finishes. The key strings must stay identical to those in loadUserInfo, including ones that
     * differ from the field name such as "sradarNear_Far" and "baiduuserimage", or stored values
     * are no longer found.
     */
    public static void saveUserInfo() {
        context = MainApplication.getInstance().getApplicationContext();

        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("BTLinkerUserInfo", Context.MODE_PRIVATE).edit();
        editor.putString("loginName", loginName);
        editor.putString("loginPassword", loginPassword);
        editor.putString("nickname", nickname);
        editor.putString("sex", sex);
        editor.putString("birthday", birthday);
        editor.putString("height", height);
        editor.putString("weight", weight);
        editor.putString("telephone", telephone);
        editor.putString("email", email);
        editor.putString("deviceName", deviceName);
        editor.putString("address", address);
        editor.putString("kilometer", kilometer);
        editor.putString("target", target);
        editor.putString("stepLen", stepLen);
        editor.putBoolean("radarOpen", radarOpen);
        editor.putString("sradarNear_Far", radarNearFar);

        editor.putString("rankTop", rankTop);
        editor.putBoolean("rememberPassword", rememberPassword);
        editor.putString("macAddress", macAddress);
        editor.putString("registDate", registDate);
        editor.putString("sportWay", sportWay);
        // The band-key label is kept where the settings wheel writes it (AppUtils' prefs).
        AppUtils.putPrefString("sKeySettingDate", keySettingDate, context);
        editor.putString("sSettingWay", sSettingWay);
        AppUtils.putPrefString("sKeySettingDate_en", keySettingDateEn, context);
        editor.putString("sSettingWay_en", sSettingWayEn);
        editor.putBoolean("keyButtonState", keyButtonState);
        editor.putString("baiduuserimage", baiduUserImage);
        editor.putString("imagefilePath", imagePath);
        editor.putString("walkingStepLen", walkingStepLen);
        editor.putString("jogStepLen", jogStepLen);
        editor.putString("runningStepLen", runningStepLen);
        editor.putBoolean("vibrationSwitch", vibrationSwitch);
        editor.putString("pkg", pkg);
        editor.putString("cls", cls);
        editor.putString("sTakePicture", takePicturePath);

        editor.commit();
    }

    /**
     * Reads every field back, replacing the in-memory values; keys absent from storage take the
     * defaults given here. The key-setting labels come from the separate "thermometer_shared"
     * preferences and everything else from "BTLinkerUserInfo".
     */
    public static void loadUserInfo() {
        context = MainApplication.getInstance().getApplicationContext();

        android.content.SharedPreferences sharedpreferences = context.getSharedPreferences("BTLinkerUserInfo", Context.MODE_PRIVATE);
        android.content.SharedPreferences keyPrefs = context.getSharedPreferences("thermometer_shared", Context.MODE_PRIVATE);
        loginName = sharedpreferences.getString("loginName", "");
        loginPassword = sharedpreferences.getString("loginPassword", "");
        nickname = sharedpreferences.getString("nickname", "Anony");
        sex = sharedpreferences.getString("sex", "men");
        birthday = sharedpreferences.getString("birthday", "1980-01-01");
        height = sharedpreferences.getString("height", "170");
        weight = sharedpreferences.getString("weight", "65");
        telephone = sharedpreferences.getString("telephone", "");
        address = sharedpreferences.getString("address", "");
        email = sharedpreferences.getString("email", "Anony@163.com");
        deviceName = sharedpreferences.getString("deviceName", "BTL00501");
        kilometer = sharedpreferences.getString("kilometer", "0");
        // A stored empty string does not trigger the default argument, so empty kilometer and
        // target values are mapped to "0" and "429" by hand.
        if (kilometer.length() == 0) {
            kilometer = "0";
        }
        target = sharedpreferences.getString("target", "429");
        if (target.length() == 0) {
            target = "429";
        }
        radarOpen = sharedpreferences.getBoolean("radarOpen", true);
        radarNearFar = sharedpreferences.getString("sradarNear_Far", "Far");
        rememberPassword = sharedpreferences.getBoolean("rememberPassword", false);
        stepLen = sharedpreferences.getString("stepLen", "50");

        rankTop = sharedpreferences.getString("rankTop", "0");
        if (rankTop.equals("0")) {
            rankTop = "0";
        }

        macAddress = sharedpreferences.getString("macAddress", defaultMacAddress);
        registDate = sharedpreferences.getString("registDate", "");
        sportWay = sharedpreferences.getString("sportWay", context.getResources().getString(R.string.Walking));
        // For "en" and any language other than "zh", the _en keys default to the R.string.Off and
        // R.string.bt_shake_and_voice texts and the plain keys default to "". For "zh" it is the
        // other way round.
        if (getLanguage().equals("en")) {
            keySettingDateEn = keyPrefs.getString("sKeySettingDate_en", context.getResources().getString(R.string.Off));
            sSettingWayEn = sharedpreferences.getString("sSettingWay_en", context.getResources().getString(R.string.bt_shake_and_voice));
            keySettingDate = keyPrefs.getString("sKeySettingDate", "");
            sSettingWay = sharedpreferences.getString("sSettingWay", "");
        } else if (getLanguage().equals("zh")) {
            keySettingDateEn = keyPrefs.getString("sKeySettingDate_en", "");
            sSettingWayEn = sharedpreferences.getString("sSettingWay_en", "");
            keySettingDate = keyPrefs.getString("sKeySettingDate", context.getResources().getString(R.string.Off));
            sSettingWay = sharedpreferences.getString("sSettingWay", context.getResources().getString(R.string.bt_shake_and_voice));
        } else {
            keySettingDateEn = keyPrefs.getString("sKeySettingDate_en", context.getResources().getString(R.string.Off));
            sSettingWayEn = sharedpreferences.getString("sSettingWay_en", context.getResources().getString(R.string.bt_shake_and_voice));
            keySettingDate = keyPrefs.getString("sKeySettingDate", "");
            sSettingWay = sharedpreferences.getString("sSettingWay", "");
        }
        keyButtonState = sharedpreferences.getBoolean("keyButtonState", false);
        baiduUserImage = sharedpreferences.getString("baiduuserimage", "");
        imagePath = sharedpreferences.getString("imagefilePath", "");
        // The step-length defaults differ per gait: 50, 60 and 70.
        walkingStepLen = sharedpreferences.getString("walkingStepLen", "50");
        jogStepLen = sharedpreferences.getString("jogStepLen", "60");
        runningStepLen = sharedpreferences.getString("runningStepLen", "70");
        vibrationSwitch = sharedpreferences.getBoolean("vibrationSwitch", false);
        pkg = sharedpreferences.getString("pkg", "");
        cls = sharedpreferences.getString("cls", "");

        takePicturePath = sharedpreferences.getString("sTakePicture", "");
    }

    /**
     * Returns the language code of the context's current locale, such as "en" or "zh". If reading
     * it throws, as when context is still null, it returns "zh".
     */
    public static String getLanguage() {
        String language = "zh";
        try {
            language = context.getResources().getConfiguration().locale.getLanguage(); //系统语言
            Log.d("yyx", "language=" + language);
            if (language.equals("en")) {

            } else if (language.equals("zh")) {

            } else {

            }
        } catch (Exception e) {

        }
        return language;
    }

    private static long lastClickTime;

    // Returns true when called again within 1.5 seconds of the last accepted click.
    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // lastClickTime starts at 0, so the first call sees a huge gap and is accepted. Rejected
        // calls leave lastClickTime unchanged: after a click accepted at 1000 ms, a call at 2400
        // returns true and one at 2600 is accepted. A clock that moved backwards gives a gap of
        // zero or less, which is also accepted.
        if (0 < timeD && timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;

    }


}
