/*
 * Shows the lock screen as a bottom-styled dialog that spans the display width and cannot be
 * cancelled by the back key or by outside taps. The slider in the inflated layout gets this
 * activity's LockScreenHandler, so slide gestures are reported through that handler.
 */
package com.veltedor.btlinker;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.xinruizhi.btlinker.R;
import com.veltedor.layout.SliderRelativiLayout;

public class LockScreenActivity extends BaseActivity {
	
	public static int slideUnlockLevel = 1;
	private SliderRelativiLayout sliderLayout;
	private View lockView;
	private Handler lockHandler = new LockScreenHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		lockView = LayoutInflater.from(this).inflate(R.layout.lock_screen, null);
		Dialog dlg = new Dialog(LockScreenActivity.this, R.style.MyDialogStyleBottom);
		dlg.setContentView(lockView);
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);// 设置窗口外点击不会dismiss掉
		
		Display d = this.getWindowManager().getDefaultDisplay();
		// Copying the display width into the window attributes stretches the dialog across the
		// whole screen, whatever width its style gives it.
		WindowManager.LayoutParams p = dlg.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth();
		dlg.getWindow().setAttributes(p); 
		dlg.setCancelable(false);
		dlg.setCanceledOnTouchOutside(false);
		
		sliderLayout = (SliderRelativiLayout) lockView.findViewById(R.id.sliderLayout);
		sliderLayout.setLockHandler(lockHandler);
	}
	
}
