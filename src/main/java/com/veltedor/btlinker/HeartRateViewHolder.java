/*
 * Caches one heart-rate row's time and value views so a recycled row skips findViewById.
 */
package com.veltedor.btlinker;

import android.widget.TextView;

class HeartRateViewHolder {
	TextView timeText;
	TextView valueText;
	final HeartRateAdapter adapter;

	HeartRateViewHolder(HeartRateAdapter adapter) {
		this.adapter = adapter;
	}
};
