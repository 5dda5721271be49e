/*
 * Caches a notice row's avatar, name, distance and delete-control views.
 */
package com.veltedor.list;

import android.widget.ImageView;
import android.widget.TextView;

class FriendsNoticeViewHolder { 
	ImageView icon;
	TextView nameText ;
    TextView distanceText ;
    TextView radioButton;
  }
