/*
 * Runs GestureSlideActivity twice in one test, and the second run depends on what the first left
 * behind. The first build shows a four-page pager. The test steps through each page, idling the
 * main looper so the page's views exist, and gathers the drawable resource of each page's picture.
 * Before the start button nothing is launched, yet the preference defaults are already written.
 * The button then starts MainActivity and finishes the guide. The second build finds
 * GestureSlideActivity.firstRun false and goes on to MainActivity by itself.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.veltedor.util.AppUtils;
import com.xinruizhi.btlinker.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher: a first start shows the guide's four pages and its last page leads into the main
 * screen; a later start skips the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void firstStartShowsTheGuideAndItsLastPageLeadsOnThenLaterStartsSkipIt() throws Exception {
		GestureSlideActivity guide = Robolectric.buildActivity(GestureSlideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_main);
		assertEquals(4, pager.getAdapter().getCount());
		Set<Integer> pictures = new HashSet<Integer>();
		for (int page = 0; page < 4; page++) {
			pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
			// The pager also keeps neighbouring pages as children, so every child is searched. The
			// set keeps each resource once, however many times a child is seen.
			for (int i = 0; i < pager.getChildCount(); i++) {
				ImageView picture = (ImageView) pager.getChildAt(i).findViewById(page == 0 ? R.id.img_item01 : R.id.img_item);
				if (picture != null) {
					pictures.add(shadowOf(picture.getDrawable()).getCreatedFromResId());
				}
			}
		}
		// English pictures on an English phone.
		assertEquals(new HashSet<Integer>(Arrays.asList(R.drawable.item01_en, R.drawable.item02_en, R.drawable.item03_en)), pictures);
		assertNull(shadowOf(guide).getNextStartedActivity());
		// The guide wrote the settings' defaults that later screens read.
		assertEquals("false", AppUtils.getPrefString("defend_switch", guide));
		assertEquals("one_day", AppUtils.getPrefString("updatefrequency", guide));

		guide.findViewById(R.id.btn_start).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		GestureSlideActivity later = Robolectric.buildActivity(GestureSlideActivity.class).setup().get();
		assertFalse(GestureSlideActivity.firstRun);
		Intent main = null;
		// The loop only sleeps and never idles the looper, so it waits for a start made from
		// another thread. It gives up after 100 rounds of 10 ms.
		for (int i = 0; i < 100 && main == null; i++) {
			Thread.sleep(10);
			main = shadowOf(later).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(later.isFinishing());
	}
}
