/*
 * When the network is available, stores a new VersionListLoader and the result of its static load
 * in the owning about activity. Otherwise it shows a short "Internet" toast.
 */
package com.veltedor.btlinker;

import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.location.VersionListLoader;
import com.veltedor.util.AppUtils;

class AboutFetchTask implements Runnable{
	final AboutActivity activity;
	AboutFetchTask(final AboutActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public void run() {
		try{
			// Only this check decides between loading and the toast; the loader is created only
			// when it passes.
			if(AppUtils.isNetworkAvailable(this.activity.getApplicationContext())){
				VersionListLoader connection=new VersionListLoader();
				activity.connection=connection;
				activity.list=VersionListLoader.load();
			}else{
				Toast.makeText(activity.getApplicationContext(),R.string.Internet,Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
		}
	}

}
