/*
 * Feeds a ListView with AddedFood rows, each showing an icon, a name, a calorie line and the unit
 * text. The constructor stores the list in the static foods field, sums the calorie strings into
 * the static totalCalorie, and then configures the shared image loader. getView binds each row
 * through an AddFoodViewHolder kept in the row's tag. Because both fields are static, each new
 * adapter replaces the values that other readers see.
 */
package com.veltedor.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.xinruizhi.btlinker.R;
import com.veltedor.food.AddedFood;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddFoodAdapter extends BaseAdapter {
	public static List foods = new ArrayList();
	LayoutInflater inflater;
	DisplayImageOptions imageOptions;
	Context context;
	/**
	 * Static, so it can be read without an adapter instance. It is reset to 0 before summing, so a
	 * second adapter does not add onto the first one's total.
	 */
	public static float totalCalorie;
	
	public AddFoodAdapter(List items,Context context){
		foods = items;
		this.context = context;
		// The sum of the listed foods, taken once here; getView only shows the rows.
		totalCalorie = 0;
		for (Object food : items) {
			// Each calorie string must parse as a float, or the constructor throws: null gives
			// NullPointerException and text such as "abc" gives NumberFormatException. Example:
			// "120" and "85.5" sum to 205.5.
			totalCalorie += Float.parseFloat(((AddedFood) food).getCalorie());
		}
		
		initImageLoader();
	}
	
	// Sets up the shared image loader with a disk cache and the display options for the list icons.
	void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "btlinker/Cache");
		
		// Downloads give up after 5 s connecting or 30 s reading. Three loader threads run at
		// priority 3, and writeDebugLogs makes the loader log its work.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	      .memoryCacheExtraOptions(480, 800)
	      .threadPoolSize(3)
	      .threadPriority(3)
	      .denyCacheImageMultipleSizesInMemory()
	      .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
	      .memoryCacheSize(2 * 1024 * 1024)
	      .discCacheSize(100 * 1024 * 1024)
	      .discCacheFileNameGenerator(new Md5FileNameGenerator())
	      .discCacheFileCount(100)
	      .discCache(new UnlimitedDiskCache(cacheDir))
	      .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
	      .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
	      .writeDebugLogs()
	      .build();
		
		ImageLoader.getInstance().init(config);
		
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
	    .cacheOnDisc(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .displayer(new RoundedBitmapDisplayer(100))
	    .build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position<foods.size()){
			AddFoodViewHolder addFoodViewHolder;
			// Only a newly inflated row looks up its child views. A recycled row takes the holder
			// stored by setTag, so it must have been made by this adapter for the cast to hold.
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
			
			AddedFood item = (AddedFood)foods.get(position);
			
			// Only strings longer than 4 characters are treated as URLs. Null, "" or "none" load
			// the fixed fallback image, so every bound row gets an image request of its own.
			if(item.getImageUrl()!=null && item.getImageUrl().length()>4)
				ImageLoader.getInstance().displayImage(item.getImageUrl(), addFoodViewHolder.image, imageOptions);
			else
				ImageLoader.getInstance().displayImage("http://files.example/btlinker/default.png", addFoodViewHolder.image, imageOptions);

			addFoodViewHolder.nameText.setText(item.getName());
			// Joins the R.string.calorie text, the raw calorie string and the
			// R.string.big_calories text with no spaces added.
			addFoodViewHolder.calorieText.setText(context.getResources().getString(R.string.calorie)+
												  item.getCalorie()+context.getResources().getString(R.string.big_calories));
			addFoodViewHolder.proteinText.setText(item.getUnit());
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
