package com.veltedor.btlinker;

import android.os.Message;

import com.veltedor.lib.update.ServerApi;
import com.veltedor.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an add-friend request and maps the reply to the AddFriendsHandler codes.
 */
class AddFriendRunnable
  implements Runnable
{
final AddFriendsWindow window;
  public void run()
  {
    Message message = window.handler.obtainMessage();
    if (AppUtils.loggedIn)
    {
      String s = UserPreferences.loginName;
      String s1 = ServerApi.addFriend(s, window.friendAccount);
      try
      {
        // If the reply isn't JSON with a "result" field, s1 keeps the raw reply and is matched as
        // is.
        s1 = (new JSONObject(s1)).getString("result");
      }
      catch (JSONException jsonexception)
      {
        jsonexception.printStackTrace();
      }
      // Mapping: success 0, noExist 2, existAlready 4, anything else ("" included) 1.
      if (s1.equals(""))
        message.what = 1;
      else
      if (s1.equals("success"))
        message.what = 0;
      else
      if (s1.equals("noExist"))
        message.what = 2;
      else
      if (s1.equals("existAlready"))
        message.what = 4;
      else
        message.what = 1;
      window.handler.sendMessage(message);
    } else
    {
      // Not logged in: reports 3 without contacting the server.
      message.what = 3;
      window.handler.sendMessage(message);
    }
  }

  AddFriendRunnable(AddFriendsWindow window)
  {
	  this.window = window;
  }

}
