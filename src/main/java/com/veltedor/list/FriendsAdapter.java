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
 * Lists friends with their distance. The delete control in the shared row layout stays hidden.
 */
public class FriendsAdapter extends BaseAdapter {
	public static List items = new ArrayList();
	public static int itemCount;
	LayoutInflater inflater;
	Handler handler;
	d_2 imageOptions;
	Context context;
	
	public FriendsAdapter(List items,Handler handler,Context context){
		this.items = items;
		this.context = context;
		this.handler = handler;
		// itemCount is fixed at construction and does not follow later changes to the static list.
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
		// Ids are positions, so they shift when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A position past the end returns convertView unchanged, which may be null.
		if(position<items.size()){
			FriendsViewHolder friendsViewHolder;
			// friends_radiobutton is hidden only at inflate time. Recycled rows keep it hidden
			// because nothing here shows it again.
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
			
			// A null image, or one of four characters or fewer, falls back to the default picture.
			if(item.getUserImage()!=null && item.getUserImage().length()>4)
				g.a().a(item.getUserImage(), friendsViewHolder.icon, imageOptions);
			else
				g.a().a("http://files.example/btlinker/default.png", friendsViewHolder.icon, imageOptions);
			
			friendsViewHolder.nameText.setText(item.getNickname());
			friendsViewHolder.distanceText.setText(item.getKilometer());
		}
		
		return convertView;
	}
	
}
