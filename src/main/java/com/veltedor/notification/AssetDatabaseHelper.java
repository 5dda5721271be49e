/*
 * Opens a SQLite database kept at a fixed absolute path, first copying it out of the app's bundled
 * assets when no file is there, and looks up one text column by file name. queryByFileName opens
 * and closes its own connection on every call, so callers hold no database handle between lookups.
 * toHex does not use the database; it turns a string into the hex digits of its UTF-16 code units.
 */
package com.veltedor.notification;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetDatabaseHelper {

    static String dbPath = "data/data/com.xinruizhi.btlinker/databases/ledxrz.db";
	
	static String dbDir = "data/data/com.xinruizhi.btlinker/databases/";
	
	static String dbAssetName = "ledxrz.db";

	/**
	 * Returns null when the copy fails. After a successful copy it calls itself once, and because
	 * the file now exists, that second call takes the opening branch.
	 */
	public static SQLiteDatabase openDatabase(Context context) {
		File dbFile = new File(dbPath);
		SQLiteDatabase database = null;
		if (dbFile.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		} else {
			File dir = new File(dbDir);
			// The result is only logged and the copy goes ahead either way. If the folder is still
			// missing, the stream constructor throws and the catch below handles it.
			if (dir.mkdirs()) {
				Log.i("test", "创建成功");
			} else {
				Log.i("test", "创建失败");
			}
			try {
				InputStream is = context.getAssets().open(dbAssetName);
				FileOutputStream fos = new FileOutputStream(dbFile);
				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = is.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}
				fos.flush();
				fos.close();
				is.close();
				database = openDatabase(context);
				
				
			} catch (IOException e) {
				e.printStackTrace();
				// A partial copy would open as a corrupt font next time: the next run copies again.
				dbFile.delete();
			}
		}

		return database;
		
	}
	/**
	 * Reads every matching row and keeps column 1 of the last one, so duplicate file names yield
	 * the final row's value and no match yields null. A null name is queried as the literal text
	 * "null" by String.valueOf.
	 */
	public static String queryByFileName(Context context, String m_filename) {
        String result = null;
        SQLiteDatabase database = openDatabase(context);
        // No font when it could not be copied: no glyph, as for a character it lacks.
        if (database == null)
            return result;
        Cursor cursor = database.rawQuery(
                "select * from data_tab where m_filename=?",
                new String[]{String.valueOf(m_filename)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result = cursor.getString(1);
            System.out.println("us=" + result);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        return result;
    }
	/**
	 * Each char becomes its code unit in lowercase hex with no zero padding, so 'A' followed by a
	 * newline gives "41" then "a", that is "41a". An empty string gives "".
	 */
	public static String toHex(String unicodeStr) {
		String hex[] = new String[unicodeStr.length()];
		String result = "";
		int char2Int;
		
	        for (int i = 0; i < unicodeStr.length(); i++)
		{
			char2Int = unicodeStr.charAt(i);

		       hex[i] = Integer.toHexString(char2Int & 0xffff) ;

		        result +=  hex[i];
		}

	    return result;
	}

	
}
