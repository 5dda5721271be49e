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
import com.veltedor.btlinker.FriendInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows friend notices with a delete control per row. ConfirmDeleteListener removes entries
 * straight from the static items list, so that list must be the one on screen.
 */
public class FriendsNoticeAdapter extends BaseAdapter {
	public static List items = new ArrayList();
	public static int itemCount;
	LayoutInflater inflater;
	Handler handler;
	d_2 imageOptions;
	Context context;
	
	public FriendsNoticeAdapter(List items,Handler handler,Context context){
		this.items = items;
		this.context = context;
		this.handler = handler;
		// itemCount is fixed here, and deletions made through the dialog do not update it.
		this.itemCount =this.items.size();
		
		initImageLoader();
	}
	
	// Sets up the shared image loader with a disk cache and the display options for the list icons.
	void initImageLoader() {
		File cacheDir = e.a(context, "btlinker/Cache");
		
		// This is the same configuration as the other adapters, so keep the values in step.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A position past the end returns convertView unchanged, which may be null.
		if(position<items.size()){
			FriendsNoticeViewHolder friendsNoticeViewHolder;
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
			
			if(item.getUserImage()!=null && item.getUserImage().length()>4)
				g.a().a(item.getUserImage(), friendsNoticeViewHolder.icon, imageOptions);
			else
				g.a().a("http://files.example/btlinker/default.png", friendsNoticeViewHolder.icon, imageOptions);

			String nickname = item.getNickname();
			// A name longer than 16 characters is cut to 15 plus "...". A 17-character name shows
			// 15 characters then "...", while a 16-character name shows whole.
			String temp = nickname.length()>16?nickname.substring(0, 15)+"...":nickname;
			
			friendsNoticeViewHolder.nameText.setText(temp);
			friendsNoticeViewHolder.distanceText.setText(item.getKilometer());
			
			// Set again on every bind, because a recycled row must carry its current position and
			// item, not those of the row it was first inflated for.
			friendsNoticeViewHolder.radioButton.setOnClickListener(new DeleteClickListener(this,position, item));
		}
		
		return convertView;
	}
}
