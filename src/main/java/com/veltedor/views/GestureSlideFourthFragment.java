/*
 * Last page of the gesture guide. It inflates its layout and hands its start button's clicks to
 * the hosting activity, which must implement View.OnClickListener or the cast throws
 * ClassCastException when the view is created.
 */
package com.veltedor.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xinruizhi.btlinker.R;

public class GestureSlideFourthFragment extends Fragment {
	
	View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		contentView = inflater.inflate(R.layout.fragment_gesture_slide_fourth, null);
		// The last page's button ends the guide in its activity.
		contentView.findViewById(R.id.btn_start).setOnClickListener((View.OnClickListener) getActivity());
		
		return contentView;
		
	}
	

}
