/*
 * Feeds a ListView with FriendInfo rows showing an avatar, nickname and distance text. The
 * constructor stores the list in a static field, records its size and configures the shared image
 * loader. getView fills rows through a FriendsViewHolder kept in each row's tag. It uses the same
 * friends_item layout as FriendsNoticeAdapter but hides the delete control that adapter wires up.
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
import com.veltedor.btlinker.FriendInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends BaseAdapter {
	/**
	 * Static and reassigned by each constructor, so every FriendsAdapter reads the list passed to
	 * the newest one.
	 */
	public static List items = new ArrayList();
	public static int itemCount;
	LayoutInflater inflater;
	Handler handler;
	DisplayImageOptions imageOptions;
	Context context;
	
	public FriendsAdapter(List items,Handler handler,Context context){
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.itemCount =this.items.size();
		
		initImageLoader();
	}
	
	// Sets up the shared image loader with a disk cache and the display options for the list icons.
	void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "btlinker/Cache");
		
		// Decoded images are capped at 480x800 for the memory cache.
		// denyCacheImageMultipleSizesInMemory keeps only one decoded size per image URI in memory.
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
		
		// ImageLoader is a process-wide singleton, so this call and the other adapters' init calls
		// all target the same instance.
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
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The index doubles as the id, so a row's id changes when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position<items.size()){
			FriendsViewHolder friendsViewHolder;
			if(convertView ==null){
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.friends_item, null);
				friendsViewHolder = new FriendsViewHolder();	
				friendsViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_ranking_user_icon);
				friendsViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_friends_nickname);
				friendsViewHolder.distanceText = (TextView) convertView.findViewById(R.id.tv_friends_km);
				
				((TextView) convertView.findViewById(R.id.friends_radiobutton)).setVisibility(View.INVISIBLE);
				convertView.setTag(friendsViewHolder);
			}else{
				friendsViewHolder = (FriendsViewHolder) convertView.getTag();
			}
			
			FriendInfo item = (FriendInfo)items.get(position);
			
			// Avatar strings longer than 4 characters are loaded as URLs. Null or shorter strings
			// show the fixed default avatar instead.
			if(item.getUserImage()!=null && item.getUserImage().length()>4)
				ImageLoader.getInstance().displayImage(item.getUserImage(), friendsViewHolder.icon, imageOptions);
			else
				ImageLoader.getInstance().displayImage("http://files.example/btlinker/default.png", friendsViewHolder.icon, imageOptions);
			
			friendsViewHolder.nameText.setText(item.getNickname());
			friendsViewHolder.distanceText.setText(item.getKilometer());
		}
		
		return convertView;
	}
	
}
