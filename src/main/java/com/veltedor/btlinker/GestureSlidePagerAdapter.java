/*
 * Supplies four fixed guide pages for the gesture slide screen, building a new fragment for each
 * index and giving it an empty argument bundle.
 */
package com.veltedor.btlinker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.veltedor.views.GestureSlideFirstFragment;
import com.veltedor.views.GestureSlideFourthFragment;
import com.veltedor.views.GuideSecondFragment;
import com.veltedor.views.GuideThirdFragment;

class GestureSlidePagerAdapter extends FragmentStatePagerAdapter {

	final GestureSlideActivity activity;

	public GestureSlidePagerAdapter(GestureSlideActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Must match the cases in getItem, where indexes 0 to 3 map to the four pages.
		return 4;
	}

	@Override
	public Fragment getItem(int index) {
		final Fragment fragment;
		Bundle args = new Bundle();
		switch (index) {
		case 0:
			fragment = new GestureSlideFirstFragment();
			break;
		case 1:
			fragment = new GuideSecondFragment();
			break;
		case 2:
			fragment = new GuideThirdFragment();
			break;
		case 3:
			fragment = new GestureSlideFourthFragment();
			break;
		// An out-of-range index falls back to the first page instead of failing.
		default:
			fragment = new GestureSlideFirstFragment();
			break;
		}
		// FragmentStatePagerAdapter can destroy pages and call getItem again, so each call builds
		// a new fragment with its own bundle.
		fragment.setArguments(args);
		return fragment;
	}
}
