/*
 * SQLite schema holder for the app's tables: sleep, sport, ranking, friends, fans, heart rate,
 * GPS, test pass and failure records, lost info, and seven diet tables. A new database gets the
 * whole current schema from onCreate. An older one is brought forward by onUpgrade, which runs one
 * step per version in order. Almost every column is varchar, so counts, distances and dates are
 * stored as text, and callers convert them on read and write.
 */
package com.veltedor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SportDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Defaults to schema version 4. The last upgrade step, which runs from version 3, brings an
	 * older database to this schema.
	 */
	public SportDatabaseHelper(Context context, String name) {
		this(context, name, 4);
	}

	/**
	 * A null factory makes SQLiteOpenHelper use its default cursor.
	 */
	public SportDatabaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	/**
	 * The database is opened lazily on the first getReadableDatabase or getWritableDatabase call.
	 * onCreate runs when no file exists, and onUpgrade runs when the stored version is lower than
	 * version.
	 */
	public SportDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only for a fresh file and must produce the latest schema directly, including the time,
	 * walkSteps, jogSteps and runSteps columns and the diet tables that onUpgrade adds for old
	 * installs. A column added here therefore needs a matching upgrade step. IF NOT EXISTS turns
	 * each statement into a no-op for a table that already exists.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// No primary key or unique constraint, so several rows with the same username and date can
		// coexist.
		db.execSQL("CREATE TABLE IF NOT EXISTS sleeplibrary("
				+ "username varchar(80)," + "date varchar(20),"
				+ "data varchar(96)," + "time varchar(12))");
		// walkSteps, jogSteps and runSteps here mirror the columns that the version-2 upgrade step
		// adds with ALTER TABLE.
		db.execSQL("CREATE TABLE IF NOT EXISTS sportlibrary("
				+ "username varchar(80)," + "date varchar(20),"
				+ "calories varchar(10)," + "steps varchar(10),"
				+ "kilometer varchar(10)," + "office varchar(8),"
				+ "sleep varchar(8)," + "jog varchar(8)," + "run varchar(8),"
				+ "walk varchar(8)," + "time varchar(12),"
				+ "walkSteps varchar(10)," + "jogSteps varchar(10),"
				+ "runSteps varchar(10))");
		// ranklibrary, friendslibrary and fanslibrary share one shape: an autoincrement id plus
		// text columns. The rank table names its columns nickname and username.
		db.execSQL("CREATE TABLE IF NOT EXISTS ranklibrary("
				+ "ranklibraryid integer primary key autoincrement,"
				+ "nickname varchar(256)," + "kilometer varchar(20),"
				+ "username varchar(256)," + "registdate varchar(20),"
				+ "userimage varchar(256)," + "time varchar(12))");
		// Friends and fans use name and loginname where the rank table uses nickname and username.
		db.execSQL("CREATE TABLE IF NOT EXISTS friendslibrary("
				+ "friendslibraryid integer primary key autoincrement,"
				+ "name varchar(256)," + "kilometer varchar(20),"
				+ "loginname varchar(256)," + "registdate varchar(20),"
				+ "userimage varchar(256)," + "time varchar(12))");
		db.execSQL("CREATE TABLE IF NOT EXISTS fanslibrary("
				+ "fanslibraryid integer primary key autoincrement,"
				+ "name varchar(256)," + "kilometer varchar(20),"
				+ "loginname varchar(256)," + "registdate varchar(20),"
				+ "userimage varchar(256)," + "time varchar(12))");
		// The only table that stores its measured value as integer rather than text.
		db.execSQL("CREATE TABLE IF NOT EXISTS heartlibrary("
				+ "heartid integer primary key autoincrement,"
				+ "timestr varchar(20),"
				+ "heartvalue integer," + "time varchar(12))");
		db.execSQL("CREATE TABLE IF NOT EXISTS gpslibrary("
				+ "gpsid int  auto_increment primary key ,"
				+ "starttime varchar(30)," + "endtime varchar(30),"
				+ "startlocation varchar(50)," + "endlocation varchar(50),"
				+ "type varchar(20))");
		// testpasslibrary and testfailurelibrary have identical columns and differ only by table
		// name.
		db.execSQL("CREATE TABLE IF NOT EXISTS testpasslibrary("
				+ "testpasslibraryid integer primary key autoincrement,"
				+ "model varchar(8)," + "date varchar(12)," + "la varchar(4),"
				+ "segment varchar(4)," + "macaddress varchar(20),"
				+ "temperature varchar(8)," + "ultraviolet varchar(8),"
				+ "steps varchar(11)," + "distance varchar(11),"
				+ "batterylev varchar(8)," + "fwversion varchar(12),"
				+ "keystrokes varchar(8)," + "result varchar(8))");
		db.execSQL("CREATE TABLE IF NOT EXISTS testfailurelibrary("
				+ "testfailurelibraryid integer primary key autoincrement,"
				+ "model varchar(8)," + "date varchar(12)," + "la varchar(4),"
				+ "segment varchar(4)," + "macaddress varchar(20),"
				+ "temperature varchar(8)," + "ultraviolet varchar(8),"
				+ "steps varchar(11)," + "distance varchar(11),"
				+ "batterylev varchar(8)," + "fwversion varchar(12),"
				+ "keystrokes varchar(8)," + "result varchar(8))");
		// Address and time are both stored as text.
		db.execSQL("CREATE TABLE IF NOT EXISTS lostinfolibrary("
				+ "lostinfoid integer primary key autoincrement,"
				+ "lostaddress varchar(60)," + "losttime varchar(20))");
		// 当天饮食-表
		db.execSQL("CREATE TABLE IF NOT EXISTS dietdatalibrary("
				+ "dietinfoid integer primary key autoincrement,"
				+ "diettime varchar(20)," + "adviceintake varchar(20),"
				+ "alreadyintake varchar(20)," + "expendcalor varchar(20),"
				+ "dietgoal varchar(10))");

		// 当天饮食-早餐-表
		db.execSQL("CREATE TABLE IF NOT EXISTS breafastlibrary("
				+ "dietinfoid integer primary key autoincrement,"
				+ "diettime varchar(20)," + "dietname varchar(20),"
				+ "dietcalor varchar(20)," + "dietunit varchar(20),"
				+ "dietimgurl varchar(60))");
		// 当天饮食-午餐-表
		db.execSQL("CREATE TABLE IF NOT EXISTS lunchlibrary("
				+ "dietinfoid integer primary key autoincrement,"
				+ "diettime varchar(20)," + "dietname varchar(20),"
				+ "dietcalor varchar(20)," + "dietunit varchar(20),"
				+ "dietimgurl varchar(60))");
		// 当天饮食-晚餐-表
		db.execSQL("CREATE TABLE IF NOT EXISTS dinnerlibrary("
				+ "dietinfoid integer primary key autoincrement,"
				+ "diettime varchar(20)," + "dietname varchar(20),"
				+ "dietcalor varchar(20)," + "dietunit varchar(20),"
				+ "dietimgurl varchar(60))");

		// 食物数据-早餐-表
		db.execSQL("CREATE TABLE IF NOT EXISTS breakfastmealslibrary("
				+ "dietinfoid integer primary key autoincrement,"
				+ "diettime varchar(20)," + "dietname varchar(20),"
				+ "dietcalor varchar(20)," + "dietunit varchar(20),"
				+ "dietimgurl varchar(60))");
		// 食物数据-午餐-表
		db.execSQL("CREATE TABLE IF NOT EXISTS lunchmealslibrary("
				+ "dietinfoid integer primary key autoincrement,"
				+ "diettime varchar(20)," + "dietname varchar(20),"
				+ "dietcalor varchar(20)," + "dietunit varchar(20),"
				+ "dietimgurl varchar(60))");
		// 食物数据-晚餐-表
		db.execSQL("CREATE TABLE IF NOT EXISTS dinnermealslibrary("
				+ "dietinfoid integer primary key autoincrement,"
				+ "diettime varchar(20)," + "dietname varchar(20),"
				+ "dietcalor varchar(20)," + "dietunit varchar(20),"
				+ "dietimgurl varchar(60))");
	}

	/**
	 * Steps are chained by incrementing oldVersion, and newVersion is never read. Trace for
	 * oldVersion 1: time columns are added and it becomes 2, step columns are added and it becomes
	 * 3, then the diet tables are created. Adding a version means appending another if block at
	 * the end.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// ADD COLUMN fails with a duplicate-column error if the column exists. This step relies on
		// the helper recording the new version once the upgrade succeeds, so it runs only once per
		// database.
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE sleeplibrary ADD time VARCHAR(12) NULL");
			db.execSQL("ALTER TABLE sportlibrary ADD time VARCHAR(12) NULL");
			db.execSQL("ALTER TABLE ranklibrary ADD time VARCHAR(12) NULL");
			db.execSQL("ALTER TABLE friendslibrary ADD time VARCHAR(12) NULL");
			db.execSQL("ALTER TABLE fanslibrary ADD time VARCHAR(12) NULL");
			// Advancing the local copy lets the next block run in the same call.
			oldVersion++;
		}
		// Adds the per-activity step columns to sportlibrary.
		if (oldVersion == 2) {
			db.execSQL("ALTER TABLE sportlibrary ADD walkSteps varchar(10) NULL");
			db.execSQL("ALTER TABLE sportlibrary ADD jogSteps varchar(10) NULL");
			db.execSQL("ALTER TABLE sportlibrary ADD runSteps varchar(10) NULL");
			// Moves to 3 so the diet-table block follows.
			oldVersion++;
		}
		// 创建饮食表
		if (oldVersion == 3) {
			// 当天饮食-表
			db.execSQL("CREATE TABLE IF NOT EXISTS dietdatalibrary("
					+ "dietinfoid integer primary key autoincrement,"
					+ "diettime varchar(20)," + "adviceintake varchar(20),"
					+ "alreadyintake varchar(20)," + "expendcalor varchar(20),"
					+ "dietgoal varchar(10))");

			// 当天饮食-早餐-表
			db.execSQL("CREATE TABLE IF NOT EXISTS breafastlibrary("
					+ "dietinfoid integer primary key autoincrement,"
					+ "diettime varchar(20)," + "dietname varchar(20),"
					+ "dietcalor varchar(20)," + "dietunit varchar(20),"
					+ "dietimgurl varchar(60))");
			// 当天饮食-午餐-表
			db.execSQL("CREATE TABLE IF NOT EXISTS lunchlibrary("
					+ "dietinfoid integer primary key autoincrement,"
					+ "diettime varchar(20)," + "dietname varchar(20),"
					+ "dietcalor varchar(20)," + "dietunit varchar(20),"
					+ "dietimgurl varchar(60))");
			// 当天饮食-晚餐-表
			db.execSQL("CREATE TABLE IF NOT EXISTS dinnerlibrary("
					+ "dietinfoid integer primary key autoincrement,"
					+ "diettime varchar(20)," + "dietname varchar(20),"
					+ "dietcalor varchar(20)," + "dietunit varchar(20),"
					+ "dietimgurl varchar(60))");

			// 食物数据-早餐-表
			db.execSQL("CREATE TABLE IF NOT EXISTS breakfastmealslibrary("
					+ "dietinfoid integer primary key autoincrement,"
					+ "diettime varchar(20)," + "dietname varchar(20),"
					+ "dietcalor varchar(20)," + "dietunit varchar(20),"
					+ "dietimgurl varchar(60))");
			// 食物数据-午餐-表
			db.execSQL("CREATE TABLE IF NOT EXISTS lunchmealslibrary("
					+ "dietinfoid integer primary key autoincrement,"
					+ "diettime varchar(20)," + "dietname varchar(20),"
					+ "dietcalor varchar(20)," + "dietunit varchar(20),"
					+ "dietimgurl varchar(60))");
			// 食物数据-晚餐-表
			db.execSQL("CREATE TABLE IF NOT EXISTS dinnermealslibrary("
					+ "dietinfoid integer primary key autoincrement,"
					+ "diettime varchar(20)," + "dietname varchar(20),"
					+ "dietcalor varchar(20)," + "dietunit varchar(20),"
					+ "dietimgurl varchar(60))");

		}
	}

}
