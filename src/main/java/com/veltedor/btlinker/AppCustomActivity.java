/*
 * Lets the user pick an app: launcher activities are listed in a three-column grid sorted by
 * display name. The chosen entry's package and class are written to UserPreferences and saved
 * before the screen closes.
 */
package com.veltedor.btlinker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.xinruizhi.btlinker.R;

import java.util.Collections;
import java.util.List;

public class AppCustomActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private List appList;
	private Context context;
	PackageManager packageManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_custom);
		context = this;
		setupGrid();
	}

	public void setupGrid() {
		packageManager = getPackageManager();
		gridView = (GridView) findViewById(R.id.gridview);
		loadLauncherApps();
		gridView.setAdapter(new AppListAdapter(this, context, appList));
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(this);
	}

	public void loadLauncherApps() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Matches activities declaring ACTION_MAIN with CATEGORY_LAUNCHER, the entries a home
		// screen would show.
		appList = packageManager.queryIntentActivities(mainIntent, 0);
		Log.d("zzb", "mAllApps.lenth=" + appList.size());
		Collections.sort(appList, new ResolveInfo.DisplayNameComparator(
				packageManager));
		for(int i=0;i<appList.size();i++){
			Log.d("zzb", "pkgname:"+((ResolveInfo) appList.get(i)).activityInfo.packageName);
			// Entries whose package matches this app's own package name are removed from the list.
			if(((ResolveInfo) appList.get(i)).activityInfo.packageName.equals("com.xinruizhi.btlinker")){
				appList.remove(i);
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes appList directly, so the adapter must keep the same order as appList.
		ResolveInfo info = (ResolveInfo) appList.get(position);
		try {
			UserPreferences.pkg = info.activityInfo.packageName;
			UserPreferences.cls = info.activityInfo.name;
			UserPreferences.saveUserInfo();
			// If saving throws, the exception is dropped and the screen stays open.
			finish();
		} catch (Exception e) {
		}
	}

}
