package com.veltedor.btlinker;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
        TextView label;
        ImageView icon;
        TextView value;
        TextView unit;
    }
