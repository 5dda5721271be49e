/*
 * Runs off the main thread: it fetches news for the device language, appends each item to the
 * activity's messages and posts code 0 or 1 to the activity's handler.
 */
package com.veltedor.btlinker;

import android.os.Message;
import android.util.Log;

import com.veltedor.lib.update.ServerApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadNewsRunnable
  implements Runnable
{
final mActivity activity;
  public void run()
  {
    Message message = activity.handler.obtainMessage();
    String language = activity.getResources().getConfiguration().locale.getLanguage();
    Log.e("Lam", "language=" + language);
    String response = ServerApi.getActivities(language);
    // An empty reply is treated as failure, and code 1 is sent with the list left unchanged.
    if (response.equals(""))
    {
      Log.i("Lam", "error");
      message.what = 1;
    } else
    {
      // A JSON error stops parsing at the failing item, items added before it stay, and code 0 is
      // still sent.
      try
      {
        JSONArray jsonarray = new JSONArray(response);
        for (int i = 0; i < jsonarray.length(); i++)
        {
          JSONObject jsonobject = jsonarray.getJSONObject(i);
          MessageItem messageitem = new MessageItem();
          messageitem.setTitle(jsonobject.getString("title"));
          messageitem.setTime(jsonobject.getString("date"));
          messageitem.setContent(jsonobject.getString("content"));
          // Every item gets the fixed picture string "path".
          messageitem.setPicture("path");
          activity.messages.add(messageitem);
        }

      }
      catch (JSONException jsonexception)
      {
        jsonexception.printStackTrace();
      }
      message.what = 0;
    }
    activity.handler.sendMessage(message);
  }

  LoadNewsRunnable(mActivity activity)
  {
	  this.activity = activity;
  }

}
