/*
 * Feeds a ListView with DietFood rows showing an icon, a name and a calorie text. The constructor
 * stores the list and its size in static fields, keeps the handler and context, and configures the
 * shared image loader. getView then binds each row through a DietViewHolder kept in the row's tag.
 */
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
import com.veltedor.food.DietFood;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DietAdapter extends BaseAdapter {
	/**
	 * Static, so the constructor's this.items assignment replaces the list for every instance. It
	 * holds the caller's list itself, not a copy.
	 */
	public static List items = new ArrayList();
	/**
	 * Set only by the constructor here, so it is the size at construction, not after later
	 * changes.
	 */
	public static int itemCount;
	LayoutInflater inflater;
	Handler handler;
	DisplayImageOptions imageOptions;
	Context context;
	
	public DietAdapter(List items,Handler handler,Context context){
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.itemCount =this.items.size();
		
		initImageLoader();
	}
	
	// Sets up the shared image loader with a disk cache and the display options for the list icons.
	void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "btlinker/Cache");
		
		// Disk cache file names are MD5 hashes of the image URI, so each URL maps to one file. The
		// memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes.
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
		
		// Icons are cached in memory and on disk. They are decoded as RGB_565 (2 bytes per pixel,
		// no alpha) and drawn with a 100 px corner radius.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
	    .cacheOnDisc(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .displayer(new RoundedBitmapDisplayer(100))
	    .build();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position at or past the list size binds nothing and returns convertView as it came in.
		if(position<items.size()){
			DietViewHolder dietViewHolder;
			// Views are looked up once per inflated row; recycled rows reuse the holder kept in
			// the tag.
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
			
			DietFood item = (DietFood)items.get(position);
			
			// Null icons and icon strings of 4 characters or fewer, such as "" or "none", fall
			// back to the fixed default diet image.
			if(item.getIcon()!=null && item.getIcon().length()>4)
				ImageLoader.getInstance().displayImage(item.getIcon(), dietViewHolder.image, imageOptions);
			else
			{
					 ImageLoader.getInstance().displayImage("http://files.example/btlinker/btlinkero-yinshi%2Fdiet_default_img.png", dietViewHolder.image, imageOptions);
			}
			
			dietViewHolder.nameText.setText(item.getName());
			// Unlike the food rows, the calorie value is shown as returned, with no label text
			// around it.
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
