/*
 * Adapter behind the height picker's wheel. The activity passes a list of HeightItem objects
 * through setItems, which triggers a redraw. getCount reports the list's size, or zero before any
 * list is set. getView turns each entry into a fixed-height centred TextView whose text is the
 * height value and whose colour comes from the item.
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

public class HeightAdapter extends BaseAdapter {
	final WheelHeightActivity owner;
	ArrayList items=null;
	int itemWidth=-1;
	int itemHeight=50;
	Context context=null;
	public HeightAdapter(final WheelHeightActivity activity,final Context context){
		super();
		owner=activity;
		this.context=context;
		itemHeight=(int)DensityUtils.dpToPx(this.context,this.itemHeight);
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
		if(tv==null)tv=(TextView)view;
		final HeightItem item=(HeightItem)items.get(position);
		tv.setText(String.valueOf(item.value));
		// Colour is reapplied on every bind because a recycled row may still show a previous
		// item's colour.
		tv.setTextColor(item.color);
		return view;
	}

}
