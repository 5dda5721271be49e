/*
 * A vertical LinearLayout that adds two hidden labels around the view declared inside it and turns
 * vertical drags into refresh requests. onInterceptTouchEvent takes over a drag once it passes the
 * touch slop and the content cannot scroll further that way. onTouchEvent then shows the header or
 * footer label and, on release past the pull distance, sets refreshing and calls the matching
 * listener. While refreshing is set, drags are not intercepted and touches reaching this view are
 * swallowed until onRefreshComplete clears the flag.
 */
package com.veltedor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;

/**
 * Holds one content view between a header and a footer label. A pull down while the content is at
 * its top calls the header listener, a pull up while it is at its bottom calls the footer listener;
 * the label then shows that a refresh runs until onRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private final int pullDistance;
	private HeaderRefreshListener headerListener;
	private FooterRefreshListener footerListener;
	private float downY;
	private boolean refreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels: at density 2 that is 120, and the labels get a quarter of it, 30, as
		// top and bottom padding.
		pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		header = createLabel(context);
		footer = createLabel(context);
	}

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, pullDistance / 4, 0, pullDistance / 4);
		label.setVisibility(GONE);
		return label;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The labels are added after inflation, so the header is child 0 and the inflated content
		// is child 1, which contentScrolls relies on.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(FooterRefreshListener listener) {
		footerListener = listener;
	}

	/** Ends the running refresh, from the header or the footer, and hides its label. */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	/** True while the content can still scroll in the direction (-1 up, 1 down). */
	private boolean contentScrolls(int direction) {
		// With no inflated content, child 1 is the footer, and the content counts as unable to
		// scroll.
		View content = getChildAt(1);
		return content != footer && content.canScrollVertically(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down position is recorded here because the down event itself is never
			// intercepted; later moves measure from it.
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = ev.getY() - downY;
			// With a slop of 16, a move of dy 20 is taken over when the content is at its top, and
			// dy −20 when it is at its bottom.
			return (dy > touchSlop && !contentScrolls(-1)) || (dy < -touchSlop && !contentScrolls(1));
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a refresh runs, every touch reaching here is consumed and ignored.
		if (refreshing) {
			return true;
		}
		float dy = ev.getY() - downY;
		// The sign of dy picks the label, and dy of 0 picks the footer.
		TextView label = dy > 0 ? header : footer;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			label.setVisibility(VISIBLE);
			// With a pull distance of 120, dy 90 shows the pull text and dy 130 the release text.
			label.setText(Math.abs(dy) > pullDistance ? R.string.pull_release : R.string.pull_to_refresh);
			break;
		case MotionEvent.ACTION_UP:
			// A pull past the distance with no listener set falls through to onRefreshComplete and
			// hides the label.
			if (dy > pullDistance && headerListener != null) {
				showRefreshing(header);
				headerListener.onHeaderRefresh(this);
			} else if (dy < -pullDistance && footerListener != null) {
				showRefreshing(footer);
				footerListener.onFooterRefresh(this);
			} else {
				onRefreshComplete();
			}
			break;
		default:
			// Other actions, such as ACTION_CANCEL, reset the view as a short pull does.
			onRefreshComplete();
		}
		return true;
	}

	private void showRefreshing(TextView label) {
		// The flag is set before the listener is called, so a listener that ends the refresh at
		// once leaves the view idle.
		refreshing = true;
		label.setVisibility(VISIBLE);
		label.setText(R.string.pull_refreshing);
	}
}
