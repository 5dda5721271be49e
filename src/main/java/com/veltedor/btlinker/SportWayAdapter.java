/*
 * Supplies the rows of the sport-way wheel. Each new row is a centered TextView with 20dp text,
 * sized by itemWidth and itemHeight. Its label and color come from the SportWayItem at that
 * position, and setItems swaps the list and notifies observers to redraw.
 */
package com.veltedor.btlinker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltedor.lib.util.DensityUtils;
import com.veltedor.wheel.WheelLayoutParams;

import java.util.ArrayList;

public class SportWayAdapter extends BaseAdapter {

	final SportWayActivity activity;

	/**
	 * An untyped list; getView casts each element to SportWayItem.
	 */
	ArrayList items = null;
	int itemWidth = -1;
	int itemHeight = 50; // 默认为50dp
	Context context = null;

	public SportWayAdapter(SportWayActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		// itemHeight starts at 50 (dp) and is replaced once here by the result of
		// DensityUtils.dpToPx for this context.
		itemHeight = (int) DensityUtils.dpToPx(context, itemHeight);
	}

	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label = null;
		View result = convertView;
		if (convertView == null) {
			result = new TextView(context);
			result.setLayoutParams(new WheelLayoutParams(itemWidth, itemHeight));
			label = (TextView) result;
			label.setGravity(Gravity.CENTER);
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			label.setTextColor(Color.BLACK);
		}
		// A recycled convertView is reused as it is. Only its text and color are reset, so the
		// gravity and size set when the row was created carry over.
		if (label == null) {
			label = (TextView) result;
		}

		// 设置值
		SportWayItem item = (SportWayItem) items.get(position);
		label.setText(item.labelResId);
		// The color is set on every bind because rows are recycled; otherwise a reused row would
		// keep the color of the item shown on it before.
		label.setTextColor(item.textColor);
		return result;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
