/*
 * Lists FriendInfo notice entries with an avatar, a shortened nickname, a distance and a delete
 * control. The constructor stores the list in the static items field that ConfirmDeleteListener
 * removes from, then configures the shared image loader. Each bind attaches a DeleteClickListener
 * to the row's control. Its dialog hands off to ConfirmDeleteListener, which removes the entry and
 * refreshes the adapter held by FriendsNoticeListView.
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

public class FriendsNoticeAdapter extends BaseAdapter {
	/**
	 * Static, so ConfirmDeleteListener can delete entries without a reference to the adapter. Each
	 * constructor replaces it with the caller's list.
	 */
	public static List items = new ArrayList();
	/**
	 * Size at construction; deletions made through items by ConfirmDeleteListener do not update
	 * it.
	 */
	public static int itemCount;
	LayoutInflater inflater;
	Handler handler;
	DisplayImageOptions imageOptions;
	Context context;
	
	public FriendsNoticeAdapter(List items,Handler handler,Context context){
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.itemCount =this.items.size();
		
		initImageLoader();
	}
	
	// Sets up the shared image loader with a disk cache and the display options for the list icons.
	void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "btlinker/Cache");
		
		// The disk cache writes into cacheDir from above. Images are fetched through
		// BaseImageDownloader with a 5000 ms connect and 30000 ms read timeout.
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
		if(position<items.size()){
			FriendsNoticeViewHolder friendsNoticeViewHolder;
			// The delete control is found once per inflated row and kept in the holder beside the
			// other views.
			if(convertView ==null){
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.friends_item, null);
				friendsNoticeViewHolder = new FriendsNoticeViewHolder();	
				friendsNoticeViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_ranking_user_icon);
				friendsNoticeViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_friends_nickname);
				friendsNoticeViewHolder.distanceText = (TextView) convertView.findViewById(R.id.tv_friends_km);
				
				friendsNoticeViewHolder.radioButton = (TextView) convertView.findViewById(R.id.friends_radiobutton);
				
				convertView.setTag(friendsNoticeViewHolder);
			}else{
				friendsNoticeViewHolder = (FriendsNoticeViewHolder) convertView.getTag();
			}
			
			FriendInfo item = (FriendInfo)items.get(position);
			
			// Null avatar strings, and those of 4 characters or fewer, load the fixed default
			// image.
			if(item.getUserImage()!=null && item.getUserImage().length()>4)
				ImageLoader.getInstance().displayImage(item.getUserImage(), friendsNoticeViewHolder.icon, imageOptions);
			else
				ImageLoader.getInstance().displayImage("http://files.example/btlinker/default.png", friendsNoticeViewHolder.icon, imageOptions);

			String nickname = item.getNickname();
			// Names over 16 characters become their first 15 plus "...". A 20-character name shows
			// as 18 characters, while a 16-character one shows whole. The nickname must not be
			// null, since length() is called on it.
			String shownName = nickname.length()>16?nickname.substring(0, 15)+"...":nickname;
			
			friendsNoticeViewHolder.nameText.setText(shownName);
			friendsNoticeViewHolder.distanceText.setText(item.getKilometer());
			
			// A new listener is set on every bind and replaces the one a recycled row carried. The
			// captured position and friend then match the row now shown.
			friendsNoticeViewHolder.radioButton.setOnClickListener(new DeleteClickListener(this,position, item));
		}
		
		return convertView;
	}
}
