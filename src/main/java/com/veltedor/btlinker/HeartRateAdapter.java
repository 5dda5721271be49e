/*
 * Binds the host screen's heart-rate record list to list rows, each showing a time string and a
 * value string. A row is inflated only when no convertView is passed; its two text views are
 * cached in a view holder kept as the row's tag, so recycled rows reuse them.
 */
package com.veltedor.btlinker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.food.StringPair;

class HeartRateAdapter extends BaseAdapter {
	LayoutInflater inflater;
	final HearRateActivity activity;

	public HeartRateAdapter(HearRateActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return activity.recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeartRateViewHolder holder;
		if (convertView == null) {
			holder = new HeartRateViewHolder(this);
			convertView = inflater.inflate(R.layout.heartitem, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.timestr);
			holder.valueText = (TextView) convertView.findViewById(R.id.heartvalue);
			convertView.setTag(holder);
		} else
			holder = (HeartRateViewHolder) convertView.getTag();		
		// Every entry in recordList must be a StringPair or this cast throws; the first string
		// fills the time column and the second the value column.
		StringPair pair = (StringPair) activity.recordList.get(position);
		holder.timeText.setText(pair.getFirst());
		holder.valueText.setText(pair.getSecond());
		return convertView;
	}
}
