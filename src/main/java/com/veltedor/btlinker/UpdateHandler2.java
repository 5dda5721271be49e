/*
 * Handler that reacts to an update result code on mActivity. Code 0 broadcasts an "UpdateFinished"
 * action under BleCommandSender.receiverTag and rebuilds the list adapter from activity.messages.
 * Codes 1, 2 and 3 show a short toast: ranking error, server unreachable, or login needed.
 * Whatever the code, it then ends the pull-to-refresh and cancels the progress dialog.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.BleCommandSender;

class UpdateHandler2 extends Handler {

    final mActivity activity;

    UpdateHandler2(mActivity mactivity) {
        activity = mactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Intent intent = new Intent(BleCommandSender.receiverTag);
                intent.putExtra("Action", "UpdateFinished");
                activity.sendBroadcast(intent);
                // A new adapter is built and set, so the list shows whatever activity.messages
                // holds now.
                activity.adapter = new MessageAdapter(activity.messages, activity.handler, activity);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                break;
            case 1:
                // A duration of 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(activity.getApplicationContext(), R.string.Ranking_error, 0).show();
                break;
            case 2:
                Toast.makeText(activity.getApplicationContext(), R.string.Server_not_reachable, 0).show();
                break;
            case 3:
                Toast.makeText(activity.getApplicationContext(), R.string.Please_login_first, 0).show();
                break;
            default:
                break;
        }
        // Runs for every code, unknown ones included; each of the two is null-checked first.
        if (activity.refreshView != null)
            activity.refreshView.onRefreshComplete();
        if (activity.progressDialog != null)
            activity.progressDialog.cancel();
    }

}
