/*
 * Lists past "lost" records. loadLostInfo reads every row of the lostinfolibrary table into two
 * static parallel lists, one for addresses and one for times. onCreate then turns each index pair
 * into a row map for a SimpleAdapter. An empty table gives an empty list.
 */
package com.veltedor.btlinker;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.xinruizhi.btlinker.R;
import com.veltedor.db.SportDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LostInfoActivity extends BaseActivity {
	
	private ListView listView;
	/**
	 * Index i in both lists comes from the same database row. The lists are static and are cleared
	 * on every load, so any other reader sees only the latest load.
	 */
	public static List lostAddresses = new ArrayList();
	public static List lostTimes = new ArrayList();
	private ImageView menuButton;
	
	/**
	 * The query has no selection and no orderBy, so it returns all rows in whatever order SQLite
	 * yields them. Both the cursor and the database are closed before returning.
	 */
	void loadLostInfo() {
		SportDatabaseHelper dbHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor localInfo = db.query("lostinfolibrary", null, null, 
				null, null, null, null);
		lostAddresses.clear();
		lostTimes.clear();
		while(localInfo.moveToNext())
		{
			lostAddresses.add(localInfo.getString(
					localInfo.getColumnIndex("lostaddress")));
			lostTimes.add(localInfo.getString(
					localInfo.getColumnIndex("losttime")));
			
		}
		localInfo.close();
		db.close();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lostinfo);

		listView = (ListView) findViewById(R.id.lostinfo_listview);
		menuButton = (ImageView)findViewById(R.id.menu);
		
		menuButton.setOnClickListener(new LostInfoFinishListener(this));
		loadLostInfo();
	
		// The keys "lostAddress" and "lostTime" must match the from-array passed to the adapter.
		List<Map<String, Object>>  data = new ArrayList<Map<String,Object>>();
		for(int i = 0; i < lostAddresses.size(); i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("lostAddress", lostAddresses.get(i));
			map.put("lostTime", lostTimes.get(i));
			data.add(map);
		}
		
		// A divider height of 0 hides the separators between rows.
		listView.setDividerHeight(0);
		SimpleAdapter adapter = new SimpleAdapter(this, 
				data, R.layout.lostinfo_item, 
				new String[]{"lostAddress","lostTime"}, 
				new int[]{R.id.tv_lostaddress,R.id.tv_losttime});
		listView.setAdapter(adapter);
		
	}
	
}
