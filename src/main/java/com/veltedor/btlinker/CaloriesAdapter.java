/*
 * Feeds the calories wheel. It holds the activity's list of CaloriesItem objects and draws each as
 * a centred TextView showing the item's value in the item's own colour. setItems replaces the list
 * and asks the wheel to redraw, and getCount sizes the wheel from the list. getView binds one row,
 * building it on first use and reusing recycled rows.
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

public class CaloriesAdapter extends BaseAdapter {
	final WheelCaloriesActivity owner;
	ArrayList items=null;
	int itemWidth=-1;
	int itemHeight=50;
	Context context=null;
	public CaloriesAdapter(final WheelCaloriesActivity activity,Context context){
		super();
		owner=activity;
		this.context=context;
		// The 50 default is run through DensityUtils.dpToPx once here, and every row built later
		// uses the converted height.
		itemHeight=(int)DensityUtils.dpToPx(this.context,itemHeight);
	}

	public void setItems(final ArrayList items){
		this.items=items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view=null;
		TextView tv=null;
		if(convertView==null){
			tv=new TextView(context);
			convertView=tv;
			view=convertView;
			view.setLayoutParams(new WheelLayoutParams(itemWidth,itemHeight));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
			tv.setTextColor(Color.BLACK);//0xff000000
		}else{
			view=convertView;
		}
		// A recycled row is cast back to TextView, which holds because this adapter only ever
		// creates TextViews.
		if(tv==null)tv=(TextView)view;
		final CaloriesItem item=(CaloriesItem)items.get(position);
		tv.setText(String.valueOf(item.value));
		tv.setTextColor(item.color);
		return view;
	}
}
