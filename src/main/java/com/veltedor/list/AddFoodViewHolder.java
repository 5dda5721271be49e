/*
 * Caches one food row's child views so recycled rows skip findViewById.
 */
package com.veltedor.list;

import android.widget.ImageView;
import android.widget.TextView;

class AddFoodViewHolder { 
	TextView nameText;
    TextView calorieText ;
    TextView proteinText ;
    ImageView image;
}
