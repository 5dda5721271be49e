/*
 * Shows the user's own icon, nickname, rank and distance above a ranking list. onCreate counts the
 * rows cached in the ranklibrary table. If the table is empty, it shows a progress dialog and,
 * when a network is available, starts RankingFetchTask. Otherwise it loads the cache into rankList
 * and binds a RankAdapter. saveRankings and loadRankings round-trip rankList through that table.
 * RankingHandler, the adapter and the click handler share rankList and clickEnabled with this
 * activity. Pull-down and pull-up gestures post runnables that receive this activity.
 */
package com.veltedor.btlinker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xinruizhi.btlinker.R;
import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.layout.FooterRefreshListener;
import com.veltedor.layout.HeaderRefreshListener;
import com.veltedor.layout.PullToRefreshView;
import com.veltedor.list.RankAdapter;
import com.veltedor.lib.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, 
        HeaderRefreshListener,FooterRefreshListener {

    PullToRefreshView pullRefreshView;
    
	ListView rankListView;
	private ImageView userIcon;
	TextView nicknameView;
	TextView rankView;
	TextView kilometerView;
    private ImageView menuButton;
    private View loadingView;
    ProgressDialog loadingDialog = null;
    Thread loadThread;
    
    RankAdapter rankAdapter;
    
    String myNickname = "";
    String myKilometers = "0";
    String myRank = "0";
    
    /**
     * Holds FriendInfo entries. List order is display order, so a click position indexes straight
     * into it.
     */
    List rankList = new ArrayList();
    /**
     * While false, taps on list rows are ignored.
     */
    boolean clickEnabled = true; 
    
	Handler handler = new RankingHandler(this);
	
	/**
	 * The icon file path is built from the registration date and the login name stored in
	 * UserPreferences.
	 */
	void loadUserIcon() {
		String userImage = AppUtils.getLocalImagePath(
				UserPreferences.registDate,
				UserPreferences.loginName);
		Bitmap userImageBitmap = AppUtils.loadScaledBitmap(userImage);
		userIcon.setImageBitmap(userImageBitmap);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down does not reload anything; it only posts RankingStopRunnable after 100 ms.
		pullRefreshView.postDelayed(new RankingStopRunnable(this), 100);
		
	}

	/**
	 * Replaces the whole cache: it deletes every row, then inserts one row per entry in list
	 * order, so an empty list leaves the table empty. getLocalImage is written to the "time"
	 * column, and loadRankings reads "time" back into setLocalImage, so the two mappings must
	 * change together.
	 */
	void saveRankings() {
		SportDatabaseHelper dbHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from ranklibrary ");
		for(int i=0; i<rankList.size(); i++)
		{
			db.execSQL(
					"insert into ranklibrary"+
					"(nickname,kilometer,username,registdate,userimage,time)"
					+ " values(?,?,?,?,?,?)",
					new Object[] {
							((FriendInfo)rankList.get(i)).getNickname(),
							((FriendInfo)rankList.get(i)).getKilometer(),
							((FriendInfo)rankList.get(i)).getUsername(),
							((FriendInfo)rankList.get(i)).getRegistDate(),
							((FriendInfo)rankList.get(i)).getUserImage(),
							((FriendInfo)rankList.get(i)).getLocalImage()});
		}
		db.close();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pulling up posts RankingLoadStarter after 100 ms.
		pullRefreshView.postDelayed(new RankingLoadStarter(this), 100);
	}
	
	/**
	 * Clears rankList and refills it with one FriendInfo per cached row, using the same column
	 * mapping saveRankings writes.
	 */
	void loadRankings() {
		SportDatabaseHelper dbHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor localInfo = db.query("ranklibrary", null, null, 
				null, null, null, null);
		rankList.clear();
		while(localInfo.moveToNext())
		{
			FriendInfo entry = new FriendInfo();
			entry.setNickname(localInfo.getString(
					localInfo.getColumnIndex("nickname")));
			entry.setKilometer(localInfo.getString(
					localInfo.getColumnIndex("kilometer")));
			entry.setUsername(localInfo.getString(
					localInfo.getColumnIndex("username")));
			entry.setRegistDate(localInfo.getString(
					localInfo.getColumnIndex("registdate")));
			entry.setUserImage(localInfo.getString(
					localInfo.getColumnIndex("userimage")));
			entry.setLocalImage(localInfo.getString(
					localInfo.getColumnIndex("time")));
			rankList.add(entry);
		}
		db.close();
	}
	
	public long countRankings() {
		SportDatabaseHelper dbHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long count = 0;
		// count(*) always returns exactly one row, so moveToFirst succeeds and an empty table
		// gives 0.
		Cursor cursor = db.rawQuery("select count(*) from ranklibrary", null);
		cursor.moveToFirst();
		count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ranking);

        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);

		rankListView = (ListView) findViewById(R.id.ranking_listview);
		rankListView.setOnItemClickListener(this);

		userIcon = (ImageView) findViewById(R.id.iv_ranking_user_icon);
		menuButton = (ImageView) findViewById(R.id.menu);
		menuButton.setOnClickListener(new RankingBackClickListener(this));
		loadUserIcon();

		nicknameView = (TextView) findViewById(R.id.tv_ranking_my_nickname);
		rankView = (TextView) findViewById(R.id.tv_ranking_my_rank);
		kilometerView = (TextView) findViewById(R.id.tv_ranking_my_km);
		long localRankings = countRankings();
		// With no cached rows, the list is filled later by RankingFetchTask; the fetch thread
		// starts only when a network is available.
		if (localRankings < 1) {
			loadingView = getLayoutInflater().inflate(
					R.layout.loading, null);
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setMessage(getResources().getString(R.string.Loading));
			loadingDialog.show();
			if (AppUtils.isNetworkAvailable(this)) {
				loadThread = new Thread(new RankingFetchTask(this));
				loadThread.start();
			}
		} else {
			// With a cache, the list and the user's summary come straight from local data without
			// any network call.
			loadRankings();
			rankAdapter = new RankAdapter(rankList, handler, this);
			rankListView.setAdapter(rankAdapter);
			nicknameView.setText(UserPreferences.nickname);
			kilometerView.setText(UserPreferences.kilometer);
			rankView.setText(UserPreferences.rankTop);
		}

        // Image loading through the shared ImageLoader pauses while the list scrolls and while it
        // flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(
	            ImageLoader.getInstance(),
	            true, true);
		rankListView.setOnScrollListener(listener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to the refresh view and to the loader thread once the activity is
		// destroyed.
		pullRefreshView = null;
		loadThread = null;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (clickEnabled) {
			FriendInfo item = (FriendInfo) rankList.get(position);
			String username = item.getUsername();
			Intent intent = new Intent(this, UserInfoDetail.class);
			Bundle bundle = new Bundle();
            bundle.putString("username", username);
            // A stored image string longer than four characters is passed as the icon; anything
            // shorter, or null, is replaced by a fixed default icon address.
            if(item.getUserImage() != null &&
            	item.getUserImage().length() > 4) {
            	bundle.putString("usericon", item.getUserImage());
            } else {
            	bundle.putString("usericon", "http://static.example/btlinker/default.png");
            }
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
}
