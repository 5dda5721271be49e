package com.veltedor.btlinker;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.layout.FooterRefreshListener;
import com.veltedor.layout.HeaderRefreshListener;
import com.veltedor.layout.PullToRefreshView;
import com.veltedor.list.FriendsAdapter;
import com.veltedor.lib.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友-粉丝
 */
public class FriendsFansListView extends ListActivity implements HeaderRefreshListener, FooterRefreshListener {

    private LinearLayout noticesTab;
    private LinearLayout fansTab;
    private ImageView noticesIcon;
    private ImageView menuButton;
    private ImageView fansIcon;
    private TextView noticesTabText;
    private TextView fansTabText;

    ProgressDialog progressDialog = null;
    List items = new ArrayList();
    ListView listView;
    PullToRefreshView refreshView;
    Thread refreshThread = null;
    Thread loadThread = null;
    boolean loading = false;

    StringBuilder text = new StringBuilder("");

    Handler handler = new FriendsFansHandler(this);

    /**
     * Replaces the whole fanslibrary table with the current items: the delete runs first so
     * repeated saves never duplicate rows. Rows are inserted in list order, and an empty list
     * leaves the table empty.
     */
    void saveToDatabase() {
        SportDatabaseHelper sportHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
        SQLiteDatabase db = sportHelper.getWritableDatabase();
        db.execSQL("delete from fanslibrary");
        for (int i = 0; i < items.size(); i++) {
            db.execSQL("insert into fanslibrary(name,kilometer,loginname,registdate,userimage) values(?,?,?,?,?)",
                    new Object[]{((FriendInfo) items.get(i)).getNickname(), ((FriendInfo) items.get(i)).getKilometer(), ((FriendInfo) items.get(i)).getUsername(), ((FriendInfo) items.get(i)).getRegistDate(), ((FriendInfo) items.get(i)).getUserImage()});
        }
        db.close();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Ends the refresh, without a reload, 100 ms later on the view's message queue, on the UI
        // thread after the pull gesture has been handled.
        refreshView.postDelayed(new FriendsFansRefreshDoneTask(FriendsFansListView.this), 100);
    }

    /**
     * Rebuilds items from every cached row. An empty table leaves items empty.
     */
    void loadFromDatabase() {
        SportDatabaseHelper sportHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
        SQLiteDatabase db = sportHelper.getWritableDatabase();
        Cursor cursor = db.query("fanslibrary", null, null, null, null, null, null);
        items.clear();
        while (cursor.moveToNext()) {
            FriendInfo info = new FriendInfo();
            info.setNickname(cursor.getString(cursor.getColumnIndex("name")));
            info.setKilometer(cursor.getString(cursor.getColumnIndex("kilometer")));
            info.setUsername(cursor.getString(cursor.getColumnIndex("loginname")));
            info.setRegistDate(cursor.getString(cursor.getColumnIndex("registdate")));
            info.setUserImage(cursor.getString(cursor.getColumnIndex("userimage")));
            items.add(info);
        }
        db.close();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshView.postDelayed(new FriendsFansLoader(FriendsFansListView.this), 100);
    }

    /**
     * count(*) always returns exactly one row, so reading column 0 after moveToFirst is valid. It
     * returns 0 for an empty table.
     */
    public long countRows() {
        SportDatabaseHelper sportHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
        SQLiteDatabase db = sportHelper.getWritableDatabase();
        String sql = "select count(*) from fanslibrary";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Static, so it keeps the last adapter created and outlives this activity.
     */
    public static FriendsAdapter friendsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.friends_fans_layout);
        this.setTheme(android.R.style.Theme_Black);

        listView = getListView();
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view_fans);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        noticesTab = (LinearLayout) findViewById(R.id.linearLayout_notices);
        noticesTab.setOnClickListener(new FriendsFansToNoticeClickListener(this));
        noticesTab.setBackgroundResource(R.drawable.bg_ui_sports);
        fansTab = (LinearLayout) this.findViewById(R.id.linearLayout_fans);
        fansTab.setBackgroundResource(R.drawable.bg_friends2);
        noticesIcon = (ImageView) this.findViewById(R.id.notices_of_friends);
        noticesIcon.setOnClickListener(new FriendsFansToNoticeClickListener(this));
        menuButton = (ImageView) this.findViewById(R.id.menu);
        menuButton.setOnClickListener(new FriendsFansCloseListener(this));
        fansIcon = (ImageView) this.findViewById(R.id.fans_of_friends);
        noticesTabText = (TextView) this.findViewById(R.id.friends_tab_notices);
        noticesTabText.setOnClickListener(new FriendsFansToNoticeClickListener(this));
        fansTabText = (TextView) this.findViewById(R.id.friends_tab_fans);


        progressDialog = new ProgressDialog(FriendsFansListView.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getResources().getString(R.string.Loading));
        // Cache first. Stored rows are shown without touching the network. With an empty table, a
        // background load starts only when a network is available. Offline with no rows, the list
        // gets no adapter.
        long count = countRows();
        if (count < 1) {
            if (AppUtils.isNetworkAvailable(FriendsFansListView.this)) {
                loading = true;
                progressDialog.show();
                loadThread = new Thread(new FriendsFansFetchTask(this));
                loadThread.start();
            }
        } else {
            loadFromDatabase();
            friendsAdapter = new FriendsAdapter(items, handler, this);
            listView.setAdapter(friendsAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
