package com.veltedor.phone;

class SmsDelayTask implements Runnable {
    final SMSBroadcastReceive receiver;
    SmsDelayTask(SMSBroadcastReceive bc) {
        receiver = bc;
    }

    public void run() {
    }
}
