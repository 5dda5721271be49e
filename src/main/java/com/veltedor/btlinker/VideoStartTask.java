package com.veltedor.btlinker;

class VideoStartTask implements Runnable{
	VideoStartTask(VidioActivity a) {
		super();
		activity = a;
	}
	
	final VidioActivity activity;

    public void run() {
		try {
			Thread.sleep(300L);
			activity.mediaPlayer.setDisplay(activity.surfaceHolder);
			activity.mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
