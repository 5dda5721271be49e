/*
 * Holds the five text views of one GPS history row, so a recycled row is refilled without looking
 * them up again.
 */
package com.veltedor.btlinker;

import android.widget.TextView;

// 从布局文件装载的显示 GPS 记录的界面
class GpsHistoryViewHolder {
	
	final GpsHistoryActivity activity;
	
	GpsHistoryViewHolder(GpsHistoryActivity activity) {
		this.activity = activity;
	}
	
	TextView timeStartView;
	TextView timeEndView;
	TextView cityStartView;
	TextView cityEndView;
	TextView typeView;
}
