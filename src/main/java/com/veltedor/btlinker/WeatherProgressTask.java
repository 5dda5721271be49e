package com.veltedor.btlinker;

class WeatherProgressTask implements Runnable{
    WeatherProgressTask(WeatherGlass weatherglass, int i) {
        super();
        glass = weatherglass;
        maxProgress = i;
    }

    final WeatherGlass glass;
    private final int maxProgress;

    // Animates the progress bar step by step up to maxProgress.
    public void run() {
        glass.lastTemperature = 0;
        for (; glass.lastTemperature < maxProgress; ) {
            glass.lastTemperature += 1;
            if (glass.degreePressBar != null) {
                glass.degreePressBar.setProgress(glass.lastTemperature);
            }
            try {
                Thread.sleep(30L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        }
    }
	
}
