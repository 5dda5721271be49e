package com.veltedor.list;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.veltedor.food.DietFood;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the foods picked for a meal and keeps a running calorie sum in the static totalCalorie.
 */
public class AddFoodAdapter extends BaseAdapter {
	public static List foods = new ArrayList();
	LayoutInflater inflater;
	d_2 imageOptions;
	Context context;
	public static float totalCalorie;
	
	public AddFoodAdapter(List items,Context context){
		// This replaces the static list, so every instance reads the list given to the most
		// recently built adapter.
		foods = items;
		this.context = context;
		// The sum is reset only here. getView adds to it on every bind, not once per item.
		totalCalorie = 0;
		
		initImageLoader();
	}
	
	// Sets up the shared image loader with a disk cache and the display options for the list icons.
	void initImageLoader() {
		File cacheDir = e.a(context, "btlinker/Cache");
		
		// Every adapter in this package repeats this configuration with the same values, and each
		// constructor runs it again.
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
		return foods.size();
	}

	@Override
	public Object getItem(int position) {
		return foods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A position past the end of the list returns convertView unchanged, which may be null.
		if(position<foods.size()){
			AddFoodViewHolder addFoodViewHolder;
			if(convertView ==null){
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.diet_addfood_item, null);
				addFoodViewHolder = new AddFoodViewHolder();	
				addFoodViewHolder.image = (ImageView) convertView.findViewById(R.id.img_addfood);
				addFoodViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_addfoodName);
				addFoodViewHolder.calorieText = (TextView) convertView.findViewById(R.id.addfood_calor);
				addFoodViewHolder.proteinText = (TextView) convertView.findViewById(R.id.addfood_protein);
				convertView.setTag(addFoodViewHolder);
			}else{
				addFoodViewHolder = (AddFoodViewHolder) convertView.getTag();
			}
			
			DietFood item = (DietFood)foods.get(position);
			
			// A null icon, or one of four characters or fewer, shows the default image instead.
			if(item.getIcon()!=null && item.getIcon().length()>4)
				g.a().a(item.getIcon(), addFoodViewHolder.image, imageOptions);
			else
				g.a().a("http://files.example/btlinker/default.png", addFoodViewHolder.image, imageOptions);

			// getCalories must hold a number string, or parseFloat throws. A row that is recycled
			// or redrawn is added again.
			totalCalorie += Float.parseFloat(item.getCalories());
			
			addFoodViewHolder.nameText.setText(item.getName());
			addFoodViewHolder.calorieText.setText(context.getResources().getString(R.string.calorie)+
												  item.getCalories()+context.getResources().getString(R.string.big_calories));
			addFoodViewHolder.proteinText.setText(item.getNote());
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
