/*
 * Plain holder for the title, icon, time and content views of one news list row.
 */
package com.veltedor.btlinker;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
        TextView titleText;
        ImageView icon;
        TextView timeText;
        TextView contentText;
    }
