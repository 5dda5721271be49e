/*
 * Shows saved GPS trip records in a list. The constructor loads the records into the activity's
 * records field, and getView fills a row's five text fields from the record at that position,
 * reusing recycled rows through a view holder.
 */
package com.veltedor.btlinker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;

// GPS 历史记录适配器，结合上下文对象和读取到的记录列表，初始化显示内容对象
class GpsHistoryAdapter extends BaseAdapter {
	
	final GpsHistoryActivity activity;
	LayoutInflater inflater;

	/**
	 * Constructing the adapter replaces activity.records with a fresh load, so whatever list the
	 * activity held before is dropped.
	 */
	public GpsHistoryAdapter(GpsHistoryActivity activity) {
		this.activity = activity;

		// 读取 GPS 记录
		activity.records = com.veltedor.lib.util.AppUtils.loadGpsRecords(activity);

		// 初始化列表显示项目对象
		inflater = LayoutInflater.from(activity.getApplicationContext());

	}

	@Override
	public int getCount() {

		// getCount and getItem read activity.records directly, so the activity's later changes to
		// that list show after notifyDataSetChanged.
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id names a different record once the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = convertView;
		GpsHistoryViewHolder holder;

		if (convertView == null) // 如果需要显示一个数据行，而这个对象还没有产生，则产生一个
		{
			// Inflating with a null parent skips the parent's layout params. The holder is stored
			// as the row's tag, so a recycled row skips the five findViewById lookups.
			itemView = inflater.inflate(R.layout.gpsitem, null);
			holder = new GpsHistoryViewHolder(activity);
			
			holder.timeStartView = (TextView) itemView.findViewById(R.id.gps_time1);
			holder.timeEndView = (TextView) itemView.findViewById(R.id.gps_time2);
			holder.cityStartView = (TextView) itemView.findViewById(R.id.gps_city1);
			holder.cityEndView = (TextView) itemView.findViewById(R.id.gps_city2);
			holder.typeView = (TextView) itemView.findViewById(R.id.gps_type);

			itemView.setTag(holder);

		} else {
			holder = (GpsHistoryViewHolder) itemView.getTag();
		}

		// 显示 GPS 记录
		com.veltedor.food.GpsRecord item = (com.veltedor.food.GpsRecord) activity.records.get(position);
		holder.timeStartView.setText(item.getStartTime());
		holder.timeEndView.setText(item.getEndTime());
		holder.cityStartView.setText(item.getStartCity());
		holder.cityEndView.setText(item.getEndCity());
		holder.typeView.setText(item.getType());

		return itemView;
	}

}
