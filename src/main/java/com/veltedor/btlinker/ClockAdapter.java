/*
 * Supplies rows to the hour and minute clock wheels. Each ClockItem becomes a centred TextView
 * with its number as text and its own colour, so a selected item shows blue. Row height is 50
 * converted by DensityUtils once at construction. New rows get layout params, gravity and 20 dip
 * text, while recycled rows keep them and only rebind text and colour.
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

public class ClockAdapter extends BaseAdapter {
	final WheelClockActivity owner;
	ArrayList items=null;
	int itemWidth=-1;
	int itemHeight=50;
	Context context=null;
	public ClockAdapter(final WheelClockActivity activity,Context context){
		super();
		owner=activity;
		this.context=context;
		this.itemHeight=(int)DensityUtils.dpToPx(this.context,itemHeight);//50
	}

	//将一串物品(items)设置给适配器
	public void setItems(final ArrayList items){
		this.items=items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int p1) {
		// Rows are read from items by position in getView, so getItem and getItemId return null
		// and 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int p1) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
		if(tv==null)tv=(TextView)view;
		ClockItem item=(ClockItem)items.get(position);
		tv.setText(String.valueOf(item.value));
		tv.setTextColor(item.color);
		return view;
	}
}
