/*
 * Binds a list of MessageItem objects to rows showing a title, time, content and picture. Rows are
 * recycled through a view holder kept as the row's tag, and the inflater is made only when a row
 * has to be inflated.
 */
package com.veltedor.btlinker;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	Context context;
	Handler handler;
	LayoutInflater inflater;
	/**
	 * The constructor replaces this with the list it is given, keeping that reference, so later
	 * changes to that list appear after notifyDataSetChanged.
	 */
	List items = new ArrayList();

	public MessageAdapter(List items, Handler handler, Context context) {
		this.items = items;
		this.context = context;
		this.handler = handler;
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
		// For a position past the end of the list the passed convertView is returned untouched,
		// which may be null.
		if (position < items.size()) {
			MessageViewHolder holder;
			if (convertView == null) {
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.message_item, null);
				holder = new MessageViewHolder();
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_noticeTime);
				holder.contentText = (TextView) convertView.findViewById(R.id.tv_activity_content);
				holder.icon = (ImageView) convertView.findViewById(R.id.imgPicture);
				convertView.setTag(holder);
			} else holder = (MessageViewHolder) convertView.getTag();
			MessageItem item = (MessageItem) items.get(position);
			// Title, time and content are trimmed, so none of them may be null.
			holder.titleText.setText(item.getTitle().trim());
			holder.timeText.setText(item.getTime().trim());
			holder.contentText.setText(item.getContent().trim());
			// The picture string goes to AppUtils.loadScaledBitmap on every bind, recycled row or
			// not.
			holder.icon.setImageBitmap(AppUtils.loadScaledBitmap(item.getPicture()));
			// A new click listener holding this adapter is attached each time the row is bound.
			holder.icon.setOnClickListener(new MessageImageClickListener(this));
		}
		return convertView;
	}
}
