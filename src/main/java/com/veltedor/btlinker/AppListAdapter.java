/*
 * Feeds a list view with ResolveInfo entries, showing each entry's icon and label as loaded
 * through the owning activity's package manager.
 */
package com.veltedor.btlinker;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;

import java.util.List;

class AppListAdapter extends BaseAdapter
{

	final AppCustomActivity activity;
    /**
     * Every element must be a ResolveInfo, because getView casts each one to that type.
     */
    private List apps;
    private Context context;

    public int getCount()
    {
        return apps.size();
    }

    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    /**
     * A new app_custom_item row is inflated on each call and the incoming view is replaced, then
     * filled from the entry at position i.
     */
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        view = LayoutInflater.from(context).inflate(R.layout.app_custom_item, null);
        ImageView imageview = (ImageView)view.findViewById(R.id.imageview);
        TextView textview = (TextView)view.findViewById(R.id.textview);
        ResolveInfo resolveinfo = (ResolveInfo)apps.get(i);
        // Both icon and label are loaded through activity.packageManager, so that field must be
        // set before the list is first drawn.
        imageview.setImageDrawable(resolveinfo.loadIcon(activity.packageManager));
        textview.setText(resolveinfo.loadLabel(activity.packageManager).toString());
        return view;
    }

    public AppListAdapter(AppCustomActivity activity, Context context1, List list)
    {
        super();
        this.activity = activity;
        context = context1;
        apps = list;
    }
}
