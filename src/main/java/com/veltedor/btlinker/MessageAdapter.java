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
		if (position < items.size()) {
			ItemViewHolder holder;
			if (convertView == null) {
				inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.message_item, null);
				holder = new ItemViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.tv_title);
				holder.value = (TextView) convertView.findViewById(R.id.tv_noticeTime);
				holder.unit = (TextView) convertView.findViewById(R.id.tv_activity_content);
				holder.icon = (ImageView) convertView.findViewById(R.id.imgPicture);
				convertView.setTag(holder);
			} else holder = (ItemViewHolder) convertView.getTag();
			MessageItem item = (MessageItem) items.get(position);
			holder.label.setText((((MessageItem) item).getTitle()).trim());
			holder.value.setText(((MessageItem) item).getTime().trim());
			holder.unit.setText(((MessageItem) item).getContent().trim());
			holder.icon.setImageBitmap(AppUtils.loadScaledBitmap(((MessageItem) item).getPicture()));
			holder.icon.setOnClickListener(new MessageImageClickListener(this));
		}
		return convertView;
	}
}
