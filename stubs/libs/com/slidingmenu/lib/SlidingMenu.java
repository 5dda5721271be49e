package com.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib), which no package registry serves.
 * Only the members the app calls. It wraps the activity's content and lays the menu over its right
 * side, hidden until the user swipes left across the content; a swipe right or a tap on the content
 * hides it again. The menu's views sit in the activity's view tree, so findViewById finds them.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private final LinearLayout behind;
	private final View shadow;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	private final int touchSlop;
	private float downX;

	public SlidingMenu(Activity activity) {
		super(activity);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		behind = new LinearLayout(activity);
		shadow = new View(activity);
		behind.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		behind.setVisibility(GONE);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = root.getChildAt(0);
		root.removeView(content);
		addView(content);
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout beside the shadow, on the side the mode names. */
	public void setMenu(int layoutId) {
		View menu = LayoutInflater.from(getContext()).inflate(layoutId, behind, false);
		behind.addView(menu, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		if (mode == LEFT) {
			behind.removeView(shadow);
			behind.addView(shadow);
		}
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		addView(behind, new LayoutParams(width, LayoutParams.MATCH_PARENT,
				mode == RIGHT ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT));
	}

	private boolean isMenuShowing() {
		return behind.getVisibility() == VISIBLE;
	}

	private void showMenu(boolean show) {
		behind.setVisibility(show ? VISIBLE : GONE);
		// The menu appears and vanishes at once, with no slide, and the fade degree dims the
		// content here, while the library fades the menu as it slides in.
		getChildAt(0).setAlpha(show ? 1f - fadeDegree : 1f);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			// A tap on the content beside the open menu closes it.
			return isMenuShowing() && !inside(behind, ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE && touchMode == TOUCHMODE_FULLSCREEN) {
			return Math.abs(ev.getX() - downX) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				// Toward the menu's side opens it, away from it closes it.
				showMenu(mode == RIGHT ? dx < 0 : dx > 0);
			} else if (isMenuShowing()) {
				showMenu(false);
			}
		}
		return true;
	}

	private static boolean inside(View view, MotionEvent ev) {
		return ev.getX() >= view.getLeft() && ev.getX() < view.getRight();
	}
}
