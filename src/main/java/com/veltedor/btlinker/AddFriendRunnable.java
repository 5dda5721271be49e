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
      String result = ServerApi.addFriend(UserPreferences.loginName, window.friendAccount);
      try
      {
        // If the reply isn't JSON with a "result" field, result keeps the raw reply and is
        // matched as is.
        result = (new JSONObject(result)).getString("result");
      }
      catch (JSONException jsonexception)
      {
        jsonexception.printStackTrace();
      }
      // Mapping: success 0, noExist 2, existAlready 4, anything else ("" included) 1.
      if (result.equals(""))
        message.what = 1;
      else
      if (result.equals("success"))
        message.what = 0;
      else
      if (result.equals("noExist"))
        message.what = 2;
      else
      if (result.equals("existAlready"))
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
