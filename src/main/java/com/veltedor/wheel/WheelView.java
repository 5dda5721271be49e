/*
 * Rows are real child views, rebuilt on every layoutRows pass. The old children are removed,
 * handed back to the adapter's getView for reuse, then measured and placed around the middle slot.
 * The state is a logical selection plus a pixel offset. scrollRows moves a whole row across each
 * time the offset passes half a row. The Scroller-driven turnStep feeds it per-frame deltas, first
 * for a fling and then for a snap that brings the offset to zero before the listener is told.
 * Touch uses the same path: moves scroll directly, and release starts a fling or a snap.
 */
package com.veltedor.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A vertical wheel over the rows of a BaseAdapter. The selected row stands in the middle between
 * two lines, its neighbours above and below it. A drag turns the wheel row by row, a fling keeps
 * it turning; when it comes to rest on a row, the OnEndFlingListener is told. A cyclic wheel turns
 * from its last row on to its first and back; the others stop at their ends.
 */
public class WheelView extends ViewGroup {
	/** Rows shown when the layout leaves the height open. */
	private static final int VISIBLE_ROWS = 3;

	private BaseAdapter adapter;
	private OnEndFlingListener endFlingListener;
	private boolean scrollCycle;
	/** The row in the middle, as set; getSelectedItemPosition() brings it into the adapter's range. */
	private int selection;
	/** How far, in pixels, the wheel has turned past the selected row (positive: towards later rows). */
	private int offset;
	/**
	 * Starts at 50 dp and is replaced by the first positive height a row's layout parameters
	 * carry.
	 */
	private int rowHeight;
	/**
	 * The y of the last touch event, so each move scrolls by its difference from the one before.
	 */
	private int touchY;
	/**
	 * The Scroller's y at the last step, so each step passes only the change since then.
	 */
	private int scrollerY;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final Paint linePaint = new Paint();

	/**
	 * Any data change lays the rows out again, so new content and a new row count show.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	/** One animation step of a fling or of the snap onto a row; at rest it tells the listener. */
	private final Runnable turnStep = new Runnable() {
		@Override
		public void run() {
			// While the Scroller runs, each frame applies the change since the last frame and
			// reposts itself.
			if (scroller.computeScrollOffset()) {
				scrollRows(scroller.getCurrY() - scrollerY);
				scrollerY = scroller.getCurrY();
				postOnAnimation(this);
			} else if (offset != 0) {
				startTurn(0);
			} else if (endFlingListener != null) {
				endFlingListener.onEndFling(WheelView.this);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// At density 2 a row is 100 px.
		rowHeight = (int) (50 * density);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2 * density);
	}

	public void setAdapter(BaseAdapter adapter) {
		// The old adapter's observer is removed so its changes no longer relayout this wheel.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Old rows are dropped so they are not passed to the new adapter's getView for reuse.
		removeAllViewsInLayout();
		requestLayout();
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		endFlingListener = listener;
	}

	/** A cyclic wheel turns from its last row on to its first. */
	public void setScrollCycle(boolean cycle) {
		scrollCycle = cycle;
		// Cycling changes which rows appear above the first and below the last, so they are placed
		// again.
		layoutRows();
	}

	/** Puts the row in the middle at once, without telling the listener. */
	public void setSelection(int position) {
		// Stops any fling and its pending step, so the listener is not told about a turn that was
		// cut short.
		scroller.forceFinished(true);
		removeCallbacks(turnStep);
		selection = position;
		offset = 0;
		layoutRows();
	}

	/** The row in the middle: always within 0..count-1 (0 while the adapter has no rows). */
	public int getSelectedItemPosition() {
		int count = getCount();
		if (scrollCycle && count > 0) {
			// Wraps both ways: with 7 rows, -1 gives 6 and 15 gives 1.
			return (selection % count + count) % count;
		}
		// With no rows, min gives -1 and max lifts it to 0.
		return Math.max(0, Math.min(selection, count - 1));
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Turns the wheel by dy pixels, row by row; a wheel that is not cyclic stops at its ends. */
	private void scrollRows(int dy) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Normalising first keeps a cyclic wheel's selection from growing without bound and gives
		// the row to compare with for the click.
		int before = getSelectedItemPosition();
		selection = before;
		offset += dy;
		// Rows change at half a row. With rowHeight 100, an offset of 60 becomes -40 with the next
		// row selected; an offset of 40 stays.
		while (offset * 2 > rowHeight) {
			offset -= rowHeight;
			selection++;
		}
		while (offset * 2 < -rowHeight) {
			offset += rowHeight;
			selection--;
		}
		if (!scrollCycle) {
			int inRange = Math.max(0, Math.min(selection, count - 1));
			// At the last row the offset may not be positive, and at the first row it may not be
			// negative. Clamping also stops the Scroller, so a fling ends at the wheel's end.
			if (inRange != selection || (inRange == count - 1 && offset > 0) || (inRange == 0 && offset < 0)) {
				selection = inRange;
				offset = 0;
				scroller.forceFinished(true);
			}
		}
		// The click sounds only when the middle row changes, not for every pixel.
		if (getSelectedItemPosition() != before) {
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		layoutRows();
	}

	/** Starts a fling at the given velocity (pixels a second), or with 0 the snap onto the nearest row. */
	private void startTurn(int velocity) {
		scrollerY = 0;
		if (velocity != 0) {
			// The fling is unbounded; the wheel's ends are enforced in scrollRows.
			scroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
		} else {
			// The snap scrolls back by the offset: an offset of 30 moves the wheel 30 px back so
			// the middle row is centred.
			scroller.startScroll(0, 0, 0, -offset);
		}
		postOnAnimation(turnStep);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// One tracker per gesture, obtained on the first event and recycled on up or cancel.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Touching a turning wheel stops it where it is; the offset stays, so the release
			// snaps it.
			scroller.forceFinished(true);
			removeCallbacks(turnStep);
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the vertical drag away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive step towards later rows: touchY 300 and y 260
			// give dy 40.
			scrollRows(touchY - y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			// Negated so that an upward fling, whose y velocity is negative, turns towards later
			// rows as a drag does.
			int velocity = -(int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A release slower than the platform's minimum fling speed only snaps.
			startTurn(Math.abs(velocity) > minFlingVelocity ? velocity : 0);
			break;
		default:
			break;
		}
		// Updated on every event, down included, so the first move is measured from the down
		// point.
		touchY = y;
		// Consuming every event keeps the whole gesture coming to the wheel.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An open height shows three rows, 300 px at rowHeight 100; resolveSize honours an exact
		// or maximum height from the parent.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutRows();
	}

	/** Places the rows that show: the selected one in the middle, moved by the offset. */
	private void layoutRows() {
		// The current children are collected so the adapter can reuse them.
		ArrayList<View> spare = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			spare.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = getCount();
		int width = getWidth();
		int height = getHeight();
		if (count > 0 && height > 0) {
			int centre = getSelectedItemPosition();
			// The top of the middle row: height 300, rowHeight 100 and offset 30 give 100 - 30 =
			// 70.
			int top = (height - rowHeight) / 2 - offset;
			// Starts one row above the first that fits and goes until a row top reaches the
			// bottom. With top 70 and height 300, k runs from -1 to 2, so rows start at -30, 70,
			// 170 and 270, and the rows at both edges are cut off.
			for (int k = -(top / rowHeight + 1); top + k * rowHeight < height; k++) {
				int row = centre + k;
				if (scrollCycle) {
					// A cyclic wheel wraps row numbers; the others skip slots outside 0 to
					// count-1, which leaves them empty.
					row = (row % count + count) % count;
				} else if (row < 0 || row >= count) {
					continue;
				}
				View view = adapter.getView(row, spare.isEmpty() ? null : spare.remove(spare.size() - 1), this);
				LayoutParams params = view.getLayoutParams();
				if (params == null) {
					params = generateDefaultLayoutParams();
				} else if (params.height > 0) {
					// The new height holds for the rows placed after it and for the two lines.
					rowHeight = params.height;
				}
				// Adding in layout without asking for a new layout keeps this call, made from
				// onLayout, from looping.
				addViewInLayout(view, -1, params, true);
				// Each row is forced to the wheel's full width and exactly one row height.
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
				int rowTop = top + k * rowHeight;
				view.layout(0, rowTop, width, rowTop + rowHeight);
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The lines frame the middle slot; drawing them after the children puts them over the
		// rows.
		int top = (getHeight() - rowHeight) / 2;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
	}
}
