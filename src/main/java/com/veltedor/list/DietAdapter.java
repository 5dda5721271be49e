package com.veltedor.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g;
import com.b.a.b.h;
import com.b.a.b.j;
import com.b.a.b.c.b_2;
import com.b.a.b.d.a_2;
import com.b.a.c.e;
import com.xinruizhi.btlinker.R;
import com.veltedor.food.DietInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists diet entries. The list and its size are static and shared by all instances.
 */
public class DietAdapter extends BaseAdapter {
	public static List items = new ArrayList();
	public static int itemCount;
	LayoutInflater inflater;
	Handler handler;
	d_2 imageOptions;
	Context context;
	
	public DietAdapter(List items,Handler handler,Context context){
		this.items = items;
		this.context = context;
		this.handler = handler;
		// itemCount is taken here and does not follow later changes to the list.
		this.itemCount =this.items.size();
		
		initImageLoader();
	}
	
	// Sets up the shared image loader with a disk cache and the display options for the list icons.
	void initImageLoader() {
		File cacheDir = e.a(context, "btlinker/Cache");
		
		// This is the same configuration as the other adapters in this package, so change the
		// values together.
		h config = new j(context)
	      .a(480, 800)
	      .a(3)
	      .b(3)
	      .a()
	      .a(new com.b.a.a.b.a.d(2 * 1024 * 1024))
	      .c(2 * 1024 * 1024)
	      .d(100 * 1024 * 1024)
	      .a(new com.b.a.a.a.b.c_2())
	      .e(100)
	      .a(new com.b.a.a.a.a.c_2(cacheDir))
	      .a(d_2.t())
	      .a(new a_2(context, 5 * 1000, 30 * 1000))
	      .b()
	      .c();
		
		g.a().a(config);
		
		imageOptions = new f_2()
		.a(true)
	    .b(true)
	    .a(Bitmap.Config.RGB_565)
	    .a(new b_2(100))
	    .a();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when items before it are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A position past the end returns convertView unchanged, which may be null.
		if(position<items.size()){
			DietViewHolder dietViewHolder;
			if(convertView ==null){
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.diet_item, null);
				dietViewHolder = new DietViewHolder();	
				dietViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_ranking_user_icon);
				dietViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_food_name);
				dietViewHolder.calorieText = (TextView) convertView.findViewById(R.id.tv_food_calor);
				
				convertView.setTag(dietViewHolder);
				
			}else{
				dietViewHolder = (DietViewHolder) convertView.getTag();
			}
			
			DietInfo item = (DietInfo)items.get(position);
			
			// A null icon, or one of four characters or fewer, falls back to the default diet
			// image.
			if(item.getIcon()!=null && item.getIcon().length()>4)
				g.a().a(item.getIcon(), dietViewHolder.image, imageOptions);
			else
			{
					 g.a().a("http://files.example/btlinker/btlinkero-yinshi%2Fdiet_default_img.png", dietViewHolder.image, imageOptions);
			}
			
			dietViewHolder.nameText.setText(item.getName());
			// Calories are shown as the raw string, with none of the unit text AddFoodAdapter
			// adds.
			dietViewHolder.calorieText.setText(item.getCalories());
		}
		
		return convertView;
	}
	
	int[] soupImages = new int[]{
			R.drawable.diet_soup1,
			R.drawable.diet_soup3,
			R.drawable.diet_soup4,
			R.drawable.diet_soup5,
			R.drawable.diet_soup6,
			R.drawable.diet_soup7,
			R.drawable.diet_soup8,
	};
}
