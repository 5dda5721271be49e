/*
 * First page of the gesture guide. It inflates its layout and picks the picture by the device
 * language: the English image when the language code is "en", the default image otherwise.
 */
package com.veltedor.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xinruizhi.btlinker.R;

public class GestureSlideFirstFragment extends Fragment {
	
	ImageView itemImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 View view = inflater.inflate(R.layout.fragment_gesture_slide_first, null);

		 itemImage = (ImageView)view.findViewById(R.id.img_item01);

		 // The language code carries no region, so English locales such as en_GB or en_US also
		 // take the English picture.
		 if (getActivity().getResources().getConfiguration().locale.getLanguage().equals("en")) {
		        itemImage.setImageResource(R.drawable.item01_en);
		    } else {
		        itemImage.setImageResource(R.drawable.item01);
		    }

		 return view;
	}
	
	

}
