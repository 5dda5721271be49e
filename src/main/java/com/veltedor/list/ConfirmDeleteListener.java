/*
 * Handles the dialog's confirm button by removing the captured position from
 * FriendsNoticeAdapter's static list, then refreshing the adapter held in
 * FriendsNoticeListView.noticeAdapter.
 */
package com.veltedor.list;

import android.content.DialogInterface;

import com.veltedor.btlinker.FriendsNoticeListView;
import com.veltedor.btlinker.FriendInfo;

 class ConfirmDeleteListener
   implements android.content.DialogInterface.OnClickListener
{

 ConfirmDeleteListener(DeleteClickListener listener, int position, FriendInfo info)
 {
 	this.listener = listener;
    this.position = position;
 	this.item = info;
 }
 @Override
 public void onClick(DialogInterface dialog, int which)
   {
 	  if(position >= FriendsNoticeAdapter.items.size()){
 		  return;
 	  }
      this.item.getNickname();
      
      // The int argument selects List.remove(int), so this deletes by index. The refresh after it
      // makes the list redraw without that entry.
      FriendsNoticeAdapter.items.remove(position);
      FriendsNoticeListView.noticeAdapter.notifyDataSetChanged();
      
   }

 final DeleteClickListener listener;
 private final int position;
 private final FriendInfo item;
}
