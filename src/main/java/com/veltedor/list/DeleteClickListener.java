/*
 * Click handler for a notice row's delete control. It asks for confirmation in an AlertDialog and
 * hands its position and friend to ConfirmDeleteListener, which does the removal.
 */
package com.veltedor.list;

import android.app.AlertDialog;
import android.view.View;

import com.xinruizhi.btlinker.R;
import com.veltedor.btlinker.FriendInfo;

class DeleteClickListener implements View.OnClickListener {
   	final FriendsNoticeAdapter adapter;
   	
   	DeleteClickListener(FriendsNoticeAdapter adapter, int position, FriendInfo info) {
   		this.adapter = adapter;
      this.position = position;
      this.item = info;
   }

   @Override
   public void onClick(View v) {
   	
   	// The dialog is built on the adapter's context. The cancel button has no listener, so it only
   	// closes the dialog.
   	new AlertDialog.Builder(adapter.context)
                 .setTitle(R.string.Sure_Cencel_Notice)
                 .setPositiveButton(R.string.button_ok, new ConfirmDeleteListener(this, position, item))
                 .setNegativeButton(R.string.button_cancel, null)
                 .create().show();
   }
   
   private final int position;

   private final FriendInfo item;
}
