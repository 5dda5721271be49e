/*
 * Handles load and batch-commit result codes for the friends notice screen on the handler's
 * looper. It updates the list, the pull-down header, the progress dialog and the toasts.
 */
package com.veltedor.btlinker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;

import java.util.List;

class FriendsNoticeHandler extends Handler {

    final FriendsNoticeListView listView;

    FriendsNoticeHandler(FriendsNoticeListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A load's entries become items here, on the UI thread; the batch commit's code 0
                // carries none. Saves first, then reloads, so the list shows what the database holds.
                if (msg.obj != null) {
                    listView.items = (List) msg.obj;
                }
                listView.saveToDatabase();
                listView.loadFromDatabase();
                // Every code 0 builds a new adapter from the reloaded items and stores it in the
                // shared static noticeAdapter field.
                FriendsNoticeListView.noticeAdapter = new com.veltedor.list.FriendsNoticeAdapter(listView.items,
                        listView.loadHandler, listView);
                listView.listView.setAdapter(FriendsNoticeListView.noticeAdapter);
                FriendsNoticeListView.noticeAdapter.notifyDataSetChanged();
                listView.refreshView.onRefreshComplete();
                // The starters clear loading before they start a load thread, so a load begun
                // through them does not cancel the dialog here.
                if (listView.loading) {
                    listView.progressDialog.cancel();
                }
                Toast.makeText(listView.getApplicationContext(), R.string.show_friends_success, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 1:
                // Codes 1 and 3 cancel the dialog whether or not loading is set, unlike code 0.
                listView.progressDialog.cancel();
                listView.refreshView.onRefreshComplete();
                Toast.makeText(listView.getApplicationContext(), R.string.show_friends_fail, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // Code 2 cancels the dialog but leaves the pull-down header refreshing, and it
                // shows the success text.
                listView.progressDialog.cancel();
                Toast.makeText(listView.getApplicationContext(), R.string.show_friends_success, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3:
                listView.progressDialog.cancel();
                listView.refreshView.onRefreshComplete();
                Toast.makeText(listView.getApplicationContext(), R.string.Please_login_first, Toast.LENGTH_SHORT)
                        .show();
            // Code 3 has no break and falls into default, which only breaks, so the fall-through
            // changes nothing.
            default:
                break;
        }
    }
}
