/*
 * Shows FriendInfo entries as a ranking: each row has an avatar, a shortened nickname, a rank
 * number taken from the row's position, and a distance text. Unlike the other adapters here, the
 * list is an instance field, so separate RankAdapters keep separate lists. The constructor stores
 * the list, handler and context, then configures the shared image loader. getView binds each row
 * through a RankViewHolder kept in the row's tag.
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

public class RankAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's list, whose order is the ranking shown, since rank numbers
	 * come from positions.
	 */
	List items = new ArrayList();
	
	LayoutInflater inflater;
	Handler handler;
	DisplayImageOptions imageOptions;
	Context context;
	
	public RankAdapter(List items,Handler handler,Context context){
		this.items = items;
		this.context = context;
		this.handler = handler;
		
		initImageLoader();
	}
	
	// Sets up the shared image loader with a disk cache and the display options for the list icons.
	void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "btlinker/Cache");
		
		// Sets a 100 * 1024 * 1024 byte disk cache size and a 100-file count, with the cache
		// itself an UnlimitedDiskCache in cacheDir and MD5-named files.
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
		
		// Display options for avatars: memory and disk caching, RGB_565 decoding, and a 100 px
		// rounded-corner displayer.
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
		// Positions at or beyond the list size skip binding and return convertView unchanged.
		if(position<items.size()){
			RankViewHolder rankViewHolder;
			if(convertView ==null){
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.rank_item, null);
				rankViewHolder = new RankViewHolder();	
				rankViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_ranking_user_icon);
				rankViewHolder.nicknameText = (TextView) convertView.findViewById(R.id.tv_ranking_nickname);
				rankViewHolder.rankText = (TextView) convertView.findViewById(R.id.tv_rank_ranking);
				rankViewHolder.kmText = (TextView) convertView.findViewById(R.id.tv_ranking_km);
				convertView.setTag(rankViewHolder);
			}else{
				rankViewHolder = (RankViewHolder) convertView.getTag();
			}
			
			FriendInfo item = (FriendInfo)items.get(position);
			
			// Strings longer than 4 characters load as avatar URLs; null or shorter ones show the
			// fixed default image.
			if(item.getUserImage()!=null && item.getUserImage().length()>4)
				ImageLoader.getInstance().displayImage(item.getUserImage(), rankViewHolder.icon, imageOptions);
			else
				ImageLoader.getInstance().displayImage("http://files.example/btlinker/default.png", rankViewHolder.icon, imageOptions);

			String nickname = item.getNickname();
			// A name over 16 characters is cut to 15 plus "...", so 17 characters show as 18. A
			// null nickname cannot reach this line, because length() needs a string.
			String shownName = nickname.length()>16?nickname.substring(0, 15)+"...":nickname;
			
			rankViewHolder.nicknameText.setText(shownName);
			// Evaluated left to right: position+1 is integer addition, then + "" turns it into
			// text. Position 0 shows "1" and position 9 shows "10".
			rankViewHolder.rankText.setText(position+1+"");
			rankViewHolder.kmText.setText(item.getKilometer());
		}
		
		return convertView;
	}
	
}
