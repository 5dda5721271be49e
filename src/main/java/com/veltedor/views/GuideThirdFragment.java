/*
 * Reuses the parent's view code; the constructor swaps both image resources before onCreateView
 * reads them.
 */
package com.veltedor.views;

import com.xinruizhi.btlinker.R;

/**
 * Shows the third gesture-guide image, picked by language like the first page.
 */
public class GuideThirdFragment extends GuideSecondFragment {

	public GuideThirdFragment() {
		picture = R.drawable.item03;
		pictureEn = R.drawable.item03_en;
	}
}
