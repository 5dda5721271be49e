/*
 * Adapter that supplies WheelJogItem rows to a wheel widget. Each row is a centered 20dp TextView
 * showing the item's integer label in the item's own color. setItems replaces the list and
 * triggers a redraw. getItem and getItemId return no data, so callers read the item list directly.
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

import java.util.ArrayList;

public class WheelJogAdapter extends BaseAdapter {

	WheelJogActivity activity;
	ArrayList items = null;
	/**
	 * -1 equals ViewGroup.LayoutParams.MATCH_PARENT.
	 */
	int width = -1;
	int height = 50;
	Context context = null;

	public WheelJogAdapter(WheelJogActivity jogActivity, Context ctx) {
		this.activity = jogActivity;
		this.context = ctx;
		// The 50 is replaced by DensityUtils.dpToPx's result; the int cast drops any fraction, so
		// 137.5 would become 137.
		height = (int) DensityUtils.dpToPx(context, height);
	}

	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setItems the list is null and the wheel simply shows no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		View v = convertView;
		// Only a new view gets its layout, gravity and size; a recycled one is expected to be a
		// TextView made here earlier.
		if (v == null) {
			v = new TextView(context);
			v.setLayoutParams(new com.veltedor.wheel.WheelLayoutParams(width, height));
			textView = (TextView) v;

			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			textView.setTextColor(Color.BLACK);
		}
		// For a recycled view textView is still null at this point, so it comes from v.
		if (textView == null)
			textView = (TextView) v;

		// Raw list cast: any entry that is not a WheelJogItem throws ClassCastException.
		WheelJogItem item = (WheelJogItem) items.get(position);
		textView.setText(String.valueOf(item.label));
		// Color is reset on every bind, so a recycled row never keeps the previous item's blue.
		textView.setTextColor(item.textColor);

		return v;

	}
}
