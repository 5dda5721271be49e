/*
 * Holds the seven views of one device grid row, so DeviceListAdapter looks them up only once.
 */
package com.veltedor.btlinker;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
    ImageView icon;
    TextView nameView;
    TextView statusView;
    TextView signal1View;
    TextView signal2View;
    TextView signal3View;
    TextView addressView;
}
