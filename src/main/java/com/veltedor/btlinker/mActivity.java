/*
 * Shows the news list. In onCreate, when the network is available, it starts a LoadNewsRunnable
 * thread that fills messages and reports to handler. Pulling the footer posts a reload, while
 * pulling the header only ends the refresh animation.
 */
package com.veltedor.btlinker;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;

import com.xinruizhi.btlinker.R;
import com.veltedor.layout.FooterRefreshListener;
import com.veltedor.layout.HeaderRefreshListener;
import com.veltedor.layout.PullToRefreshView;
import com.veltedor.lib.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class mActivity extends ListActivity
  implements HeaderRefreshListener, FooterRefreshListener
{

  Thread refreshThread;
  PullToRefreshView refreshView;
  List messages;
  ListView listView;
  MessageAdapter adapter;
  ProgressDialog progressDialog;
  final int retryLimit = 3;
  private final int requestCode = 101;
  private ImageView menuButton;
  Handler handler;

  /**
   * messages and handler are created before onCreate, so they exist when the loader thread starts.
   */
  public mActivity()
  {
    messages = new ArrayList();
    // The handler is built on the thread that constructs the activity, so the loader's results are
    // handled on that thread rather than on the loader thread.
    handler = new UpdateHandler2(this);
  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view)
  {
    refreshView.postDelayed(new RefreshDoneRunnable(this), 50L);
  }

  @Override
  public void onFooterRefresh(PullToRefreshView view)
  {
    // The reload is posted 50 ms later on the refresh view instead of running inside the pull
    // callback.
    refreshView.postDelayed(new NewsReloadRunnable(this), 50L);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    Log.i("Lam", (new StringBuilder("Loadend resultCode=")).append(resultCode).toString());
    super.onActivityResult(requestCode, resultCode, data);
  }

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.message);
    setTheme(android.R.style.Theme_Black);
    listView = getListView();
    refreshView = (PullToRefreshView)findViewById(R.id.pull_refresh_view_message);
    refreshView.setOnHeaderRefreshListener(this);
    refreshView.setOnFooterRefreshListener(this);
    // With no network nothing is loaded, and the list stays empty until a footer reload.
    if (AppUtils.isNetworkAvailable(this))
    {
      // Clearing first means the list holds only this load's items.
      messages.clear();
      refreshThread = new Thread(new LoadNewsRunnable(this));
      refreshThread.start();
    }
    menuButton = (ImageView)findViewById(R.id.menu);
    menuButton.setOnClickListener(new NewsFinishClickListener(this));
  }

}
