/*
 * Deferred chart refresh that rebuilds the heart rate view's lines and asks for a redraw, then
 * raises the static measureNum so the next build draws one more pulse.
 */
package com.veltedor.views;

class ChartRefreshRunnable implements Runnable {
	final HeartRateChartView chart;

	ChartRefreshRunnable(HeartRateChartView chart) {
		this.chart = chart;
	}

	@Override
	public void run() {
		chart.buildLines();
		chart.invalidate();
		HeartRateChartView.measureNum++;
	}
}
