package com.veltedor.btlinker;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.layout.FooterRefreshListener;
import com.veltedor.layout.HeaderRefreshListener;
import com.veltedor.layout.PullToRefreshView;
import com.veltedor.list.FriendsNoticeAdapter;
import com.veltedor.lib.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友-通知
 */
public class FriendsNoticeListView extends ListActivity implements HeaderRefreshListener, FooterRefreshListener {

    private LinearLayout noticesTab;
    private LinearLayout fansTab;
    private ImageView noticesIcon;
    private ImageView menuButton;
    private ImageView fansIcon;
    private TextView noticesTabText;
    private TextView fansTabText;
    private Button searchButton;
    EditText searchInput;

    ProgressDialog progressDialog;
    List items = new ArrayList();
    ListView listView;
    Thread loadThread = null;
    boolean loading = false;
    PullToRefreshView refreshView;
    Thread saveThread;

    StringBuilder text = new StringBuilder("");
    String joinedUsernames;
    String searchKeyword = "";
    Thread queryThread;
    Handler loadHandler = new FriendsNoticeHandler(this);
    Handler saveHandler = new FriendsAddHandler(this);

    /**
     * Replaces friendslibrary with the current items: delete first, then one insert per item in
     * list order.
     */
    void saveToDatabase() {
        SportDatabaseHelper sportHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
        SQLiteDatabase db = sportHelper.getWritableDatabase();
        db.execSQL("delete from friendslibrary");
        for (int i = 0; i < items.size(); i++) {
            db.execSQL("insert into friendslibrary(name,kilometer,loginname,registdate,userimage) values(?,?,?,?,?)",
                    new Object[]{((FriendInfo) items.get(i)).getNickname(), ((FriendInfo) items.get(i)).getKilometer(), ((FriendInfo) items.get(i)).getUsername(), ((FriendInfo) items.get(i)).getRegistDate(), ((FriendInfo) items.get(i)).getUserImage()});
        }
        db.close();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reload is posted 100 ms later so it runs on the UI thread after the pull gesture
        // finishes.
        refreshView.postDelayed(new NoticeReloadTask(FriendsNoticeListView.this), 100);
    }

    void loadFromDatabase() {
        SportDatabaseHelper sportHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
        SQLiteDatabase db = sportHelper.getWritableDatabase();

        // Items are cleared before the cursor is read, so a reload never appends to old entries.
        Cursor cursor = db.query("friendslibrary", null, null, null, null, null, null);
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
        // Like the header refresh, the next-page work is deferred 100 ms on the view's queue.
        refreshView.postDelayed(new NoticeLoadStarter(FriendsNoticeListView.this), 100);
    }

    /**
     * count(*) yields exactly one row, so moveToFirst and getLong(0) always have data. An empty
     * table gives 0.
     */
    public long countRows() {
        SportDatabaseHelper sportHelper = new SportDatabaseHelper(this, "xrz-btlinker-library");
        SQLiteDatabase db = sportHelper.getWritableDatabase();
        String sql = "select count(*) from friendslibrary";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Static, so it holds the last adapter built and is reachable after this activity is gone.
     */
    public static FriendsNoticeAdapter noticeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.friends_notices_layout);
        this.setTheme(android.R.style.Theme_Black);
        listView = getListView();
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        searchInput = (EditText) this.findViewById(R.id.edit);
        searchButton = (Button) findViewById(R.id.btn_find);
        searchButton.setOnClickListener(new AddFriendClickListener(FriendsNoticeListView.this));

        progressDialog = new ProgressDialog(FriendsNoticeListView.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getResources().getString(R.string.Loading));


        noticesTab = (LinearLayout) this.findViewById(R.id.linearLayout_notices);
        noticesTab.setBackgroundResource(R.drawable.bg_friends2);
        fansTab = (LinearLayout) this.findViewById(R.id.linearLayout_fans);
        fansTab.setOnClickListener(new NoticeToFansClickListener(this));
        fansTab.setBackgroundResource(R.drawable.bg_ui_sports);

        noticesIcon = (ImageView) this.findViewById(R.id.notices_of_friends);
        menuButton = (ImageView) this.findViewById(R.id.menu);
        menuButton.setOnClickListener(new NoticeCloseClickListener(this));
        fansIcon = (ImageView) this.findViewById(R.id.fans_of_friends);
        fansIcon.setOnClickListener(new NoticeToFansClickListener(this));
        noticesTabText = (TextView) this.findViewById(R.id.friends_tab_notices);
        fansTabText = (TextView) this.findViewById(R.id.friends_tab_fans);
        fansTabText.setOnClickListener(new NoticeToFansClickListener(this));
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
        // Stored rows are shown immediately. Only an empty table triggers a network load, and only
        // when online. Otherwise the list is left without an adapter.
        long count = countRows();
        if (count < 1) {
            if (AppUtils.isNetworkAvailable(FriendsNoticeListView.this)) {
                loading = true;
                progressDialog.show();
                loadThread = new Thread(new NoticeLoadTask(this));
                loadThread.start();
            }
        } else {
            loadFromDatabase();
            noticeAdapter = new FriendsNoticeAdapter(items, loadHandler, this);
            listView.setAdapter(noticeAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only when FriendsNoticeAdapter.itemCount no longer equals the size of its items
        // list. The local table is rewritten first, then FriendsBatchSubmitTask starts on its own
        // thread.
        if (FriendsNoticeAdapter.itemCount != FriendsNoticeAdapter.items.size()) {
            saveToDatabase();
            saveThread = new Thread(new FriendsBatchSubmitTask(FriendsNoticeListView.this));
            saveThread.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
