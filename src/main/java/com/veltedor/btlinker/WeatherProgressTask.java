/*
 * Counts glass.barProgress from 0 to maxProgress, pushing each value to glass.degreePressBar when
 * the bar exists and pausing 30 ms per step. For example, maxProgress 50 takes about 1.5 s.
 */
package com.veltedor.btlinker;

class WeatherProgressTask implements Runnable{
    WeatherProgressTask(WeatherGlass glass, int maxProgress) {
        super();
        this.glass = glass;
        this.maxProgress = maxProgress;
    }

    final WeatherGlass glass;
    private final int maxProgress;

    // Animates the progress bar step by step up to maxProgress.
    public void run() {
        glass.barProgress = 0;
        // A maxProgress of 0 or less skips the loop. An interrupt is printed and the loop
        // continues.
        for (; glass.barProgress < maxProgress; ) {
            glass.barProgress += 1;
            if (glass.degreePressBar != null) {
                glass.degreePressBar.setProgress(glass.barProgress);
            }
            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
	
}
