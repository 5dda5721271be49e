/*
 * Inflates the shared slide-page layout and shows pictureEn when the language is English, else
 * picture. Subclasses change only those two fields in their constructors, which works because
 * onCreateView reads them later.
 */
package com.veltedor.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xinruizhi.btlinker.R;

/**
 * Shows the second gesture-guide image, picked by language like the first page.
 */
public class GuideSecondFragment extends Fragment {

	int picture = R.drawable.item02;
	int pictureEn = R.drawable.item02_en;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent the root's own layout parameters are not applied; the fragment's
		// container gets the returned view.
		View view = inflater.inflate(R.layout.fragment_gesture_slide_page, null);
		ImageView itemImage = (ImageView) view.findViewById(R.id.img_item);
		// getLanguage gives "en" for every English locale, such as en_US or en_GB; any other
		// language gets the default image.
		if (getActivity().getResources().getConfiguration().locale.getLanguage().equals("en")) {
			itemImage.setImageResource(pictureEn);
		} else {
			itemImage.setImageResource(picture);
		}
		return view;
	}
}
