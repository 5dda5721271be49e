package com.veltedor.btlinker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.xinruizhi.btlinker.R;
import com.veltedor.layout.CircleProgressView;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

public class Loading extends Activity {
    boolean running = true;

    CircleProgressView progressView;

    boolean fadingIn = true;
    Handler handler = new LoadingHandler(this);

    private void startProgressThread() {
        new LoadingThread(this).start();
    }

    public void cancelWait() {
        Thread.interrupted();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFeatureInt(1024, 1024);
        setContentView(R.layout.loading);
        // Touches outside this window do not close it.
        setFinishOnTouchOutside(false);
        progressView = (CircleProgressView) findViewById(R.id.loading_circle);
        startProgressThread();
        // Resets the shared static progress state so each new loading screen starts from zero.
        CircleProgressView.progressLevel = 0;
        CircleProgressView.startAngle = 0;
        ReceiveDeviceDataService.setLoadingView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the BLE needRebind flag along with running when the screen goes away.
        running = false;
        BleCommandSender.needRebind = false;
        cancelWait();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. The screen closes only when no BLE connection is up, so while
        // connected, back does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("xju", "\ufffd\ufffd\ufffd\u0630\ufffd\ufffd\ufffd=====");
            if (!ReceiveDeviceDataService.bleConnected) {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
