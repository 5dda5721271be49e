/*
 * Plain fields, package-visible and null until the code that fills a row sets them.
 */
package com.veltedor.list;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a ranking row's child views, kept in the row's tag so recycled rows skip findViewById.
 */
class RankViewHolder {
	ImageView icon;
	TextView nicknameText;
	TextView rankText;
	TextView kmText;
}
